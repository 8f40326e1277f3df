/*
 * Creates a borderless loading dialog from the layout dialog_custom_progress through the static
 * createDialog factory; the constructor alone sets none of this up.
 */
package com.qualeria.culturalAnHui.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.qualeria.culturalAnHui.R;

/**
 * 加载中的转圈对话框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_progress);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A dim amount of 0 leaves the screen behind undimmed while the dialog is up.
            window.setDimAmount(0f);
        }
        // Touches outside do not close the dialog. The back key still cancels it, because
        // cancelable keeps the Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
