/*
 * Robolectric tests of home-tab flows against the server store from AppTestBase: splash timing,
 * popup ad, banners and product cards, the two red-packet dialogs, invites and invite records.
 * seenBefore marks the first-use and red-packet prompts as already seen, so tests that are not
 * about those dialogs start from a plain home; the dialog tests set the flags themselves. Tests
 * change store products, users and holdings before a screen starts or resumes, and await or settle
 * until the screen shows the result.
 */
package com.dz.everyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.dz.everyone.activity.HomeActivity;
import com.dz.everyone.activity.accountCenter.InputPhoneActivity;
import com.dz.everyone.activity.common.AdActivity;
import com.dz.everyone.activity.common.CommonH5NoTitleActivity;
import com.dz.everyone.activity.home.InviteRecordActivity;
import com.dz.everyone.activity.home.MyInviteActivity;
import com.dz.everyone.activity.more.CouponActivity;
import com.dz.everyone.activity.product.ProductDetailActivity;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;

/** Home tab jobs, against the replacement server. */
public class HomeTest extends AppTestBase {

    /**
     * Both flags set to not_first keep the first-use prompts away for the test that follows.
     */
    private void seenBefore() {
        UserInfoHelper.saveUserIsFirst(RuntimeEnvironment.getApplication(), "not_first");
        UserInfoHelper.saveUserIsRedPacket(RuntimeEnvironment.getApplication(), "not_first");
    }

    @Test
    public void splashGoesOnAfterFiveSeconds() throws Exception {
        seenBefore();
        AdActivity ad = start(AdActivity.class);
        settle();
        // Right after start nothing opens; HomeActivity follows only once the main looper is
        // advanced five seconds.
        assertNull(next(ad));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertOpens(HomeActivity.class, next(ad));
    }

    @Test
    public void homePopupAdShowsOnceAndReturnsToTheSameHome() throws Exception {
        seenBefore();
        HomeActivity home = start(HomeActivity.class);
        // The first home start opens the popup ad with an image URL under the server base, and a
        // second start opens nothing.
        Intent ad = awaitNext(home);
        assertOpens(AdActivity.class, ad);
        assertEquals(server.baseUrl() + "img/home_ad.png", ad.getStringExtra(AdActivity.HOME_AD_URL));
        HomeActivity again = start(HomeActivity.class);
        settle();
        assertNull(next(again));
        ActivityInfo info = home.getPackageManager().getActivityInfo(new ComponentName(home, HomeActivity.class), 0);
        // Home is declared singleTask, so returning from the ad reuses the existing home.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }

    @Test
    public void bannersAndRecommendedProductsOpenTheirPages() throws Exception {
        seenBefore();
        // The sold amount is set before start; the card is then expected to show 50%.
        server.store.products.get("P0001").sold = new BigDecimal("250000");
        HomeActivity home = start(HomeActivity.class);
        await(() -> "新手专享标".equals(text(home, R.id.tv_item_product_list_name)));
        // Takes the intent started on launch so that the next call returns the one the tap starts.
        next(home);
        assertEquals("50%", text(home, R.id.tv_item_product_list_state));
        assertEquals("稳盈宝1期", text(home, R.id.tv_item_product_list_name2));
        tap(home.findViewById(R.id.tv_item_product_list_name2));
        // The second card opens detail for P0002.
        assertEquals("P0002", next(home).getStringExtra(ProductDetailActivity.PRODUCT_CODE));

        // The invest button belongs to the first card and opens detail for P0001.
        click(home, R.id.btn_product_detail_invest);
        Intent detail = next(home);
        assertOpens(ProductDetailActivity.class, detail);
        assertEquals("P0001", detail.getStringExtra(ProductDetailActivity.PRODUCT_CODE));

        SliderLayout banner = home.findViewById(R.id.view_home_banner);
        await(() -> banner.getCurrentSlider() != null);
        banner.getCurrentSlider().getView().performClick();
        Intent page = next(home);
        assertOpens(CommonH5NoTitleActivity.class, page);
        // Only the prefix is checked, so the banner URL can carry more after h5/banner.
        assertTrue(page.getStringExtra("url").startsWith(server.baseUrl() + "h5/banner"));
    }

    @Test
    public void recommendationsFollowTheServerOnEachReturn() throws Exception {
        seenBefore();
        // A 1.5 add rate is shown as +1.5%.
        server.store.products.get("P0001").addRate = new BigDecimal("1.5");
        org.robolectric.android.controller.ActivityController<HomeActivity> c = org.robolectric.Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        await(() -> "+1.5%".equals(text(home, R.id.tv_item_product_list_add_rate)));
        // The tab asks on creation and on resume: both answers land before the rate changes.
        deliver();
        // After pause and resume, a zero rate leaves the add-rate text empty.
        server.store.products.get("P0001").addRate = BigDecimal.ZERO;
        c.pause().resume();
        await(() -> text(home, R.id.tv_item_product_list_add_rate).isEmpty());

        // Without a newcomer product only one is recommended, too few for the two cards.
        server.store.products.get("P0001").ntype = "VIP";
        c.pause().resume();
        // With one recommendation, the ll_item view is hidden.
        await(() -> home.findViewById(R.id.ll_item).getVisibility() == View.GONE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstUseRedPacketDialogShowsOnceAndSendsVisitorToLogin() throws Exception {
        // Only the first-use flag is set, so the red-packet flag is still unset and the dialog
        // shows on start.
        UserInfoHelper.saveUserIsFirst(RuntimeEnvironment.getApplication(), "not_first");
        HomeActivity home = start(HomeActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        settle();
        // fits checks that the button text is not cut off, which needs the native graphics mode
        // set on this test.
        assertTrue("the button's whole text shows", fits(dialog.findViewById(R.id.tv_dialog_red_packet_look)));
        click(dialog.findViewById(R.id.tv_dialog_red_packet_look));
        assertOpens(InputPhoneActivity.class, next(home));
        ShadowDialog.reset();
        // The second start shows no dialog.
        start(HomeActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void afterRegisteringTheRedPacketDialogOpensMyRedPackets() throws Exception {
        seenBefore();
        login("13800138000");
        // A logged-in user with the register flag set to not_first2 gets the dialog that leads to
        // CouponActivity.
        UserInfoHelper.saveUserIsRegister(RuntimeEnvironment.getApplication(), "not_first2");
        HomeActivity home = start(HomeActivity.class);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_red_packet_look));
        Intent next;
        // Drains started intents until CouponActivity, since other screens can start first; a null
        // ends the loop and the assert then fails.
        do {
            next = next(home);
        } while (next != null && !next.getComponent().getClassName().equals(CouponActivity.class.getName()));
        assertOpens(CouponActivity.class, next);
    }

    @Test
    public void inviteShowsTotalsAndSharesOnlyAfterAnInvestment() throws Exception {
        Store.User u = login("13800138000");
        // One friend invited by u, holding 2000, should give totals of 1 person and 2000.
        Store.User friend = new Store.User();
        friend.id = "F1";
        friend.cell = "13900139000";
        friend.inviterId = u.id;
        server.store.users.put(friend.id, friend);
        Store.Holding h = new Store.Holding();
        h.userId = friend.id;
        h.amount = new BigDecimal("2000");
        server.store.holdings.add(h);

        MyInviteActivity invite = start(MyInviteActivity.class);
        await(() -> "1个".equals(text(invite, R.id.tv_my_invite_record_number)));
        assertEquals("2000元", text(invite, R.id.tv_friends_investment_number));
        click(invite, R.id.btn_my_invite_invite);
        // The share board is the first child of the bottom sheet; its child 1 is picked out by its
        // label.
        ViewGroup board = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.design.R.id.design_bottom_sheet)).getChildAt(0);
        assertEquals("微信", ((TextView) board.getChildAt(1)).getText().toString());
        click(board.getChildAt(1));
        // Without a holding of the user's own, sharing is refused with this toast.
        assertEquals("必须有一笔投资记录才可以邀请好友哦~", toast());

        Store.Holding own = new Store.Holding();
        own.userId = u.id;
        own.amount = new BigDecimal("1000");
        server.store.holdings.add(own);
        MyInviteActivity again = start(MyInviteActivity.class);
        settle();
        // Cleared so assertNull sees only a toast raised by the second share.
        ShadowToast.reset();
        click(again, R.id.btn_my_invite_invite);
        board = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.design.R.id.design_bottom_sheet)).getChildAt(0);
        click(board.getChildAt(1));
        assertNull(toast());
    }

    @Test
    public void inviteRecordsPageToTheEnd() throws Exception {
        Store.User u = login("13800138000");
        // Twelve invitees for paging.
        for (int i = 0; i < 12; i++) {
            Store.User f = new Store.User();
            f.id = "F" + i;
            f.cell = "1390013900" + (i % 10);
            f.inviterId = u.id;
            server.store.users.put(f.id, f);
        }
        InviteRecordActivity records = start(InviteRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_invite_record_list);
        // Twelve invitees give 11 items on first load and 13 after one scroll to the end; a second
        // scroll adds none, so paging stops once all are loaded.
        await(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 13);
        scrollToEnd(list);
        settle();
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void noInviteRecordsShowTheInviteButton() throws Exception {
        login("13800138000");
        InviteRecordActivity records = start(InviteRecordActivity.class);
        View empty = records.findViewById(R.id.ll_invite_record_no_data);
        // With no invitees the empty view shows, along with the invite button.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_invite_record_go_to_invite).getVisibility());
    }
}
