/*
 * Lists team users as text rows in a popup owned by RoomOrderActivity and writes the choice
 * straight into that activity's public selIndex, mUserEt and selectPopwin fields.
 */
package com.qualeria.culturalAnHui.mvc.view.Space.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.entity.RoomOrderBean;
import com.qualeria.culturalAnHui.mvc.view.Space.RoomOrderActivity;

import java.util.ArrayList;

/**
 * Team users offered in the booking popup; picking one fills the user field, records its index
 * in selIndex and closes the popup.
 */
public class RoomSelUserAdapter extends BaseAdapter {

	private RoomOrderActivity context;
	private ArrayList<RoomOrderBean.DataInfo.TeamInfo> list;

	public RoomSelUserAdapter(RoomOrderActivity context, ArrayList<RoomOrderBean.DataInfo.TeamInfo> list) {
		this.context = context;
		// A null list becomes empty, so the popup shows no rows.
		this.list = list != null ? list : new ArrayList<RoomOrderBean.DataInfo.TeamInfo>();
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
		final String name = list.get(position).getTuserName();
		((TextView) convertView.findViewById(R.id.tv)).setText(name);
		// The listener is replaced on each bind, so a recycled row reports its new position and
		// not the one it was first made for. selIndex therefore indexes the list passed in, and
		// selectPopwin has to exist when a row is tapped.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.selIndex = position;
				context.mUserEt.setText(name);
				context.selectPopwin.dismiss();
			}
		});
		return convertView;
	}
}
