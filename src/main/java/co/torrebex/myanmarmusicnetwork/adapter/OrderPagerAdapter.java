/*
 * Shows an order as two tabs, albums then songs, with each fragment built from the same
 * OrderResponse passed at construction. The titles array fixes both the tab count and the labels,
 * so a new tab needs an entry in titles and a case in the switch together.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import co.torrebex.myanmarmusicnetwork.fragment.OrderAlFragment;
import co.torrebex.myanmarmusicnetwork.fragment.OrderSngFragment;
import co.torrebex.myanmarmusicnetwork.rest.response.OrderResponse;

/**
 * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class OrderPagerAdapter extends FragmentStatePagerAdapter {

    OrderResponse orderResponse;

    public OrderPagerAdapter(FragmentManager fm, OrderResponse orderResponse) {
        super(fm);
        this.orderResponse = orderResponse;
    }

    /**
     * Any position other than 0 and 1 falls back to the album fragment.
     */
    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.

        switch (position){
            case 0:
                return new OrderAlFragment().instantiate(orderResponse);
            case 1:
                return new OrderSngFragment().instantiate(orderResponse);
            default:
                return new OrderAlFragment().instantiate(orderResponse);
        }
    }

    String[] titles = {"Album","Song"};

    /**
     * Indexes titles directly, so position must be 0 or 1; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
