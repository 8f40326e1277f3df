/*
 * Shows a titled header with a back button and a logout button. Logout calls
 * MyApplication.clearPref, broadcasts the "hasQuit" action and closes the screen. The screen makes
 * no network requests, so initialized and loadDataSuccess stay empty.
 */
package com.qualeria.culturalAnHui.mvc.view.Me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;

/**
 * 设置: log out.
 */
public class SettingActivity extends BaseMvcActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_setting;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        // No default loading view, since nothing on this screen loads.
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleTv.setText("设置");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
    }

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
        findViewById(R.id.logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearPref runs before the broadcast, so its effect is already in place when
                // receivers of "hasQuit" react.
                MyApplication.clearPref();
                // Receivers match on this exact action string.
                sendBroadcast(new Intent("hasQuit"));
                finishHasAnim();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String TAG) {
    }
}
