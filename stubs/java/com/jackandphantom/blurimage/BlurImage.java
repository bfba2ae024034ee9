// Replacement for the BlurImage library: box-blurs a bitmap (radius = intensity) and shows it in an ImageView.
package com.jackandphantom.blurimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class BlurImage {
    private Bitmap mBitmap;
    private int mRadius = 1;
    private boolean mAsync;

    public static BlurImage with(Context context) {
        return new BlurImage();
    }

    public BlurImage load(Bitmap bitmap) {
        mBitmap = bitmap;
        return this;
    }

    public BlurImage intensity(float intensity) {
        mRadius = Math.max(1, Math.round(intensity));
        return this;
    }

    public BlurImage Async(boolean async) {
        mAsync = async;
        return this;
    }

    public void into(final ImageView imageView) {
        if (!mAsync) {
            imageView.setImageBitmap(blur());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurred = blur();
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(blurred);
                    }
                });
            }
        }).start();
    }

    private Bitmap blur() {
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int[] pixels = new int[w * h];
        mBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] rows = new int[pixels.length];
        blurLines(pixels, rows, h, w, w, 1);
        blurLines(rows, pixels, w, h, 1, w);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Averages each pixel with its neighbours within mRadius along lines of len pixels, channel by channel. */
    private void blurLines(int[] in, int[] out, int lines, int len, int lineStep, int step) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int from = Math.max(0, i - mRadius);
                int to = Math.min(len - 1, i + mRadius);
                int[] sum = new int[4];
                for (int k = from; k <= to; k++) {
                    int color = in[line * lineStep + k * step];
                    for (int c = 0; c < 4; c++) {
                        sum[c] += (color >>> (c * 8)) & 0xFF;
                    }
                }
                int color = 0;
                for (int c = 0; c < 4; c++) {
                    color |= (sum[c] / (to - from + 1)) << (c * 8);
                }
                out[line * lineStep + i * step] = color;
            }
        }
    }
}
