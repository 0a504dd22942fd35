/*
 * Sets a gesture password by having the user draw the same pattern twice. The first accepted
 * drawing is held in mFirstPattern. The second is compared with it: on a match the pattern and an
 * enabled flag are saved through UserInfoHelper and the screen closes. Too-short drawings are
 * rejected without changing mFirstPattern, and a mismatch clears it so the user starts over.
 */
package com.dz.everyone.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.view.LockPatternView;
import com.dz.everyone.view.TitleBar;

/**
 * 设置手势密码：画两次相同的图案后保存并开启手势密码
 */
public class GestureEditActivity extends BaseSwipeActivity {

    /**
     * Compared against the length of the pattern string reported by LockPatternView.
     */
    private static final int MIN_POINTS = 4;

    private TitleBar mTitle;
    private TextView mTvTip;
    private LockPatternView mViewLock;
    /**
     * Null while waiting for the first drawing; holds that drawing while waiting for the
     * confirmation.
     */
    private String mFirstPattern;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_gesture_edit);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTvTip = (TextView) findViewById(R.id.tv_gesture_tip);
        mViewLock = (LockPatternView) findViewById(R.id.view_gesture_lock);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("设置手势密码");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTvTip.setText("请绘制手势密码");
    }

    @Override
    public void setClickEvent() {
        mTitle.setLeftTxtListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        mViewLock.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(String pattern) {
                // Checked first, so a short drawing made during confirmation keeps mFirstPattern.
                // Example: a 3-character pattern is rejected here and the next drawing is still
                // compared with the first.
                if (pattern.length() < MIN_POINTS) {
                    mViewLock.showWrong();
                    mTvTip.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
                } else if (mFirstPattern == null) {
                    mFirstPattern = pattern;
                    // Clears the board so the second drawing starts from an empty grid.
                    mViewLock.clearPattern();
                    mTvTip.setText("请再次绘制手势密码");
                } else if (mFirstPattern.equals(pattern)) {
                    UserInfoHelper.saveUserGesture(GestureEditActivity.this, pattern);
                    // Marks the gesture as turned on by storing the string "is_gesture", after
                    // saving the pattern itself.
                    UserInfoHelper.saveUserIsGesture(GestureEditActivity.this, "is_gesture");
                    finish();
                } else {
                    // A mismatch throws away the first drawing, so the next accepted drawing
                    // becomes the new first one.
                    mFirstPattern = null;
                    mViewLock.showWrong();
                    mTvTip.setText("两次绘制不一致，请重新绘制");
                }
            }
        });
    }

    @Override
    public boolean handleExtra(Bundle b) {
        return false;
    }
}
