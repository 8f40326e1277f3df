/*
 * Loads one page of activities near a position for a user, filtered by type and by free and
 * reservation flags and ordered by sortType; post forwards its nine strings to the proxy, which
 * sends them as query parameters of a POST and parses the reply into EventListBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.EventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 附近活动页
 */
public class NearEventListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    NearEventListService service;

    public NearEventListModel() {
        service = networkManager.getRetrofit("http://api.example/").create(NearEventListService.class);
    }

    /**
     * The parameter order here differs from EventListModel, with sortType before
     * activityIsReservation, so argument lists cannot be copied between the two calls as they are;
     * coordinates go out under the keys Lat and Lon.
     */
    public Flowable<EventListBean> post(String userId, String activityType, String lat, String lon, String activityIsFree, String sortType,
                                        String activityIsReservation, String pageIndex, String pageNum) {
        return service.getBeforeNews(userId, activityType, lat, lon, activityIsFree, sortType, activityIsReservation, pageIndex, pageNum);
    }

    public interface NearEventListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appActivity/appNearActivityList.do")
        Flowable<EventListBean> getBeforeNews(@Query("userId") String userId, @Query("activityType") String activityType, @Query("Lat") String lat, @Query("Lon") String lon,
                                              @Query("activityIsFree") String activityIsFree, @Query("sortType") String sortType, @Query("activityIsReservation") String activityIsReservation,
                                              @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
