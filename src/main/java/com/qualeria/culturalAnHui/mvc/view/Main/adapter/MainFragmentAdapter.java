package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualeria.culturalAnHui.base.BaseFragment;

import java.util.ArrayList;

/**
 * Pages of the home screen: one tab fragment per page, in the order they were added.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

	private ArrayList<BaseFragment> fragments;

	public MainFragmentAdapter(FragmentManager fm, Context context, ArrayList<BaseFragment> fragments) {
		super(fm);
		// The list is held by reference, so page order is the list's order. Position 0 is the
		// first fragment added.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter keeps created fragments in the manager, so this is asked only once
		// per position. The same instance is returned each time.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
