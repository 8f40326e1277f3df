/*
 * Fetches one page of a user's score list from the appUserIntegralDetailList path on the portal
 * host and returns the parsed ScoreBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ScoreBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ScoreListModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * The proxy is created once per model instance from the inherited networkManager.
     */
    ScoreListService service = networkManager.getRetrofit("http://portal.example/").create(ScoreListService.class);

    public Flowable<ScoreBean> post(String userId, String pageNum, String pageSize) {
        // The second argument, named pageNum, fills pageIndex, and the third, pageSize, fills
        // pageNum; for example ("42", "2", "10") requests ?userId=42&pageIndex=2&pageNum=10.
        return service.getBeforeNews(userId,pageNum,pageSize);
    }

    public interface ScoreListService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUser/appUserIntegralDetailList.do")
        Flowable<ScoreBean> getBeforeNews(@Query("userId") String userId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
