/*
 * Sends a version, a width, a height and a city code as query parameters: the constructor sets TAG
 * and creates the proxy, then post forwards the four strings and returns a Flowable of ResultBean.
 */
package com.qualeria.culturalAnHui.mvc.model.App;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * APP获取广告接口
 */

public class GetAdverImgModel extends BaseModel {

    public interface App_GetAdvertImgService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("appUser/getMobileImage.do")
        Flowable<ResultBean> getBeforeNews(
                                                           @Query("versionNo") String versionNo,
                                                           @Query("width") String width,
                                                           @Query("height") String height,
                                                           @Query("cityCode") String cityCode
        );
    }

    App_GetAdvertImgService service;

    public GetAdverImgModel() {
        // TAG is inherited from BaseModel
        TAG = this.getClass().getName();
        // The proxy is assigned inside the constructor, which runs after BaseModel's constructor,
        // so networkManager is available here.
        service = networkManager.getRetrofit("http://api.example/").create(App_GetAdvertImgService.class);
    }

    public Flowable<ResultBean> post(String versionNo, String width, String height, String cityCode) {
        return service.getBeforeNews(versionNo, width, height, cityCode);
    }
}
