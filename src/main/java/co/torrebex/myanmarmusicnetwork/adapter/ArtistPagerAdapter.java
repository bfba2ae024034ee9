/*
 * Feeds one ArtistFragment page per artist category to a view pager, titled with the category
 * name. The constructor also publishes the list to App.getInstance().artistCategories. Each page
 * is built from its position index alone, not from the category object.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.fragment.ArtistFragment;
import co.torrebex.myanmarmusicnetwork.model.ArtistCategory;

import java.util.List;

public class ArtistPagerAdapter extends FragmentStatePagerAdapter {

    List<ArtistCategory> artistCategories;

    public ArtistPagerAdapter(FragmentManager fm, List<ArtistCategory> artistCategories) {
        super(fm);
        this.artistCategories = artistCategories;
        App.getInstance().artistCategories = artistCategories;
    }

    @Override
    public Fragment getItem(int i) {
        return new ArtistFragment().instantiate(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return artistCategories.get(position).name;
    }

    @Override
    public int getCount() {
        return artistCategories.size();
    }

}
