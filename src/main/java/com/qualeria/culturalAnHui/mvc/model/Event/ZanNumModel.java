/*
 * Loads one page of the users who marked an activity as want-to-go, sending activity id and paging
 * strings as query parameters of a POST and parsing the reply into ZanListBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ZanListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ZanNumModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    ZanNumService service;

    public ZanNumModel() {
        service = networkManager.getRetrofit("http://api.example/").create(ZanNumService.class);
    }

    /**
     * Paging values pass through as strings with no range check here; for example, post("a1", "2",
     * "10") sends activityId=a1&pageIndex=2&pageNum=10.
     */
    public Flowable<ZanListBean> post(String activityId, String pageIndex, String pageNum) {
        return service.getBeforeNews(activityId, pageIndex, pageNum);
    }

    public interface ZanNumService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appActivity/appCmsActivityUserWantgoList.do")
        Flowable<ZanListBean> getBeforeNews(@Query("activityId") String activityId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
