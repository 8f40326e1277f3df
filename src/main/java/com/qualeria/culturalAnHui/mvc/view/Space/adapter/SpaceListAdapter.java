/*
 * Adapts venue rows into a ListView, optionally preceded by a filter bar that mirrors the tab's
 * own filter texts. offset() is the single rule for shifting between list positions and venue
 * indexes; getCount, getItem, getItemId, getItemViewType and getView all go through it. The bar's
 * views are built once in the constructor and returned as they are whenever the header slot is
 * drawn. setVisible, setGone and setPopValue change the bar from outside, and the tab writes count
 * replies back to rows through the tags set here.
 */
package com.qualeria.culturalAnHui.mvc.view.Space.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.SpaceListBean;
import com.qualeria.culturalAnHui.mvc.view.Space.fragment.SpaceFragment;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.MyUtil;

import java.util.ArrayList;

/**
 * Venue rows. Inside the venues tab the first row is the filter bar shown while the list header
 * is on screen (its taps go to the tab), each row asks once for its room and online-activity
 * counts (tag = model TAG + index, the count views tagged index_r / index_a), and a row tap asks
 * the tab for the venue detail. Elsewhere the host's item listener handles taps, the item id
 * being the index into the venues.
 */
public class SpaceListAdapter extends BaseAdapter {

	private BaseMvcActivity context;
	private SpaceFragment fragment;
	private ArrayList<SpaceListBean.DataInfo> list;
	private View barView;
	private LinearLayout barLl;
	private TextView areasTv, hotTv, selectTv;
	/**
	 * Image view of the last tapped row; it is public and set just before the detail request, for
	 * the tab to read.
	 */
	public ImageView iv;

	public SpaceListAdapter(BaseMvcActivity context, ArrayList<SpaceListBean.DataInfo> list, SpaceFragment fragment) {
		this.context = context;
		this.fragment = fragment;
		this.list = list != null ? list : new ArrayList<SpaceListBean.DataInfo>();
		if (fragment != null) {
			barView = View.inflate(context, R.layout.item_space_select_bar, null);
			barLl = (LinearLayout) barView.findViewById(R.id.select_ll);
			areasTv = (TextView) barView.findViewById(R.id.areas_tv);
			hotTv = (TextView) barView.findViewById(R.id.hot_tv);
			selectTv = (TextView) barView.findViewById(R.id.select_tv);
			areasTv.setOnClickListener(fragment);
			hotTv.setOnClickListener(fragment);
			selectTv.setOnClickListener(fragment);
		}
	}

	/**
	 * There is one header slot only when a fragment is given and there is at least one venue, so
	 * an empty venue list shows no bar.
	 */
	private int offset() {
		return fragment != null && list.size() > 0 ? 1 : 0;
	}

	@Override
	public int getCount() {
		// Example: with a fragment and 5 venues the count is 6 and position 3 is venue 2; without
		// a fragment position 3 is venue 3.
		return list.size() + offset();
	}

	@Override
	public Object getItem(int position) {
		return position < offset() ? null : list.get(position - offset());
	}

	@Override
	public long getItemId(int position) {
		// The bar's id is -1, so an item listener can reject it by its negative id.
		return position - offset();
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep the bar apart, so barView is never handed to a venue row as
		// convertView and the holder cast below always finds a ViewHolder.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < offset() ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < offset()) {
			// Copies the tab's current filter texts on every draw, keeping the bar in step with
			// them.
			areasTv.setText(fragment.areas_tv.getText());
			hotTv.setText(fragment.hot_tv.getText());
			selectTv.setText(fragment.select_tv.getText());
			return barView;
		}
		final int index = position - offset();
		final SpaceListBean.DataInfo info = list.get(index);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_space_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyApplication.imageLoader.displayImage(BitmapUtils.checkImgSizeUrl(info.getVenueIconUrl(), 300, 200), holder.iv, MyApplication.imgOptions);
		holder.nameTv.setText(info.getVenueName());
		holder.addressTv.setText(info.getVenueAddress());
		holder.reserveTv.setVisibility("2".equals(info.getVenueIsReserve()) ? View.VISIBLE : View.GONE);
		holder.roomTv.setTag(index + "_r");
		holder.activityTv.setTag(index + "_a");
		// Both count views are hidden first so a recycled row never shows the previous venue's
		// counts; showNum makes them visible again only for a non-zero count.
		holder.roomTv.setVisibility(View.GONE);
		holder.activityTv.setVisibility(View.GONE);
		if (fragment != null) {
			if (info.isHasloadNum()) {
				showNum(holder.roomTv, info.getRoomNum(), "个活动室");
				showNum(holder.activityTv, info.getActivityNum(), "个在线活动");
			} else {
				// The request is sent with TAG + index so the tab can tell which row a reply
				// belongs to; isHasloadNum is the only guard on sending it.
				fragment.requestNetWorkData(fragment.roomActivityNumModel.post(info.getVenueId()), fragment.roomActivityNumModel.TAG + index);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iv = holder.iv;
					String userId = MyApplication.sharepref.getString("userid", "");
					fragment.requestNetWorkData(fragment.spaceDetailModel.post(info.getVenueId(), userId), fragment.spaceDetailModel.TAG);
				}
			});
		}
		return convertView;
	}

	/**
	 * Leaves the view hidden for a null, empty or "0" count. For example, num "3" with "个活动室"
	 * shows "3个活动室", passed to checkTextColor with the yellow color and a 12dp size converted to
	 * pixels.
	 */
	private void showNum(TextView tv, String num, String unit) {
		if (MyUtil.isNotEmpty(num) && !"0".equals(num)) {
			tv.setVisibility(View.VISIBLE);
			int size = BitmapUtils.dip2px(context, 12);
			MyUtil.checkTextColor(tv, num + unit, context.getResources().getColor(R.color.google_yellow), size, size);
		}
	}

	/**
	 * Unlike a plain list swap, this redraws at once; a null list becomes empty.
	 */
	public void setDataChange(ArrayList<SpaceListBean.DataInfo> list) {
		this.list = list != null ? list : new ArrayList<SpaceListBean.DataInfo>();
		notifyDataSetChanged();
	}

	/**
	 * Shows the in-list filter bar and makes it the tab's popup anchor.
	 */
	public void setVisible() {
		if (barLl != null) {
			barLl.setVisibility(View.VISIBLE);
			// showPopLL is only set here and is not cleared by setGone.
			fragment.showPopLL = barLl;
		}
	}

	/**
	 * Without a fragment barLl is null, and both setVisible and setGone do nothing.
	 */
	public void setGone() {
		if (barLl != null) {
			barLl.setVisibility(View.GONE);
		}
	}

	/**
	 * which: 1 area, 2 popularity, 3 bookable.
	 */
	public void setPopValue(int which, String text) {
		// Any value other than 1 or 2 picks the bookable text; with no fragment the views are null
		// and the call is ignored.
		TextView tv = which == 1 ? areasTv : which == 2 ? hotTv : selectTv;
		if (tv != null) {
			tv.setText(text);
		}
	}

	private class ViewHolder {
		ImageView iv;
		TextView nameTv, addressTv, reserveTv, roomTv, activityTv;

		ViewHolder(View view) {
			iv = (ImageView) view.findViewById(R.id.space_iv);
			nameTv = (TextView) view.findViewById(R.id.name_tv);
			addressTv = (TextView) view.findViewById(R.id.address_tv);
			reserveTv = (TextView) view.findViewById(R.id.reserve_tv);
			roomTv = (TextView) view.findViewById(R.id.room_tv);
			activityTv = (TextView) view.findViewById(R.id.activity_tv);
		}
	}
}
