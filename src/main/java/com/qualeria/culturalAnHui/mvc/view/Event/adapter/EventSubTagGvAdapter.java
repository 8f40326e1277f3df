/*
 * Fills a grid with one image and name per sub-tag and wires each cell to open
 * EventFilterActivity, passing that sub-tag's id and name as extras. The list is kept by reference
 * and never replaced, so the grid only changes if the caller edits that same list and asks the
 * grid to redraw.
 */
package com.qualeria.culturalAnHui.mvc.view.Event.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.EventTagSubBean;
import com.qualeria.culturalAnHui.mvc.view.Event.EventFilterActivity;
import com.qualeria.culturalAnHui.util.BitmapUtils;

import java.util.ArrayList;

/**
 * Sub-tag grid of the events tab; a tap opens the filtered event list of that sub-tag.
 */
public class EventSubTagGvAdapter extends BaseAdapter {

	/**
	 * Typed as BaseMvcActivity rather than Context because the click handler needs its
	 * startActivityHasAnim.
	 */
	private BaseMvcActivity context;
	private ArrayList<EventTagSubBean.DataInfo> list;

	public EventSubTagGvAdapter(BaseMvcActivity context, ArrayList<EventTagSubBean.DataInfo> list) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		this.list = list != null ? list : new ArrayList<EventTagSubBean.DataInfo>();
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
			convertView = View.inflate(context, R.layout.item_event_subtag_gv, null);
		}
		final EventTagSubBean.DataInfo info = list.get(position);
		// The URL goes through BitmapUtils.checkImgUrl before the shared image loader fetches it
		// with the app-wide display options.
		MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(info.getTagImageUrl()),
				(ImageView) convertView.findViewById(R.id.iv), MyApplication.imgOptions);
		((TextView) convertView.findViewById(R.id.tv)).setText(info.getTagName());
		// The listener is set anew on every call, so a recycled cell always opens the sub-tag it
		// now shows, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EventFilterActivity.class);
				// EventFilterActivity receives the tag id under "id" and the tag name under
				// "title"; these keys must match what it reads.
				intent.putExtra("id", info.getTagId());
				intent.putExtra("title", info.getTagName());
				context.startActivityHasAnim(intent);
			}
		});
		return convertView;
	}
}
