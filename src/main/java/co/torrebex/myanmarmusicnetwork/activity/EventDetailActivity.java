/*
 * Shows one event passed in the launching intent: its image, name, place, time range and
 * HTML-formatted details. getLayout names the layout, and initUI fills that layout's views from
 * the Event.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.os.Build;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.model.Event;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

public class EventDetailActivity extends BaseActivity {

    public SimpleDraweeView draweeView;
    public TextView name,time,location,desc;

    @Override
    int getLayout() {
        return R.layout.activity_event_detail;
    }

    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, so content can draw
        // under the status bar; it is applied only on KitKat (API 19) and later.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        draweeView=(SimpleDraweeView) findViewById(R.id.thumbnail);
        name=(TextView) findViewById(R.id.name);
        time=(TextView) findViewById(R.id.time);
        location=(TextView) findViewById(R.id.location);
        desc=(TextView) findViewById(R.id.desc);

        // The launching intent must carry an Event keyed by its class name, because every line
        // below dereferences it without a null check.
        Event event=(Event) getIntent().getSerializableExtra(Event.class.getName());
        // ResizeOptions asks Fresco to decode the image at about 200x200 pixels rather than at
        // full size.
        new FrescoImageResizeHelper().resize(draweeView,event.getImage(),new ResizeOptions(200,200));
        name.setText(event.name);
        location.setText(event.location);
        // Html.fromHtml turns the event's markup into styled text, so tags show as formatting
        // instead of raw text.
        desc.setText(Html.fromHtml(event.event_detail));
        // Prints both dates joined by a slash, e.g. "2019-05-01 / 2019-05-03".
        time.setText(event.start_date+" / "+event.end_date);
    }
}
