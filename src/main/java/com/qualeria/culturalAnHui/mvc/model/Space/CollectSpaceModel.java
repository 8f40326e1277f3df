/*
 * Adds a venue to a user's collection by posting userId and venueId as query parameters and
 * returns the server's ResultBean; CollectSpaceCancelModel undoes it with the same two parameters.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CollectSpaceModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    CollectService service;

    public CollectSpaceModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(CollectService.class);
    }

    /**
     * Arguments go user first, then venue, matching the service method's order.
     */
    public Flowable<ResultBean> post(String userId, String venueId) {
        return service.getBeforeNews(userId, venueId);
    }

    public interface CollectService {

        @POST("/appUserCollect/appCollectVenue.do")
        @Headers("Cache-Control: public, max-age=3600")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("venueId") String venueId);
    }
}
