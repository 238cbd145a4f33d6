/*
 * Wraps another adapter so the list shows extra rows before the inner adapter's rows. Positions
 * below the header count map to headers; the rest are shifted down by that count and handed to the
 * inner adapter. Headers use their layout resource id as view type, so creating and binding a
 * header holder depends only on that id and the parallel data list. Subclasses supply the binding
 * through onBindHeaderHolder.
 */
package com.gartatec.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header rows before the rows of an inner adapter. Each header is a layout plus an object
 * that onBindHeaderHolder fills it from. Changes of the inner data are not passed on: callers
 * notify this adapter themselves.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * Parallel to mHeaderDatas: index i in both lists describes header i, in the order the headers
     * were added.
     */
    private final List<Integer> mHeaderLayoutIds = new ArrayList<>();
    private final List<Object> mHeaderDatas = new ArrayList<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    /**
     * Fills header number headerPos, made from layoutId, with its object o.
     */
    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    /**
     * Adds a header after the present ones. The layout id is the header's view type.
     */
    public void setHeaderView(@LayoutRes int layoutId, Object data) {
        mHeaderLayoutIds.add(layoutId);
        mHeaderDatas.add(data);
        notifyDataSetChanged();
    }

    public int getHeaderViewCount() {
        return mHeaderLayoutIds.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderViewCount()) {
            // A header's view type is its layout id, so inner view types must not equal any header
            // layout id. If one did, onCreateViewHolder would inflate a header for an inner row.
            return mHeaderLayoutIds.get(position);
        }
        // Inner positions start at 0. For example, with 2 headers, position 5 asks the inner
        // adapter for its row 3.
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Two headers with the same layout share one view type, and both get a holder of this
        // package's ViewHolder.
        if (mHeaderLayoutIds.contains(viewType)) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getHeaderViewCount()) {
            // The holder created for a header view type is always this package's ViewHolder, so
            // the cast holds while header view types stay distinct from inner ones.
            onBindHeaderHolder((ViewHolder) holder, position, mHeaderLayoutIds.get(position), mHeaderDatas.get(position));
        } else {
            // Raw-typed call on the inner adapter, hence the unchecked suppression. The inner
            // adapter receives a holder that its own onCreateViewHolder created.
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
        }
    }
}
