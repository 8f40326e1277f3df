/*
 * Loads one page of venues chosen by type, area, mood, sort order and reservable flag, plus the
 * caller's latitude and longitude, and decodes a SpaceListBean. post forwards its ten Strings
 * unchanged, so the format of each filter value is set between caller and server.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.SpaceListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SpaceListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    SpaceListService service;

    public SpaceListModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(SpaceListService.class);
    }

    /**
     * The query keys Lat and Lon keep their capitals as written; passing null for a filter drops
     * that key instead of sending it empty.
     */
    public Flowable<SpaceListBean> post(String userId, String venueType, String venueArea, String venueMood, String sortType, String venueIsReserve, String Lat, String Lon, String pageIndex, String pageNum) {
        return service.getBeforeNews(userId, venueType, venueArea, venueMood, sortType, venueIsReserve, Lat, Lon, pageIndex, pageNum);
    }

    public interface SpaceListService {

        @POST("/appVenue/appVenueList.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<SpaceListBean> getBeforeNews(@Query("userId") String userId, @Query("venueType") String venueType, @Query("venueArea") String venueArea, @Query("venueMood") String venueMood, @Query("sortType") String sortType, @Query("venueIsReserve") String venueIsReserve, @Query("Lat") String Lat, @Query("Lon") String Lon, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
