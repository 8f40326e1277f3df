package com.qualeria.culturalAnHui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.customView.CustomProgressDialog;
import com.qualeria.culturalAnHui.network.RxJavaUtil;
import com.qualeria.culturalAnHui.util.ContentUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 首页四个标签页的基类:加载框、网络请求和错误提示,同BaseMvcActivity
 */
public abstract class BaseFragment extends Fragment implements IBaseView {
    public CustomProgressDialog dialog;
    public boolean useDefaultLoading = false;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useDefaultLoading = isUseDefaultLoading();
    }

    protected abstract boolean isUseDefaultLoading();

    public abstract void setData();

    @Override
    public abstract void loadDataSuccess(Object data, String TAG);

    @Override
    public void showProgress(String TAG) {
        if (useDefaultLoading) {
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
            dialog = CustomProgressDialog.createDialog(getActivity());
            dialog.show();
        }
    }

    @Override
    public void hideProgress(String TAG) {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public void loadDataError(Throwable e, String TAG) {
        ContentUtil.makeToast(MyApplication.getContext(), "网络异常，请稍候重试");
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    public void requestNetWorkData(Flowable flowable, String TAG) {
        RxJavaUtil.addSubscription(flowable, RxJavaUtil.creatobserver(TAG, this), mCompositeDisposable);
    }

    @Override
    public void onResume() {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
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
