/*
 * Shows a separate empty view in place of this RecyclerView whenever the adapter holds no items.
 * setAdapter moves one shared observer from the old adapter to the new one and runs it at once, so
 * visibility is right before any data changes. After that, only the whole-data onChanged
 * notification reruns the check, because the item-range callbacks keep the empty defaults of
 * AdapterDataObserver.
 */
package com.welnolin.musicvideomaker.ddvideomaker_movi.videomaker.LayoutUtils_movei;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import android.support.v7.widget.RecyclerView;

public class emptyRecyclerview extends RecyclerView {
    public View emptyView;
    /**
     * One instance serves every adapter; unregistering in setAdapter only works because this is
     * the same object that was registered.
     */
    public AdapterDataObserver emptyObserver = new EmptyViewObserver();

    public class EmptyViewObserver extends AdapterDataObserver {
        public EmptyViewObserver() {
        }

        // Shows the empty view instead of the list while the adapter has no items.
        @Override
        @SuppressLint({"WrongConstant"})
        public void onChanged() {
            Adapter adapter = emptyRecyclerview.this.getAdapter();
            // With no adapter or no empty view, neither view's visibility is touched.
            if (adapter != null && emptyRecyclerview.this.emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    emptyRecyclerview.this.emptyView.setVisibility(VISIBLE);
                    emptyRecyclerview.this.setVisibility(GONE);
                    return;
                }
                emptyRecyclerview.this.emptyView.setVisibility(GONE);
                emptyRecyclerview.this.setVisibility(VISIBLE);
            }
        }
    }

    public emptyRecyclerview(Context context) {
        this(context, null);
    }

    public emptyRecyclerview(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public emptyRecyclerview(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The previous adapter lets go of the observer, so the same adapter may be set again.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(this.emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.emptyObserver);
        }
        // Registering fires no notification, so the check runs here directly; with a null adapter
        // it changes nothing.
        this.emptyObserver.onChanged();
    }

    /**
     * Only stores the view and does not update visibility until the next setAdapter or onChanged,
     * so call it before setAdapter.
     */
    public void setEmptyView(View view) {
        this.emptyView = view;
    }
}
