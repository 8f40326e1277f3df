/*
 * Shows an order number and, on each tap of the pay button, requests the payment info for it
 * through AliPayInfoModel. The reply's data text is written to the state view whatever its status,
 * so success and error texts appear the same way. Nothing is requested until the button is tapped.
 */
package com.qualeria.culturalAnHui.mvc.view.User;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.entity.ResultBean;
import com.qualeria.culturalAnHui.mvc.model.User.AliPayInfoModel;

/**
 * 订单支付: asks the payment gateway for the order "id" and shows what it answers.
 */
public class PayActivity extends BaseMvcActivity {
    private String id;
    private TextView stateTv;
    private AliPayInfoModel aliPayInfoModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_pay;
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
        // The order id from the intent is used both for display and for the request; a missing
        // extra shows "订单号: null", since Java string concatenation prints null that way.
        id = getIntent().getStringExtra("id");
        titleTv.setText("订单支付");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        ((TextView) findViewById(R.id.order_tv)).setText("订单号: " + id);
        stateTv = (TextView) findViewById(R.id.state_tv);
        aliPayInfoModel = new AliPayInfoModel();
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
        findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap sends a fresh request with the same id.
                requestNetWorkData(aliPayInfoModel.post(id), aliPayInfoModel.TAG);
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String TAG) {
        // There is only one request kind, so TAG is not checked and the data is always cast to
        // ResultBean.
        stateTv.setText(((ResultBean) data).getData());
    }
}
