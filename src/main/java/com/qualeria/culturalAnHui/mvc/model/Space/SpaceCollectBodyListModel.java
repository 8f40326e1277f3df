/*
 * Loads one page of a venue's list from the same antique index path and query names that
 * AntiqueListModel uses, but decodes the reply into SpaceCollectBodyListBean, so that bean's
 * fields decide what is kept from the JSON.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.SpaceCollectBodyListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

//显示列表信息
public class SpaceCollectBodyListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    SpaceCollectBodyListService service;

    public SpaceCollectBodyListModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(SpaceCollectBodyListService.class);
    }

    /**
     * Page values are Strings and pass through untouched; the caller chooses how pages are
     * numbered.
     */
    public Flowable<SpaceCollectBodyListBean> post(String venueId, String pageIndex, String pageNum) {
        return service.getBeforeNews(venueId, pageIndex, pageNum);
    }

    public interface SpaceCollectBodyListService {

        @POST("/appAntique/antiqueAppIndex.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<SpaceCollectBodyListBean> getBeforeNews(@Query("venueId") String venueId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
