/*
 * Asks the gateway host on port 10019 for payment preparation data for one order. post wraps the
 * order id in a JSON object, logs it, and posts it as the body, returning the ResultBean as a
 * Flowable.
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

public class AliPayInfoModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * This proxy uses the gateway base URL and not the portal host.
     */
    AliPayInfoService service = networkManager.getRetrofit("http://gateway.example:10019/").create(AliPayInfoService.class);

    public Flowable<ResultBean> post(String orderId) {

        // For orderId "9001" the body becomes {"orderId":"9001"}, and the key name must match what
        // the gateway reads.
        Map map =new HashMap<String,String>();
        map.put("orderId",orderId);
        Gson gson =new Gson();
        String data=gson.toJson(map);
        // Logs the JSON before sending so the exact body can be checked.
        ContentUtil.makeLog("参数json",data);
        // The order id is sent as a JSON request body with a UTF-8 charset, not as a query
        // parameter.
        RequestBody body =RequestBody.create(MediaType.parse("application/json; charset=utf-8"),data);


        return service.getBeforeNews(body);
    }

    public interface AliPayInfoService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/alipay/preapppay")
        Flowable<ResultBean> getBeforeNews(@Body RequestBody orderId);
    }
}
