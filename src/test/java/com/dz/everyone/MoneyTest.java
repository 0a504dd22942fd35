/*
 * Drives the recharge and withdraw screens against a test server and checks the user record and
 * the store afterwards. complete gives one logged-in user every profile field the money screens
 * need, plus a chosen balance; gate opens the balance screen and returns the intent a button
 * starts; rechargeScreen and withdrawScreen open a screen, wait for its data and fill its fields.
 * FyPayPaid decides whether a recharge comes back paid, and unpaid resets it after each test.
 * Results are read from the next screen's intent, from toasts, from the balance and from the
 * store's recharge and withdraw records.
 */
package com.dz.everyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dz.everyone.activity.accountCenter.AddBankActivity;
import com.dz.everyone.activity.accountCenter.RealNameActivity;
import com.dz.everyone.activity.accountCenter.SetTradePwdActivity;
import com.dz.everyone.activity.common.OrderResultActivity;
import com.dz.everyone.activity.mine.NewAccountBalanceActivity;
import com.dz.everyone.activity.mine.RechargeActivity;
import com.dz.everyone.activity.mine.RechargeRecordActivity;
import com.dz.everyone.activity.mine.WithDrawActivity;
import com.dz.everyone.activity.mine.WithdrawRecordActivity;
import com.dz.everyone.server.Store;
import com.fuiou.pay.FyPayPaid;

import org.junit.After;
import org.junit.Test;

import java.math.BigDecimal;

/** Recharge and withdraw, with their records, moving the user's real balance on the server. */
public class MoneyTest extends AppTestBase {

    /**
     * Balance assertions read this object after the screens act, and the server's changes show in
     * it.
     */
    private Store.User user;

    @After
    public void unpaid() {
        // Back to false after each test, so a paid recharge cannot carry over into a test that
        // expects an unpaid one.
        FyPayPaid.set(false);
    }

    /**
     * Fills the real name, ID number, card, bank and trade password that the gate checks, and sets
     * the balance from a string so that it is exact.
     */
    private void complete(String balance) {
        user = login("13800138000");
        user.realName = "张三";
        user.certNo = "110101199001011234";
        user.cardNo = "6222020010001234567";
        user.bankCode = "ICBC";
        user.bankName = "工商银行";
        user.payPwd = "123456";
        user.balance = new BigDecimal(balance);
    }

    private Intent gate(int button) throws Exception {
        NewAccountBalanceActivity balance = start(NewAccountBalanceActivity.class);
        // Lets the balance screen load before the click, so the gate decides with the user's data
        // in place.
        settle();
        click(balance, button);
        return awaitNext(balance);
    }

    @Test
    public void gateSendsIncompleteUsersToTheMissingStep() throws Exception {
        user = login("13800138000");
        // With no real name, both buttons are sent to real-name entry first.
        assertOpens(RealNameActivity.class, gate(R.id.tv_account_balance_recharge));
        user.realName = "张三";
        // Each field that is filled moves the gate one step further: real name, then bank card,
        // then trade password. The recharge and withdraw buttons are used alternately, so both
        // follow the same order.
        assertOpens(AddBankActivity.class, gate(R.id.tv_account_balance_with_draw));
        user.cardNo = "6222020010001234567";
        assertOpens(SetTradePwdActivity.class, gate(R.id.tv_account_balance_recharge));
        user.payPwd = "123456";
        assertOpens(RechargeActivity.class, gate(R.id.tv_account_balance_recharge));
        assertOpens(WithDrawActivity.class, gate(R.id.tv_account_balance_with_draw));
    }

    /** The recharge screen once the card has shown, with the amount and password typed. */
    private RechargeActivity rechargeScreen(String amount, String pwd) throws Exception {
        RechargeActivity screen = start(RechargeActivity.class);
        // Typing waits for the bank name, so the fields are filled only after the card data has
        // arrived.
        await(() -> text(screen, R.id.tv_recharge_bank).contains("工商银行"));
        type(screen, R.id.view_recharge_money, amount);
        type(screen, R.id.pwd, pwd);
        return screen;
    }

    private Intent recharge(String amount, String pwd) throws Exception {
        RechargeActivity screen = rechargeScreen(amount, pwd);
        click(screen, R.id.view_recharge_submit);
        return awaitNext(screen);
    }

    @Test
    public void unpaidRechargeIsRecordedAsFailed() throws Exception {
        complete("0");
        // With FyPayPaid false, the result screen reports failure, the balance stays at zero, and
        // the stored recharge is marked as failed.
        Intent result = recharge("500", "123456");
        assertOpens(OrderResultActivity.class, result);
        assertEquals("充值失败", result.getStringExtra("result_title"));
        assertEquals(0, user.balance.signum());
        assertEquals("失败", server.store.recharges.values().iterator().next().state);
    }

    @Test
    public void paidRechargeCreditsTheBalanceAndShowsInRecords() throws Exception {
        FyPayPaid.set(true);
        complete("0");
        Intent result = recharge("500", "123456");
        assertEquals("充值成功", result.getStringExtra("result_title"));
        // BigDecimal equals also compares scale, so compareTo is used and 500.00 matches 500.
        assertEquals(0, new BigDecimal("500").compareTo(user.balance));

        RechargeRecordActivity records = start(RechargeRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_recharge_record_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("500.00", ((TextView) row(list, 0).findViewById(R.id.tv_item_with_draw_money)).getText().toString());
    }

    @Test
    public void rechargeWithWrongTradePasswordIsRefused() throws Exception {
        complete("0");
        RechargeActivity screen = rechargeScreen("500", "000000");
        // The submit waits for the limit text; 500 is above the 100 minimum it shows, so the
        // refusal here comes from the password.
        await(() -> text(screen, R.id.tv_recharge_bank_limit).startsWith("单笔最低100元"));
        click(screen, R.id.view_recharge_submit);
        await(() -> "交易密码错误".equals(toast()));
        assertEquals(0, user.balance.signum());
    }

    @Test
    public void rechargeAndWithdrawTappedOfflineCanBeTappedAgain() throws Exception {
        // A 300 balance with 200 typed keeps the withdraw within the available funds, so only the
        // lost connection stops each tap.
        complete("300");
        RechargeActivity recharge = rechargeScreen("500", "123456");
        WithDrawActivity withdraw = withdrawScreen();
        type(withdraw, R.id.view_with_draw_money, "200");
        type(withdraw, R.id.view_with_draw_pwd, "123456");
        tapOffline(recharge.findViewById(R.id.view_recharge_submit), "recharge");
        tapOffline(withdraw.findViewById(R.id.view_with_draw_submit), "withdraw");
    }

    private WithDrawActivity withdrawScreen() throws Exception {
        WithDrawActivity screen = start(WithDrawActivity.class);
        await(() -> !text(screen, R.id.tv_with_draw_available_money).isEmpty());
        return screen;
    }

    @Test
    public void withdrawTakesFromTheBalanceAndShowsInRecords() throws Exception {
        complete("300");
        WithDrawActivity screen = withdrawScreen();
        // The withdraw-all tap comes first, but the 100 left afterwards shows that the 200 typed
        // later is the amount submitted.
        click(screen, R.id.tv_with_draw_all);
        type(screen, R.id.view_with_draw_pwd, "123456");
        type(screen, R.id.view_with_draw_money, "200");
        click(screen, R.id.view_with_draw_submit);
        Intent result = awaitNext(screen);
        assertOpens(OrderResultActivity.class, result);
        assertEquals("提现申请成功", result.getStringExtra("result_title"));
        // Every address the server logged is checked, so the trade password must never be sent as
        // part of a request address.
        for (String address : server.accessLog) {
            assertFalse("the password stays out of addresses", address.contains("paypwd"));
        }
        assertEquals(0, new BigDecimal("100").compareTo(user.balance));

        WithdrawRecordActivity records = start(WithdrawRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_with_draw_record_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("200.00", ((TextView) row(list, 0).findViewById(R.id.tv_item_with_draw_money)).getText().toString());
    }

    @Test
    public void withdrawRefusesWrongPasswordAndAmountsUnderTheMinimum() throws Exception {
        complete("300");
        WithDrawActivity screen = withdrawScreen();
        type(screen, R.id.view_with_draw_money, "50");
        type(screen, R.id.view_with_draw_pwd, "123456");
        click(screen, R.id.view_with_draw_submit);
        // No waiting comes before this check, so the below-minimum toast must already be showing
        // when the click returns.
        assertEquals(screen.getString(R.string.toast_with_draw_high_rather_min), toast());
        type(screen, R.id.view_with_draw_money, "200");
        type(screen, R.id.view_with_draw_pwd, "000000");
        click(screen, R.id.view_with_draw_submit);
        await(() -> "交易密码错误".equals(toast()));
        // Neither refused attempt changed the balance or stored a withdraw.
        assertEquals(0, new BigDecimal("300").compareTo(user.balance));
        assertTrue(server.store.withdraws.isEmpty());
    }
}
