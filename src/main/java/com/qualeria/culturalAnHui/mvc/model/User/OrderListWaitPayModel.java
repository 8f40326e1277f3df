/*
 * Fetches one page of a user's orders from the pay-order path on the portal host and parses the
 * reply into OrderListHistoryBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.OrderListHistoryBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class OrderListWaitPayModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * The proxy is created once per model instance from the inherited networkManager.
     */
    OrderListWaitPayService service = networkManager.getRetrofit("http://portal.example/").create(OrderListWaitPayService.class);

    public Flowable<OrderListHistoryBean> post(String userId, String pageNum, String pageSize) {
        // The second argument, named pageNum, becomes pageIndex, and the third, pageSize, becomes
        // pageNum; for example ("42", "1", "10") gives ?userId=42&pageIndex=1&pageNum=10.
        return service.getBeforeNews(userId,pageNum,pageSize);
    }

    public interface OrderListWaitPayService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/wechatUser/userPayOrder.do")
        Flowable<OrderListHistoryBean> getBeforeNews(@Query("userId") String userId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
