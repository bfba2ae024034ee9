/*
 * Loads a URL into a SimpleDraweeView through a new Fresco controller, decoding at the requested
 * size or at 80 by 80 when the device reports low memory.
 */
package co.torrebex.myanmarmusicnetwork.util;

import android.net.Uri;
import android.view.View;

import co.torrebex.myanmarmusicnetwork.App;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageResizeHelper {

    public void resize(View view, String url, ResizeOptions options) {

        // A null URL leaves the view and its current image untouched.
        if (url == null)
            return;

        // Under low memory the caller's options are replaced, so a 400 by 400 request decodes at
        // 80 by 80.
        if (Memory.isLowOnMemory(App.getInstance().context, true))
            options = new ResizeOptions(80, 80);

        // The view must be a SimpleDraweeView or this cast throws.
        SimpleDraweeView draweeView = (SimpleDraweeView) view;
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(options)
                .build();

        // Passing the old controller lets Fresco reuse it instead of building from scratch.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(true)
                .build();
        draweeView.setController(controller);

    }
}
