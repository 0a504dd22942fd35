/*
 * Checks a drawn pattern against the gesture saved through UserInfoHelper. A match opens
 * HomeActivity and closes this screen. A mismatch shows an error and waits for another try, with
 * no limit on attempts. The forgot link goes to InputLoginPwdHasLoginActivity instead.
 */
package com.dz.everyone.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.activity.HomeActivity;
import com.dz.everyone.activity.accountCenter.InputLoginPwdHasLoginActivity;
import com.dz.everyone.base.BaseActivity;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.view.LockPatternView;

/**
 * 验证手势密码：正确进入首页；忘记手势密码时用登录密码登录
 */
public class GestureVerifyActivity extends BaseActivity {

    private TextView mTvTip;
    private TextView mTvForget;
    private LockPatternView mViewLock;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_gesture_verify);
    }

    @Override
    public void findViewById() {
        mTvTip = (TextView) findViewById(R.id.tv_gesture_tip);
        mTvForget = (TextView) findViewById(R.id.tv_gesture_forget);
        mViewLock = (LockPatternView) findViewById(R.id.view_gesture_lock);
    }

    @Override
    public void setViewData() {
        mTvTip.setText("请绘制手势密码");
    }

    @Override
    public void setClickEvent() {
        mViewLock.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(String pattern) {
                // The drawn pattern is on the left, so a null saved gesture simply fails the match
                // instead of throwing.
                if (pattern.equals(UserInfoHelper.getUserGesture(GestureVerifyActivity.this))) {
                    startActivity(HomeActivity.getIntent(GestureVerifyActivity.this, HomeActivity.class));
                    // Finishing removes this screen from the back stack, so pressing back on the
                    // home screen does not return here.
                    finish();
                } else {
                    // Only the view and the tip change; nothing counts failures.
                    mViewLock.showWrong();
                    mTvTip.setText("手势密码错误，请重新绘制");
                }
            }
        });
        mTvForget.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(GestureVerifyActivity.this, InputLoginPwdHasLoginActivity.class);
                // Passes the integer 1 under "tag"; the login-password screen decides what it
                // means.
                intent.putExtra("tag", 1);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean handleExtra(Bundle b) {
        return false;
    }
}
