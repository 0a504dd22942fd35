/*
 * Drives the product screens under Robolectric against the base class's server and checks both the
 * screens and the changes in its Store: balances, sold amounts, holdings, orders, trades and
 * coupon status. investor and order build the shared setup. investor gives a logged-in user what
 * the order path needs. order goes from the invest screen to a recreated cashier. pay then enters
 * the trade password and returns the next started activity. FyPayPaid is a static switch that some
 * tests set.
 */
package com.dz.everyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dz.everyone.activity.HomeActivity;
import com.dz.everyone.activity.accountCenter.InputPhoneActivity;
import com.dz.everyone.activity.accountCenter.RealNameActivity;
import com.dz.everyone.activity.common.CommonH5Activity;
import com.dz.everyone.activity.common.OrderResultActivity;
import com.dz.everyone.activity.mine.ChooseCouponActivity;
import com.dz.everyone.activity.mine.TradeRecordActivity;
import com.dz.everyone.activity.product.BidRecordActivity;
import com.dz.everyone.activity.product.ConfirmInvestActivity;
import com.dz.everyone.activity.product.IntroduceActivity;
import com.dz.everyone.activity.product.InvestActivity;
import com.dz.everyone.activity.product.ProductDetailActivity;
import com.dz.everyone.server.Store;
import com.fuiou.pay.FyPayPaid;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** Product and investing jobs: list, detail, introduction, bid records, order, cashier, pay, result. */
public class ProductTest extends AppTestBase {

    /**
     * FyPayPaid keeps its value across tests, so it is reset after every test; otherwise
     * paidCardOrderSettles would make later card orders succeed.
     */
    @After
    public void unpaid() {
        FyPayPaid.set(false);
    }

    /** A user who may invest: real name, card, trade password, and a balance. */
    private Store.User investor(String balance) {
        // The fields below are set on the object login returns; tests later read the balance back
        // from this same object after paying.
        Store.User u = login("13800138000");
        u.realName = "张三";
        u.certNo = "110101199001011234";
        u.cardNo = "6222020010001234567";
        u.bankCode = "ICBC";
        u.bankName = "工商银行";
        u.payPwd = "123456";
        u.balance = new BigDecimal(balance);
        return u;
    }

    private ConfirmInvestActivity order(String product, String amount) throws Exception {
        InvestActivity invest = start(InvestActivity.class, InvestActivity.getIntent(RuntimeEnvironment.getApplication(), InvestActivity.class, product));
        // A non-empty product name shows the product data has arrived before an amount is typed.
        await(() -> !text(invest, R.id.tv_invest_product_name).isEmpty());
        type(invest, R.id.et_invest_invest_money, amount);
        click(invest, R.id.view_invest_next);
        Intent next = awaitNext(invest);
        // Fails at once if validation sent the user elsewhere, such as RealNameActivity for a user
        // with no real name.
        assertEquals(ConfirmInvestActivity.class.getName(), next.getComponent().getClassName());
        // The phone is turned at the cashier: the screen is made again from its saved state.
        ConfirmInvestActivity cashier = Robolectric.buildActivity(ConfirmInvestActivity.class, next).setup().recreate().get();
        // Waiting until the confirm button is enabled lets callers type and pay straight away.
        await(() -> cashier.findViewById(R.id.view_confirm_invest_confirm).isEnabled());
        return cashier;
    }

    /**
     * Returns the intent started after confirming; wrongTradePasswordIsRefused does not use this
     * and waits for a toast instead.
     */
    private Intent pay(ConfirmInvestActivity cashier, String pwd) throws Exception {
        type(cashier, R.id.et_trade_pwd, pwd);
        click(cashier, R.id.view_confirm_invest_confirm);
        return awaitNext(cashier);
    }

    @Test
    public void productListPagesAndOpensDetail() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.layout_tab_bar_product);
        RecyclerView list = home.findViewById(R.id.rv_product_list);
        // The first page must give 11 rows. The scroll with the network off must neither add rows
        // nor block the later scroll, which brings the total to 13.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        network(false);
        scrollToEnd(list);
        settle();
        network(true);
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 13);
        settle();
        assertEquals(13, list.getAdapter().getItemCount());
        // Three rows must fit in 800 pixels; a 250-pixel row gives 750 < 800 and passes.
        assertTrue("several products fit on a screen", row(list, 0).getHeight() * 3 < 800);
        tap(row(list, 0).findViewById(R.id.tv_item_product_list_name));
        Intent detail;
        // A tap may start more than one activity, so started intents are skipped until the detail
        // screen's. A null from next ends the loop, and the extra lookup then fails.
        do {
            detail = next(home);
        } while (detail != null && !detail.getComponent().getClassName().equals(ProductDetailActivity.class.getName()));
        assertEquals("P0001", detail.getStringExtra(ProductDetailActivity.PRODUCT_CODE));
    }

    @Test
    public void emptyProductListShowsNoDataAndFillsAgainOnReturn() throws Exception {
        // Copied before clearing, so the same products can be put back below.
        java.util.Map<String, Store.Product> all = new java.util.LinkedHashMap<>(server.store.products);
        server.store.products.clear();
        // Built with a controller rather than start, so the activity can be paused and resumed
        // later.
        org.robolectric.android.controller.ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        click(home, R.id.layout_tab_bar_product);
        await(() -> home.findViewById(R.id.ll_no_data_view) != null && home.findViewById(R.id.ll_no_data_view).getVisibility() == View.VISIBLE);
        // The tab asks more than once: every empty answer still on its way lands before the
        // products come back.
        deliver();
        server.store.products.putAll(all);
        // Stands for leaving and returning to the screen. The refresh view must then be visible,
        // so the pull below can load the restored products.
        c.pause().resume();
        assertEquals("the list can be pulled again", View.VISIBLE, home.findViewById(R.id.view_product_refresh).getVisibility());
        pull(home.findViewById(R.id.view_product_refresh));
        RecyclerView list = home.findViewById(R.id.rv_product_list);
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_data_view).getVisibility());

        // Emptied again so that page 2 comes back empty. The wait keys on the server's access log
        // to know that page 2 was really requested.
        server.store.products.clear();
        scrollToEnd(list);
        await(() -> server.accessLog.stream().anyMatch(a -> a.contains("productListForType") && a.contains("pageNum=2")));
        settle();
        assertEquals("an empty later page keeps the rows", View.VISIBLE, home.findViewById(R.id.view_product_refresh).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_data_view).getVisibility());
        // A pull asks for the first page again, which is now empty, so the no-data view returns
        // and the refresh view hides.
        pull(home.findViewById(R.id.view_product_refresh));
        await(() -> home.findViewById(R.id.ll_no_data_view).getVisibility() == View.VISIBLE);
        assertEquals("a refresh with no products hides the old ones", View.GONE, home.findViewById(R.id.view_product_refresh).getVisibility());
    }

    @Test
    public void detailShowsFiguresAndLeadsOn() throws Exception {
        Store.Product p = server.store.products.get("P0002");
        // P0002's full room is 1000000 (see unpaidCardOrderFailsAndReleasesItsRoom), so 250000
        // sold leaves the 750000.00 shown.
        p.sold = new BigDecimal("250000");
        ProductDetailActivity detail = start(ProductDetailActivity.class,
                ProductDetailActivity.getIntent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class, "P0002", "25%", p.name, p.ntype));
        // The percent passed in the intent is awaited as the sign that the screen has filled in.
        await(() -> "25%".equals(text(detail, R.id.tv_percent)));
        assertEquals("剩余金额：750000.00元", text(detail, R.id.tv_product_detail_remain_money));
        assertEquals("0笔", text(detail, R.id.tv_count));
        RecyclerView attachments = detail.findViewById(R.id.rv_product_detail_list);
        assertEquals(2, attachments.getAdapter().getItemCount());
        tap(row(attachments, 0).findViewById(R.id.tv_item_product_detail_title));
        assertOpens(CommonH5Activity.class, next(detail));
        assertNotEquals(Color.WHITE, ground(detail.findViewById(R.id.tv_item_product_list_rate)));
        assertEquals("项目介绍", text(detail, R.id.tv_product_detail_ad));

        click(detail, R.id.tv_product_detail_ad);
        assertOpens(IntroduceActivity.class, next(detail));
        click(detail, R.id.ll_bid_record);
        assertOpens(BidRecordActivity.class, next(detail));
        // Nobody is logged in yet, so the first press must go to phone input; after login the same
        // button must open the invest screen.
        click(detail, R.id.btn_product_detail_invest);
        assertOpens(InputPhoneActivity.class, next(detail));
        login("13800138000");
        click(detail, R.id.btn_product_detail_invest);
        assertOpens(InvestActivity.class, next(detail));
    }

    @Test
    public void detailLeadsOnBeforeItsDataArrives() throws Exception {
        // With the server stopped no detail data can arrive, so these links must work from the
        // intent's product code alone.
        server.stop();
        ProductDetailActivity detail = start(ProductDetailActivity.class,
                ProductDetailActivity.getIntent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class, "P0002", "25%", "x", "1"));
        click(detail, R.id.tv_product_detail_ad);
        assertEquals("P0002", next(detail).getStringExtra("code"));
        click(detail, R.id.ll_bid_record);
        assertOpens(BidRecordActivity.class, next(detail));
    }

    @Test
    public void introductionHasTwoPages() throws Exception {
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, IntroduceActivity.getIntent(
                RuntimeEnvironment.getApplication(), IntroduceActivity.class, "P0002")).setup().recreate().get();
        WebView web = intro.findViewById(R.id.webview);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "h5/intro_P0002.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("each tab reads once", 1, shown(intro.getWindow().getDecorView(), "风险提示"));
        click(intro, R.id.ll_risk);
        // The risk tab loads the product's risk page into the same WebView.
        assertEquals(server.baseUrl() + "h5/risk_P0002.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bidRecordsPageToTheEnd() throws Exception {
        // Twelve holders of P0003, each with its own user. The cell ends in i % 10, so B1 and B11
        // share a number.
        for (int i = 0; i < 12; i++) {
            Store.User u = new Store.User();
            u.id = "B" + i;
            u.cell = "1370013700" + (i % 10);
            server.store.users.put(u.id, u);
            Store.Holding h = new Store.Holding();
            h.userId = u.id;
            h.prodCode = "P0003";
            h.amount = new BigDecimal("1000");
            h.start = new java.util.Date();
            server.store.holdings.add(h);
        }
        BidRecordActivity bids = start(BidRecordActivity.class, BidRecordActivity.getIntent(RuntimeEnvironment.getApplication(), BidRecordActivity.class, "P0003"));
        RecyclerView list = bids.findViewById(R.id.rv_bid_record_list);
        // The same offline-then-online scroll as the product list, ending at 13 rows.
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("1000.00元", ((TextView) row(list, 0).findViewById(R.id.tv_item_bid_record_money)).getText().toString());
        network(false);
        scrollToEnd(list);
        settle();
        network(true);
        scrollToEnd(list);
        await(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void orderSendsUserWithoutRealNameToVerifyAndRefusesBadAmounts() throws Exception {
        login("13800138000");
        InvestActivity invest = start(InvestActivity.class, InvestActivity.getIntent(RuntimeEnvironment.getApplication(), InvestActivity.class, "P0002"));
        await(() -> !text(invest, R.id.tv_invest_product_name).isEmpty());
        type(invest, R.id.et_invest_invest_money, "500");
        click(invest, R.id.view_invest_next);
        // 500 is under the 1000 minimum and 2000000 over the 1000000 maximum that the toasts name.
        await(() -> "投资金额不能低于1000元".equals(toast()));
        type(invest, R.id.et_invest_invest_money, "2000000");
        click(invest, R.id.view_invest_next);
        await(() -> "投资金额不能高于1000000元".equals(toast()));
        type(invest, R.id.et_invest_invest_money, "10000");
        // The expected income for 10000 is shown as soon as the amount is typed.
        assertEquals("209.59", text(invest, R.id.tv_income_money));
        // The first attempt is made offline. With the network back, the same click must lead to
        // RealNameActivity, because this user has no real name.
        tapOffline(invest.findViewById(R.id.view_invest_next), "invest");
        network(true);
        click(invest, R.id.view_invest_next);
        assertOpens(RealNameActivity.class, awaitNext(invest));
        // Neither the refused amounts nor the real-name detour may create an order.
        assertTrue(server.store.orders.isEmpty());
    }

    @Test
    public void payFromBalanceSettlesTheOrder() throws Exception {
        Store.User u = investor("5000");
        ConfirmInvestActivity cashier = order("P0002", "2000");
        assertEquals("2000.00元", text(cashier, R.id.tv_confirm_invest_money));
        Intent result = pay(cashier, "123456");
        assertOpens(OrderResultActivity.class, result);
        assertEquals("投资成功", result.getStringExtra("result_title"));
        // Traces the payment: 5000 − 2000 leaves 3000. Sold goes from 0 to 2000, with one holding
        // and one successful trade.
        assertEquals(0, new BigDecimal("3000").compareTo(u.balance));
        assertEquals(0, new BigDecimal("2000").compareTo(server.store.products.get("P0002").sold));
        assertEquals(1, server.store.holdings.size());
        assertEquals("成功", server.store.trades.get(0).state);

        // Rebuilt from the returned intent and recreated, so the next button must still work after
        // a state restore.
        OrderResultActivity screen = Robolectric.buildActivity(OrderResultActivity.class, result).setup().recreate().get();
        click(screen, R.id.btn_order_result_next);
        assertOpens(TradeRecordActivity.class, next(screen));
    }

    @Test
    public void wrongTradePasswordIsRefused() throws Exception {
        Store.User u = investor("5000");
        ConfirmInvestActivity cashier = order("P0002", "2000");
        // Differs from investor's 123456. Nothing is charged, so the balance stays 5000.
        type(cashier, R.id.et_trade_pwd, "000000");
        click(cashier, R.id.view_confirm_invest_confirm);
        await(() -> "交易密码错误".equals(toast()));
        assertEquals(0, new BigDecimal("5000").compareTo(u.balance));
    }

    @Test
    public void unpaidCardOrderFailsAndReleasesItsRoom() throws Exception {
        // With a zero balance the 2000 goes to card payment. FyPayPaid is false, so the order ends
        // FAILED and its room is released, bringing remaining back to 1000000.
        Store.User u = investor("0");
        ConfirmInvestActivity cashier = order("P0002", "2000");
        Intent result = pay(cashier, "123456");
        assertEquals("交易失败", result.getStringExtra("result_title"));
        assertEquals("FAILED", server.store.orders.values().iterator().next().state);
        assertEquals(0, server.store.products.get("P0002").remaining().compareTo(new BigDecimal("1000000")));
        assertTrue(server.store.holdings.isEmpty());
    }

    @Test
    public void paidCardOrderSettles() throws Exception {
        FyPayPaid.set(true);
        Store.User u = investor("0");
        ConfirmInvestActivity cashier = order("P0002", "2000");
        Intent result = pay(cashier, "123456");
        assertEquals("投资成功", result.getStringExtra("result_title"));
        assertEquals(1, server.store.holdings.size());
        // The card pays the whole 2000, so the zero balance is untouched.
        assertEquals(0, u.balance.signum());
    }

    @Test
    public void chosenCouponRepricesTheCashierAndIsSpent() throws Exception {
        Store.User u = investor("5000");
        Store.Coupon small = server.store.coupon(u.id, "cash", "抵扣红包", "5", "100", "注册奖励");
        Store.Coupon big = server.store.coupon(u.id, "cash", "抵扣红包", "20", "1000", "注册奖励");
        ConfirmInvestActivity cashier = order("P0002", "2000");
        // With both coupons available, the cashier starts on big's 20.
        assertEquals("抵扣20.0元", text(cashier, R.id.tv_confirm_invest_coupon_state));

        click(cashier, R.id.rl_confirm_invest_coupon);
        ChooseCouponActivity choose = start(ChooseCouponActivity.class, next(cashier));
        RecyclerView list = choose.findViewById(R.id.rv_choose_coupon_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 is small; choosing it must reprice the cashier to 5.
        tap(row(list, 1).findViewById(R.id.tv_item_red_packet_money));
        await(() -> "抵扣5.0元".equals(text(cashier, R.id.tv_confirm_invest_coupon_state)));

        pay(cashier, "123456");
        assertEquals("USED", small.status);
        assertEquals("ENABLED", big.status);
        // 5000 − 2000 + 5 = 3005. The chosen coupon's 5 is added back, and only small is marked
        // USED.
        assertEquals(0, new BigDecimal("3005").compareTo(u.balance));
    }
}
