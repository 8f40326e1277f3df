/*
 * Fetches the full area list with a parameterless GET request decoded into AreaBean; despite its
 * name, post issues a GET here.
 */
package com.qualeria.culturalAnHui.mvc.model.Space;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.AreaBean;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

//获取地区列表
public class AreaListModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    AreaListService service;

    public AreaListModel() {
        service = networkManager.getRetrofit("http://portal.example/").create(AreaListService.class);
    }

    public Flowable<AreaBean> post() {
        return service.getBeforeNews();
    }

    public interface AreaListService {

        /**
         * A request Cache-Control of max-age=0 asks caches on the way to revalidate rather than
         * return a stored copy.
         */
        @GET("/appActivity/getAllArea.do")
        @Headers("Cache-Control: public, max-age=0")
        Flowable<AreaBean> getBeforeNews();
    }
}
