/*
 * Shows name/value pairs as two-text rows in a list. The adapter keeps the given list by reference
 * and replaces null with an empty list, so getCount returns 0.
 */
package com.qualeria.culturalAnHui.mvc.view.User.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.entity.NameValuePair;

import java.util.ArrayList;

/**
 * Label / value rows of an order.
 */
public class OrderDetailAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NameValuePair> list;

	public OrderDetailAdapter(Context context, ArrayList<NameValuePair> list) {
		this.context = context;
		this.list = list != null ? list : new ArrayList<NameValuePair>();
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
		// Positions double as ids, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and both texts are overwritten on every call, so no
		// stale values remain.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_order_detail, null);
		}
		NameValuePair pair = list.get(position);
		((TextView) convertView.findViewById(R.id.name_tv)).setText(pair.getName());
		((TextView) convertView.findViewById(R.id.value_tv)).setText(pair.getValue());
		return convertView;
	}
}
