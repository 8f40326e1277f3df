/*
 * Shows a room booking passed in through intent extras and, depending on the booking's user type
 * and display flag, offers a prompt and button that open a web authentication page. setupViews
 * reads the extras and fills the text views. initialized then decides whether the prompt is
 * visible. The click listeners set afterwards read the same bean and tuserId, so the extras must
 * arrive before any of them run. The next_tv link moves on to the order list and closes this
 * screen.
 */
package com.qualeria.culturalAnHui.mvc.view.Space;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalAnHui.entity.RoomBookInfoBean;
import com.qualeria.culturalAnHui.mvc.model.Account.UserInfoModel;
import com.qualeria.culturalAnHui.mvc.view.Me.MyOrderListActivity;
import com.qualeria.culturalAnHui.util.MyUtil;

public class RoomBookInfoActivity extends BaseMvcActivity {

    private ImageView Partiion_iv;

    private TextView Myroom_tv;

    private Button btn;

    private UserInfoModel userInfoModel;
    private RoomBookInfoBean.DataInfo bean;
    private TextView next_tv, venue_title_name, venue_phone, venue_time, venue_username, venue_name;
    private String roomId, bookId;

    private String tuserId;
    /**
     * SHIMING and ZIZHI are only compared inside GoToCertification to choose the web page and
     * title, so their values just need to differ.
     */
    private final int SHIMING = 5;
    private final int ZIZHI = 6;

    @Override
    public void loadDataSuccess(Object data, String message) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wff_myroom_stutas_layout;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The launching intent must carry extras with a serializable bean under "bean", because
        // bean is dereferenced right below and again in initialized and both click paths; roomId
        // and bookId are only stored here.
        roomId = getIntent().getExtras().getString("roomId");
        bookId = getIntent().getExtras().getString("bookId");
        tuserId = getIntent().getExtras().getString("tuserId");
        bean = (RoomBookInfoBean.DataInfo) getIntent().getExtras().getSerializable("bean");
        Partiion_iv = (ImageView) findViewById(R.id.Partition_iv);
        Myroom_tv = (TextView) findViewById(R.id.Myroom_tv);
        btn = (Button) findViewById(R.id.btn);
        titleTv.setText("活动室预订");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        next_tv = (TextView) findViewById(R.id.next_tv);
        venue_title_name = (TextView) findViewById(R.id.venue_title_name);
        venue_phone = (TextView) findViewById(R.id.venue_phone);
        venue_time = (TextView) findViewById(R.id.venue_time);
        venue_username = (TextView) findViewById(R.id.venue_username);
        venue_name = (TextView) findViewById(R.id.venue_name);

        venue_title_name.setText(bean.getRoomName());
        // The contact line joins order name and phone with two spaces, and the time line joins
        // date and open period with one space.
        venue_phone.setText(bean.getOrderName() + "  " + bean.getOrderTel());
        venue_time.setText(bean.getDate() + " " + bean.getOpenPeriod());
        venue_username.setText(bean.getTuserName());
        venue_name.setText(bean.getVenueName());
        userInfoModel = new UserInfoModel();

    }

    @Override
    protected void initialized() {
        // Any user type other than "2", null included, shows the prompt with the real-name text.
        // For "2" the prompt is hidden only when tuserId passes MyUtil.isNotEmpty and
        // tuserIsDisplay is "1"; for example, type "2" with an empty tuserId and display "1" still
        // shows the user-authentication text.
        if (!"2".equals(bean.getUserType())) {
            btn.setVisibility(View.VISIBLE);
            Partiion_iv.setVisibility(View.VISIBLE);
            Myroom_tv.setVisibility(View.VISIBLE);
            Myroom_tv.setText("本活动室预约需要进行实名认证，请进行资料完善，以便通过预约审核，谢谢");
        } else {
            if (MyUtil.isNotEmpty(tuserId) && "1".equals(bean.getTuserIsDisplay())) {
                //不显示
                btn.setVisibility(View.GONE);
                Partiion_iv.setVisibility(View.GONE);
                Myroom_tv.setVisibility(View.GONE);
            } else {
                btn.setVisibility(View.VISIBLE);
                Partiion_iv.setVisibility(View.VISIBLE);
                Myroom_tv.setVisibility(View.VISIBLE);
                Myroom_tv.setText("本活动室预约需要进行使用者认证，请进行资料完善，以便通过预约审核，谢谢");
            }
        }

    }

    @Override
    protected void setListeners() {
        // The ripple on the header back area closes the screen only once the ripple animation
        // completes.
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: the real check is tested first and the team check only
                // after it passes, so a user who passes both gets no action from the button.
                if (!MyApplication.isRealCheck()) {
                    GoToCertification(SHIMING);
                } else {
                    if (!MyApplication.isTeamCheck()) {
                        GoToCertification(ZIZHI);
                    }
                }
            }
        });

        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After starting the order list this activity finishes, so pressing back there
                // does not return to this booking screen.
                Intent intent = new Intent(RoomBookInfoActivity.this, MyOrderListActivity.class);
                startActivityHasAnim(intent);
                finishHasAnim();
            }
        });

    }

    private void GoToCertification(int type) {
        // Only SHIMING and ZIZHI fill these in; any other type leaves url empty and title null, so
        // the web page would get just the query parameters.
        String url = "";
        String title = null;
        if (type == SHIMING) {
            url = "https://culture.example//wechatUser/auth.do?type=app&userId=";
            title = "实名认证";
        } else if (type == ZIZHI) {
            url = "https://culture.example//wechatRoom/authTeamUser.do?type=app&userId=";
            title = "资质认证";
        }
        // NativeWebViewActivity is handed the full address under "url" and the page title under
        // "title".
        Intent mIntent = new Intent(RoomBookInfoActivity.this, NativeWebViewActivity.class);
        // The query string is built by plain concatenation; tuserName, typed by the user, is encoded
        // and a missing tuserId goes as empty.
        mIntent.putExtra("url", url + MyApplication.getUserinfo().getUserId() + "&roomOrderId=" + bean.getCmsRoomOrderId() + "&tuserName=" + Uri.encode(bean.getTuserName()) + "&tuserId=" + (tuserId == null ? "" : tuserId) + "&tuserIsDisplay=" + bean.getTuserIsDisplay() + "&userType=" + MyApplication.getUserinfo().getUserType());
        mIntent.putExtra("title", title);
        startActivityHasAnim(mIntent);
    }

}
