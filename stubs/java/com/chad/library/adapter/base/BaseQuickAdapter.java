/*
 * Stub adapter that fills one layout per row and adds header, footer and empty views, a scale-in
 * animation, item clicks and a load-more request on the last row.
 */
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served by any registry here):
 * one layout per data row filled by convert, header views before the rows and footer views after
 * them (both count in holder positions), an empty view shown alone when there is no data, a
 * scale-in animation for rows appearing the first time, item clicks, and a load-more request when
 * the last row is bound.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Rows scale up from half size when they first appear.
     */
    public static final int SCALEIN = 2;

    private static final int TYPE_DATA = 0;
    private static final int TYPE_EMPTY = 0x10000000;
    // Each header or footer view gets its own view type, from here upwards.
    private static final int TYPE_EXTRA_BASE = 0x10000001;

    private final int mLayoutResId;
    private List<T> mData;

    /**
     * In this stub each header view, and likewise each footer view, takes its own adapter
     * position. BaseRecyclerViewAdapterHelper stacks all headers in one LinearLayout at a single
     * position, and all footers in another.
     */
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private final List<View> mTypeViews = new ArrayList<>();
    private View mEmptyView;

    private RecyclerView mRecyclerView;

    private int mAnimationType;
    private int mLastAnimatedPosition = -1;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoading;
    private boolean mLoadMoreEnd;

    private OnItemClickListener mOnItemClickListener;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        /**
         * position indexes getData(), headers not counted.
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * The adapter works on the list it is given (not a copy), so rows the caller appends to it
     * show after the next notify.
     */
    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /**
     * Takes this list as the data (the same object, not a copy), and lets load-more run again.
     */
    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadMoreEnd = false;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * Nothing happens when the view is not a footer.
     */
    public void removeFooterView(View footer) {
        if (mFooterViews.remove(footer)) {
            notifyDataSetChanged();
        }
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /**
     * Inflates the layout into the RecyclerView given to bindToRecyclerView; it is the only row
     * while the data is empty.
     */
    public void setEmptyView(@LayoutRes int layoutResId) {
        mEmptyView = LayoutInflater.from(mRecyclerView.getContext()).inflate(layoutResId, mRecyclerView, false);
        notifyDataSetChanged();
    }

    public void openLoadAnimation(int animationType) {
        mAnimationType = animationType;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        mRequestLoadMoreListener = requestLoadMoreListener;
    }

    /**
     * Appends the rows to the data and shows them.
     */
    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mHeaderViews.size() + mData.size() - newData.size(), newData.size());
    }

    /**
     * The requested page has been handled: allows the next request. Rows that came with it are
     * shown by addData, not here.
     */
    public void loadMoreComplete() {
        mLoading = false;
    }

    /**
     * No more pages: no further request until setNewData.
     */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnd = true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private boolean showsEmptyView() {
        return mEmptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        return mHeaderViews.size() + mData.size() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return TYPE_EMPTY;
        }
        int headers = mHeaderViews.size();
        if (position < headers) {
            return typeOf(mHeaderViews.get(position));
        }
        int index = position - headers - mData.size();
        if (index >= 0) {
            return typeOf(mFooterViews.get(index));
        }
        return TYPE_DATA;
    }

    private int typeOf(View view) {
        int index = mTypeViews.indexOf(view);
        if (index < 0) {
            mTypeViews.add(view);
            index = mTypeViews.size() - 1;
        }
        return TYPE_EXTRA_BASE + index;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return createBaseViewHolder(mEmptyView);
        }
        if (viewType >= TYPE_EXTRA_BASE) {
            return createBaseViewHolder(mTypeViews.get(viewType - TYPE_EXTRA_BASE));
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        final K holder = createBaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - mHeaderViews.size();
                if (mOnItemClickListener != null && position >= 0 && position < mData.size()) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    /**
     * Every caller's K is BaseViewHolder itself.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != TYPE_DATA) {
            return;
        }
        int index = position - mHeaderViews.size();
        convert(holder, mData.get(index));
        if (index == mData.size() - 1) {
            requestLoadMore();
        }
    }

    /**
     * Posted, so the listener never runs while the RecyclerView is laying out.
     */
    private void requestLoadMore() {
        // This stub shows no loading row. BaseRecyclerViewAdapterHelper adds a load-more footer
        // item that shows the loading, failed and end states, and loadMoreEnd there can leave an
        // end view in the list.
        if (mRequestLoadMoreListener == null || mLoading || mLoadMoreEnd || mRecyclerView == null) {
            return;
        }
        mLoading = true;
        final RequestLoadMoreListener listener = mRequestLoadMoreListener;
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() != TYPE_DATA) {
            return;
        }
        View view = holder.itemView;
        view.animate().cancel();
        int position = holder.getLayoutPosition();
        if (mAnimationType == SCALEIN && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            view.setScaleX(0.5f);
            view.setScaleY(0.5f);
            view.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        } else {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }
}
