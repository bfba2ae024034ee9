// Replacement for the ExpandableRecyclerAdapter library's AbstractAdapterItem: the view of one row type.
package com.zaihuishou.expandablerecycleradapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractAdapterItem<T> {
    private View mRoot;

    public abstract int getLayoutResId();

    public abstract void onBindViews(View root);

    public abstract void onSetViews();

    public abstract void onUpdateViews(T model, int position);

    /** Inflates the row into parent's context and binds its views; the adapter calls it once per row view. */
    public View createView(ViewGroup parent) {
        mRoot = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        onBindViews(mRoot);
        onSetViews();
        return mRoot;
    }

    protected View getRoot() {
        return mRoot;
    }
}
