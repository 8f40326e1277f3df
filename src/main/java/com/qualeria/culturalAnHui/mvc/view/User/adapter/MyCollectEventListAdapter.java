/*
 * Lists the events the user collected, each with its picture, name, address and a start-to-end day
 * range cut from the time strings. setDataChanged swaps the list and redraws.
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
import com.qualeria.culturalAnHui.entity.CollectEventListBean;
import com.qualeria.culturalAnHui.util.BitmapUtils;

import java.util.ArrayList;

/**
 * Rows of my collected events.
 */
public class MyCollectEventListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CollectEventListBean.DataInfo> list;

	public MyCollectEventListAdapter(Context context, ArrayList<CollectEventListBean.DataInfo> list) {
		this.context = context;
		// A null list becomes empty.
		this.list = list != null ? list : new ArrayList<CollectEventListBean.DataInfo>();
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
			convertView = View.inflate(context, R.layout.item_collect_list, null);
		}
		CollectEventListBean.DataInfo info = list.get(position);
		MyApplication.imageLoader.displayImage(BitmapUtils.checkImgSizeUrl(info.getActivityIconUrl(), 300, 200),
				(ImageView) convertView.findViewById(R.id.iv), MyApplication.imgOptions);
		((TextView) convertView.findViewById(R.id.name_tv)).setText(info.getActivityName());
		((TextView) convertView.findViewById(R.id.address_tv)).setText(info.getActivityAddress());
		TextView timeTv = (TextView) convertView.findViewById(R.id.time_tv);
		// The time view is made visible on every bind.
		timeTv.setVisibility(View.VISIBLE);
		// Example: start and end times shaped "YYYY-MM-DD hh:mm" read "YYYY.MM.DD - YYYY.MM.DD".
		timeTv.setText(day(info.getActivityStartTime()) + " - " + day(info.getActivityEndTime()));
		return convertView;
	}

	/**
	 * Keeps only the first 10 characters and turns every "-" into "."; replaceAll takes a regex,
	 * and "-" matches itself. A null or shorter string gives "", so a row can show " - " alone.
	 */
	private static String day(String time) {
		return time != null && time.length() >= 10 ? time.substring(0, 10).replaceAll("-", ".") : "";
	}

	public void setDataChanged(ArrayList<CollectEventListBean.DataInfo> list) {
		// Keeps the new list by reference and redraws at once.
		this.list = list != null ? list : new ArrayList<CollectEventListBean.DataInfo>();
		notifyDataSetChanged();
	}
}
