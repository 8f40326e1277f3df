package com.qualeria.culturalAnHui.customView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualeria.culturalAnHui.R;

/**
 * Singleton that reuses one Toast, so a new message replaces the previous one instead of queuing.
 */
public class CustomToast {

    private Toast mToast;

    public  void showToast(String text, Context context,View view) {
        if (null == mToast) {
            // Duration is overwritten to LENGTH_SHORT below; the LENGTH_LONG here has no effect.
            mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
        mToast.setGravity(Gravity.CENTER_VERTICAL,0,200);
        mToast.setView(view);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    private static CustomToast customToast = null;

    private CustomToast() {
    }

    public static CustomToast createToastConfig() {
        if (customToast == null) {
            customToast = new CustomToast();
        }
        return customToast;
    }


    public void ToastShow(Context context,ViewGroup root,String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root, inflate attaches the layout to root and returns root, not the
        // toast layout.
        View customView = inflater.inflate(R.layout.applayout_custom_toast_xml, root);
        TextView text = (TextView) customView.findViewById(R.id.text);
        ImageView iv = (ImageView) customView.findViewById(R.id.iv);
        text.setText(message);
        text.setTextColor(context.getResources().getColor(R.color.google_white));
        showToast(message,context, customView);
    }

}
