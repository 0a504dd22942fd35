/*
 * Drives the account screens end to end under Robolectric against the local server that
 * AppTestBase starts for each test. Each test seeds a user with login() or realNamed(), starts an
 * activity, types and clicks through it, and then checks toasts, the intent the screen starts
 * next, and the fields of the server's Store.User. SMS codes are read from server.store.codes,
 * keyed by phone and purpose, so the tests type exactly the code the server issued. All waiting
 * goes through await and awaitNext, which run the main looper until network answers have been
 * delivered.
 */
package com.dz.everyone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ToggleButton;

import com.dz.everyone.activity.HomeActivity;
import com.dz.everyone.activity.accountCenter.AddBankActivity;
import com.dz.everyone.activity.accountCenter.FindLoginPwdHasRealNameBeforeActivity;
import com.dz.everyone.activity.accountCenter.FindLoginPwdNotRealNameBeforeActivity;
import com.dz.everyone.activity.accountCenter.InputAuthCodeActivity;
import com.dz.everyone.activity.accountCenter.InputLoginPwdHasLoginActivity;
import com.dz.everyone.activity.accountCenter.InputLoginPwdNotLoginActivity;
import com.dz.everyone.activity.accountCenter.InputPhoneActivity;
import com.dz.everyone.activity.accountCenter.ModifyLoginPwdActivity;
import com.dz.everyone.activity.accountCenter.ModifyLoginPwdHasRealNameBeforeActivity;
import com.dz.everyone.activity.accountCenter.ModifyLoginPwdNotRealNameBeforeActivity;
import com.dz.everyone.activity.accountCenter.ModifyTradePwdActivity;
import com.dz.everyone.activity.accountCenter.ModifyTradePwdBeforeActivity;
import com.dz.everyone.activity.accountCenter.RealNameActivity;
import com.dz.everyone.activity.accountCenter.SetLoginPwdActivity;
import com.dz.everyone.activity.accountCenter.SetTradePwdActivity;
import com.dz.everyone.activity.common.CommonH5Activity;
import com.dz.everyone.activity.common.GestureEditActivity;
import com.dz.everyone.activity.more.AccountCenterActivity;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.server.Store;
import com.dz.everyone.view.InputWithCountDownView;
import com.dz.everyone.view.PreferenceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs, each from its screen against the replacement server. */
public class AccountTest extends AppTestBase {

    /**
     * Every test uses this one number, and the code keys, user lookups and masked-number checks
     * depend on it.
     */
    private static final String CELL = "13800138000";

    /**
     * Returns null until the server has stored a code for this number and purpose; for example,
     * CELL with "LOGIN" looks up "13800138000|LOGIN".
     */
    private String code(String purpose) {
        return server.store.codes.get(CELL + "|" + purpose);
    }

    /** Asks for an SMS code with the field's count-down button and types the code the server sent. */
    private void sendAndTypeCode(Activity screen, int telId, int codeId, String purpose) throws Exception {
        // Clicking the count-down button asks the server for a code, and the await drives the
        // looper until that code shows up in the store.
        click(((InputWithCountDownView) screen.findViewById(telId)).getCountDownView());
        await(() -> code(purpose) != null);
        type(screen, codeId, code(purpose));
    }

    /**
     * Gives the user a name and an ID number, which the identity-checking screens compare against;
     * a different name gives the mismatch toast in forgotPasswordOfRealNamedAccountChecksIdentity.
     */
    private Store.User realNamed() {
        Store.User u = login(CELL);
        u.realName = "张三";
        u.certNo = "110101199001011234";
        return u;
    }

    @Test
    public void phoneDecidesBetweenPasswordAndCodeLogin() throws Exception {
        InputPhoneActivity phone = start(InputPhoneActivity.class);
        // Clicks again on each pass until the screen starts something, because click waits out the
        // double-click interval before every tap.
        await(() -> {
            click(phone, R.id.tv_input_phone_protocol);
            return shadowOf(phone).peekNextStartedActivity() != null;
        });
        assertOpens(CommonH5Activity.class, next(phone));
        assertEquals("《注册协议》", text(phone, R.id.tv_input_phone_protocol));

        // No user exists for CELL yet, so Next leads to code entry.
        type(phone, R.id.view_input_phone_tel, CELL);
        click(phone, R.id.view_input_phone_next);
        assertOpens(InputAuthCodeActivity.class, awaitNext(phone));

        // Once login() has registered CELL, the same button leads to password login instead, and
        // the number is passed on as the "tel" extra.
        Store.User u = login(CELL);
        click(phone, R.id.view_input_phone_next);
        Intent next = awaitNext(phone);
        assertOpens(InputLoginPwdNotLoginActivity.class, next);
        assertEquals(CELL, next.getStringExtra("tel"));
    }

    @Test
    public void registerByCodeThenSetLoginPassword() throws Exception {
        // The activity is recreated once straight after setup, so every step below runs on an
        // instance rebuilt from the same intent.
        InputAuthCodeActivity auth = Robolectric.buildActivity(InputAuthCodeActivity.class,
                InputAuthCodeActivity.getIntent(RuntimeEnvironment.getApplication(), InputAuthCodeActivity.class, CELL)).setup().recreate().get();
        await(() -> code("LOGIN") != null);
        // Types whichever of the two codes differs from the one the server issued, so this entry
        // is always wrong.
        type(auth, R.id.view_input_auth_code_code, "000000".equals(code("LOGIN")) ? "111111" : "000000");
        click(auth, R.id.view_input_auth_code_confirm);
        await(() -> "验证码错误".equals(toast()));
        // A wrong code must not create the account.
        assertNull(server.store.userByCell(CELL));

        type(auth, R.id.view_input_auth_code_code, code("LOGIN"));
        click(auth, R.id.view_input_auth_code_confirm);
        Intent next = awaitNext(auth);
        assertOpens(SetLoginPwdActivity.class, next);
        Store.User u = server.store.userByCell(CELL);
        // Registration logs the new user in on the device.
        assertEquals(u.id, UserInfoHelper.getUserId(RuntimeEnvironment.getApplication()));
        assertEquals(4, server.store.coupons.size());

        SetLoginPwdActivity set = start(SetLoginPwdActivity.class, next);
        type(set, R.id.view_set_login_pwd_pwd_first, "abc12345");
        // The second entry differs from the first, so the screen has to refuse it before anything
        // is sent.
        type(set, R.id.view_set_login_pwd_second, "abc12399");
        click(set, R.id.view_set_login_pwd_confirm);
        assertEquals("两次密码不一致，请重新输入！", toast());
        type(set, R.id.view_set_login_pwd_second, "abc12345");
        click(set, R.id.view_set_login_pwd_confirm);
        assertOpens(HomeActivity.class, awaitNext(set));
        assertEquals("abc12345", u.loginPwd);
    }

    @Test
    public void passwordLoginRefusesWrongPassword() throws Exception {
        login(CELL);
        // Clears the saved user id while keeping the phone number that login() stored, so the
        // screen shows the number masked and asks only for the password.
        UserInfoHelper.saveUserId(RuntimeEnvironment.getApplication(), "");
        InputLoginPwdHasLoginActivity screen = start(InputLoginPwdHasLoginActivity.class);
        assertEquals("138****8000", text(screen, R.id.tv_input_login_pwd_has_login_tel));
        type(screen, R.id.view_input_login_pwd_has_login_pwd, "wrong123");
        click(screen, R.id.view_input_login_pwd_has_login_login);
        await(() -> "密码错误".equals(toast()));
        // abc123 is the password that login() gives every seeded user.
        type(screen, R.id.view_input_login_pwd_has_login_pwd, "abc123");
        click(screen, R.id.view_input_login_pwd_has_login_login);
        assertOpens(HomeActivity.class, awaitNext(screen));
        // Ids made by login() have the form "U" followed by the store's next id.
        assertTrue(UserInfoHelper.getUserId(RuntimeEnvironment.getApplication()).startsWith("U"));
    }

    @Test
    public void forgotPasswordOfAccountWithoutRealName() throws Exception {
        Store.User u = login(CELL);
        InputLoginPwdNotLoginActivity screen = start(InputLoginPwdNotLoginActivity.class,
                InputLoginPwdNotLoginActivity.getIntent(RuntimeEnvironment.getApplication(), InputLoginPwdNotLoginActivity.class, CELL));
        click(screen, R.id.tv_input_login_pwd_not_login_forget);
        Intent next = awaitNext(screen);
        assertOpens(FindLoginPwdNotRealNameBeforeActivity.class, next);

        FindLoginPwdNotRealNameBeforeActivity find = start(FindLoginPwdNotRealNameBeforeActivity.class, next);
        // The purpose strings passed here and below have to match the keys the server stores codes
        // under, or the await in sendAndTypeCode never ends.
        sendAndTypeCode(find, R.id.view_pwd_not_real_name_before_tel, R.id.view_pwd_not_real_name_before_code, "6");
        click(find, R.id.view_pwd_not_real_name_before_next);
        next = awaitNext(find);
        assertOpens(SetLoginPwdActivity.class, next);

        SetLoginPwdActivity set = start(SetLoginPwdActivity.class, next);
        type(set, R.id.view_set_login_pwd_pwd_first, "newpass1");
        type(set, R.id.view_set_login_pwd_second, "newpass1");
        click(set, R.id.view_set_login_pwd_confirm);
        // The password screen reached from forgot-password finishes itself instead of starting
        // another screen.
        await(set::isFinishing);
        assertEquals("newpass1", u.loginPwd);
    }

    @Test
    public void forgotPasswordOfRealNamedAccountChecksIdentity() throws Exception {
        realNamed();
        FindLoginPwdHasRealNameBeforeActivity find = start(FindLoginPwdHasRealNameBeforeActivity.class,
                FindLoginPwdHasRealNameBeforeActivity.getIntent(RuntimeEnvironment.getApplication(), FindLoginPwdHasRealNameBeforeActivity.class, CELL));
        // The ID number is right but the name is not, so asking for a code has to fail the
        // identity check.
        type(find, R.id.view_pwd_has_real_name_before_title_name, "李四");
        type(find, R.id.view_pwd_has_real_name_before_title_id, "110101199001011234");
        click(((InputWithCountDownView) find.findViewById(R.id.view_pwd_has_real_name_before_title_tel)).getCountDownView());
        await(() -> "身份信息不匹配".equals(toast()));
        // Only the name is corrected; the ID number typed earlier is kept.
        type(find, R.id.view_pwd_has_real_name_before_title_name, "张三");
        sendAndTypeCode(find, R.id.view_pwd_has_real_name_before_title_tel, R.id.view_pwd_has_real_name_before_title_auth_code, "4");
        click(find, R.id.view_pwd_has_real_name_before_title_next);
        assertOpens(SetLoginPwdActivity.class, awaitNext(find));
    }

    @Test
    public void changeLoginPasswordWhileLoggedIn() throws Exception {
        Store.User u = login(CELL);
        ModifyLoginPwdNotRealNameBeforeActivity before = start(ModifyLoginPwdNotRealNameBeforeActivity.class);
        sendAndTypeCode(before, R.id.view_pwd_not_real_name_before_tel, R.id.view_pwd_not_real_name_before_code, "5");
        click(before, R.id.view_pwd_not_real_name_before_next);
        ModifyLoginPwdActivity modify = start(ModifyLoginPwdActivity.class, awaitNext(before));
        type(modify, R.id.view_modify_login_pwd_pwd_first, "changed1");
        type(modify, R.id.view_modify_login_pwd_second, "changed1");
        click(modify, R.id.view_modify_login_pwd_confirm);
        await(modify::isFinishing);
        assertEquals("changed1", u.loginPwd);
    }

    @Test
    public void setAndChangeTradePassword() throws Exception {
        Store.User u = realNamed();
        // realNamed() is called first, so the trade password is set on a user who has a name and
        // an ID number.
        SetTradePwdActivity set = start(SetTradePwdActivity.class);
        type(set, R.id.view_set_trade_pwd_pwd_first, "123456");
        type(set, R.id.view_set_trade_pwd_second, "123456");
        click(set, R.id.view_set_trade_pwd_confirm);
        await(set::isFinishing);
        assertEquals("123456", u.payPwd);

        ModifyTradePwdBeforeActivity before = start(ModifyTradePwdBeforeActivity.class);
        // Changing the trade password repeats the identity check with the same name and ID number
        // that realNamed() stored.
        type(before, R.id.view_pwd_has_real_name_before_title_name, "张三");
        type(before, R.id.view_pwd_has_real_name_before_title_id, "110101199001011234");
        sendAndTypeCode(before, R.id.view_pwd_has_real_name_before_title_tel, R.id.view_pwd_has_real_name_before_title_auth_code, "2");
        click(before, R.id.view_pwd_has_real_name_before_title_next);
        ModifyTradePwdActivity modify = start(ModifyTradePwdActivity.class, awaitNext(before));
        type(modify, R.id.view_modify_trade_pwd_pwd_first, "654321");
        type(modify, R.id.view_modify_trade_pwd_second, "654321");
        click(modify, R.id.view_modify_trade_pwd_confirm);
        await(modify::isFinishing);
        assertEquals("654321", u.payPwd);
    }

    @Test
    public void realNameRefusesBadIdThenVerifies() throws Exception {
        Store.User u = login(CELL);
        RealNameActivity screen = start(RealNameActivity.class);
        type(screen, R.id.view_real_name_name, "张三");
        // An ID number that is too short is refused before the user record changes.
        type(screen, R.id.view_real_name_id_card, "12345");
        click(screen, R.id.view_real_name_next);
        await(() -> "请输入正确的姓名和身份证号".equals(toast()));
        type(screen, R.id.view_real_name_id_card, "110101199001011234");
        click(screen, R.id.view_real_name_next);
        await(screen::isFinishing);
        assertEquals("张三", u.realName);
    }

    @Test
    public void bindCardNamesBankAndRefusesUnsupportedOne() throws Exception {
        Store.User u = realNamed();
        // Type 11 goes on to the trade password, also after the screen is recreated.
        AddBankActivity screen = Robolectric.buildActivity(AddBankActivity.class,
                AddBankActivity.getIntent(RuntimeEnvironment.getApplication(), AddBankActivity.class, 11)).setup().recreate().get();
        // The bank name is filled in from the typed card number; the first card belongs to a bank
        // the submit refuses with a hint to use another card.
        type(screen, R.id.view_add_bank_bank_number, "6217000010001234567");
        await(() -> "建设银行".equals(text(screen, R.id.tv_add_bank_bank_name)));
        click(screen, R.id.view_add_bank_submit);
        await(() -> text(screen, R.id.tv_tishi).contains("请更换其他银行卡"));
        type(screen, R.id.view_add_bank_bank_number, "6222020010001234567");
        await(() -> "工商银行".equals(text(screen, R.id.tv_add_bank_bank_name)));
        // Submitting with a supported card but no code gives the wrong-code toast and leaves
        // cardNo unset.
        type(screen, R.id.view_add_bank_tel, CELL);
        click(screen, R.id.view_add_bank_submit);
        await(() -> "验证码错误".equals(toast()));
        assertNull(u.cardNo);
        sendAndTypeCode(screen, R.id.view_add_bank_tel, R.id.view_add_bank_auth_code, "BAND_CARD");
        click(screen, R.id.view_add_bank_submit);
        await(screen::isFinishing);
        assertEquals("6222020010001234567", u.cardNo);
        // Type 11 sends the user on to set a trade password after the card is bound; next() is
        // enough here because the start has already happened by the time the screen finishes.
        assertOpens(SetTradePwdActivity.class, next(screen));
    }

    /** With the network off, each account button says so and can be tapped again. */
    @Test
    @SuppressWarnings("unchecked")
    public void buttonsTappedOfflineCanBeTappedAgain() throws Exception {
        login(CELL);
        Intent withTel = new Intent().putExtra("tel", CELL);
        // One submit button on each of 14 account screens, as pairs of activity class and button
        // id.
        Object[][] screens = {
                {InputPhoneActivity.class, R.id.view_input_phone_next},
                {InputLoginPwdHasLoginActivity.class, R.id.view_input_login_pwd_has_login_login},
                {InputLoginPwdNotLoginActivity.class, R.id.view_input_login_pwd_not_login_login},
                {FindLoginPwdNotRealNameBeforeActivity.class, R.id.view_pwd_not_real_name_before_next},
                {FindLoginPwdHasRealNameBeforeActivity.class, R.id.view_pwd_has_real_name_before_title_next},
                {ModifyLoginPwdNotRealNameBeforeActivity.class, R.id.view_pwd_not_real_name_before_next},
                {ModifyLoginPwdHasRealNameBeforeActivity.class, R.id.view_pwd_has_real_name_before_title_next},
                {ModifyTradePwdBeforeActivity.class, R.id.view_pwd_has_real_name_before_title_next},
                {SetLoginPwdActivity.class, R.id.view_set_login_pwd_confirm},
                {ModifyLoginPwdActivity.class, R.id.view_modify_login_pwd_confirm},
                {SetTradePwdActivity.class, R.id.view_set_trade_pwd_confirm},
                {ModifyTradePwdActivity.class, R.id.view_modify_trade_pwd_confirm},
                {RealNameActivity.class, R.id.view_real_name_next},
                {AddBankActivity.class, R.id.view_add_bank_submit},
        };
        for (Object[] s : screens) {
            // Turns the network back on for each screen, because tapOffline leaves it off.
            network(true);
            // Every screen gets its own copy of the intent carrying the "tel" extra, with only the
            // target class changed.
            Activity screen = start((Class<? extends Activity>) s[0], new Intent(withTel).setClass(RuntimeEnvironment.getApplication(), (Class<?>) s[0]));
            // Lets the screen's start-up requests finish while online, so the later offline tap is
            // the only thing that fails.
            settle();
            // The button must be a CircleProgressButton, because tapOffline takes one; the class
            // name labels any failing assertion.
            tapOffline(screen.findViewById((Integer) s[1]), s[0].toString());
        }
    }

    @Test
    public void changePasswordSaysWhenItCannotFetchThePhoneNumber() throws Exception {
        login(CELL);
        // Stopping the server before the screens start makes the phone-number fetch they do on
        // entry fail.
        server.stop();
        start(ModifyLoginPwdNotRealNameBeforeActivity.class);
        await(() -> "服务器正在升级，请稍后再试".equals(toast()));
        // Clears the first toast, so the next await cannot pass on a message left over from the
        // previous screen.
        ShadowToast.reset();
        start(ModifyLoginPwdHasRealNameBeforeActivity.class);
        await(() -> "服务器正在升级，请稍后再试".equals(toast()));
    }

    @Test
    public void accountCenterShowsStateAndLogsOut() throws Exception {
        // A named user without a bound card, so the bank row has to open card binding.
        realNamed().cardNo = null;
        AccountCenterActivity center = start(AccountCenterActivity.class);
        // Waits until the account data has loaded and filled the phone row.
        await(() -> CELL.equals(((PreferenceView) center.findViewById(R.id.view_account_center_tel)).getRightTextView().getText().toString()));
        assertTrue(((PreferenceView) center.findViewById(R.id.view_account_center_auth)).getRightTextView().getText().toString().contains("张三"));
        click(center, R.id.view_account_center_bank);
        assertOpens(AddBankActivity.class, awaitNext(center));

        click(center, R.id.tv_account_center_logout);
        // Confirms in the logout dialog, which sends the user home and clears the saved user id.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_logout_confirm));
        assertOpens(HomeActivity.class, awaitNext(center));
        assertEquals("", UserInfoHelper.getUserId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void gestureLockTurnsOnAndOff() throws Exception {
        login(CELL);
        AccountCenterActivity center = start(AccountCenterActivity.class);
        ToggleButton toggle = center.findViewById(R.id.tg_gesture);
        click(toggle);
        Intent next = awaitNext(center);
        assertOpens(GestureEditActivity.class, next);
        GestureEditActivity edit = start(GestureEditActivity.class, next);
        // The same pattern is drawn twice, and the screen then finishes and saves both the gesture
        // flag and the pattern.
        GestureTest.draw(edit, "0124");
        GestureTest.draw(edit, "0124");
        assertTrue(edit.isFinishing());
        assertEquals("is_gesture", UserInfoHelper.getUserIsGesture(RuntimeEnvironment.getApplication()));
        assertEquals("0124", UserInfoHelper.getUserGesture(RuntimeEnvironment.getApplication()));

        // Clicking a ToggleButton flips its checked state, so a checked toggle becomes unchecked
        // and the gesture flag is cleared.
        toggle.setChecked(true);
        click(toggle);
        assertFalse(toggle.isChecked());
        assertEquals("", UserInfoHelper.getUserIsGesture(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void tradePasswordRowAsksForACardFirst() throws Exception {
        // realNamed() sets no card number, so the trade-password row has to send the user to bind
        // a card first.
        realNamed();
        AccountCenterActivity center = start(AccountCenterActivity.class);
        await(() -> CELL.equals(((PreferenceView) center.findViewById(R.id.view_account_center_tel)).getRightTextView().getText().toString()));
        click(center, R.id.view_account_center_trade_pwd);
        // Waits until the dialog exists and already contains its OK button before clicking that
        // button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertOpens(AddBankActivity.class, next(center));
    }
}
