/*
 * Sends a password login: post hands the mobile number and password unchanged to a Retrofit proxy
 * and returns its Flowable of UserBean, doing no network work of its own.
 */
package com.qualeria.culturalAnHui.mvc.model.Account;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.UserBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class LoginPswModel extends BaseModel {
    /**
     * Hides the TAG inherited from BaseModel and holds the runtime class name, such as
     * com.qualeria.culturalAnHui.mvc.model.Account.LoginPswModel.
     */
    public final String TAG = this.getClass().getName();

    public interface LoginPswService {
        @Headers("Cache-Control: public, max-age=0")
        @FormUrlEncoded // the password travels in the body over HTTPS, not in the URL
        @POST("/login/doLogin.do")
        Flowable<UserBean> getBeforeNews(@Query("userMobileNo") String userMobileNo,
                                                                   @Field("userPwd") String userPwd);
    }

    /**
     * This initializer runs after the BaseModel constructor, so networkManager must already be set
     * by then.
     */
    LoginPswService service = networkManager.getRetrofit("https://api.example/").create(LoginPswService.class);

    public Flowable<UserBean> post(String userMobileNo, String userPwd) {
        return service.getBeforeNews(userMobileNo,userPwd);
    }
}
