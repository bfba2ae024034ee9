// Replacement for the ExpandableRecyclerAdapter library's AbstractExpandableAdapterItem: a row that expands
// and collapses its model's children in the adapter that shows it.
package com.zaihuishou.expandablerecycleradapter.viewholder;

import android.support.v7.widget.RecyclerView;

import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

public abstract class AbstractExpandableAdapterItem extends AbstractAdapterItem<Object> {
    private ExpandableListItem mExpandableListItem;

    public abstract void onExpansionToggled(boolean expanded);

    @Override
    public void onUpdateViews(Object model, int position) {
        mExpandableListItem = model instanceof ExpandableListItem ? (ExpandableListItem) model : null;
    }

    public ExpandableListItem getExpandableListItem() {
        return mExpandableListItem;
    }

    public void doExpandOrUnexpand() {
        if (mExpandableListItem != null) {
            setExpanded(!mExpandableListItem.isExpanded());
        }
    }

    public void expandView() {
        setExpanded(true);
    }

    public void collapseView() {
        setExpanded(false);
    }

    private void setExpanded(boolean expanded) {
        if (mExpandableListItem == null || mExpandableListItem.isExpanded() == expanded
                || !(getRoot().getParent() instanceof RecyclerView)) {
            return;
        }
        RecyclerView list = (RecyclerView) getRoot().getParent();
        ((BaseExpandableAdapter) list.getAdapter()).setExpanded(list.getChildAdapterPosition(getRoot()), expanded);
        onExpansionToggled(expanded);
    }
}
