/*
 * Fetches recommended banner activities for a tag, one page at a time, by sending tag id and
 * paging strings as query parameters of a POST and parsing the reply into BannerEventBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.BannerEventBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Banner活动推荐 Model
 */
public class BannerEventModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    BannerEventService service;

    public BannerEventModel() {
        service = networkManager.getRetrofit("http://api.example/").create(BannerEventService.class);
    }

    public Flowable<BannerEventBean> post(String tagId, String pageIndex, String pageNum) {
        return service.getBeforeNews(tagId, pageIndex, pageNum);
    }

    public interface BannerEventService {
        /**
         * The request header sets max-age to 60 seconds, between the zero of the list requests and
         * the hour of the sub-tag request.
         */
        @Headers("Cache-Control: public, max-age=60")
        @POST("/appActivity/appAdvertRecommendList.do")
        Flowable<BannerEventBean> getBeforeNews(@Query("tagId") String tagId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
