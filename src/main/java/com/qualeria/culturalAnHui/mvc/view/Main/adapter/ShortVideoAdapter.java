/*
 * Binds each ShortVideo to a row through BaseQuickAdapter's convert callback, using a row layout
 * supplied by the caller. The same videoUrlPic is loaded twice through GlideLoader, once blurred
 * as the background and once as the cover. The venue icon is requested as a 75 by 75 avatar. Text
 * fields receive counts, title, an author line chosen by video type, publish time and description,
 * and the like icon reflects userIsWant.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.entity.ShortVideoListBean;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.StringUtils;
import com.qualeria.culturalAnHui.util.glide.GlideLoader;

import java.util.List;

public class ShortVideoAdapter extends BaseQuickAdapter<ShortVideoListBean.ShortVideo,BaseViewHolder> {
    /**
     * Held for the GlideLoader calls in convert.
     */
    private Context mContext;

    public ShortVideoAdapter(Context mContext, int layoutResId, List<ShortVideoListBean.ShortVideo> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShortVideoListBean.ShortVideo item) {

        //视频背景
        String imgArray = item.getVideoUrlPic();

        ImageView iv_video_bg = helper.getView(R.id.video_bg_iv);
        GlideLoader.getInstance().initLoadImage(mContext,imgArray,
                iv_video_bg, GlideLoader.LoadOption.LOAD_BLUR);
        //视频封面
        ImageView iv_cover = helper.getView(R.id.cover_iv);
        GlideLoader.getInstance().initLoadImage(mContext,imgArray,
                iv_cover, GlideLoader.LoadOption.LOAD_NO_PLACEHOLDER);
        //头像
        String commenterImg = item.getVenueIconUrl();

        ImageView iv_icon = helper.getView(R.id.avatar_civ);
        String url = BitmapUtils.checkImgSizeUrl(commenterImg, 75, 75);
        GlideLoader.getInstance().initLoadImage(mContext, url,
                iv_icon, GlideLoader.LoadOption.LOAD_AVATAR);
        //标题
        String nickName = TextUtils.isEmpty(item.getVideoName()) ? "" : item.getVideoName();

        String videoType = item.getVideoType();
        String content = "";
        // videoType "1" builds the author line from the culture-state name, area and city, and "2"
        // builds it from the venue fields; any other value leaves it empty, so the row shows just
        // "@". Venue "Hall", area "Shushan", city "Hefei" gives "@Hall  Shushan Hefei".
        if ("1".equals(videoType)) {
            content = item.getCultureStateName() + "  " + item.getCultureStateArea() + " "
                    + item.getCultureStateCity();
        } else if ("2".equals(videoType)) {
            content = item.getVenueName() + "  " + item.getVenueArea() + " "
                    + item.getVenueCity();
        }
        //描述
        String description = !TextUtils.isEmpty(item.getVideoInfo()) ? item.getVideoInfo() : "";

        helper
                .setText(R.id.like_tv, item.getWantCount())
                .setText(R.id.comment_tv, item.getCommentCount())
                .setText(R.id.title_tv, nickName)
                .setText(R.id.author_tv, "@"+content)
                .setText(R.id.video_time,"发布时间："+StringUtils.getBlankFirstContent(item.getCreateTime()))
                .setText(R.id.video_info_tv, description);

        //点赞
        String userIsWant = item.getUserIsWant();
        // The icon is set in both branches because BaseQuickAdapter rows are recycled, so a liked
        // icon left from a previous item must be replaced. Only the exact value "1" counts as
        // liked; null, empty or other values show the unliked icon.
        if (!TextUtils.isEmpty(userIsWant)&&"1".equals(userIsWant)){
            helper.setImageResource(R.id.like_iv, R.mipmap.icon_like_s);
        } else {
            helper.setImageResource(R.id.like_iv, R.mipmap.icon_like_n);
        }
    }

}
