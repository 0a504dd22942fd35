/*
 * Finishes only on release, nothing moving during the drag, unlike the library, whose layout
 * slides the window along with the finger.
 */
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * Stand-in for the SwipeBackLayout library's activity, which no registry serves: an
 * AppCompatActivity that closes when the user swipes right from its left edge, unless
 * setSwipeBackEnable(false) was called.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private static final float EDGE_DP = 24f;
    private static final float CLOSE_FRACTION = 0.3f;

    private boolean mSwipeBackEnable = true;
    private float mDownX = -1;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackEnable) {
            float density = getResources().getDisplayMetrics().density;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX() <= EDGE_DP * density ? ev.getX() : -1;
                    break;
                case MotionEvent.ACTION_UP:
                    int width = getWindow().getDecorView().getWidth();
                    if (mDownX >= 0 && width > 0 && ev.getX() - mDownX > width * CLOSE_FRACTION) {
                        mDownX = -1;
                        finish();
                        return true;
                    }
                    mDownX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
