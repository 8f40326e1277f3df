/*
 * A vertical LinearLayoutManager paired with a PagerSnapHelper, so each fling settles on one item.
 * It records the last scroll delta to tell the direction. It reports the first completed layout
 * once, a page settling when scrolling stops, and a page leaving when its view detaches. All
 * callbacks are skipped while no listener is set.
 */
package com.qualeria.culturalAnHui.util.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向整页翻动的列表,翻到一页时回调OnViewPagerListener
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mListener;
    private boolean canVerticalScroll = true;
    private boolean initComplete = false;
    /**
     * The last dy passed to scrollVerticallyBy. Zero or positive means moving toward later items.
     */
    private int mDrift;

    public ViewPagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    public void setCanVerticalScroll(boolean canVerticalScroll) {
        this.canVerticalScroll = canVerticalScroll;
    }

    @Override
    public boolean canScrollVertically() {
        // setCanVerticalScroll(false) turns off vertical scrolling.
        return canVerticalScroll && super.canScrollVertically();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (mListener != null) {
                    // isNext comes from the last scroll delta, so a page pushed off the top while
                    // moving forward reports true.
                    mListener.onPageRelease(mDrift >= 0, getPosition(view));
                }
            }
        });
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Fires only once, on the first layout that has children while a listener is set.
        if (!initComplete && getChildCount() > 0 && mListener != null) {
            initComplete = true;
            mListener.onInitComplete();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null) {
            View snapView = mSnapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // The snapped view is the page in view. isBottom is true for the last adapter
                // item.
                mListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
