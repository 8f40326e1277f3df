/*
 * Feeds a ViewPager an endlessly swipeable banner carousel. The constructor pads short banner
 * lists, getCount reports a huge page count, and instantiateItem maps each page position back onto
 * a banner by taking it modulo the padded length. Each page shows the banner image from a file in
 * the external cache dir named by the MD5 of its URL when that file exists, and otherwise loads it
 * through the shared image loader. A click hands the banner to JumpMethod, and setPrimaryItem
 * records the page shown for getPrimaryItem.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualeria.culturalAnHui.API.JumpMethod;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.entity.HomeBannerBean;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.fragment.HomeFragment;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.MD5Utils;

import java.io.File;
import java.util.ArrayList;

public class HomeAdAdapter extends PagerAdapter {

	private ArrayList<View> views = new ArrayList<>();
	private HomeActivity context;
	private LayoutInflater inflater;
	private int count;
	private ViewGroup.LayoutParams lp;
	private int realNum;
	private ArrayList<HomeBannerBean.DataInfo> ivlist;
	HomeFragment fragment;
	private Bitmap bm;

	public HomeAdAdapter(HomeActivity context, ArrayList<HomeBannerBean.DataInfo> list, HomeFragment fragments) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		fragment = fragments;
		// realNum keeps the unpadded size, and getCount uses it so that an empty list yields zero
		// pages.
		realNum = list.size();
		if(list.size()>=3){
			ivlist = list;
		}else{
			// pad short banner lists up to four entries by repeating them
			ivlist = new ArrayList<>(4);
			// Example: two banners A and B give A, B, then i%2 picks A and B again, so ivlist is
			// A, B, A, B. One banner gives four copies, and an empty list leaves ivlist empty.
			for(int i = 0 ; i < 4 ; i ++){
				if(i < list.size()){
					ivlist.add(list.get(i));
				}else{
					if(list.size()==1){
						ivlist.add(list.get(0));
					}else if(list.size()==2){
						ivlist.add(list.get(i%2));
					}else if(list.size()==3){
						ivlist.add(list.get(i%3));
					}
				}
			}
		}
		
		// One view is inflated per padded entry, so views.size() equals ivlist.size() and serves
		// as the modulus in instantiateItem.
		for (int i = 0; i < ivlist.size(); i++) {
			View view = inflater.inflate(R.layout.item_home_banner, null, false);
			views.add(view);
		}
	}



	@Override
	public int getCount() {
		if (realNum == 0)
			return 0;
		// Integer.MAX_VALUE pages let the user keep swiping; the real banner is recovered by the
		// modulus in instantiateItem.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	View currentItem;

	public View getPrimaryItem() {
		return currentItem;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		this.currentItem = (View) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View item = inflater.inflate(R.layout.item_home_banner, null, false);
		ImageView iv = (ImageView) item.findViewById(R.id.firstguide_item_iv);
		// position % views.size() maps any page to a padded entry; for example, with four entries
		// page 10 shows entry 2.
		String address = BitmapUtils.checkImgUrl(ivlist.get(position % views.size()).getAdvertImgUrl());
		String md5Address = MD5Utils.MD5(address);
		File fileAddress = new File(context.getExternalCacheDir(), md5Address);
		// Because the cache file name is the MD5 of the checked URL, the same URL always maps to
		// the same file. When no such file exists, the image loader fetches the image instead.
		if(fileAddress.exists()){
			String path = fileAddress.toString();
			bm = BitmapFactory.decodeFile(path);
			iv.setImageBitmap(bm);
		}else{
			MyApplication.imageLoader.displayImage(address, iv, MyApplication.imgOptions);
		}
		
		ViewPager vp = (ViewPager) container;
		vp.addView(item);
		item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The index is recomputed at click time from the captured position, so it picks
				// the same entry the page was built from.
				JumpMethod.homeSpaceBannerJumping(ivlist.get(position % views.size()), context);
			}
		});
		return item;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager vp = (ViewPager) container;
		vp.removeView((View) object);
	}
	
	
	@Override
	public int getItemPosition(Object object)
	{
		// Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
		// notifyDataSetChanged.
		return POSITION_NONE;
	}
}
