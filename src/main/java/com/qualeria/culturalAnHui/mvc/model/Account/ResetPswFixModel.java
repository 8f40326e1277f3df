/*
 * Submits a password change for a user id: post forwards the id, the current password and the new
 * password to a Retrofit proxy and returns its Flowable of ResultBean.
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

public class ResetPswFixModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    public interface ResetPswFixService {
        @Headers("Cache-Control: public, max-age=0")
        @FormUrlEncoded // the old and new passwords travel in the body over HTTPS, not in the URL
        @POST("/appUser/appValidatePwd.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId,
                                       @Field("password") String password,
                                       @Field("newPassword") String newPassword
                                        );
    }

    ResetPswFixService service = networkManager.getRetrofit("https://api.example/").create(ResetPswFixService.class);

    /**
     * The order is userId, password, newPassword, as in the interface; since all three are
     * Strings, passing the two passwords the other way round compiles but reverses the meaning of
     * the request.
     */
    public Flowable<ResultBean> post(String userId, String password, String newPassword) {
        return service.getBeforeNews(userId, password, newPassword);
    }
}
