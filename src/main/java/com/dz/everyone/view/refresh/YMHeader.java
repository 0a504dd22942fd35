/*
 * Pull-to-refresh header with a frame-animated icon and a status title that follows the pull. The
 * PtrFrameLayout calls its PtrUIHandler methods: prepare starts the frame animation and shows the
 * pull prompt, begin and complete change the title, and reset stops the animation. While the
 * finger drags, position changes compare the current and previous offsets with the refresh
 * threshold to switch between the pull prompt and the release prompt.
 */
package com.dz.everyone.view.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.everyone.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新头部：帧动画图标和状态标题
 */

public class YMHeader extends FrameLayout implements PtrUIHandler {
    private ImageView mIvIcon;
    private TextView mTvTitle;

    private AnimationDrawable animationDrawable;

    private Context mContext;

    public YMHeader(Context context) {
        super(context);
        init(context);
    }

    public YMHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public YMHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 初始化
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_header, this, true);
        mIvIcon = (ImageView) view.findViewById(R.id.iv_view_header);
        mTvTitle = (TextView) view.findViewById(R.id.tv_view_header);
        // startAnim casts this background to AnimationDrawable, so the drawable must be a frame
        // animation.
        mIvIcon.setBackgroundResource(R.drawable.app_header_anim);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        clearAnim();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        startAnim();
        mTvTitle.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mTvTitle.setText("更新中...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTvTitle.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, 
                                   PtrIndicator ptrIndicator) {
        // Positions are vertical offsets in pixels. Only a step that crosses the threshold changes
        // the title, so the text is not rewritten on every move.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // status 2: 准备刷新状态
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // Crossing upward, for example with threshold 100, last 110 and current 95, brings
            // back the pull prompt.
            if (isUnderTouch && status == 2) {
                crossRotateLineFromBottomUnderTouch(frame);
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            // Crossing downward, for example with last 100 and current 105, shows the release
            // prompt.
            if (isUnderTouch && status == 2) {
                crossRotateLineFromTopUnderTouch(frame);
            }
        }

    }

    private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
        // In pull-to-refresh mode the refresh starts at the threshold without a release, so the
        // release prompt is not shown.
        if (!frame.isPullToRefresh()) {
            mTvTitle.setText("释放刷新");
        }
    }

    private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
        if (frame.isPullToRefresh()) {
            mTvTitle.setText("下拉刷新");
        } else {
            mTvTitle.setText("下拉刷新");
        }
    }

    /**
     * 启动动画
     */
    private void startAnim() {
        // The drawable is read from the background on the first start and cached, so later starts
        // reuse the same one.
        if (animationDrawable != null) {
            animationDrawable.start();
        } else {
            animationDrawable = (AnimationDrawable) mIvIcon.getBackground();
            animationDrawable.start();
        }
    }

    /**
     * 停止动画
     */
    private void clearAnim() {
        // Before the first prepare nothing has been cached, so a reset at that point does nothing.
        if (animationDrawable != null)
            animationDrawable.stop();
    }

}
