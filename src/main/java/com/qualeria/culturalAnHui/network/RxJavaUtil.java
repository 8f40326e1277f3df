/*
 * creatobserver makes the subscriber and addSubscription wires a Flowable to it. Call
 * creatobserver first and hand its result to addSubscription. The subscriber can also be
 * registered in a CompositeDisposable so that its owner can dispose pending requests together.
 */
package com.qualeria.culturalAnHui.network;

import com.qualeria.culturalAnHui.base.IBaseView;
import com.qualeria.culturalAnHui.util.ContentUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Runs a model's request on the io thread and reports it to an IBaseView on the main thread,
 * every callback carrying the request's TAG.
 */
public class RxJavaUtil {

    public static DisposableSubscriber<Object> creatobserver(final String TAG, final IBaseView view) {
        return new DisposableSubscriber<Object>() {
            @Override
            protected void onStart() {
                // onStart runs at subscription, before any item, so progress shows before the
                // request starts.
                view.showProgress(TAG);
                super.onStart();
            }

            @Override
            public void onNext(Object o) {
                view.loadDataSuccess(o, TAG);
            }

            @Override
            public void onError(Throwable e) {
                // "" + e yields text even for a null throwable. RxJava calls either onError or
                // onComplete, never both, so hideProgress is not called on failure.
                ContentUtil.makeLog(TAG, "" + e);
                view.loadDataError(e, TAG);
            }

            @Override
            public void onComplete() {
                view.hideProgress(TAG);
            }
        };
    }

    public static void addSubscription(Flowable flowable, DisposableSubscriber<Object> subscriber, CompositeDisposable cd) {
        flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(subscriber);
        if (cd != null) {
            cd.add(subscriber);
        }
    }
}
