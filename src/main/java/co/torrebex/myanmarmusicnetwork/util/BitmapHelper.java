/*
 * Loads an image through the Fresco image pipeline, downscaled when a size is given, and hands the
 * decoded Bitmap to an OnBitmapReadyListener. The constructor stores the source, size and
 * listener; start passes them to setDataSubscriber, which builds a subscriber and gives it to
 * getBitmap to submit the request. Results come back on the UI thread, and the listener is called
 * only once the fetch has finished with a bitmap that is not recycled.
 */
package co.torrebex.myanmarmusicnetwork.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import co.torrebex.myanmarmusicnetwork.listener.OnBitmapReadyListener;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class BitmapHelper {

    Context context;
    /**
     * Target width and height for decoding; resizing is applied only when both are above zero.
     */
    int width;
    int height;
    Uri uri;
    OnBitmapReadyListener onBitmapReadyListener;

    public BitmapHelper(Context context, Uri uri, int width, int height, OnBitmapReadyListener onBitmapReadyListener) {
        this.onBitmapReadyListener = onBitmapReadyListener;
        this.context = context;
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    public void start() {
        setDataSubscriber(context, uri, width, height);
    }

    public void setDataSubscriber(Context context, Uri uri, int w, int h) {

        getBitmap(context, uri, w, h, new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableBitmap>> dataSource) {
                // Intermediate results can arrive while the fetch is still running; only the
                // finished one is delivered.
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableBitmap> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    // A second reference is cloned and both are closed in the finally block, so
                    // the bitmap is only held for the length of this callback and the listener
                    // should use or copy it right away.
                    CloseableReference<CloseableBitmap> closeableReference = imageReference.clone();
                    try {
                        CloseableBitmap closeableStaticBitmap = closeableReference.get();
                        Bitmap bitmap = closeableStaticBitmap.getUnderlyingBitmap();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The bitmap provided by this method is owned by the cache.
                            // Do not recycle it yourself.
                            onBitmapReadyListener.bitmapReady(bitmap);
                        }
                    } finally {
                        imageReference.close();
                        closeableReference.close();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // The failure cause is read here, but the listener gets no call when loading
                // fails.
                Throwable throwable = dataSource.getFailureCause();
            }
        });
    }

    public void getBitmap(Context context, Uri uri, int w, int h, DataSubscriber dataSubscriber) {

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // With either size zero or negative, for example 0 by 300, no resize options are set and
        // the image decodes at full size.
        if (w > 0 && h > 0) {
            builder.setResizeOptions(new ResizeOptions(w, h));
        }
        ImageRequest imageRequest = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, context);
        // The UI-thread executor runs the callbacks at once when already on the main thread, and
        // otherwise posts them there.
        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
    }


}
