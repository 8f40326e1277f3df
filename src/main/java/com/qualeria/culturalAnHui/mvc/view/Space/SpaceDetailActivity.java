/*
 * Shows one venue's details and lets the user collect it, mark it as wanted, share it, or open its
 * rooms and antiques. setupViews takes the detail from the intent when it has one. initialized
 * then either draws that detail or fetches it, and fetches the view count in both cases.
 * loadDataSuccess tells the replies apart by the TAG each request was sent with. The loaded detail
 * is the one state every handler shares: taps do nothing until it exists, and collect and want
 * replies change its flags locally and redraw instead of refetching.
 */
package com.qualeria.culturalAnHui.mvc.view.Space;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.ResultBean;
import com.qualeria.culturalAnHui.entity.ShareInfoBean;
import com.qualeria.culturalAnHui.entity.SpaceDetailBean;
import com.qualeria.culturalAnHui.mvc.model.Space.CollectSpaceCancelModel;
import com.qualeria.culturalAnHui.mvc.model.Space.CollectSpaceModel;
import com.qualeria.culturalAnHui.mvc.model.Space.LookSpaceNumModel;
import com.qualeria.culturalAnHui.mvc.model.Space.SpaceDetailModel;
import com.qualeria.culturalAnHui.mvc.model.Space.ZanSpaceCancelModel;
import com.qualeria.culturalAnHui.mvc.model.Space.ZanSpaceModel;
import com.qualeria.culturalAnHui.mvc.view.Main.ShareActivity;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.ContentUtil;

/**
 * 场馆详情: started with the "bean" of SpaceDetailModel, or with the venue "id" alone.
 */
public class SpaceDetailActivity extends BaseMvcActivity implements View.OnClickListener {
    /**
     * Venue id sent with every request; it comes from the bean's first entry when a bean was
     * passed, otherwise from the "id" extra.
     */
    private String id;
    /**
     * Current venue; null until a bean is passed or a detail reply holds at least one entry.
     */
    private SpaceDetailBean.DataInfo detail;
    private ImageView iv;
    private TextView nameTv, infoTv, lookTv, memoTv, collectTv, wantTv;

    /**
     * One model per request kind; loadDataSuccess matches each model's TAG to pick the reply type
     * and branch.
     */
    private SpaceDetailModel spaceDetailModel;
    private LookSpaceNumModel lookSpaceNumModel;
    private CollectSpaceModel collectSpaceModel;
    private CollectSpaceCancelModel collectSpaceCancelModel;
    private ZanSpaceModel zanSpaceModel;
    private ZanSpaceCancelModel zanSpaceCancelModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_space_detail;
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

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        SpaceDetailBean bean = (SpaceDetailBean) getIntent().getSerializableExtra("bean");
        // A missing or empty data list counts as no bean, so the activity falls back to the plain
        // id and must fetch the detail.
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            detail = bean.getData().get(0);
            id = detail.getVenueId();
        } else {
            id = getIntent().getStringExtra("id");
        }
        titleTv.setText("场馆详情");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        iv = (ImageView) findViewById(R.id.iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        infoTv = (TextView) findViewById(R.id.info_tv);
        lookTv = (TextView) findViewById(R.id.look_tv);
        memoTv = (TextView) findViewById(R.id.memo_tv);
        collectTv = (TextView) findViewById(R.id.collect_tv);
        wantTv = (TextView) findViewById(R.id.want_tv);
        // A picture left in the shared static bean is shown at once and then cleared, so a later
        // screen does not pick up the same bitmap; setDetail then skips the icon load because the
        // view already has a drawable.
        if (MyApplication.staticBean.AnimationBitMap != null) {
            iv.setImageBitmap(MyApplication.staticBean.AnimationBitMap);
            MyApplication.staticBean.AnimationBitMap = null;
        }

        spaceDetailModel = new SpaceDetailModel();
        lookSpaceNumModel = new LookSpaceNumModel();
        collectSpaceModel = new CollectSpaceModel();
        collectSpaceCancelModel = new CollectSpaceCancelModel();
        zanSpaceModel = new ZanSpaceModel();
        zanSpaceCancelModel = new ZanSpaceCancelModel();
    }

    @Override
    protected void initialized() {
        // Fetches when nothing was passed or isReadyUpdata is set; otherwise the passed detail is
        // drawn with no request. The stored user id goes along so the reply can carry this user's
        // collect and want flags, and an empty string is sent when none is stored.
        if (detail == null || isReadyUpdata) {
            requestNetWorkData(spaceDetailModel.post(id, MyApplication.sharepref.getString("userid", "")), spaceDetailModel.TAG);
        } else {
            setDetail();
        }
        // The view count is requested on every start, whichever branch ran above.
        requestNetWorkData(lookSpaceNumModel.post(id), lookSpaceNumModel.TAG);
    }

    /**
     * Rewrites every field from detail, so calling it again after a flag change only changes what
     * differs on screen.
     */
    private void setDetail() {
        if (iv.getDrawable() == null) {
            MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(detail.getVenueIconUrl()), iv, MyApplication.imgOptions);
        }
        nameTv.setText(detail.getVenueName());
        infoTv.setText("开放时间: " + detail.getVenueOpenTime()
                + "\n地址: " + detail.getVenueAddress()
                + "\n电话: " + detail.getVenueTel());
        memoTv.setText(detail.getVenueMemo());
        // Only the exact string "1" counts as set; null or any other value shows the unset label.
        collectTv.setText("1".equals(detail.getVenueIsCollect()) ? "已收藏" : "收藏");
        wantTv.setText("1".equals(detail.getVenueIsWant()) ? "已想去" : "想去");
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        collectTv.setOnClickListener(this);
        wantTv.setOnClickListener(this);
        findViewById(R.id.share_tv).setOnClickListener(this);
        findViewById(R.id.room_tv).setOnClickListener(this);
        findViewById(R.id.antique_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every button, including room, antique and share, is ignored until the detail is known.
        if (detail == null) {
            return;
        }
        Intent intent;
        // Room, antique and share open other screens without a login check and return; only
        // collect and want fall through to the login check below.
        switch (v.getId()) {
            case R.id.room_tv:
                intent = new Intent(this, RoomListActivity.class);
                intent.putExtra("id", id);
                startActivityHasAnim(intent);
                return;
            case R.id.antique_tv:
                intent = new Intent(this, AntiqueListActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("title", detail.getVenueName());
                startActivityHasAnim(intent);
                return;
            case R.id.share_tv:
                ShareInfoBean share = new ShareInfoBean();
                share.setTitle(detail.getVenueName());
                share.setDesc(detail.getVenueAddress());
                share.setLink(detail.getShareUrl());
                share.setImageUri(BitmapUtils.checkImgUrl(detail.getVenueIconUrl()));
                share.setAddIntegral("1");
                intent = new Intent(this, ShareActivity.class);
                intent.putExtra("bean", share);
                startActivityHasAnim2(intent);
                return;
        }
        // When isloginAndToLogin answers false, no request is sent.
        if (!MyApplication.isloginAndToLogin(this)) {
            return;
        }
        String userId = MyApplication.getUserinfo().getUserId();
        // Only collect_tv and want_tv reach this point, so the else branch below is the want
        // button, which uses the Zan models. Each tap sends the opposite of the current flag: a
        // collected venue ("1") sends a cancel, any other value a collect.
        if (v.getId() == R.id.collect_tv) {
            if ("1".equals(detail.getVenueIsCollect())) {
                requestNetWorkData(collectSpaceCancelModel.post(userId, id), collectSpaceCancelModel.TAG);
            } else {
                requestNetWorkData(collectSpaceModel.post(userId, id), collectSpaceModel.TAG);
            }
        } else if ("1".equals(detail.getVenueIsWant())) {
            requestNetWorkData(zanSpaceCancelModel.post(userId, id), zanSpaceCancelModel.TAG);
        } else {
            requestNetWorkData(zanSpaceModel.post(userId, id), zanSpaceModel.TAG);
        }
    }

    @Override
    public void loadDataSuccess(Object data, String TAG) {
        // The detail reply is a SpaceDetailBean; an empty data list leaves the current detail and
        // the screen unchanged.
        if (TAG.equals(spaceDetailModel.TAG)) {
            SpaceDetailBean bean = (SpaceDetailBean) data;
            if (bean.getData() != null && bean.getData().size() > 0) {
                detail = bean.getData().get(0);
                setDetail();
            }
            return;
        }
        // Every other tag carries a ResultBean, where status "0" means success and data holds the
        // text to show.
        ResultBean bean = (ResultBean) data;
        if (TAG.equals(lookSpaceNumModel.TAG)) {
            // A failed count reply is dropped silently, leaving the previous label.
            if ("0".equals(bean.getStatus())) {
                lookTv.setText("浏览 " + bean.getData());
            }
        } else if (!"0".equals(bean.getStatus())) {
            ContentUtil.makeToast(this, bean.getData());
        } else {
            // Success sets the local flag from which request was sent. For example, a collect
            // reply sets VenueIsCollect to "1" and the label becomes "已收藏", while a cancel sets
            // "0"; the zan pair sets VenueIsWant the same way. detail is not null here because
            // onClick only sends these requests after its null check.
            if (TAG.equals(collectSpaceModel.TAG) || TAG.equals(collectSpaceCancelModel.TAG)) {
                detail.setVenueIsCollect(TAG.equals(collectSpaceModel.TAG) ? "1" : "0");
            } else {
                detail.setVenueIsWant(TAG.equals(zanSpaceModel.TAG) ? "1" : "0");
            }
            setDetail();
        }
    }
}
