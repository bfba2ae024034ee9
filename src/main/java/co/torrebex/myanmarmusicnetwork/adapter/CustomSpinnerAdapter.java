/*
 * Supplies a Spinner with the strings in items behind an extra first position, and shows a white
 * more-options icon as the closed view whatever is selected. Position 0 is an empty placeholder
 * row and position p shows items[p-1], so callers must subtract one to map a chosen position back
 * to items.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.ui.BinaryTextView;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Context activity;
    private ArrayList<String> items;
    private AdapterView.OnItemClickListener onItemClickListener;

    public CustomSpinnerAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        this.activity = context;
    }

    public int getCount() {
        // One extra position for the placeholder: 3 items give a count of 4.
        return items.size()+1;
    }

    public Object getItem(int i) {
        // Position p holds items[p-1]; the placeholder at 0 holds no item.
        return i == 0 ? null : items.get(i - 1);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getDropDownView(final int position, View view, ViewGroup viewgroup) {

        // The first entry is an invisible placeholder
        if(position == 0){
            BinaryTextView textView = new BinaryTextView(activity);
            textView.setTextSize(0);
            return textView;
        }

        BinaryTextView textView = new BinaryTextView(activity);
        textView.setBackgroundColor(Color.parseColor("#00ffffff"));
        // Text size and padding use the same pixels-over-density conversion as the other spinner
        // adapters.
        textView.setTextSize(((int) (activity.getResources().getDimension(R.dimen.dropdown_txt_small) / activity.getResources().getDisplayMetrics().density)));

        int padding = (int) (activity.getResources().getDimension(R.dimen.dropdown_txt_padding) / activity.getResources().getDisplayMetrics().density) * 3;
        textView.setPadding(padding, padding, padding, padding);

        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#0C0E17"));
        // Shifted by one to skip the placeholder: position 1 shows items[0] and position 3 shows
        // items[2].
        textView.setText(items.get(position-1));

        return textView;

    }

    /**
     * Returns the same icon for every position, tagged with that position, so the closed spinner
     * never shows the selection.
     */
    public View getView(int position, View view, ViewGroup viewgroup) {

        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.ic_more_horiz_black_24dp);
        imageView.setColorFilter(Color.parseColor("#ffffff"));
        imageView.setTag(position);

        return imageView;

    }

}
