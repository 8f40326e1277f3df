/*
 * Lets a user type feedback and submit it through the header's commit button. Nothing is loaded on
 * open. The only request is FeedBackModel's, sent with the current user's id, the trimmed text and
 * an empty third value. Its reply either closes the screen with a thank-you or shows the server's
 * message.
 */
package com.qualeria.culturalAnHui.mvc.view.User;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.ResultBean;
import com.qualeria.culturalAnHui.mvc.model.User.FeedBackModel;
import com.qualeria.culturalAnHui.util.ContentUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseMvcActivity {
    private EditText contentEt;
    private FeedBackModel feedBackModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_feedback;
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
        titleTv.setText("意见反馈");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        // The header's commit area is shown here as the submit button, labelled 提交.
        commitRv.setVisibility(View.VISIBLE);
        commitTv.setVisibility(View.VISIBLE);
        commitTv.setText("提交");
        contentEt = (EditText) findViewById(R.id.content_et);
        feedBackModel = new FeedBackModel();
    }

    /**
     * Left empty because the screen needs no data before the user writes.
     */
    @Override
    protected void initialized() {
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The trimmed text is both checked and sent, so whitespace alone counts as empty
                // and shows a prompt without a request.
                String content = contentEt.getText().toString().trim();
                if (content.length() == 0) {
                    ContentUtil.makeToast(FeedbackActivity.this, "请输入反馈内容");
                    return;
                }
                // Each tap with text sends a new request.
                requestNetWorkData(feedBackModel.post(MyApplication.getUserinfo().getUserId(), content, ""), feedBackModel.TAG);
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String TAG) {
        ResultBean bean = (ResultBean) data;
        // Status "0" means success; otherwise the screen stays open with the typed text kept and
        // the server's data shown as a toast.
        if ("0".equals(bean.getStatus())) {
            ContentUtil.makeToast(this, "感谢您的反馈");
            finishHasAnim();
        } else {
            ContentUtil.makeToast(this, bean.getData());
        }
    }
}
