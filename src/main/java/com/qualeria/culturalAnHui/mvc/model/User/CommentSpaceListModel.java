/*
 * Sends a user id and two paging values as query parameters to the venue comment list path on the
 * portal host and exposes the CommentSpaceListBean reply as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.CommentSpaceListBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Fetches one page of the venue comments tied to a user.
 */
public class CommentSpaceListModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * The proxy is created once per model instance from the inherited networkManager.
     */
    CommentSpaceListService service = networkManager.getRetrofit("http://portal.example/").create(CommentSpaceListService.class);

    public Flowable<CommentSpaceListBean> post(String userId, String pageNum, String pageSize) {
        // The second argument, named pageNum, fills the pageIndex query, and the third, pageSize,
        // fills pageNum; for example ("42", "1", "10") gives ?userId=42&pageIndex=1&pageNum=10.
        return service.getBeforeNews(userId,pageNum,pageSize);
    }

    public interface CommentSpaceListService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appVenue/appVenueCommentList.do")
        Flowable<CommentSpaceListBean> getBeforeNews(@Query("userId") String userId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
