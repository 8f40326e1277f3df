/*
 * Posts a new comment with its type, target id, text, image URL and star value as query parameters
 * to the portal host, and returns the ResultBean as a Flowable.
 */
package com.qualeria.culturalAnHui.mvc.model.User;

import com.qualeria.culturalAnHui.base.BaseModel;
import com.qualeria.culturalAnHui.entity.ResultBean;

import io.reactivex.Flowable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ReleaseCommentModel extends BaseModel {


    public final String TAG= this.getClass().getName();

    /**
     * The proxy is created once per model instance from the inherited networkManager.
     */
    ReleaseCommentService service = networkManager.getRetrofit("http://portal.example/").create(ReleaseCommentService.class);

    public Flowable<ResultBean> post(String cmtUserId, String type, String cmtId, String content, String cmtImgUrl,String cmtStar) {

        // The six values keep their order: cmtUserId goes to commentUserId, type to commentType,
        // cmtId to commentRkId, content to commentRemark, cmtImgUrl to commentImgUrl, and cmtStar
        // to commentStar.
        return service.getBeforeNews(cmtUserId,type,cmtId,content,cmtImgUrl,cmtStar);
    }

    /**
     * Every value, including the star rating, is a String that Retrofit URL-encodes into the query
     * string, and any null value is left out.
     */
    public interface ReleaseCommentService {
        @Headers("Cache-Control: public, max-age=3600")
        @POST("/appActivity/addComment.do")
        Flowable<ResultBean> getBeforeNews(@Query("commentUserId") String cmtUserId, @Query("commentType") String type, @Query("commentRkId") String cmtId,
                                           @Query("commentRemark") String content,@Query("commentImgUrl") String cmtImgUrl,@Query("commentStar") String cmtStar);
    }
}
