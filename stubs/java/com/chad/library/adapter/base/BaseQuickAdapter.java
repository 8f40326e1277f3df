// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: binds each item through convert, with item clicks,
// an empty view and a load-more footer that asks for the next page when it comes into view.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * Only item, empty and load-more rows exist here; the library's header and footer views,
     * child-click listeners and item animations are absent.
     */
    private static final int ITEM = 0, EMPTY = 1, LOAD_MORE = 2;
    private static final int LOAD_DEFAULT = 0, LOADING = 1, LOAD_END = 2;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private View mEmptyView;
    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    private int mLoadState = LOAD_DEFAULT;
    private OnItemClickListener mOnItemClickListener;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadState = LOAD_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        mEmptyView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        setLoadState(LOAD_DEFAULT);
    }

    public void loadMoreEnd() {
        setLoadState(LOAD_END);
    }

    private void setLoadState(int state) {
        mLoadState = state;
        if (footerCount() > 0) notifyItemChanged(mData.size());
    }

    private boolean showsEmpty() {
        return mEmptyView != null && mData.isEmpty();
    }

    private int footerCount() {
        return mLoadMoreListener == null || mData.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : mData.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmpty() ? EMPTY : position < mData.size() ? ITEM : LOAD_MORE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == EMPTY) {
            view = mEmptyView;
        } else if (viewType == LOAD_MORE) {
            // The load-more row here is a plain TextView with fixed text, not the library's
            // LoadMoreView layout, and it has no load-failed state.
            TextView footer = new TextView(mContext);
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = footer;
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        final K holder = (K) new BaseViewHolder(view);
        // Clicks are attached only when a listener is set before the holder is created, so a
        // listener set later misses holders that already exist.
        if (viewType == ITEM && mOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == ITEM) {
            convert(holder, mData.get(position));
        } else if (viewType == LOAD_MORE) {
            ((TextView) holder.itemView).setText(mLoadState == LOAD_END ? "没有更多了" : "加载中…");
            if (mLoadState == LOAD_DEFAULT) {
                mLoadState = LOADING;
                final RequestLoadMoreListener listener = mLoadMoreListener;
                (mRecyclerView != null ? mRecyclerView : holder.itemView).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadMoreRequested();
                    }
                });
            }
        }
    }
}
