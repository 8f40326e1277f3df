/*
 * Plays a vertically paged feed of short videos with one shared TXVodPlayer, which is moved onto
 * whichever page view is currently visible. The layout manager's page callbacks call
 * playVideoByIndex. That method stops the previous video, wires the page's controls, starts
 * playback if the user has agreed to play on the current network, preloads nearby covers and
 * requests the next page when few items remain. Replies from the network come back through
 * loadDataSuccess and loadDataError and are routed by tag. Like and comment tags carry "-index" so
 * each reply can find its list item. Player events drive the loading bar and the cover image, and
 * they turn the orientation listener on only for videos whose width is at least their height, so
 * those videos can rotate to full screen.
 */
package com.qualeria.culturalAnHui.mvc.view.Main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.CustomDialog;
import com.qualeria.culturalAnHui.customView.LikeView;
import com.qualeria.culturalAnHui.customView.dialog.CommentDialogFragment;
import com.qualeria.culturalAnHui.customView.dialog.CommentInputDialog;
import com.qualeria.culturalAnHui.entity.CommentBean;
import com.qualeria.culturalAnHui.entity.ResultBean;
import com.qualeria.culturalAnHui.entity.ShortVideoListBean;
import com.qualeria.culturalAnHui.entity.UserBean;
import com.qualeria.culturalAnHui.mvc.model.Home.ShortVideoListModel;
import com.qualeria.culturalAnHui.mvc.model.Home.VideoLikeCancelModel;
import com.qualeria.culturalAnHui.mvc.model.Home.VideoLikeModel;
import com.qualeria.culturalAnHui.mvc.model.User.ReleaseCommentModel;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.ShortVideoAdapter;
import com.qualeria.culturalAnHui.network.NetUtil;
import com.qualeria.culturalAnHui.util.Base64Utils;
import com.qualeria.culturalAnHui.util.ContentUtil;
import com.qualeria.culturalAnHui.util.DateUtils;
import com.qualeria.culturalAnHui.util.StringUtils;
import com.qualeria.culturalAnHui.util.glide.GlideLoader;
import com.qualeria.culturalAnHui.util.manager.OnViewPagerListener;
import com.qualeria.culturalAnHui.util.manager.ViewPagerLayoutManager;
import com.qualeria.culturalAnHui.util.txvideo.TelephonyUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.util.ArrayList;

/**
 * Also receives callbacks from the comment dialogs: the list dialog asks for the input box and
 * reports new comment counts, and the input dialog hands over the text to send.
 */
public class ShortVideoActivity extends BaseMvcActivity implements ITXVodPlayListener,
        CommentDialogFragment.OnShowInputDialogListener,
        CommentDialogFragment.OnUpdateCommentNumListener, CommentInputDialog.OnSendListener {

    private RecyclerView mRecyclerview;
    private ImageView mBackIv;
    private ImageView mBackFullIv;

    /**
     * Counts pages appended by normal paging; times PAGE_SIZE it gives the next offset, e.g. after
     * two pages the next request starts at 40.
     */
    private int mCurrentPage = 0;
    private final int PAGE_SIZE = 20;

    private ShortVideoListModel mShortVideoListModel;
    private ReleaseCommentModel mReleaseCommentModel;
    private ArrayList<ShortVideoListBean.ShortVideo> mVideoList;
    private ShortVideoAdapter mShortVideoAdapter;
    private ViewPagerLayoutManager mLayoutManager;

    private TXCloudVideoView mTXCloudVideoView;
    private TXVodPlayer mVodPlayer;
    private ImageView ivCurCover;
    private ProgressBar pb;

    /**
     * Position played once the layout manager finishes its first layout.
     */
    private final int mInitialVideoIndex = 0;
    /**
     * Starts at -1 so the first playVideoByIndex(0) is not dropped by its "same index" guard.
     */
    private int mCurrentVideoIndex = -1;
    private String mCurrentVideoId = "";
    private String mCurrentVideoUrl = "";
    /**
     * Set when off Wi-Fi and the warning has never been stored; the next playback then shows a
     * confirm dialog instead of starting.
     */
    private boolean isWifiWarnNeedShow = false;
    /**
     * Gates every startPlay call; true on Wi-Fi, otherwise only after the dialog's confirm button
     * or a tap on the page.
     */
    private boolean isUserAgreePlayVideo = false;

    private CommentDialogFragment mCommentDialog;
    private CommentInputDialog mCommentInputDialog;

    private VideoLikeModel mVideoLikeModel;
    private VideoLikeCancelModel mVideoLikeCancelModel;

    /**
     * Reset for each new page so only the first size event of that page decides mVideoScreenType.
     */
    private boolean isNewPager = true;
    private boolean mPlayerLandscape = false;
    /**
     * 0 until the size event arrives, 2 when height is greater than width, 1 otherwise; only type
     * 1 may rotate to landscape.
     */
    private int mVideoScreenType = 0;
    private MyOrientationEventListener mMyOrientationEventListener;

    private boolean isLastPage = false;
    private boolean isLoadingPage = false;
    /**
     * Remembers in onPause whether the player was running, so onResume restarts only a video that
     * was playing.
     */
    private boolean isPlayingOnPause = false;
    /**
     * The first call to initialized() creates the models and loads page one; any later call
     * refreshes the loaded data instead.
     */
    private boolean isFirstIn = true;

    /**
     * Chooses, in loadDataSuccess, between replacing the list (refresh) and appending to it
     * (paging).
     */
    private boolean isLoginRefresh = false;

    /**
     * When opened from a share, these fix the request to that one video and turn off paging.
     */
    private String mInVideoId = "";
    private boolean mIsInByShare = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        //获取传入的参数
        Bundle mBundle = getIntent().getExtras();
        // Type 1 means the screen was opened from a shared link; an empty video id shows a toast
        // and closes the screen.
        if (mBundle != null) {
            int mIntType = mBundle.getInt("type", 0);
            //如果是分享进来究竟哪个视频
            if (mIntType == 1) {
                mInVideoId = mBundle.getString("videoId", "");
                if (TextUtils.isEmpty(mInVideoId)) {
                    ContentUtil.makeToast(this, getString(R.string.video_open_failed));
                    finish();
                } else {
                    mIsInByShare = true;
                }
            }
        }

        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mBackIv = (ImageView) findViewById(R.id.back_iv);
        mBackFullIv = (ImageView) findViewById(R.id.back_full_iv);
        pb = (ProgressBar) findViewById(R.id.pb);

        initRecyclerView();

        initVideoPlayer();

        //检测网络状态
        checkNetStatus();
    }

    /**
     * 检测网络状态
     */
    private void checkNetStatus() {
        // The stored flag is true once the non-Wi-Fi dialog has been shown; after that, opening
        // off Wi-Fi only shows a toast.
        boolean isWifiWarn = MyApplication.getVideoWifiWarn();
        if (!NetUtil.isWifiConnected()) {
            if (isWifiWarn) {
                ContentUtil.makeToast(this, "您正在使用非wifi网络,播放会耗费流量");
            } else {
                isWifiWarnNeedShow = true;
            }
        }

        // On Wi-Fi, consent is assumed; off Wi-Fi, isUserAgreePlayVideo stays false, so videos
        // wait for the dialog or a tap.
        if (NetUtil.isWifiConnected()) {
            isUserAgreePlayVideo = true;
        }
    }

    @Override
    protected void initialized() {
        // Later calls close an open comment dialog first, because the refreshed list may no longer
        // hold the video it was opened for.
        if (isFirstIn) {
            isFirstIn = false;
            mShortVideoListModel = new ShortVideoListModel();
            mVideoLikeModel = new VideoLikeModel();
            mVideoLikeCancelModel = new VideoLikeCancelModel();
            mReleaseCommentModel = new ReleaseCommentModel();

            getVideoList(false);
        } else {
            //这里需要刷新数据
            if (mCommentDialog != null && mCommentDialog.isVisible()) {
                mCommentDialog.dismiss();
            }

            getVideoList(true);
        }
    }

    @Override
    protected void setListeners() {
        mMyOrientationEventListener = new MyOrientationEventListener(this);

        mBackIv.setOnClickListener(v -> finish());
        mBackFullIv.setOnClickListener(v -> finish());
    }

    private void getVideoList(boolean isLoginRefresh) {
        this.isLoginRefresh = isLoginRefresh;
        // Guests send an empty user id.
        String userId = MyApplication.islogin() ? MyApplication.getUserinfo().getUserId() : "";

        // The share request passes the shared id and 0 in both numeric slots.
        if (mIsInByShare) {
            requestNetWorkData(mShortVideoListModel.post(userId, mInVideoId, 0, 0),
                    mShortVideoListModel.TAG);
        } else {
            // Refresh passes 0 and the count loaded so far where paging passes offset and
            // PAGE_SIZE. For example, with mCurrentPage 2, paging sends 40,20 and refresh sends
            // 0,40.
            if (this.isLoginRefresh) {
                requestNetWorkData(mShortVideoListModel.post(userId, "", 0, mCurrentPage * PAGE_SIZE),
                        mShortVideoListModel.TAG);
            } else {
                requestNetWorkData(
                        mShortVideoListModel.post(userId, "", mCurrentPage * PAGE_SIZE, PAGE_SIZE),
                        mShortVideoListModel.TAG);
            }
        }
    }

    private void initRecyclerView() {
        mVideoList = new ArrayList<>();
        mShortVideoAdapter = new ShortVideoAdapter(this, R.layout.item_short_video, mVideoList);
        mRecyclerview.setAdapter(mShortVideoAdapter);

        mLayoutManager = new ViewPagerLayoutManager(this);
        mRecyclerview.setLayoutManager(mLayoutManager);

        // 滚动到初始位置，防止列表滚动
        mRecyclerview.scrollToPosition(0);

        // The feed is driven only by these callbacks. onInitComplete plays the first item once,
        // and onPageSelected plays each page the user snaps to.
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                playVideoByIndex(mInitialVideoIndex);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                playVideoByIndex(position);
            }
        });
    }

    private void initVideoPlayer() {
        mVodPlayer = new TXVodPlayer(this);
        // Rotation 0 and render mode 1 are the portrait values that setVideoScreenLandscape
        // restores when leaving landscape.
        mVodPlayer.setRenderRotation(0);
        mVodPlayer.setRenderMode(1);

        //设置监听；
        mVodPlayer.setVodListener(this);

        //设置播放器缓存配置
        TXVodPlayConfig mTXPlayConfig = new TXVodPlayConfig();
        File sdcardDir = getExternalFilesDir(null);
        // The disk cache is set only when external app storage is available; otherwise the player
        // keeps its default.
        if (sdcardDir != null) {
            mTXPlayConfig.setCacheFolderPath(sdcardDir.getAbsolutePath() + "/txcache");
        }
        mTXPlayConfig.setMaxCacheItems(10);
        mVodPlayer.setConfig(mTXPlayConfig);

        mVodPlayer.enableHardwareDecode(true);

        // With auto play on, startPlay begins playback as soon as the stream is ready, without a
        // separate start call.
        mVodPlayer.setAutoPlay(true);

        //需要循環播放么？
        mVodPlayer.setLoop(false);
    }

    private void playVideoByIndex(int position) {
        // Layout passes can report the same page again; this guard keeps them from restarting the
        // current video.
        if (position == mCurrentVideoIndex) {
            return;
        }

        View itemView = mLayoutManager.findViewByPosition(position);
        // The index is not saved before this check, so a later call for the same position can
        // still proceed once the view exists.
        if (itemView == null) {
            return;
        }

        mCurrentVideoIndex = position;
        // Dropping the dialog makes the next comment tap build a new one for this page's video id.
        mCommentDialog = null;
        //显示Loading
        showProgressBar(true);

        // 重置播放器的状态
        mVideoScreenType = 0;
        isNewPager = true;

        if (mMyOrientationEventListener != null) {
            mMyOrientationEventListener.disable();
        }

        // The shared player must be stopped and detached from the old page's view before it is
        // bound to the new one.
        mVodPlayer.stopPlay(true);
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
        }

        if (ivCurCover != null) {
            // The cover of the page being left becomes visible again, so scrolling back shows the
            // cover until the first frame is drawn.
            ivCurCover.setVisibility(View.VISIBLE);
        }

        //设置点击事件
        setVideoPageClick(itemView);

        ivCurCover = (ImageView) itemView.findViewById(R.id.cover_iv);

        //获取videoview
        mTXCloudVideoView = (TXCloudVideoView) itemView.findViewById(R.id.player_cloud_view);
        mVodPlayer.setPlayerView(mTXCloudVideoView);

        // save the current videoId
        mCurrentVideoId = mVideoList.get(mCurrentVideoIndex).getVideoId();

        // play video , save the video url
        String videoPath = mVideoList.get(mCurrentVideoIndex).getVideoUrl();
        if (TextUtils.isEmpty(videoPath)) {
            ContentUtil.makeToast(this, "视频链接失效");
        } else {
            mCurrentVideoUrl = videoPath;
            // The dialog appears only once per install: the stored flag is set now, and later
            // openings off Wi-Fi get a toast in checkNetStatus.
            if (isWifiWarnNeedShow) {
                isWifiWarnNeedShow = false;
                MyApplication.putVideoWifiWarn(true);
                /*新种样式*/
                ImageView ivPause = (ImageView) itemView.findViewById(R.id.video_pause_iv);

                new CustomDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("您正在使用非wifi网络,播放会耗费流量,继续观看吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                isUserAgreePlayVideo = true;
                                mVodPlayer.startPlay(mCurrentVideoUrl); // 播放地址
                                // ivPause belongs to the page that was current when the dialog
                                // opened.
                                ivPause.setVisibility(View.GONE);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancelling leaves the pause icon visible; a single tap on the
                                // page later starts playback through onSingleClick.
                                isUserAgreePlayVideo = false;
                            }
                        }).create().show();
            } else if (isUserAgreePlayVideo) {
                mVodPlayer.startPlay(videoPath); // 播放地址
            }
        }
        //预加载前后3页图片
        preloadCoverImg();
        // After a short or empty page, no more pages are requested.
        if (isLastPage == false) {
            //是否需要拉取数据
            checkIsNeedLoadData();
        }
    }

    /**
     * 预加载前三个需要展示的图片
     */
    private void preloadCoverImg() {
        //预加载表面图片
        for (int i = mCurrentVideoIndex + 1; i < mCurrentVideoIndex + 4; i++) {
            if (i < mVideoList.size()) {
                String coverUrl = mVideoList.get(i).getVideoUrlPic();
                GlideLoader.getInstance().loadImagePre(this, coverUrl);
            }
        }
        //预加载前面页面
        for (int i = mCurrentVideoIndex - 1; i > mCurrentVideoIndex - 4; i--) {
            if (i >= 0) {
                String coverUrl = mVideoList.get(i).getVideoUrlPic();
                GlideLoader.getInstance().loadImagePre(this, coverUrl);
            }
        }
    }

    /**
     * 检测是否需要拉取数据
     */
    private void checkIsNeedLoadData() {
        //判断是否需要拉取数据
        // One page at a time: the offset moves on only when the page's answer arrives.
        if (!isLoadingPage && !mIsInByShare && mVideoList.size() - mCurrentVideoIndex <= 3) {
            isLoadingPage = true;
            getVideoList(false);
        }
    }

    /**
     * Each handler here keeps the views of this page, and all of them act on mCurrentVideoIndex,
     * which this page holds while it is current.
     */
    private void setVideoPageClick(View itemView) {
        ImageView videoPauseIv = itemView.findViewById(R.id.video_pause_iv);
        // The pause icon doubles as a "tap to play" hint while playback has not been agreed to.
        if (isUserAgreePlayVideo) {
            videoPauseIv.setVisibility(View.GONE);
        } else {
            videoPauseIv.setVisibility(View.VISIBLE);
        }

        //点击暂停
        LikeView likeView = itemView.findViewById(R.id.like_view);
        likeView.setOnCustomClickListener(new LikeView.OnCustomClickListener() {
            @Override
            public void onSingleClick() {
                // Toggles pause and resume once playback is allowed; before that, the first tap
                // counts as consent and starts the stream.
                if (isUserAgreePlayVideo) {
                    if (mVodPlayer.isPlaying()) {
                        mVodPlayer.pause();
                        videoPauseIv.setVisibility(View.VISIBLE);
                    } else {
                        mVodPlayer.resume();
                        videoPauseIv.setVisibility(View.GONE);
                    }
                } else {
                    isUserAgreePlayVideo = true;
                    mVodPlayer.startPlay(mCurrentVideoUrl); // 播放地址
                    videoPauseIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDoubleClick() {

            }
        });

        LinearLayout likell = (LinearLayout) itemView.findViewById(R.id.like_ll);
        likell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking goes through the login check as type 1.
                checkLoginStatus(1, mCurrentVideoIndex);
            }
        });

        LinearLayout commentll = (LinearLayout) itemView.findViewById(R.id.comment_ll);
        commentll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against the index running past the list, for instance after a refresh
                // returns fewer items.
                if (mCurrentVideoIndex < mVideoList.size()) {
                    showCommentListDialog(mVideoList.get(mCurrentVideoIndex));
                }
            }
        });

        ImageView shareIv = (ImageView) itemView.findViewById(R.id.share_iv);
        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentVideoIndex < mVideoList.size()) {
                    shareVideo(mVideoList.get(mCurrentVideoIndex));
                }
            }
        });
    }

    /**
     * 显示评论框
     *
     * @param shortVideo
     */
    private void showCommentListDialog(ShortVideoListBean.ShortVideo shortVideo) {
        // The dialog is kept while the page stays the same, so reopening it reuses the same
        // fragment and video id.
        String videoId = shortVideo.getVideoId();
        if (mCommentDialog == null) {
            mCommentDialog = CommentDialogFragment.newInstance(videoId);
        }

        mCommentDialog.show(getSupportFragmentManager(), "ShortVideoActivity");
    }

    /**
     * 分享视频
     */
    private void shareVideo(ShortVideoListBean.ShortVideo shortVideo) {
        String shareName = shortVideo.getVideoName();
        if (TextUtils.isEmpty(shareName)) {
            shareName = "";
        }
        // The shared text is the name, "##", the Base64 of the prefix plus the video id, "##",
        // then a fixed suffix, and blanks are removed from the whole string.
        String encodeVideoId = Base64Utils.encodeString("ahwhy:" + shortVideo.getVideoId());
        String shareContent = StringUtils.replaceBlank(shareName + "##" + encodeVideoId + "##" + "打开安徽文化云搜索");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Type 1 likes and type 2 opens the comment input; other types do nothing. Guests are sent to
     * login and the action is dropped.
     */
    private void checkLoginStatus(int type, int index) {
        if (MyApplication.islogin()) {
            switch (type) {
                case 1:
                    //去点赞
                    likeVideo(index);
                    break;
                case 2:
                    showInputCommentDialog();
                    break;
            }
        } else {
            MyApplication.isloginAndToLogin(this);
        }
    }

    private void likeVideo(int index) {
        // A value of "1" means already liked, so the cancel request is sent; any other non-empty
        // value sends a like, and an empty one sends nothing.
        String isWant = mVideoList.get(index).getUserIsWant();
        String videoId = mVideoList.get(index).getVideoId();
        String userId = MyApplication.getUserinfo().getUserId();

        if (!TextUtils.isEmpty(isWant)) {
            if (isWant.equals("1")) {
                // The tag carries mCurrentVideoIndex after a dash, e.g. TAG + "-4", so the reply
                // can update item 4.
                requestNetWorkData(mVideoLikeCancelModel.post(userId, videoId, 26),
                        mVideoLikeCancelModel.TAG + "-" + mCurrentVideoIndex);
            } else {
                requestNetWorkData(mVideoLikeModel.post(userId, videoId, 26),
                        mVideoLikeModel.TAG + "-" + mCurrentVideoIndex);
            }
        }
    }

    /**
     * 显示input dialog
     */
    private void showInputCommentDialog() {
        // The same input dialog is reused for every video; the target video is read from
        // mCurrentVideoIndex only when the text is sent.
        if (mCommentInputDialog == null) {
            mCommentInputDialog = CommentInputDialog.newInstance();
        }

        mCommentInputDialog.show(getSupportFragmentManager(), "ShortVideoActivity");
    }

    @Override
    public void loadDataError(Throwable error, String tag) {
        super.loadDataError(error, tag);
        // Clearing the flag lets the next page change try the page request again.
        if (tag.equals(mShortVideoListModel.TAG)) isLoadingPage = false;
        if (tag.startsWith(mReleaseCommentModel.TAG)) {
            ContentUtil.makeToast(this, "评论中可能包含特殊字符，请修改后重新提交");
        }
    }

    /**
     * The list tag is matched exactly, while the other tags are matched by prefix because they end
     * in "-index".
     */
    @Override
    public void loadDataSuccess(Object bean, String tag) {
        if (tag.equals(mShortVideoListModel.TAG)) {
            isLoadingPage = false;
            ShortVideoListBean shortVideoBean = (ShortVideoListBean) bean;
            // The list reply counts as success on status "1"; the like, cancel and comment replies
            // below count as success on "0".
            if ("1".equals(shortVideoBean.getStatus())) {
                ArrayList<ShortVideoListBean.ShortVideo> shortVideoList = shortVideoBean.getData();
                if (shortVideoList.size() == 0) {
                    isLastPage = true;
                } else {
                    // A page shorter than PAGE_SIZE is the last one, e.g. 12 items when 20 were
                    // asked for.
                    if (shortVideoList.size() < PAGE_SIZE) {
                        isLastPage = true;
                    }

                    //如果是登录后刷新
                    if (isLoginRefresh) {
                        // A refresh replaces the whole list and then scrolls back to the video
                        // that was playing, or to the top if it is gone.
                        mShortVideoAdapter.setNewData(shortVideoList);
                        mVideoList = shortVideoList;
                        //刷新重定向当前视频位置
                        redirectVideoPosition();
                    } else {
                        mShortVideoAdapter.addData(shortVideoList);
                        // After appending, mVideoList is pointed at the adapter's own list, so
                        // indexes used here match what is on screen.
                        mVideoList = (ArrayList<ShortVideoListBean.ShortVideo>) mShortVideoAdapter.getData();
                    }
                }
                //刷新的时候
                if (!isLoginRefresh) {
                    // The page counter moves on any successful paging reply, an empty one
                    // included; refreshes leave it unchanged.
                    mCurrentPage++;
                }
            }
        } else if (tag.startsWith(mVideoLikeModel.TAG)) {
            try {
                // Reads the item index from the tag suffix: "TAG-4" splits into "TAG" and "4",
                // giving 4.
                int videoIndex = Integer.parseInt(tag.split("-")[1]);
                String status = ((ResultBean) bean).getStatus();
                if ("0".equals(status)) {
                    // The count is a string, e.g. "12" becomes "13". A non-numeric count throws,
                    // and the catch below skips the update.
                    int likeSize = Integer.parseInt(mVideoList.get(videoIndex).getWantCount()) + 1;
                    mVideoList.get(videoIndex).setWantCount(likeSize + "");
                    mVideoList.get(videoIndex).setUserIsWant("1");

                    //change ui
                    View itemView = mLayoutManager.findViewByPosition(videoIndex);
                    // The list item is updated even when its page is off screen; only the visible
                    // views need this null check.
                    if (itemView != null) {
                        ImageView likeIv = (ImageView) itemView.findViewById(R.id.like_iv);
                        TextView likeTv = (TextView) itemView.findViewById(R.id.like_tv);
                        likeIv.setImageResource(R.mipmap.icon_like_s);
                        likeTv.setText(likeSize + "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.startsWith(mVideoLikeCancelModel.TAG)) {
            try {
                int videoIndex = Integer.parseInt(tag.split("-")[1]);
                String status = ((ResultBean) bean).getStatus();
                if ("0".equals(status)) {
                    // Mirrors the like branch: "13" becomes "12" and the state is set to "0".
                    int likeSize = Integer.parseInt(mVideoList.get(videoIndex).getWantCount()) - 1;
                    mVideoList.get(videoIndex).setWantCount(likeSize + "");
                    mVideoList.get(videoIndex).setUserIsWant("0");

                    //change ui
                    View itemView = mLayoutManager.findViewByPosition(videoIndex);
                    if (itemView != null) {
                        ImageView likeIv = (ImageView) itemView.findViewById(R.id.like_iv);
                        TextView likeTv = (TextView) itemView.findViewById(R.id.like_tv);
                        likeIv.setImageResource(R.mipmap.icon_like_n);
                        likeTv.setText(likeSize + "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.startsWith(mReleaseCommentModel.TAG)) {
            try {
                int videoIndex = Integer.parseInt(tag.split("-")[1]);
                ResultBean mResultBean = (ResultBean) bean;
                String status = mResultBean.getStatus();
                if ("0".equals(status)) {
                    ContentUtil.makeToast(this, "发布成功！内容将在审核通过后进行展示");

                    View itemView = mLayoutManager.findViewByPosition(videoIndex);
                    if (itemView != null) {
                        //评论成功后，刷新评论数据
                        if (mCommentDialog != null) {
                            UserBean.userinfo userinfo = MyApplication.getUserinfo();
                            if (userinfo != null) {
                                CommentBean.DataInfo dataInfo = new CommentBean.DataInfo();
                                dataInfo.setCommentUserNickName(userinfo.getUserName());
                                dataInfo.setCommentRemark(newComment);
                                dataInfo.setUserHeadImgUrl(userinfo.getUserHeadImgUrl());
                                dataInfo.setCommentTime(DateUtils.timeStamp2Date("" + System.currentTimeMillis(), "yyyy.MM.dd HH:mm"));
                                mCommentDialog.addComments(dataInfo);
                            }
                        }
                    }
                } else {
                    // On failure, the server's data field is shown as the message.
                    ContentUtil.makeToast(this, mResultBean.getData());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新定位刷新后视频的位置
     */
    private void redirectVideoPosition() {
        // Finds the saved video id in the refreshed list and scrolls there; if it is missing, the
        // list goes back to the top.
        for (int i = 0; i < mVideoList.size(); i++) {
            if (mCurrentVideoId.equals(mVideoList.get(i).getVideoId())) {
                mRecyclerview.scrollToPosition(i);
                return;
            }
        }
        mRecyclerview.scrollToPosition(0);
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Event codes are compared as plain numbers; each branch only changes the loading bar, the
        // cover, the pause icon or playback.
        if (event == 2009) {
            //接收视频宽高
            if (isNewPager) {
                isNewPager = false;
                int videoWidth = param.getInt("EVT_PARAM1", 0);
                int videoHeight = param.getInt("EVT_PARAM2", 0);
                if (videoWidth != 0 && videoHeight != 0) {
                    if (videoHeight > videoWidth) {
                        mVideoScreenType = 2;
                        if (mMyOrientationEventListener != null) {
                            mMyOrientationEventListener.disable();
                        }
                    } else {
                        mVideoScreenType = 1;
                        if (mMyOrientationEventListener != null) {
                            mMyOrientationEventListener.enable();
                        }
                    }
                }
            }
        } else if (event == 2006) {
            restartPlay();
        } else if (event == 2003) {
            // Events from any other player instance are ignored.
            if (mVodPlayer == player) {
                ivCurCover.setVisibility(View.GONE);
            }
        } else if (event == 2013) {
            if (mVodPlayer == player) {
                mVodPlayer.resume();
            }
        } else if (event == 2004) {
            // Hides the loading bar, the pause icon and the cover together once this event
            // arrives.
            showProgressBar(false);
            showPauseButton(false);
            ivCurCover.setVisibility(View.GONE);
        } else if (event == 2007) {
            // 网络加载时，显示进度条
            showProgressBar(true);
        } else if (event == 2014) {
            showProgressBar(false);
        }
    }

    private void showProgressBar(boolean isShow) {
        if (isShow) {
            pb.setVisibility(View.VISIBLE);
        } else {
            pb.setVisibility(View.GONE);
        }
    }

    private void showPauseButton(boolean isShow) {
        // Uses the current page's view; if it is not laid out, the icon is left unchanged.
        View itemView = mLayoutManager.findViewByPosition(mCurrentVideoIndex);
        if (itemView == null) {
            return;
        }

        ImageView ivPause = (ImageView) itemView.findViewById(R.id.video_pause_iv);
        if (isShow) {
            if (ivPause.getVisibility() == View.GONE) {
                ivPause.setVisibility(View.VISIBLE);
            }
        } else {
            if (ivPause.getVisibility() == View.VISIBLE) {
                ivPause.setVisibility(View.GONE);
            }
        }
    }

    private void restartPlay() {
        if (mVodPlayer != null) {
            mVodPlayer.resume();
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    /**
     * Also called from onDestroy; passing true asks the player to clear the last frame.
     */
    protected void stopPlay(boolean clearLastFrame) {
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(clearLastFrame);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }

        // Only a video that was playing when the screen left plays on; one the user paused stays.
        if (mVodPlayer != null && isPlayingOnPause) {
            mVodPlayer.resume();
        }

        // Only type 1 videos had the orientation listener enabled, so only they get it back after
        // onPause turned it off.
        if (mVideoScreenType == 1) {
            if (mMyOrientationEventListener != null) {
                mMyOrientationEventListener.enable();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause(); // mTXCloudVideoView引用即为SDK中说明的vodPlayer.setPlayerView(xxx)中设置的view
        }

        if (mVodPlayer != null) {
            // Read before pause(), so it reflects the state the user left the screen in.
            isPlayingOnPause = mVodPlayer.isPlaying();
            mVodPlayer.pause();
        }

        if (mMyOrientationEventListener != null) {
            mMyOrientationEventListener.disable();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onDestroy();
            mTXCloudVideoView = null;
        }

        stopPlay(true);
        mVodPlayer = null;

        // Releases the phone listener held by the TelephonyUtil singleton.
        TelephonyUtil.getInstance().uninitPhoneListener();

        if (mMyOrientationEventListener != null) {
            mMyOrientationEventListener = null;
        }
    }

    /**
     * Enabled only while a type 1 video plays; it maps device angles to portrait or landscape.
     */
    class MyOrientationEventListener extends OrientationEventListener {

        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            // Only readings within 10 degrees of 0, 90, 180 or 270 count. For example, 355 gives
            // portrait, 95 gives landscape and 45 changes nothing.
            if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                return;  //手机平放时，检测不到有效的角度
            }
            //只检测是否有四个角度的改变
            if (rotation > 350 || rotation < 10) { //0度
                setVideoScreenLandscape(false);
            } else if (rotation > 80 && rotation < 100) { //90度
                setVideoScreenLandscape(true);
            } else if (rotation > 170 && rotation < 190) { //180度
                setVideoScreenLandscape(false);
            } else if (rotation > 260 && rotation < 280) { //270度
                setVideoScreenLandscape(true);
            }
        }
    }

    /**
     * @param isLandscape 是否是横屏
     */
    private void setVideoScreenLandscape(boolean isLandscape) {
        // Repeated readings in the same band return here, so the player and views change only when
        // the orientation flips.
        if (mPlayerLandscape == isLandscape) {
            return;
        }

        if (mVodPlayer == null) {
            return;
        }
        //判断是不是横屏显示
        if (isLandscape) {
            // Landscape applies only to type 1 videos; a portrait video stays as it is and
            // mPlayerLandscape stays false.
            if (mVideoScreenType == 1) {
                mVodPlayer.setRenderRotation(270);
                // Rotation 270 with render mode 0 fills the turned screen, and scrolling is locked
                // so the page cannot change while in full screen.
                mVodPlayer.setRenderMode(0);
                mPlayerLandscape = true;
                hideView(true);
                //禁止RecyclerView滑动
                setRecyclerViewScroll(false);
            }
        } else {
            // Returning to portrait always restores rotation 0, mode 1, the controls and
            // scrolling.
            mVodPlayer.setRenderRotation(0);
            mVodPlayer.setRenderMode(1);
            mPlayerLandscape = false;
            hideView(false);
            //恢复RecyclerView滑动
            setRecyclerViewScroll(true);
        }
    }

    private void setRecyclerViewScroll(boolean isCanScroll) {
        if (mLayoutManager != null) {
            mLayoutManager.setCanVerticalScroll(isCanScroll);
        }
    }

    private void hideView(boolean isLandscape) {
        // In landscape, only the full-screen back button shows, and the normal back button and the
        // page's portrait controls are hidden.
        int visible = isLandscape ? View.GONE : View.VISIBLE;
        int orientation = isLandscape ? View.VISIBLE : View.GONE;
        // The full-screen back button is set before the page check, so it changes even when the
        // page view is missing.
        mBackFullIv.setVisibility(orientation);
        View itemView = mLayoutManager.findViewByPosition(mCurrentVideoIndex);
        if (itemView == null) {
            return;
        }
        mBackIv.setVisibility(visible);

        Group mPortraitGroup = (Group) itemView.findViewById(R.id.portrait_group);
        mPortraitGroup.setVisibility(visible);
    }

    @Override
    public void onShowInputDialog() {
        // The comment list dialog asks for the input box through here, which goes through the
        // login check as type 2.
        checkLoginStatus(2, mCurrentVideoIndex);
    }

    @Override
    public void onUpdateCommentNum(String commentNum) {
        //update current comment num
        View itemView = mLayoutManager.findViewByPosition(mCurrentVideoIndex);
        if (itemView != null) {
            TextView commentTv = (TextView) itemView.findViewById(R.id.comment_tv);
            // Only the visible page's label changes; the count stored in the list is not touched
            // here.
            commentTv.setText(commentNum);
        }
    }

    /**
     * Holds the last text sent, so a successful reply can add it to the open comment dialog.
     */
    private String newComment;

    @Override
    public void onSendMessage(String msg) {
        // Stored before the request, because the reply in loadDataSuccess reads it to build the
        // local comment.
        newComment = msg;
        //发送评论
        UserBean.userinfo userinfo = MyApplication.getUserinfo();
        if (userinfo != null) {
            String userId = userinfo.getUserId();
            String videoId = mVideoList.get(mCurrentVideoIndex).getVideoId();


            // Nothing is sent when no user info is stored. The tag ends in "-" plus the current
            // index, and loadDataSuccess reads that index back from the reply.
            requestNetWorkData(mReleaseCommentModel.post(
                    userId,
                    "26",
                    videoId,
                    msg,
                    "",
                    "0"), mReleaseCommentModel.TAG + "-" + mCurrentVideoIndex);
        }
    }
}
