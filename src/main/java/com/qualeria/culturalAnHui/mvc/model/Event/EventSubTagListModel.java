/*
 * Fetches the full list of second-level activity tags with a parameterless POST and parses the
 * reply into EventTagSubBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.EventTagSubBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 二级标签列表
 */
public class EventSubTagListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    EventSubTagListService service;

    public EventSubTagListModel() {
        service = networkManager.getRetrofit("http://api.example/").create(EventSubTagListService.class);
    }

    /**
     * Takes no arguments, so every call asks for the same resource; the request header sets
     * max-age to 3600 seconds.
     */
    public Flowable<EventTagSubBean> post() {
        return service.getBeforeNews();
    }

    public interface EventSubTagListService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appActivity/appActivityListTagSub.do")
        Flowable<EventTagSubBean> getBeforeNews();
    }
}
