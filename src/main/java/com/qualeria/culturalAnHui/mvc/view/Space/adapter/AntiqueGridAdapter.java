/*
 * Feeds a grid with one cell per antique, showing its picture, sized through checkImgSizeUrl with
 * 300 by 300, and its name. The list can be swapped through setList, after which the caller must
 * redraw.
 */
package com.qualeria.culturalAnHui.mvc.view.Space.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.entity.AntiqueListBean;
import com.qualeria.culturalAnHui.util.BitmapUtils;

import java.util.ArrayList;

/**
 * Grid of a venue's antiques: picture and name.
 */
public class AntiqueGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AntiqueListBean.DataInfo> list;

	public AntiqueGridAdapter(Context context, ArrayList<AntiqueListBean.DataInfo> list) {
		this.context = context;
		// Goes through setList so a null list becomes empty and getCount never fails.
		setList(list);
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
		// Recycled cells are reused without a holder; both the image and the name are set again on
		// every call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_antique_grid, null);
		}
		AntiqueListBean.DataInfo info = list.get(position);
		MyApplication.imageLoader.displayImage(BitmapUtils.checkImgSizeUrl(info.getAntiqueImgUrl(), 300, 300),
				(ImageView) convertView.findViewById(R.id.iv), MyApplication.imgOptions);
		((TextView) convertView.findViewById(R.id.name_tv)).setText(info.getAntiqueName());
		return convertView;
	}

	/**
	 * Does not redraw; the caller calls notifyDataSetChanged.
	 */
	public void setList(ArrayList<AntiqueListBean.DataInfo> list) {
		// A null argument becomes a fresh empty list; a non-null list is kept by reference, so
		// later changes to it show after the next redraw.
		this.list = list != null ? list : new ArrayList<AntiqueListBean.DataInfo>();
	}
}
