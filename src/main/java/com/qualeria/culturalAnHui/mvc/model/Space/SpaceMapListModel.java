/*
 * Loads one page of venues by app type and the caller's latitude and longitude, and decodes a
 * SpaceMapListBean; it calls a different endpoint from SpaceListModel and takes none of its
 * filters.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.SpaceMapListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SpaceMapListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    SpaceMapListService service;

    public SpaceMapListModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(SpaceMapListService.class);
    }

    /**
     * Five Strings in fixed order: app type, latitude, longitude, page index, page size;
     * coordinates go out as the text given.
     */
    public Flowable<SpaceMapListBean> post(String appType, String Lat, String Lon, String pageIndex, String pageNum) {
        return service.getBeforeNews(appType, Lat, Lon, pageIndex, pageNum);
    }

    public interface SpaceMapListService {

        @POST("/appVenue/appVenueListIndex.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<SpaceMapListBean> getBeforeNews(@Query("appType") String appType, @Query("Lat") String Lat, @Query("Lon") String Lon, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
