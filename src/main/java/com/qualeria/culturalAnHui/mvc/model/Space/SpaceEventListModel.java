/*
 * Loads one page of the activities tied to a venue, posting venueId, pageIndex and pageNum as
 * query parameters and decoding the list into EventListBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.EventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

//显示列表信息
public class SpaceEventListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    SpaceEventListService service;

    public SpaceEventListModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(SpaceEventListService.class);
    }

    /**
     * The three values are passed through in the service's order with no check here; a null one is
     * left out of the URL.
     */
    public Flowable<EventListBean> post(String venueId, String pageIndex, String pageNum) {
        return service.getBeforeNews(venueId, pageIndex, pageNum);
    }

    public interface SpaceEventListService {

        @POST("/appVenue/venueAppCmsActivity.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<EventListBean> getBeforeNews(@Query("venueId") String venueId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
