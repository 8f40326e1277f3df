/*
 * Presents a share panel for the ShareInfoBean passed in the "bean" extra and hands it to
 * ShareSDK's OnekeyShare for WeChat friends or WeChat Moments. A tap on either of those buttons
 * resolves the platform name and calls showShare. showShare first downloads the bean's image and
 * caches it as a file, and only then builds and shows the share with the bean's title, link,
 * description and image path. OneKeyShareCallback reports the outcome and, after a completed share
 * by a logged-in user whose bean allows it, requests points for the link. The cancel button and
 * the back key both close the screen with finishHasAnim2.
 */
package com.qualeria.culturalAnHui.mvc.view.Main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.andexert.library.RippleView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.CustomRippleView;
import com.qualeria.culturalAnHui.entity.ShareInfoBean;
import com.qualeria.culturalAnHui.mvc.model.User.AddScoreShareModel;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.ContentUtil;
import com.qualeria.culturalAnHui.util.MD5Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 直接应用其他平台的界面分享
 */
public class ShareActivity extends BaseMvcActivity {
    private TextView mTv1;
    private CustomRippleView mWxHyRv;
    private CustomRippleView mWxPyqRv;
    private CustomRippleView mQqRv;
    private CustomRippleView mSinaRv;
    private CustomRippleView mCancelRv;
    private AddScoreShareModel addScoreModel;
    private ShareInfoBean bean;
    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Every share reads from bean, so the caller must supply a ShareInfoBean under "bean".
        bean = (ShareInfoBean) getIntent().getExtras().getSerializable("bean");
        mTv1 = (TextView) findViewById(R.id.tv1);
        mWxHyRv = (CustomRippleView)findViewById(R.id.wx_hy_rv);
        mWxPyqRv = (CustomRippleView)findViewById(R.id.wx_pyq_rv);
        mQqRv = (CustomRippleView)findViewById(R.id.qq_rv);
        mSinaRv = (CustomRippleView)findViewById(R.id.sina_rv);
        mCancelRv = (CustomRippleView)findViewById(R.id.cancel_rv);
        addScoreModel = new AddScoreShareModel();
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void setListeners() {
        mCancelRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim2();
            }
        });
        mWxHyRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //调起分享
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                // The platform name is handed on so that showShare can pin OnekeyShare to WeChat
                // friends.
                showShare(platform.getName());
            }
        });
        mWxPyqRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                //调起分享
                Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                showShare(platform.getName());
            }
        });
    }

    /**
     * The points request sent by the callback reports back here, and no response is acted on.
     */
    @Override
    public void loadDataSuccess(Object data, String tag) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_share;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that it closes the screen with the same finishHasAnim2
        // transition as the cancel button; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finishHasAnim2();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 分享逻辑
     * @param platformName
     */
    private void showShare(final String platformName) {

        // The image URL is passed through BitmapUtils.checkImgUrl and loaded at 500x500. Only a
        // completed load leads to a share, so a failed or cancelled load ends without any message.
        MyApplication.imageLoader.loadImage(BitmapUtils.checkImgUrl(bean.getImageUri()), new ImageSize(500, 500), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The cache file is named by the MD5 of the image URI, so sharing the same image
                // again writes to the same file.
                String fileName = MD5Utils.MD5(imageUri);
                File file = new File(getExternalCacheDir(), fileName);
                try {
                    // A save failure is only printed; the existence check below decides whether
                    // sharing goes on.
                    BitmapUtils.save(loadedImage, file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // With no file on disk the user is told the image is still loading and nothing is
                // shared. A file left by an earlier share of the same URI would still pass this
                // check.
                if (!file.exists()) {
                    ContentUtil.makeTestToast(ShareActivity.this,"图片未加载完，请稍候");
                    return;
                }
                final String path = file.getPath();
                final String url = bean.getLink();
                final String text = bean.getDesc();
                final OnekeyShare oks = new OnekeyShare();
                // With a null name no platform is set on OnekeyShare.
                if(platformName!=null){
                    oks.setPlatform(platformName);
                }
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                oks.setTitle(bean.getTitle());
                // The bean's link serves as both the title link and the share URL.
                oks.setTitleUrl(url);
                oks.setText(text);
                oks.setImagePath(path);
                oks.setUrl(url);
                // The callback captures the bean's addIntegral flag and link now, because it needs
                // them after the share finishes.
                oks.setCallback(new OneKeyShareCallback(bean.getAddIntegral(),url));
                // 启动分享GUI
                oks.show(ShareActivity.this);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    // 一键分享的操作回调
    class OneKeyShareCallback implements PlatformActionListener {
        /**
         * addIntegral must equal "1" for a completed share to earn points; link is what gets
         * reported with the points request.
         */
        String addIntegral,link;
        public OneKeyShareCallback(String addIntegral,String link){
            this.addIntegral = addIntegral;
            this.link = link;
        }
        @Override
        public void onCancel(Platform platform, int action) {

            ContentUtil.makeLog("分享", "取消");
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            ContentUtil.makeLog("分享", "成功");
            ContentUtil.makeToast(ShareActivity.this, "分享成功");
            // Points are requested only when a user is logged in and addIntegral is "1". For
            // example, a logged-out share or a flag of "0" just shows the toast.
            if (MyApplication.islogin() && "1".equals(addIntegral)) {
                requestNetWorkData(addScoreModel.post(MyApplication.getUserinfo().getUserId(), link), addScoreModel.TAG);
            }

        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // The failure toast appends the throwable's message, which reads "null" when it has
            // none.
            ContentUtil.makeToast(ShareActivity.this, "分享失败:" + t.getMessage());

        }

    }
}
