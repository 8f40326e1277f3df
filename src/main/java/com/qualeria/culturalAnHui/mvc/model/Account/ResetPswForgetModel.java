/*
 * Sets a new password from a mobile number and a code: post forwards the three strings to a
 * Retrofit proxy and returns its Flowable of ResultBean.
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

public class ResetPswForgetModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    public interface ResetPswForgetService {
        @Headers("Cache-Control: public, max-age=0")
        @FormUrlEncoded // the new password and the code travel in the body over HTTPS, not in the URL
        @POST("/appUser/editTerminalUserByPwd.do")
        Flowable<ResultBean> getBeforeNews(@Query("userMobileNo") String userMobileNo,
                                           @Field("newPassword") String newPassword,
                                           @Field("code") String code
                                        );
    }

    /**
     * The path starts with a slash, so it replaces any path in the base URL instead of being
     * appended to it.
     */
    ResetPswForgetService service = networkManager.getRetrofit("https://api.example/").create(ResetPswForgetService.class);

    public Flowable<ResultBean> post(String userMobileNo, String newPassword, String code) {
        return service.getBeforeNews(userMobileNo, newPassword, code);
    }
}
