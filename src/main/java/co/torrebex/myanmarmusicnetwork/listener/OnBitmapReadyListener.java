/*
 * Delivers a finished Bitmap, or signals an error without details.
 */
package co.torrebex.myanmarmusicnetwork.listener;

import android.graphics.Bitmap;

public interface OnBitmapReadyListener {
    void bitmapReady(Bitmap bitmap);
    void error();
}
