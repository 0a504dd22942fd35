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
        final int[] clicks = {0};
        NoDoubleClickListener listener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        listener.onClick(view);
        listener.onClick(view);
        assertEquals(1, clicks[0]);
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
        String stored = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_tel", "");
        assertNotEquals("13800138000", stored);
        UserInfoHelper.saveUserId(context, "");
        assertEquals("", UserInfoHelper.getUserId(context));
    }

    @Test
    public void encodingAndSignatureAreStable() throws Exception {
        String encoded = AppSafeHelper.encode("abc123");
        assertEquals(encoded, AppSafeHelper.encode("abc123"));
        assertNotEquals("abc123", encoded);
        assertEquals("abc123", Des3.decode(encoded));
        assertEquals("e99a18c428cb38d5f260853678922e03", AppSafeHelper.sign("abc123"));
    }
}
