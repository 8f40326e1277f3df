/*
 * Fetches one page of comments for an item chosen by type and moldId, sending all four strings as
 * query parameters of a POST and parsing the reply into CommentBean.
 */
package com.qualeria.culturalAnHui.mvc.model.Event;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.CommentBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class CommentsModel extends BaseModel {
    public final String TAG = this.getClass().getName();

    CommentsService service;

    public CommentsModel() {
        service = networkManager.getRetrofit("http://api.example/").create(CommentsService.class);
    }

    /**
     * Arguments map by position, so post("1", "a9", "1", "20") yields
     * type=1&moldId=a9&pageIndex=1&pageNum=20.
     */
    public Flowable<CommentBean> post(String type, String moldId, String pageIndex, String pageNum) {
        return service.getBeforeNews(type, moldId, pageIndex, pageNum);
    }

    public interface CommentsService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appActivity/activityAppComment.do")
        Flowable<CommentBean> getBeforeNews(@Query("type") String type, @Query("moldId") String moldId, @Query("pageIndex") String pageIndex, @Query("pageNum") String pageNum);
    }
}
