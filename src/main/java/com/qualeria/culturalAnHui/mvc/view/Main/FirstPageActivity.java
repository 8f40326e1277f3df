/*
 * Runs the start screen. Once permissions are settled, it starts location and sends a version
 * check and a city-list request. Each network answer is routed by its request tag in
 * loadDataSuccess. The version answer leads to a forced-update dialog, an optional-update dialog,
 * or on through doNext to the advert-image request. The city-list answer is only stored and never
 * moves the screen on. Failures of the advert request, its image load or its saving go to
 * gotoHome.
 */
package com.qualeria.culturalAnHui.mvc.view.Main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.application.StaticBean;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.CustomDialog;
import com.qualeria.culturalAnHui.entity.AppVersionBean;
import com.qualeria.culturalAnHui.entity.CityListBean;
import com.qualeria.culturalAnHui.entity.ResultBean;
import com.qualeria.culturalAnHui.mvc.model.App.CityListModel;
import com.qualeria.culturalAnHui.mvc.model.App.GetAdverImgModel;
import com.qualeria.culturalAnHui.mvc.model.Sample.CheckVersionModel;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.ContentUtil;
import com.qualeria.culturalAnHui.util.PermissionUtil;
import com.qualeria.culturalAnHui.util.StatusBarUtil;

import java.io.File;
import java.io.IOException;

public class FirstPageActivity extends BaseMvcActivity {

    /**
     * Each model is created in setData, and while it is null no request has been sent; onRestart
     * relies on this through checkVersionModel.
     */
    private CheckVersionModel checkVersionModel;
    private CityListModel cityListModel;
    private GetAdverImgModel getAdverImgModel;
    /**
     * Holds the update dialog currently shown, so a newer one can dismiss it before taking its
     * place.
     */
    private CustomDialog dialog;
    /**
     * Five runtime permissions passed to the base class's checkPermissions in initialized.
     */
    String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CALL_PHONE};
    @Override
    protected int getLayoutId() {
        // Status bar styling is applied here as a side effect, before the layout id is returned.
        initTransparentStatusBar();
        StatusBarUtil.StatusBarLightMode(FirstPageActivity.this);
        return R.layout.activity_app_firstpage;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initialized() {
        // When checkPermissions returns false, nothing loads here; setData is then left to
        // onRequestPermissionsResult, the dialog's cancel button or onRestart.
        if (checkPermissions(permissions)){
            setData();
        }
    }


    /**
     * Both requests go out together, but only the version answer moves the start flow on; the city
     * list is just cached. The version sent is "v" plus MyApplication.getVersion(), so 1.3.0 is
     * sent as "v1.3.0". Each call builds fresh models and resends both requests.
     */
    public void setData() {
        checkVersionModel = new CheckVersionModel();
        getAdverImgModel = new GetAdverImgModel();
        cityListModel = new CityListModel();
        MyApplication.initLocation();
        requestNetWorkData(checkVersionModel.post("2","v"+ MyApplication.getVersion()),checkVersionModel.TAG);
        requestNetWorkData(cityListModel.post(),cityListModel.TAG);
    }

    @Override
    public void loadDataSuccess(Object result, String tag) {
        // Answers are told apart only by comparing tag with each model's TAG, checked in the order
        // version, advert, city list.
        if (checkVersionModel.TAG.equals(tag)) {
            final AppVersionBean bean = (AppVersionBean) result;
            // A status other than "200", or an update type other than "2" or "1", continues to the
            // advert request, so the version check alone never stops the start.
            if("200".equals(bean.getStatus())){
                // 强制升级
                if ("2".equals(bean.getData().getUpdateType())) {
                    doForceVersionUpdate(bean);
                    // 建议升级
                } else if ("1".equals(bean.getData().getUpdateType())) {
                    doNewVersionUpdate(bean);
                }else{
                    doNext();
                }
            }else{
                doNext();
            }
        } else if (getAdverImgModel.TAG.equals(tag)){
            ResultBean bean = (ResultBean) result;

            // The advert reply counts as a success on status "100", not the "200" the other two
            // replies use; any other status skips the advert and goes home.
            if("100".equals(bean.getStatus())){
                // getData() holds the image address. Only the failure and completion callbacks
                // move on; started and cancelled do nothing.
                MyApplication.imageLoader.loadImage(bean.getData(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        gotoHome();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        // The image is always written under the same fixed name in the external
                        // cache, so each start replaces the previous advert file.
                        File file=new File(getExternalCacheDir(),"fileName_adverImg");

                        // A saved advert is shown on the advert page, except on the first start,
                        // which shows the guide; an IO failure goes home, so it never leaves the
                        // user on the start screen.
                        try {
                            BitmapUtils.save(loadedImage,file);
                            if (MyApplication.sharepref.getBoolean("UserInfo_IsFirstOpen", true)) gotoHome(); else gotoAdverPage();
                        } catch (IOException e) {
                            e.printStackTrace();
                            gotoHome();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }else{
                gotoHome();
            }
        }else if(cityListModel.TAG.equals(tag)){
            CityListBean bean = (CityListBean) result;
            // The list is kept both in StaticBean for this run and in preferences via
            // putPrefCityList; with any other state this code touches neither.
            if ("200".equals(bean.getState())){
                StaticBean.cityList = bean.getData();
                MyApplication.putPrefCityList(bean);
            }
        }
    }

    @Override
    public void loadDataError(Throwable e, String tag) {
        // The base handler runs first for every tag, and a failed city-list request gets nothing
        // more here.
        super.loadDataError(e, tag);
        // A failed advert request moves on to home; a failed version check goes on to the advert
        // as an answer without an update does.
        if (getAdverImgModel.TAG.equals(tag)){
            gotoHome();
        }else if (checkVersionModel.TAG.equals(tag)){
            doNext();
        }
    }

    @Override
    protected Boolean isCheckClipBoard() {
        return false;
    }
    /*
     *
     * 权限问题
     * */

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ContentUtil.makeLog("权限", requestCode + "\n" + permissions.toString() + "\n" + grantResults.toString());
        // An empty result array counts as refused, so the missing-permission dialog shows.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showMissingPermissionDialog();

        } else {
            setData();
        }
    }


    /**
     * Cancelling still proceeds with setData, so missing permissions only show a warning; "设置"
     * opens app settings, and the data loads on the way back (onRestart).
     */
    public void showMissingPermissionDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        setData();
                    }
                });
        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtil.startAppSettings(FirstPageActivity.this);
                    }
                });
        // Not cancelable, so the user must pick one of the two buttons and cannot leave the start
        // stalled with back or an outside tap.
        builder.setCancelable(false);
        builder.show();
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
    protected boolean isUseDefaultHeader() {
        return false;
    }

    /**
     * Sends the advert-image request with the same "v"-prefixed version and three fixed values as
     * they stand. Its answer arrives in loadDataSuccess or loadDataError under
     * getAdverImgModel.TAG.
     */
    public void doNext(){
        String version = "v"+MyApplication.getVersion();
        requestNetWorkData(getAdverImgModel.post(version,"1242","1787","999999"),getAdverImgModel.TAG);
    }

    public void gotoHome(){
        ContentUtil.makeLog("启动页","去首页");
        // The first-open flag defaults to true when unset, so a fresh install goes to
        // NovicePageActivity and later starts go to HomeActivity; this screen never changes the
        // flag.
        startActivity(new Intent(FirstPageActivity.this, MyApplication.sharepref.getBoolean("UserInfo_IsFirstOpen", true) ? NovicePageActivity.class : HomeActivity.class));
        // finish removes the start screen from the back stack, and the fade set right after
        // replaces the default transition.
        finish();
        overridePendingTransition(R.anim.activity_alphafrom,R.anim.activity_alphato);
    }

    public void gotoAdverPage(){
        ContentUtil.makeLog("启动页","去广告页");
        startActivity(new Intent(FirstPageActivity.this,AdverPageActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_alphafrom,R.anim.activity_alphato);
    }

    /**
     * Any dialog still showing is dismissed first, so two update dialogs never stack. Both buttons
     * finish the activity, so a forced update gives no way past the start screen.
     */
    protected void doForceVersionUpdate(final AppVersionBean bean) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomDialog.Builder(this)
                .setTitle("升级APP，方可享受全新服务")
                .setMessage(bean.getData().getUpdateDescription())
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toUpdataApp(bean);
                        finish();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        dialog.show();
        // Outside taps and back are both switched off, so only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    private void toUpdataApp(AppVersionBean bean) {
        // A null or empty link opens nothing, yet the calling buttons still finish the activity.
        if (null != bean.getData().getUpdateLink() && bean.getData().getUpdateLink().length() > 0 ){
            Intent intent = new Intent();
            // Hands the parsed link to whichever app handles viewing it.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(bean.getData().getUpdateLink());
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    protected void doNewVersionUpdate(final AppVersionBean bean) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage(bean.getData().getUpdateDescription())
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toUpdataApp(bean);
                        finish();
                    }
                })
                .setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining resumes the normal start through doNext, the same path an
                        // answer with no update takes.
                        doNext();
                    }
                })
                .create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the app settings that "设置" opened, before any data was asked for: the start
        // goes on as after "取消", and home checks the location again.
        if (checkVersionModel == null && MyApplication.staticBean.openSettingNeedUpdata) setData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the stored size follows the latest layout of the content area.
        getWindowParams();
    }
    private void getWindowParams() {
        Rect outRect = new Rect();
        // Measures the content view; for example, a 1080x1920 drawing rect stores windowWidth 1080
        // and windowHeight 1920.
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(outRect);
        ContentUtil.makeLog("屏幕分辨率",outRect.width()+"x"+outRect.height());
        // Two separate edits, each committed synchronously, so the width is written before the
        // height.
        MyApplication.sharepref.edit().putInt("windowWidth",outRect.width()).commit();
        MyApplication.sharepref.edit().putInt("windowHeight",outRect.height()).commit();
    }

}
