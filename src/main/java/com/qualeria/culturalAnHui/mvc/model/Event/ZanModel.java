/*
 * Adds a user's want-to-go mark to an activity by posting user id and activity id as query
 * parameters and parsing the reply into ResultBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ZanModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    ZanService service;

    public ZanModel() {
        service = networkManager.getRetrofit("http://api.example/").create(ZanService.class);
    }

    /**
     * Nothing here stops a duplicate: calling it twice for the same pair sends two requests.
     */
    public Flowable<ResultBean> post(String userId, String activityId) {
        return service.getBeforeNews(userId, activityId);
    }

    public interface ZanService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appActivity/appAddActivityUserWantgo.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("activityId") String activityId);
    }
}
