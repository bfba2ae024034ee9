// Replacement for the FrescoImageViewer library's ImageViewer: only its listener type is used.
package com.stfalcon.frescoimageviewer;

public class ImageViewer {
    public interface OnImageChangeListener {
        void onImageChange(int position);
    }
}
