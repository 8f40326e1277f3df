/*
 * Runs the app's main screen: a four-page pager of home, event, space and me fragments driven by a
 * bottom tab bar, with a shared toolbar whose title, buttons and position follow the selected tab.
 * setupViews binds the views, initialized builds the fragments and adapter (or reloads their data
 * on a later call), and setListeners ties each tab to a page index. A tap goes through
 * setTagListener, which highlights the tab via setTagColor and changeTitleBarAnim, records
 * currentIndex and scrolls the pager. currentIndex is the shared state that stops repeated
 * updates, and the static instance gives other code the most recently set up activity.
 */
package com.qualeria.culturalAnHui.mvc.view.Main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.base.BaseFragment;
import com.qualeria.culturalAnHui.base.BaseMvcActivity;
import com.qualeria.culturalAnHui.customView.CustomChangeAnimImageView;
import com.qualeria.culturalAnHui.customView.CustomChangeAnimTextView;
import com.qualeria.culturalAnHui.customView.CustomRippleView;
import com.qualeria.culturalAnHui.customView.CustomViewPager;
import com.qualeria.culturalAnHui.mvc.model.User.AddScoreCheckDayModel;
import com.qualeria.culturalAnHui.mvc.view.Event.fragment.EventFragment;
import com.qualeria.culturalAnHui.mvc.view.Main.adapter.MainFragmentAdapter;
import com.qualeria.culturalAnHui.mvc.view.Main.fragment.HomeFragment;
import com.qualeria.culturalAnHui.mvc.view.Me.fragment.MeFragment;
import com.qualeria.culturalAnHui.mvc.view.Space.fragment.SpaceFragment;
import com.qualeria.culturalAnHui.util.BitmapUtils;

import java.util.ArrayList;

public class HomeActivity extends BaseMvcActivity {

    private CustomViewPager homeVp;

    private CustomRippleView bottomRv1, bottomRv2, bottomRv3, bottomRv5;
    private TextView bottomTv1, bottomTv2, bottomTv3, bottomTv5;
    private ImageView bottomIv1, bottomIv2, bottomIv3, bottomIv5;

    private MainFragmentAdapter fragmentAdapter;
    ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

    private HomeFragment homeFragment;
    private EventFragment eventFragment;
    private SpaceFragment spaceFragment;
    private MeFragment meFragment;

    /**
     * -1 means no tab is selected yet, so setTagColor's equal-index early return cannot block the
     * first highlight.
     */
    public int currentIndex = -1;//当前fragment位置，0首页 1活动 2空间 3我

    public CustomChangeAnimTextView titleTv;
    /**
     * Replaced on each changeTitleBarAnim call; it starts as an empty set so the first cancel has
     * an object to act on.
     */
    private AnimatorSet animatorSet;
    private Animation fromAlphaAnim, toAlphaAnim;

    /**
     * Builds the request that onResume posts for a logged-in user; its TAG also identifies that
     * request in showProgress.
     */
    private AddScoreCheckDayModel scoreCheckDayModel;
    public static HomeActivity instance;

    @Override
    protected int getLayoutId() {
        // Sets up the transparent status bar whenever the base class asks for the layout id,
        // before the layout is returned.
        initTransparentStatusBar();
        return R.layout.activity_app_home;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        instance = HomeActivity.this;

        homeVp = (CustomViewPager) findViewById(R.id.home_main_vp);
        // Must run before any tab is selected, because changeTitleBarAnim and the tab click
        // handlers read the toolbar, titleTv and back/commit views bound here.
        setToolbarView();

        bottomRv1 = (CustomRippleView) findViewById(R.id.home_bottom_rv1);
        bottomRv2 = (CustomRippleView) findViewById(R.id.home_bottom_rv2);
        bottomRv3 = (CustomRippleView) findViewById(R.id.home_bottom_rv3);
        bottomRv5 = (CustomRippleView) findViewById(R.id.home_bottom_rv5);

        bottomTv1 = (TextView) findViewById(R.id.home_bottom_tv1);
        bottomTv2 = (TextView) findViewById(R.id.home_bottom_tv2);
        bottomTv3 = (TextView) findViewById(R.id.home_bottom_tv3);
        bottomTv5 = (TextView) findViewById(R.id.home_bottom_tv5);

        bottomIv1 = (ImageView) findViewById(R.id.home_bottom_iv1);
        bottomIv2 = (ImageView) findViewById(R.id.home_bottom_iv2);
        bottomIv3 = (ImageView) findViewById(R.id.home_bottom_iv3);
        bottomIv5 = (ImageView) findViewById(R.id.home_bottom_iv5);

        fromAlphaAnim = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.title_alphafrom);
        toAlphaAnim = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.title_alphato);

        animatorSet = new AnimatorSet();
        scoreCheckDayModel = new AddScoreCheckDayModel();
    }

    @Override
    protected void initialized() {
        // isReadyUpdata is inherited; when set, the fragments already exist and only need their
        // data reloaded, and the flag is cleared so the reload happens once. This branch relies on
        // the else branch having run earlier, or the fragment fields are still null.
        if (isReadyUpdata) {
            homeFragment.setData();
            eventFragment.setData();
            spaceFragment.setData();
            meFragment.setData();
            isReadyUpdata = false;
        } else {
            // Stores the first-open flag as false; commit writes the preference synchronously.
            MyApplication.sharepref.edit().putBoolean("UserInfo_IsFirstOpen", false).commit();

            setCanExit(true);
            homeFragment = new HomeFragment();
            eventFragment = new EventFragment();
            spaceFragment = new SpaceFragment();
            meFragment = new MeFragment();
            // List order defines the page index: 0 home, 1 event, 2 space, 3 me, matching
            // setListeners and the switches in setTagColor and changeTitleBarAnim.
            fragments.add(homeFragment);
            fragments.add(eventFragment);
            fragments.add(spaceFragment);
            fragments.add(meFragment);
            fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), HomeActivity.this, fragments);
            homeVp.setAdapter(fragmentAdapter);
            // A limit of 3 keeps all three other pages alive beside the current one, so each of
            // the four fragments keeps its state across tab switches.
            homeVp.setOffscreenPageLimit(3);
        }
    }

    @Override
    protected void setListeners() {
        // Tabs map to page indices 0 to 3; the fourth tab uses the rv5, tv5 and iv5 views.
        setTagListener(bottomRv1, 0);
        setTagListener(bottomRv2, 1);
        setTagListener(bottomRv3, 2);
        setTagListener(bottomRv5, 3);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the highlight and title bar with the page the pager shows; setTagColor runs
        // before currentIndex is updated because it skips when the two match.
        if (homeVp != null && homeVp.getCurrentItem() >= 0) {
            setTagColor(homeVp.getCurrentItem());
            currentIndex = homeVp.getCurrentItem();
        }
        // A non-negative shared homeIndex is a one-shot request: it is reset to -1 so it is used
        // once, currentIndex becomes -1, and the simulated tap on the fourth tab then always
        // passes the index-changed check and selects page 3.
        if (MyApplication.staticBean.homeIndex >= 0) {
            MyApplication.staticBean.homeIndex = -1;
            setTagColor(MyApplication.staticBean.homeIndex);
            currentIndex = MyApplication.staticBean.homeIndex;
            bottomRv5.performClick();
        }
        if (MyApplication.islogin())
            requestNetWorkData(scoreCheckDayModel.post(MyApplication.getUserinfo().getUserId()), scoreCheckDayModel.TAG);
    }

    @Override
    public void showProgress(String TAG) {
        // The check-day request runs without a loading indicator; every other TAG falls through to
        // the default behaviour.
        if (TAG.equals(scoreCheckDayModel.TAG))
            return;
        super.showProgress(TAG);
    }

    @Override
    public void loadDataSuccess(Object datas, String url) {
    }

    /**
     * Each tap first handles a tab change, then separately restores a collapsed toolbar, so
     * tapping the current tab again still reopens it.
     */
    public void setTagListener(CustomRippleView rv1, final int index) {
        rv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Order matters: setTagColor returns early when index equals currentIndex, so
                // currentIndex is updated only after it. resetcolor clears the old highlight
                // because setTagColor only lights the new tab.
                if (index != currentIndex) {
                    resetcolor();
                    setTagColor(index);
                    currentIndex = index;
                    homeVp.setCurrentItem(index, true);
                }
                // A toolbar height of 0 means it was collapsed; on any tab but the fourth it grows
                // back to 60 dp over 200 ms, each animated value written into the layout height.
                if (index != 3 && toolbar.getHeight() == 0) {
                    ValueAnimator animator = ValueAnimator.ofInt(toolbar.getHeight(), BitmapUtils.dip2px(MyApplication.getContext(), 60));
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (Integer) animation.getAnimatedValue();
                            toolbar.getLayoutParams().height = value;
                            // requestLayout is needed for the changed height to be measured and
                            // drawn.
                            toolbar.requestLayout();

                        }
                    });
                    animator.setInterpolator(new AccelerateInterpolator(2));
                    animator.setDuration(200);
                    animator.start();

                }
            }
        });


        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }

    @Override
    public void setToolbarView() {
        // Fills the toolbar fields inherited from the base class, which changeTitleBarAnim then
        // drives.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleTv = (CustomChangeAnimTextView) findViewById(R.id.toolbar_title_tv);
        backRv = (CustomRippleView) findViewById(R.id.toolbar_back_rv);
        commitRv = (CustomRippleView) findViewById(R.id.toolbar_commit_rv);
        backIv = (CustomChangeAnimImageView) findViewById(R.id.toolbar_back_iv);
        commitIv = (CustomChangeAnimImageView) findViewById(R.id.toolbar_commit_iv);
        backTv = (TextView) findViewById(R.id.toolbar_back_tv);
        commitTv = (TextView) findViewById(R.id.toolbar_commit_tv);

    }

    /**
     * Puts all four tabs in the unselected icon and light text state.
     */
    private void resetcolor() {
        bottomIv1.setImageResource(R.mipmap.app_home_btn_shouye);
        bottomIv2.setImageResource(R.mipmap.app_home_btn_huodong);
        bottomIv3.setImageResource(R.mipmap.app_home_btn_kongjian);
        bottomIv5.setImageResource(R.mipmap.app_home_btn_wo);
        bottomTv1.setTextColor(getResources().getColor(R.color.text_light));
        bottomTv2.setTextColor(getResources().getColor(R.color.text_light));
        bottomTv3.setTextColor(getResources().getColor(R.color.text_light));
        bottomTv5.setTextColor(getResources().getColor(R.color.text_light));
    }

    public void setTagColor(int index) {
        // Passing the current index does nothing, so neither the title bar animation nor the icons
        // change.
        if (index == currentIndex)
            return;

        changeTitleBarAnim(index);

        switch (index) {
            case 0:
                bottomIv1.setImageResource(R.mipmap.app_home_btn_shouye_on);
                bottomTv1.setTextColor(getResources().getColor(R.color.text_dark));
                break;
            case 1:
                bottomIv2.setImageResource(R.mipmap.app_home_btn_huodong_on);
                bottomTv2.setTextColor(getResources().getColor(R.color.text_dark));
                break;
            case 2:
                bottomIv3.setImageResource(R.mipmap.app_home_btn_kongjian_on);
                bottomTv3.setTextColor(getResources().getColor(R.color.text_dark));
                break;
            case 3:
                bottomIv5.setImageResource(R.mipmap.app_home_btn_wo_on);
                bottomTv5.setTextColor(getResources().getColor(R.color.text_dark));
            default:
                break;
        }
    }

    public void changeTitleBarAnim(int index) {
        // 更改标题栏动画
        // A set plays every animator it was ever given, so each slide gets a fresh one; the
        // running slide stops where it is.
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        // Every tab except the fourth slides the toolbar back to translationY 0; the fourth slides
        // it upward by 70 dp converted to pixels.
        if (index != 3) {
            // When the event fragment exists and its isshow flag is false, isUp is set before its
            // own toolbar animation is started.
            if (eventFragment != null && !eventFragment.isshow) {
                eventFragment.isUp = true;
                eventFragment.startToolbarAnim();
            }
            toolbar.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(toolbar, "translationY",
                    toolbar.getTranslationY(), 0);
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new AccelerateInterpolator(2));
            // A quick second tap replaces the running slide, which was stopped above. The slide
            // starts from the current translationY, so it continues smoothly.
            animatorSet.play(animator);
            animatorSet.start();

        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(toolbar, "translationY",
                    toolbar.getTranslationY(), 0 - BitmapUtils.dip2px(this, 70));
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new AccelerateInterpolator(2));
            animatorSet.play(animator);
            animatorSet.start();
        }
        // Title and button setup relies on initialized having created the fragments, since cases 1
        // and 2 read their isShowMap flags without null checks.
        switch (index) {
            case 0:
                titleTv.setTextWithAnim("安徽文化云");
                backRv.setVisibility(View.VISIBLE);
                commitRv.setVisibility(View.VISIBLE);
                backIv.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.VISIBLE);
                commitIv.setVisibility(View.VISIBLE);
                // The back text shows the stored selected city, defaulting to the province name
                // when none is saved.
                backTv.setText(MyApplication.sharepref.getString("UserInfo_SelCity", "安徽省"));
                backIv.setImageResource(R.mipmap.arrow_new_down);
                commitIv.setImageResource(R.mipmap.sh_activity_search_icon);
                break;
            case 1:
                // The title text and back icon are chosen by the event fragment's isShowMap flag.
                if (eventFragment.isShowMap) {
                    titleTv.setTextWithAnim("附近");
                    backIv.setImageResource(R.mipmap.icon_list);
                } else {
                    titleTv.setTextWithAnim("文化活动");
                    backIv.setImageResource(R.mipmap.icon_maptop);
                }
                backRv.setVisibility(View.VISIBLE);
                commitRv.setVisibility(View.VISIBLE);
                backIv.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.GONE);
                commitIv.setVisibility(View.VISIBLE);
                commitIv.setImageResource(R.mipmap.sh_activity_search_icon);
                break;
            case 2:
                // Same title and icon rule as case 1, using the space fragment's flag.
                if (spaceFragment.isShowMap) {
                    titleTv.setTextWithAnim("附近");
                    backIv.setImageResource(R.mipmap.icon_list);
                } else {
                    titleTv.setTextWithAnim("文化场馆");
                    backIv.setImageResource(R.mipmap.icon_maptop);
                }
                backRv.setVisibility(View.VISIBLE);
                commitRv.setVisibility(View.VISIBLE);
                backIv.setVisibility(View.VISIBLE);
                backTv.setVisibility(View.GONE);
                commitIv.setVisibility(View.VISIBLE);
                commitIv.setImageResource(R.mipmap.sh_activity_search_icon);
                break;
            // Nothing is set for the fourth tab; the toolbar was slid upward above.
            case 3:

                break;
        }
    }
}
