/*
 * Fetches activities related to an association: post wraps the id in a one-entry JSON object, logs
 * it, and posts it as the request body to a different base address from the other models, parsing
 * the reply into EventDetailBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.google.gson.Gson;
import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.EventDetailBean;
import com.qualeria.culturalAnHui.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 相关活动
 */
public class EventOtherActivityModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    EventOtherActivityService service;

    public EventOtherActivityModel() {
        service = networkManager.getRetrofit("http://mobile-api.example:10019/").create(EventOtherActivityService.class);
    }

    public Flowable<EventDetailBean> post(String associationId) {
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("associationId", associationId);
        // For associationId "42" Gson produces {"associationId":"42"}, the only field the body
        // carries.
        String jsonData = new Gson().toJson(jsonMap);
        ContentUtil.makeLog("参数json", jsonData);
        // The media type names the charset, so the JSON text is encoded as UTF-8 before sending.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData);
        return service.getBeforeNews(body);
    }

    public interface EventOtherActivityService {
        @Headers("Cache-Control: public, max-age=60")
        @POST("/association/associationActivity?")
        Flowable<EventDetailBean> getBeforeNews(@Body RequestBody body);
    }
}
