/*
 * Fetches one page of activity comments for a user from the portal host and returns the parsed
 * CommentEventListBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.CommentEventListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CommentEventListModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * The proxy is created once per model instance from the inherited networkManager.
     */
    CommentEventListService service = networkManager.getRetrofit("http://portal.example/").create(CommentEventListService.class);

    public Flowable<CommentEventListBean> post(String userId, String pageNum, String pageSize) {
        // The second argument, named pageNum, is sent as pageIndex, and the third, pageSize, as
        // pageNum; so ("42", "3", "10") requests ?userId=42&pageIndex=3&pageNum=10.
        return service.getBeforeNews(userId,pageNum,pageSize);
    }

    public interface CommentEventListService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appActivity/appActivityCommentList.do")
        Flowable<CommentEventListBean> getBeforeNews(@Query("userId") String userId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
