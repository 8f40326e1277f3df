/*
 * Binds a list of collected venues to list rows, each showing a sized venue image, the name and
 * the address. The list passed in is kept by reference, and setDataChanged swaps it and redraws
 * the list. A null list becomes an empty one in both places, so getCount returns 0.
 */
package com.qualeria.culturalAnHui.mvc.view.User.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.entity.CollectSpaceListBean;
import com.qualeria.culturalAnHui.util.BitmapUtils;

import java.util.ArrayList;

/**
 * Rows of my collected venues.
 */
public class MyCollectSpaceListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CollectSpaceListBean.DataInfo> list;

	public MyCollectSpaceListAdapter(Context context, ArrayList<CollectSpaceListBean.DataInfo> list) {
		this.context = context;
		this.list = list != null ? list : new ArrayList<CollectSpaceListBean.DataInfo>();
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
		// A row is inflated only when the list view offers no recycled view, and views are looked
		// up by id on every call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_collect_list, null);
		}
		CollectSpaceListBean.DataInfo info = list.get(position);
		MyApplication.imageLoader.displayImage(BitmapUtils.checkImgSizeUrl(info.getVenueIconUrl(), 300, 200),
				(ImageView) convertView.findViewById(R.id.iv), MyApplication.imgOptions);
		((TextView) convertView.findViewById(R.id.name_tv)).setText(info.getVenueName());
		((TextView) convertView.findViewById(R.id.address_tv)).setText(info.getVenueAddress());
		// This is set on every bind, so recycled rows stay hidden too.
		convertView.findViewById(R.id.time_tv).setVisibility(View.GONE);
		return convertView;
	}

	public void setDataChanged(ArrayList<CollectSpaceListBean.DataInfo> list) {
		this.list = list != null ? list : new ArrayList<CollectSpaceListBean.DataInfo>();
		notifyDataSetChanged();
	}
}
