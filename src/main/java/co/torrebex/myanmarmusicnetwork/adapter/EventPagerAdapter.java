/*
 * Pages one EventFragment per MusicEventResponse in the list. The page count follows the list
 * size, and page titles come from a fixed array by position.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import co.torrebex.myanmarmusicnetwork.fragment.EventFragment;
import co.torrebex.myanmarmusicnetwork.rest.response.MusicEventResponse;

import java.util.List;

public class EventPagerAdapter extends FragmentStatePagerAdapter {

    List<MusicEventResponse> musicEventResponses;

    public EventPagerAdapter(FragmentManager fm, List<MusicEventResponse> musicEventResponses) {
        super(fm);
        this.musicEventResponses = musicEventResponses;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment on each request and gives it the response at the same index.
        return new EventFragment().instantiate(musicEventResponses.get(position));
    }

    String[] name = new String[]{
            "Current", "Up Coming", "Past"
    };

    @Override
    public CharSequence getPageTitle(int position) {
        // Index 0 is Current, 1 is Up Coming and 2 is Past.
        return name[position];
    }

    @Override
    public int getCount() {
        return musicEventResponses.size();
    }
}
