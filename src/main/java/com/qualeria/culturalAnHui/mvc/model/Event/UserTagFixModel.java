/*
 * Saves a user's selected tags by posting user id and the selection string as query parameters and
 * parsing the reply into ResultBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户标签制定接口
 */

public class UserTagFixModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    UserTagFixService service;

    public UserTagFixModel() {
        service = networkManager.getRetrofit("http://api.example/").create(UserTagFixService.class);
    }

    /**
     * userSelectTag is sent as one string exactly as given; any joining of several tags into it is
     * up to the caller.
     */
    public Flowable<ResultBean> post(String userId, String userSelectTag) {
        return service.getBeforeNews(userId, userSelectTag);
    }

    public interface UserTagFixService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appTag/addUserTags.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("userSelectTag") String userSelectTag);
    }
}
