/*
 * Requests personalised home content for one user and returns it as a list of content beans
 * through a Retrofit Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.Home;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.HomeContentBean;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeContentModel extends BaseModel {
    public final String TAG = getClass().getName();
    HomeContentService service;

    public HomeContentModel() {
        service = networkManager.getRetrofit("http://portal.example/")
                .create(HomeContentService.class);
    }

    public Flowable<ArrayList<HomeContentBean>> post(String userId) {
        return service.getBeforeNews(userId);
    }

    public interface HomeContentService {
        /**
         * The POST has no body, and userId travels in the query string. Each request carries a
         * Cache-Control header with max-age=60.
         */
        @Headers("Cache-Control: public, max-age=60")
        @POST("/wechat/getPersonalizeContent.do")
        Flowable<ArrayList<HomeContentBean>> getBeforeNews(@Query("userId") String userId);
    }

}
