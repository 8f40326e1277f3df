/*
 * Fetches the first-level activity tag list for a user by sending the user id as a query parameter
 * of a POST and parsing the reply into EventTagBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.EventTagBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 获取一级标签列表
 */
public class TagEventModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    TagEventService service;

    public TagEventModel() {
        service = networkManager.getRetrofit("http://api.example/").create(TagEventService.class);
    }

    /**
     * With a null userId, Retrofit drops the parameter and the POST goes out with no query string.
     */
    public Flowable<EventTagBean> post(String userId) {
        return service.getBeforeNews(userId);
    }

    public interface TagEventService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appActivity/appActivityTagList.do")
        Flowable<EventTagBean> getBeforeNews(@Query("userId") String userId);
    }
}
