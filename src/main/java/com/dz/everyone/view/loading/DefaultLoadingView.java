/*
 * A ProgressBar shown as the loading spinner, built through the two-argument layout constructor.
 */
package com.dz.everyone.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中转圈
 */
public class DefaultLoadingView extends ProgressBar {

    public DefaultLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
