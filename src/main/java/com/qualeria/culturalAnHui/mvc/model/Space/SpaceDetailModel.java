/*
 * Fetches a venue's detail for a given user, posting venueId and userId as query parameters and
 * decoding SpaceDetailBean; the service is created once and each post only forwards.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.SpaceDetailBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SpaceDetailModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    SpaceDetailService service;

    public SpaceDetailModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(SpaceDetailService.class);
    }

    /**
     * A null userId is dropped from the query, so the request then carries venueId alone.
     */
    public Flowable<SpaceDetailBean> post(String venueId,String userId) {
        return service.getBeforeNews(venueId,userId);
    }

    public interface SpaceDetailService {

        @POST("/appVenue/cmsVenueAppDetail.do?")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<SpaceDetailBean> getBeforeNews(@Query("venueId") String venueId,@Query("userId") String userId);
    }
}
