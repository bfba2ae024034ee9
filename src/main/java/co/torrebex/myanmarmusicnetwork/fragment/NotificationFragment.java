/*
 * Shows the fixed notification layout, with no view setup or data loading.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import co.torrebex.myanmarmusicnetwork.R;

public class NotificationFragment extends BaseFragment {

    @Override
    int getLayout() {
        return R.layout.fragment_notification;
    }

    @Override
    void initFragment() {
    }

    @Override
    void initViews() {

    }
}
