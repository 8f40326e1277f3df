/*
 * Lists the collection items of one venue in a grid, with two dropdown filters for type and
 * dynasty. The first request, sent in initialized, fills the grid and also supplies the option
 * lists for both filters. Picking an option in the CollectionListWindows popup sends a type or
 * dynasty request that replaces the grid contents. The isCheckType flag tells the popup callbacks
 * which header to restyle, and the header text colour doubles as the open/closed state. Tapping a
 * cell opens AntiqueDetailActivity with that item's id and name.
 */
package com.qualeria.culturalAnHui.mvc.view.Space;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.API.WFF.CollectionListWindows;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.AntiqueListBean;
import com.qualeria.culturalAnHui.mvc.model.Space.AntiqueListByDynastyModel;
import com.qualeria.culturalAnHui.mvc.model.Space.AntiqueListByTypeModel;
import com.qualeria.culturalAnHui.mvc.model.Space.AntiqueListModel;
import com.qualeria.culturalAnHui.mvc.view.Space.adapter.AntiqueGridAdapter;

import java.util.ArrayList;

public class AntiqueListActivity extends BaseMvcActivity implements View.OnClickListener , CollectionListWindows.PopupWindowShowLisener, CollectionListWindows.ListOnItemClickListener {

    private String venueId;
    private String venueName;
    private TextView chooseTime;
    private TextView chooseType;
    private LinearLayout mtopLayout;
    private GridView collectGridview;
    private RelativeLayout chooseTimeLayout;
    private RelativeLayout chooseTypeLayout;
    private CollectionListWindows mCollectionListWindows;
    private AntiqueListModel antiqueListModel;
    private AntiqueListByTypeModel antiqueByTypeModel;
    private AntiqueListByDynastyModel antiqueByDynastyModel;
    /**
     * Every request computes its offset as currentPage * pageSize. Page 0 with a page size of 20
     * sends offset "0" and count "20".
     */
    private int currentPage = 0;
    private int pageSize = 20;
    /**
     * Option lists for the dynasty and type popups. Each is rebuilt only when the unfiltered list
     * response arrives.
     */
    ArrayList<String> collectionTimelist = new ArrayList<String>();// 藏品年份
    ArrayList<String> collectionTypelist = new ArrayList<String>();// 藏品类型
    /**
     * Backing data for the grid. It is replaced as a whole on each successful response, and the
     * item-click handler reads it.
     */
    ArrayList<AntiqueListBean.DataInfo> list = new ArrayList<AntiqueListBean.DataInfo>();
    private AntiqueGridAdapter antiqueAdapter;
    /**
     * True when the type popup was opened last, false for the dynasty popup. isShow and isDismiss
     * read it to know which header to restyle.
     */
    private boolean isCheckType = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_space_collection_list;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The "id" extra is the venue id that every list request is scoped to.
        venueId=getIntent().getExtras().getString("id");
        venueName=getIntent().getExtras().getString("title");
        titleTv.setText("藏品列表");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        mCollectionListWindows = new CollectionListWindows(this);
        mCollectionListWindows.setListOnItemClickListener(this);
        mCollectionListWindows.setonPopupWindowShowLisener(this);

        mtopLayout = (LinearLayout) findViewById(R.id.collect_top_layout);
        chooseTime = (TextView) findViewById(R.id.collect_time);
        chooseType = (TextView) findViewById(R.id.collect_type);
        chooseTimeLayout = (RelativeLayout) findViewById(R.id.collect_time_layout);
        chooseTypeLayout = (RelativeLayout) findViewById(R.id.collect_type_layout);
        chooseTimeLayout.setOnClickListener(this);
        chooseTypeLayout.setOnClickListener(this);
        collectGridview = (GridView) findViewById(R.id.collect_gridview);
        antiqueAdapter = new AntiqueGridAdapter(AntiqueListActivity.this, list);
        collectGridview.setAdapter(antiqueAdapter);

        antiqueListModel =new AntiqueListModel();
        antiqueByTypeModel =new AntiqueListByTypeModel();
        antiqueByDynastyModel=new AntiqueListByDynastyModel();
    }

    @Override
    protected void initialized() {
        requestNetWorkData(antiqueListModel.post(venueId,currentPage * pageSize + "", pageSize + ""), antiqueListModel.TAG);
    }

    @Override
    protected void setListeners() {
        collectGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(AntiqueListActivity.this,AntiqueDetailActivity.class);
                // The adapter's row id is used as the index into list, which must hold the same
                // items the adapter is showing.
                intent.putExtra("id",list.get((int)id).getAntiqueId());
                intent.putExtra("title",list.get((int)id).getAntiqueName());
                startActivity(intent);
            }
        });
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim2();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String TAG) {
        // Each request kind is told apart by its model's TAG. Only status "0" changes the grid.
        if (TAG.equals(antiqueListModel.TAG)) {
            AntiqueListBean bean = (AntiqueListBean) data;
            if("0".equals(bean.getStatus()))
            {
                // The grid is refreshed by handing the new list to the adapter and notifying it.
                list=bean.getData();
                antiqueAdapter.setList(list);
                antiqueAdapter.notifyDataSetChanged();

                collectionTimelist.clear();
                collectionTypelist.clear();
                // The data1 entries feed the type popup, and the data2 entries feed the dynasty
                // popup.
                for (AntiqueListBean.DataInfo1 info : bean.getData1()) {
                    collectionTypelist.add(info.getAntique());
                }
                for (AntiqueListBean.DataInfo2 info : bean.getData2()) {
                    collectionTimelist.add(info.getDynasty());
                }
            }
        }
        if (TAG.equals(antiqueByTypeModel.TAG)) {
            AntiqueListBean bean = (AntiqueListBean) data;
            if("0".equals(bean.getStatus()))
            {
                list=bean.getData();
                antiqueAdapter.setList(list);
                antiqueAdapter.notifyDataSetChanged();

            }
            // Filtered results toggle the empty view when a layout provides one. After a non-"0"
            // status, the previous list decides visibility.
            if (emptyView != null) {
                if (list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
        if (TAG.equals(antiqueByDynastyModel.TAG)) {
            AntiqueListBean bean = (AntiqueListBean) data;
            if("0".equals(bean.getStatus()))
            {
                list=bean.getData();
                antiqueAdapter.setList(list);
                antiqueAdapter.notifyDataSetChanged();
            }
            if (emptyView != null) {
                if (list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_time_layout:
                selectTextView(chooseTime);
                isCheckType = false;
                // Popup type 2 is the dynasty list. onItemClick receives the same number back to
                // choose which request to send.
                mCollectionListWindows.showList(mtopLayout, 2, collectionTimelist);
                break;
            case R.id.collect_type_layout:
                selectTextView(chooseType);
                isCheckType = true;
                mCollectionListWindows.showList(mtopLayout, 1, collectionTypelist);

                break;
            // Views registered with this listener other than the two filter headers close the
            // screen.
            default:
                finish();
                break;
        }
    }


    /**
     * Uses the current text colour as the toggle. Normal becomes orange with a red up arrow, and
     * anything else becomes normal with a gray down arrow.
     */
    private void setTextViewIcon(TextView textcType) {
        if (textcType.getCurrentTextColor() == getResources().getColor(R.color.text_normal)) {
            textcType.setTextColor(getResources().getColor(R.color.google_orange));
            addImgToTextView(textcType,R.mipmap.sh_icon_collect_up_red);
        } else {
            textcType.setTextColor(getResources().getColor(R.color.text_normal));
            addImgToTextView(textcType,R.mipmap.sh_icon_collect_down_gray);
        }
    }

    /**
     * Toggles the tapped header and resets the other one to normal colour with a gray up arrow, so
     * at most one looks active.
     */
    private void selectTextView(TextView textView) {
        if (chooseTime == textView) {
            setTextViewIcon(chooseTime);
            chooseType.setTextColor(getResources().getColor(R.color.text_normal));
            addImgToTextView(chooseType,R.mipmap.sh_icon_collect_up_gray);
        } else {
            setTextViewIcon(chooseType);
            chooseTime.setTextColor(getResources().getColor(R.color.text_normal));
            addImgToTextView(chooseTime,R.mipmap.sh_icon_collect_up_gray);
        }

    }
    /**
     * The drawable goes in the right-hand compound slot, sized to its minimum width and height.
     */
    private void addImgToTextView(TextView tv, int resourceId){
        Drawable drawable= getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());//必须设置图片大小，否则不显示
        tv.setCompoundDrawables(null, null, drawable, null);
    }



    @Override
    public void isShow() {
        if(isCheckType)
            addImgToTextView(chooseType,R.mipmap.sh_icon_collect_down_red);
        else
        addImgToTextView(chooseTime,R.mipmap.sh_icon_collect_down_red);
    }

    @Override
    public void isDismiss() {
        if(isCheckType)
        {
            addImgToTextView(chooseType,R.mipmap.sh_icon_collect_up_gray);
            chooseType.setTextColor(getResources().getColor(R.color.text_normal));

        }
        else
        {
            addImgToTextView(chooseTime,R.mipmap.sh_icon_collect_up_gray);
            chooseTime.setTextColor(getResources().getColor(R.color.text_normal));

        }
    }

    @Override
    public void onItemClick(String selecttext, int popType) {
        switch (popType) {
            case 1:
                currentPage = 0;

                if(!selecttext.equals("查看全部"))
                    requestNetWorkData(antiqueByTypeModel.post(venueId,selecttext, currentPage * pageSize + "", pageSize + ""), antiqueByTypeModel.TAG);
                else
                    requestNetWorkData(antiqueByTypeModel.post(venueId,"", currentPage * pageSize + "", pageSize + ""), antiqueByTypeModel.TAG);
                break;

            case 2:
                currentPage = 0;
                if(!selecttext.equals("查看全部"))
                    requestNetWorkData(antiqueByDynastyModel.post(venueId,selecttext, currentPage * pageSize + "", pageSize + ""), antiqueByDynastyModel.TAG);
                else
                    requestNetWorkData(antiqueByDynastyModel.post(venueId,"", currentPage * pageSize + "", pageSize + ""), antiqueByDynastyModel.TAG);
                break;
        }
    }
}
