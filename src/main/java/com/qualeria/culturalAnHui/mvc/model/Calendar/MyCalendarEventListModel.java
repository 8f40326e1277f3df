/*
 * Loads one page of the user's own culture calendar entries between two dates; post forwards its
 * five strings in order to the Retrofit proxy, which puts them in the query string of a POST and
 * parses the reply into EventListBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Calendar;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.EventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 我的文化日历活动列表
 */
public class MyCalendarEventListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    MyCalendarEventListService service;

    public MyCalendarEventListModel() {
        // The proxy is created once per model instance, so repeated post calls reuse it rather
        // than rebuilding the interface.
        service = networkManager.getRetrofit("http://api.example/").create(MyCalendarEventListService.class);
    }

    public Flowable<EventListBean> post(String userId, String startDate, String endDate, String pageIndex, String pageNum) {
        return service.getBeforeNews(userId, startDate, endDate, pageIndex, pageNum);
    }

    public interface MyCalendarEventListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/wechatActivity/wcMyCultureCalendarList.do")
        Flowable<EventListBean> getBeforeNews(@Query("userId") String userId, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
