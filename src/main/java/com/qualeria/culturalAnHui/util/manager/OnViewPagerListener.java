/*
 * Callbacks for ViewPagerLayoutManager: the first layout, a page leaving and a page settling.
 */
package com.qualeria.culturalAnHui.util.manager;

public interface OnViewPagerListener {

    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
