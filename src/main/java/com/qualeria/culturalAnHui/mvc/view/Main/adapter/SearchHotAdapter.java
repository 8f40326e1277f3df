/*
 * Puts each hot word into the text view of a grid cell; setDataChange swaps the words and redraws.
 * Cells get no listener here.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;

import java.util.ArrayList;

/**
 * Grid of hot search words.
 */
public class SearchHotAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list;

	public SearchHotAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		// Null input yields an empty grid instead of an exception.
		this.list = list != null ? list : new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_grid_text, null);
		}
		((TextView) convertView.findViewById(R.id.tv)).setText(list.get(position));
		return convertView;
	}

	public void setDataChange(ArrayList<String> list) {
		// Same null rule as the constructor; the grid redraws after the swap.
		this.list = list != null ? list : new ArrayList<String>();
		notifyDataSetChanged();
	}
}
