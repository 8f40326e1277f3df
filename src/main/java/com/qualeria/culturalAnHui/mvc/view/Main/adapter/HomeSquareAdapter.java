/*
 * Backs a list view of at most three feed entries, building each row from a HomeSquareBean. Each
 * row shows the first image with a count badge, an avatar, the name, two description lines cut
 * from tagged text, and a title. Tapping a row passes the entry's type, ext2, ext3 and outId to
 * JumpMethod.homeSquareListJump along with the host activity. The backing list is never null,
 * because both the constructor and setDataChange replace a null argument with an empty list.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualeria.culturalAnHui.API.JumpMethod;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.HomeSquareBean;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.DateUtils;
import com.qualeria.culturalAnHui.util.MyUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

import me.drakeet.uiview.UIImageView;

public class HomeSquareAdapter extends BaseAdapter {
	BaseMvcActivity   context;

	LayoutInflater inflater;

	ArrayList<HomeSquareBean> list;

	/**
	 * These row view fields are reassigned on every getView call, so they only point into the most
	 * recently built row and carry no per-row state.
	 */
	private UIImageView mSquareListHeadUiv;
	private TextView mSquareListNameTv;
	private TextView mSquareListDowhatTv;
	private TextView mSquareListDowhatTv2;
	private TextView mSquareListTitleTv;
	private RelativeLayout mSquareLineRl;
	private RelativeLayout mSquareListImgrl;
	private ImageView mSquareListIv;
	private RelativeLayout mSquareListImgnumRl;
	private TextView mSquareListImgnumTv;

	public HomeSquareAdapter(BaseMvcActivity context,ArrayList<HomeSquareBean> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (list != null) {
			this.list = list;
		}else{
			this.list = new ArrayList<HomeSquareBean>();
		}
	}
	
	public void setDataChange(ArrayList<HomeSquareBean> list){
		if (list != null) {
			this.list = list;
		}else{
			this.list = new ArrayList<HomeSquareBean>();
		}
		// Swapping the list alone does not redraw the view, so the change must be announced here.
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		 // The row count is capped at three whatever the list size: 5 beans give 3 rows, 2 beans
		 // give 2.
		 if (list.size()>3) {
			return 3;
		}else{
			return list.size();
		}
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
	
		// convertView is ignored and every row is inflated fresh, so the image-count badge, made
		// visible only for multi-image entries, never leaks into a reused row.
		View v = inflater.inflate(R.layout.item_home_square, null);

		final HomeSquareBean bean = list.get(position);
		
		
		mSquareLineRl = (RelativeLayout) v.findViewById(R.id.square_line_rl);
		mSquareListImgrl = (RelativeLayout) v.findViewById(R.id.square_list_imgrl);
		mSquareListIv = (ImageView) v.findViewById(R.id.square_list_iv);
		mSquareListImgnumRl = (RelativeLayout) v.findViewById(R.id.square_list_imgnum_rl);
		mSquareListImgnumTv = (TextView) v.findViewById(R.id.square_list_imgnum_tv);
		mSquareListHeadUiv = (UIImageView) v.findViewById(R.id.square_list_head_uiv);
		mSquareListNameTv = (TextView) v.findViewById(R.id.square_list_name_tv);
		mSquareListDowhatTv = (TextView) v.findViewById(R.id.square_list_dowhat_tv);
		mSquareListDowhatTv2 = (TextView) v.findViewById(R.id.square_list_dowhat_tv2);
		mSquareListTitleTv = (TextView) v.findViewById(R.id.square_list_title_tv);
		
		
		// ext0 holds image URLs separated by semicolons, and only the first is displayed. For
		// "a;b;c" image a is loaded and the badge reads 3, while a single URL leaves the badge at
		// its layout default.
		String[] imageUrlList = bean.getExt0().split(";");
		if (imageUrlList.length > 0) {
			MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(imageUrlList[0]), mSquareListIv,MyApplication.imgOptions);
		}
		if (imageUrlList.length > 1) {
			mSquareListImgnumRl.setVisibility(View.VISIBLE);
			mSquareListImgnumTv.setText(imageUrlList.length+"");
		}
		MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(bean.getHeadUrl()), mSquareListHeadUiv,MyApplication.imgOptions);
		mSquareListNameTv.setText(bean.getUserName()+"");
		
		//拆分两行
		 Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);  
		 // Each tag-like run such as <br> is replaced by a comma and the text is split on commas.
		 // "Joined<br>Concert" becomes "Joined,Concert", giving "Joined" for the first line and
		 // "Concert" for the second. Commas already in the text also split it.
		 java.util.regex.Matcher matcher = pattern.matcher(bean.getContextDec());    
		 String str = matcher.replaceAll(",");    
		 String[] content = str.split(",");
		StringBuilder stringBuilder = new StringBuilder();

			// The formatted time is appended only when MyUtil.isNotEmpty returns true for
			// publishTime, and it is written ahead of content[0] on the first line.
			if (MyUtil.isNotEmpty(bean.getPublishTime())) {
				stringBuilder.append(DateUtils.formatDisplayTime(bean.getPublishTime(),"yyyy-MM-dd HH:mm:ss"));
			}
		
		if (content.length>0) {
			stringBuilder.append(content[0]);
		}
		mSquareListDowhatTv.setText(stringBuilder.toString());
			
		// Only the second segment reaches the second line, in the dark yellow colour; any later
		// segments are dropped.
		if (content.length>1) {
			mSquareListDowhatTv2.setText(content[1]);
			mSquareListDowhatTv2.setTextColor(context.getResources().getColor(R.color.google_yellow_dark));
			
		}
		
		mSquareListTitleTv.setText(bean.getExt1());
		//名字
		mSquareListNameTv.setText(bean.getUserName());
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// bean is a final local captured per row, so each row's click uses its own entry's
				// fields.
				JumpMethod.homeSquareListJump(bean.getType(), bean.getExt2(), bean.getExt3(), bean.getOutId(), context);
			}
		});
		return v;
	}
}
