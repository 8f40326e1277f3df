/*
 * Fetches home-page banner data. The constructor binds a Retrofit service to the mobile base URL.
 * Each call to post turns the two advert arguments into a JSON body and returns the service's
 * Flowable. Every call builds a fresh map and body, so an instance keeps no per-request state.
 */
package com.qualeria.culturalAnHui.mvc.model.Home;

import com.google.gson.Gson;
import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.HomeBannerBean;
import com.qualeria.culturalAnHui.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class HomeBannerModel extends BaseModel {
    public final String TAG = getClass().getName();
    HomeBannerService service;

    public HomeBannerModel() {

        service = networkManager.getRetrofit("http://mobile.portal.example:10019/")
                .create(HomeBannerService.class);
    }

    /**
     * Both arguments go into the JSON under the keys advertPostion and advertType. No request is
     * sent until the returned Flowable is subscribed.
     */
    public Flowable<HomeBannerBean> post(String advertPostion, String advertType) {
        Map<String, String> map = new HashMap<>();
        map.put("advertPostion", advertPostion);
        map.put("advertType", advertType);
        String json = new Gson().toJson(map);
        ContentUtil.makeLog("参数json", json);
        // The body is declared as UTF-8 JSON, which matches the Gson output built just above.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return service.getBeforeNews(body);
    }

    public interface HomeBannerService {
        @POST("/advertRecommend/pageAdvertRecommend")
        @Headers("Cache-Control: public, max-age=60")
        Flowable<HomeBannerBean> getBeforeNews(@Body okhttp3.RequestBody route);
    }
}
