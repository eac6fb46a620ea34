/*
 * Keeps a RecyclerView and a separate placeholder view mutually exclusive: a data observer
 * registered on the current adapter re-checks the item count after each change, insertion or
 * removal, and shows the placeholder only while that count is zero. setAdapter moves the observer
 * from the old adapter to the new one, and both setAdapter and setEmptyView re-run the check, so
 * the two may be called in either order.
 */
package com.renroria.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerViewWithEmpty extends RecyclerView {
    /**
     * Placeholder shown in place of this list; while it is null, visibility is never toggled.
     */
    private View emptyView;

    public CustomRecyclerViewWithEmpty(Context context) {
        super(context);
    }

    public CustomRecyclerViewWithEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerViewWithEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Moves and item-range changes are not overridden, so they leave the current visibility as it
     * is.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    /**
     * Does nothing until both an empty view and an adapter are set; with 0 items the list goes
     * GONE and the empty view VISIBLE, and with 3 items it is the reverse.
     */
    private void checkIfEmpty() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering first stops a replaced adapter from toggling visibility later.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }

        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }
}
