package com.qualeria.culturalAnHui.mvc.view.User.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qualeria.culturalAnHui.mvc.view.Main.adapter.TagAdapter;

import java.util.ArrayList;

/**
 * Tab titles with custom tab views: the selected tab's title is drawn bold and in the brand colour.
 */
public class MyOrderTagAdapter extends TagAdapter {

	public MyOrderTagAdapter(FragmentManager fm, ArrayList<String> list, Context context) {
		super(fm, list, context);
	}

	/**
	 * Reuses oldView when there is one; textSize is in sp.
	 */
	public View getTabView(View oldView, int index, int textSize, boolean selected) {
		// Any oldView that is not a TextView, null included, is replaced by a new one.
		TextView tv = oldView instanceof TextView ? (TextView) oldView : new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(list.get(index));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tv.setTextColor(selected ? 0xFFA33327 : 0xFF666666);
		// Set in both states, so a reused view loses the bold when it is deselected.
		tv.getPaint().setFakeBoldText(selected);
		return tv;
	}
}
