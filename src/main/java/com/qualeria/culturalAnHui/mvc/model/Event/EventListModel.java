/*
 * Loads one page of the top activity list filtered by tag, free and reservation flags, area and
 * location, sorted by sortType and placed by coordinates; post forwards its ten strings in the
 * same order to the proxy, which sends them as query parameters of a POST and parses the reply
 * into EventListBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.EventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 顶部活动列表   Model
 */
public class EventListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    EventListService service;

    public EventListModel() {
        service = networkManager.getRetrofit("http://api.example/").create(EventListService.class);
    }

    /**
     * All ten parameters share one type, so a swapped pair still compiles but sends values under
     * the wrong keys; coordinates go out under the keys Lat and Lon, as the interface declares
     * them.
     */
    public Flowable<EventListBean> post(String tagId, String activityIsFree, String activityIsReservation, String sortType,
                                        String lat, String lon, String pageIndex, String pageNum, String activityArea, String activityLocation) {
        return service.getBeforeNews(tagId, activityIsFree, activityIsReservation, sortType, lat, lon, pageIndex, pageNum, activityArea, activityLocation);
    }

    public interface EventListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appActivity/appTopActivityList.do")
        Flowable<EventListBean> getBeforeNews(@Query("tagId") String tagId, @Query("activityIsFree") String activityIsFree, @Query("activityIsReservation") String activityIsReservation, @Query("sortType") String sortType,
                                              @Query("Lat") String lat, @Query("Lon") String lon, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum, @Query("activityArea") String activityArea,
                                              @Query("activityLocation") String activityLocation);
    }
}
