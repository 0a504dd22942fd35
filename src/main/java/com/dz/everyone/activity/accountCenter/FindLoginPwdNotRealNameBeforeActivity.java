/*
 * Lets a user without real-name verification recover the login password with just an SMS code sent
 * to a masked phone number. The number arrives as an Intent extra and is kept in mTel across
 * recreation. Both requests send it with empty strings for name and ID and the fixed type value
 * "6". The next button is enabled once the phone and code fields are non-empty. A successful
 * verification opens SetLoginPwdActivity with "3" and the number, then closes this screen.
 */
package com.dz.everyone.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.api.accountCenter.CommonGetAuthCodeAPI;
import com.dz.everyone.api.accountCenter.CommonVerifyAuthCodeAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.accountCenter.CommonGetAuthCodeModel;
import com.dz.everyone.model.accountCenter.CommonVerifyAuthCodeModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputView;
import com.dz.everyone.view.InputWithCountDownView;
import com.dz.everyone.view.TitleBar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 忘记登录密码-前-无实名认证
 */
public class FindLoginPwdNotRealNameBeforeActivity extends BaseSwipeActivity {

    /**
     * The phone field pairs an input with a countdown button that triggers sending the code.
     */
    private InputWithCountDownView mViewTel;
    private InputView mViewAuthCode;
    private CircleProgressButton mViewNext;
    private TitleBar mTitle;
    private TextView mTvTitle;
    private Toolbar mToolbar;

    /**
     * Each holds the latest response of its request; onNext overwrites it before reading bizSucc,
     * errCode and errMsg.
     */
    private CommonGetAuthCodeModel mModelCommonGetAuthCode;
    private CommonVerifyAuthCodeModel mModelCommonVerifyAuthCode;

    /**
     * One key serves both the Intent extra and the saved-instance Bundle, so getIntent,
     * handleExtra and onSaveInstanceState must agree on it.
     */
    private static final String TEL = "tel";
    /**
     * Full, unmasked number; the server receives this, not the displayed text.
     */
    private String mTel;

    // 数据处理
    public static Intent getIntent(Context context, Class<?> clazz, String tel) {
        // The caller chooses the target class; handleExtra in the started activity reads the
        // number back under TEL.
        Intent intent = new Intent();
        intent.putExtra(TEL, tel);
        intent.setClass(context, clazz);
        return intent;
    }

    @Override
    public boolean handleExtra(Bundle bundle) {
        // The Intent value is read first; a non-null saved Bundle then replaces it, so after
        // recreation the saved number is used.
        mTel = getIntent().getStringExtra(TEL);
        if (bundle != null) {
            mTel = bundle.getString(TEL);
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so mTel is filled before the superclass code runs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that handleExtra can restore the number when the activity is rebuilt.
        outState.putString(TEL, mTel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Uses the same key and rule as onCreate, so the restored mTel matches the saved one.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_pwd_not_real_name_before);
    }

    @Override
    public void findViewById() {
        mViewTel = (InputWithCountDownView) findViewById(R.id.view_pwd_not_real_name_before_tel);
        mViewAuthCode = (InputView) findViewById(R.id.view_pwd_not_real_name_before_code);
        mViewNext = (CircleProgressButton) findViewById(R.id.view_pwd_not_real_name_before_next);
        mTitle = (TitleBar) findViewById(R.id.title);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("找回登录密码");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (mTel.length() == 11) {
            // For "13812345678", substring(0, 3) gives "138" and substring(7) gives "5678", so the
            // field shows "138****5678". Other lengths leave the field untouched.
            mViewTel.setContentText(mTel.substring(0, 3) + "****" + mTel.substring(7));
        }
    }

    @Override
    public void setClickEvent() {
        // Only mViewNext triggers verification through this shared guarded listener.
        mViewNext.setOnClickListener(noDoubleClickListener);

        /**
         * 获取验证码按钮点击事件
         * */
        mViewTel.getCountDownView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 先开始倒计时，再请求验证码
                mViewTel.getCountDownView().handleCountDown();

                // 请求获取验证码
                requestGetAuthCode();
            }
        });

        // TextWatcher
        mViewAuthCode.addContentTextChangedListener(textWatcher);
        // Only these two inputs feed the watcher, since this flow asks for no name or ID.
        mViewTel.getInputView().addContentTextChangedListener(textWatcher);
    }

    // 网络请求获取验证码
    private void requestGetAuthCode() {
        // Offline, a toast appears and no request is sent, but the countdown started by the tap
        // keeps running.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast
                    .LENGTH_SHORT).show();
        } else {
            // Name and ID go as empty strings with type "6". Work runs on an IO thread and results
            // return on the main thread for the view updates.
            CommonGetAuthCodeAPI.requestGetAuthCode(mContext, "", "", "6", mTel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonGetAuthCodeModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(CommonGetAuthCodeModel commonGetAuthCodeModel) {
                    mModelCommonGetAuthCode = commonGetAuthCodeModel;
                    // bizSucc is the business outcome; on success only a toast is added, because
                    // the countdown is already running.
                    if (mModelCommonGetAuthCode.bizSucc) {
                        updateGetAuthCode();
                    } else {
                        // 一位用户无法同时在两台设备上登录
                        if (mModelCommonGetAuthCode.errCode.equals("FORCE_LOG_OUT")) {
                            // The dialog's button logs out, returns home, then dismisses the
                            // dialog.
                            DialogHelper.showTwoDeviceDialog(mContext, new
                                    NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                        } else {
                            // Any other failure shows the server-supplied errMsg while the
                            // countdown continues.
                            Toast.makeText(mContext, mModelCommonGetAuthCode.errMsg, Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void updateGetAuthCode() {
        Toast.makeText(mContext, getString(R.string.toast_succ_send_auth_code), Toast
                .LENGTH_SHORT).show();
    }

    // 防重复点击
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // The view check keeps the listener inert if it is attached to anything other than
            // mViewNext.
            if (v == mViewNext) {
                // 请求验证验证码; the request or the no-network branch closes the progress state.
                mViewNext.clickOpen();
                requestVerifyAuthCode();
            }
        }
    };

    // 网络请求验证验证码
    private void requestVerifyAuthCode() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // Closed here because, with no request made, no subscriber callback will close it.
            mViewNext.clickClose();
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast
                    .LENGTH_SHORT).show();
        } else {
            // Sends the typed code with empty name and ID, type "6" and the full mTel.
            CommonVerifyAuthCodeAPI.requestVerifyAuthCode(mContext, mViewAuthCode.getContentText(), "", "", "6",
                    mTel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                    Subscriber<CommonVerifyAuthCodeModel>() {
                @Override
                public void onCompleted() {
                    // Completion closes the busy state after onNext has handled the response.
                    mViewNext.clickClose();
                }

                @Override
                public void onError(Throwable e) {
                    // An error skips onNext and onCompleted, so the busy state is also closed
                    // here.
                    mViewNext.clickClose();
                }

                @Override
                public void onNext(CommonVerifyAuthCodeModel commonVerifyAuthCodeModel) {
                    mModelCommonVerifyAuthCode = commonVerifyAuthCodeModel;
                    // Only a successful response moves on; failures leave the user on this screen
                    // to retry.
                    if (mModelCommonVerifyAuthCode.bizSucc) {
                        updateVerifyAuthCode();
                    } else {
                        if (mModelCommonVerifyAuthCode.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new
                                    NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                        } else {
                            Toast.makeText(mContext, mModelCommonVerifyAuthCode.errMsg, Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void updateVerifyAuthCode() {
        // Passes "3" and the phone number to the next screen, and finishing keeps Back from
        // returning here.
        startActivity(SetLoginPwdActivity.getIntent(mContext, SetLoginPwdActivity.class, "3", mTel));
        finish();
    }

    // 监听条件
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next is enabled only when both the phone and code contents pass
            // StringHelper.notEmptyAndNull; emptying either one disables it again.
            if (StringHelper.notEmptyAndNull(mViewTel.getContentText())
                    && StringHelper.notEmptyAndNull(mViewAuthCode.getContentText())) {
                mViewNext.setEnabled(true);
            } else {
                mViewNext.setEnabled(false);
            }
        }
    };
}
