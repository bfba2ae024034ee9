/*
 * Adapts a list of quality strings for a Spinner and builds a new styled text view on every call,
 * both for the closed spinner and for each dropdown row. Tapping a dropdown row stores its
 * position in selectedPosition and clears firstTime. It then calls the supplied listener itself
 * and closes the dropdown by sending a back key to the window. getView reads that shared state
 * instead of its position argument.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.ui.BinaryTextView;

import java.util.ArrayList;

/**
 * Spinner for quality choices. The closed view shows originalQuality until a dropdown row is
 * tapped, and after that the item last tapped in the dropdown.
 */
public class CustomQualitySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Context activity;
    private ArrayList<String> items;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * Index into items of the last dropdown row tapped. getView reads it only after firstTime is
     * cleared, so the initial 0 is never shown by itself.
     */
    private int selectedPosition = 0;
    private String originalQuality;

    public CustomQualitySpinnerAdapter(Context context, ArrayList<String> items, String originalQuality, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.items = items;
        this.activity = context;
        this.onItemSelectedListener = onItemSelectedListener;
        this.originalQuality = originalQuality;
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
        // getDimension returns pixels, and dividing by density turns the value back into dp,
        // truncated to int. setTextSize reads that number as sp. For 14dp at density 2.0, 28 / 2.0
        // = 14, so the text size is 14.
        textView.setTextSize(((int) (activity.getResources().getDimension(R.dimen.dropdown_txt_small) / activity.getResources().getDisplayMetrics().density)));
        // The cast truncates before the value is tripled, and setPadding takes pixels. For 4dp at
        // density 3.0, 12 / 3.0 = 4, times 3 gives 12 px on each side.
        int padding = (int) (activity.getResources().getDimension(R.dimen.dropdown_txt_padding) / activity.getResources().getDisplayMetrics().density) * 3;
        textView.setPadding(padding, padding, padding, padding);

        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#0C0E17"));
        textView.setText(items.get(position));
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getView reads these two writes to draw the closed spinner. Nothing here changes
                // the Spinner's own selected position.
                selectedPosition = position;
                firstTime = false;
                // The listener gets a null AdapterView and an id of 0, so it can rely only on the
                // view and position arguments.
                onItemSelectedListener.onItemSelected(null, textView, position, 0);
                // Simulate a back press to close the dropdown
                textView.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                textView.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                Log.i("onItemSelected : Tv", "Clicked " + textView.getText().toString());
            }
        });

        return textView;

    }

    /**
     * Cleared by the first dropdown tap and never set back to true, so originalQuality is shown by
     * every getView call until then.
     */
    private boolean firstTime = true;

    /**
     * The position argument is unused. The white text depends only on firstTime, originalQuality
     * and selectedPosition.
     */
    public View getView(int position, View view, ViewGroup viewgroup) {

        final BinaryTextView textView = new BinaryTextView(activity);
        textView.setBackgroundColor(Color.parseColor("#00ffffff"));
        textView.setTextSize(((int) (activity.getResources().getDimension(R.dimen.dropdown_txt) / activity.getResources().getDisplayMetrics().density)));
        textView.setPadding(0, (int) (activity.getResources().getDimension(R.dimen.dropdown_txt_padding_top) / activity.getResources().getDisplayMetrics().density) * 3,
                0, (int) (activity.getResources().getDimension(R.dimen.dropdown_txt_padding_bottom) / activity.getResources().getDisplayMetrics().density) * 3);

        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#ffffff"));
        if(firstTime){
            textView.setText(originalQuality);
        }else{
            textView.setText(items.get(selectedPosition));
        }

        return textView;

    }

}
