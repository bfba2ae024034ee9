/*
 * Hosts a ProfileFragment in the mainFragment container, adding it when the container is empty and
 * replacing whatever is already there otherwise.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.fragment.ProfileFragment;

public class ProfileActivity extends BaseActivity  {

    @Override
    void initUI() {
        showProfileFragment();
    }
    private void showProfileFragment() {
        // Checking first picks add or replace, so a repeated call swaps in a fresh instance
        // instead of stacking a second fragment in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.mainFragment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.mainFragment, new ProfileFragment().instantiate(), ProfileFragment.class.getName()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.mainFragment, new ProfileFragment().instantiate(), ProfileFragment.class.getName()).commit();
        }
    }
    @Override
    int getLayout() {
        return R.layout.activity_profile;
    }
}
