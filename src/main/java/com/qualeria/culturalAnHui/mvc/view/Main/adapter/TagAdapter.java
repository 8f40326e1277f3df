/*
 * Each title string becomes one page whose title getPageTitle returns. getItem hands back a blank
 * Fragment because only the titles are read.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Feeds tab titles to a TabLayout through a ViewPager that is never shown, so its pages are
 * never built.
 */
public class TagAdapter extends FragmentStatePagerAdapter {

	/**
	 * Protected so subclasses can read the titles.
	 */
	protected ArrayList<String> list;
	protected Context context;

	public TagAdapter(FragmentManager fm, ArrayList<String> list, Context context) {
		super(fm);
		this.context = context;
		this.list = list != null ? list : new ArrayList<String>();
	}

	@Override
	public Fragment getItem(int position) {
		return new Fragment();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
		// after setDataChanged the tab count and titles follow the new list.
		return POSITION_NONE;
	}

	public void setDataChanged(ArrayList<String> list) {
		this.list = list != null ? list : new ArrayList<String>();
		notifyDataSetChanged();
	}
}
