/*
 * Lays out a single row: a title TextView on the left and a single-line EditText filling the rest,
 * with title and hint read from the input_title and input_hint attributes. Accessors pass through
 * to the EditText.
 */
package com.dz.everyone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.everyone.R;

/**
 * 输入框：左侧标题，右侧输入
 */
public class InputView extends LinearLayout {

    private TextView mTvTitle;
    private EditText mEtContent;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels, e.g. 16 px at density 2; it also sets the title's minimum width of ten
        // times that, 160 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputView);
        mTvTitle = new TextView(context);
        mTvTitle.setText(a.getString(R.styleable.InputView_input_title));
        mTvTitle.setTextColor(getResources().getColor(R.color.app_color_black));
        mTvTitle.setMinWidth(padding * 10);
        addView(mTvTitle);
        mEtContent = new EditText(context);
        mEtContent.setHint(a.getString(R.styleable.InputView_input_hint));
        mEtContent.setSingleLine(true);
        // Zero width with weight 1 gives the EditText all space the title leaves.
        addView(mEtContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Recycled only after both attribute reads; the TypedArray must not be used afterwards.
        a.recycle();
    }

    public String getContentText() {
        return mEtContent.getText().toString();
    }

    public void setContentText(String text) {
        mEtContent.setText(text);
    }

    public void addContentTextChangedListener(TextWatcher watcher) {
        mEtContent.addTextChangedListener(watcher);
    }

    public void setContentInputType(int type) {
        mEtContent.setInputType(type);
    }

    public void setContentLength(int length) {
        // Replaces any filters already set with a single length cap, e.g. 11 stops input at 11
        // characters.
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setHintText(String hint) {
        mEtContent.setHint(hint);
    }
}
