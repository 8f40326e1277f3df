/*
 * Fetches the room and activity count information of one venue by posting venueId as a query
 * parameter and decoding SpaceRoomAndActivityNumBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.SpaceRoomAndActivityNumBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SpaceRoomAndActivityNumModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    SpaceRoomAndActivityNumService service;

    public SpaceRoomAndActivityNumModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(SpaceRoomAndActivityNumService.class);
    }

    public Flowable<SpaceRoomAndActivityNumBean> post(String venueId) {
        return service.getBeforeNews(venueId);
    }

    public interface SpaceRoomAndActivityNumService {

        /**
         * max-age=60 accepts a cached reply up to a minute old, between the zero used by the list
         * lookups and the hour used by the collect requests.
         */
        @POST("/appVenue/appVenueCountInfo.do")
        @Headers("Cache-Control: public, max-age=60")
        Flowable<SpaceRoomAndActivityNumBean> getBeforeNews(@Query("venueId") String venueId);
    }
}
