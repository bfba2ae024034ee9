package co.torrebex.myanmarmusicnetwork.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's TextView, made in code by the spinner adapters and from layouts.
 */
public class BinaryTextView extends AppCompatTextView {

    public BinaryTextView(Context context) {
        super(context);
    }

    public BinaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
