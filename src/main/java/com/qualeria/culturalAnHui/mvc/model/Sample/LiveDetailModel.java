/*
 * Requests one live activity's detail by posting a JSON body that carries its id, and returns the
 * decoded ResultBean as a Flowable. Unlike the query-string models, post builds the body itself: a
 * one-entry map, serialized with Gson, logged, then wrapped in a JSON RequestBody.
 */
package com.qualeria.culturalAnHui.mvc.model.Sample;

import com.google.gson.Gson;
import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;
import com.qualeria.culturalAnHui.util.ContentUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LiveDetailModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    LiveDetailService service;

    public LiveDetailModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(LiveDetailService.class);
    }


    public Flowable<ResultBean> post(String liveActivityId) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("liveActivityId", liveActivityId);

        Gson gson = new Gson();
        // For liveActivityId "42" this yields {"liveActivityId":"42"}.
        String param = gson.toJson(map);

        ContentUtil.makeLog("参数json", param);
        MediaType type = MediaType.parse("application/json; charset=utf-8");

        // The charset in the media type decides how OkHttp turns the string into bytes.
        RequestBody body = RequestBody.create(type, param);
        return service.getBeforeNews(body);
    }

    public interface LiveDetailService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("liveActivity/toDetail")
        Flowable<ResultBean> getBeforeNews(@Body RequestBody params);
    }
}
