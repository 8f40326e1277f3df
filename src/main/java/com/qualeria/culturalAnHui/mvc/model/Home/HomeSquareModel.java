/*
 * Loads one page of personalised square items for a user. The user ID and the paging values are
 * passed straight through as query parameters of a POST with no body.
 */
package com.qualeria.culturalAnHui.mvc.model.Home;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.HomeSquareBean;

import io.reactivex.Flowable;

import java.util.ArrayList;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class HomeSquareModel extends BaseModel {
    public final String TAG = getClass().getName();
    HomeSquareService service;

    public HomeSquareModel() {
        service = networkManager.getRetrofit("http://portal.example/")
                .create(HomeSquareService.class);
    }

    /**
     * pageIndex and pageNum are forwarded as the strings given. This method neither validates nor
     * converts them, so the caller chooses their format.
     */
    public Flowable<ArrayList<HomeSquareBean>> post(String userId, String pageIndex, String pageNum) {
        return service.getBeforeNews(userId, pageIndex, pageNum);
    }

    public interface HomeSquareService {
        @Headers("Cache-Control: public, max-age=60")
        @POST("/wechat/getPersonalizeSquare.do")
        Flowable<ArrayList<HomeSquareBean>> getBeforeNews(@Query("userId") String userId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }

}
