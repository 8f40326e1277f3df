/*
 * Fetches one room's detail by sending roomId as a query parameter and decoding the reply into
 * RoomDetailBean, through a Retrofit proxy built once in the constructor.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.RoomDetailBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RoomDetailModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    RoomDetailService service;

    public RoomDetailModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(RoomDetailService.class);
    }

    /**
     * A null roomId is not sent at all, so the request reaches the server with no room key.
     */
    public Flowable<RoomDetailBean> post(String roomId) {
        return service.getBeforeNews(roomId);
    }

    public interface RoomDetailService {

        @POST("/appRoom/roomAppDetail.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<RoomDetailBean> getBeforeNews(@Query("roomId") String roomId);
    }
}
