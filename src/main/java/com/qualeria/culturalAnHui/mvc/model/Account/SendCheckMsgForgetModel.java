/*
 * Posts a mobile number as a query parameter to one endpoint and returns the reply as a Flowable
 * of ResultBean; post adds nothing of its own.
 */
package com.qualeria.culturalAnHui.mvc.model.Account;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SendCheckMsgForgetModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    public interface SendCheckMsgService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/appUser/editTerminalUserByMobile.do")
        Flowable<ResultBean> getBeforeNews(@Query("userMobileNo") String userMobileNo
        );
    }

    SendCheckMsgService service = networkManager.getRetrofit("http://api.example/").create(SendCheckMsgService.class);

    public Flowable<ResultBean> post(String userMobileNo) {
        return service.getBeforeNews(userMobileNo);
    }
}
