/*
 * Shows, for each ContentValues record, the string stored under the key "content" in a list row;
 * setDataChanged replaces the records and redraws. Rows get no click handling here.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;

import java.util.ArrayList;

/**
 * Rows of the stored search history, each showing its "content" value.
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ContentValues> list;

	public SearchHistoryAdapter(Context context, ArrayList<ContentValues> list) {
		this.context = context;
		this.list = list != null ? list : new ArrayList<ContentValues>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_text, null);
		}
		((TextView) convertView.findViewById(R.id.tv)).setText(list.get(position).getAsString("content"));
		return convertView;
	}

	public void setDataChanged(ArrayList<ContentValues> list) {
		// Null becomes an empty list, so getCount gives 0.
		this.list = list != null ? list : new ArrayList<ContentValues>();
		notifyDataSetChanged();
	}
}
