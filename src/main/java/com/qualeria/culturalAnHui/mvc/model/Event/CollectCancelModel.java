/*
 * Removes an activity from a user's collection: post sends user id and activity id as query
 * parameters of a POST, and the server's reply is parsed into ResultBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CollectCancelModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    CollectCancelService service;

    public CollectCancelModel() {
        service = networkManager.getRetrofit("http://api.example/").create(CollectCancelService.class);
    }

    /**
     * Mirrors CollectModel except for the endpoint path, so callers pick add or remove by choosing
     * the model class.
     */
    public Flowable<ResultBean> post(String userId, String activityId) {
        return service.getBeforeNews(userId, activityId);
    }

    public interface CollectCancelService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserCollect/appDelCollectActivity.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("activityId") String activityId);
    }
}
