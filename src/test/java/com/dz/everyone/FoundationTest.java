/*
 * Robolectric tests of helpers used across the app, each called directly without the test server:
 * the double-click guard, the user info store, encoding and signing, two-decimal rounding and the
 * shared load view. The user info test writes real entries to the app's shared preferences.
 */
package com.dz.everyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.view.View;

import com.dz.everyone.helper.AppSafeHelper;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.safe.Des3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: the double-click guard, the stored user, the encoding and signature. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void secondQuickClickIsDropped() throws Exception {
        // A one-element array lets the anonymous listener count calls.
        final int[] clicks = {0};
        NoDoubleClickListener listener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        listener.onClick(view);
        // Two calls back to back fall inside MIN_CLICK_DELAY_TIME, so only the first reaches
        // onNoDoubleClick.
        listener.onClick(view);
        assertEquals(1, clicks[0]);
        // Sleeping 50 ms past the delay lets the third click through; this test takes real
        // wall-clock time.
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY_TIME + 50);
        listener.onClick(view);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void userIsStoredEncryptedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoHelper.saveUserId(context, "U1001");
        UserInfoHelper.saveUserTel(context, "13800138000");
        UserInfoHelper.saveUserIsGesture(context, "is_gesture");
        assertEquals("U1001", UserInfoHelper.getUserId(context));
        assertEquals("13800138000", UserInfoHelper.getUserTel(context));
        assertEquals("is_gesture", UserInfoHelper.getUserIsGesture(context));
        // Reads the raw entry under user_tel in the user_info preferences to show the stored form
        // is not the plain number.
        String stored = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_tel", "");
        assertNotEquals("13800138000", stored);
        // An empty id saved after a real one reads back as empty, not as the earlier value.
        UserInfoHelper.saveUserId(context, "");
        assertEquals("", UserInfoHelper.getUserId(context));
    }

    @Test
    public void encodingAndSignatureAreStable() throws Exception {
        String encoded = AppSafeHelper.encode("abc123");
        // Encoding is deterministic: the same input gives the same output, and Des3.decode
        // reverses it.
        assertEquals(encoded, AppSafeHelper.encode("abc123"));
        assertNotEquals("abc123", encoded);
        assertEquals("abc123", Des3.decode(encoded));
        // sign is checked against a fixed 32-character hex value, so any change to the signing
        // steps fails here.
        assertEquals("e99a18c428cb38d5f260853678922e03", AppSafeHelper.sign("abc123"));
    }

    @Test
    public void amountsRoundHalfUpToCents() {
        // 2.675 has no exact double form, yet 2.68 is expected, so rounding follows the decimal
        // form half up; delta 0 demands exact equality, as in 2000 - 8.8 giving exactly 1991.2.
        assertEquals(2.68, com.dz.everyone.helper.DoubleHelper.keepTwoDecimals(2.675), 0);
        assertEquals(1991.2, com.dz.everyone.helper.DoubleHelper.keepTwoDecimals(2000 - 8.8), 0);
    }

    @Test
    public void loadViewBelongsToItsScreenAndShowsAgainAfterADismiss() {
        Context context = RuntimeEnvironment.getApplication();
        android.widget.FrameLayout first = new android.widget.FrameLayout(context), second = new android.widget.FrameLayout(context);
        View firstData = new View(context), secondData = new View(context);
        com.dz.everyone.view.loading.CommonLoadView one = com.dz.everyone.view.loading.CommonLoadView.getInstance(context, first, firstData);
        one.showLoadingView();
        // After show, dismiss and then showErrorView, the view is visible again and its data view
        // hidden.
        one.dismissLoadingView();
        one.showErrorView();
        assertEquals(View.VISIBLE, one.getVisibility());
        assertEquals(View.GONE, firstData.getVisibility());
        // A second getInstance with another container must yield a view whose parent is second,
        // not the first view left in its old container.
        com.dz.everyone.view.loading.CommonLoadView two = com.dz.everyone.view.loading.CommonLoadView.getInstance(context, second, secondData);
        two.showNoDataView();
        assertEquals(second, two.getParent());
        assertEquals(View.GONE, secondData.getVisibility());
    }
}
