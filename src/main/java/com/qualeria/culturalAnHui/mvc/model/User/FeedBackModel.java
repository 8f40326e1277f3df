/*
 * Sends feedback text and an image URL together with the user id to the portal host and returns
 * the server's ResultBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Submits user feedback as query parameters.
 */
public class FeedBackModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * The proxy is created once per model instance from the inherited networkManager.
     */
    FeedBackService service = networkManager.getRetrofit("http://portal.example/").create(FeedBackService.class);

    public Flowable<ResultBean> post(String userId, String feedContent, String feedImgUrl) {
        // The text and the image URL are URL-encoded into the query string, so long feedback makes
        // a long URL, and a null feedImgUrl is left out of the query.
        return service.getBeforeNews(userId,feedContent,feedImgUrl);
    }

    public interface FeedBackService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUser/appFeedInformation.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("feedContent") String feedContent, @Query("feedImgUrl") String feedImgUrl);
    }
}
