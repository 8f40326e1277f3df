/*
 * Base class for bottom-sheet dialog fragments that open fully expanded at a height chosen by the
 * subclass, and that run network requests tied to the fragment's lifecycle. onStart makes the
 * status bar transparent, finds the library's bottom-sheet frame, sets its height and peek height
 * to getHeight() and expands it. requestNetWorkData builds an observer from the tag and this
 * IBaseView, then adds the subscription to a CompositeDisposable. That container is cleared in
 * onStop and onDestroy, and onResume recreates it if it was set to null.
 */
package com.qualeria.culturalAnHui.customView.dialog;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.base.IBaseView;
import com.qualeria.culturalAnHui.network.RxJavaUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment implements IBaseView {
    public BottomSheetBehavior<FrameLayout> behavior;
    private FrameLayout bottomSheet;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    @Override
    public void onStart() {
        super.onStart();
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
        final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog.getWindow() != null) {
            // Lollipop and later get a fully transparent status bar, KitKat a translucent one, and
            // older versions are left unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        // design_bottom_sheet is the frame the support library's bottom sheet puts the content in.
        // If it is not found, no height or state is applied.
        bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = getHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            // With the peek height equal to the full height, the collapsed sheet is the same size
            // as the expanded one, and the sheet opens expanded.
            behavior.setPeekHeight(getHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomDialog);
        // The hook's value goes to setCancelable, which controls whether the dialog can be
        // cancelled at all.
        setCancelable(setCancelOnTouchOutside());

    }

    /**
     * 点击外部是否可以取消
     * @return
     */
    protected Boolean setCancelOnTouchOutside() {
        return true;
    }


    /**
     * 获取高度
     * @return
     */
    protected int getHeight() {
        // By default the sheet is the full screen height in pixels.
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            // Any earlier add of this fragment is removed before show adds it again. An exception
            // from either step is printed rather than thrown, so show can fail without a crash.
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void requestNetWorkData(Flowable flowable, String TAG){
        RxJavaUtil.addSubscription(flowable, RxJavaUtil.creatobserver(TAG, this), mCompositeDisposable);
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            // clear disposes the current subscriptions but keeps the container usable, so requests
            // made after a later onStart still work.
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onResume() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
}
