/*
 * Loads the details of one activity order for a user from the portal host and returns the parsed
 * OrderDetailEventBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.OrderDetailEventBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class EventOrderDetailModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * The proxy is created once per model instance from the inherited networkManager.
     */
    EventOrderDetailService service = networkManager.getRetrofit("http://portal.example/").create(EventOrderDetailService.class);

    public Flowable<OrderDetailEventBean> post(String userId, String activityOrderId) {
        // Both ids pass through in order, so post("42", "A1") requests
        // ?userId=42&activityOrderId=A1, and a null id is left out of the query.
        return service.getBeforeNews(userId,activityOrderId);
    }

    public interface EventOrderDetailService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserOrder/userActivityOrderDetail.do")
        Flowable<OrderDetailEventBean> getBeforeNews(@Query("userId") String userId, @Query("activityOrderId") String activityOrderId);
    }
}
