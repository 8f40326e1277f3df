/*
 * Requests place information by id, code and name: post forwards the three strings as query
 * parameters and returns the Flowable of AreaListBean unchanged.
 */
package com.qualeria.culturalAnHui.mvc.model.App;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.AreaListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AreaListChangeModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    public interface AreaListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appIndex/getPlaceInfo.do")
        Flowable<AreaListBean> getBeforeNews(@Query("placeId") String placeId,
                                             @Query("placeCode") String placeCode,
                                             @Query("placeName") String placeName
        );
    }

    AreaListService service = networkManager.getRetrofit("http://api.example/").create(AreaListService.class);

    public Flowable<AreaListBean> post(String placeId, String placeCode, String placeName) {
        return service.getBeforeNews(placeId, placeCode, placeName);
    }
}
