/*
 * Fetches one page of the activities a user has collected from the portal host and returns the
 * parsed CollectEventListBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.CollectEventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CollectEventListModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * The proxy is created once per model instance from the inherited networkManager.
     */
    CollectEventListService service = networkManager.getRetrofit("http://portal.example/").create(CollectEventListService.class);

    public Flowable<CollectEventListBean> post(String userId, String pageNum, String pageSize) {
        // The second argument, named pageNum here, is sent as pageIndex, and the third, pageSize,
        // is sent as pageNum; so post("42", "2", "10") requests ?userId=42&pageIndex=2&pageNum=10.
        return service.getBeforeNews(userId,pageNum,pageSize);
    }

    public interface CollectEventListService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserCollect/userAppCollectAct.do")
        Flowable<CollectEventListBean> getBeforeNews(@Query("userId") String userId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
