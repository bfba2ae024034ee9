/*
 * Shows the search screen as its own activity by putting one SearchFragment into the main
 * container.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.fragment.SearchFragment;

/**
 * Hosts SearchFragment, whose cancel finishes this screen.
 */
public class SearchActivity extends BaseActivity {

    @Override
    int getLayout() {
        return R.layout.activity_search_host;
    }

    @Override
    void initUI() {
        // On recreation the fragment manager restores the old SearchFragment, so a new one is
        // added only when none is there.
        if (getSupportFragmentManager().findFragmentById(R.id.mainFragment) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.mainFragment, new SearchFragment().instantiate(), SearchFragment.class.getName()).commit();
    }
}
