/*
 * Draws a 3×3 grid of touch points, numbered 0 to 8 row by row, and records the order in which a
 * finger passes over them. A touch-down clears the last pattern and starts a new one, each move
 * adds the point under the finger once, and lifting the finger joins the chosen indices into a
 * digit string for OnPatternListener. mStates and mSelected are shared between the touch handling
 * and onDraw, which paints the connecting path and each dot by its state. A caller can mark a
 * finished pattern as wrong with showWrong() and reset it with clearPattern().
 */
package com.dz.everyone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dz.everyone.R;
import com.dz.everyone.constant.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：点的状态为AppConstant.POINT_STATE_NORMAL/SELECTED/WRONG，
 * 画完后把经过的点(0-8)连成的字符串交给OnPatternListener
 */
public class LockPatternView extends View {

    public interface OnPatternListener {
        void onPatternDetected(String pattern);
    }

    /**
     * State of each point by index, read by onDraw for the dot colour and by getPointState.
     */
    private final int[] mStates = new int[9];
    /**
     * Indices in the order they were reached; the contains check in onTouchEvent keeps each index
     * at most once.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;
    private float mTouchX, mTouchY;
    private boolean mDrawing;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /**
     * Side of one grid cell, taken from the shorter view edge so the grid stays square; a 600×900
     * view gives 200.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * Centres the square grid across the width and places column i % 3 at the middle of its cell;
     * at 600×900, index 4 gives 0 + 200 × 1.5 = 300.
     */
    private float centerX(int i) {
        return (getWidth() - cell() * 3) / 2 + cell() * (i % 3 + 0.5f);
    }

    /**
     * Same for rows, using i / 3; at 600×900, index 4 gives (900 − 600) / 2 + 200 × 1.5 = 450.
     */
    private float centerY(int i) {
        return (getHeight() - cell() * 3) / 2 + cell() * (i / 3 + 0.5f);
    }

    /**
     * Returns the first point whose centre lies within 0.3 of a cell (60 px when the cell is 200),
     * or −1. Centres are a full cell apart, so the hit circles cannot overlap.
     */
    private int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            if (Math.hypot(x - centerX(i), y - centerY(i)) < cell() * 0.3f) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 清空，所有点回到普通状态
     */
    public void clearPattern() {
        mSelected.clear();
        for (int i = 0; i < 9; i++) {
            mStates[i] = AppConstant.POINT_STATE_NORMAL;
        }
        invalidate();
    }

    /**
     * 把当前画的点标为错误
     */
    public void showWrong() {
        for (int i : mSelected) {
            mStates[i] = AppConstant.POINT_STATE_WRONG;
        }
        invalidate();
    }

    /**
     * Indexes the array directly, so an index outside 0–8 throws ArrayIndexOutOfBoundsException.
     */
    public int getPointState(int index) {
        return mStates[index];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Kept so that onDraw can draw a trailing line from the last point to the finger.
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Falls through so that the point under the first touch is picked up as well.
                clearPattern();
                mDrawing = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                int i = pointAt(mTouchX, mTouchY);
                // A point is added only when a move event lands inside its hit circle, so a point
                // the finger skips between two events is not filled in.
                if (i >= 0 && !mSelected.contains(i)) {
                    mSelected.add(i);
                    mStates[i] = AppConstant.POINT_STATE_SELECTED;
                }
                break;
            case MotionEvent.ACTION_UP:
                mDrawing = false;
                // An empty pattern is never reported; points 0, 1, 2, 4 are reported as "0124".
                if (!mSelected.isEmpty() && mListener != null) {
                    StringBuilder pattern = new StringBuilder();
                    for (int p : mSelected) {
                        pattern.append(p);
                    }
                    mListener.onPatternDetected(pattern.toString());
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps MOVE and UP events coming to this view after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Checking only the first point is enough, because showWrong marks every selected point
        // together.
        boolean wrong = !mSelected.isEmpty() && mStates[mSelected.get(0)] == AppConstant.POINT_STATE_WRONG;
        int red = getResources().getColor(R.color.app_color_red);
        mPaint.setColor(wrong ? red : getResources().getColor(R.color.app_color_green));
        mPaint.setStyle(Paint.Style.STROKE);
        if (!mSelected.isEmpty()) {
            Path path = new Path();
            path.moveTo(centerX(mSelected.get(0)), centerY(mSelected.get(0)));
            for (int p : mSelected) {
                path.lineTo(centerX(p), centerY(p));
            }
            // The segment to the finger is drawn only while the finger is down; UP clears
            // mDrawing.
            if (mDrawing) {
                path.lineTo(mTouchX, mTouchY);
            }
            canvas.drawPath(path, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 9; i++) {
            mPaint.setColor(mStates[i] == AppConstant.POINT_STATE_WRONG ? red
                    : mStates[i] == AppConstant.POINT_STATE_SELECTED ? getResources().getColor(R.color.app_color_green)
                    : getResources().getColor(R.color.gray3));
            canvas.drawCircle(centerX(i), centerY(i), cell() * 0.15f, mPaint);
        }
    }
}
