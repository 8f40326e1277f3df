/*
 * Posts a venue id to the venue browse-count endpoint and returns the generic ResultBean; nothing
 * is kept between calls, so each post builds a separate request.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class LookSpaceNumModel extends BaseModel {
    /**
     * getClass() reports the runtime class, so a subclass would get its own name here.
     */
    public final String TAG = this.getClass().getName();

    LookNumService service;

    public LookSpaceNumModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(LookNumService.class);
    }

    public Flowable<ResultBean> post(String venueId) {
        return service.getBeforeNews(venueId);
    }

    public interface LookNumService {

        @POST("/appVenue/appCmsVenueBrowseCount.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<ResultBean> getBeforeNews(@Query("venueId") String venueId);
    }
}
