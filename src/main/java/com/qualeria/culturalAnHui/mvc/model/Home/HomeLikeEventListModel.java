/*
 * Requests recommended activities for a user near a location. post packs the user ID and
 * coordinates into a JSON body and logs it. It then hands the body to a Retrofit service that the
 * constructor binds to the mobile base URL.
 */
package com.qualeria.culturalAnHui.mvc.model.Home;

import com.google.gson.Gson;
import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.EventListBean;
import com.qualeria.culturalAnHui.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class HomeLikeEventListModel extends BaseModel {
    public final String TAG = getClass().getName();
    EventListService service;

    public HomeLikeEventListModel() {

        service = networkManager.getRetrofit("http://mobile.portal.example:10019/")
                .create(EventListService.class);
    }

    /**
     * The coordinates arrive as strings and are copied into the JSON unchanged under the keys lat
     * and lon. They are not parsed or range-checked here, so the caller decides their format.
     */
    public Flowable<EventListBean> post(String userId, String lat, String lon) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("lat", lat);
        map.put("lon", lon);
        String json = new Gson().toJson(map);
        ContentUtil.makeLog("参数json", json);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return service.getBeforeNews(body);
    }

    public interface EventListService {
        /**
         * This call uses max-age=0, unlike the 60 seconds on the banner request, so cached
         * responses are not reused without revalidation.
         */
        @POST("/activity/recommendActivity")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<EventListBean> getBeforeNews(@Body okhttp3.RequestBody route);
    }
}
