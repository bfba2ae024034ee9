/*
 * Runs the search screen. Typed text is debounced and sent through ApiRequest, and the
 * SearchResponse that comes back on the Otto bus goes to a SearchPagerAdapter that fills the
 * tabbed ViewPager. Past queries, stored as a JSON array under the SEARCH_QUERY preference, appear
 * as a horizontal list that can be tapped to search again or cleared. Replies and failure events
 * whose query differs from the static searchQuery are ignored, so answers to older keystrokes
 * cannot replace newer results.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.SearchPagerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.SearchQueryHorizontalRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.BuySongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SearchResponse;
import co.torrebex.myanmarmusicnetwork.util.JsonConverter;
import co.torrebex.myanmarmusicnetwork.util.PrefHelper;
import co.torrebex.myanmarmusicnetwork.util.UnicodeHelper;
import co.torrebex.myanmarmusicnetwork.util.Utils;

import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchFragment extends BaseFragment {

    EditText searchEditText;
    ImageView searchBtn;
    /**
     * searchQuery is static, so it is shared by every instance. It is the value incoming responses
     * are matched against.
     */
    ViewPager viewPager;
    TabLayout tabLayout;
    Handler handler;
    static String searchQuery;
    /**
     * This is only ever set to "" in this class, so the guard in search() skips a request only
     * when the query is empty.
     */
    String recentSearchString = "";
    RecyclerView searchQueryHorizontalRecyclerView;
    SearchQueryHorizontalRecyclerAdapter searchQueryHorizontalRecyclerAdapter;
    SearchPagerAdapter searchPagerAdapter;
    Runnable runnable;
    /**
     * Static, so all instances share it. It tells the text watcher whether a delayed search is
     * pending and must be removed before a new one is posted.
     */
    private static boolean handlerRunning = false;

    @Override
    void initFragment() {

    }

    @Override
    void initViews() {
        // recent() runs before searchEditText is assigned. Its tap listener only reads that field
        // when a tap happens, and by then initViews has finished.
        recent();
        searchEditText = (EditText) getView(R.id.searchEditText);
        searchBtn = (ImageView) getView(R.id.searchBtn);
        searchBtn.setVisibility(View.INVISIBLE);
        viewPager = (ViewPager) getView(R.id.viewPager);
        tabLayout = (TabLayout) getView(R.id.tabLayout);
        recentSearchString = "";

        handler = new Handler();

        runnable = new Runnable() {
            @Override
            public void run() {
                search();
                // Cleared after the search, so the next keystroke posts a fresh runnable without
                // removing anything.
                handlerRunning = false;
            }
        };

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With fewer than 2 characters the button is hidden and nothing is scheduled. A
                // search that is already pending still runs.
                if (searchEditText.getText().toString().length() < 2) {
                    searchBtn.setVisibility(View.INVISIBLE);
                } else {
                    searchBtn.setVisibility(View.VISIBLE);
                    // restart the delay so the search runs 500 ms after typing stops
                    if (handlerRunning)
                        handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 500);
                    handlerRunning = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.clearFocus();
                Utils.hideSoftKeyboard(getActivity());
                search();
            }
        });

        getView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


    }

    private void recent() {
        searchQueryHorizontalRecyclerView = (RecyclerView) getView(R.id.searchQueryHorizontalRecyclerView);
        try {
            // If getValue returns null, "" + null gives the text "null", which is not a JSON
            // array. The constructor then throws and the catch hides the recent section.
            JSONArray jsonArray = new JSONArray("" + new PrefHelper(context).getValue("SEARCH_QUERY"));
            searchQueryHorizontalRecyclerAdapter = new SearchQueryHorizontalRecyclerAdapter(context, jsonArray);
            searchQueryHorizontalRecyclerAdapter.setOnOnObjectSelectListener(new OnObjectSelectListener() {
                @Override
                public void onObjectSelected(Object object) {
                    // setText also fires the text watcher, which schedules a second search 500 ms
                    // later when the text has 2 or more characters.
                    searchEditText.setText("" + (String) object);
                    search();
                }
            });
            searchQueryHorizontalRecyclerView.setAdapter(searchQueryHorizontalRecyclerAdapter);
            searchQueryHorizontalRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            getView(R.id.clearRecent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsonConverter.clear(context);
                    // Calls recent() again, so the list is rebuilt from whatever the preference
                    // holds after clear and its adapter and listeners are replaced.
                    recent();
                }
            });
        } catch (JSONException e) {
            // Any JSON error hides both the label and the list, so no empty row is shown.
            getView(R.id.recentSearchLabels).setVisibility(View.GONE);
            searchQueryHorizontalRecyclerView.setVisibility(View.GONE);
        }
    }


    public void search() {
        Log.i("SearchActivity", "search");
        searchQueryHorizontalRecyclerView.setVisibility(View.GONE);
        getView(R.id.recentSearchLabels).setVisibility(View.GONE);
        searchQuery = searchEditText.getText().toString();


        // When the app is not in Unicode mode, the text is converted first. The converted string
        // is the one sent and the one kept for matching replies.
        if (!App.isUnicode)
            searchQuery = UnicodeHelper.getUnicodeSearchString(searchQuery);

        if (recentSearchString.equals(searchQuery))
            return;

        new ApiRequest().search(searchQuery);
        // The progress indicator is hidden by searchData or by a NO_RESPONSE or FAILURE event for
        // the same query.
        showProgress();
    }


    @Subscribe
    public void searchData(SearchResponse response) {
        recentSearchString = "";
        hideProgress();

        // Stale replies are dropped. For example, if "ab" and then "abc" are both sent and the
        // "ab" reply arrives last, its query no longer equals searchQuery, so the pager keeps the
        // "abc" results. Progress is hidden either way.
        if (response.searchQuery.equals(searchQuery)) {
            searchPagerAdapter = new SearchPagerAdapter(getChildFragmentManager(), response, viewPager);
            viewPager.setAdapter(searchPagerAdapter);
        }

        // This runs even for a stale reply and re-links the tabs to whatever adapter the pager
        // already has.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Subscribe
    public void eventResponse(EventResponse eventResponse) {
        if (eventResponse.object != null && eventResponse.object instanceof SearchResponse) {
            recentSearchString = "";
            // A search failure only counts when its query equals the current one; otherwise the
            // method returns with the progress indicator still showing.
            if (!((SearchResponse) eventResponse.object).searchQuery.equals(searchQuery))
                return;

            if (eventResponse.event == EventResponse.EVENT.NO_RESPONSE || eventResponse.event == EventResponse.EVENT.FAILURE) {
                hideProgress();
                Toast.makeText(context, "Unable to make search request.", Toast.LENGTH_SHORT).show();
            }
        }

        if (eventResponse.object != null && eventResponse.object instanceof BuySongResponse) {
            // Every event that carries a BuySongResponse hides the dialog; a toast appears only
            // for FAILURE or NO_RESPONSE.
            hideDialog();
            if (eventResponse.event == EventResponse.EVENT.FAILURE || eventResponse.event == EventResponse.EVENT.NO_RESPONSE) {
                Toast.makeText(context, "Could not buy the song. Please try again later.", Toast.LENGTH_SHORT).show();

            }
        }

    }

    @Override
    int getLayout() {
        return R.layout.activity_search;
    }

}
