/*
 * Updates a user's name and sex on the portal host through query parameters and returns the
 * ResultBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class FixUserInfoModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * The proxy is created once per model instance from the inherited networkManager.
     */
    FixUserInfoService service = networkManager.getRetrofit("http://portal.example/").create(FixUserInfoService.class);

    public Flowable<ResultBean> post(String userName, String userSex, String userId) {
        // post takes (userName, userSex, userId) but the service takes (userId, userSex,
        // userName), so post("name1", "1", "42") sends userId=42&userSex=1&userName=name1.
        return service.getBeforeNews(userId,userSex,userName);
    }

    public interface FixUserInfoService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUser/editTerminalUser.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("userSex") String userSex, @Query("userName") String userName);
    }
}
