/*
 * Submits a registration: post passes the mobile number, user name, password and code to a
 * Retrofit proxy and returns its Flowable of ResultBean without touching the values.
 */
package com.qualeria.culturalAnHui.mvc.model.Account;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RegisterModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    public interface RegisterService {
        @Headers("Cache-Control: public, max-age=0")
        @FormUrlEncoded // the password and code travel in the body over HTTPS, not in the URL
        @POST("/login/doRegister.do")
        Flowable<ResultBean> getBeforeNews(@Query("userMobileNo") String userMobileNo,
                                       @Query("userName") String userName,
                                       @Field("userPwd") String userPwd,
                                       @Field("code") String code
                                        );
    }

    RegisterService service = networkManager.getRetrofit("https://api.example/").create(RegisterService.class);

    public Flowable<ResultBean> post(String userMobileNo, String userName, String userPwd, String code) {
        return service.getBeforeNews(userMobileNo, userName, userPwd,code);
    }
}
