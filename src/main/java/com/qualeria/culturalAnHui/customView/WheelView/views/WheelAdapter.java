/*
 * Text source for a wheel: an item string by position, the item count and a maximum length.
 */
package com.qualeria.culturalAnHui.customView.WheelView.views;

public interface WheelAdapter {
    public String getItem(int position);
    public int getItemsCount();
    public int getMaximumLength();
}
