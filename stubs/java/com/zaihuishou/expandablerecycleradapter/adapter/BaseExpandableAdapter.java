// Replacement for the ExpandableRecyclerAdapter library's BaseExpandableAdapter: a RecyclerView adapter over a
// list of models whose expanded ExpandableListItems show their children below them.
package com.zaihuishou.expandablerecycleradapter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<BaseExpandableAdapter.ItemViewHolder> {
    private final List<Object> mVisibleItems = new ArrayList<>();
    private final List<Object> mItemTypes = new ArrayList<>();
    private ExpandCollapseListener mExpandCollapseListener;

    public interface ExpandCollapseListener {
        void onListItemExpanded(int position);

        void onListItemCollapsed(int position);
    }

    protected BaseExpandableAdapter(List<?> data) {
        for (Object item : data) {
            addVisible(mVisibleItems, item);
        }
    }

    public abstract Object getItemViewType(Object t);

    public abstract AbstractAdapterItem<Object> getItemView(Object type);

    public void setExpandCollapseListener(ExpandCollapseListener listener) {
        mExpandCollapseListener = listener;
    }

    /** Shows or hides the children of the ExpandableListItem at position, and tells the listener. */
    public void setExpanded(int position, boolean expanded) {
        ExpandableListItem item = (ExpandableListItem) mVisibleItems.get(position);
        List<Object> children = visibleChildren(item);
        item.setExpanded(expanded);
        if (expanded) {
            mVisibleItems.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        } else {
            mVisibleItems.subList(position + 1, position + 1 + children.size()).clear();
            notifyItemRangeRemoved(position + 1, children.size());
        }
        if (mExpandCollapseListener != null) {
            if (expanded) {
                mExpandCollapseListener.onListItemExpanded(position);
            } else {
                mExpandCollapseListener.onListItemCollapsed(position);
            }
        }
    }

    private static List<Object> visibleChildren(ExpandableListItem item) {
        List<Object> children = new ArrayList<>();
        if (item.getChildItemList() != null) {
            for (Object child : item.getChildItemList()) {
                addVisible(children, child);
            }
        }
        return children;
    }

    private static void addVisible(List<Object> out, Object item) {
        out.add(item);
        if (item instanceof ExpandableListItem && ((ExpandableListItem) item).isExpanded()) {
            out.addAll(visibleChildren((ExpandableListItem) item));
        }
    }

    @Override
    public int getItemCount() {
        return mVisibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType(mVisibleItems.get(position));
        if (!mItemTypes.contains(type)) {
            mItemTypes.add(type);
        }
        return mItemTypes.indexOf(type);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbstractAdapterItem<Object> item = getItemView(mItemTypes.get(viewType));
        return new ItemViewHolder(item.createView(parent), item);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.mItem.onUpdateViews(mVisibleItems.get(position), position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final AbstractAdapterItem<Object> mItem;

        ItemViewHolder(View root, AbstractAdapterItem<Object> item) {
            super(root);
            mItem = item;
        }
    }
}
