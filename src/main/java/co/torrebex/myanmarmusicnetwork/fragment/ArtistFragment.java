/*
 * Shows the artists of one artist category as a three-column grid, loaded page by page from the
 * server. initFragment picks the category by the position given as the model, resets its paging
 * and requests page 1; each page arrives on the event bus at getArtists. Page 1 builds the adapter
 * and at once requests page 2; later pages are appended, and the next request waits until the list
 * is scrolled to its bottom. The category object's pause, done and currentPage fields hold the
 * paging state, and pause blocks requests while the fragment is not resumed.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.ArtistRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.listener.BottomReachListener;
import co.torrebex.myanmarmusicnetwork.model.ArtistCategory;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.ArtistResponse;

import com.squareup.otto.Subscribe;

public class ArtistFragment extends BaseFragment {

    private String id;
    private RecyclerView artistRecyclerView;
    private ArtistCategory artistCategory;
    private ArtistRecyclerAdapter artistRecyclerAdapter;

    @Override
    void initViews() {

    }

    @Override
    void initFragment() {

        // The model must be an Integer position into App's artistCategories; a null model makes
        // this unboxing cast throw.
        int categoryPos = (int) getModel();
        artistCategory = App.getInstance().artistCategories.get(categoryPos);

        Log.i("ArtistCategory",(artistCategory==null)+"");

        // Returning here leaves artistRecyclerView null, so getArtists ignores every response and
        // this instance shows nothing.
        if(artistCategory == null){
            return;
        }

        id = artistCategory.id;

        artistRecyclerView = (RecyclerView) getView(R.id.maleArtistRecyclerView);

        artistCategory.pause = false;

        Log.i("ArtistFragment", artistCategory.id + "");
        Log.i("ArtistFragment", (ArtistCategory.artistList == null) + "");

        // Each time initFragment runs, the list is fetched again from page 1, and the page-1
        // response builds a fresh adapter.
        artistCategory.currentPage = 1;
        artistCategory.done = false;
        callApi();


    }

    @Override
    int getLayout() {
        return R.layout.fragment_artist;
    }

    @Override
    public void onResume() {
        // The base class registers on the bus here, before the request, so its response can be
        // received. On the first resume initFragment has usually not run yet, because it is posted
        // with a delay, so artistCategory is null and callApi does nothing.
        super.onResume();
        if(artistCategory!=null){
            artistCategory.pause = false;
        }
        callApi();
    }

    /**
     * Requests only while resumed and before the last page. Repeated calls for the same page are
     * harmless, because getArtists only accepts the page equal to currentPage, before done.
     */
    private void callApi(){

        if(artistCategory!=null){
            Log.i("ArtistFragment", "calling Api ... " + (artistCategory == null) + ":" + artistCategory.pause + ":" + artistCategory.done +":"+artistCategory.currentPage);
        }

        if(artistCategory!=null && !artistCategory.pause && !artistCategory.done){
            Log.i("ArtistFragment", artistCategory.id + " calling Api "+artistCategory.currentPage);
            new ApiRequest().artistWithCategory(this.artistCategory.id, artistCategory.currentPage + "");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(artistCategory!=null){
            artistCategory.pause = true;
        }
    }

    @Subscribe
    public void getArtists(ArtistResponse response){

        // Responses are matched to this fragment by category id, because every ArtistFragment on
        // the bus gets every ArtistResponse. A null artistRecyclerView means initFragment has not
        // finished.
        if(response.artists!=null && response.artistCategory.equals(id) && artistRecyclerView!=null){

            Log.i("ArtistFragment", artistCategory.id+" response - current" + artistCategory.currentPage+" : meta_current"+response.meta.current_page);
            // Both sides are compared as strings. Once a page is handled, currentPage moves on (or,
            // on the last page, done is set), so a duplicate or late response for it is ignored.
            if(!artistCategory.done && response.meta.current_page.equals("" + artistCategory.currentPage)){

                if(artistCategory.currentPage==1){
                    Log.i("ArtistFragment",artistCategory.id+" new adapter");
                    artistRecyclerAdapter = new ArtistRecyclerAdapter(context, response.artists);
                    artistRecyclerView.setAdapter(artistRecyclerAdapter);
                    artistRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));

                    // Once done is set, or while paused, reaching the bottom calls callApi without
                    // sending a request.
                    artistRecyclerAdapter.setBottomReachListener(new BottomReachListener() {
                        @Override
                        public void bottomReach() {
                            callApi();
                            Log.i("ArtistFragment",artistCategory.id+"Reach bottom");
                        }
                    });

                    // The static list is shared by all categories. Page 1 replaces it with the
                    // adapter's own list, which addArtist extends.
                    ArtistCategory.artistList = response.artists;

                }else{
                    if(artistRecyclerAdapter!=null){
                        Log.i("ArtistFragment",artistCategory.id+"add data to list");
                        artistRecyclerAdapter.addArtist(response.artists);
                    }
                }

                // last_page is also compared as a string. With last_page "3", page 1 moves to page
                // 2 and requests it at once, page 2 moves to page 3 and waits for the bottom, and
                // page 3 sets done.
                if(!response.meta.last_page.equals(""+artistCategory.currentPage)){

                    if(artistCategory.currentPage==1){
                        artistCategory.currentPage++;
                        callApi();
                    }else{
                        artistCategory.currentPage++;
                    }

                }else{
                    Log.i("ArtistFragment",artistCategory.id+"*** DONE ***");
                    artistCategory.done = true;
                }

            }
        }
    }
}
