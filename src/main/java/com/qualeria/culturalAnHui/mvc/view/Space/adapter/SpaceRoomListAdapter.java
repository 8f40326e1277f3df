/*
 * Shows each room of a venue with its picture, area and capacity, followed by a text row for each
 * bookable time slot. A slot tap checks login through MyApplication.isloginAndToLogin and, when
 * that answers true, opens RoomOrderActivity with the room and slot ids. setDataChange swaps the
 * rooms and redraws.
 */
package com.qualeria.culturalAnHui.mvc.view.Space.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.SpaceRoomListBean;
import com.qualeria.culturalAnHui.mvc.view.Space.RoomOrderActivity;
import com.qualeria.culturalAnHui.util.BitmapUtils;

import java.util.ArrayList;

/**
 * Rooms of a venue, each with its free time slots; tapping a slot leads a logged-in user on to
 * booking it.
 */
public class SpaceRoomListAdapter extends BaseAdapter {

	private BaseMvcActivity context;
	private ArrayList<SpaceRoomListBean.DataInfo> list;

	public SpaceRoomListAdapter(BaseMvcActivity context, ArrayList<SpaceRoomListBean.DataInfo> list) {
		this.context = context;
		// A null list becomes empty.
		this.list = list != null ? list : new ArrayList<SpaceRoomListBean.DataInfo>();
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
			convertView = View.inflate(context, R.layout.item_space_room_list, null);
		}
		// The info line joins area and capacity as given; for example, 50 and 30 read "50㎡
		// 可容纳30人".
		final SpaceRoomListBean.DataInfo info = list.get(position);
		MyApplication.imageLoader.displayImage(BitmapUtils.checkImgSizeUrl(info.getRoomPicUrl(), 300, 200),
				(ImageView) convertView.findViewById(R.id.room_iv), MyApplication.imgOptions);
		((TextView) convertView.findViewById(R.id.name_tv)).setText(info.getRoomName());
		((TextView) convertView.findViewById(R.id.info_tv)).setText(info.getRoomArea() + "㎡  可容纳" + info.getRoomCapacity() + "人");
		// Slots are rebuilt from scratch on every bind; clearing first keeps a recycled row from
		// showing the last room's slots.
		LinearLayout bookLl = (LinearLayout) convertView.findViewById(R.id.book_ll);
		bookLl.removeAllViews();
		if (info.getBookList() != null) {
			for (final SpaceRoomListBean.DataInfo.BookInfo book : info.getBookList()) {
				// Only slots whose status is exactly "0" get a row: three slots with statuses "0",
				// "1", "0" give two rows, and a null list gives none.
				if (!"0".equals(book.getBookStatus())) {
					continue;
				}
				TextView tv = (TextView) View.inflate(context, R.layout.item_list_text, null);
				tv.setText(book.getDate() + "  " + book.getOpenPeriod());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A false answer opens nothing. The listener captures this room and this
						// slot, so each row books its own pair.
						if (MyApplication.isloginAndToLogin(context)) {
							Intent intent = new Intent(context, RoomOrderActivity.class);
							intent.putExtra("roomId", info.getRoomId());
							intent.putExtra("bookId", book.getBookId());
							context.startActivityHasAnim(intent);
						}
					}
				});
				bookLl.addView(tv);
			}
		}
		return convertView;
	}

	public void setDataChange(ArrayList<SpaceRoomListBean.DataInfo> list) {
		this.list = list != null ? list : new ArrayList<SpaceRoomListBean.DataInfo>();
		notifyDataSetChanged();
	}
}
