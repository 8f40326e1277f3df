/*
 * Fetches one page of a user's orders from the appUserOrder path on the portal host and parses the
 * reply into OrderListHistoryBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.OrderListHistoryBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class OrderListWaitUseModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * The proxy is created once per model instance from the inherited networkManager.
     */
    OrderListWaitUseService service = networkManager.getRetrofit("http://portal.example/").create(OrderListWaitUseService.class);

    public Flowable<OrderListHistoryBean> post(String userId, String pageIndex, String pageNum) {
        // Here the parameter names match the query names, so ("42", "1", "10") requests
        // ?userId=42&pageIndex=1&pageNum=10.
        return service.getBeforeNews(userId,pageIndex,pageNum);
    }

    public interface OrderListWaitUseService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserOrder/appUserOrder.do")
        Flowable<OrderListHistoryBean> getBeforeNews(@Query("userId") String userId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
