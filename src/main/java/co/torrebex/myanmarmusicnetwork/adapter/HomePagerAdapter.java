/*
 * Supplies the three main tabs of a view pager as fragments, each built through that fragment's
 * instantiate method, and reports a fixed count of three. Because it extends
 * FragmentStatePagerAdapter, a page's fragment can be destroyed when it goes off screen and
 * getItem called again later, so every call builds a new instance.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.fragment.HomeFragment;
import co.torrebex.myanmarmusicnetwork.fragment.MeFragment;
import co.torrebex.myanmarmusicnetwork.fragment.SearchFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Logs the app-wide playing flag with the position, then maps 0 to home, 1 to search, 2 to me
     * and any other value to home; both branches use the same mapping.
     */
    @Override
    public Fragment getItem(int position) {

        // getItem is called to instantiate the fragment for the given page.
        if(App.getInstance().isCurrentMusicPlaying){

            Log.i("HomePagerAdapter",App.getInstance().isCurrentMusicPlaying+", "+position);
            switch (position){
                case 0:
                    return new HomeFragment().instantiate();
                case 1:
                    return new SearchFragment().instantiate();
                case 2:
                    return new MeFragment().instantiate();
                default:
                    return new HomeFragment().instantiate();
            }


        }else{
            Log.i("HomePagerAdapter",App.getInstance().isCurrentMusicPlaying+", "+position);
            switch (position){
                case 0:
                    return new HomeFragment().instantiate();
                case 1:
                    return new SearchFragment().instantiate();
                case 2:
                    return new MeFragment().instantiate();
                default:
                    return new HomeFragment().instantiate();
            }
        }
    }

    @Override
    public int getCount() {
        return 3;

    }

}
