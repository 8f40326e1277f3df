/*
 * Shows one collection item fetched by the "id" extra: a zoomable header holding either a video or
 * an image, then name, specification, venue, an optional audio player and a rich-text description
 * in a WebView. Views and the wff_Player are wired in setupViews, the request is sent in
 * initialized, and loadDataSuccess stores the first returned item in detailBean before setData
 * fills the screen. The play button, seek bar and lifecycle methods all share mPlayer and the
 * isPlay/isStartPlay flags. Once onDestroy stops the audio and nulls mPlayer, pause and play do
 * nothing.
 */
package com.qualeria.culturalAnHui.mvc.view.Space;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalAnHui.API.WFF.pulltozoomscrollview.PullToZoomScrollViewEx;
import com.qualeria.culturalAnHui.API.WFF.wff_Player;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.webView.WebViewUtil;
import com.qualeria.culturalAnHui.entity.AntiqueDetailBean;
import com.qualeria.culturalAnHui.mvc.model.Space.AntiqueDetailModel;
import com.qualeria.culturalAnHui.util.BitmapUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class AntiqueDetailActivity extends BaseMvcActivity implements View.OnClickListener{
    private PullToZoomScrollViewEx scrollView;
    private AntiqueDetailModel antiqueModel;
    private ImageView zoomView;
    private View contentView;
    private View headView;
    private String id;
    private String title;
    private JCVideoPlayerStandard videoPlayer;
    private TextView show;// 进度
    private SeekBar mSeekBar;
    /**
     * Drives the SeekBar and the show label from the constructor. Set to null by stopMusic, which
     * the null checks in pause and play rely on.
     */
    private wff_Player mPlayer;
    private ImageView PlayMusic;
    private RelativeLayout musicLayout;
    private WebView mydetail;
    /**
     * Rightmost x the progress label may move to. It is computed once in setupViews and read in
     * SeekBarChangeEvent.
     */
    private int showWidth=0;
    /**
     * True while audio is meant to be playing. setPlay flips it on every press and uses it to pick
     * the button icon.
     */
    private Boolean isPlay=false;
    /**
     * Set after the first press has started streaming, so later presses resume the player instead
     * of loading the URL again.
     */
    private Boolean isStartPlay=false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_space_antique_detail;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Both extras are read without a null check, so the launching Intent must carry a Bundle
        // with "id" and "title".
        id=getIntent().getExtras().getString("id");
        title=getIntent().getExtras().getString("title");
        titleTv.setText("藏品展示");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);

        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
          headView = LayoutInflater.from(this).inflate(
                R.layout.wff_event_detail_collectlayout, null, false);
        headView.findViewById(R.id.event_collect).setVisibility(View.GONE);
        scrollView.setHeaderView(headView);
        zoomView = (ImageView) LayoutInflater.from(this).inflate(
                R.layout.wff_scrollview_profile_zoom_view, null, false);
        contentView = LayoutInflater.from(this).inflate(
                R.layout.wff_activitycollcetion_scrollcontent_layout, null, false);

        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        musicLayout=(RelativeLayout)contentView.findViewById(R.id.music);
        mSeekBar=(SeekBar)musicLayout.findViewById(R.id.music_seekbar);
        PlayMusic=(ImageView)musicLayout.findViewById(R.id.music_paly);
        show = (TextView)musicLayout.findViewById(R.id.textshow);
        PlayMusic.setOnClickListener(this);
        mPlayer=new wff_Player(mSeekBar,show);
         mydetail=(WebView)contentView.findViewById(R.id.detail);
        setWebViewSettings(mydetail,this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        // Window width from preferences (1080 if absent), minus the label's natural width, plus
        // 20. A 100-pixel-wide label gives 1080 - 100 + 20 = 1000.
        showWidth=MyApplication.sharepref.getInt("windowWidth",1080)-getViewWidth(show)+20;

        antiqueModel=new AntiqueDetailModel();
    }

    @Override
    protected void initialized() {
        // The TAG sent with the request is the one loadDataSuccess compares against.
        requestNetWorkData(antiqueModel.post(id), antiqueModel.TAG);
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String TAG) {
        if (antiqueModel.TAG.equals(TAG)) {
            AntiqueDetailBean bean=(AntiqueDetailBean)data;
            // Only status "0" is handled, and only the first element of the data list is shown, so
            // that list must not be empty.
            if("0".equals(bean.getStatus())){
                    detailBean=bean.getData().get(0);
                    setData();
            }
        }
    }
    AntiqueDetailBean.DataInfo detailBean;
    /**
     * Reads detailBean, so it must run after loadDataSuccess has assigned it.
     */
    private void setData() {

        // A non-empty video URL swaps the zoom header for the video player, which uses the item
        // image as its thumbnail. Otherwise the image goes into the zoom view.
        if(detailBean.getAntiqueVideoUrl()!=null&&detailBean.getAntiqueVideoUrl().length()>0){
            scrollView.setHideHeader(true);
            videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
            videoPlayer.setVisibility(View.VISIBLE);
            videoPlayer.setUp(detailBean.getAntiqueVideoUrl(),0,"");
            MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(detailBean.getAntiqueImgUrl()),  videoPlayer.thumbImageView, MyApplication.imgOptions);
            videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            }
        else
                 MyApplication.imageLoader.displayImage(BitmapUtils.checkImgUrl(detailBean.getAntiqueImgUrl()),  zoomView, MyApplication.imgOptions);
        TextView name=(TextView)contentView.findViewById(R.id.name);
        TextView time=(TextView)contentView.findViewById(R.id.time);
        TextView spec=(TextView)contentView.findViewById(R.id.spec);
        TextView venue=(TextView)contentView.findViewById(R.id.venue);
        name.setText(detailBean.getAntiqueName());
        spec.setText("规        格 : "+detailBean.getAntiqueSpecification());
        venue.setText("藏        馆 : "+detailBean.getVenueName());
        // The audio bar appears only when the voice URL is non-null and not just whitespace.
        if(detailBean.getAntiqueVoiceUrl()!=null&&detailBean.getAntiqueVoiceUrl().trim().length()!=0)
            musicLayout.setVisibility(View.VISIBLE);
        else
            musicLayout.setVisibility(View.GONE);
        // The remark is wrapped by WebViewUtil.initRichContent and loaded as HTML with a null base
        // URL.
        mydetail.loadDataWithBaseURL(null, WebViewUtil.initRichContent(detailBean.getAntiqueRemark(), AntiqueDetailActivity.this), "text/html", "utf-8",null);

    }


    @SuppressLint("NewApi")
    public static void setWebViewSettings(WebView mWebView, Context context) {
        mWebView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = mWebView.getSettings();
        // 设置是否支持JavaScript
        settings.setJavaScriptEnabled(true);
        // 设置布局解析规则，可以为四个枚举值之一
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);

        settings.setSupportZoom(true);
        settings.setDefaultFontSize(16);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        // Low density maps to CLOSE and high density to FAR. Medium density, and any density not
        // listed, keeps MEDIUM.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }
        settings.setDefaultZoom(zoomDensity);
    }
    /**
     * Measures the view with UNSPECIFIED specs, so the width returned is its natural content
     * width, not bounded by any parent.
     */
    public static int getViewWidth(View view) {
         view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.getMeasuredHeight();
        return view.getMeasuredWidth();
    }

    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        /**
         * Target playback position for the seek. onProgressChanged writes it and
         * onStopTrackingTouch reads it.
         */
        int progress;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Converts bar progress to a position on the media timeline. With progress 25, max 100
            // and a duration of 200000, the result is 50000.
            this.progress = progress * mPlayer.mediaPlayer.getDuration()
                    / seekBar.getMax();
            // Moves the label with the thumb. With a 800-wide bar at x 40 and progress 50, x is
            // 800 * 0.5 + 40 = 440, capped at showWidth.
            float x = seekBar.getWidth()*progress/100f + seekBar.getX();
            if(x>=showWidth)
                x=showWidth;
            show.setX(x);
            show.setY(seekBar.getY());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once, when the drag ends, rather than on every change.
            mPlayer.mediaPlayer.seekTo(progress);
        }
    }
/**
 * Streams the voice URL on a new thread. The local copy keeps the thread bound to the current
 * player even if mPlayer is later cleared.
 */
private void startMusic(){
    final wff_Player player = mPlayer;
    new Thread(new Runnable() {
        @Override
        public void run() {
            player.playUrl(detailBean.getAntiqueVoiceUrl());
        }
    }).start();
}
    private void stopMusic(){
        if(mPlayer!=null) {
            mPlayer.stop();
        mPlayer=null;}

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video playback is released only if setData created a video player.
        if(videoPlayer!=null){
        JCVideoPlayer.releaseAllVideos();}
    }
    private void pause(){
        if(mPlayer!=null)
        mPlayer.pause();
    }
    private void play(){
        if(mPlayer!=null)
        mPlayer.play();
    }
//    退出时的资源释放
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMusic();
    }

    @Override
    public void onClick(View v) {
    // The play button is the only view registered with this listener.
    switch (v.getId())
    {
        case R.id.music_paly:
            setPlay();
            break;
    }
    }
    @Override
    public void onBackPressed() {
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
    /**
     * The back key is consumed while the video player handles it, for example when leaving
     * fullscreen. Other keys, and back presses the player does not take, go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BaseMvcActivity closes the screen on the back key before onBackPressed is reached.
        return keyCode == KeyEvent.KEYCODE_BACK && JCVideoPlayer.backPress() || super.onKeyDown(keyCode, event);
    }
/**
 * On the first press startMusic loads the URL. Later presses alternate between play and pause, and
 * the icon shows pause while audio is playing.
 */
private void setPlay(){
    if(!isPlay)
    {
        if(!isStartPlay)
        {
            startMusic();
            isStartPlay=true;
        }
        else
            play();
        PlayMusic.setImageResource(R.mipmap.sh_icon_pause);

    }else
    {
        pause();
        PlayMusic.setImageResource(R.mipmap.sh_icon_play);
    }

    isPlay=!isPlay;
}
}
