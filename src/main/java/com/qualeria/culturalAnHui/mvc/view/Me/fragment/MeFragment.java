/*
 * Shows the "me" tab, switching its header between a logged-out and a logged-in state, where the
 * logged-in state shows the user's name, avatar, points and two verification labels, and wiring
 * the rows that open other screens. onCreateView inflates the layout and onActivityCreated looks
 * up the views and creates the user-info model. The first time the fragment is reported visible, a
 * delayed task attaches the listeners and fills the views from the user info held by
 * MyApplication. A pull-down refresh posts a user-info request; a successful reply is stored
 * through MyApplication.putPref and the views are filled again.
 */
package com.qualeria.culturalAnHui.mvc.view.Me.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseFragment;
import com.qualeria.culturalAnHui.customView.CustomRippleView;
import com.qualeria.culturalAnHui.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalAnHui.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalAnHui.entity.UserBean;
import com.qualeria.culturalAnHui.mvc.model.Account.UserInfoModel;
import com.qualeria.culturalAnHui.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalAnHui.mvc.view.Main.HomeActivity;
import com.qualeria.culturalAnHui.mvc.view.Me.MyCollectListActivity;
import com.qualeria.culturalAnHui.mvc.view.Me.MyOrderListActivity;
import com.qualeria.culturalAnHui.mvc.view.Me.MyScoreActivity;
import com.qualeria.culturalAnHui.mvc.view.Me.SettingActivity;
import com.qualeria.culturalAnHui.mvc.view.User.FeedbackActivity;
import com.qualeria.culturalAnHui.util.BitmapUtils;
import com.qualeria.culturalAnHui.util.ContentUtil;
import com.qualeria.culturalAnHui.util.MyUtil;

public class MeFragment extends BaseFragment
{
    private View mView;

    /**
     * Cast from the host in setViews; each row opens its screen through this activity's
     * startActivityHasAnim or startActivityHasAnim2.
     */
    private HomeActivity activity;
    private CustomSwipeLoadLayout swipeList;
    private RelativeLayout unLoginRl, orderRl, favRl, settingRl, setInfoRl, checkRl, scoreRl, aboutRl, helpRl;
    private LinearLayout scorell,checkll;
    private RelativeLayout hasLoginRl;
    private ImageView headIv;
    private TextView nameTv, scoreTv, setInfoTv, checkTv;
    private CustomRippleView loginRv;
    /**
     * Set on the first visible hint so that listeners are attached and data filled only once; if
     * it were false again, the next visible hint would attach every listener again, replacing the
     * earlier ones.
     */
    public boolean hasload = false;
    private ScrollView scrollView;

    /**
     * Builds the refresh request, and its TAG is how loadDataSuccess recognises the matching
     * reply.
     */
    private UserInfoModel userInfoModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_user_me, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The root view already exists here because onCreateView stored it in mView, so the
        // lookups in setViews can find their children.
        setViews();
    }

    private void setViews()
    {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // HomeActivity.
        activity = (HomeActivity) getActivity();
        swipeList = (CustomSwipeLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        // Only pull-down refresh is enabled; the ScrollView found under the swipe_target id is the
        // content that gets pulled.
        swipeList.setLoadMoreEnabled(false);
        swipeList.setRefreshEnabled(true);
        scrollView = (ScrollView) mView.findViewById(R.id.swipe_target);

        unLoginRl = (RelativeLayout) mView.findViewById(R.id.unlogin_rl);
        hasLoginRl = (RelativeLayout) mView.findViewById(R.id.haslogin_rl);
        nameTv = (TextView) mView.findViewById(R.id.name_tv);
        headIv = (ImageView) mView.findViewById(R.id.head_iv);
        orderRl = (RelativeLayout) mView.findViewById(R.id.me_myorder_rl);
        favRl = (RelativeLayout) mView.findViewById(R.id.me_myfav_rl);
        loginRv = (CustomRippleView) mView.findViewById(R.id.login_rv);
        scoreRl = (RelativeLayout) mView.findViewById(R.id.me_mysore_rl);
        scorell= (LinearLayout)mView.findViewById(R.id.score_ll);
        setInfoRl = (RelativeLayout) mView.findViewById(R.id.me_setinfo_rl);
        checkRl = (RelativeLayout) mView.findViewById(R.id.me_check_rl);
        checkll=(LinearLayout) mView.findViewById(R.id.check_ll);
        settingRl = (RelativeLayout) mView.findViewById(R.id.me_set_rl);
        helpRl = (RelativeLayout) mView.findViewById(R.id.me_help_rl);
        aboutRl = (RelativeLayout) mView.findViewById(R.id.me_about_rl);
        scoreTv = (TextView) mView.findViewById(R.id.mysore_num_tv);
        setInfoTv = (TextView) mView.findViewById(R.id.me_setinfo_tv);
        checkTv = (TextView) mView.findViewById(R.id.me_check_tv);

        // Created here, so setListeners and loadDataSuccess depend on setViews having run first.
        userInfoModel = new UserInfoModel();
    }

    /**
     * Called once, from the delayed task in setUserVisibleHint, after the views have been looked
     * up.
     */
    private void setListeners()
    {
        //下拉刷新
        swipeList.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The spinner is closed at once instead of waiting for the reply; when logged out
                // the refresh does nothing else.
                swipeList.setRefreshing(false);
                if (MyApplication.islogin())
                {
                    // The request is tagged with the model's TAG, so its result comes back through
                    // loadDataSuccess with that same tag.
                    requestNetWorkData(userInfoModel.post(MyApplication.getUserinfo().getUserId()), userInfoModel.TAG);
                }
            }
        });

        loginRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener()
        {
            @Override
            public void onComplete(RippleView view)
            {
                Intent it = new Intent(activity, LoginPswActivity.class);
                activity.startActivityHasAnim2(it);
            }
        });

        settingRl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Logged-out users are handed to isloginAndToLogin; its return value is not used
                // on this path.
                if (MyApplication.islogin())
                {
                    Intent it = new Intent(activity, SettingActivity.class);
                    activity.startActivityHasAnim(it);
                }
                else
                    MyApplication.isloginAndToLogin(activity);
            }
        });

        //我的订单
        orderRl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The screen opens only when isloginAndToLogin returns true; the same gate is used
                // for favourites, feedback, points and both verification pages.
                if (MyApplication.isloginAndToLogin(activity))
                {
                    Intent it = new Intent(activity, MyOrderListActivity.class);
                    activity.startActivityHasAnim(it);
                }
            }
        });

        favRl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MyApplication.isloginAndToLogin(activity))
                {
                    Intent it = new Intent(activity, MyCollectListActivity.class);
                    activity.startActivityHasAnim(it);
                }
            }
        });
        helpRl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MyApplication.isloginAndToLogin(activity))
                {
                    Intent it = new Intent(activity, FeedbackActivity.class);
                    activity.startActivityHasAnim(it);
                }
            }
        });
        scoreRl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if (MyApplication.isloginAndToLogin(activity))
                {
                    UserBean.userinfo mUserinfo=MyApplication.getUserinfo();
                    Intent it = new Intent(activity, MyScoreActivity.class);
                    // The score extra is the stored points string, which setData may already have
                    // turned from "null" into "0".
                    it.putExtra("type",0);
                    it.putExtra("score",mUserinfo.getUserIntegral());
                    activity.startActivityHasAnim(it);
                }
            }
        });
        checkRl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MyApplication.isloginAndToLogin(activity))
                {
                    Intent it = new Intent(activity, NativeWebViewActivity.class);
                    // The page address carries the current user's id as a query parameter, and the
                    // "auth" extra tells the web screen which verification flow this is.
                    it.putExtra("url", "https://culture-cloud.example//wechatRoom/authTeamUser.do?type=app&userId=" + MyApplication.getUserinfo().getUserId());
                    it.putExtra("auth","authTeamUser");
                    activity.startActivityHasAnim(it);
                }
            }
        });
        setInfoRl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MyApplication.isloginAndToLogin(activity))
                {
                    Intent it = new Intent(activity, NativeWebViewActivity.class);
                    // Same pattern as the team page, but with a different "auth" value so the web
                    // screen can tell the two flows apart.
                    it.putExtra("url", "https://culture-cloud.example//wechatUser/auth.do?type=app&userId="+ MyApplication.getUserinfo().getUserId() );
                    it.putExtra("auth","auth");
                    activity.startActivityHasAnim(it);
                }
            }
        });
        aboutRl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This row has no login check; the app version is appended to the address and a
                // fixed title is passed.
                Intent it = new Intent(activity, NativeWebViewActivity.class);
                it.putExtra("url", "http://culture-cloud.example//wechatUser/preCulture.do?type=app&version=" + MyApplication.getVersion());
                it.putExtra("title", "关于安徽文化云");
                activity.startActivityHasAnim(it);
            }
        });
    }

    /**
     * Nothing is reloaded on resume; the views change only on first visibility, on pull-down
     * refresh or through outside calls to setData.
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void setData()
    {
        // Toggles between the two header layouts, so exactly one of unLoginRl and hasLoginRl is
        // visible after each call.
        if (MyApplication.islogin()) //已经登录
        {
            unLoginRl.setVisibility(View.GONE);
            hasLoginRl.setVisibility(View.VISIBLE);
            UserBean.userinfo mUserinfo = MyApplication.getUserinfo();
            // The empty-string concatenation means a null name is shown as the text "null" rather
            // than failing.
            nameTv.setText("" + mUserinfo.getUserName());

            // The avatar address is first given a 500 by 500 size through checkImgSizeUrl and then
            // passed through checkImgUrl before loading; "" + keeps a null address from being
            // passed as null.
            showHeadIMG(BitmapUtils.checkImgUrl(BitmapUtils.checkImgSizeUrl("" + mUserinfo.getUserHeadImgUrl(), 500, 500)));

            // A literal "null" points value is replaced with "0" on the user-info object, so both
            // this label and the points screen show 0.
            if ("null".equals(mUserinfo.getUserIntegral()))
            {
                mUserinfo.setUserIntegral("0");
            }
            scoreTv.setText(mUserinfo.getUserIntegral() + " 积分");
            scorell.setVisibility(View.VISIBLE);
            checkll.setVisibility(View.VISIBLE);
            // Type codes "1" to "4" each map to their own label, and any other code falls through
            // to the unverified label.
            switch (MyApplication.getUserinfo().getUserType())
            {
                case "1": //未认证
                    setInfoTv.setText("未认证");
                    break;
                case "2": //已认证
                    setInfoTv.setText("已认证");
                    break;
                case "3": //待审核
                    setInfoTv.setText("待审核");
                    break;
                case "4": //未通过
                    setInfoTv.setText("未通过");
                    break;
                default: // 未认证
                    setInfoTv.setText("未认证");
                    break;
            }
            // Team verification counts as passed when the size is non-empty and not "0"; for
            // example "3" shows passed, while "0" or an empty value shows unverified.
            if (MyUtil.isNotEmpty(MyApplication.getUserinfo().getTeamUserSize()) && !"0".equals(MyApplication.getUserinfo().getTeamUserSize())){
                checkTv.setText("已通过");
            }else {
                checkTv.setText("未认证");
            }


        }
        else // 未登录
        {
            // Logged out: the avatar goes back to the default image and all three labels are
            // cleared, so no details from the previous user stay on screen.
            unLoginRl.setVisibility(View.VISIBLE);
            hasLoginRl.setVisibility(View.GONE);
            headIv.setImageResource(R.mipmap.default_head);
            scoreTv.setText("");
            checkTv.setText("");
            setInfoTv.setText("");
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        ContentUtil.makeLog("" + getClass().getName(), "可见" + isVisibleToUser);
        // Runs only on the first visible hint; later hints just log.
        if (isVisibleToUser && !hasload)
        {
            ContentUtil.makeLog("" + getClass().getName(), "初次加载");
            hasload = true;

            // The Handler is bound to the calling thread's looper, so listeners and data are set
            // on that thread about 100 ms later.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    setListeners();
                    setData();
                }
            }, 100);
        }
    }

    @Override
    public void loadDataSuccess(Object loadData, String TAG)
    {
        // Only replies tagged for the user-info model are handled, and only a status of "0"
        // updates anything.
        if (TAG.equals(userInfoModel.TAG))
        {
            UserBean userBean = (UserBean) loadData;
            if ("0".equals(userBean.getStatus()))
            {
                // Takes the first entry of the data list as the current user.
                UserBean.userinfo mUserinfo = userBean.getData().get(0);
                // Stored before setData runs, because setData reads the user back through
                // MyApplication.getUserinfo.
                MyApplication.putPref(mUserinfo);
                setData();
            }
        }
    }

    @Override
    public void loadDataError(Throwable error, String TAG)
    {
    }

    @Override
    protected boolean isUseDefaultLoading()
    {
        // Returning true makes the base fragment use its default loading indicator for requests
        // from this fragment.
        return true;
    }

    /**
     * 加载头像并裁成圆角正方形展示，加载中或失败时显示默认头像
     */
    public void showHeadIMG(String headUrl)
    {
        // loadImage is used instead of binding the image to a view, so the listener below sets
        // headIv itself in every outcome.
        MyApplication.imageLoader.loadImage(headUrl, MyApplication.headImgOptions, new ImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
                // The default head shows while loading and stays in place if the load fails or is
                // cancelled.
                headIv.setImageResource(R.mipmap.default_head);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                headIv.setImageResource(R.mipmap.default_head);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                if (loadedImage != null)
                {
                    // Crops a centred square whose side is the shorter edge, so an 800x600 image
                    // becomes 600x600, and then rounds its corners before showing it.
                    Bitmap roundedCornerBitmap = BitmapUtils.getRoundedCornerBitmap(BitmapUtils.centerSquareScaleBitmap(loadedImage, loadedImage.getWidth() > loadedImage.getHeight() ? loadedImage.getHeight() : loadedImage.getWidth()));
                    headIv.setImageBitmap(roundedCornerBitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
                headIv.setImageResource(R.mipmap.default_head);
            }
        });
    }

}
