/*
 * Shows redeem options as a single-choice list in which each row has a name and an image, and the
 * selected row gets a different background. The selection lives in selectedPosition, starts at the
 * first item, and is read back through getSelectedPosition or getRedeem. The layout is chosen once
 * by the viewType passed to the constructor, so one instance shows either method rows or redeem
 * rows, never both.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.model.Redeem;

import java.util.List;

public class RedeemRecyclerAdapter extends RecyclerView.Adapter<RedeemRecyclerAdapter.ViewHolder> {

    private List<Redeem> redeems;
    private Context context;
    /**
     * 0 selects the rv_redeem_method layout; any other value selects rv_redeem.
     */
    private int viewType;
    private int selectedPosition;

    public RedeemRecyclerAdapter(Context context, List<Redeem> redeems,int viewType) {
        this.context = context;
        this.redeems = redeems;
        this.viewType = viewType;
        selectedPosition = 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView,bg;
        public final ImageView imageView;
        public final TextView name;

        public ViewHolder(View view) {
            super(view);

            mView = view;
            imageView = (ImageView) view.findViewById(R.id.thumbnail);
            name = (TextView) view.findViewById(R.id.name);
            bg = view.findViewById(R.id.bg);

        }
    }

    /**
     * Reads the constructor's viewType field, not the viewType argument, so every row in this
     * adapter shares one layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = this.viewType == 0 ? LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_redeem_method, parent, false) :  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_redeem, parent, false);

        return new ViewHolder(view);
    }

    OnObjectSelectListener onOnObjectSelectListener;

    public void setOnOnObjectSelectListener(OnObjectSelectListener onOnObjectSelectListener) {
        this.onOnObjectSelectListener = onOnObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        Redeem redeem = redeems.get(position);
        holder.name.setText(redeem.name);
        holder.imageView.setImageResource(redeem.imageResource);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tapped row, then rebinds every row so the old row loses the selected
                // background and the new one gains it.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        // Both branches set a background, so a recycled holder never keeps the previous row's
        // highlight.
        if(selectedPosition == position){
            holder.bg.setBackgroundResource(R.drawable.redeem_selected_bg);
        }else{
            holder.bg.setBackgroundResource(R.drawable.redeem_bg);
        }
    }

    @Override
    public int getItemCount() {
        return redeems.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns the item at the selected position, so the list must not be empty; if nothing was
     * tapped, this is the first item.
     */
    public Redeem getRedeem() {
        return redeems.get(selectedPosition);
    }
}
