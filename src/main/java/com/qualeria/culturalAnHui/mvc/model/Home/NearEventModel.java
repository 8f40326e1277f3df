/*
 * Lists activities near a location, one page at a time, sorted by the caller's sortType. post
 * forwards all five strings unchanged to the Retrofit call.
 */
package com.qualeria.culturalAnHui.mvc.model.Home;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.EventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class NearEventModel extends BaseModel {
    public final String TAG = getClass().getName();
    NearEventService service;

    public NearEventModel() {
        service = networkManager.getRetrofit("http://portal.example/")
                .create(NearEventService.class);
    }

    public Flowable<EventListBean> post(String sortType, String lat, String lon, String pageIndex, String pageNum) {
        return service.getBeforeNews(sortType, lat, lon, pageIndex, pageNum);
    }

    public interface NearEventService {
        /**
         * The coordinates are sent under the capitalised query keys Lat and Lon. The Cache-Control
         * header accepts responses up to 3600 seconds, or one hour, old.
         */
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/wechatActivity/wcNearActivityList.do")
        Flowable<EventListBean> getBeforeNews(@Query("sortType") String sortType, @Query("Lat") String lat, @Query("Lon") String lon, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }

}
