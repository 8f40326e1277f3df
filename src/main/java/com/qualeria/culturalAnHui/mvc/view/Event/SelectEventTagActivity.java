/*
 * Tag picker. The "list" extra supplies every tag, shown as a multiple-choice list with those
 * whose status is "1" checked. Save joins the ids of the checked rows with commas and posts them
 * for the current user. On status "0" it sets the shared isNeedUpdata_fixtag flag and closes;
 * otherwise it shows the returned data as a toast.
 */
package com.qualeria.culturalAnHui.mvc.view.Event;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.EventTagBean;
import com.qualeria.culturalAnHui.entity.ResultBean;
import com.qualeria.culturalAnHui.mvc.model.Event.UserTagFixModel;
import com.qualeria.culturalAnHui.util.ContentUtil;

import java.util.ArrayList;

/**
 * 选择兴趣标签: the "list" of all tags, those with status "1" checked; saving them makes the
 * event tab reload its tags.
 */
public class SelectEventTagActivity extends BaseMvcActivity {
    private ListView listView;
    private ArrayList<EventTagBean.DataInfo> tags;
    private UserTagFixModel userTagFixModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_selecttag;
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
        // An unchecked cast of the serializable extra. The list must be present, because the loops
        // below dereference it.
        tags = (ArrayList<EventTagBean.DataInfo>) getIntent().getSerializableExtra("list");
        titleTv.setText("选择兴趣标签");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        commitRv.setVisibility(View.VISIBLE);
        commitTv.setVisibility(View.VISIBLE);
        commitTv.setText("保存");
        listView = (ListView) findViewById(R.id.lv);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        ArrayList<String> names = new ArrayList<>();
        for (EventTagBean.DataInfo info : tags) {
            names.add(info.getTagName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Row positions match list indices because the names were added in the same order, so
        // checked state maps back to tags by index.
        for (int i = 0; i < tags.size(); i++) {
            listView.setItemChecked(i, "1".equals(tags.get(i).getStatus()));
        }
        userTagFixModel = new UserTagFixModel();
    }

    @Override
    protected void initialized() {
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim2();
            }
        });
        commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // For example, checked rows 0 and 2 with ids 4 and 9 give "4,9". With no rows
                // checked the string is empty and is still posted.
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < tags.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        ids.append(ids.length() > 0 ? "," : "").append(tags.get(i).getTagId());
                    }
                }
                // The user id comes from the stored user record rather than the "userid"
                // preference.
                requestNetWorkData(userTagFixModel.post(MyApplication.getUserinfo().getUserId(), ids.toString()), userTagFixModel.TAG);
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String TAG) {
        ResultBean bean = (ResultBean) data;
        if ("0".equals(bean.getStatus())) {
            // The flag is set only on success, so a failed save keeps the screen open for another
            // try.
            MyApplication.staticBean.isNeedUpdata_fixtag = true;
            finishHasAnim2();
        } else {
            ContentUtil.makeToast(this, bean.getData());
        }
    }
}
