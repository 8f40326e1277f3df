/*
 * Adds an activity to a user's collection by posting user id and activity id as query parameters
 * and parsing the reply into ResultBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CollectModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    CollectService service;

    public CollectModel() {
        // Each new model builds its own proxy from the Retrofit instance obtained through the
        // inherited networkManager.
        service = networkManager.getRetrofit("http://api.example/").create(CollectService.class);
    }

    /**
     * The returned Flowable does nothing until subscribed, and each subscription sends a separate
     * request.
     */
    public Flowable<ResultBean> post(String userId, String activityId) {
        return service.getBeforeNews(userId, activityId);
    }

    public interface CollectService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserCollect/appCollectActivity.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("activityId") String activityId);
    }
}
