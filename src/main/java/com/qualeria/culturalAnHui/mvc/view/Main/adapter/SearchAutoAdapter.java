/*
 * Lists suggestion strings in text rows. A tap reaches into the SearchActivity's searchEt and
 * selectPopwin fields, so the adapter only works with that activity. setDataChange swaps the list
 * and redraws.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.mvc.view.Main.SearchActivity;

import java.util.ArrayList;

/**
 * Suggestion rows of the search popup; tapping one writes it into the search field and closes
 * the popup.
 */
public class SearchAutoAdapter extends BaseAdapter {

	private SearchActivity context;
	private ArrayList<String> list;

	public SearchAutoAdapter(SearchActivity context, ArrayList<String> list) {
		this.context = context;
		this.list = list != null ? list : new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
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
		final String text = list.get(position);
		((TextView) convertView.findViewById(R.id.tv)).setText(text);
		// The listener is bound again on each getView, so a recycled row writes its current text,
		// not the text it was first created with.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.searchEt.setText(text);
				// Puts the cursor after the inserted text, for example at 5 for "hello", so typing
				// continues at the end.
				context.searchEt.setSelection(context.searchEt.getText().length());
				context.selectPopwin.dismiss();
			}
		});
		return convertView;
	}

	public void setDataChange(ArrayList<String> list) {
		// Null clears the suggestions instead of failing.
		this.list = list != null ? list : new ArrayList<String>();
		notifyDataSetChanged();
	}
}
