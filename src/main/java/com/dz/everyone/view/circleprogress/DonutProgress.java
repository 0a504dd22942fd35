/*
 * Draws a round progress control: a translucent dark disc, a red arc that starts at twelve o'clock
 * and grows clockwise with mProgress / mMax, and the centred label 跳过 in white. The setters store
 * a value and request a redraw, and onDraw computes everything from the current size and these two
 * fields.
 */
package com.dz.everyone.view.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dz.everyone.R;

/**
 * 环形进度：中间显示“跳过”
 */
public class DonutProgress extends View {

    private int mMax = 100;
    private float mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(3 * density);
        mPaint.setTextSize(12 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        // Clamps only from above, so progress can never exceed the max; it is not clamped from
        // below.
        mProgress = Math.min(progress, mMax);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by the stroke width so that the arc's stroke is not clipped at the view
        // edge.
        float inset = mPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawOval(mOval, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(getResources().getColor(R.color.app_color_red));
        // Starts at −90 degrees (the top); a progress of 25 out of 100 sweeps 360 × 25 / 100 = 90
        // degrees.
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.app_color_white));
        // Moves the baseline down by half of ascent plus descent, which centres the text
        // vertically on the view's middle.
        canvas.drawText("跳过", getWidth() / 2f, getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
