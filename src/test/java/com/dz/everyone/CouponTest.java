/*
 * Robolectric tests for the coupon screens, run against the server store from AppTestBase.
 * coupons() logs a user in and seeds four coupons with different kinds and statuses, and most
 * tests call it first, so the counts they assert depend on that mix. tabList and rowText wait for
 * a tab's fragment and list before any row is read. reusedRowShowsOnlyItsOwn binds one view holder
 * to two positions in turn to catch text left behind by the earlier bind. The activation tests put
 * successful orders straight into the store with successfulOrder, then check both the dialog shown
 * and the coupon status the store holds.
 */
package com.dz.everyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dz.everyone.activity.mine.ChooseCouponActivity;
import com.dz.everyone.activity.mine.DiscountCouponActivity;
import com.dz.everyone.activity.mine.TradeRecordActivity;
import com.dz.everyone.activity.more.CouponActivity;
import com.dz.everyone.fragment.mine.TabAddFragment;
import com.dz.everyone.fragment.mine.TabDeductionFragment;
import com.dz.everyone.fragment.mine.TabRedPacketFragment;
import com.dz.everyone.model.product.InitCashierModel;
import com.dz.everyone.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** Coupons: the three tabs, my red packets, activating a red packet, and spent coupons. */
public class CouponTest extends AppTestBase {

    /**
     * Set by coupons() or by a direct login; successfulOrder reads user.id, so this must be
     * assigned before an order is built or a NullPointerException follows.
     */
    private Store.User user;
    /**
     * Kept as fields so a test can check the status on the store object after the app acts, as
     * investmentActivatesARedPacketOnce does with bonus.
     */
    private Store.Coupon bonus, usedCash, cash, addRate;

    /**
     * Seeds an UNENABLED bonus coupon with a 1000 threshold, a USED 5 cash coupon, an open 8 cash
     * coupon and a 1.0 add-rate coupon. Statuses are set on the returned objects after creation,
     * so the later checks on bonus.status rely on the store holding these same objects.
     */
    private void coupons() {
        user = login("13800138000");
        bonus = server.store.coupon(user.id, "bonus", "新手红包", "10", "1000", "注册奖励");
        bonus.status = "UNENABLED";
        usedCash = server.store.coupon(user.id, "cash", "抵扣红包", "5", "100", "注册奖励");
        usedCash.status = "USED";
        cash = server.store.coupon(user.id, "cash", "抵扣红包", "8", "100", "注册奖励");
        addRate = server.store.coupon(user.id, "addRate", "加息劵", "1.0", "1000", "注册奖励");
    }

    /**
     * Polls until a fragment whose class is exactly tab is attached and has a view; a subclass
     * would not match the == check.
     */
    private RecyclerView tabList(DiscountCouponActivity screen, Class<? extends Fragment> tab) throws Exception {
        // A one-element array lets the lambda pass the fragment it found back out.
        final Fragment[] found = {null};
        await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == tab && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        RecyclerView list = found[0].getView().findViewById(R.id.rv_tab_discount_coupon);
        // A list counts as loaded only once it holds more than one item, so a tab with one item or
        // none never satisfies this wait.
        await(() -> list.getAdapter().getItemCount() > 1);
        return list;
    }

    /**
     * The cast assumes the id names a TextView inside the row returned by row() for that position.
     */
    private String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsItsOwnCouponsUsedAndUnusedApart() throws Exception {
        coupons();
        // The deduction and red-packet tabs are read without selecting them, while index 2 is
        // selected before the add-rate tab is read.
        DiscountCouponActivity screen = start(DiscountCouponActivity.class,
                DiscountCouponActivity.getIntent(RuntimeEnvironment.getApplication(), DiscountCouponActivity.class, 1));
        RecyclerView deduction = tabList(screen, TabDeductionFragment.class);
        // Two seeded cash coupons give three items, so the adapter holds one row beyond them; only
        // rows 0 and 1 are checked, with the used coupon first.
        assertEquals(3, deduction.getAdapter().getItemCount());
        assertEquals("已使用", rowText(deduction, 0, R.id.tv_item_red_packet_resource));
        assertEquals("未使用", rowText(deduction, 1, R.id.tv_item_red_packet_resource));
        // The seeded amount 8 is shown with two decimals, as 8.00.
        assertEquals("8.00元抵扣红包", rowText(deduction, 1, R.id.tv_item_red_packet_money));
        assertEquals("单笔投资满100元可用，适用于所有定期产品", rowText(deduction, 1, R.id.tv_item_red_packet_condition));

        RecyclerView redPackets = tabList(screen, TabRedPacketFragment.class);
        // One bonus coupon gives two items, the same one-row surplus the cash tab shows.
        assertEquals(2, redPackets.getAdapter().getItemCount());
        assertEquals("待激活", rowText(redPackets, 0, R.id.tv_type));

        ((android.support.design.widget.TabLayout) screen.findViewById(R.id.tab_discount_coupon)).getTabAt(2).select();
        RecyclerView add = tabList(screen, TabAddFragment.class);
        assertEquals(2, add.getAdapter().getItemCount());
        assertEquals("1.0%加息劵", rowText(add, 0, R.id.tv_item_add_coupon_percent));
        // Index 2 is selected before tabList looks for TabAddFragment.
        assertEquals("an unused coupon carries no used stamp", View.GONE, row(add, 0).findViewById(R.id.iv_item_add_coupon_state).getVisibility());
    }

    /** A row's text after the row was first used for another position, against a fresh row's. */
    private static void reusedRowShowsOnlyItsOwn(RecyclerView list, int from, int to, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Both holders are created with the view type of position to, so the bind from position
        // from assumes both positions share one type; the expected text comes from a holder bound
        // only once.
        RecyclerView.ViewHolder fresh = adapter.createViewHolder(list, adapter.getItemViewType(to));
        adapter.bindViewHolder(fresh, to);
        RecyclerView.ViewHolder reused = adapter.createViewHolder(list, adapter.getItemViewType(to));
        // Binding from and then to mimics a scrolled list reusing a row: a view the adapter sets
        // only in some cases would keep from's text and differ from the fresh holder.
        adapter.bindViewHolder(reused, from);
        adapter.bindViewHolder(reused, to);
        assertEquals(((TextView) fresh.itemView.findViewById(id)).getText().toString(),
                ((TextView) reused.itemView.findViewById(id)).getText().toString());
    }

    @Test
    public void couponsWithoutConditionsShowNoneInAReusedRow() throws Exception {
        // Each kind is seeded once with a threshold (100 or 1000) and once with 0, so every reuse
        // check compares a row that has a condition against one that has none.
        user = login("13800138000");
        server.store.coupon(user.id, "cash", "抵扣红包", "8", "100", "注册奖励");
        server.store.coupon(user.id, "cash", "抵扣红包", "6", "0", "注册奖励");
        server.store.coupon(user.id, "addRate", "加息劵", "1.0", "1000", "注册奖励");
        server.store.coupon(user.id, "addRate", "加息劵", "0.5", "0", "注册奖励");
        DiscountCouponActivity screen = start(DiscountCouponActivity.class,
                DiscountCouponActivity.getIntent(RuntimeEnvironment.getApplication(), DiscountCouponActivity.class, 1));
        RecyclerView deduction = tabList(screen, TabDeductionFragment.class);
        // Both directions are checked, since text can leak from the row with a condition into the
        // one without and the other way.
        reusedRowShowsOnlyItsOwn(deduction, 0, 1, R.id.tv_item_red_packet_condition);
        reusedRowShowsOnlyItsOwn(deduction, 1, 0, R.id.tv_item_red_packet_condition);
        ((android.support.design.widget.TabLayout) screen.findViewById(R.id.tab_discount_coupon)).getTabAt(2).select();
        RecyclerView add = tabList(screen, TabAddFragment.class);
        // On the add-rate tab two text views are checked, each in both bind orders.
        for (int id : new int[]{R.id.tv_item_add_coupon_month, R.id.tv_item_add_coupon_money}) {
            reusedRowShowsOnlyItsOwn(add, 0, 1, id);
            reusedRowShowsOnlyItsOwn(add, 1, 0, id);
        }

        // Product P0002 with an amount of 2000.00 and an empty InitCashierModel; both unused cash
        // coupons are expected to be offered.
        ChooseCouponActivity choose = start(ChooseCouponActivity.class, ChooseCouponActivity.getIntent(
                RuntimeEnvironment.getApplication(), ChooseCouponActivity.class, "P0002", "2000.00", new InitCashierModel()));
        RecyclerView offered = choose.findViewById(R.id.rv_choose_coupon_list);
        await(() -> offered.getAdapter().getItemCount() == 2);
        reusedRowShowsOnlyItsOwn(offered, 0, 1, R.id.tv_item_red_packet_condition);
        reusedRowShowsOnlyItsOwn(offered, 1, 0, R.id.tv_item_red_packet_condition);
    }

    @Test
    public void myRedPacketsListsTheBonusCoupons() throws Exception {
        coupons();
        CouponActivity screen = start(CouponActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_coupon_list);
        // Both parts must hold, so a row whose money text is still empty keeps the wait going.
        await(() -> list.getAdapter().getItemCount() >= 1 && !rowText(list, 0, R.id.tv_money).isEmpty());
        assertEquals("10.00", rowText(list, 0, R.id.tv_money));
    }

    /**
     * Puts a SUCCESS order for P0002 straight into the store, keyed "O" plus the store's next id,
     * for the current user.
     */
    private Store.Order successfulOrder(String amount) {
        Store.Order o = new Store.Order();
        o.key = "O" + server.store.nextId();
        o.userId = user.id;
        o.prodCode = "P0002";
        o.amount = new BigDecimal(amount);
        o.state = "SUCCESS";
        server.store.orders.put(o.key, o);
        return o;
    }

    @Test
    public void investmentActivatesARedPacketOnce() throws Exception {
        coupons();
        // An order of 2000 is above the bonus's 1000 threshold; smallOrderEarnsNoRedPacket uses
        // 500 for the case below it.
        Store.Order o = successfulOrder("2000");
        TradeRecordActivity records = start(TradeRecordActivity.class,
                TradeRecordActivity.getIntent(RuntimeEnvironment.getApplication(), TradeRecordActivity.class, o.key));
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("恭喜您激活10.00元红包", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_activate_red_packet_info_top)).getText().toString());
        // The status is read from the store object seeded in coupons(), not from the screen.
        assertEquals("ENABLED", bonus.status);

        // Clearing the latest dialog lets the second visit show whether a new dialog appears; with
        // bonus already ENABLED, reopening the same order must show none.
        ShadowDialog.reset();
        start(TradeRecordActivity.class, TradeRecordActivity.getIntent(RuntimeEnvironment.getApplication(), TradeRecordActivity.class, o.key));
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void smallOrderEarnsNoRedPacket() throws Exception {
        coupons();
        Store.Order o = successfulOrder("500");
        start(TradeRecordActivity.class, TradeRecordActivity.getIntent(RuntimeEnvironment.getApplication(), TradeRecordActivity.class, o.key));
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        // The bonus stays UNENABLED, so a 500 order neither shows the dialog nor changes the
        // store.
        assertEquals("UNENABLED", bonus.status);
    }

    @Test
    public void usedCouponIsNoLongerOfferedAtTheCashier() throws Exception {
        coupons();
        // Built with setup() and then recreate(), so the list is read after the activity is
        // rebuilt. Of the four seeded coupons only the unused 8 cash coupon is expected, count 1.
        ChooseCouponActivity choose = org.robolectric.Robolectric.buildActivity(ChooseCouponActivity.class, ChooseCouponActivity.getIntent(
                RuntimeEnvironment.getApplication(), ChooseCouponActivity.class, "P0002", "2000.00", new InitCashierModel())).setup().recreate().get();
        RecyclerView list = choose.findViewById(R.id.rv_choose_coupon_list);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("8.00元抵扣红包", rowText(list, 0, R.id.tv_item_red_packet_money));

        // The cashier offered coupons that are gone by the time the list is asked for.
        server.store.coupons.clear();
        InitCashierModel cashier = new InitCashierModel();
        // One default item with no fields set stands for a coupon the cashier listed.
        cashier.couponBeanList = java.util.Collections.singletonList(new InitCashierModel.CouponBeanListItem());
        ChooseCouponActivity none = start(ChooseCouponActivity.class, ChooseCouponActivity.getIntent(
                RuntimeEnvironment.getApplication(), ChooseCouponActivity.class, "P0002", "2000.00", cashier));
        RecyclerView empty = none.findViewById(R.id.rv_choose_coupon_list);
        settle();
        assertEquals(0, empty.getAdapter().getItemCount());
        assertFalse(none.isFinishing());
    }
}
