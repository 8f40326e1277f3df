/*
 * Binds HomeContentBean entries to a list of at most three rows, each with a cover image, two
 * title lines and a tag marking the entry as an activity or a news item. A null list passed to the
 * constructor or to setDataChange is replaced by an empty one. setDataChange refreshes the view
 * after swapping the list.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.entity.HomeContentBean;
import com.qualeria.culturalAnHui.util.BitmapUtils;

import java.util.ArrayList;

public class HomeContentAdapter extends BaseAdapter {
	ArrayList<HomeContentBean> list;
	LayoutInflater inflater;
	Context context;

	public HomeContentAdapter(Context context, ArrayList<HomeContentBean> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<HomeContentBean>();
		}
	}

	@Override
	public int getCount() {
		// show at most three entries
		return list.size()>3?3:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private RelativeLayout mContentListImgrl;
	private ImageView mContentListIv;
	private RelativeLayout mContentListImgnumRl;
	private TextView mContentListImgnumTv;
	private TextView mContentListTitleTv;
	private TextView mContentListTitleTv2;
	private TextView mContentListTagTv;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row is built
		// from scratch. The member fields below are overwritten on each call and afterwards hold
		// the views of the last row bound.
		convertView = inflater.inflate(R.layout.item_home_content, null);
		HomeContentBean bean = list.get(position);
		mContentListImgrl = (RelativeLayout) convertView.findViewById(R.id.content_list_imgrl);
		mContentListIv = (ImageView) convertView.findViewById(R.id.content_list_iv);
		mContentListImgnumRl = (RelativeLayout) convertView.findViewById(R.id.content_list_imgnum_rl);
		mContentListImgnumTv = (TextView) convertView.findViewById(R.id.content_list_imgnum_tv);
		mContentListTitleTv = (TextView) convertView.findViewById(R.id.content_list_title_tv);
		mContentListTitleTv2 = (TextView) convertView.findViewById(R.id.content_list_title_tv2);
		mContentListTagTv = (TextView) convertView.findViewById(R.id.content_list_tag_tv);

		MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(bean.getContentCoverImg()), mContentListIv, MyApplication.imgOptions);
		// Concatenating with "" turns a null title into the text "null" instead of throwing.
		mContentListTitleTv.setText("" + bean.getContentTitle());
		mContentListTitleTv2.setText("" + bean.getContentSecondTitle());
		String type = bean.getEntityType();
		// Only entity type "1" is labelled as an activity; every other value, including null, is
		// labelled as news.
		if ("1".equals(type)) {
			mContentListTagTv.setText("活动");
		} else {
			mContentListTagTv.setText("资讯");
		}

		return convertView;
	}

	public void setDataChange(ArrayList<HomeContentBean> list) {
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<HomeContentBean>();
		}
		super.notifyDataSetChanged();
	}
}
