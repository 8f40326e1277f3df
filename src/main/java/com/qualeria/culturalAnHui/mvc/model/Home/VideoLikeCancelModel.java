/*
 * Calls the delete counterpart of the endpoint that VideoLikeModel uses. It sends userId, relateId
 * and type as query parameters of a POST with no body and returns the server's ResultBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Home;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class VideoLikeCancelModel extends BaseModel {
    public final String TAG = getClass().getName();
    VideoLikeCancelService service;

    public VideoLikeCancelModel() {
        service = networkManager.getRetrofit("http://portal.example/")
                .create(VideoLikeCancelService.class);
    }

    public Flowable<ResultBean> post(String userId, String relateId, int type) {
        // type is an int but the query parameter is a string, so it is concatenated with "". For
        // example, type 1 becomes "1".
        return service.getBeforeNews(userId, relateId, type + "");
    }

    public interface VideoLikeCancelService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/wechatUser/deleteUserWantgo.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("relateId") String relateId, @Query("type") String type);
    }

}
