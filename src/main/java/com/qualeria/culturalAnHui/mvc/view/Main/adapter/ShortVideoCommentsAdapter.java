/*
 * Binds each CommentBean.DataInfo to a row: nickname, the comment time formatted as yyyy.MM.dd
 * HH:mm through DateUtils, and the remark text. It then loads the commenter's head image, sized 76
 * by 76, into a circular avatar through GlideLoader.
 */
package com.qualeria.culturalAnHui.mvc.view.Main.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.entity.CommentBean;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.DateUtils;
import com.qualeria.culturalAnHui.util.glide.GlideLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ShortVideoCommentsAdapter extends BaseQuickAdapter<CommentBean.DataInfo ,BaseViewHolder> {

    /**
     * Held only for the GlideLoader call.
     */
    private Context mContext;

    public ShortVideoCommentsAdapter(Context mContext, int layoutResId, List<CommentBean.DataInfo> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.DataInfo item) {


        helper
                .setText(R.id.nickname_tv, item.getCommentUserNickName())
                .setText(R.id.time_tv,
                        DateUtils.formatDisplayTime(item.getCommentTime(),"yyyy.MM.dd HH:mm"))
                .setText(R.id.content_tv, item.getCommentRemark());


        //头像
        String commenterImg = item.getUserHeadImgUrl();

        // getView is generic, so avatar_civ in the supplied layout must really be a
        // CircleImageView or this assignment throws ClassCastException.
        CircleImageView iv_icon = helper.getView(R.id.avatar_civ);
        String url = BitmapUtils.checkImgSizeUrl(commenterImg, 76, 76);
        GlideLoader.getInstance().initLoadImage(mContext, url,
                iv_icon, GlideLoader.LoadOption.LOAD_AVATAR);

    }
}
