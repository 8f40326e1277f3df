/*
 * Callbacks for a background load's progress, failure and success, each tagged with TAG.
 */
package com.qualeria.culturalAnHui.base;

public interface IBaseView<T> {
    void showProgress(String TAG);

    void hideProgress(String TAG);

    void loadDataError(Throwable e, String TAG);

    void loadDataSuccess(T t, String TAG);
}
