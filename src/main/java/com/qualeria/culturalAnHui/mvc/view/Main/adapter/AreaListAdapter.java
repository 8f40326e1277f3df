/*
 * Shows each entry's place name in one text view, choosing a list-row or grid-cell layout from the
 * type given at construction; setDataChange swaps in a new list and redraws.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.entity.AreaListBean;

import java.util.ArrayList;

/**
 * Place names of one level: type 1 as list rows, types 2 and 3 as grid cells.
 */
public class AreaListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AreaListBean.DataInfo> list;
	private int type;

	public AreaListAdapter(Context context, ArrayList<AreaListBean.DataInfo> list, int type) {
		this.context = context;
		this.type = type;
		this.list = list != null ? list : new ArrayList<AreaListBean.DataInfo>();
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
			// The layout is chosen only when a view is first inflated. This works because type is
			// fixed per adapter, so every recycled view already has the right layout. Any type
			// other than 1 gets the grid layout.
			convertView = View.inflate(context, type == 1 ? R.layout.item_list_text : R.layout.item_grid_text, null);
		}
		((TextView) convertView.findViewById(R.id.tv)).setText(list.get(position).getPlaceName());
		return convertView;
	}

	public void setDataChange(ArrayList<AreaListBean.DataInfo> list) {
		// Null becomes an empty list, which clears the view instead of failing.
		this.list = list != null ? list : new ArrayList<AreaListBean.DataInfo>();
		notifyDataSetChanged();
	}
}
