/*
 * Withdraws a user's want-to-go mark on an activity by posting user id and activity id as query
 * parameters and parsing the reply into ResultBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ZanCancelModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    ZanCancelService service;

    public ZanCancelModel() {
        service = networkManager.getRetrofit("http://api.example/").create(ZanCancelService.class);
    }

    /**
     * Takes the same arguments as ZanModel.post, so the two differ only in the endpoint they call.
     */
    public Flowable<ResultBean> post(String userId, String activityId) {
        return service.getBeforeNews(userId, activityId);
    }

    public interface ZanCancelService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appActivity/deleteActivityUserWantgo.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("activityId") String activityId);
    }
}
