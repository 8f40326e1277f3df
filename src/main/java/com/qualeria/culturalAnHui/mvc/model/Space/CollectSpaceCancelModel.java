/*
 * Removes a venue from a user's collection by posting userId and venueId as query parameters, with
 * a generic ResultBean as the answer; CollectSpaceModel is its counterpart against the add
 * endpoint.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CollectSpaceCancelModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    CollectCancelService service;

    public CollectSpaceCancelModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(CollectCancelService.class);
    }

    public Flowable<ResultBean> post(String userId, String venueId) {
        return service.getBeforeNews(userId, venueId);
    }

    public interface CollectCancelService {

        /**
         * Unlike the detail and list lookups, this request accepts a cached reply up to an hour
         * old.
         */
        @POST("/appUserCollect/appDelCollectVenue.do")
        @Headers("Cache-Control: public, max-age=3600")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("venueId") String venueId);
    }
}
