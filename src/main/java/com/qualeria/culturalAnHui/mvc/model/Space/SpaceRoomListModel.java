/*
 * Loads one page of the rooms of a venue, posting venueId, pageIndex and pageNum as query
 * parameters and decoding SpaceRoomListBean; the Retrofit proxy is built once per instance.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.SpaceRoomListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

//显示列表信息
public class SpaceRoomListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    SpaceRoomListService service;

    public SpaceRoomListModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(SpaceRoomListService.class);
    }

    /**
     * Same three-argument shape as the venue event and antique lists, but against the room
     * endpoint and bean, so the models can't be swapped.
     */
    public Flowable<SpaceRoomListBean> post(String venueId, String pageIndex, String pageNum) {
        return service.getBeforeNews(venueId, pageIndex, pageNum);
    }

    public interface SpaceRoomListService {

        @POST("/appVenue/activityAppRoom.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<SpaceRoomListBean> getBeforeNews(@Query("venueId") String venueId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
