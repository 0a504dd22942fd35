/*
 * Abstract base screen with swipe-to-go-back support, built from the library's swipe-back
 * activity. onCreate sets the layout, stores this activity and its resources in the shared fields,
 * and then calls findViewById, setViewData and setClickEvent in that order. It adds an optional
 * two-press Back exit, a logout that returns to the home screen, and resume and pause reports to
 * the analytics agent.
 */
package com.dz.everyone.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dz.everyone.activity.HomeActivity;
import com.dz.everyone.helper.UserInfoHelper;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseSwipeActivity extends SwipeBackActivity {

    /**
     * These fields are filled only after setContentView, so they are still null inside it and
     * usable from findViewById on.
     */
    protected Context mContext;    //根上下文
    protected Activity mActivity;  //根activity
    protected Resources mResources;  //资源

    /**
     * Timestamp of the last Back press that showed the hint. It starts at 0, so the first press in
     * exit mode always shows the hint.
     */
    private long mExitTime = 0;
    private boolean mIsExit = false;    //按返回键，是否退出APP

    /**
     * Returns an explicit intent that targets the given class; callers add any extras themselves.
     */
    public static Intent getIntent(Context context, Class<?> activity) {
        Intent intent = new Intent();
        intent.setClass(context, activity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the view lookups that follow; otherwise findViewById would
        // find no views.
        setContentView();
        mContext = this;
        mActivity = this;
        mResources = getResources();


        findViewById();
        setViewData();
        setClickEvent();
    }


    /**
     * 设置layout id
     */
    public abstract void setContentView();

    /**
     * 初始化View
     */
    public abstract void findViewById();

    /**
     * 设置数据
     */
    public abstract void setViewData();

    /**
     * 设置事件
     */
    public abstract void setClickEvent();

    /**
     * 处理传值
     *
     * @param b
     * @return 是否传值成功
     */
    public abstract boolean handleExtra(Bundle b);

    /**
     * 设置按键是否退出APP
     *
     * @param isExit
     */
    protected void keyBackExitApp(boolean isExit) {
        // Off by default, so Back behaves normally until a subclass calls this with true.
        this.mIsExit = isExit;
    }

    /**
     * 重写onKeyDown用户双击返回退出APP
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //判断是否具备退出APP条件KeyEvent.KEYCODE_BACK
        if (mIsExit && keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: Back pressed 800 ms after the hint finishes the screen; pressed 3000 ms
            // after, it shows the hint again and resets mExitTime.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
                return true;
            } else {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 登出，返回首页
     */
    public void logoutAndToHome(Context context) {
        // Empty strings overwrite the stored id, phone and gesture flag before the home screen is
        // started and this one finished.
        UserInfoHelper.saveUserId(mContext, "");
        UserInfoHelper.saveUserCell(mContext, "");
        UserInfoHelper.saveUserIsGesture(mContext, "");
        startActivity(new Intent(context, HomeActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        // Pairs with the pause report in onPause, so each visible period of the screen is
        // recorded.
        super.onResume();
        //获取活动页面
        MobclickAgent.onResume(this);
    }
	
	@Override
    public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

    // 在ACtivity中调用MobclickAgent.onResume 和 MobclickAgent.onPause这两个函数来
// 记录activity的启动时间和结束时间。
}
