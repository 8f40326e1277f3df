/*
 * Fetches one page of the users on a venue's want-to-go list from the portal host and returns the
 * parsed ZanListBean as a Flowable. The Retrofit proxy is built when the model is created, and
 * post only forwards its arguments to it.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ZanListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ZanSpaceNumModel extends BaseModel {


    /**
     * getClass().getName() gives the fully qualified runtime name, here
     * com.qualeria.culturalAnHui.mvc.model.Space.ZanSpaceNumModel.
     */
    public final String TAG= this.getClass().getName();

    /**
     * Built once per model instance from the networkManager inherited from BaseModel; the base URL
     * plus the interface path forms the full request address.
     */
    ZanNumService service = networkManager.getRetrofit("http://portal.example/").create(ZanNumService.class);

    /**
     * Arguments are bound by position: venueId, then pageIndex, then pageNum.
     */
    public Flowable<ZanListBean> post(String venueId, String pageIndex, String pageNum) {
        // For example, post("7", "1", "10") sends POST
        // /appVenue/appVenueUserWantgoList.do?venueId=7&pageIndex=1&pageNum=10, and nothing is
        // sent until the Flowable is subscribed.
        return service.getBeforeNews(venueId, pageIndex, pageNum);
    }

    public interface ZanNumService {
        /**
         * Unlike the other models in this package set, the max-age sent here is 0.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appVenue/appVenueUserWantgoList.do")
        Flowable<ZanListBean> getBeforeNews(@Query("venueId") String venueId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
