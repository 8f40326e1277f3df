/*
 * Pages HomeBannerBean entries four at a time through a ViewPager, using one four-tile layout per
 * page, with each tile showing an image and an optional title. getCount derives the page count
 * from the list size. instantiateItem fills a page's tiles from the slice of the list starting at
 * position*4, and tiles past the end of the list stay as inflated. Taps on the first, second and
 * fourth tiles pass their entry to JumpMethod, while the third tile opens ShortVideoActivity.
 * setPrimaryItem records the page shown for getPrimaryItem.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.API.JumpMethod;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.customView.CustomRippleView;
import com.qualeria.culturalAnHui.entity.HomeBannerBean;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.ShortVideoActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.fragment.HomeFragment;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.MyUtil;

import java.util.ArrayList;

public class HomeSpecialAdapter extends PagerAdapter {

	private ArrayList<View> views = new ArrayList<View>();
	private HomeActivity context;
	private LayoutInflater inflater;
	private int count;
	private ViewGroup.LayoutParams lp;
	private Bitmap bm;
	
	private ArrayList<HomeBannerBean.DataInfo> list;
	HomeFragment fragment;

	public HomeSpecialAdapter(HomeActivity context, ArrayList<HomeBannerBean.DataInfo> list, HomeFragment fragments) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		fragment = fragments;
		// A null list becomes an empty one, which still yields one page with no tiles filled.
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<HomeBannerBean.DataInfo>();
		}

		for (int i = 0; i < this.list.size(); i++) {
			View view = inflater.inflate(R.layout.item_home_special, null, false);
			views.add(view);
		}
	}

	@Override
	public int getCount() {
		// four entries per page
		if(list.size()<4){
			return 1;
		}else if(list.size()%4==0){
			return list.size()/4;
		}else{
			return list.size()/4+1;
		}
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

		View item = inflater.inflate(R.layout.item_home_special, null, false);
		ImageView iv1=(ImageView) item.findViewById(R.id.iv1);
		ImageView iv2=(ImageView) item.findViewById(R.id.iv2);
		ImageView iv3=(ImageView) item.findViewById(R.id.iv3);
		ImageView iv4=(ImageView) item.findViewById(R.id.iv4);
		TextView tv1=(TextView) item.findViewById(R.id.tv1);
		TextView tv2=(TextView) item.findViewById(R.id.tv2);
		TextView tv3=(TextView) item.findViewById(R.id.tv3);
		TextView tv4=(TextView) item.findViewById(R.id.tv4);
		CustomRippleView rv1=(CustomRippleView) item.findViewById(R.id.rv1);
		CustomRippleView rv2=(CustomRippleView) item.findViewById(R.id.rv2);
		CustomRippleView rv3=(CustomRippleView) item.findViewById(R.id.rv3);
		CustomRippleView rv4=(CustomRippleView) item.findViewById(R.id.rv4);
		
		// Tile k (0 to 3) of page p is filled only when the list has at least p*4+k+1 entries.
		// Example: with 6 entries, page 1 fills tiles one and two from entries 4 and 5, and leaves
		// tiles three and four as in the layout with no tap listener.
		if (list.size()>=position*4+1) {
			// 有数据
			final HomeBannerBean.DataInfo bean=list.get(position*4);
			String address = BitmapUtils.checkImgUrl(bean.getAdvertImgUrl());
			MyApplication.imageLoader.displayImage(address, iv1,MyApplication.imgOptions);
			// The title is set only when MyUtil.isNotEmpty returns true and cleared otherwise; the
			// same test is used for every tile.
			if(MyUtil.isNotEmpty(bean.getAdvertTitle())){
				tv1.setText("" + bean.getAdvertTitle());
			}else{
				tv1.setText("");
			}
			rv1.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView rippleView) {
					// The listener is set only on filled tiles, so an empty tile does nothing when
					// tapped.
					JumpMethod.homeSpaceBannerJumping(bean, context);
				}
			});
		}
		if (list.size()>=position*4+2) {
			// 有数据
			final HomeBannerBean.DataInfo bean=list.get(position*4+1);
			String address = BitmapUtils.checkImgUrl(bean.getAdvertImgUrl());
			MyApplication.imageLoader.displayImage(address, iv2,MyApplication.imgOptions);
			if(MyUtil.isNotEmpty(bean.getAdvertTitle())){
				tv2.setText("" + bean.getAdvertTitle());
			}else{
				tv2.setText("");
			}
			rv2.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView rippleView) {
					JumpMethod.homeSpaceBannerJumping(bean, context);
				}
			});
		}
		if (list.size()>=position*4+3) {
			// 有数据
			final HomeBannerBean.DataInfo bean=list.get(position*4+2);
			String address = BitmapUtils.checkImgUrl(bean.getAdvertImgUrl());
			MyApplication.imageLoader.displayImage(address, iv3,MyApplication.imgOptions);
			if(MyUtil.isNotEmpty(bean.getAdvertTitle())){
				tv3.setText("" + bean.getAdvertTitle());
			}else{
				tv3.setText("");
			}
			rv3.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView rippleView) {
					// When tapped, this tile ignores its entry and starts ShortVideoActivity with
					// the extra "type" set to 0; its image and title still come from the entry.
					Intent intent=new Intent(context,ShortVideoActivity.class);
					intent.putExtra("type", 0);
					context.startActivity(intent);
				}
			});
		}
		if (list.size()>=position*4+4) {
			// 有数据
			final HomeBannerBean.DataInfo bean=list.get(position*4+3);
			String address = BitmapUtils.checkImgUrl(bean.getAdvertImgUrl());
			MyApplication.imageLoader.displayImage(address, iv4,MyApplication.imgOptions);
			if(MyUtil.isNotEmpty(bean.getAdvertTitle())){
				tv4.setText("" + bean.getAdvertTitle());
			}else{
				tv4.setText("");
			}
			rv4.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
				@Override
				public void onComplete(RippleView rippleView) {
					JumpMethod.homeSpaceBannerJumping(bean, context);
				}
			});
		}
		
		// The page is added to the pager before it is returned, which PagerAdapter requires;
		// destroyItem removes it again.
		ViewPager vp = (ViewPager) container;
		vp.addView(item);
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
		// POSITION_NONE makes the pager rebuild all pages on notifyDataSetChanged, so the tiles
		// pick up a changed list.
		return POSITION_NONE;
	}
}
