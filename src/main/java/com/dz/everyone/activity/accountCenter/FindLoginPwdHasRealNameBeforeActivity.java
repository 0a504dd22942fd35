/*
 * Lets a user who has passed real-name verification recover a forgotten login password by entering
 * name, ID number and an SMS code sent to a masked phone number. The phone number comes in as an
 * Intent extra and is kept in mTel across recreation. Both the send-code request and the verify
 * request use mTel, together with the fixed type value "4". A shared TextWatcher enables the next
 * button only when all four inputs are non-empty. A successful verification opens
 * SetLoginPwdActivity and closes this screen.
 */
package com.dz.everyone.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
 * 忘记登录密码-前-有实名认证
 */
public class FindLoginPwdHasRealNameBeforeActivity extends BaseSwipeActivity {

    private TitleBar mTitle;
    /**
     * Name and ID number go with both requests, and the code input only with verification; each of
     * these fields feeds the enable check in textWatcher.
     */
    private InputView mViewName, mViewId, mViewAuthCode;
    private InputWithCountDownView mViewTel;
    private CircleProgressButton mViewNext;

    /**
     * Each holds the latest response of its request; onNext overwrites it before reading bizSucc,
     * errCode and errMsg.
     */
    private CommonGetAuthCodeModel mModelCommonGetAuthCode;
    private CommonVerifyAuthCodeModel mModelCommonVerifyAuthCode;

    /**
     * One key serves both the launch Intent extra and the saved-instance Bundle, so getIntent,
     * handleExtra and onSaveInstanceState must all use it.
     */
    private static final String TEL = "tel";
    /**
     * Full, unmasked phone number; only the masked form is shown, but this value is what the
     * server receives.
     */
    private String mTel;

    // 数据处理
    public static Intent getIntent(Context context, Class<?> clazz, String tel) {
        // The caller chooses the target class, so the Intent starts clazz with the phone number
        // stored under TEL, where handleExtra reads it back.
        Intent intent = new Intent();
        intent.putExtra(TEL, tel);
        intent.setClass(context, clazz);
        return intent;
    }

    @Override
    public boolean handleExtra(Bundle bundle) {
        // The Intent value is read first, then a non-null saved Bundle replaces it. On first
        // launch the bundle is null and the Intent value stays; after recreation the saved value
        // wins.
        mTel = getIntent().getStringExtra(TEL);
        if (bundle != null) {
            mTel = bundle.getString(TEL);
        }
        // Returns false whichever source supplied mTel.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so mTel is already filled when the superclass code runs.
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
        // Applies the same rule as onCreate, so the restored mTel matches the saved one.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_pwd_has_real_name_before);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewName = (InputView) findViewById(R.id.view_pwd_has_real_name_before_title_name);
        mViewId = (InputView) findViewById(R.id.view_pwd_has_real_name_before_title_id);
        mViewTel = (InputWithCountDownView) findViewById(R.id.view_pwd_has_real_name_before_title_tel);
        mViewAuthCode = (InputView) findViewById(R.id.view_pwd_has_real_name_before_title_auth_code);
        mViewNext = (CircleProgressButton) findViewById(R.id.view_pwd_has_real_name_before_title_next);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("修改登录密码");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 屏蔽注册手机号中间四位
        if (mTel.length() == 11) {
            // For "13812345678", substring(0, 3) gives "138" and substring(7) gives "5678", so the
            // field shows "138****5678". Numbers of any other length leave the field untouched.
            mViewTel.setContentText(mTel.substring(0, 3) + "****" + mTel.substring(7));
        }
    }

    @Override
    public void setClickEvent() {
        // The next button shares the double-click-guarded listener, which reacts only when the
        // view is mViewNext.
        mViewNext.setOnClickListener(noDoubleClickListener);
        // Here the countdown is not started on tap; it starts only after the server reports the
        // code was sent.
        mViewTel.getCountDownView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 请求获取验证码
                requestGetAuthCode();
            }
        });
        // One watcher on all four inputs means any edit re-checks whether next may be enabled.
        mViewName.addContentTextChangedListener(textWatcher);
        mViewId.addContentTextChangedListener(textWatcher);
        mViewAuthCode.addContentTextChangedListener(textWatcher);
        mViewTel.getInputView().addContentTextChangedListener(textWatcher);
    }

    // 网络请求获取验证码
    private void requestGetAuthCode() {
        // Offline, only a toast appears and no request or countdown starts.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast
                    .LENGTH_SHORT).show();
        } else {
            // The call runs on an IO thread and its results arrive on the main thread, so the
            // callbacks may touch views and show toasts directly.
            CommonGetAuthCodeAPI.requestGetAuthCode(mContext, mViewName.getContentText(), mViewId.getContentText(), "4", mTel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonGetAuthCodeModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(CommonGetAuthCodeModel commonGetAuthCodeModel) {
                    mModelCommonGetAuthCode = commonGetAuthCodeModel;
                    // bizSucc carries the business outcome; a delivered response can still be a
                    // failure.
                    if (mModelCommonGetAuthCode.bizSucc) {
                        // 开始倒计时
                        mViewTel.getCountDownView().handleCountDown();
                        updateGetAuthCode();
                    } else {
                        if (mModelCommonGetAuthCode.errCode.equals("FORCE_LOG_OUT")) {
                            // On FORCE_LOG_OUT the two-device dialog is shown; its button logs
                            // out, goes home, then dismisses the dialog.
                            DialogHelper.showTwoDeviceDialog(mContext, new
                                    NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                        } else {
                            // Any other failure shows the server-supplied errMsg.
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
            // The view check keeps this listener inert if it is attached to any view other than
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
            // Sends the typed code along with name, ID, type "4" and the full mTel.
            CommonVerifyAuthCodeAPI.requestVerifyAuthCode(mContext, mViewAuthCode.getContentText(), mViewName
                    .getContentText(), mViewId.getContentText(), "4", mTel).subscribeOn(Schedulers.io()).observeOn
                    (AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonVerifyAuthCodeModel>() {
                @Override
                public void onCompleted() {
                    // Completion closes the busy state after onNext has run.
                    mViewNext.clickClose();
                }

                @Override
                public void onError(Throwable e) {
                    // An error skips onNext and onCompleted, so the busy state must also be closed
                    // here.
                    mViewNext.clickClose();
                }

                @Override
                public void onNext(CommonVerifyAuthCodeModel commonVerifyAuthCodeModel) {
                    mModelCommonVerifyAuthCode = commonVerifyAuthCodeModel;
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
        // Passes "3" and the phone number on, and finishing removes this screen so Back does not
        // return to it.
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
            // Each input is tested with StringHelper.notEmptyAndNull, and any single empty one
            // disables next. For example, clearing only the code input turns the button off again.
            if (StringHelper.notEmptyAndNull(mViewName.getContentText())
                    && StringHelper.notEmptyAndNull(mViewId.getContentText())
                    && StringHelper.notEmptyAndNull(mViewTel.getContentText())
                    && StringHelper.notEmptyAndNull(mViewAuthCode.getContentText())) {
                mViewNext.setEnabled(true);
            } else {
                mViewNext.setEnabled(false);
            }
        }
    };
}
