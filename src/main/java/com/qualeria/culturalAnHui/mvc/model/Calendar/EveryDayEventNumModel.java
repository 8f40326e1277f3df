/*
 * Asks the server for per-day activity counts between a start and an end date and hands back the
 * raw response body, so parsing is left to the caller, who must also close it.
 */
package com.qualeria.culturalAnHui.mvc.model.Calendar;

import com.qualeria.culturalAnHui.base.BaseModel;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 日历日期下获取每天的活动数量 Model
 */
public class EveryDayEventNumModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    EveryDayEventNumService service;

    public EveryDayEventNumModel() {
        service = networkManager.getRetrofit("http://api.example/").create(EveryDayEventNumService.class);
    }

    /**
     * Arguments go out in parameter order, so post("u1", "a", "b", "1") yields
     * userId=u1&startDate=a&endDate=b&version=1 in the query string of the POST.
     */
    public Flowable<ResponseBody> post(String userId, String startDate, String endDate, String version) {
        return service.getBeforeNews(userId, startDate, endDate, version);
    }

    public interface EveryDayEventNumService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appActivity/appEveryDateActivityCount.do")
        Flowable<ResponseBody> getBeforeNews(@Query("userId") String userId, @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("version") String version);
    }
}
