/*
 * Robolectric tests of the gesture lock screen, driven by synthetic touch events. draw maps each
 * digit of a pattern to the centre of a cell in a 3x3 grid on LockPatternView and sends one down,
 * one move per further point and one up. lockedApp logs in, stores pattern 03678 with the gesture
 * flag on and opens the verify screen, so both tests start from a locked app.
 */
package com.dz.everyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dz.everyone.activity.HomeActivity;
import com.dz.everyone.activity.accountCenter.InputLoginPwdHasLoginActivity;
import com.dz.everyone.activity.common.GestureVerifyActivity;
import com.dz.everyone.constant.AppConstant;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.view.LockPatternView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Unlocking with the gesture, a wrong gesture, and the forgotten-gesture path back to the password login. */
public class GestureTest extends AppTestBase {

    /** Draws the pattern (point indexes 0-8) on the screen's lock view. */
    static void draw(Activity activity, String pattern) {
        LockPatternView view = activity.findViewById(R.id.view_gesture_lock);
        // The grid is taken as a square sized by the shorter side and centred in the view, each
        // cell a third of it; an unlaid view has size 0, so every event lands at (0, 0).
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            // Point p sits in column p % 3 and row p / 3: for p = 5 in a 300x300 view, cell is
            // 100, x = 100 * 2.5 = 250 and y = 100 * 1.5 = 150.
            int p = pattern.charAt(i) - '0';
            float x = (view.getWidth() - 3 * cell) / 2 + cell * (p % 3 + 0.5f);
            float y = (view.getHeight() - 3 * cell) / 2 + cell * (p / 3 + 0.5f);
            // All events share the one time t; the first point is ACTION_DOWN and the rest
            // ACTION_MOVE.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The up is sent at the last point after its own event, so a one-digit pattern gives a
            // down followed by an up.
            if (i == pattern.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private GestureVerifyActivity lockedApp() {
        login("13800138000");
        UserInfoHelper.saveUserGesture(RuntimeEnvironment.getApplication(), "03678");
        UserInfoHelper.saveUserIsGesture(RuntimeEnvironment.getApplication(), "is_gesture");
        return start(GestureVerifyActivity.class);
    }

    @Test
    public void storedPatternOpensHomeAndWrongOneDoesNot() {
        GestureVerifyActivity verify = lockedApp();
        // 0124 differs from the stored 03678, so no screen opens and point 0 shows the wrong state
        // with the error tip.
        draw(verify, "0124");
        assertNull(next(verify));
        LockPatternView view = verify.findViewById(R.id.view_gesture_lock);
        assertEquals(AppConstant.POINT_STATE_WRONG, view.getPointState(0));
        assertEquals("手势密码错误，请重新绘制", text(verify, R.id.tv_gesture_tip));
        draw(verify, "03678");
        assertOpens(HomeActivity.class, next(verify));
    }

    @Test
    public void forgottenGestureLogsInAgainByPasswordAndClearsTheLock() throws Exception {
        GestureVerifyActivity verify = lockedApp();
        click(verify, R.id.tv_gesture_forget);
        Intent next = next(verify);
        assertOpens(InputLoginPwdHasLoginActivity.class, next);
        // The forget path passes tag 1 to the password screen.
        assertEquals(1, next.getIntExtra("tag", 0));

        InputLoginPwdHasLoginActivity login = start(InputLoginPwdHasLoginActivity.class, next);
        type(login, R.id.view_input_login_pwd_has_login_pwd, "abc123");
        click(login, R.id.view_input_login_pwd_has_login_login);
        assertOpens(HomeActivity.class, awaitNext(login));
        // After the password login the gesture flag reads back empty and the login screen is
        // finishing.
        assertEquals("", UserInfoHelper.getUserIsGesture(RuntimeEnvironment.getApplication()));
        assertTrue(login.isFinishing());
    }
}
