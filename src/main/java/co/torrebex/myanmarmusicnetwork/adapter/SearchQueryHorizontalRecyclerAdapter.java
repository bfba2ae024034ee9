/*
 * Shows past search queries, stored as a JSONArray of objects that each hold a "query" string,
 * with the array's last entry at the top. Tapping a query hands its text to the
 * OnObjectSelectListener, which must be set before any click.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.listener.BottomReachListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchQueryHorizontalRecyclerAdapter extends RecyclerView.Adapter<SearchQueryHorizontalRecyclerAdapter.ViewHolder> {

    /**
     * Read back to front when binding, so the last entry appended shows first.
     */
    private JSONArray jsonArray;
    private Context context;
    BottomReachListener bottomReachListener;

    public SearchQueryHorizontalRecyclerAdapter(Context context,
                                                JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView query;

        public ViewHolder(View view) {
            super(view);

            mView = view;
            query = (TextView) view.findViewById(R.id.query);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_recent_search, parent, false);

        return new ViewHolder(view);
    }

    OnObjectSelectListener onOnObjectSelectListener;

    public void setOnOnObjectSelectListener(OnObjectSelectListener onOnObjectSelectListener) {
        this.onOnObjectSelectListener = onOnObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // For an array of length 5, position 0 reads index 4 and position 4 reads index 0. A
        // JSONException, such as from a missing "query" key, ends binding for that row without
        // setting its text or a click listener.
        try {
            // newest queries first
            final String query = ((JSONObject) jsonArray.get(jsonArray.length() - 1 - position)).getString("query");
            holder.query.setText(query);

            holder.query.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the query text itself, not the position, to the listener; if no
                    // listener was set, this call throws.
                    onOnObjectSelectListener.onObjectSelected(query);
                }
            });
        } catch (JSONException e) {
        }

    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }
}
