/*
 * Books a room by posting userId, roomId and bookId as query parameters and returns RoomOrderBean;
 * post adds nothing to the request beyond these three values.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.RoomOrderBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomOrderModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    RoomOrderService service;

    public RoomOrderModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(RoomOrderService.class);
    }

    public Flowable<RoomOrderBean> post(String userId, String roomId, String bookId) {
        return service.getBeforeNews(userId, roomId, bookId);
    }

    public interface RoomOrderService {

        /**
         * The max-age=0 header asks caches not to answer from a stored copy without checking with
         * the server.
         */
        @POST("/appRoom/roomBook.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<RoomOrderBean> getBeforeNews(@Query("userId") String userId, @Query("roomId") String roomId, @Query("bookId") String bookId);
    }
}
