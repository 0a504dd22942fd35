/*
 * Exercises the Mine tab screens against a test server whose store is seeded directly, then waits
 * for the server-computed figures to appear. Most tests begin with investedAndMovedMoney, which
 * logs one user in, moves 1000 in and 200 out, and adds a 36500 holding at 10% for 30 days started
 * two days ago, so balances, accrued profit and totals can be asserted as exact numbers. Lists are
 * checked by item counts, paging by scrolling to the end, and pull-to-refresh both offline and
 * online.
 */
package com.dz.everyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dz.everyone.activity.HomeActivity;
import com.dz.everyone.activity.mine.AccumulatedIncomeActivity;
import com.dz.everyone.activity.mine.HoldAssetActivity;
import com.dz.everyone.activity.mine.NewAccountBalanceActivity;
import com.dz.everyone.activity.mine.ReturnMoneyPlanActivity;
import com.dz.everyone.activity.mine.ReturnedMoneyActivity;
import com.dz.everyone.activity.mine.TradeRecordActivity;
import com.dz.everyone.activity.mine.ViewContractActivity;
import com.dz.everyone.server.Store;
import com.dz.everyone.view.PreferenceView;
import com.joanzapata.pdfview.PDFView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Date;

/** Mine tab jobs, computed by the server from the user's money, holdings and records. */
public class MineTest extends AppTestBase {

    /**
     * One day in milliseconds, held as a long so that multiplying a day count cannot overflow an
     * int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private Store.User user;

    /** An investment of amount at rate % for days, started daysAgo. */
    private Store.Holding holding(String amount, String rate, int days, int daysAgo) {
        Store.Holding h = new Store.Holding();
        h.investNo = "I" + server.store.nextId();
        h.userId = user.id;
        h.prodCode = "P0002";
        h.amount = new BigDecimal(amount);
        h.rate = new BigDecimal(rate);
        h.periodDays = days;
        // The start is placed one second further back than daysAgo whole days, and the end follows
        // it by exactly days days.
        h.start = new Date(System.currentTimeMillis() - daysAgo * DAY - 1000);
        // For example, days 10 and daysAgo 20 give an end ten days in the past, a holding that has
        // already matured.
        h.end = new Date(h.start.getTime() + days * DAY);
        server.store.holdings.add(h);
        return h;
    }

    private void investedAndMovedMoney() {
        user = login("13800138000");
        // The net of 1000 − 200 = 800 is the balance the screens are awaited on.
        server.store.move(user, new BigDecimal("1000"), "充值", "银行卡充值");
        server.store.move(user, new BigDecimal("-200"), "提现", "提现到工商银行");
        // 36500 at 10% earns 36500 × 0.10 / 365 = 10.00 a day, so two days accrue 20.00 and the
        // full 30-day term yields 300.00.
        holding("36500", "10", 30, 2);
        server.store.trade(user, "投资稳盈宝1期", "投资", new BigDecimal("36500"), "成功");
    }

    @Test
    public void summaryShowsFiguresAndOpensItsScreens() throws Exception {
        investedAndMovedMoney();
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.layout_tab_bar_mine);
        // Only the balance is awaited; the later figures are read without waiting once it has
        // appeared.
        await(() -> "800.00".equals(text(home, R.id.tv_mine_account_balance)));
        assertEquals("36500.00", text(home, R.id.tv_mine_hold_money));
        // 10.00 equals one day's interest on the holding.
        assertEquals("10.00", text(home, R.id.tv_mine_earn));
        // 800 balance + 36500 held + 20 accrued = 37320.
        assertEquals("37320.00", text(home, R.id.tv_mine_total_money));
        assertEquals("20.00", ((PreferenceView) home.findViewById(R.id.view_mine_add_up_money)).getRightTextView().getText().toString());
        // Visible here while the messages are unread; the messages test in MoreTest sees it gone
        // once every message has been read.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_img).getVisibility());
        pullOffline(home.findViewById(R.id.view_mine_refresh), "a pull offline ends");
        // One next(home) call is made before any click, so that each next(home) below follows its
        // own click.
        next(home);
        click(home, R.id.ll_mine_account_balance);
        assertOpens(NewAccountBalanceActivity.class, next(home));
        click(home, R.id.ll_mine_hold_money);
        assertOpens(HoldAssetActivity.class, next(home));
        click(home, R.id.view_mine_add_up_money);
        assertOpens(AccumulatedIncomeActivity.class, next(home));
        click(home, R.id.ll_mine_trade_record);
        assertOpens(TradeRecordActivity.class, next(home));
    }

    @Test
    public void balanceHistoryFiltersInAndOut() throws Exception {
        investedAndMovedMoney();
        NewAccountBalanceActivity balance = start(NewAccountBalanceActivity.class);
        await(() -> "800.00".equals(text(balance, R.id.tv_account_balance_total_money)));
        RecyclerView all = balance.findViewById(R.id.rv_account_balance_list);
        await(() -> all.getAdapter().getItemCount() == 3);

        TabLayout tabs = balance.findViewById(R.id.tab_accountFragment_title);
        tabs.getTabAt(1).select();
        settle();
        // Looked up on the activity, this id finds the income tab's list; the outgoing tab reuses
        // the same id, so its list is reached below through the third fragment's own view instead.
        RecyclerView income = balance.findViewById(R.id.rv_product_list);
        await(() -> income.getAdapter() != null && income.getAdapter().getItemCount() == 2);
        assertEquals("+1000.00", ((TextView) row(income, 0).findViewById(R.id.tv_item_account_balance_change_money)).getText().toString());

        tabs.getTabAt(2).select();
        settle();
        // The whole lookup sits inside await, because the fragment's view and adapter may not
        // exist yet right after the tab is selected.
        await(() -> {
            RecyclerView out = balance.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.rv_product_list);
            return out.getAdapter() != null && out.getAdapter().getItemCount() == 2
                    && "-200.00".equals(((TextView) row(out, 0).findViewById(R.id.tv_item_account_balance_change_money)).getText().toString());
        });
    }

    @Test
    public void incomeListsProfitPerDayAddingUpToTheAccruedProfit() throws Exception {
        investedAndMovedMoney();
        holding("1234", "10", 30, 5);
        AccumulatedIncomeActivity income = start(AccumulatedIncomeActivity.class);
        // 20.00 from the first holding, 1.69 accrued by the second in five days (0.338 a day)
        await(() -> "21.69".equals(text(income, R.id.tv_accumulated_income_total_money)));
        RecyclerView list = income.findViewById(R.id.rv_accumulated_income_list);
        // The first row adds one day's profit from both holdings: 10.00 + 0.338 ≈ 10.34.
        assertEquals("10.34", ((TextView) row(list, 0).findViewById(R.id.tv_item_accumulated_income_money)).getText().toString());
    }

    @Test
    public void heldAssetsShowTotalsTipAndReturnedMoney() throws Exception {
        investedAndMovedMoney();
        // 1000 at 10% for 10 days, started 20 days ago, matured ten days back, and it counts in
        // neither held total below.
        holding("1000", "10", 10, 20);
        HoldAssetActivity assets = start(HoldAssetActivity.class);
        // The 36500 principal still waiting, plus the 300.00 interest the first holding earns over
        // its 30 days.
        await(() -> "36800.00".equals(text(assets, R.id.tv_hold_asset_total_money)));
        assertEquals("36500.00", text(assets, R.id.tv_hold_asset_wait_money));
        assertEquals("300.00", text(assets, R.id.tv_hold_asset_not_clear_money));
        click(assets, R.id.iv_hold_asset_question);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(assets, R.id.rl_hold_asset_returned_money);
        assertOpens(ReturnedMoneyActivity.class, next(assets));

        ReturnedMoneyActivity returned = start(ReturnedMoneyActivity.class);
        RecyclerView list = returned.findViewById(R.id.rv_returned_money_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("已回款", ((TextView) row(list, 0).findViewById(R.id.tv_item_asset_state)).getText().toString());
        // 800 + 1000 principal + 1000 × 0.10 × 10 / 365 ≈ 2.7397 interest credited as 2.73 gives
        // 1802.73; compareTo is used so that scale does not matter.
        assertEquals(0, new BigDecimal("1802.73").compareTo(user.balance));
    }

    @Test
    public void heldAssetsRefreshToWhatIsHeldNow() throws Exception {
        investedAndMovedMoney();
        HoldAssetActivity assets = start(HoldAssetActivity.class);
        RecyclerView list = assets.findViewById(R.id.rv_hold_asset_list);
        PtrFrameLayout refresh = assets.findViewById(R.id.view_hold_asset_refresh);
        await(() -> list.getAdapter().getItemCount() == 2);
        // After the offline pull, the holdings are removed from the store, and an online pull must
        // empty the list, so the screen reloads rather than keeping its old rows.
        pullOffline(refresh, "held assets offline");
        server.store.holdings.clear();
        pull(refresh);
        await(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void noReturnedMoneyShowsTheNoDataView() throws Exception {
        login("13800138000");
        ReturnedMoneyActivity returned = start(ReturnedMoneyActivity.class);
        await(() -> returned.findViewById(R.id.ll_no_data_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void repaymentPlanAndContractOfAHolding() throws Exception {
        investedAndMovedMoney();
        Store.Holding h = server.store.holdings.get(0);
        ReturnMoneyPlanActivity plan = start(ReturnMoneyPlanActivity.class,
                ReturnMoneyPlanActivity.getIntent(RuntimeEnvironment.getApplication(), ReturnMoneyPlanActivity.class, h.prodCode, h.investNo));
        // 300.00 is the holding's whole-term interest, 36500 × 10% × 30 / 365.
        await(() -> "预计总收益：300.00元".equals(text(plan, R.id.tv_money)));
        RecyclerView list = plan.findViewById(R.id.rv_money_plan_list);
        assertEquals(2, list.getAdapter().getItemCount());

        ViewContractActivity contract = start(ViewContractActivity.class,
                ViewContractActivity.getIntent(RuntimeEnvironment.getApplication(), ViewContractActivity.class, h.prodCode, h.investNo));
        PDFView pdf = contract.findViewById(R.id.view_view_contract_pdf);
        await(() -> pdf.getFile() != null);
        assertEquals(h.investNo + ".pdf", pdf.getFile().getName());
        // The fetched contract file must start with the PDF header bytes.
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.getFile().toPath())).startsWith("%PDF"));
    }

    /** The trade records screen of a user with count recharges. */
    private TradeRecordActivity tradeRecords(int count) {
        user = login("13800138000");
        for (int i = 0; i < count; i++) {
            server.store.trade(user, "充值", "充值", new BigDecimal("100"), "成功");
        }
        return start(TradeRecordActivity.class);
    }

    @Test
    public void tradeRecordsPageToTheEnd() throws Exception {
        // Eleven records: the first load shows 11 items, one scroll brings the count to 12, and
        // scrolling past the end adds nothing more.
        TradeRecordActivity records = tradeRecords(11);
        RecyclerView list = records.findViewById(R.id.rv_trade_record_list);
        await(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 12);
        scrollToEnd(list);
        settle();
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void tradeRecordsAskAgainForAPageThatFailedAndRestartAfterARefresh() throws Exception {
        // With 21 records, the second load is first requested offline, so only a retry after the
        // network returns can bring the count to 21.
        TradeRecordActivity records = tradeRecords(21);
        RecyclerView list = records.findViewById(R.id.rv_trade_record_list);
        PtrFrameLayout refresh = records.findViewById(R.id.view_trade_record_refresh);
        await(() -> list.getAdapter().getItemCount() == 11);
        network(false);
        scrollToEnd(list);
        settle();
        network(true);
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 21);

        pullOffline(refresh, "trade records offline");
        pull(refresh);
        // A refresh drops the list back to its first load of 11 and stops the refresh indicator,
        // and paging then starts again from there.
        await(() -> list.getAdapter().getItemCount() == 11);
        assertFalse(refresh.isRefreshing());
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 21);
    }
}
