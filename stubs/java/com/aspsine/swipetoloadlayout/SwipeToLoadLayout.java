// Stand-in for Aspsine's SwipeToLoadLayout: pulling the target (child id swipe_target) down at its top refreshes, pulling it
// up at its end loads more; optional children swipe_refresh_header / swipe_load_more_footer show while that runs.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private View mTarget, mHeader, mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true, mLoadMoreEnabled = true, mRefreshing, mLoadingMore, mDragging;
    private final int mTouchSlop;
    private float mDownY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    /**
     * The header shows and the listener runs at once, with none of the library's scrolling
     * animation before the callback.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing || refreshing && !canRefresh()) return;
        mRefreshing = refreshing;
        showWhile(mHeader, refreshing);
        if (refreshing) mRefreshListener.onRefresh();
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == mLoadingMore || loadingMore && !canLoadMore()) return;
        mLoadingMore = loadingMore;
        showWhile(mFooter, loadingMore);
        if (loadingMore) mLoadMoreListener.onLoadMore();
    }

    private boolean canRefresh() {
        return mRefreshEnabled && mRefreshListener != null && !mRefreshing && !mLoadingMore;
    }

    private boolean canLoadMore() {
        return mLoadMoreEnabled && mLoadMoreListener != null && !mRefreshing && !mLoadingMore;
    }

    private void showWhile(View view, boolean show) {
        if (view != null) view.setVisibility(show ? VISIBLE : GONE);
        requestLayout();
    }

    private View child(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private void findChildren() {
        mTarget = child("swipe_target");
        if (mTarget == null && getChildCount() > 0) mTarget = getChildAt(0);
        View header = child("swipe_refresh_header"), footer = child("swipe_load_more_footer");
        if (header != mHeader && header != null) header.setVisibility(mRefreshing ? VISIBLE : GONE);
        if (footer != mFooter && footer != null) footer.setVisibility(mLoadingMore ? VISIBLE : GONE);
        mHeader = header;
        mFooter = footer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        findChildren();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader || child == mFooter) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * The target jumps by the full header or footer height; nothing follows the finger as in the
     * library.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t, offset = 0;
        if (mHeader != null && mHeader.getVisibility() != GONE) {
            offset = mHeader.getMeasuredHeight();
            mHeader.layout(0, 0, width, offset);
        }
        if (mFooter != null && mFooter.getVisibility() != GONE) {
            offset = -mFooter.getMeasuredHeight();
            mFooter.layout(0, height + offset, width, height);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) child.layout(0, offset, width, height + offset);
        }
    }

    private void track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTarget != null) {
            float dy = ev.getY() - mDownY;
            mDragging = dy > mTouchSlop && canRefresh() && !mTarget.canScrollVertically(-1)
                    || -dy > mTouchSlop && canLoadMore() && !mTarget.canScrollVertically(1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return mDragging;
    }

    /**
     * Refresh or load-more starts only when a drag past the touch slop is released, rather than
     * after a pull-distance threshold as in the library.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDragging) {
            mDragging = false;
            if (ev.getY() > mDownY) setRefreshing(true);
            else setLoadingMore(true);
        }
        return true;
    }
}
