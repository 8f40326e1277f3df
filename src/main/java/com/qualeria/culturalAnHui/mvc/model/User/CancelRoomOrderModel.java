/*
 * Asks the portal host to remove one of a user's room orders. It sends userId and roomOrderId as
 * query parameters and returns the ResultBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CancelRoomOrderModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * Created once per instance from the inherited networkManager.
     */
    CancelRoomOrderService service = networkManager.getRetrofit("http://portal.example/").create(CancelRoomOrderService.class);

    public Flowable<ResultBean> post(String userId, String roomOrderId) {
        // For example, post("42", "R5") yields ?userId=42&roomOrderId=R5, and the request starts
        // only when the Flowable is subscribed.
        return service.getBeforeNews(userId,roomOrderId);
    }

    public interface CancelRoomOrderService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserVenue/removeAppRoomOrder.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("roomOrderId") String roomOrderId);
    }
}
