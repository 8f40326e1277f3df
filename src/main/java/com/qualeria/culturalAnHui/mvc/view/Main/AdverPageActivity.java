/*
 * Shows a cached advertisement image with a circular countdown, then opens HomeActivity and closes
 * itself. initialized loads the image and, if there is none, goes home at once; otherwise a
 * background thread advances the progress ring. The volatile isOver flag is shared by that thread,
 * the skip label and onDestroy, and setting it ends the loop at its next check.
 */
package com.qualeria.culturalAnHui.mvc.view.Main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.CustomRoundProgressBar;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.ContentUtil;

import java.io.File;

/**
 * 广告页面
 */
public class AdverPageActivity extends BaseMvcActivity {
    private TextView Cancle_tv;
    private CustomRoundProgressBar mRoundProgressBar1;
    private ImageView start_img;
    private int progress = 0;
    private Bitmap bm;
    /**
     * Written on the UI thread by the skip label and onDestroy, read by the countdown thread;
     * volatile lets the loop see the change.
     */
    private volatile boolean isOver = false;

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_adverpage;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        start_img = (ImageView) findViewById(R.id.start_img);
        Cancle_tv = (TextView) findViewById(R.id.Cancle_tv);
        mRoundProgressBar1 = (CustomRoundProgressBar) findViewById(R.id.roundProgressBar1);
        mRoundProgressBar1.setCricleColor(Color.parseColor("#50000000"));// 设置圆环的颜色
        mRoundProgressBar1.setCricleProgressColor(Color.WHITE); // 设置圆环进度的颜色
        mRoundProgressBar1.setRoundBackgroundColor(Color.parseColor("#50000000")); // 设置背景颜色

    }

    @Override
    protected void initialized() {
        // The image is read from a fixed file name in the app's external cache; a null bitmap
        // means there is no advert to show, so the countdown is skipped.
        bm = BitmapUtils.loadLocationBitmap(new File(getExternalCacheDir(), "fileName_adverImg").getPath());
        if (bm != null) {
            start_img.setImageBitmap(bm);
            new Thread(run).start();
        } else {
            gotoHome();
        }
    }

    @Override
    protected void setListeners() {
        Cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before leaving so the countdown loop stops at its next check instead of
                // opening the home page again later.
                isOver = true;
                gotoHome();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object object, String requestCode) {

    }

    // 线程
    Runnable run = new Runnable() {

        @Override
        public void run() {
            // Progress starts at 0 and rises by 1 every 50 ms; at 99, roughly 5 seconds in, the
            // loop opens the home page and ends, so the ring never reaches 100.
            while (progress <= 100 && isOver == false) {
                progress += 1;
                try {
                    mRoundProgressBar1.setProgress(progress);
                    if (progress >= 99) {
                        isOver = true;
                        gotoHome();
                    }
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Left by back during the countdown: the loop ends and opens nothing.
        isOver = true;
    }

    /**
     * 跳转到主页
     */
    public void gotoHome() {
        ContentUtil.makeLog("广告页", "去首页");
        // overridePendingTransition comes right after startActivity and finish so the fade
        // animations apply to this switch.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_alphafrom, R.anim.activity_alphato);
    }
}
