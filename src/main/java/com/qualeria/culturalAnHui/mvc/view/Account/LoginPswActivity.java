/*
 * Password login screen. The button posts the trimmed phone number and the password through
 * LoginPswModel via the base class's requestNetWorkData, and the reply arrives in loadDataSuccess.
 * On success the first user record is stored, the home index is set and a "hasLogin" broadcast
 * goes out before the screen closes; otherwise the server message is shown.
 */
package com.qualeria.culturalAnHui.mvc.view.Account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.UserBean;
import com.qualeria.culturalAnHui.mvc.model.Account.LoginPswModel;
import com.qualeria.culturalAnHui.util.ContentUtil;

/**
 * 密码登录
 */
public class LoginPswActivity extends BaseMvcActivity {
    private EditText phoneEt, pswEt;
    private LoginPswModel loginPswModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_loginpsw;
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
        titleTv.setText("登录");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        pswEt = (EditText) findViewById(R.id.psw_et);
        loginPswModel = new LoginPswModel();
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
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is trimmed, but the password is sent exactly as typed, so leading or
                // trailing spaces are part of it. The model's TAG goes along so the reply can be
                // told apart.
                requestNetWorkData(loginPswModel.post(phoneEt.getText().toString().trim(), pswEt.getText().toString()), loginPswModel.TAG);
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String TAG) {
        // The cast does not check TAG; it relies on the login request being the only one this
        // screen sends.
        UserBean bean = (UserBean) data;
        // Success needs status "0" and at least one record. A "0" with a null or empty list falls
        // to the toast branch, which shows getMsg().
        if ("0".equals(bean.getStatus()) && bean.getData() != null && bean.getData().size() > 0) {
            MyApplication.putPref(bean.getData().get(0));
            // The user record and homeIndex are written before the broadcast, so both are already
            // in place when "hasLogin" is sent.
            MyApplication.staticBean.homeIndex = 3;
            sendBroadcast(new Intent("hasLogin"));
            finishHasAnim2();
        } else {
            ContentUtil.makeToast(this, bean.getMsg());
        }
    }
}
