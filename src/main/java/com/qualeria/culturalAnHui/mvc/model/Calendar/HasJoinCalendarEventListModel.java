/*
 * Loads one page of activities the user has joined in the past, passing user id and paging values
 * as query parameters of a POST and parsing the reply into the same EventListBean the calendar
 * lists use.
 */
package com.qualeria.culturalAnHui.mvc.model.Calendar;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.EventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 历史参与的文化日历活动
 */
public class HasJoinCalendarEventListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    HasJoinCalendarEventListService service;

    public HasJoinCalendarEventListModel() {
        service = networkManager.getRetrofit("http://api.example/").create(HasJoinCalendarEventListService.class);
    }

    /**
     * Paging values are strings passed unchanged; for example post("u1", "1", "10") sends
     * userId=u1&pageIndex=1&pageNum=10.
     */
    public Flowable<EventListBean> post(String userId, String pageIndex, String pageNum) {
        return service.getBeforeNews(userId, pageIndex, pageNum);
    }

    public interface HasJoinCalendarEventListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/wechatActivity/wcHistoryActivityList.do")
        Flowable<EventListBean> getBeforeNews(@Query("userId") String userId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
