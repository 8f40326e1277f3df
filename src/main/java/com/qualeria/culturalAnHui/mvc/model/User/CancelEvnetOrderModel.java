/*
 * Asks the portal host to remove one of a user's activity orders. It sends userId and
 * activityOrderId as query parameters and returns the ResultBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CancelEvnetOrderModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * Created once per instance from the inherited networkManager.
     */
    CancelEvnetOrderService service = networkManager.getRetrofit("http://portal.example/").create(CancelEvnetOrderService.class);

    public Flowable<ResultBean> post(String userId, String activityOrderId) {
        // Arguments pass through in order, so post("42", "A1") yields
        // ?userId=42&activityOrderId=A1.
        return service.getBeforeNews(userId,activityOrderId);
    }

    public interface CancelEvnetOrderService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserActivity/removeAppActivity.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("activityOrderId") String activityOrderId);
    }
}
