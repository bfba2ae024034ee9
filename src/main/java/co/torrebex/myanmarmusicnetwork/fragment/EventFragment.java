/*
 * Shows a vertical list of music events taken from the model object that getModel returns.
 * initViews binds the RecyclerView. initFragment wraps the model's events in an
 * EventRecyclerAdapter with a linear layout manager, so the model must be a MusicEventResponse.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.EventRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.rest.response.MusicEventResponse;

public class EventFragment extends BaseFragment {

    private RecyclerView eventRecyclerView;

    private EventRecyclerAdapter eventRecyclerAdapter;

    @Override
    void initViews() {
        eventRecyclerView = (RecyclerView) getView(R.id.maleArtistRecyclerView);
    }

    @Override
    void initFragment() {

        MusicEventResponse musicEventResponse = (MusicEventResponse) getModel();

        // With no model, or a model without events, no adapter is attached and the list stays
        // blank.
        if (musicEventResponse != null && musicEventResponse.events != null) {

            eventRecyclerAdapter = new EventRecyclerAdapter(context, musicEventResponse.events);

            eventRecyclerView.setAdapter(eventRecyclerAdapter);

            eventRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        }

    }



    @Override
    int getLayout() {
        return R.layout.fragment_artist;
    }

}
