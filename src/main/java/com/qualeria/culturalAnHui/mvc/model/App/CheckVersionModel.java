/*
 * The constructor sets TAG and builds the Retrofit proxy; post then sends the mobile type and
 * version number as query parameters and returns a Flowable of AppVersionBean.
 */
package com.qualeria.culturalAnHui.mvc.model.App;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.AppVersionBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * APP检测版本接口
 */

public class CheckVersionModel extends BaseModel {

    public interface App_CheckVersionService {
        /**
         * Unlike the other models, this request header accepts a cached reply up to 3600 seconds
         * (one hour) old.
         */
        @Headers("Cache-Control: public, max-age=3600")
        @POST("appUser/checkAppVersionNo.do")
        Flowable<AppVersionBean> getBeforeNews(
                                               @Query("mobileType") String mobileType,
                                               @Query("versionNo") String versionNo
                                                       );
    }

    App_CheckVersionService service;

    public CheckVersionModel() {
        // TAG is inherited from BaseModel
        TAG = this.getClass().getName();
        service = networkManager.getRetrofit("http://api.example/").create(App_CheckVersionService.class);
    }

    public Flowable<AppVersionBean> post(String mobileType, String versionNo) {
        return service.getBeforeNews(mobileType,versionNo);
    }
}
