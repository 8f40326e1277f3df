/*
 * Fetches the city list: post calls a POST endpoint that takes no parameters and returns its
 * Flowable of CityListBean.
 */
package com.qualeria.culturalAnHui.mvc.model.App;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.CityListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CityListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    public interface CityListService {
        @Headers("Cache-Control: public, max-age=0")
        @POST("/citySwitch/getAppCityList.do")
        Flowable<CityListBean> getBeforeNews();
    }

    CityListService service = networkManager.getRetrofit("http://api.example/").create(CityListService.class);

    public Flowable<CityListBean> post() {
        return service.getBeforeNews();
    }
}
