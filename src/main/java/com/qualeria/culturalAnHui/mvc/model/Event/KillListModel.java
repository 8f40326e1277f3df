/*
 * Fetches the list of sessions for one activity, sending its id as the only query parameter of a
 * POST and parsing the reply into KillListBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.KillListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 获取秒杀场次列表
 */
public class KillListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    KillListService service;

    public KillListModel() {
        service = networkManager.getRetrofit("http://api.example/").create(KillListService.class);
    }

    public Flowable<KillListBean> post(String activityId) {
        return service.getBeforeNews(activityId);
    }

    public interface KillListService {
        /**
         * The header sets max-age to 0, as the other per-activity reads such as the detail and
         * browse-count requests do.
         */
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appActivity/appActivityEventList.do")
        Flowable<KillListBean> getBeforeNews(@Query("activityId") String activityId);
    }
}
