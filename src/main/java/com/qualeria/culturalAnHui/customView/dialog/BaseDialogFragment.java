/*
 * Template for dialog fragments whose layout and window look come from overridable hooks. onCreate
 * passes the arguments to initData, then applies the style, theme and back-button cancelling.
 * onCreateView inflates getLayoutId(), and onViewCreated passes the root view to initView. Once
 * the dialog window exists, onActivityCreated sets outside-touch cancelling, a transparent
 * background, optional side padding, the animation, gravity, dim amount, width and a wrap-content
 * height. Subclasses must supply the layout, initData and initView, and can override the other
 * hooks, which default to a centered, full-width, 0.4-dimmed dialog.
 */
package com.qualeria.culturalAnHui.customView.dialog;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qualeria.culturalAnHui.R;

/**
 * 弹窗BaseFragment
 *
 */

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the style hooks are read, so values taken from the arguments are
        // already set when those hooks run.
        initData(getArguments());
        setStyle(setDialogStyle(), setDialogTheme());
        setCancelable(setCancel());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置点击弹出消失
        getDialog().setCanceledOnTouchOutside(setCancelOnTouchOutside());

        //设置背景
        Window window = getDialog().getWindow();
        if (window != null) {
            //设置背景透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //宽度为-1时设置左右内边距
            if (setWidth() == WindowManager.LayoutParams.MATCH_PARENT) {
                // The padding is given in dp and converted with the system's display metrics. For
                // example, 16 dp at density 3 gives 48 px on each side, and the default of 0 adds
                // no padding.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, setLeftRightPadding(), Resources.getSystem().getDisplayMetrics());
                window.getDecorView().setPadding(padding, 0, padding, 0);
            }
            window.setWindowAnimations(setWindowAnimationsStyle());
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = setGravity();
            // 0 gives no dimming and 1 gives full dimming behind the dialog.
            wlp.dimAmount = setBgAlpha();
            wlp.width = setWidth();
            //设置高？-2是自适应，任意数值是设置大小
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 是否可以点击外部取消弹框
     * @return
     */
    protected Boolean setCancelOnTouchOutside() {
        return true;
    }

    /**
     * 是否可以back取消对话框
     * @return
     */
    protected Boolean setCancel() {
        return true;
    }

    /**
     * 初始化Bundle,用于初始化Dialog参数
     * @param arguments
     */
    protected abstract void initData(Bundle arguments);

    /**
     * 对话框位置 默认是CENTER
     * Gravity.BOTTOM;底部;
     * Gravity.TOP;顶部;
     * Gravity.CENTER;中间;
     * @return
     */
    protected int setGravity() {
        return Gravity.CENTER;
    }

    /**
     * 显示宽度 默认-1
     *
     * @return
     */
    protected int setWidth() {
        // -1 is MATCH_PARENT. A subclass that returns a pixel width or WRAP_CONTENT also skips the
        // side padding.
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * 自定义左右内边距
     *
     * @return
     */
    protected int setLeftRightPadding() {
        return 0;
    }

    /**
     * 对话框周围灰暗程度，默认0.4
     *
     * @return float
     */
    protected float setBgAlpha() {
        return 0.4f;
    }


    /**
     * 对话框动画
     *
     * @return
     */
    protected int setWindowAnimationsStyle() {
        // The default enter and exit animation is the design library's bottom-sheet animation
        // style.
        return R.style.Animation_Design_BottomSheetDialog;
    }

    /**
     * 设置Dialog类型
     *
     * @return
     */
    protected int setDialogStyle() {
        // STYLE_NO_TITLE removes the dialog's title area.
        return STYLE_NO_TITLE;
    }

    /**
     * 设置Dialog主题
     *
     * @return
     */
    protected int setDialogTheme() {
        return R.style.Theme_AppCompat_Dialog;
    }


    /**
     * layout布局
     *
     * @return
     */
    @LayoutRes
    protected abstract int getLayoutId();


    /**
     * 初始化UI
     *
     * @param mRootView
     */
    protected abstract void initView(View mRootView);

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // As in the bottom-sheet base, any earlier add is removed first, and exceptions are
            // printed rather than thrown.
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
