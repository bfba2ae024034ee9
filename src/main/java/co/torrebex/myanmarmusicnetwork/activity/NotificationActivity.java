/*
 * Lists notifications received as a serialized NotificationResponse under its class name, then
 * asks the server to mark all of them read.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.NotificationRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.NotificationResponse;

public class NotificationActivity extends BaseActivity {

    RecyclerView notificationRecyclerView;
    NotificationResponse notificationResponse;
    @Override
    int getLayout() {
        return R.layout.activity_notification;
    }

    @Override
    void initUI() {
        // Callers must supply this extra; the check below covers only a null notifications list,
        // not a missing response.
        notificationResponse = (NotificationResponse) getIntent().getSerializableExtra(NotificationResponse.class.getName());
        notificationRecyclerView = (RecyclerView) findViewById(R.id.notificationRecyclerView);

        if (notificationResponse.notifications != null) {
            NotificationRecyclerAdapter notificationRecyclerAdapter = new NotificationRecyclerAdapter(this, notificationResponse.notifications);
            notificationRecyclerView.setAdapter(notificationRecyclerAdapter);
            notificationRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Read-all is sent only when there is a list to show; no result is handled in this
            // activity.
            new ApiRequest().notificationReadAll();
        }
    }
}
