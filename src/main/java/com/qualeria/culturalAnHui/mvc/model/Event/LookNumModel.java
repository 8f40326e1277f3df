/*
 * Sends one activity id to the browse-count endpoint as a query parameter of a POST and parses the
 * reply into ResultBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 活动浏览次数
 */
public class LookNumModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    LookNumService service;

    public LookNumModel() {
        service = networkManager.getRetrofit("http://api.example/").create(LookNumService.class);
    }

    /**
     * Each subscription to the returned Flowable sends its own request, so subscribing twice posts
     * the id twice.
     */
    public Flowable<ResultBean> post(String activityId) {
        return service.getBeforeNews(activityId);
    }

    public interface LookNumService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appActivity/appCmsActivityBrowseCount.do")
        Flowable<ResultBean> getBeforeNews(@Query("activityId") String activityId);
    }
}
