/*
 * Swaps the button label for a processing text and makes it unclickable, then restores the saved
 * label and clickability.
 */
package com.dz.everyone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 提交按钮：clickOpen进入处理中状态，clickClose恢复
 */
public class CircleProgressButton extends Button {

    private CharSequence mText;
    private boolean mOpen;

    public CircleProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clickOpen() {
        // Without this guard a second clickOpen would save the processing text as the label, so
        // clickClose could not restore the real one.
        if (!mOpen) {
            mOpen = true;
            mText = getText();
            setText("处理中...");
            setClickable(false);
        }
    }

    public void clickClose() {
        if (mOpen) {
            mOpen = false;
            setText(mText);
            setClickable(true);
        }
    }
}
