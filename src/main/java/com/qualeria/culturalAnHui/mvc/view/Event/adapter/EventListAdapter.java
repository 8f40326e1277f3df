/*
 * List adapter that mixes banner rows in with event rows and, when built with an EventFragment,
 * puts a sub-tag grid row first. row() maps each position to one of three kinds, and getCount,
 * getItem, getItemId, getItemViewType and getView all go through it, so they agree on the layout.
 * setDataChange swaps the lists and, in fragment mode, sends the sub-tag request the first time
 * data arrives after a clear. Event rows bind image and texts, show a collect button in calendar
 * mode, and in fragment mode request the detail through the fragment.
 */
package com.qualeria.culturalAnHui.mvc.view.Event.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.API.JumpMethod;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.CustomGridView;
import com.qualeria.culturalAnHui.entity.BannerEventBean;
import com.qualeria.culturalAnHui.entity.EventListBean;
import com.qualeria.culturalAnHui.mvc.model.Event.CollectCancelModel;
import com.qualeria.culturalAnHui.mvc.model.Event.CollectModel;
import com.qualeria.culturalAnHui.mvc.view.Event.fragment.EventFragment;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.MyUtil;

import java.util.ArrayList;

/**
 * Event rows with banner rows mixed in (one after every fifth event, the rest at the end). Inside
 * the events tab the first row holds the sub-tag grid and a row tap asks the tab for the detail;
 * elsewhere the host's item listener handles taps, the item id being the index into the events.
 * In calendar mode each row has a collect / uncollect button.
 */
public class EventListAdapter extends BaseAdapter {

	private BaseMvcActivity context;
	private EventFragment fragment;
	private ArrayList<EventListBean.DataInfo> list;
	private ArrayList<BannerEventBean.DataInfo.BannerInfo> banners;
	/**
	 * Makes the sub-tag request go out once per filled list. It is reset when setDataChange gets a
	 * null event list.
	 */
	private boolean subTagRequested;

	/**
	 * Public and set only in fragment mode; null otherwise, as is gv.
	 */
	public View gvRl;
	public CustomGridView gv;
	/**
	 * The image view of the last tapped event row, set in the row click before the detail request.
	 */
	public ImageView iv;
	/**
	 * Read in getView. After changing it, call notifyDataSetChanged so the rows are bound again.
	 */
	public boolean isCalendar = false;

	/**
	 * Inflated once in the constructor and returned for the first row on every call, whatever
	 * convertView is.
	 */
	private View subTagView;

	public EventListAdapter(BaseMvcActivity context, ArrayList<EventListBean.DataInfo> list,
							ArrayList<BannerEventBean.DataInfo.BannerInfo> banners, EventFragment fragment) {
		this.context = context;
		this.fragment = fragment;
		// A null fragment means no sub-tag row, no sub-tag request and no row click listener.
		if (fragment != null) {
			subTagView = View.inflate(context, R.layout.item_event_subtag, null);
			gvRl = subTagView.findViewById(R.id.gv_rl);
			gv = (CustomGridView) subTagView.findViewById(R.id.gv);
		}
		// The constructor does not request sub-tags; only setDataChange does.
		setList(list, banners);
	}

	private void setList(ArrayList<EventListBean.DataInfo> list, ArrayList<BannerEventBean.DataInfo.BannerInfo> banners) {
		// Null lists become empty ones, so the counts and row() never see null.
		this.list = list != null ? list : new ArrayList<EventListBean.DataInfo>();
		this.banners = banners != null ? banners : new ArrayList<BannerEventBean.DataInfo.BannerInfo>();
	}

	/**
	 * The row at position: the sub-tag view, an Integer index into the events, or a banner.
	 */
	private Object row(int position) {
		if (fragment != null) {
			if (position == 0) {
				return subTagView;
			}
			position--;
		}
		// k groups of five events plus one banner, limited by the number of banners; with fewer
		// than five events k is 0. Without the sub-tag row, with 12 events and 3 banners: k =
		// min(3, 2) = 2. Positions 0-4 are events 0-4, 5 is banner 0, 6-10 are events 5-9 and 11
		// is banner 1.
		int k = Math.min(banners.size(), list.size() / 5);
		if (position < k * 6) {
			return position % 6 < 5 ? (Object) (position / 6 * 5 + position % 6) : banners.get(position / 6);
		}
		// After the groups come the leftover events, then the leftover banners. Continuing the
		// example, rest = 2, so positions 12 and 13 are events 10 and 11, and 14 is banner 2.
		// getCount gives 15.
		position -= k * 6;
		int rest = list.size() - k * 5;
		return position < rest ? (Object) (k * 5 + position) : banners.get(k + position - rest);
	}

	/**
	 * null for either list clears it. In the events tab the sub-tags are asked for again once a
	 * cleared list is filled.
	 */
	public void setDataChange(ArrayList<EventListBean.DataInfo> list, ArrayList<BannerEventBean.DataInfo.BannerInfo> banners) {
		setList(list, banners);
		if (fragment != null) {
			// This checks the argument, so null means a clear. The next non-null list sends the
			// sub-tag request once through the fragment's model.
			if (list == null) {
				subTagRequested = false;
			} else if (!subTagRequested) {
				subTagRequested = true;
				fragment.requestNetWorkData(fragment.eventSubTagModel.post(), fragment.eventSubTagModel.TAG);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra row in fragment mode, so position 0 is never an event there.
		return (fragment != null ? 1 : 0) + list.size() + banners.size();
	}

	@Override
	public Object getItem(int position) {
		Object row = row(position);
		// Events are returned as their DataInfo; the other rows as the banner or the sub-tag View
		// itself.
		return row instanceof Integer ? list.get((Integer) row) : row;
	}

	@Override
	public long getItemId(int position) {
		Object row = row(position);
		// For events this is the index into list, not the position; banner and sub-tag rows give
		// -1.
		return row instanceof Integer ? (Integer) row : -1;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is an event, 1 a banner, 2 the sub-tag row. Separate types keep a recycled view
		// from being handed to a row of another kind.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Object row = row(position);
		return row instanceof Integer ? 0 : row instanceof BannerEventBean.DataInfo.BannerInfo ? 1 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object row = row(position);
		if (row instanceof BannerEventBean.DataInfo.BannerInfo) {
			return getBannerView((BannerEventBean.DataInfo.BannerInfo) row, convertView);
		}
		if (!(row instanceof Integer)) {
			// Whatever is left is the sub-tag row; the shared view is returned and convertView is
			// ignored.
			return subTagView;
		}
		final EventListBean.DataInfo info = list.get((Integer) row);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_event_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is requested at 300 by 200, and banners at 750 by 250.
		MyApplication.imageLoader.displayImage(BitmapUtils.checkImgSizeUrl(info.getActivityIconUrl(), 300, 200), holder.iv, MyApplication.imgOptions);
		holder.nameTv.setText(info.getActivityName());
		// The location name is used when it is not empty; otherwise the address.
		holder.addressTv.setText(MyUtil.isNotEmpty(info.getActivityLocationName()) ? info.getActivityLocationName() : info.getActivityAddress());
		String start = monthDay(info.getActivityStartTime());
		String end = monthDay(info.getActivityEndTime());
		// When the end differs from the start the two are joined as "MM.dd-MM.dd". An empty end,
		// or one equal to the start, shows the start alone.
		holder.timeTv.setText(end.length() > 0 && !end.equals(start) ? start + "-" + end : start);
		holder.tagTv.setText(MyUtil.isNotEmpty(info.getTagName()) ? info.getTagName() : "");
		if ("1".equals(info.getActivityIsFree())) {
			holder.priceTv.setText("免费");
		} else {
			holder.priceTv.setText(MyUtil.isNotEmpty(info.getActivityPrice()) ? info.getActivityPrice() + "元" : "");
		}
		// The remaining count is shown only when activityIsReservation is "2" and the count is not
		// empty.
		if ("2".equals(info.getActivityIsReservation()) && MyUtil.isNotEmpty(info.getActivityAbleCount())) {
			holder.countTv.setVisibility(View.VISIBLE);
			holder.countTv.setText("可预订 余" + info.getActivityAbleCount());
		} else {
			holder.countTv.setVisibility(View.GONE);
		}
		// Each branch sets visibility and the listener explicitly, because a recycled row keeps
		// whatever an earlier event set.
		if (isCalendar) {
			holder.collectIv.setVisibility(View.VISIBLE);
			// collected is captured when the row is bound. The request sent on tap follows the
			// drawn state, and the icon does not change on tap by itself.
			final boolean collected = "1".equals(info.getActivityIsCollect());
			holder.collectIv.setImageResource(collected ? R.mipmap.icon_like_s : R.mipmap.icon_like_n);
			holder.collectIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the "userid" preference, which is empty when absent. The request is
					// sent through the host activity with the model's TAG.
					String userId = MyApplication.sharepref.getString("userid", "");
					if (collected) {
						CollectCancelModel model = new CollectCancelModel();
						context.requestNetWorkData(model.post(userId, info.getActivityId()), model.TAG);
					} else {
						CollectModel model = new CollectModel();
						context.requestNetWorkData(model.post(userId, info.getActivityId()), model.TAG);
					}
				}
			});
		} else {
			holder.collectIv.setVisibility(View.GONE);
		}
		// A click listener on the row view makes it consume taps, so the list's item listener no
		// longer gets them. That is why only fragment mode sets one.
		if (fragment != null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stored before the request is sent, so it already points at this row's image
					// when the reply comes.
					iv = holder.iv;
					String userId = MyApplication.sharepref.getString("userid", "");
					fragment.requestNetWorkData(fragment.eventDetailModel.post(info.getActivityId(), userId), fragment.eventDetailModel.TAG);
				}
			});
		}
		return convertView;
	}

	private View getBannerView(final BannerEventBean.DataInfo.BannerInfo banner, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_event_banner, null);
		}
		// Banner views are recycled only among banner rows, so banner_iv is found. The listener is
		// rebound each time to the current banner.
		ImageView bannerIv = (ImageView) convertView.findViewById(R.id.banner_iv);
		MyApplication.imageLoader.displayImage(BitmapUtils.checkImgSizeUrl(banner.getAdvertImgUrl(), 750, 250), bannerIv, MyApplication.imgOptions);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JumpMethod.AppUrlJumping(banner.getAdvertUrl(), context);
			}
		});
		return convertView;
	}

	/**
	 * "yyyy-MM-dd..." to "MM.dd".
	 */
	private static String monthDay(String time) {
		// Needs at least ten characters, otherwise it returns "". Dashes become dots, and
		// characters 5 to 9 of "yyyy.MM.dd" give "MM.dd".
		return time != null && time.length() >= 10 ? time.replaceAll("-", ".").substring(5, 10) : "";
	}

	/**
	 * Caches the row's child views on the row through setTag, so a recycled event row skips the
	 * lookups.
	 */
	private class ViewHolder {
		ImageView iv, collectIv;
		TextView nameTv, addressTv, timeTv, tagTv, priceTv, countTv;

		ViewHolder(View view) {
			iv = (ImageView) view.findViewById(R.id.event_iv);
			collectIv = (ImageView) view.findViewById(R.id.collect_iv);
			nameTv = (TextView) view.findViewById(R.id.name_tv);
			addressTv = (TextView) view.findViewById(R.id.address_tv);
			timeTv = (TextView) view.findViewById(R.id.time_tv);
			tagTv = (TextView) view.findViewById(R.id.tag_tv);
			priceTv = (TextView) view.findViewById(R.id.price_tv);
			countTv = (TextView) view.findViewById(R.id.count_tv);
		}
	}
}
