/*
 * Checks and requests runtime permissions for one activity. When permissions are missing, it
 * offers a dialog that cannot be cancelled and leads to the app's system settings page.
 * permissionsGet asks only for what toCheckPermission reports as denied. startAppSettings sets a
 * shared flag before leaving for the settings page.
 */
package com.qualeria.culturalAnHui.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.qualeria.culturalAnHui.application.MyApplication;

import java.util.ArrayList;

public class PermissionUtil {

    private Activity activity;

    public PermissionUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return true全部已允许
     */
    public boolean checkPermissions(String... permissions) {
        // Stops at the first denied permission. An empty list counts as all granted.
        for (String permission : permissions) {
            if (!toCheckPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public boolean toCheckPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请还没有允许的权限
     */
    public void permissionsGet(String[] permissions, int requestCode) {
        ArrayList<String> needs = new ArrayList<>();
        for (String permission : permissions) {
            if (!toCheckPermission(permission)) {
                needs.add(permission);
            }
        }
        // When everything is already granted, no request is made, so the activity receives no
        // permission result for this requestCode.
        if (needs.size() > 0) {
            ActivityCompat.requestPermissions(activity, needs.toArray(new String[needs.size()]), requestCode);
        }
    }

    public void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings(activity);
            }
        });
        // The dialog cannot be cancelled, so it closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 打开本应用的设置页;返回后由首页重新检查定位权限
     */
    public static void startAppSettings(Activity activity) {
        // The flag is set before the settings page opens, so it is already true when the activity
        // comes back to the foreground.
        MyApplication.staticBean.openSettingNeedUpdata = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the details screen at this app.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
