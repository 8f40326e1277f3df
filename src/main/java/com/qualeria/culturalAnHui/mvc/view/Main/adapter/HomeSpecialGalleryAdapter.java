/*
 * Binds each banner entry's image, requested at 300 by 300 through checkImgSizeUrl, and its title
 * into a card of a RecyclerView. Binding stores the position and holder as tags on the item view.
 * The single adapter-wide click handler reads them back and passes them to whatever listener
 * setOnItemClickListener installed. notifyDataChanged replaces the list only when it is given a
 * non-null one.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.entity.HomeBannerBean;
import com.qualeria.culturalAnHui.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the home special gallery (banner slot C); one click listener serves
 * all items and reads the position and holder from view tags.
 */
public class HomeSpecialGalleryAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	LayoutInflater inflater;
	/**
	 * Starts empty; the constructor always reassigns it, falling back to a new empty list for null
	 * input.
	 */
	List<HomeBannerBean.DataInfo> list = new ArrayList<>();

	public HomeSpecialGalleryAdapter(Context context, List<HomeBannerBean.DataInfo> list) {
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<HomeBannerBean.DataInfo>();
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.item_home_special_gv, parent, false);
		MyViewHolder holder = new MyViewHolder(v);
		// One handler serves all items. It can't capture a position here because the same holder
		// is bound to different positions over time.
		v.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		MyViewHolder holder1 = (MyViewHolder) holder;
		HomeBannerBean.DataInfo bean = list.get(position);
		// The tags are rewritten on every bind, so a recycled view reports its current position
		// and holder, not stale ones.
		holder.itemView.setTag(R.id.tag_first, position);
		holder.itemView.setTag(R.id.tag_second, holder1);
		MyApplication.imageLoader.displayImage(BitmapUtils.checkImgSizeUrl(bean.getAdvertImgUrl(), 300, 300), holder1.mainIv, MyApplication.imgOptions);
		holder1.nameTv.setText(bean.getAdvertTitle());
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView mainIv;
		TextView nameTv;

		public MyViewHolder(View itemView) {
			super(itemView);
			mainIv = (ImageView) itemView.findViewById(R.id.main_iv);
			nameTv = (TextView) itemView.findViewById(R.id.name_tv);
		}
	}

	@Override
	public void onClick(View view) {
		// With no listener set, clicks do nothing.
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(view, (int) view.getTag(R.id.tag_first), (MyViewHolder) view.getTag(R.id.tag_second));
		}
	}

	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int position, MyViewHolder holder);
	}

	private OnRecyclerViewItemClickListener mOnItemClickListener;

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public void notifyDataChanged(ArrayList<HomeBannerBean.DataInfo> listdata) {
		// A null argument is ignored and the current items stay; an empty list clears the gallery.
		if (listdata != null) {
			list = listdata;
			notifyDataSetChanged();
		}
	}
}
