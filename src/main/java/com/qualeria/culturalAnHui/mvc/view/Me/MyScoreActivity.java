/*
 * Reads "type" and "score" from the launching intent and shows the score with a points suffix. On
 * initialization it requests the first 20 history entries, from the full-history or 30-day model
 * depending on type. Each successful response that has data replaces the list's adapter with rows
 * of source and change above the creation time.
 */
package com.qualeria.culturalAnHui.mvc.view.Me;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.ScoreBean;
import com.qualeria.culturalAnHui.mvc.model.User.ScoreList30Model;
import com.qualeria.culturalAnHui.mvc.model.User.ScoreListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的积分: the "score" handed over and the points history, all of it ("type" 0) or the last 30 days.
 */
public class MyScoreActivity extends BaseMvcActivity {
    private int type;
    private ListView listView;
    private ScoreListModel scoreListModel;
    private ScoreList30Model scoreList30Model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_score;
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
        // A missing extra defaults to 0, the full history; any other value picks the 30-day model.
        type = getIntent().getIntExtra("type", 0);
        titleTv.setText("我的积分");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        ((TextView) findViewById(R.id.score_tv)).setText(getIntent().getStringExtra("score") + " 积分");
        listView = (ListView) findViewById(R.id.lv);
        scoreListModel = new ScoreListModel();
        scoreList30Model = new ScoreList30Model();
    }

    @Override
    protected void initialized() {
        String userId = MyApplication.getUserinfo().getUserId();
        if (type == 0) {
            // Offset "0" and size "20": only the first page is ever requested, and nothing here
            // fetches more.
            requestNetWorkData(scoreListModel.post(userId, "0", "20"), scoreListModel.TAG);
        } else {
            requestNetWorkData(scoreList30Model.post(userId, "0", "20"), scoreList30Model.TAG);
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
    }

    @Override
    public void loadDataSuccess(Object data, String TAG) {
        ScoreBean bean = (ScoreBean) data;
        // A status other than "0", or null data, leaves the list as it was.
        if ("0".equals(bean.getStatus()) && bean.getData() != null) {
            ArrayList<Map<String, String>> rows = new ArrayList<>();
            for (ScoreBean.DataInfo info : bean.getData()) {
                Map<String, String> row = new HashMap<>();
                // Source and change are joined by two spaces on the first line; the time goes on
                // the second.
                row.put("from", info.getIntegralFrom() + "  " + info.getIntegralChange());
                row.put("time", info.getCreateTime());
                rows.add(row);
            }
            // A new SimpleAdapter is made per response, so the list shows only the latest result
            // instead of accumulating entries.
            listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                    new String[]{"from", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
        }
    }
}
