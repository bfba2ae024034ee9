/*
 * Shows one Notification received as a serialized extra keyed by its class name. It fills the
 * title, the plain-text description and a thumbnail image requested at 500 by 500 through
 * FrescoImageResizeHelper.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.text.Html;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.model.Notification;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;

import com.facebook.imagepipeline.common.ResizeOptions;

public class NotificationDetailActivity extends BaseActivity {

    @Override
    int getLayout() {
        return R.layout.activity_notification_detail;
    }

    @Override
    void initUI() {
        Notification notification = (Notification) getIntent().getSerializableExtra(Notification.class.getName());
        // With no extra, the views stay as inflated.
        if (notification != null) {
            ((TextView) findViewById(R.id.title)).setText(notification.name);
            ((TextView) findViewById(R.id.desc)).setText(Html.fromHtml(notification.description).toString().trim());

            // The 500 by 500 ResizeOptions bounds the decoded bitmap rather than loading the image
            // at full size.
            new FrescoImageResizeHelper().resize(findViewById(R.id.thumbnail), notification.getImage(), new ResizeOptions(500, 500));
        }
    }
}
