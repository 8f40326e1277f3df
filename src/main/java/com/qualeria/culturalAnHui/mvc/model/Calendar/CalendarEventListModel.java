/*
 * Requests one page of culture calendar activities for a chosen date and activity type near a
 * position: post hands its seven strings unchanged to the Retrofit proxy built in the constructor,
 * which sends them as URL query parameters of a POST and parses the reply into EventListBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Calendar;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.EventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 文化日历活动列表
 */
public class CalendarEventListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    CalendarEventListService service;

    public CalendarEventListModel() {
        service = networkManager.getRetrofit("http://api.example/").create(CalendarEventListService.class);
    }

    /**
     * Nothing is sent until the returned Flowable is subscribed, and Retrofit leaves a null
     * argument out of the query string.
     */
    public Flowable<EventListBean> post(String userId, String selectDate, String activityType, String lat, String lon, String pageIndex, String pageNum) {
        return service.getBeforeNews(userId, selectDate, activityType, lat, lon, pageIndex, pageNum);
    }

    public interface CalendarEventListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/wechatActivity/wcCultureCalendarList.do")
        Flowable<EventListBean> getBeforeNews(@Query("userId") String userId, @Query("selectDate") String selectDate, @Query("activityType") String activityType, @Query("lat") String lat, @Query("lon") String lon, @Query("pageIndex") String pageIndex,
                                              @Query("pageNum") String pageNum);
    }
}
