/*
 * Builds a settings row in code as a horizontal, clickable LinearLayout. A left title is read from
 * the left_title styled attribute and takes up all the free width, which pushes the right text and
 * the arrow icon to the end. The setters change these child views after construction, and
 * getRightTextView exposes the right label directly.
 */
package com.dz.everyone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.everyone.R;

/**
 * 设置项：左侧标题，右侧文字和箭头
 */
public class PreferenceView extends LinearLayout {

    private TextView mTvLeft;
    private TextView mTvRight;
    private ImageView mIvRight;

    public PreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels, truncated; it is used for the padding and, doubled, for the 24 dp arrow
        // size.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);
        mTvLeft = new TextView(context);
        mTvLeft.setText(a.getString(R.styleable.PreferenceView_left_title));
        mTvLeft.setTextColor(getResources().getColor(R.color.app_color_black));
        // The styled attributes are recycled as soon as the title has been read from them; nothing
        // else is read.
        a.recycle();
        // Width 0 with weight 1 lets the title fill whatever the right text and the icon leave
        // over.
        addView(mTvLeft, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTvRight = new TextView(context);
        mTvRight.setTextColor(getResources().getColor(R.color.app_color_hint));
        addView(mTvRight);
        mIvRight = new ImageView(context);
        mIvRight.setImageResource(R.mipmap.icon_fanhui);
        // Turns the back icon half a turn so that it points the other way, as a forward arrow.
        mIvRight.setRotation(180);
        mIvRight.setColorFilter(getResources().getColor(R.color.app_color_hint));
        addView(mIvRight, new LayoutParams(padding * 2, padding * 2));
    }

    public void setLeftTitleText(String text) {
        mTvLeft.setText(text);
    }

    public void setRightTitleText(String text) {
        mTvRight.setText(text);
    }

    public void setRightTitleColor(int color) {
        mTvRight.setTextColor(color);
    }

    public void setRightIconVisibility(int visibility) {
        mIvRight.setVisibility(visibility);
    }

    public TextView getRightTextView() {
        return mTvRight;
    }
}
