/*
 * Sends a mobile number as a JSON body rather than a query parameter: post puts the number in a
 * one-key map, serialises it with Gson, wraps the result in a UTF-8 JSON RequestBody and returns
 * the service's Flowable of ResultBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Account;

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

public class SendCheckMsgLoginModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    public interface SendCheckMsgLoginService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/user/sendCode")
        Flowable<ResultBean> getBeforeNews(@Body RequestBody userMobileNo
        );
    }

    SendCheckMsgLoginService service = networkManager.getRetrofit("http://m-api.example:10019/").create(SendCheckMsgLoginService.class);

    public Flowable<ResultBean> post(String userMobileNo) {
        Map<String,String> map=new HashMap<String, String>();
        map.put("mobileNo",userMobileNo);
        // For "13800000000" this gives {"mobileNo":"13800000000"}; Gson's default settings drop a
        // null map value, so a null number gives {}.
        String json = new Gson().toJson(map);
        ContentUtil.makeLog("参数json",json);

        // The charset in the media type makes OkHttp encode the string as UTF-8, and the media
        // type also becomes the Content-Type header.
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        json);
        return service.getBeforeNews(requestBody);
    }
}
