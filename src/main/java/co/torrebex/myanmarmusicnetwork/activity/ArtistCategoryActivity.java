/*
 * Requests the artist categories as soon as the screen is built and shows a progress dialog until
 * an answer arrives as an Otto event. A category response hides the dialog, goes into an
 * ArtistPagerAdapter, and the tab strip is bound to the pager. A failed or unanswered request
 * hides the dialog and shows a Toast.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.ArtistPagerAdapter;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.ArtistCategoryResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;

import com.squareup.otto.Subscribe;

public class ArtistCategoryActivity extends BaseActivity {

    ViewPager viewPager;
    TabLayout tabLayout;

    ArtistPagerAdapter artistPagerAdapter;

    @Override
    void initUI() {

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        new ApiRequest().artistCategory();

        showDialog();
    }

    @Subscribe
    public void getArtistCategory(ArtistCategoryResponse response) {

        hideDialog();

        // Needs the fragment manager because the pager holds fragments, built from the category
        // list.
        artistPagerAdapter = new ArtistPagerAdapter(getSupportFragmentManager(), response.artistCategories);
        viewPager.setAdapter(artistPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Subscribe
    public void eventResponse(EventResponse response) {

        // Only category requests are handled here, and the dialog is hidden for any such event,
        // success included.
        if(response.object instanceof ArtistCategoryResponse){
            hideDialog();

            if (response.event == EventResponse.EVENT.NO_RESPONSE || response.event == EventResponse.EVENT.FAILURE) {
                hideDialog();
                Toast.makeText(this, "Unable to make request.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    int getLayout() {
        return R.layout.activity_artist_category;
    }

}
