/*
 * Fetches a page of short videos for a user. post builds a JSON body from the user ID, an optional
 * video ID and the two paging integers. It logs the body and passes it to the Retrofit service.
 */
package com.qualeria.culturalAnHui.mvc.model.Home;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ShortVideoListBean;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ShortVideoListModel extends BaseModel {
    public final String TAG = getClass().getName();
    ShortVideoListService service;

    public ShortVideoListModel() {

        service = networkManager.getRetrofit("http://portal.example/")
                .create(ShortVideoListService.class);
    }

    public Flowable<ShortVideoListBean> post(String userId,String videoId,int pageIndex,int pageNum) {
        Map<String,String> map = new HashMap<>();
        map.put("userId", userId);
        // TextUtils.isEmpty returns true for both null and the empty string. In either case the
        // videoId key is left out of the JSON.
        if (!TextUtils.isEmpty(videoId)) {
            map.put("videoId", videoId);
        }
        // Concatenation turns the ints into strings, so pageIndex 2 is sent as "2", a JSON string
        // rather than a number.
        map.put("pageIndex", pageIndex + "");
        map.put("pageNum", pageNum + "");
        String json = new Gson().toJson(map);
        Log.v("参数json", json);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return service.getBeforeNews(body);
    }

    public interface ShortVideoListService {
        @POST("/wxApplet/list.do ")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<ShortVideoListBean> getBeforeNews(@Body okhttp3.RequestBody route);
    }
}
