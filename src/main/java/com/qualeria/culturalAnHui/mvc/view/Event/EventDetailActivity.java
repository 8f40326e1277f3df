/*
 * Event detail screen showing an activity's info, view count, first comments, collect and want
 * state, and the next flash-sale countdown. It starts either from a passed detail bean, shown at
 * once, or from an id alone, which triggers a detail fetch. Every request goes through
 * requestNetWorkData with a model's TAG, and loadDataSuccess routes the replies by TAG. Collect
 * and want toggles update the local detail and redraw it. Clicks are ignored until detail is set,
 * and setDetail reads it on every redraw.
 */
package com.qualeria.culturalAnHui.mvc.view.Event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.CustomDigitalClock;
import com.qualeria.culturalAnHui.customView.CustomToScrollListView;
import com.qualeria.culturalAnHui.entity.CommentBean;
import com.qualeria.culturalAnHui.entity.EventDetailBean;
import com.qualeria.culturalAnHui.entity.KillListBean;
import com.qualeria.culturalAnHui.entity.ResultBean;
import com.qualeria.culturalAnHui.entity.ShareInfoBean;
import com.qualeria.culturalAnHui.mvc.model.Event.CollectCancelModel;
import com.qualeria.culturalAnHui.mvc.model.Event.CollectModel;
import com.qualeria.culturalAnHui.mvc.model.Event.CommentsModel;
import com.qualeria.culturalAnHui.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalAnHui.mvc.model.Event.KillListModel;
import com.qualeria.culturalAnHui.mvc.model.Event.LookNumModel;
import com.qualeria.culturalAnHui.mvc.model.Event.ZanCancelModel;
import com.qualeria.culturalAnHui.mvc.model.Event.ZanModel;
import com.qualeria.culturalAnHui.mvc.view.Main.ShareActivity;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.ContentUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 活动详情: started with the "bean" of EventDetailModel, or with the activity "id" alone.
 */
public class EventDetailActivity extends BaseMvcActivity implements View.OnClickListener {
    /**
     * The activity id. It comes from the passed bean when there is one, otherwise from the "id"
     * extra, and every request on this screen uses it.
     */
    private String id;
    /**
     * The current activity data. It is null until a bean is passed or the detail reply arrives,
     * and onClick does nothing while it is null.
     */
    private EventDetailBean.DataInfo detail;
    private ImageView iv;
    private TextView nameTv, infoTv, lookTv, memoTv, collectTv, wantTv;
    private CustomToScrollListView commentLv;
    private View killLl;
    private CustomDigitalClock clock;

    private EventDetailModel eventDetailModel;
    private LookNumModel lookNumModel;
    private CommentsModel commentsModel;
    private CollectModel collectModel;
    private CollectCancelModel collectCancelModel;
    private ZanModel zanModel;
    private ZanCancelModel zanCancelModel;
    private KillListModel killListModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_detail;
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
        EventDetailBean bean = (EventDetailBean) getIntent().getSerializableExtra("bean");
        // A bean with a non-empty list wins over the "id" extra. If neither is given, id stays
        // null and the requests are sent with it.
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            detail = bean.getData().get(0);
            id = detail.getActivityId();
        } else {
            id = getIntent().getStringExtra("id");
        }
        titleTv.setText("活动详情");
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
        commentLv = (CustomToScrollListView) findViewById(R.id.comment_lv);
        killLl = findViewById(R.id.kill_ll);
        clock = (CustomDigitalClock) findViewById(R.id.clock);
        clock.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void remainFiveMinutes() {
                ContentUtil.makeToast(EventDetailActivity.this, "秒杀即将开始");
            }

            @Override
            public void timeEnd() {
            }
        });
        // A bitmap left in shared static state is shown at once and then cleared, so only one
        // screen uses it. setDetail then skips loading the icon because the view already has a
        // drawable.
        if (MyApplication.staticBean.AnimationBitMap != null) {
            iv.setImageBitmap(MyApplication.staticBean.AnimationBitMap);
            MyApplication.staticBean.AnimationBitMap = null;
        }

        eventDetailModel = new EventDetailModel();
        lookNumModel = new LookNumModel();
        commentsModel = new CommentsModel();
        collectModel = new CollectModel();
        collectCancelModel = new CollectCancelModel();
        zanModel = new ZanModel();
        zanCancelModel = new ZanCancelModel();
        killListModel = new KillListModel();
    }

    @Override
    protected void initialized() {
        // isReadyUpdata is inherited. When it is true, a passed bean is fetched again instead of
        // being shown as is.
        if (detail == null || isReadyUpdata) {
            refresh();
        } else {
            // refresh also requests the flash-sale list, so this branch has to ask for it
            // separately.
            setDetail();
            requestNetWorkData(killListModel.post(id), killListModel.TAG);
        }
        // The view count and the first 20 comments (offset "0") are fetched on either path.
        requestNetWorkData(lookNumModel.post(id), lookNumModel.TAG);
        requestNetWorkData(commentsModel.post("2", id, "0", "20"), commentsModel.TAG);
    }

    /**
     * 重新加载活动(秒杀倒计时结束时也会调用)
     */
    public void refresh() {
        // Sends the stored "userid" preference, an empty string when none is saved, together with
        // the activity id.
        requestNetWorkData(eventDetailModel.post(id, MyApplication.sharepref.getString("userid", "")), eventDetailModel.TAG);
        requestNetWorkData(killListModel.post(id), killListModel.TAG);
    }

    private void setDetail() {
        // Loads the icon only when the view is empty, so a bitmap from shared state or an earlier
        // load is not replaced on redraw.
        if (iv.getDrawable() == null) {
            MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(detail.getActivityIconUrl()), iv, MyApplication.imgOptions);
        }
        nameTv.setText(detail.getActivityName());
        infoTv.setText("时间: " + detail.getActivityStartTime() + " - " + detail.getActivityEndTime() + " " + detail.getActivityTime()
                + "\n地址: " + detail.getActivityAddress()
                + "\n电话: " + detail.getActivityTel()
                + "\n费用: " + ("1".equals(detail.getActivityIsFree()) ? "免费" : detail.getActivityPrice())
                + "\n余票: " + detail.getActivityAbleCount());
        memoTv.setText(detail.getActivityMemo());
        // The labels follow the "1" flags; any other value, null included, shows the not-yet
        // state.
        collectTv.setText("1".equals(detail.getActivityIsCollect()) ? "已收藏" : "收藏");
        wantTv.setText("1".equals(detail.getActivityIsWant()) ? "已想去" : "想去");
    }

    /**
     * 最近一场未开始的秒杀: 显示倒计时,没有则隐藏
     */
    private void setKill(KillListBean bean) {
        // end stays 0 to mean no upcoming sale. Among spike times later than now, the smallest
        // wins: with now at 10:00 and times 09:00, 12:00 and 11:00, end becomes 11:00.
        long end = 0, now = System.currentTimeMillis();
        // parse reads from the start of the string and ignores trailing text, so a value with
        // seconds still parses to the minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        if ("0".equals(bean.getStatus()) && bean.getData() != null) {
            for (KillListBean.DataInfo info : bean.getData()) {
                try {
                    // A time that cannot be parsed only skips that entry; the others are still
                    // compared.
                    long time = format.parse(info.getSpikeTime()).getTime();
                    if (time > now && (end == 0 || time < end)) {
                        end = time;
                    }
                } catch (ParseException e) {
                    // 没有秒杀时间的场次
                }
            }
        }
        // Also reached on a non-"0" status, a null list or when every time has passed.
        if (end == 0) {
            killLl.setVisibility(View.GONE);
            return;
        }
        // The clock gets its end time and this screen before the row is made visible.
        clock.setEndTime(end);
        clock.setActivity(this);
        killLl.setVisibility(View.VISIBLE);
        // Removing and re-adding moves the clock to the end of its parent's children, which can
        // change where it sits in the layout.
        if (clock.mTickerStopped) {
            // 倒计时在挂载到窗口时启动
            ViewGroup parent = (ViewGroup) clock.getParent();
            parent.removeView(clock);
            parent.addView(clock);
        }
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
    }

    @Override
    public void onClick(View v) {
        // Short-circuit order: while detail is null, isloginAndToLogin is not called at all.
        if (detail == null || !MyApplication.isloginAndToLogin(this)) {
            return;
        }
        // The user id comes from the stored user record here, while refresh reads the "userid"
        // preference.
        String userId = MyApplication.getUserinfo().getUserId();
        switch (v.getId()) {
            case R.id.collect_tv:
                // The current flag picks the request: "1" sends a cancel, anything else sends a
                // collect. The flag itself changes only when the reply comes back.
                if ("1".equals(detail.getActivityIsCollect())) {
                    requestNetWorkData(collectCancelModel.post(userId, id), collectCancelModel.TAG);
                } else {
                    requestNetWorkData(collectModel.post(userId, id), collectModel.TAG);
                }
                break;
            case R.id.want_tv:
                // The want toggle uses the Zan models in the same way.
                if ("1".equals(detail.getActivityIsWant())) {
                    requestNetWorkData(zanCancelModel.post(userId, id), zanCancelModel.TAG);
                } else {
                    requestNetWorkData(zanModel.post(userId, id), zanModel.TAG);
                }
                break;
            case R.id.share_tv:
                ShareInfoBean share = new ShareInfoBean();
                share.setTitle(detail.getActivityName());
                share.setDesc(detail.getActivityAddress());
                share.setLink(detail.getShareUrl());
                share.setImageUri(BitmapUtils.checkImgUrl(detail.getActivityIconUrl()));
                share.setAddIntegral("1");
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("bean", share);
                startActivityHasAnim2(intent);
                break;
        }
    }

    @Override
    public void loadDataSuccess(Object data, String TAG) {
        // The routing order matters: the final else treats every remaining TAG as one of the four
        // toggle models returning a ResultBean.
        if (TAG.equals(eventDetailModel.TAG)) {
            EventDetailBean bean = (EventDetailBean) data;
            // Status is not checked here; a non-empty list is enough to replace detail and redraw.
            if (bean.getData() != null && bean.getData().size() > 0) {
                detail = bean.getData().get(0);
                setDetail();
            }
        } else if (TAG.equals(killListModel.TAG)) {
            setKill((KillListBean) data);
        } else if (TAG.equals(lookNumModel.TAG)) {
            ResultBean bean = (ResultBean) data;
            if ("0".equals(bean.getStatus())) {
                // The data field is shown directly as the count.
                lookTv.setText("浏览 " + bean.getData());
            }
        } else if (TAG.equals(commentsModel.TAG)) {
            CommentBean bean = (CommentBean) data;
            if ("0".equals(bean.getStatus()) && bean.getData() != null) {
                // Each comment becomes a two-line row, nickname and time above the text. A new
                // SimpleAdapter replaces the previous list on every reply.
                ArrayList<Map<String, String>> rows = new ArrayList<>();
                for (CommentBean.DataInfo info : bean.getData()) {
                    Map<String, String> row = new HashMap<>();
                    row.put("name", info.getCommentUserNickName() + "  " + info.getCommentTime());
                    row.put("remark", info.getCommentRemark());
                    rows.add(row);
                }
                commentLv.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"name", "remark"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        } else {
            ResultBean bean = (ResultBean) data;
            // On failure the data field is shown as the message and the local flags stay
            // unchanged.
            if (!"0".equals(bean.getStatus())) {
                ContentUtil.makeToast(this, bean.getData());
                return;
            }
            if (TAG.equals(collectModel.TAG) || TAG.equals(collectCancelModel.TAG)) {
                // The TAG sets the direction: collectModel gives "1" and collectCancelModel gives
                // "0". Likewise, zanModel sets want to "1" and zanCancelModel sets it to "0".
                detail.setActivityIsCollect(TAG.equals(collectModel.TAG) ? "1" : "0");
            } else {
                detail.setActivityIsWant(TAG.equals(zanModel.TAG) ? "1" : "0");
            }
            setDetail();
        }
    }
}
