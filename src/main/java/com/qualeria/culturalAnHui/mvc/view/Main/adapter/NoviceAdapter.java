/*
 * Builds one full-bleed ImageView per drawable id when the pager asks for a page, and removes it
 * when the pager drops that page; the view itself serves as the page key. Only the last page
 * reacts to taps, calling the activity's start.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualeria.culturalAnHui.mvc.view.Main.NovicePageActivity;

import java.util.List;

/**
 * Guide pages, one picture each; tapping the last page leaves the guide for the home screen.
 */
public class NoviceAdapter extends PagerAdapter {

	private NovicePageActivity context;
	private List<Integer> pics;

	public NoviceAdapter(NovicePageActivity context, List<Integer> pics) {
		this.context = context;
		this.pics = pics;
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's own view as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageResource(pics.get(position));
		// With three pictures, for example, only position 2 gets the listener.
		if (position == pics.size() - 1) {
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.start();
				}
			});
		}
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
