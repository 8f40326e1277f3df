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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Singleton that reuses one Toast, so a new message replaces the previous one instead of queuing.
 */
public class CustomToast {

    private Toast mToast;

    public  void showToast(String text, Context context,View view) {
        if (null == mToast) {
            // Duration is overwritten to LENGTH_SHORT below; the LENGTH_LONG here has no effect.
            // The application's context: the static singleton must not hold an activity.
            mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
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
        // Inflated in the application's context (with the activity's fonts), so the view the
        // singleton keeps holds no activity.
        LayoutInflater inflater = LayoutInflater.from(CalligraphyContextWrapper.wrap(context.getApplicationContext()));
        // root only supplies the layout params: the toast layout itself is returned, unattached.
        View customView = inflater.inflate(R.layout.applayout_custom_toast_xml, root, false);
        TextView text = (TextView) customView.findViewById(R.id.text);
        ImageView iv = (ImageView) customView.findViewById(R.id.iv);
        text.setText(message);
        text.setTextColor(context.getResources().getColor(R.color.google_white));
        showToast(message,context, customView);
    }

}
