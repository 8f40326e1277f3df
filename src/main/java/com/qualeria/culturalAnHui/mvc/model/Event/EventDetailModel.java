/*
 * Loads the detail record of one activity for a given user, sending activity id then user id as
 * query parameters of a POST and parsing the reply into EventDetailBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.EventDetailBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 活动详情页
 */
public class EventDetailModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    EventDetailService service;

    public EventDetailModel() {
        service = networkManager.getRetrofit("http://api.example/").create(EventDetailService.class);
    }

    /**
     * Unlike the collect models, activity id comes first here; swapping the arguments would send
     * each value under the other's key.
     */
    public Flowable<EventDetailBean> post(String activityId, String userId) {
        return service.getBeforeNews(activityId, userId);
    }

    public interface EventDetailService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appActivity/cmsActivityAppDetail.do?")
        Flowable<EventDetailBean> getBeforeNews(@Query("activityId") String activityId, @Query("userId") String userId);
    }
}
