/*
 * Puts an InputView and a countdown text button side by side; the inner InputView is built from
 * this view's own attributes, so its title and hint come from this view's XML. handleCountDown on
 * the button disables it, counts down in one-second ticks and re-enables it, and detaching the
 * button stops its timer.
 */
package com.dz.everyone.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.everyone.R;

/**
 * 带倒计时按钮的输入框：获取验证码
 */
public class InputWithCountDownView extends LinearLayout {

    private InputView mInputView;
    private CountDownView mCountDownView;

    public InputWithCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mInputView = new InputView(context, attrs);
        // The inner view read android:id from the same attrs; clearing it keeps two views from
        // sharing this view's id.
        mInputView.setId(NO_ID);
        addView(mInputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCountDownView = new CountDownView(context);
        addView(mCountDownView);
    }

    public InputView getInputView() {
        return mInputView;
    }

    public CountDownView getCountDownView() {
        return mCountDownView;
    }

    public String getContentText() {
        return mInputView.getContentText();
    }

    public void setContentText(String text) {
        mInputView.setContentText(text);
    }

    /**
     * 获取验证码按钮：倒计时60秒，结束后可重新获取
     */
    public static class CountDownView extends TextView {

        private static final long COUNT_DOWN_TIME = 60 * 1000;
        private CountDownTimer mTimer;

        public CountDownView(Context context) {
            super(context);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            setTextColor(getResources().getColor(R.color.app_color_red));
            setText("获取验证码");
        }

        public void handleCountDown() {
            // Stopping any running timer first keeps two timers from writing the text at once.
            cancel();
            // A disabled view delivers no clicks until onFinish enables it again.
            setEnabled(false);
            mTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors, e.g. 59,999 ms left shows 59s.
                    setText((millisUntilFinished / 1000) + "s");
                }

                @Override
                public void onFinish() {
                    setEnabled(true);
                    setText("重新获取");
                }
            };
            mTimer.start();
        }

        private void cancel() {
            if (mTimer != null) {
                mTimer.cancel();
                // Clearing the field makes a second cancel a no-op.
                mTimer = null;
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            // Cancelled on detach so ticks stop touching a view that has left the window.
            cancel();
            super.onDetachedFromWindow();
        }
    }
}
