/*
 * Lists venues near a location page by page. post passes latitude, longitude, pageIndex and
 * pageNum, all as strings, to a query-based Retrofit service.
 */
package com.qualeria.culturalAnHui.mvc.model.Home;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.SpaceListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class NearSpaceModel extends BaseModel {
    public final String TAG = getClass().getName();
    NearSpaceService service;

    public NearSpaceModel() {
        service = networkManager.getRetrofit("http://portal.example/")
                .create(NearSpaceService.class);
    }

    public Flowable<SpaceListBean> post(String lat, String lon, String pageIndex, String pageNum) {
        return service.getBeforeNews(lat, lon, pageIndex, pageNum);
    }

    public interface NearSpaceService {
        /**
         * Uses the same capitalised Lat and Lon keys and the same one-hour max-age as the nearby
         * event list, but has no sort parameter.
         */
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/wechatVenue/wcNearVenueList.do")
        Flowable<SpaceListBean> getBeforeNews(@Query("Lat") String lat, @Query("Lon") String lon, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }

}
