package com.qualeria.culturalAnHui.customView.WheelView.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views and observer registration to a wheel view.
 */
public interface WheelViewAdapter {

	/**
	 * Returns count of items
	 * @return the count of wheel items
	 */
    public int getItemsCount();

    /**
    * Returns view for specified item
    * @param index the item index
    * @param convertView the old view to reuse if possible
    * @param parent the parent that this view will eventually be attached to
     * @return the wheel item view
    */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
    * Returns view for empty item
    * @param convertView the old view to reuse if possible
    * @param parent the parent that this view will eventually be attached to
     * @return the empty wheel item view
    */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
    * Registers an observer that is called when changes happen to the data used by this adapter.
    * @param observer the object that gets notified when the data set changes.
    */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
    * Unregisters an observer that is called when changes happen to the data used by this adapter.
    * @param observer the object to unregister.
    */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
