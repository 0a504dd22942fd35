/*
 * Pull-to-refresh header that slides its icon from side to side while a refresh runs. The
 * PtrFrameLayout drives it through the PtrUIHandler callbacks, and only refresh begin and refresh
 * complete act: begin starts a looping animator stored in mIconAnimator, and complete cancels it
 * and clears the field.
 */
package com.dz.everyone.view.header;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dz.everyone.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新动画(图标左右位移)
 */

public class YouMiHeader extends FrameLayout implements PtrUIHandler {
    private ImageView mIvIcon;
    private ObjectAnimator mIconAnimator;

    public YouMiHeader(Context context) {
        super(context);
        init(context);
    }

    public YouMiHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public YouMiHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 初始化
    private void init(Context context) {
        // Because the layout is attached to this header, the returned view is the header itself,
        // so the lookup searches the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_header, this, true);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_view_header);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        animIcon();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mIvIcon.clearAnimation();
        if (mIconAnimator != null) {
            // clearAnimation does not stop property animators, so the animator is cancelled here
            // and the field is nulled before the next begin.
            mIconAnimator.cancel();
            mIconAnimator = null;
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }

    /**
     * icon动画
     */
    private void animIcon() {
        // The icon moves between -90 and 90 pixels of horizontal offset, and REVERSE with INFINITE
        // sweeps it back and forth until it is cancelled.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mIvIcon, "translationX", -90.0F, 90.0F);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        mIconAnimator = objectAnimator;
    }
}
