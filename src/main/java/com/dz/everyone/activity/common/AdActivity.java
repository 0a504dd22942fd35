/*
 * Shows a splash advertisement for five seconds with a circular count-down that doubles as a skip
 * button, then opens the next screen. The image comes from a URL carried in the Intent or, when
 * that is empty, from a network request whose result is shown once it arrives. The count-down's
 * end and a tap on the circle run the same routing: a first launch records the "not_first" flag
 * and opens HomeActivity, a later launch with the gesture flag set to "is_gesture" opens
 * GestureVerifyActivity, and any other later launch opens HomeActivity. The shared timer is
 * cancelled on a tap and in onDestroy so the routing cannot run a second time.
 */
package com.dz.everyone.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.HomeActivity;
import com.dz.everyone.api.common.SplashAdAPI;
import com.dz.everyone.base.BaseActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.common.SplashAdModel;
import com.dz.everyone.view.circleprogress.DonutProgress;
import com.squareup.picasso.Picasso;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Desc: Splash广告页
 */

public class AdActivity extends BaseActivity {
    /* Intent 相关 */
    public static final String HOME_AD_URL = "home_ad_url"; // 首页广告页图片url
    /* ExTra 相关 */
    private String mHomeAdUrl; // 首页广告页图片url
    /* 控件相关 */
    private DonutProgress mViewCircle;
    private ImageView mIvPic;
    /* 业务数据 相关 */
    private CountDownTimer countDownTimer;
    /**
     * Filled only in the request's onNext and then read by updateSplashAd, so it stays null when
     * the Intent already carried a URL.
     */
    private SplashAdModel mModelSplashAd;

    /**
     * handleExtra runs before super.onCreate so mHomeAdUrl is already set when the base class
     * starts building the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 先确保是否有 Intent 参数, 如果有则先处理
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the URL from the Intent first; a non-null saved state then overwrites it, so after
     * recreation the saved value wins, even if it is null.
     */
    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Intent内容
        mHomeAdUrl = getIntent().getStringExtra(HOME_AD_URL);
        // 保存的txt数据
        if (!(savedInstanceState == null)) {
            // Uses the same key as the Intent extra, which is also the key onSaveInstanceState
            // writes.
            mHomeAdUrl = savedInstanceState.getString(HOME_AD_URL);
        }
        return false;
    }

    /**
     * Saves the URL so a recreated screen shows the same image without asking the server again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 内部数据
        outState.putString(HOME_AD_URL, mHomeAdUrl);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs handleExtra again, so fields are re-read from the Intent and then from the saved state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 先确保是否有 Intent 参数, 如果有则先处理
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 获取Intent
     *
     * @param context   context
     * @param claz      将要跳转的目标Activity
     * @param homeAdUrl 首页广告页图片url
     * @return Intent
     */
    public static Intent getIntent(Context context, Class<?> claz, String homeAdUrl) {
        // Static overload with three arguments; it does not replace the instance getIntent() that
        // handleExtra reads. The target is whatever class is passed as claz.
        Intent intent = new Intent();
        intent.putExtra(HOME_AD_URL, homeAdUrl);
        intent.setClass(context, claz);
        return intent;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_ad);
    }

    @Override
    public void findViewById() {
        mIvPic = (ImageView) findViewById(R.id.iv_ad_pic);
        mViewCircle = (DonutProgress) findViewById(R.id.view_ad_circle);
    }

    /**
     * The count-down starts before the image is chosen, so the five seconds run whether the image
     * comes from the Intent, from the network or fails to load.
     */
    @Override
    public void setViewData() {
        // 设置倒计时圆形进度条固定最大值
        mViewCircle.setMax(5000);
        // 开始倒计时
        handleCountDown();
        // 加载广告页
        if (StringHelper.notEmptyAndNull(mHomeAdUrl)) {
            // 通过Intent携带图片url地址, 显示Splash图片
            Picasso.with(mContext).load(mHomeAdUrl)
                    .error(R.mipmap.ic_splash)
                    .placeholder(R.mipmap.ic_splash)
                    .into(mIvPic);
        } else {
            // 自行发起广告页网络请求
            requestSplashAd();
        }

    }

    @Override
    public void setClickEvent() {
        mViewCircle.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void onDestroy() {
        // A screen left by Back or recreated must not move on when the count-down ends.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /* All NoDoubleClickListener */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Only the circle is registered with this listener, but the check keeps other views
            // from triggering a jump.
            if (v == mViewCircle) {
                // 注意 ! ! ! : 取消点击时立即取消倒计时, 以免在跳转后再次回调进行跳转
                countDownTimer.cancel();

                // 点击跳过
                if (!StringHelper.notEmptyAndNull(UserInfoHelper.getUserIsFirst(AdActivity.this))) {
                    //第一次安装或卸载后安装
                    UserInfoHelper.saveUserIsFirst(AdActivity.this, "not_first");
                    startActivity(HomeActivity.getIntent(AdActivity.this, HomeActivity.class));
                    finish();
                } else {
                    // The gesture flag is compared only on later launches; a first launch always
                    // goes straight to HomeActivity.
                    if (UserInfoHelper.getUserIsGesture(AdActivity.this).equals("is_gesture")) {
                        Intent intent = new Intent(AdActivity.this, GestureVerifyActivity.class);
                        startActivity(intent);
                    } else {
                        startActivity(HomeActivity.getIntent(AdActivity.this, HomeActivity.class));
                    }
                    finish();
                }
            }

        }

    };

    /**
     * 请求广告页图片
     */
    private void requestSplashAd() {
        // 首先验证网络情况
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // With no network the request is skipped, the ad image stays as the layout sets it,
            // and the count-down already started still leads to the next screen.
            Toast.makeText(this, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // 得到 transform 后的数据
        Observable<SplashAdModel> integratorObservable = SplashAdAPI.requestSplashAd(mContext);
        // 在 io 线程中进行网络请求,并把网络请求结果传递到主线程处理数据
        integratorObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SplashAdModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(SplashAdModel splashAdModel) {
                        // Stored in the field so updateSplashAd can read the URL without taking a
                        // parameter.
                        mModelSplashAd = splashAdModel;
                        // On failure the error code decides the path: "FORCE_LOG_OUT" opens the
                        // two-device dialog, and any other code shows errMsg as a short toast.
                        if (mModelSplashAd.bizSucc) {
                            // 服务端返回'成功'
                            updateSplashAd();
                        } else {
                            // 服务端返回'失败'
                            if (mModelSplashAd.errCode.equals("FORCE_LOG_OUT")) {
                                // 退出操作
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        // Logs out and goes home first, then closes the dialog.
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                // 其它错误
                                Toast.makeText(mContext, mModelSplashAd.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                });

    }

    /**
     * 网络请求回调成功，加载广告页图片
     */
    private void updateSplashAd() {
        // Unlike the Intent path, no placeholder is set here; only a failed load falls back to
        // ic_splash.
        Picasso.with(mContext).load(mModelSplashAd.url)
                .error(R.mipmap.ic_splash)
                .into(mIvPic);
    }

    /**
     * 处理倒计时
     */
    private void handleCountDown() {
        // 首先复位 '倒计时圆形控件'
        mViewCircle.setProgress(0.0F);
        // 倒计时 :
        // 第一个参数是 millisInFuture 总时间长
        // 第二个参数是 countDownInterval 隔段时间回调
        countDownTimer = new CountDownTimer(5000L, 1000L) {
            // Progress is the time already spent: with about 3000 ms left it is set to 2000, which
            // is 40% of the 5000 maximum.
            @Override
            public void onTick(long millisUntilFinished) {
                // 更新进度
                mViewCircle.setProgress(5000L - millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // 结束时设置进度为最大值, 进入下一页
                mViewCircle.setProgress(5000.0F);
                // Same routing as the skip tap: an empty or null first-launch flag counts as a
                // first launch and is replaced with "not_first".
                if (!StringHelper.notEmptyAndNull(UserInfoHelper.getUserIsFirst(AdActivity.this))) {
                    //第一次安装或卸载后安装
                    UserInfoHelper.saveUserIsFirst(AdActivity.this, "not_first");
                    startActivity(HomeActivity.getIntent(AdActivity.this, HomeActivity.class));
                    finish();
                } else {
                    if (UserInfoHelper.getUserIsGesture(AdActivity.this).equals("is_gesture")) {
                        Intent intent = new Intent(AdActivity.this, GestureVerifyActivity.class);
                        startActivity(intent);
                    } else {
                        startActivity(HomeActivity.getIntent(AdActivity.this, HomeActivity.class));
                    }
                    finish();
                }

            }
        };
        // The timer is stored in the field before start so the click listener and onDestroy can
        // cancel it.
        countDownTimer.start();
    }

}
