/*
 * Shows the account's security status (phone, real-name check, bank card, login and trade
 * passwords, gesture lock) and sends each row to the screen that sets or changes it. Each onResume
 * re-reads the gesture flag from UserInfoHelper and re-requests account data. A successful
 * response sets row labels and enabled states and is cached in mModelAccountCenter for the
 * password taps. The real-name row, the bank row and an unset trade password first run a server
 * security check with a request type, and updateSecurityCheck picks the target screen from that
 * type and the returned pageCode.
 */
package com.dz.everyone.activity.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dz.everyone.R;
import com.dz.everyone.activity.accountCenter.AddBankActivity;
import com.dz.everyone.activity.accountCenter.ModifyLoginPwdHasRealNameBeforeActivity;
import com.dz.everyone.activity.accountCenter.ModifyLoginPwdNotRealNameBeforeActivity;
import com.dz.everyone.activity.accountCenter.ModifyTradePwdBeforeActivity;
import com.dz.everyone.activity.accountCenter.RealNameActivity;
import com.dz.everyone.activity.accountCenter.SetLoginPwdActivity;
import com.dz.everyone.activity.accountCenter.SetTradePwdActivity;
import com.dz.everyone.activity.common.GestureEditActivity;
import com.dz.everyone.api.more.AccountCenterAPI;
import com.dz.everyone.api.more.SecutiryCheckAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.more.AccountCenterModel;
import com.dz.everyone.model.more.SecurityCheckModel;
import com.dz.everyone.view.PreferenceView;
import com.dz.everyone.view.TitleBar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更多——账户中心
 */
public class AccountCenterActivity extends BaseSwipeActivity {
    /**
     * 工具栏
     */
    private Toolbar mToolbar;
    /**
     * 标题栏
     */
    private TitleBar mTitle;
    /**
     * 手机号码
     */
    private PreferenceView mViewTel;
    /**
     * 实名认证
     */
    private PreferenceView mViewAuth;
    /**
     * 绑定银行卡
     */
    private PreferenceView mViewBank;
    /**
     * 修改登录密码
     */
    private PreferenceView mViewLoginPwd;
    /**
     * 修改交易密码
     */
    private PreferenceView mViewTradePwd;
    /**
     * 退出
     */
    private TextView mTvLogout;
    /**
     * 手势密码开关
     */
    private ToggleButton mTogGesture;
    /**
     * Message view inside the bind-card dialog; it is reassigned each time showBandCardDialog
     * builds a new dialog.
     */
    private TextView mTvCell;
    /**
     * Cached account data from the latest response, null until one arrives. The password taps
     * treat null or a failed response as "not set".
     */
    private AccountCenterModel mModelAccountCenter;
    /**
     * Latest security-check response; updateSecurityCheck reads its pageCode, so it must be stored
     * before that call.
     */
    private SecurityCheckModel mModelSecurityCheck;


    /**
     * 处理外界传递过来的数据
     */
    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    /**
     * 设置布局
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_center);
    }

    /**
     * 初始化findViewById
     */
    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewTel = (PreferenceView) findViewById(R.id.view_account_center_tel);
        mViewAuth = (PreferenceView) findViewById(R.id.view_account_center_auth);
        mViewBank = (PreferenceView) findViewById(R.id.view_account_center_bank);
        mViewLoginPwd = (PreferenceView) findViewById(R.id.view_account_center_login_pwd);
        mViewTradePwd = (PreferenceView) findViewById(R.id.view_account_center_trade_pwd);
        mTvLogout = (TextView) findViewById(R.id.tv_account_center_logout);
        // Must run before setViewData and setClickEvent, which use these fields without null
        // checks.
        mTogGesture = (ToggleButton) findViewById(R.id.tg_gesture);
    }

    /**
     * 给view填充数据
     */
    @Override
    public void setViewData() {
        // The phone row has no action, so its arrow is hidden and setClickEvent gives it no
        // listener.
        mViewTel.setRightIconVisibility(View.GONE);

        mTitle.setCenterTitle("账户中心");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 设置点击事件
     */
    @Override
    public void setClickEvent() {
        // One shared listener tells views apart by reference. Rows disabled in updateAccountCenter
        // deliver no clicks, so after verification their taps start nothing.
        mViewAuth.setOnClickListener(noDoubleClickListener);
        mViewBank.setOnClickListener(noDoubleClickListener);
        mViewLoginPwd.setOnClickListener(noDoubleClickListener);
        mViewTradePwd.setOnClickListener(noDoubleClickListener);
        mTvLogout.setOnClickListener(noDoubleClickListener);
        mTogGesture.setOnClickListener(noDoubleClickListener);
    }
    @Override
    protected void onResume() {
        // Only the exact stored value "is_gesture" counts as on; any other value shows the toggle
        // off. Re-reading on each resume also resets the toggle if the gesture screen was left
        // without the flag being stored.
        if(UserInfoHelper.getUserIsGesture(this).equals("is_gesture")){
            mTogGesture.setChecked(true);
        }else {
            mTogGesture.setChecked(false);
        }
        // Requested on every resume, so returning from a set or modify screen refreshes the labels
        // and the cached model.
        requestAccountCenter();//请求账户中心
        super.onResume();
    }

    /**
     * 点击事件监听器
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mViewAuth) {//进入实名认证
                requestSecurityCheck("1");//实名认证

            } else if (view == mViewBank) {//进入绑定银行卡
                requestSecurityCheck("2");//绑定银行卡
            } else if (view == mViewLoginPwd) {//进入登录密码修改
                // Needs cached, successful data with loginPwdState true. With no data yet or a
                // failed response, the tap goes to the set-login-password screen instead.
                if (mModelAccountCenter != null && mModelAccountCenter.bizSucc && mModelAccountCenter.loginPwdState) {//已设登录密码，修改登录密码
                    //判断是否已实名
                    if (mModelAccountCenter.realNameState) {
                        //已实名
                        startActivity(ModifyLoginPwdHasRealNameBeforeActivity.getIntent(mContext, ModifyLoginPwdHasRealNameBeforeActivity.class));
                    } else {
                        //未实名
                        startActivity(ModifyLoginPwdNotRealNameBeforeActivity.getIntent(mContext, ModifyLoginPwdNotRealNameBeforeActivity.class));
                    }

                } else {//未设登录密码，设置登录密码
                    startActivity(SetLoginPwdActivity.getIntent(mContext, SetLoginPwdActivity.class, "1", ""));
                }
            } else if (view == mViewTradePwd) {//进入交易密码修改
                // Same rule as the login row. When the password is not set, the server must first
                // confirm the real-name check and card binding through request type 3.
                if (mModelAccountCenter != null && mModelAccountCenter.bizSucc && mModelAccountCenter.payPwdState) {//已设交易密码，修改交易密码
                    startActivity(ModifyTradePwdBeforeActivity.getIntent(mContext, ModifyTradePwdBeforeActivity.class));
                } else {//未设交易密码，设置交易密码
                    requestSecurityCheck("3");//设置交易密码
                }
            } else if (view == mTvLogout) {//退出
                // The dialog's button logs out and returns home; closing the dialog another way
                // leaves the user logged in.
                DialogHelper.showLogoutDialog(mContext, new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                       //退出并跳转到主页面
                        logoutAndToHome(mContext);
                        DialogHelper.dismissLogoutDialog();
                    }
                });

            } else if (view == mTogGesture) {//手势密码开关
                // The click has already flipped the toggle, so checked here means it was just
                // switched on and the gesture editor opens. Switching it off stores an empty
                // string, which onResume reads as off.
                if (mTogGesture.isChecked()) {
                    Intent intent = new Intent(AccountCenterActivity.this, GestureEditActivity.class);
                    startActivity(intent);
                } else {
                    UserInfoHelper.saveUserIsGesture(AccountCenterActivity.this, "");
                }
            }
        }
    };

    /**
     * 账户中心
     */
    private void requestAccountCenter() {
        //判断网络是否可用
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Results come back on the main thread because the callbacks update views and show
            // toasts.
            AccountCenterAPI.requestAccountCenter(mContext)
                    .subscribeOn(Schedulers.io())//请求在新的线程中执行
                    .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                    .subscribe(new Subscriber<AccountCenterModel>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only errors whose text contains "server_update" get a toast; other
                            // errors are dropped silently.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(AccountCenterModel accountCenterModel) {
                            // Stored before bizSucc is checked, so a failed response replaces
                            // earlier data and the password taps then fall back to their "not set"
                            // paths.
                            mModelAccountCenter = accountCenterModel;
                            if (mModelAccountCenter.bizSucc) {//成功
                                //请求成功，更新UI
                                updateAccountCenter();
                            } else {//失败
                                if (mModelAccountCenter.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            //退出并跳转到主页面
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    //请求失败，提示原因
                                    Toast.makeText(AccountCenterActivity.this, mModelAccountCenter.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });
        }


    }

    /**
     * 更新账户中心
     */
    private void updateAccountCenter() {
        //更新手机号码
        mViewTel.setRightTitleText(mModelAccountCenter.cell);
        // The phone number is also persisted through UserInfoHelper each time a successful
        // response arrives.
        UserInfoHelper.saveUserTel(this, mModelAccountCenter.cell);

        //更新实名认证
        if (mModelAccountCenter.realNameState) {//已实名
            // Once verified, the row shows name and certificate number and is disabled, so later
            // taps no longer start security check type 1.
            mViewAuth.setRightIconVisibility(View.GONE);
            mViewAuth.setRightTitleText(mModelAccountCenter.realName + " " + mModelAccountCenter.certNo);
            mViewAuth.setEnabled(false);
        } else {
            mViewAuth.setRightIconVisibility(View.VISIBLE);
            mViewAuth.setRightTitleText("未认证");
            mViewAuth.setEnabled(true);
        }
        //更新绑定银行卡
        if (mModelAccountCenter.bindCardState) {//已绑定银行卡
            // A bound card shows bank name and number and disables the row, so security check type
            // 2 can no longer start from here.
            mViewBank.setLeftTitleText(mModelAccountCenter.bankName);
            mViewBank.setRightTitleText(mModelAccountCenter.bankNo);
            mViewBank.setRightIconVisibility(View.GONE);
            mViewBank.setEnabled(false);
        } else {
            // Unbound: the arrow returns and the row is enabled so a tap can start security check
            // type 2.
            mViewBank.setLeftTitleText("绑定银行卡");
            mViewBank.setRightIconVisibility(View.VISIBLE);
            mViewBank.setEnabled(true);
        }
        //更新修改登录密码
        if (mModelAccountCenter.loginPwdState) {//已设置登录密码
            // Only the left label changes; the click handler reads loginPwdState again from the
            // cached model to pick the screen.
            mViewLoginPwd.setLeftTitleText("修改登录密码");
        } else {
            mViewLoginPwd.setLeftTitleText("登录密码");
        }
        //更新修改交易密码
        if (mModelAccountCenter.payPwdState) {//已设置交易密码
            mViewTradePwd.setLeftTitleText("修改交易密码");
        } else {
            mViewTradePwd.setLeftTitleText("交易密码");
        }
    }

    /**
     * 设交易密码之前的安全性验证（绑定银行卡、实名认证）
     *
     * @param reqType 1：实名认证，2：绑定银行卡，3：设置交易密码
     */
    private void requestSecurityCheck(final String reqType) {
        //判断网络是否可用
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // reqType is final so the callback can pass the same type to updateSecurityCheck when
            // the response arrives.
            SecutiryCheckAPI.requestSecutiryCheck(mContext, reqType).subscribeOn(Schedulers.io())//请求在新的线程中执行
                    .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                    .subscribe(new Subscriber<SecurityCheckModel>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(SecurityCheckModel securityCheckModel) {
                            mModelSecurityCheck = securityCheckModel;
                            // Success routes through updateSecurityCheck; FORCE_LOG_OUT opens the
                            // logout dialog; any other failure ends in the errMsg toast.
                            if (mModelSecurityCheck.bizSucc) {//成功
                                //请求成功，更新UI
                                updateSecurityCheck(reqType);
                            } else if (mModelSecurityCheck.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        //退出并跳转到主页面
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {//失败
                                //若是绑定银行卡
                                if ("请先绑定银行卡。".equals(mModelSecurityCheck.errMsg)) {
                                    //未绑卡，弹出绑卡提示框
                                    showBandCardDialog();
                                }
                                if (mModelSecurityCheck.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            //退出并跳转到主页面
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    //请求失败，提示原因
                                    Toast.makeText(mContext, mModelSecurityCheck.errMsg, Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    });

        }
    }

    /**
     * 绑卡提示框
     */
    private void showBandCardDialog() {
        // A new dialog is built on every call, so repeated failures can stack several of them.
        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Moves the dialog 260 pixels along y from the position its gravity places it at.
        lp.y = 260;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();
        // The custom layout is set after show() so it replaces the content the AlertDialog
        // installs when shown. The findViewById calls below need this layout in place.
        mDialog.getWindow().setContentView(R.layout.band_card_dialog);

        mDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mTvCell = (TextView) mDialog.getWindow().findViewById(R.id.tv_cell);
        mTvCell.setText("设置交易密码需要先绑卡");
        mDialog.getWindow().findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK leads straight to adding a bank card, with no further check.
                startActivity(AddBankActivity.getIntent(mContext, AddBankActivity.class));
                mDialog.dismiss();
            }
        });
    }

    /**
     * 更新安全验证
     *
     * @param reqType 1：实名认证，2：绑定银行卡，3：设置交易密码
     */
    private void updateSecurityCheck(String reqType) {
        // Example: a trade-password tap sends "3". pageCode "2" opens the real-name screen, "3"
        // shows the bank-auth dialog, and any other value opens the set-trade-password screen.
        // Type "1" ignores pageCode, and any type other than these three starts nothing.
        switch (reqType) {
            case "1":
                startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                break;
            case "2":
                // For the bank row, pageCode "2" means the account is not yet verified, so the
                // real-name check comes before the card screen.
                if (mModelSecurityCheck.pageCode.equals("2")) {//未实名
                    startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                } else {//已实名，绑定银行卡
                    startActivity(AddBankActivity.getIntent(mContext, AddBankActivity.class));
                }
                break;
            case "3":
                if (mModelSecurityCheck.pageCode.equals("2")) {//未实名
                    startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                } else if (mModelSecurityCheck.pageCode.equals("3")) {
                    //未绑定银行卡
                    DialogHelper.showBankAuthDialog(mContext);
                } else {//设置交易密码
                    startActivity(SetTradePwdActivity.getIntent(mContext, SetTradePwdActivity.class));
                }
                break;
        }
    }
}
