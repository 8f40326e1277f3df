/*
 * List that measures to the full height of all its rows, so it can be placed inside a scrolling
 * parent.
 */
package com.qualeria.culturalAnHui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：高度撑开到全部内容
 */
public class CustomToScrollListView extends ListView {

    public CustomToScrollListView(Context context) {
        super(context);
    }

    public CustomToScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest value the size bits of a MeasureSpec hold, so with
        // AT_MOST the list reports the height of every row instead of a scrollable window.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
