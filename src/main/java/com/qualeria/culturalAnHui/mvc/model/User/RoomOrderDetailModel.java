/*
 * Loads the details of one room order for a user from the portal host and returns the parsed
 * OrderDetailRoomBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.OrderDetailRoomBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomOrderDetailModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * The proxy is created once per model instance from the inherited networkManager.
     */
    RoomOrderDetailService service = networkManager.getRetrofit("http://portal.example/").create(RoomOrderDetailService.class);

    public Flowable<OrderDetailRoomBean> post(String userId, String roomOrderId) {
        // Both ids pass through in order, so post("42", "R5") requests ?userId=42&roomOrderId=R5,
        // and nothing is sent until the Flowable is subscribed.
        return service.getBeforeNews(userId,roomOrderId);
    }

    public interface RoomOrderDetailService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserOrder/userRoomOrderDetail.do")
        Flowable<OrderDetailRoomBean> getBeforeNews(@Query("userId") String userId, @Query("roomOrderId") String roomOrderId);
    }
}
