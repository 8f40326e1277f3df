/*
 * Reports that a user forwarded a link by sending userId and shareLink as query parameters on a
 * POST to the portal host. It returns the server's ResultBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class AddScoreShareModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * The proxy comes from the inherited networkManager and is created once per model instance.
     */
    AddScoreShareService service = networkManager.getRetrofit("http://portal.example/").create(AddScoreShareService.class);

    /**
     * Order matters: the first argument becomes the userId query and the second becomes shareLink.
     */
    public Flowable<ResultBean> post(String userId,String shareLink) {
        // Retrofit URL-encodes both values into the query string, and a null argument is left out
        // of the query.
        return service.getBeforeNews(userId,shareLink);
    }

    public interface AddScoreShareService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUser/forwardingIntegral.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("shareLink") String shareLink);
    }
}
