/*
 * Base activity that subclasses fill in through abstract hooks: onCreate reads three style flags,
 * inflates the layout (optionally under a shared toolbar overlay), creates the RxJava disposable
 * container and the permission helper, then calls setupViews, initialized and setListeners in that
 * order. Network requests go through requestNetWorkData, and their subscriptions stay in the
 * shared CompositeDisposable until onDestroy clears it, while the IBaseView callbacks drive a
 * single progress dialog. A login or logout broadcast sets isReadyUpdata, and the next onResume
 * reruns initialized. Each onResume may also read and clear the clipboard, looking for a share
 * code that opens a video.
 */
package com.qualeria.culturalAnHui.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualeria.culturalAnHui.R;
import com.qualeria.culturalAnHui.application.MyApplication;
import com.qualeria.culturalAnHui.customView.CustomChangeAnimImageView;
import com.qualeria.culturalAnHui.customView.CustomChangeAnimTextView;
import com.qualeria.culturalAnHui.customView.CustomDialog;
import com.qualeria.culturalAnHui.customView.CustomProgressDialog;
import com.qualeria.culturalAnHui.customView.CustomRippleView;
import com.qualeria.culturalAnHui.mvc.view.Main.ShortVideoActivity;
import com.qualeria.culturalAnHui.network.RxJavaUtil;
import com.qualeria.culturalAnHui.util.Base64Utils;
import com.qualeria.culturalAnHui.util.ClipBoardUtils;
import com.qualeria.culturalAnHui.util.ContentUtil;
import com.qualeria.culturalAnHui.util.PermissionUtil;
import com.qualeria.culturalAnHui.util.StatusBarUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * IBaseView is implemented without a type argument, so loadDataSuccess receives a plain Object and
 * subclasses cast it by TAG.
 */
public abstract class BaseMvcActivity extends AppCompatActivity implements IBaseView {
    /////////////////////////////////
    /// 通用标题栏属性
    /////////////////////////////////
    public View toolbar;
    public CustomRippleView backRv, commitRv;
    public View emptyView;
    public TextView backTv, titleTv, commitTv, emptyTv;
    public CustomChangeAnimImageView backIv, commitIv;
    /**
     * Holds the dialog opened by showProgress; it is null whenever none is open, because every
     * close path cancels it and then sets it to null.
     */
    public CustomProgressDialog dialog;
    /////////////////////////////////
    /// 是否需要在返回后更新某些数据(比如登陆或退出后)
    /////////////////////////////////
    public boolean isReadyUpdata = false;
    /**
     * These three flags are overwritten from the isUseDefault hooks in setActivityStyleSwitch at
     * the start of onCreate; the initial values only hold until then.
     */
    public boolean useDefaultLoading = false;
    public boolean useDefaultHeader = false;
    public boolean useDefaultBroadCastReceiver = false;
    /**
     * When true, back needs two presses within two seconds and then ends the process; it is set
     * through setCanExit.
     */
    private boolean canExit = false;//是否允许退出
    /////////////////////////////////
    /// RxJava
    /////////////////////////////////
    private CompositeDisposable mCompositeDisposable;//Rxjava释放资源
    //广播和权限申请,用于登陆和退出后,当前页面刷新对应的数据
    private MyBroadcastReceiver mBroadcastReceiver;
    private PermissionUtil mPermissionUtil;

    /**
     * Called once from onCreate after the layout and the disposable container exist, so the hooks
     * can already find views and start requests.
     */
    protected void preliminary(Bundle savedInstanceState) {
        setupViews(savedInstanceState);//非生命周期函数和递归
        initialized();
        setListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because the flags it sets decide the layout branch below and whether a
        // receiver is registered.
        setActivityStyleSwitch();
        StatusBarUtil.transparencyBar(this);//沉浸式状态栏
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            if (useDefaultHeader) {
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The content is pushed down by toolbar_height, and the toolbar is then added on
                // top with exactly that height, so the two do not overlap.
                flp.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
                setContentView(View.inflate(this, layoutId, null), flp);
                toolbar = View.inflate(this, R.layout.applayout_toolbar, null);
                flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.toolbar_height));
                addContentView(toolbar, flp);
                // The toolbar ids are looked up only after the toolbar is attached; without the
                // default header these fields stay null.
                setToolbarView();
                // empty_view is optional in the subclass layout, and emptyTv is set only when it
                // exists.
                emptyView = findViewById(R.id.empty_view);
                if (emptyView != null) {
                    emptyTv = (TextView) emptyView.findViewById(R.id.tv);
                }
            } else {
                setContentView(layoutId);
            }
        }
        ///////////////////////
        //// 初始化Rxjava的管理器
        ///////////////////////
        mCompositeDisposable = new CompositeDisposable();
        // Both helpers are created before preliminary, so setupViews and initialized may already
        // call requestNetWorkData and checkPermissions.
        mPermissionUtil = new PermissionUtil(this);
        ///////////////////////
        //// 开始的操作
        ///////////////////////
        preliminary(savedInstanceState);//非生命周期函数和递归
        ///////////////////////
        //// 注册登陆和退出的广播,用于返回后自动刷新
        ///////////////////////
        if (useDefaultBroadCastReceiver) {
            // The receiver is registered only when the flag is set; onDestroy unregisters it under
            // the same flag, so the two calls stay paired.
            mBroadcastReceiver = new MyBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("hasLogin");
            filter.addAction("hasQuit");
            registerReceiver(mBroadcastReceiver, filter);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract boolean isUseDefaultHeader();

    protected abstract boolean isUseDefaultLoading();

    protected abstract boolean isUseDefaultBroadCastReceiver();

    protected abstract void setupViews(Bundle savedInstanceState);

    protected abstract void initialized();

    protected abstract int getLayoutId();

    protected abstract void setListeners();

    /**
     * Overridable; a subclass that replaces it must still set the three flags, because onCreate
     * reads them right after this call.
     */
    protected void setActivityStyleSwitch() {
        useDefaultHeader = isUseDefaultHeader();
        useDefaultLoading = isUseDefaultLoading();
        useDefaultBroadCastReceiver = isUseDefaultBroadCastReceiver();
    }

    public void setToolbarView() {
        // The casts assume applayout_toolbar declares these ids with these view types; a view of
        // another type throws ClassCastException.
        titleTv = (CustomChangeAnimTextView) findViewById(R.id.toolbar_title_tv);
        backRv = (CustomRippleView) findViewById(R.id.toolbar_back_rv);
        commitRv = (CustomRippleView) findViewById(R.id.toolbar_commit_rv);
        backIv = (CustomChangeAnimImageView) findViewById(R.id.toolbar_back_iv);
        commitIv = (CustomChangeAnimImageView) findViewById(R.id.toolbar_commit_iv);
        backTv = (TextView) findViewById(R.id.toolbar_back_tv);
        commitTv = (TextView) findViewById(R.id.toolbar_commit_tv);
    }

    /**
     * 检查权限
     * @param permissions 判断的权限
     * @return true没有权限申请，false有权限申请
     */
    public boolean checkPermissions(String... permissions) {
        // Returns true when the permissions are already granted; otherwise it starts a request
        // with request code 0 and returns false, and the outcome arrives in
        // onRequestPermissionsResult.
        if(mPermissionUtil.checkPermissions(permissions)) {
            return true;
        } else {
            mPermissionUtil.permissionsGet(permissions, 0);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //如果有权限没有被允许
        if(grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){
            PermissionUtil permissionUtil = new PermissionUtil(this);
            permissionUtil.showMissingPermissionDialog();
        }
    }

    /**
     * 开始后台线程,正在加载中-显示
     */
    @Override
    public void showProgress(String TAG) {
        // Only activities that opted into default loading get a dialog, and any previous one is
        // cancelled first so that at most one is referenced.
        if (useDefaultLoading) {
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
            dialog = CustomProgressDialog.createDialog(this);
            dialog.show();//显示dialog
        }
    }

    /**
     * 后台线程结束，隐藏
     */
    @Override
    public void hideProgress(String TAG) {
        // Runs whatever useDefaultLoading says, and does nothing when no dialog is open.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * 当后台线程操作过程中-出错,需要做响应的处理,显示错误信息
     */
    @Override
    public void loadDataError(Throwable e, String TAG) {
        // Every error shows the same toast whatever the Throwable or TAG, then closes the dialog
        // the same way hideProgress does.
        ContentUtil.makeToast(MyApplication.getContext(), "网络异常，请稍候重试");
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    @Override
    public abstract void loadDataSuccess(Object data, String TAG);//需要放到具体的文件中实现,因为可能需要的是list还是一个bean对象

    @Override
    public void onStop() {
        super.onStop();
        ///////////////////////
        //// 界面不可见时,清理Rxjava的管理器
        ///////////////////////
        if (mCompositeDisposable != null && mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onRestart() {
        // Makes sure a container exists before requests can be made again after the activity
        // returns to the foreground.
        if (mCompositeDisposable == null)
            mCompositeDisposable = new CompositeDisposable();
        super.onRestart();
    }

    @Override
    public void onResume() {
        if (mCompositeDisposable == null)
            mCompositeDisposable = new CompositeDisposable();
        super.onResume();
        // MyBroadcastReceiver sets this flag, and initialized reruns once; the flag is then reset
        // so the next resume does not repeat the refresh.
        if (isReadyUpdata) {//,需要重新执行刷新界面操作
            initialized();
            isReadyUpdata = false;
        }
        // Runs on every resume unless a subclass overrides isCheckClipBoard to return false.
        if (isCheckClipBoard()){
            getClipboardData();
        }
    }

    protected Boolean isCheckClipBoard() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every subscription added through requestNetWorkData, and setting the
        // field to null lets onRestart and onResume see that it is gone.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
            ContentUtil.makeLog("BasePresenter销毁", "mCompositeDisposable清除");
        }
        if (useDefaultBroadCastReceiver) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    public void requestNetWorkData(Flowable flowable, String TAG) {
        // The subscription joins mCompositeDisposable, so onDestroy disposes it; the TAG and this
        // activity are passed to RxJavaUtil.creatobserver.
        RxJavaUtil.addSubscription(flowable, RxJavaUtil.creatobserver(TAG, this), mCompositeDisposable);
    }

    public void initTransparentStatusBar() {
        StatusBarUtil.transparencyBar(this);
    }

    public void finishHasAnim() {
        this.finish();
        this.overridePendingTransition(R.anim.activity_enter_slid_anim, R.anim.activity_extis_slid_anim);
    }

    public void finishHasAnim2() {
        this.finish();
        this.overridePendingTransition(R.anim.login_ani_enter, R.anim.login_ani_exist);
    }

    public void finishHasAnim3() {
        this.finish();
        this.overridePendingTransition(R.anim.activity_alphafrom, R.anim.activity_alphato);
    }

    //页面的跳转(左 右有动画)
    public void startActivityHasAnim(Intent intent) {
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.activity_enter_slid_anim,
                R.anim.activity_extis_slid_anim);
    }

    public void startActivityHasAnim2(Intent intent) {
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.login_ani_enter, R.anim.login_ani_exist);
    }

    //无色透明页面的跳转
    public void startActivityHasAnim3(Intent intent) {
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.activity_alphafrom, R.anim.activity_alphato);
    }

    public void finish() {
        super.finish();
    }

    /**
     * Only touches that no child view consumed reach this method; it hides the focused view's soft
     * keyboard and returns whether the keyboard was hidden.
     */
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null && getCurrentFocus() != null) {
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        return false;
    }

    public void setCanExit(boolean canExit) {
        this.canExit = canExit;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on an exit page goes to the double-press logic, back on any other page finishes
        // with the slide animation, and other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && canExit) {//特殊的页面就不退出而是双击退出
            exitBy2Click();
            ContentUtil.makeLog("back", "返回");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {//普通页面直接带动画关闭
            finishHasAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Static, so one flag is shared by every instance of every subclass.
     */
    private static Boolean isExit = false;

    private void exitBy2Click() {
        Timer timer;
        // The first press sets the flag, shows a toast and starts a Timer thread that clears the
        // flag after 2000 ms; a second press before then, for example at 1500 ms, finishes the
        // activity and ends the process with System.exit(0).
        if (!isExit) {
            isExit = true; // 准备退出
            ContentUtil.makeToast(this, "再按一次退出");
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false; // 取消退出
                    // Stops the Timer's thread once its single task has run.
                    timer.cancel(); // 结束定时器的线程
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
            System.exit(0);
        }
    }

    //字体库的目录加
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that inflated views pick up its font setup.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * 关闭指定控件所在窗口的键盘
     */
    public void hidekeybroad(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //广播接收者
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context mContext, Intent mIntent) {
            ContentUtil.makeLog("意图Action", "" + mIntent.getAction());
            if ("hasLogin".equals(mIntent.getAction())) {
                isReadyUpdata = true;
            }
            if ("hasQuit".equals(mIntent.getAction())) {
                isReadyUpdata = true;
            }
        }
    }

    /**
     * 判断输入法是否抬起的函数
     */
    private boolean isKeyboardShown(View rootView) {
        // Treats the keyboard as shown when the visible frame ends more than 100dp above the
        // root's bottom; at density 3 the threshold is 300px.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * 获取粘贴板信息内容
     */
    private void getClipboardData() {
        // Posted to the decor view, so the read runs on the main thread after onResume returns.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String valus = ClipBoardUtils.getClipContent(BaseMvcActivity.this);
                // The clipboard is cleared right after it is read, so the same content is handled
                // only once, even on the next resume.
                ClipBoardUtils.clearClipboard(BaseMvcActivity.this);
                if (!TextUtils.isEmpty(valus)) {
                    analysisCopyText(valus);
                }
            }
        });
    }

    /**
     * 分析复制内容,####
     *
     * @param text 粘贴板内容
     */
    private void analysisCopyText(String text) {
        // The piece after the first "##" is taken as the code; text without "##" gives a single
        // piece and is ignored.
        String[] texts = text.split("##");//分割打开的链接内容
        String content;
        //确认是分享口令再进行检查
        if (texts.length > 1) {
            content = texts[1];
            try {
                //Base64解码后的格式为 ahwhy:视频Id
                String url = Base64Utils.decodeString(content);
                // The decoded text must start with "ahwhy:", and only the part between the first
                // and second colon is taken as the id.
                if (url.startsWith("ahwhy:")) {
                    String videoId = url.split(":")[1];
                    //如果是正常的视频Id,去跳转到对应视频界面
                    if (videoId.length() == 32) {
                        showGoVideoDialog(videoId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a confirm dialog whose positive button opens ShortVideoActivity with type 1 and the
     * id, and whose negative button only closes it.
     */
    private void showGoVideoDialog(String videoId) {
        Dialog dialog;

        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        builder
                .setTitle("发现视频")
                .setMessage("确认打开视频页吗")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(BaseMvcActivity.this, ShortVideoActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("videoId", videoId);
                        BaseMvcActivity.this.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        dialog = builder.create();
        dialog.show();
    }
}
