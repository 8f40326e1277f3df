/*
 * Binds HomeContentBean entries into a RecyclerView as cards showing a cover image, title, shop
 * name, like count, type label and play icon. Taps are reported through an
 * OnRecyclerViewItemClickListener. The adapter is itself the click listener of every card:
 * onBindViewHolder stores the position and holder in the card's tags, and onClick reads them back
 * and forwards them. notifyDataChanged swaps in a new list and refreshes.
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
import com.qualeria.culturalAnHui.entity.HomeContentBean;
import com.qualeria.culturalAnHui.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeContentGalleryAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	LayoutInflater inflater;
	List<HomeContentBean> list = new ArrayList<>();

	public HomeContentGalleryAdapter(Context context, List<HomeContentBean> list) {
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<HomeContentBean>();
		}
		inflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.item_home_content_gv, null);
		MyViewHolder holder = new MyViewHolder(v);
		// A single listener, this adapter, serves every card; the tapped card is told apart only
		// by the tags set in onBindViewHolder.
		v.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		MyViewHolder holder1 = (MyViewHolder) holder;
		HomeContentBean bean = list.get(position);

		// The tags are rewritten on every bind, so a recycled card reports its current position
		// and holder rather than those of the item it showed before.
		holder.itemView.setTag(R.id.tag_first, position);
		holder.itemView.setTag(R.id.tag_second, holder1);
		String urlPath = "";
		// Type "3" requests a 670-wide image with -1 as the height argument; all other types
		// request 300 by 300.
		if ("3".equals(bean.getEntityType())) {
			urlPath = BitmapUtils.checkImgSizeUrl(bean.getContentCoverImg(), 670, -1);
		} else {
			urlPath = BitmapUtils.checkImgSizeUrl(bean.getContentCoverImg(), 300, 300);
		}
		MyApplication.imageLoader.displayImage(urlPath, holder1.mainIv, MyApplication.imgOptions);
		holder1.nameTv.setText(bean.getContentTitle());
		holder1.venueTv.setText(" | " + bean.getShopName());
		holder1.lookTv.setText(bean.getLikeSum());
		holder1.lookIv.setImageResource(R.mipmap.li_love_2x);
		holder1.playIv.setVisibility(View.GONE);
		// Type "1" is labelled activity, "2" news and "3" live culture; any other value, including
		// null, is labelled art appreciation.
		if ("1".equals(bean.getEntityType())) {
			holder1.typeTv.setText("活动");
		} else if ("2".equals(bean.getEntityType())) {
			holder1.typeTv.setText("资讯");
		} else if ("3".equals(bean.getEntityType())) {
			holder1.typeTv.setText("文化直播");
			// playIv is hidden above for every item, so only these types show the play icon.
			holder1.playIv.setVisibility(View.VISIBLE);
		} else {
			holder1.typeTv.setText("艺术鉴赏");
			holder1.playIv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView mainIv, lookIv, playIv;
		TextView nameTv, venueTv, typeTv, lookTv;

		public MyViewHolder(View itemView) {
			super(itemView);

			mainIv = (ImageView) itemView.findViewById(R.id.main_iv);
			playIv = (ImageView) itemView.findViewById(R.id.play_iv);
			lookIv = (ImageView) itemView.findViewById(R.id.look_iv);
			nameTv = (TextView) itemView.findViewById(R.id.name_tv);
			venueTv = (TextView) itemView.findViewById(R.id.venue_tv);
			typeTv = (TextView) itemView.findViewById(R.id.type_tv);
			lookTv = (TextView) itemView.findViewById(R.id.look_tv);
		}

	}

	@Override
	public void onClick(View view) {
		// Taps are ignored while no listener is set. The position tag is stored as an Integer and
		// unboxed to int here.
		if (mOnItemClickListener != null) {
			// 注意这里使用getTag方法获取数据
			mOnItemClickListener.onItemClick(view, (int) view.getTag(R.id.tag_first), (MyViewHolder) view.getTag(R.id.tag_second));
		}
	}

	/************* 点击事件回调接口 ****************/

	// 声明自定义的监听接口
	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, int position, MyViewHolder holder);
	}

	// 定义监听接口变量
	private OnRecyclerViewItemClickListener mOnItemClickListener;

	// 提供set方法
	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * Unlike the constructor, this method ignores a null list: the old list stays and no refresh
	 * is sent.
	 */
	public void notifyDataChanged(ArrayList<HomeContentBean> listdata) {
		if (listdata != null) {
			list = listdata;
			notifyDataSetChanged();
		}
	}
}
