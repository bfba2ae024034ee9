package co.torrebex.myanmarmusicnetwork.util;

import android.content.Context;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.stfalcon.frescoimageviewer.ImageViewer;

/**
 * Supplies default pieces for an image viewer: a change listener and a drawee hierarchy builder.
 */
public class FrescoImageViewerHelper {

    public static ImageViewer.OnImageChangeListener getImageChangeListener() {
        // The listener ignores page changes; it only satisfies the viewer's callback slot.
        ImageViewer.OnImageChangeListener onImageChangeListener = new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
            }
        };
        return onImageChangeListener;
    }

    public static GenericDraweeHierarchyBuilder getHierarchyBuilder(Context context) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        // The returned builder has Fresco's default hierarchy settings, built from the context's
        // resources.
        GenericDraweeHierarchyBuilder hierarchyBuilder = GenericDraweeHierarchyBuilder.newInstance(context.getResources());
        return hierarchyBuilder;
    }

}
