/*
 * Callback that reports which item index of a wheel view was clicked.
 */
package com.qualeria.culturalAnHui.customView.WheelView.views;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel,int itemIndex);
}
