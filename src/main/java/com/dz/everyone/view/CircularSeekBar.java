/*
 * Draws a gray full ring and over it a red arc whose sweep follows the progress; setProgress
 * stores the value and invalidates to redraw.
 */
package com.dz.everyone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dz.everyone.R;

/**
 * 圆形进度条(0-100)
 */
public class CircularSeekBar extends View {

    private int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // 6 dp in pixels, e.g. 18 px at density 3.
        mPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        // Insetting by the stroke width keeps the stroke, which is centered on the oval edge,
        // inside the view.
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mPaint.setColor(getResources().getColor(R.color.gray2));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.app_color_red));
        // -90 starts at twelve o'clock; the float multiply keeps fractions, e.g. progress 33
        // sweeps 118.8 degrees clockwise, 25 sweeps 90.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
    }
}
