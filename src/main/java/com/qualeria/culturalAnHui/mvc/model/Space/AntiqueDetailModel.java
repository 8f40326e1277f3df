/*
 * Fetches one antique's detail by sending antiqueId as a URL query parameter and decoding the
 * reply into AntiqueDetailBean; the Retrofit proxy is built once in the constructor and reused by
 * each post.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.AntiqueDetailBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 功能:获取文物详情
 **/
public class AntiqueDetailModel extends BaseModel {


    public final String TAG = this.getClass().getName();
    AntiqueDetailService service;

    public AntiqueDetailModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(AntiqueDetailService.class);
    }

    public Flowable<AntiqueDetailBean> post(String antiqueId) {
        return service.getBeforeNews(antiqueId);
    }

    public interface AntiqueDetailService {
        /**
         * A leading slash makes Retrofit resolve the path from the host root, dropping any path
         * the base URL has.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appAntique/antiqueAppDetail.do")
        Flowable<AntiqueDetailBean> getBeforeNews(@Query("antiqueId") String antiqueId);
    }
}
