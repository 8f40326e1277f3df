/*
 * Loads one page of a venue's antiques with no filter, posting venueId, pageIndex and pageNum as
 * query parameters and decoding an AntiqueListBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.AntiqueListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AntiqueListModel extends BaseModel {

    public final String TAG = this.getClass().getName();

    /**
     * Built in the constructor; post uses it without a null check.
     */
    AntiqueListService service;

    public AntiqueListModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(AntiqueListService.class);
    }

    /**
     * VenueId is sent under the key venueId, because the query name comes from the annotation, not
     * the Java parameter name.
     */
    public Flowable<AntiqueListBean> post(String VenueId, String pageIndex, String pageNum) {
        return service.getBeforeNews(VenueId, pageIndex, pageNum);
    }

    public interface AntiqueListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appAntique/antiqueAppIndex.do")
        Flowable<AntiqueListBean> getBeforeNews(@Query("venueId") String venueId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
