/*
 * Asks the gateway host on port 10019 for the daily check-in score for one user and returns the
 * ResultBean reply as a Flowable. post turns the user id into a JSON body, logs it, and hands it
 * to the Retrofit proxy.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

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

public class AddScoreCheckDayModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * This model points at the gateway host and port, not at the portal host that most other
     * models use.
     */
    AddScoreCheckDayService service = networkManager.getRetrofit("http://gateway.example:10019/").create(AddScoreCheckDayService.class);

    public Flowable<ResultBean> post(String userId) {

        // A raw Map holds the single userId key, so for userId "42" Gson produces {"userId":"42"}.
        Map map =new HashMap<String,String>();
        map.put("userId",userId);
        Gson gson =new Gson();
        String data=gson.toJson(map);
        // Logs the exact JSON string before it is sent.
        ContentUtil.makeLog("参数json",data);
        // The body is typed application/json with UTF-8, so the id travels in the request body and
        // not in the query string.
        RequestBody body =RequestBody.create(MediaType.parse("application/json; charset=utf-8"),data);


        return service.getBeforeNews(body);
    }

    public interface AddScoreCheckDayService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/integral/checkDayIntegral")
        Flowable<ResultBean> getBeforeNews(@Body RequestBody body);
    }
}
