/*
 * Fetches one page of the venues a user has collected from the portal host and returns the parsed
 * CollectSpaceListBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.CollectSpaceListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CollectSpaceListModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * The proxy is created once per model instance from the inherited networkManager.
     */
    CollectSpaceListService service = networkManager.getRetrofit("http://portal.example/").create(CollectSpaceListService.class);

    public Flowable<CollectSpaceListBean> post(String userId, String pageNum, String pageSize) {
        // The second argument, named pageNum, becomes the pageIndex query, and the third,
        // pageSize, becomes pageNum; for example ("42", "1", "20") gives
        // ?userId=42&pageIndex=1&pageNum=20.
        return service.getBeforeNews(userId,pageNum,pageSize);
    }

    public interface CollectSpaceListService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUserCollect/userAppCollectVen.do")
        Flowable<CollectSpaceListBean> getBeforeNews(@Query("userId") String userId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
