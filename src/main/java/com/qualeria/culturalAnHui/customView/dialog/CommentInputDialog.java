/*
 * Text-input dialog fixed to the bottom of the screen with no dimming, used to write a comment.
 * initView wires the send button and opens the soft keyboard. A non-empty trimmed message goes to
 * the hosting activity through OnSendListener, and then the field is cleared and the dialog
 * dismissed.
 */
package com.qualeria.culturalAnHui.customView.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.util.ContentUtil;
import com.qualeria.culturalAnHui.util.SoftKeyboardUtils;

public class CommentInputDialog extends BaseDialogFragment{
    public EditText commentEt;

    public static CommentInputDialog newInstance() {
        CommentInputDialog fragment = new CommentInputDialog();
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        commentEt = (EditText) rootView.findViewById(R.id.comment_et);
        TextView sendTv = (TextView)rootView.findViewById(R.id.send_tv);
        sendTv.setOnClickListener(v -> {
            // The text is trimmed, so a whitespace-only entry counts as empty: it shows a toast
            // and the dialog stays open.
            String message = commentEt.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                ContentUtil.makeToast(getActivity(),getString(R.string.video_comment_cant_null));
            } else {
                // The hosting activity must implement OnSendListener for this cast to succeed.
                OnSendListener activity = (OnSendListener)getActivity();
                if (activity != null ) {
                    activity.onSendMessage(message);
                }
                commentEt.setText("");
                dismiss();
            }
        });
        // The keyboard is requested as soon as the view is set up.
        SoftKeyboardUtils.showSoftInput(commentEt);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_comment_input_dialog;
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    protected float setBgAlpha() {
        // 0 turns off dimming behind the dialog.
        return 0;
    }

    @Override
    protected int setGravity() {
        return Gravity.BOTTOM;
    }

    public interface OnSendListener {
        void onSendMessage(String message);
    }
}
