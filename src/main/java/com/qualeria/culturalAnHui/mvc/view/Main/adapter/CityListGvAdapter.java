/*
 * Shows a grid of cities from CityListBean entries and highlights the one whose name matches the
 * city saved in MyApplication.sharepref. When a cell's ripple completes, it saves the tapped city
 * and restarts HomeActivity. getView binds each cell through a ViewHolder kept in the view tag,
 * and each cell's ripple listener passes that cell's entry to changeCity. setList swaps the
 * backing list but does not call notifyDataSetChanged, so the caller has to.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.CustomRippleView;
import com.qualeria.culturalAnHui.entity.CityListBean;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;

import java.util.List;

public class CityListGvAdapter extends BaseAdapter {

    private List<CityListBean.DataInfo> list;
    private BaseMvcActivity mContext;
    private boolean isShowText;

    public CityListGvAdapter(BaseMvcActivity context, List<CityListBean.DataInfo> list){
        this.mContext = context ;
        this.list = list ;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final CityListBean.DataInfo info = list.get(i) ;
        ViewHolder holder ;
        // A new cell is inflated and tagged only when there is no recycled view; otherwise the
        // holder stored in the tag is reused.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_app_citylist, null) ;
            holder = new ViewHolder(view) ;
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.mTvCity.setText(info.getCityName());
        // Both branches set the background and the text colour, because a recycled cell still
        // carries the styling of the city it showed before. The lookup falls back to the default
        // name when no city has been saved.
        if(info.getCityName().equals(MyApplication.sharepref.getString("UserInfo_SelCity", "安徽省"))){
            holder.mTvCity.setBackground(mContext.getResources().getDrawable(R.drawable.corner_system_4dp_bt));
            holder.mTvCity.setTextColor(mContext.getResources().getColor(R.color.google_white));
        }else{
            holder.mTvCity.setBackground(mContext.getResources().getDrawable(R.drawable.setbar_bg_system4dp));
            holder.mTvCity.setTextColor(mContext.getResources().getColor(R.color.text_normal));
        }
        // The listener is replaced on every bind, so a recycled cell acts on the entry it shows
        // now and not on an earlier one.
        holder.rv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                changeCity(info);
            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView mTvCity;
        private CustomRippleView rv;

        public ViewHolder(View view) {
            mTvCity = (TextView) view.findViewById(R.id.tv);
            rv = (CustomRippleView) view.findViewById(R.id.rv);
        }
    }
    public void setList(List<CityListBean.DataInfo> list) {
        this.list = list;
    }

    /**
     * Writes the city id and name as two separate commits, then closes this activity and the
     * running HomeActivity and starts a new HomeActivity. The values are committed before that
     * start. HomeActivity.instance must be set when this runs. overridePendingTransition is called
     * right after startActivity so it applies to this switch.
     */
    public void changeCity(CityListBean.DataInfo info){
        MyApplication.sharepref.edit().putString("UserInfo_SelCity_ID", info.getCityId()).commit();
        MyApplication.sharepref.edit().putString("UserInfo_SelCity", info.getCityName()).commit();
        Intent intent = new Intent(mContext, HomeActivity.class);
        mContext.finishHasAnim2();
        HomeActivity.instance.finish();
        mContext.startActivity(intent);
        mContext.overridePendingTransition(-1,-1);

    }
}
