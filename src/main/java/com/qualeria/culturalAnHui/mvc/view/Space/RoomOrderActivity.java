/*
 * Lets the user book an activity room for a given room and booking slot. initialized loads the
 * slot's details and the user's team list, and loadDataSuccess stores them and fills the form
 * through setData. A popup over the team list lets a team be picked; submitting checks the form
 * fields in order and sends the booking. When the booking response has status "0", this screen
 * opens the booking details screen with the room, slot and chosen team id, then closes itself.
 */
package com.qualeria.culturalAnHui.mvc.view.Space;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.CommitRippleView;
import com.qualeria.culturalAnHui.customView.CustomRippleView;
import com.qualeria.culturalAnHui.entity.RoomBookInfoBean;
import com.qualeria.culturalAnHui.entity.RoomOrderBean;
import com.qualeria.culturalAnHui.mvc.model.Space.RoomBookInfoModel;
import com.qualeria.culturalAnHui.mvc.model.Space.RoomOrderModel;
import com.qualeria.culturalAnHui.mvc.view.Space.adapter.RoomSelUserAdapter;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.ContentUtil;
import com.qualeria.culturalAnHui.util.MyUtil;

import java.util.ArrayList;

/**
 * 活动室预约
 */

public class RoomOrderActivity extends BaseMvcActivity {
    public ImageView mIv;
    public TextView mTitleTv;
    public TextView mPsTv;
    public TextView mTimeTv;
    public TextView mChangciTv;
    public TextView mPriceTv;
    public EditText mUserEt;
    public CustomRippleView mSelectuserRv;
    public TextView mSelectuserTv;
    public EditText mNameEt;
    public EditText mPhoneEt;
    public EditText mTodoEt;
    public CommitRippleView mNextRv;


    public RoomOrderModel roomOrderModel;
    /**
     * Slot details from the first response; setData reads every field it shows from here, so it
     * must be set before setData runs.
     */
    public RoomOrderBean.DataInfo bean;
    private RoomBookInfoModel roomBookInfoModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_roomorder;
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
        return true;
    }

    public View selectPopView;
    public PopupWindow selectPopwin;
    public ListView selectLv;
    private RoomSelUserAdapter selectAdapter;
    /**
     * Teams the user may book for; loadDataSuccess replaces this object with the response's team
     * list.
     */
    public ArrayList<RoomOrderBean.DataInfo.TeamInfo> userlist = new ArrayList<RoomOrderBean.DataInfo.TeamInfo>();
    public String roomId;
    public String bookId;

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Both "roomId" and "bookId" extras are required; they are sent with the detail request
        // and the booking, and passed on to the details screen.
        roomId = getIntent().getExtras().getString("roomId");
        bookId = getIntent().getExtras().getString("bookId");
        titleTv.setText("活动室预订");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        mIv = (ImageView) findViewById(R.id.iv);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mPsTv = (TextView) findViewById(R.id.ps_tv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        mChangciTv = (TextView) findViewById(R.id.changci_tv);
        mPriceTv = (TextView) findViewById(R.id.price_tv);
        mUserEt = (EditText) findViewById(R.id.user_et);
        mSelectuserRv = (CustomRippleView) findViewById(R.id.selectuser_rv);
        mSelectuserTv = (TextView) findViewById(R.id.selectuser_tv);
        mNameEt = (EditText) findViewById(R.id.name_et);
        mPhoneEt = (EditText) findViewById(R.id.phone_et);
        mTodoEt = (EditText) findViewById(R.id.todo_et);
        mNextRv = (CommitRippleView) findViewById(R.id.next_rv);

        selectPopView = LayoutInflater.from(this).inflate(R.layout.popwin_select_user, null);
        selectPopwin = new PopupWindow(selectPopView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
        // A background drawable is set so that, together with outside-touchable, a tap outside the
        // popup can dismiss it; focusable lets its list take input.
        selectPopwin.setBackgroundDrawable(new ColorDrawable());
        selectPopwin.setOutsideTouchable(true);
        selectPopwin.setFocusable(true);
        selectLv = (ListView) selectPopView.findViewById(R.id.pop_lv);
        roomOrderModel = new RoomOrderModel();
        roomBookInfoModel=new RoomBookInfoModel();
    }

    @Override
    protected void initialized() {
        String userId = MyApplication.getUserinfo().getUserId();
        // Loads the slot and team data for the logged-in user, so a user must be present in
        // MyApplication before this screen starts.
        requestNetWorkData(roomOrderModel.post(userId, roomId, bookId), roomOrderModel.TAG);
    }


    @Override
    protected void setListeners() {
        backRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishHasAnim();
            }
        });
        mSelectuserRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // The adapter is rebuilt on each tap because loadDataSuccess swaps userlist for a
                // new object; an adapter made once at setup would still show the old empty list.
                selectAdapter = new RoomSelUserAdapter(RoomOrderActivity.this, userlist);
                selectLv.setAdapter(selectAdapter);
                selectPopwin.showAtLocation((View) findViewById(R.id.main_rl), Gravity.CENTER, 0, 0);
            }
        });
        mNextRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String userId = MyApplication.getUserinfo().getUserId();
                String bgrName = mUserEt.getText().toString();
                String contactName = mNameEt.getText().toString();
                String contactTel = mPhoneEt.getText().toString();
                String useShapeName = mTodoEt.getText().toString();
                boolean isexist=false;
                // The typed user name is compared exactly against every team name; any match sets
                // isexist, and the loop does not stop at the first match.
                for (RoomOrderBean.DataInfo.TeamInfo ressInfo:userlist){
                    if (ressInfo.getTuserName().equals(mUserEt.getText().toString())){
                        isexist=true;
                    }
                }
                String tuserId="";
                // A team id is sent only when the typed name matches some team and a team was
                // picked; the id is taken at selIndex, not at the matching entry. For example,
                // picking index 1 and then typing a name that matches index 0 still sends index
                // 1's id.
                if (isexist && selIndex != -1){
                    tuserId=userlist.get(selIndex).getTuserId();
                }
                // The checks run in this order and only the first missing field is reported.
                if (!MyUtil.isNotEmpty(bgrName)) {
                    ContentUtil.makeToast(RoomOrderActivity.this, "请填写使用者姓名");
                    return;
                }
                if (!MyUtil.isNotEmpty(contactName)) {
                    ContentUtil.makeToast(RoomOrderActivity.this, "请填写联系人姓名");
                    return;
                }
                if (!MyUtil.isNotEmpty(contactTel)) {
                    ContentUtil.makeToast(RoomOrderActivity.this, "请填写联系人手机号");
                    return;
                }
                if (!MyUtil.isNotEmpty(useShapeName)) {
                    ContentUtil.makeToast(RoomOrderActivity.this, "请填写活动室用途");
                    return;
                }
                // The chosen team id goes with the booking, or an empty string when no team
                // applies.
                requestNetWorkData(roomBookInfoModel.post(userId,bookId, contactName, contactTel,useShapeName, tuserId, bgrName), roomBookInfoModel.TAG);
            }
        });
    }


    /**
     * Index into userlist of the picked team; -1 means no team was picked, and both submit and the
     * booking result check for it before indexing.
     */
    public int selIndex=-1;

    @Override
    public void loadDataSuccess(Object object, String TAG) {
        if(TAG.equals(roomOrderModel.TAG)){
            RoomOrderBean bean=(RoomOrderBean)object;
            if ("0".equals(bean.getStatus())){
                // The local variable shadows the field, so the field is set through this.
                this.bean=bean.getData();
                // Team data is stored before setData, which hides the team picker when this list
                // is empty.
                userlist=bean.getData().getTeamList();
                setData();
            }
        }
        // A booking refused by the server keeps the form open; the same membership test as on
        // submit decides whether a team id is passed on.
        if (TAG.equals(roomBookInfoModel.TAG)){
            boolean isexist=false;
            for (RoomOrderBean.DataInfo.TeamInfo ressInfo:userlist){
                if (ressInfo.getTuserName().equals(mUserEt.getText().toString())){
                    isexist=true;
                }
            }
            RoomBookInfoBean bean=(RoomBookInfoBean)object;
            if (!"0".equals(bean.getStatus())) {
                ContentUtil.makeToast(this, "预订失败");
                return;
            }
            // The details screen gets the booking data, both ids and the team id worked out by the
            // same rule as on submit, and this screen closes so back does not return to the filled
            // form.
            Intent intent=new Intent(RoomOrderActivity.this,RoomBookInfoActivity.class);
            intent.putExtra("bean",bean.getData());
            intent.putExtra("roomId",roomId);
            intent.putExtra("bookId",bookId);
            if (selIndex==-1||!isexist){
                intent.putExtra("tuserId","");

            }else {
                intent.putExtra("tuserId",userlist.get(selIndex).getTuserId());
            }
            startActivityHasAnim(intent);
            finishHasAnim();
        }
    }

    public void setData() {
        // The image URL is passed through BitmapUtils.checkImgUrl before loading into the header
        // image.
        MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(bean.getRoomPicUrl()), mIv, MyApplication.imgOptions);
        // Appending "" turns each value into text; a null value shows as the word "null".
        mTitleTv.setText(bean.getRoomName() + "");
        mPsTv.setText(bean.getCmsVenueName() + "");
        mTimeTv.setText(bean.getDate()+"");
        mChangciTv.setText(bean.getOpenPeriod()+"");
        // With no teams there is nothing to pick, so the picker is hidden, and submit can then
        // only send an empty team id.
        if (userlist.size()==0){
            mSelectuserRv.setVisibility(View.GONE);
        }
        // Contact name and phone are prefilled from the server's order data, but the user can
        // still edit them before submitting.
        mNameEt.setText(bean.getOrderName()+"");
        mPhoneEt.setText(bean.getOrderTel()+"");
        mPriceTv.setText(bean.getPrice() + "");
    }
}
