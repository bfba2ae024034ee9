// Replacement for the ChocoBar library: a coloured android.support.design Snackbar on the activity's content.
package com.pd.chocobar;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.Snackbar;

public class ChocoBar {
    public static final int LENGTH_SHORT = Snackbar.LENGTH_SHORT;

    private Activity mActivity;
    private String mText;
    private int mDuration = Snackbar.LENGTH_SHORT;

    public static ChocoBar builder() {
        return new ChocoBar();
    }

    public ChocoBar setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public ChocoBar setText(String text) {
        mText = text;
        return this;
    }

    public ChocoBar setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public Snackbar green() {
        return make(Color.parseColor("#388E3C"));
    }

    public Snackbar red() {
        return make(Color.parseColor("#D32F2F"));
    }

    public Snackbar orange() {
        return make(Color.parseColor("#EF6C00"));
    }

    private Snackbar make(int color) {
        Snackbar snackbar = Snackbar.make(mActivity.findViewById(android.R.id.content), mText, mDuration);
        snackbar.getView().setBackgroundColor(color);
        return snackbar;
    }
}
