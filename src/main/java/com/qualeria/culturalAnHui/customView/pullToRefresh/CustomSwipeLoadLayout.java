/*
 * Pull-to-refresh and pull-up-to-load container that adds no behaviour to SwipeToLoadLayout; it
 * only provides the code and XML constructors.
 */
package com.qualeria.culturalAnHui.customView.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * 列表的下拉刷新、上拉加载布局(子布局 swipe_target 为列表)
 */
public class CustomSwipeLoadLayout extends SwipeToLoadLayout {

    public CustomSwipeLoadLayout(Context context) {
        super(context);
    }

    public CustomSwipeLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
