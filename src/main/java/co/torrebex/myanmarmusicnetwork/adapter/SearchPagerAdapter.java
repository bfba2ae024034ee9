/*
 * Builds the six pages for one SearchResponse, each page a fragment given that same response. The
 * titles array supplies both the page titles and the page count. The All page also receives the
 * ViewPager, so it can move the pager to another page.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import co.torrebex.myanmarmusicnetwork.fragment.SearchAlFragment;
import co.torrebex.myanmarmusicnetwork.fragment.SearchAllFragment;
import co.torrebex.myanmarmusicnetwork.fragment.SearchArFragment;
import co.torrebex.myanmarmusicnetwork.fragment.SearchPlaylistFragment;
import co.torrebex.myanmarmusicnetwork.fragment.SearchSngFragment;
import co.torrebex.myanmarmusicnetwork.fragment.SearchVideoFragment;
import co.torrebex.myanmarmusicnetwork.rest.response.SearchResponse;

/**
 * The result pages of one search, in the order SearchAllFragment's "view more" links jump to.
 */
public class SearchPagerAdapter extends FragmentStatePagerAdapter {

    SearchResponse searchResponse;
    ViewPager viewPager;

    /**
     * The index of each title must match its case in getItem, so adding a page means adding a
     * title and a case together.
     */
    String[] titles = {"All", "Songs", "Artists", "Albums", "Playlists", "Videos"};

    public SearchPagerAdapter(FragmentManager fm, SearchResponse searchResponse, ViewPager viewPager) {
        super(fm);
        this.searchResponse = searchResponse;
        this.viewPager = viewPager;
    }

    /**
     * FragmentStatePagerAdapter calls this whenever it needs a page it does not already hold, so
     * each call builds a fresh fragment.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SearchAllFragment().instantiate(new Object[]{searchResponse, viewPager});
            case 1:
                return new SearchSngFragment().instantiate(searchResponse);
            case 2:
                return new SearchArFragment().instantiate(searchResponse);
            case 3:
                return new SearchAlFragment().instantiate(searchResponse);
            case 4:
                return new SearchPlaylistFragment().instantiate(searchResponse);
            // Index 5 and anything past it fall to the videos page; getCount keeps positions
            // within 0 to 5.
            default:
                return new SearchVideoFragment().instantiate(searchResponse);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
