/*
 * Backs a Spinner whose closed view is only a white more-options icon and whose dropdown lists
 * menu entries as text rows. The icon opens the dropdown through the Spinner passed to the
 * constructor. Tapping a row hands its position to the supplied listener and then closes the
 * dropdown with a simulated back key. No selection is stored, so the closed view looks the same
 * whatever was chosen.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.ui.BinaryTextView;

import java.util.ArrayList;

public class CustomSongMenuSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Context activity;
    private ArrayList<String> items;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * getView needs this so that a tap on the icon can open this spinner's dropdown.
     */
    private Spinner spinner;

    public CustomSongMenuSpinnerAdapter(Context context, ArrayList<String> items, AdapterView.OnItemSelectedListener onItemSelectedListener, Spinner spinner) {
        this.items = items;
        this.activity = context;
        this.onItemSelectedListener = onItemSelectedListener;
        this.spinner = spinner;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getDropDownView(final int position, View view, ViewGroup viewgroup) {

        final BinaryTextView textView = new BinaryTextView(activity);
        textView.setBackgroundColor(Color.parseColor("#00ffffff"));
        textView.setTextSize(((int) (activity.getResources().getDimension(R.dimen.dropdown_txt_small) / activity.getResources().getDisplayMetrics().density)));
        int padding = (int) (activity.getResources().getDimension(R.dimen.dropdown_txt_padding) / activity.getResources().getDisplayMetrics().density) * 3;
        textView.setPadding(padding, padding, padding, padding);

        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#0C0E17"));
        textView.setText(items.get(position));
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the AdapterView and the view are passed as null, so the listener can use
                // only the position. The id is always 0.
                onItemSelectedListener.onItemSelected(null, null, position, 0);
                // Simulate a back press to close the dropdown
                textView.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                textView.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        });

        return textView;

    }

    /**
     * Builds a new right-aligned layout holding the icon on every call. The position is kept only
     * as a tag on both views.
     */
    public View getView(int position, View view, ViewGroup viewgroup) {

        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.RIGHT);

        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.ic_more_horiz_black_24dp);
        imageView.setColorFilter(Color.parseColor("#ffffff"));
        imageView.setTag(position);
        layout.addView(imageView);
        layout.setTag(position);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the dropdown directly, because the clickable layout around the icon would
                // otherwise consume the tap before the spinner gets it.
                spinner.performClick();
            }
        });

        // Even a no-op listener makes the layout clickable, so taps on the row outside the icon
        // are consumed here and do not open the dropdown.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //do nothing
            }
        });


        return layout;

    }

}
