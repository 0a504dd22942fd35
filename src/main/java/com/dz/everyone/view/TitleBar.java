/*
 * Builds a title bar in code as a RelativeLayout with a red background and a minimum height of 48
 * dp. A left icon sits vertically centred at the start, the title is centred in the whole bar, and
 * a padded text sits at the right. Both side views start as GONE and appear only when
 * setTxtLeftIcon or setRightTitle gives them content. The listener setters only attach click
 * handlers and do not change whether a view is shown.
 */
package com.dz.everyone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.everyone.R;

/**
 * 标题栏：左侧返回图标，中间标题，右侧文字
 */
public class TitleBar extends RelativeLayout {

    private ImageView mIvLeft;
    private TextView mTvCenter;
    private TextView mTvRight;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        setBackgroundColor(getResources().getColor(R.color.app_color_red));
        setMinimumHeight(dp(48));

        mIvLeft = new ImageView(context);
        mIvLeft.setPadding(padding, padding, padding, padding);
        // Hidden until setTxtLeftIcon supplies an image.
        mIvLeft.setVisibility(GONE);
        LayoutParams left = new LayoutParams(dp(48), dp(48));
        left.addRule(CENTER_VERTICAL);
        addView(mIvLeft, left);

        mTvCenter = new TextView(context);
        mTvCenter.setTextColor(getResources().getColor(R.color.app_color_white));
        mTvCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT keeps the title in the middle of the bar whether or not the side views
        // are shown.
        center.addRule(CENTER_IN_PARENT);
        addView(mTvCenter, center);

        mTvRight = new TextView(context);
        mTvRight.setTextColor(getResources().getColor(R.color.app_color_white));
        mTvRight.setGravity(Gravity.CENTER);
        mTvRight.setPadding(padding, padding, padding, padding);
        // Hidden until setRightTitle supplies text.
        mTvRight.setVisibility(GONE);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(mTvRight, right);
    }

    /**
     * Converts dp to pixels by truncating, so 12 dp at density 1.5 gives 18 and 48 dp at density
     * 1.75 gives 84.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setCenterTitle(String title) {
        mTvCenter.setText(title);
    }

    public void setTxtLeftIcon(int resId) {
        mIvLeft.setImageResource(resId);
        mIvLeft.setVisibility(VISIBLE);
    }

    /**
     * Attaches the listener to the left icon only; it cannot fire while the icon is still GONE.
     */
    public void setLeftTxtListener(View.OnClickListener listener) {
        mIvLeft.setOnClickListener(listener);
    }

    public void setRightTitle(String title) {
        mTvRight.setText(title);
        mTvRight.setVisibility(VISIBLE);
    }

    public void setRightTxtListener(View.OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
    }
}
