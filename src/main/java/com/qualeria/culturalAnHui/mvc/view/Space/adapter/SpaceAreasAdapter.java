/*
 * Drives a two-level area chooser: this adapter lists areas, and an inner adapter lists the
 * districts of the tapped area in the host's second ListView. The host is the SpaceFragment when
 * one is given, otherwise the context cast to EventFilterActivity. Both paths read and write the
 * same set of host fields: bussinessList, mAreaLv2, selArea, selMood, areas_tv, selectPopwin1,
 * currentPage and swipeList. select is the one place where a choice is applied and the list
 * reloaded.
 */
package com.qualeria.culturalAnHui.mvc.view.Space.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.AreaBean;
import com.qualeria.culturalAnHui.mvc.view.Event.EventFilterActivity;
import com.qualeria.culturalAnHui.mvc.view.Space.fragment.SpaceFragment;

import java.util.ArrayList;

/**
 * First level of the area filter popup (venues tab, or the filtered event list when no fragment
 * is given). Picking an area with business districts lists them in the host's second list;
 * picking the first entry ("all"), an area without districts, or a district sets the host's
 * selArea / selMood, writes the choice into the filter bar, closes the popup and reloads from
 * page 0.
 */
public class SpaceAreasAdapter extends BaseAdapter {

	private BaseMvcActivity context;
	private ArrayList<AreaBean.DataInfo> list;
	private SpaceFragment fragment;
	/**
	 * Index of the highlighted area; it starts at 0, so the first entry is marked before any tap.
	 */
	public int selIndex = 0;

	public SpaceAreasAdapter(BaseMvcActivity context, ArrayList<AreaBean.DataInfo> list, SpaceFragment fragment) {
		this.context = context;
		this.list = list != null ? list : new ArrayList<AreaBean.DataInfo>();
		this.fragment = fragment;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_list_text, null);
		}
		final AreaBean.DataInfo info = list.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.tv);
		tv.setText(info.getDictName());
		// The highlighted row gets its own text and background colors and all others share the
		// plain pair; both are set on every bind, so recycled rows lose an old highlight.
		tv.setTextColor(position == selIndex ? 0xFFA33327 : 0xFF333333);
		convertView.setBackgroundColor(position == selIndex ? 0xFFFFFFFF : 0xFFF2F2F2);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selIndex = position;
				notifyDataSetChanged();
				// The host's list is cleared and refilled in place, and the same list object is
				// handed to the new BusinessAdapter, so both sides see one set of districts.
				ArrayList<AreaBean.DataInfo.BusinessInfo> bussinessList = fragment != null ? fragment.bussinessList : ((EventFilterActivity) context).bussinessList;
				bussinessList.clear();
				// Entry 0 never shows districts even if it has some, so it always selects at once
				// with an empty area id.
				if (position > 0 && info.getBusinessList() != null) {
					bussinessList.addAll(info.getBusinessList());
				}
				ListView lv2 = fragment != null ? fragment.mAreaLv2 : ((EventFilterActivity) context).mAreaLv2;
				lv2.setAdapter(new BusinessAdapter(info, bussinessList));
				// Example: tapping entry 0 calls select("", "", name), and tapping an area with no
				// districts calls select(its id, "", its name). Tapping an area with 3 districts
				// shows them and keeps the popup open until a district is tapped.
				if (bussinessList.size() == 0) {
					select(position == 0 ? "" : info.getDictId(), "", info.getDictName());
				}
			}
		});
		return convertView;
	}

	/**
	 * Paging is reset to page 0 and load-more is re-enabled before the request, so the new filter
	 * starts a fresh list. Only the fragment path also updates the in-list filter bar, through
	 * setPopValue.
	 */
	private void select(String area, String mood, String name) {
		if (fragment != null) {
			fragment.selArea = area;
			fragment.selMood = mood;
			fragment.areas_tv.setText(name);
			fragment.adapter.setPopValue(1, name);
			fragment.selectPopwin1.dismiss();
			fragment.currentPage = 0;
			fragment.swipeList.setLoadMoreEnabled(true);
			fragment.requestSpaceList();
		} else {
			EventFilterActivity activity = (EventFilterActivity) context;
			activity.selArea = area;
			activity.selMood = mood;
			activity.areas_tv.setText(name);
			activity.selectPopwin1.dismiss();
			activity.currentPage = 0;
			activity.swipeList.setLoadMoreEnabled(true);
			activity.requsetEventList();
		}
	}

	/**
	 * Keeps the parent area so a district tap can send both ids.
	 */
	private class BusinessAdapter extends BaseAdapter {
		private AreaBean.DataInfo area;
		private ArrayList<AreaBean.DataInfo.BusinessInfo> businesses;

		BusinessAdapter(AreaBean.DataInfo area, ArrayList<AreaBean.DataInfo.BusinessInfo> businesses) {
			this.area = area;
			this.businesses = businesses;
		}

		@Override
		public int getCount() {
			return businesses.size();
		}

		@Override
		public Object getItem(int position) {
			return businesses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_list_text, null);
			}
			final AreaBean.DataInfo.BusinessInfo info = businesses.get(position);
			((TextView) convertView.findViewById(R.id.tv)).setText(info.getDictName());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The parent area id goes with the district id, and the district's own name is
					// shown in the bar.
					select(area.getDictId(), info.getDictId(), info.getDictName());
				}
			});
			return convertView;
		}
	}
}
