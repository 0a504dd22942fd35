/*
 * Lets the user type a trade password twice and submits it through TradePwdAPI. The title bar is
 * set up with a back action, and a text watcher enables the confirm button only while both entries
 * are 6 to 18 characters long. A click checks that the entries match, shows the button's progress
 * state and sends both encoded values on an IO thread. The result, handled on the main thread,
 * finishes the screen on success, offers a forced logout, or shows the server's message.
 */
package com.dz.everyone.activity.accountCenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.api.accountCenter.TradePwdAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.AppSafeHelper;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.accountCenter.TradePwdModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputView;
import com.dz.everyone.view.TitleBar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描    述：设置交易密码
 */

public class SetTradePwdActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private TitleBar mTitle;
    private InputView mViewPwdFirst;
    private InputView mViewPwdSecond;
    private CircleProgressButton mViewConfirm;

    /**
     * Holds the most recent response received in onNext.
     */
    private TradePwdModel mModelTradePwd;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // No Intent extras are read, so nothing needs restoring after recreation.
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_set_trade_pwd);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewPwdFirst = (InputView) findViewById(R.id.view_set_trade_pwd_pwd_first);
        mViewPwdSecond = (InputView) findViewById(R.id.view_set_trade_pwd_second);
        mViewConfirm = (CircleProgressButton) findViewById(R.id.view_set_trade_pwd_confirm);
    }

    @Override
    public void setViewData() {
        // The title bar's left text acts as the back control and finishes the screen.
        mTitle.setCenterTitle("设置交易密码");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPwdFirst.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mViewPwdSecond.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void setClickEvent() {
        // Both fields share one watcher, so editing either one re-checks the length rule.
        mViewConfirm.setOnClickListener(noDoubleClickListener);
        mViewPwdFirst.addContentTextChangedListener(textWatcher);
        mViewPwdSecond.addContentTextChangedListener(textWatcher);
    }

    // 控制開關
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both lengths must lie in 6..18 inclusive: 7 and 19 characters keep the button
            // disabled, while 6 and 6 enable it. Matching is checked only on click.
            if (mViewPwdFirst.getContentText().length() >= 6 && mViewPwdFirst.getContentText().length() <= 18
                    && mViewPwdSecond.getContentText().length() >= 6 && mViewPwdSecond.getContentText().length() <= 18) {
                mViewConfirm.setEnabled(true);
            } else {
                mViewConfirm.setEnabled(false);
            }
        }
    };

    /**
     * 点击事件
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mViewConfirm) {
                // The comparison is exact; a mismatch shows a toast and leaves the button out of
                // its progress state.
                if (mViewPwdFirst.getContentText().equals(mViewPwdSecond.getContentText())) {
                    // The subscriber, the no-network branch or the catch closes the progress state.
                    mViewConfirm.clickOpen();
                    requestSetTradePwd();
                } else {
                    Toast.makeText(SetTradePwdActivity.this, "两次密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 设置交易密码
     */
    private void requestSetTradePwd() {
        // Without a network the request is skipped, the progress state is closed and a toast is
        // shown.
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            try {
                // Unlike the login-password screen, no phone number is sent; the fourth argument
                // is always the string "1".
                TradePwdAPI.requestTradePwdSetting(mContext, AppSafeHelper.encode(mViewPwdFirst.getContentText()),
                        AppSafeHelper.encode(mViewPwdSecond.getContentText()), "1")
                        .subscribeOn(Schedulers.io())// 新开线程进行网络请求
                        .observeOn(AndroidSchedulers.mainThread())// 将返回结果切换到主线程进行UI操作
                        .subscribe(new Subscriber<TradePwdModel>() {
                            @Override
                            public void onCompleted() {
                                // Completion and error both close the progress state, so the
                                // button is reset on every ending of the stream.
                                mViewConfirm.clickClose();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mViewConfirm.clickClose();
                            }

                            @Override
                            public void onNext(TradePwdModel modelTradePwd) {
                                mModelTradePwd = modelTradePwd;
                                // When bizSucc is true the screen finishes. Otherwise
                                // "FORCE_LOG_OUT" opens the two-device dialog, and any other code
                                // shows errMsg.
                                if (mModelTradePwd.bizSucc) {
                                    updateSetTradePwd();
                                } else {
                                    if (mModelTradePwd.errCode.equals("FORCE_LOG_OUT")) {
                                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                // The logout runs first, then the dialog is
                                                // dismissed.
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(mContext, mModelTradePwd.errMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown while encoding or building the request land here, and the
                // button is reset so it does not stay in its progress state.
                mViewConfirm.clickClose();
                e.printStackTrace();
            }
        } else {
            mViewConfirm.clickClose();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
    }

    // 更新交易密碼
    private void updateSetTradePwd() {
        // On success the screen only closes and returns to the screen below it.
        finish();
    }

}
