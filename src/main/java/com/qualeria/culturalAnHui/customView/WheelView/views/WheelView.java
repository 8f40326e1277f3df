/*
 * Vertical picker that shows visibleItems rows, with the current item between two lines. Row views
 * come from a WheelViewAdapter and sit in an off-screen LinearLayout, which buildItems refills
 * around currentItem. onMeasure sizes the rows, and onDraw paints that layout shifted by
 * scrollingOffset. Dragging steps currentItem one row at a time, release snaps to the nearest row,
 * and a short tap reports the tapped row to click listeners. Any change of item, adapter or data
 * goes through invalidateWheel, which rebuilds the rows and relays them out.
 */
package com.qualeria.culturalAnHui.customView.WheelView.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalAnHui.customView.WheelView.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直拖动切换当前项，松手对齐到最近一项，点击某项通知点击监听
 */
public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    /**
     * Tallest measured row, set in onMeasure. It is 0 until the first measure, and drawing and
     * touch handling are skipped while it is 0.
     */
    private int itemHeight = 0;
    /**
     * Pixels the rows are dragged past the resting position of the current item. A positive value
     * means dragged down, toward earlier items.
     */
    private int scrollingOffset = 0;
    private boolean isScrollingPerformed;
    /**
     * lastY is the previous move position, used for incremental scrolling; downY is the press
     * position, used to tell a tap from a drag.
     */
    private float lastY, downY;
    /**
     * Never attached to a window; it only measures, lays out and draws the row views onto this
     * view's canvas.
     */
    private final LinearLayout itemsLayout;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(Color.LTGRAY);
    }

    /**
     * Moves the observer from the old adapter to the new one, so only changes in the current
     * adapter trigger a rebuild.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel();
    }

    /**
     * 文字项的适配器，包装成 WheelViewAdapter
     */
    public void setAdapter(final WheelAdapter adapter) {
        // The wrapper's observer methods do nothing, so later changes in the text adapter show up
        // only when invalidateWheel is called. getEmptyItem returns null, so rows outside the data
        // become blank spacers.
        setViewAdapter(adapter == null ? null : new WheelViewAdapter() {
            public int getItemsCount() {
                return adapter.getItemsCount();
            }

            public View getItem(int index, View convertView, ViewGroup parent) {
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, 15, 0, 15);
                tv.setTextColor(Color.DKGRAY);
                tv.setText(adapter.getItem(index));
                return tv;
            }

            public View getEmptyItem(View convertView, ViewGroup parent) {
                return null;
            }

            public void registerDataSetObserver(DataSetObserver observer) {
            }

            public void unregisterDataSetObserver(DataSetObserver observer) {
            }
        });
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * With no adapter or no items, nothing happens. Otherwise the index is clamped to the data, so
     * 10 with 5 items becomes 4. Change listeners fire, and the rows are rebuilt, only when the
     * clamped index differs from the current one.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, currentItem);
            }
            invalidateWheel();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void invalidateWheel() {
        buildItems();
        requestLayout();
        invalidate();
    }

    /**
     * Builds visibleItems / 2 rows plus one extra on each side of the current item: 7 rows for
     * visibleItems 5, from currentItem - 3 to currentItem + 3. The extra row is ready to slide in
     * during a drag. Rows are created fresh each time, because null is passed as the recycled
     * view.
     */
    private void buildItems() {
        itemsLayout.removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        for (int i = currentItem - visibleItems / 2 - 1; i <= currentItem + visibleItems / 2 + 1; i++) {
            View v = i >= 0 && i < count ? viewAdapter.getItem(i, null, itemsLayout) : viewAdapter == null ? null : viewAdapter.getEmptyItem(null, itemsLayout);
            if (v == null) {
                v = new View(getContext());
                v.setMinimumHeight(itemHeight);
            }
            itemsLayout.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemsLayout.getChildCount() == 0) {
            buildItems();
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rows get the exact width and unlimited height, so each reports its natural height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = 0;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            itemHeight = Math.max(itemHeight, itemsLayout.getChildAt(i).getMeasuredHeight());
        }
        // The desired height is visibleItems rows, for example 5 * 40 = 200, and resolveSize fits
        // it to the parent's constraints.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemHeight == 0) {
            return;
        }
        canvas.save();
        // The current item is row visibleItems / 2 + 1 in the layout, and this shift puts its top
        // at the middle slot. With height 200, rows 40 high and visibleItems 5, the shift is 80 -
        // 3 * 40 = -40. That row, 120 down in the layout, is drawn at 80, between the lines at 80
        // and 120.
        canvas.translate(0, (getHeight() - itemHeight) / 2f - (visibleItems / 2 + 1) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        float top = (getHeight() - itemHeight) / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed while the view is disabled, has no adapter or is unmeasured,
        // so they are not passed on.
        if (!isEnabled() || viewAdapter == null || itemHeight == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                // Stops scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrollingPerformed) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                scroll((int) (event.getY() - lastY));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap is a release within a quarter row of the press point, 10 px for rows 40 px
                // high. A cancel never counts as a tap.
                boolean click = event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < itemHeight / 4f;
                if (isScrollingPerformed) {
                    // Snaps to the nearest row: an offset of 25 with rows 40 high rounds to 1 and
                    // moves up one item. The offset is then cleared.
                    setCurrentItem(currentItem - Math.round((float) scrollingOffset / itemHeight));
                    scrollingOffset = 0;
                    isScrollingPerformed = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                // Maps the release point to a row relative to the middle. With height 200 and rows
                // 40 high, y = 170 gives round(70 / 40) = 2, two items after the current one. Rows
                // outside the data report no click.
                int item = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                if (click && item >= 0 && item < viewAdapter.getItemsCount()) {
                    for (OnWheelClickedListener l : clickingListeners) {
                        l.onItemClicked(this, item);
                    }
                }
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Each whole row of offset moves currentItem by one and removes that row from the offset,
     * keeping the remainder. With rows 40 high, an offset that grows from 30 to 50 steps back one
     * item and leaves 10. Integer division truncates toward zero, so a step needs a full row in
     * either direction.
     */
    private void scroll(int delta) {
        scrollingOffset += delta;
        int shift = scrollingOffset / itemHeight;
        if (shift != 0) {
            int target = currentItem - shift;
            int count = viewAdapter.getItemsCount();
            int clamped = Math.max(0, Math.min(target, count - 1));
            scrollingOffset -= (currentItem - clamped) * itemHeight;
            setCurrentItem(clamped);
            // At either end of the data, the clamped target differs from the requested one and the
            // offset is reset, so the wheel cannot be dragged past the first or last item.
            if (clamped != target) {
                scrollingOffset = 0;
            }
        }
        invalidate();
    }
}
