package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Submits user feedback as query parameters. The interface is named after room order detail but
 * targets the feedback endpoint.
 */
public class FeedBackModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    RoomOrderDetailService service = networkManager.getRetrofit("http://portal.example/").create(RoomOrderDetailService.class);

    /**
     * Arguments map by position to userId, feedContent and feedImgUrl, despite being named pageNum
     * and pageSize.
     */
    public Flowable<ResultBean> post(String userId, String pageNum, String pageSize) {
        return service.getBeforeNews(userId,pageNum,pageSize);
    }

    public interface RoomOrderDetailService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appUser/appFeedInformation.do")
        Flowable<ResultBean> getBeforeNews(@Query("userId") String userId, @Query("feedContent") String feedContent, @Query("feedImgUrl") String feedImgUrl);
    }
}
