/*
 * Checks where the splash screen leads, depending on the first-start and gesture flags saved
 * through UserInfoHelper, and that its countdown starts nothing once the screen is left. Also
 * checks that home opens on its home tab and that the mine tab sends a logged-out user to phone
 * input.
 */
package com.dz.everyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dz.everyone.activity.HomeActivity;
import com.dz.everyone.activity.accountCenter.InputPhoneActivity;
import com.dz.everyone.activity.common.AdActivity;
import com.dz.everyone.activity.common.GestureVerifyActivity;
import com.dz.everyone.fragment.home.HomeFragment;
import com.dz.everyone.helper.UserInfoHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start: splash, first start, gesture lock, tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartSkipsSplashIntoHomeTab() throws Exception {
        AdActivity ad = start(AdActivity.class);
        // A click on view_ad_circle must start HomeActivity at once and finish the splash.
        click(ad.findViewById(R.id.view_ad_circle));
        Intent next = next(ad);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ad.isFinishing());

        // Built from the intent the splash started, as the app itself would build it.
        HomeActivity home = start(HomeActivity.class, next);
        settle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.layout_home_container) instanceof HomeFragment);
        assertEquals("首页", text(home, R.id.tv_tab_bar_home_title));
    }

    @Test
    public void splashLeftByBackOpensNothingWhenItsCountDownEnds() throws Exception {
        org.robolectric.android.controller.ActivityController<AdActivity> c = org.robolectric.Robolectric.buildActivity(AdActivity.class).setup();
        settle();
        // Back, then a full teardown. Six seconds of looper time let any pending countdown fire,
        // and it must start nothing.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertNull(next(c.get()));
    }

    @Test
    public void laterStartWithGestureLockGoesToVerify() throws Exception {
        // Saving both flags makes this a later start with a gesture lock, so the same click must
        // lead to verification instead of home.
        UserInfoHelper.saveUserIsFirst(RuntimeEnvironment.getApplication(), "not_first");
        UserInfoHelper.saveUserIsGesture(RuntimeEnvironment.getApplication(), "is_gesture");
        AdActivity ad = start(AdActivity.class);
        click(ad.findViewById(R.id.view_ad_circle));
        assertEquals(GestureVerifyActivity.class.getName(), next(ad).getComponent().getClassName());
    }

    @Test
    public void mineTabSendsLoggedOutUserToLogin() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        // Nobody logs in during this test, so the mine tab must open phone input.
        click(home.findViewById(R.id.layout_tab_bar_mine));
        Intent next = next(home);
        assertEquals(InputPhoneActivity.class.getName(), next.getComponent().getClassName());
    }
}
