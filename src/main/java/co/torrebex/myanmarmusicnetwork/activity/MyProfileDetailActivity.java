/*
 * Inflates the profile-detail layout; initUI is empty, so nothing is bound after inflation.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import co.torrebex.myanmarmusicnetwork.R;

public class MyProfileDetailActivity extends BaseActivity {
    @Override
    int getLayout() {
        return R.layout.activity_my_profile_detail;
    }

    @Override
    void initUI() {

    }
}
