/*
 * Tests the More tab and the screens it leads to against a test server that is seeded or stopped
 * as each test needs. moreTab opens the home screen on that tab, dot finds the version row's
 * badge, unread counts a user's unread messages straight from the store, and rightTitle finds the
 * title bar's read-all text. Started intents, toasts, dialogs and the clipboard show what each tap
 * did, and paging is checked by item counts after scrolling.
 */
package com.dz.everyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.everyone.activity.HomeActivity;
import com.dz.everyone.activity.accountCenter.InputPhoneActivity;
import com.dz.everyone.activity.common.CommonH5Activity;
import com.dz.everyone.activity.more.AboutActivity;
import com.dz.everyone.activity.more.AccountCenterActivity;
import com.dz.everyone.activity.more.ActivityCenterActivity;
import com.dz.everyone.activity.more.FeedbackActivity;
import com.dz.everyone.activity.more.HelperCenterActivity;
import com.dz.everyone.activity.more.MessageCenterActivity;
import com.dz.everyone.activity.more.MessageDetailActivity;
import com.dz.everyone.server.Store;
import com.dz.everyone.view.BadgeView;
import com.dz.everyone.view.PreferenceView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** More tab jobs: header and version, hotline and about, rating, activity and help centers, feedback, messages. */
public class MoreTest extends AppTestBase {

    private HomeActivity moreTab() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.layout_tab_bar_more);
        return home;
    }

    /** The version row's red dot, or null when none was made. */
    private static BadgeView dot(Activity home) {
        // The badge is searched for among the views that share a parent with the version row's
        // right text; callers wait because it may not have been added yet.
        ViewGroup box = (ViewGroup) ((PreferenceView) home.findViewById(R.id.view_more_version)).getRightTextView().getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof BadgeView) {
                return (BadgeView) box.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void headerAndNewerVersionOfferTheUpdate() throws Exception {
        // Newer than the v1.0.3 the about screen reports, so the app offers the update.
        server.store.latestVersion = "1.0.4";
        HomeActivity home = moreTab();
        await(() -> dot(home) != null && dot(home).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_more_state).getVisibility());
        click(home, R.id.view_more_version);
        // The update dialog names the version found on the server.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString().contains("1.0.4"));
        click(home, R.id.rl_more_account_center);
        // With no one logged in, the header leads to phone entry.
        assertOpens(InputPhoneActivity.class, next(home));
    }

    @Test
    public void sameVersionShowsNoDotAndLoggedInHeaderShowsThePhone() throws Exception {
        login("13800138000");
        HomeActivity home = moreTab();
        await(() -> "13800138000".equals(text(home, R.id.tv_more_tel)));
        // The badge is awaited first, because dot returns null before it has been made.
        await(() -> dot(home) != null);
        assertEquals(View.GONE, dot(home).getVisibility());
        click(home, R.id.iv_setting);
        Intent next;
        // Skips any other screens the tap started, and stops at the account center or when next
        // returns null.
        do {
            next = next(home);
        } while (next != null && !next.getComponent().getClassName().equals(AccountCenterActivity.class.getName()));
        assertOpens(AccountCenterActivity.class, next);
    }

    @Test
    public void aboutShowsContactsAndCopiesDialsAndOpensTheSite() throws Exception {
        AboutActivity about = start(AboutActivity.class);
        await(() -> "400-000-0000".equals(text(about, R.id.tv_about_hot_line)));
        assertEquals("当前版本：v1.0.3", text(about, R.id.tv_about_version));
        HomeActivity home = moreTab();
        await(() -> text(home, R.id.tv_cell).endsWith("400-000-0000"));
        // The hotline label must be found exactly once in the home window.
        assertEquals("the hotline reads once", 1, shown(home.findViewById(R.id.tv_cell).getRootView(), "客服热线"));
        click(about, R.id.tv_about_qq);
        assertEquals("已复制到剪切板", toast());
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(about, R.id.tv_about_hot_line);
        Intent call = next(about);
        // Without CALL_PHONE, the tap falls back to the dial pad, which needs no permission.
        assertEquals("without the call permission the dialer opens", Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        // Once the permission is granted, the same tap makes a direct call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        click(about, R.id.tv_about_hot_line);
        assertEquals(Intent.ACTION_CALL, next(about).getAction());
        click(about, R.id.tv_about_website);
        assertEquals("http://www.example.com", next(about).getDataString());
    }

    @Test
    public void hotlineTappedBeforeTheContactsArriveDoesNothing() throws Exception {
        // With the server down, the contacts never load, so the hotline has no number to call.
        server.stop();
        HomeActivity home = moreTab();
        settle();
        click(home, R.id.tv_cell);
        // Drains every started intent; String.valueOf turns a missing data URI into the text
        // "null", which passes the check.
        for (Intent started = next(home); started != null; started = next(home)) {
            assertFalse(String.valueOf(started.getData()).startsWith("tel:"));
        }
    }

    @Test
    public void pullsWithoutNetworkOrServerEndTheirRefresh() throws Exception {
        login("13800138000");
        // Each row is a screen class and the id of its pull-to-refresh view.
        Object[][] screens = {
                {ActivityCenterActivity.class, R.id.view_activity_center_refresh},
                {HelperCenterActivity.class, R.id.view_helper_center_refresh},
                {MessageCenterActivity.class, R.id.view_message_center_refresh},
                {com.dz.everyone.activity.more.CouponActivity.class, R.id.view_coupon_refresh},
        };
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<? extends Activity>) s[0]);
            settle();
            in.srain.cube.views.ptr.PtrFrameLayout refresh = screen.findViewById((Integer) s[1]);
            pullOffline(refresh, s[0] + " offline");
        }
        // With the server stopped, only the first three screens are pulled again, and each must
        // end its refresh.
        server.stop();
        for (Object[] s : java.util.Arrays.copyOf(screens, 3)) {
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<? extends Activity>) s[0]);
            settle();
            in.srain.cube.views.ptr.PtrFrameLayout refresh = screen.findViewById((Integer) s[1]);
            pull(refresh);
            assertFalse(s[0] + " without a server", refresh.isRefreshing());
        }
    }

    @Test
    public void rateAppOpensTheMarketOrSaysThereIsNone() throws Exception {
        HomeActivity home = moreTab();
        // One next(home) call is made before the tap, so the intent read next belongs to the
        // rating.
        next(home);
        click(home, R.id.view_more_encourage);
        assertEquals("market://details?id=com.dz.everyone", next(home).getDataString());
        // From here on, Robolectric starts only intents that some activity resolves; with no
        // market app the start fails, and the screen must show a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(home, R.id.view_more_encourage);
        assertFalse(toast() == null || toast().isEmpty());
    }

    @Test
    public void activityAndHelpCentersOpenTheirPages() throws Exception {
        ActivityCenterActivity activities = start(ActivityCenterActivity.class);
        RecyclerView list = activities.findViewById(R.id.rv_activity_center_list);
        await(() -> list.getAdapter().getItemCount() == 3);
        tap(row(list, 0).findViewById(R.id.tv_item_activity_center_title));
        Intent page = next(activities);
        assertOpens(CommonH5Activity.class, page);
        // The page address is the server's base address plus the activity page path, passed in the
        // url extra.
        assertEquals(server.baseUrl() + "h5/activity1.html", page.getStringExtra("url"));

        HelperCenterActivity help = start(HelperCenterActivity.class);
        RecyclerView helpList = help.findViewById(R.id.rv_helper_center_list);
        await(() -> helpList.getAdapter().getItemCount() == 5);
        tap(row(helpList, 1).findViewById(R.id.tv_item_helper_center_title));
        assertOpens(CommonH5Activity.class, next(help));
    }

    @Test
    public void feedbackWaitsForTextAndIsStored() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // The send button starts disabled and follows whether the content is empty.
        assertFalse(feedback.findViewById(R.id.btn_feedback_send).isEnabled());
        type(feedback, R.id.et_feedback_content, "希望增加更多产品");
        assertTrue(feedback.findViewById(R.id.btn_feedback_send).isEnabled());
        click(feedback, R.id.btn_feedback_send);
        // Sending finishes the screen; the stored feedback is read only after that has happened.
        await(feedback::isFinishing);
        assertEquals("希望增加更多产品", server.store.feedback.get(0).get("content"));
        type(feedback, R.id.et_feedback_content, "");
        assertFalse(feedback.findViewById(R.id.btn_feedback_send).isEnabled());
    }

    /**
     * Counts the messages addressed to everyone (null userId) or to u that u has not read, reading
     * the store rather than any screen.
     */
    private int unread(Store.User u) {
        int n = 0;
        for (Store.Message m : server.store.messages) {
            if ((m.userId == null || m.userId.equals(u.id)) && !m.readBy.contains(u.id)) {
                n++;
            }
        }
        return n;
    }

    /** The TitleBar's right text ("已读"). */
    private static View rightTitle(Activity a) {
        ViewGroup title = a.findViewById(R.id.title);
        // Index 2 is where the title bar keeps its right text, so a change in its child order
        // breaks this lookup.
        return title.getChildAt(2);
    }

    @Test
    public void messagesReadOneAndAllAndTheMineDotFollows() throws Exception {
        Store.User u = login("13800138000");
        // Adds one message for this user to those the store already holds; the list then shows
        // four, with this one first and unread.
        server.store.message(u.id, "到期提醒", "您的投资即将到期");
        MessageCenterActivity center = start(MessageCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.rv_message_center_list);
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("到期提醒", ((TextView) row(list, 0).findViewById(R.id.tv_item_message_center_title)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.view_item_message_center_point).getVisibility());

        tap(row(list, 0).findViewById(R.id.tv_item_message_center_title));
        // The detail screen is built from the intent the tap started and recreated before its
        // content is checked.
        MessageDetailActivity detail = org.robolectric.Robolectric.buildActivity(MessageDetailActivity.class, next(center)).setup().recreate().get();
        await(() -> "您的投资即将到期".equals(text(detail, R.id.tv_message_detail_content)));
        // Opening one message leaves two unread.
        assertEquals(2, unread(u));

        click(rightTitle(center));
        await(() -> unread(u) == 0);
        // The server marks the messages read before its answer reaches the list.
        await(() -> row(list, 1).findViewById(R.id.view_item_message_center_point).getVisibility() == View.INVISIBLE);

        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.layout_tab_bar_mine);
        settle();
        // With every message read, the Mine tab's indicator is gone, unlike the visible one in
        // MineTest's summary test.
        assertEquals(View.GONE, home.findViewById(R.id.iv_img).getVisibility());
    }

    @Test
    public void messagesPageAgainFromTheStartAfterAReload() throws Exception {
        Store.User u = login("13800138000");
        // Adds 23 more messages, numbered 3 to 25.
        for (int i = 3; i <= 25; i++) {
            server.store.message(u.id, "消息" + i, "内容" + i);
        }
        // The controller is kept so the screen can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<MessageCenterActivity> controller =
                org.robolectric.Robolectric.buildActivity(MessageCenterActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_message_center_list);
        await(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 21);
        // Pausing and resuming drops the list back to its first 11 items, and the next scroll must
        // fetch the second load again.
        controller.pause().resume();
        await(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 21);
        // 消息15 in row 10 shows that the second load continues straight on from the first after the
        // reload.
        assertEquals("消息15", ((TextView) row(list, 10).findViewById(R.id.tv_item_message_center_title)).getText().toString());
    }
}
