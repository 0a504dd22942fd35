/*
 * Passes a click to onNoDoubleClick only if more than 500 ms have passed since the last accepted
 * click on this listener instance.
 */
package com.dz.everyone.listener;

import android.view.View;

/**
 * 防止重复点击：一次点击后，间隔内的再次点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Clicks exactly 500 ms apart are still dropped; only a larger gap passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
