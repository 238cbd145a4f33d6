/*
 * Plain holder for header rows; setText finds a TextView by id inside the row and returns the
 * holder so that calls can chain.
 */
package com.gartatec.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Holder of one header row of HeaderRecyclerAndFooterWrapperAdapter.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public ViewHolder setText(int viewId, String text) {
        // Looked up on each call, not cached. The id must name a TextView in this row's layout, or
        // the next line fails.
        TextView view = itemView.findViewById(viewId);
        view.setText(text);
        return this;
    }
}
