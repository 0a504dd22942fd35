/*
 * Walks the user through verifying an SMS code before the login password can be changed. When the
 * screen is set up, it fetches the account's phone number and shows it masked. Tapping the
 * countdown requests a code for that number, and the next button sends the typed code for
 * checking. A passed check opens ModifyLoginPwdActivity and closes this screen. All three requests
 * share one pattern: check the network, run the call on the io scheduler, and handle the result on
 * the main thread. That handling branches on bizSucc, then on errCode "FORCE_LOG_OUT", and
 * otherwise shows errMsg. mTel is the shared state: the first request fills it and the other two
 * send it.
 */
package com.dz.everyone.activity.accountCenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.api.accountCenter.CommonGetAuthCodeAPI;
import com.dz.everyone.api.accountCenter.CommonVerifyAuthCodeAPI;
import com.dz.everyone.api.accountCenter.GoToCodeAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.accountCenter.CommonGetAuthCodeModel;
import com.dz.everyone.model.accountCenter.CommonVerifyAuthCodeModel;
import com.dz.everyone.model.accountCenter.GoToCodeModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputView;
import com.dz.everyone.view.InputWithCountDownView;
import com.dz.everyone.view.TitleBar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * 未实名认证-修改登录密码界面
 *
 */

public class ModifyLoginPwdNotRealNameBeforeActivity extends BaseSwipeActivity {

    private TitleBar mTitle;
    // 手机号
    private InputWithCountDownView mViewTel;
    // 验证码
    private InputView mViewAuthCode;
    // 下一步（验证码验证）
    private CircleProgressButton mViewNext;

    /**
     * 手机号
     */
    private String mTel;

    /**
     * 获取验证码
     */
    private CommonGetAuthCodeModel mModelCommonGetAuthCode;

    /**
     * 验证验证码
     */
    private CommonVerifyAuthCodeModel mModelCommonVerifyAuthCode;

    /**
     * 获取手机号
     */
    private GoToCodeModel mModelGoToCode;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_pwd_not_real_name_before);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewTel = (InputWithCountDownView) findViewById(R.id.view_pwd_not_real_name_before_tel);

        mViewAuthCode = (InputView) findViewById(R.id.view_pwd_not_real_name_before_code);
        mViewNext = (CircleProgressButton) findViewById(R.id.view_pwd_not_real_name_before_next);
    }

    /**
     * Sets the title and makes the left title text close the screen. It also starts the
     * phone-number fetch, so the masked number can appear without user action.
     */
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

        // Until this request delivers a successful result, mTel stays unset, and both later
        // requests send it as it stands.
        requestGoToCode();
    }

    @Override
    public void setClickEvent() {
        mViewNext.setOnClickListener(noDoubleClickListener);
        // The countdown starts on every accepted tap, before the request is sent and whatever its
        // outcome.
        mViewTel.getCountDownView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mViewTel.getCountDownView().handleCountDown();
                requestGetAuthCode();
            }
        });
        // Both inputs share one watcher, so an edit to either field re-evaluates whether the next
        // button is enabled.
        mViewAuthCode.addContentTextChangedListener(textWatcher);
        mViewTel.getInputView().addContentTextChangedListener(textWatcher);
    }

    /**
     * One listener instance can serve several views, so it acts only when the clicked view is the
     * next button.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mViewNext) {
                // clickClose in onCompleted, onError or the no-network branch ends the progress
                // state.
                mViewNext.clickOpen();
                requestVerifyAuthCode();
            }
        }
    };

    /**
     * 获取手机号
     * 跳转验证码验证
     */
    private void requestGoToCode() {
        // With no network only a toast is shown, and mTel keeps whatever value it already had.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The call runs on an io thread, and its callbacks are delivered on the main thread so
            // they can touch views. The "1" and "" arguments are passed as they stand.
            GoToCodeAPI.requestGoToCode(mContext, "1", "").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<GoToCodeModel>() {
                        @Override
                        public void onCompleted() {

                        }
                        // An error leaves mTel unset, so the user is told the number could not be
                        // fetched.
                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onNext(GoToCodeModel goToCodeModel) {
                            mModelGoToCode = goToCodeModel;
                            // A successful result fills mTel and the masked field. "FORCE_LOG_OUT"
                            // opens the two-device dialog. Any other failure shows the server's
                            // errMsg.
                            if (mModelGoToCode.bizSucc) {
                                updateGoToCode();
                            } else if(mModelGoToCode.errCode.equals("FORCE_LOG_OUT")){
                                // The dialog's button logs out, returns to the home screen, and
                                // then dismisses the dialog.
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();

                                            }
                                        }
                                );

                            }else {
                                Toast.makeText(mContext, mModelGoToCode.errMsg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 获取手机号
     * UI更新
     */
    private void updateGoToCode() {
        // Only an 11-character number is masked: "12345678901" becomes "123" + "****" + "8901",
        // taken from substring(0, 3) and substring(7). For any other length the field is left
        // unchanged, while mTel still holds the full value.
        mTel = mModelGoToCode.cell;
        if (mTel.length() == 11) {
            mViewTel.setContentText(mTel.substring(0, 3) + "****" + mTel.substring(7));
        }
    }

    /**
     * 获取验证码
     */
    private void requestGetAuthCode() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Asks for a code for mTel. It passes the same "5" that the verify request sends,
            // together with mTel.
            CommonGetAuthCodeAPI.requestGetAuthCode(mContext, "", "", "5", mTel).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<CommonGetAuthCodeModel>() {
                        @Override
                        public void onCompleted() {

                        }
                        // A transport error is dropped here with no message to the user.
                        @Override
                        public void onError(Throwable e) {

                        }
                        @Override
                        public void onNext(CommonGetAuthCodeModel commonGetAuthCodeModel) {
                            mModelCommonGetAuthCode = commonGetAuthCodeModel;
                            if (mModelCommonGetAuthCode.bizSucc) {
                                updateGetAuthCode();
                            }else if(mModelCommonGetAuthCode.errCode.equals("FORCE_LOG_OUT")){
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();

                                            }
                                        }
                                );

                            } else {
                                Toast.makeText(mContext, mModelCommonGetAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 获取验证码
     * UI更新
     */
    private void updateGetAuthCode() {
        // A sent code only produces a toast; the entered code is checked later by
        // requestVerifyAuthCode.
        Toast.makeText(mContext, getString(R.string.toast_succ_send_auth_code), Toast.LENGTH_SHORT).show();
    }

    /**
     * 验证验证码
     */
    private void requestVerifyAuthCode() {
        // No callback will run on this branch, so the button's progress state is closed here
        // directly.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewNext.clickClose();
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Sends the typed code together with mTel and the same "5" used when requesting the
            // code.
            CommonVerifyAuthCodeAPI.requestVerifyAuthCode(mContext, mViewAuthCode.getContentText(),
                    "","","5",mTel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CommonVerifyAuthCodeModel>() {
                        // RxJava calls onCompleted after onNext, or calls onError, so the progress
                        // state ends on either path.
                        @Override
                        public void onCompleted() {
                            mViewNext.clickClose();
                        }
                        @Override
                        public void onError(Throwable e) {
                            mViewNext.clickClose();
                        }
                        @Override
                        public void onNext(CommonVerifyAuthCodeModel commonVerifyAuthCodeModel) {
                            mModelCommonVerifyAuthCode = commonVerifyAuthCodeModel;
                            // Same three-way branching as the other two requests. Only a passed
                            // check leaves this screen.
                            if (mModelCommonVerifyAuthCode.bizSucc) {
                                updateVerifyAuthCode();
                            }else if(mModelCommonVerifyAuthCode.errCode.equals("FORCE_LOG_OUT")){
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();

                                            }
                                        }
                                );

                            }else {
                                Toast.makeText(mContext, mModelCommonVerifyAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 验证验证码
     * UI更新
     */
    private void updateVerifyAuthCode() {
        // Finishing after starting the next screen removes this one from the back stack, so going
        // back does not return to the code step.
        startActivity(getIntent(mContext, ModifyLoginPwdActivity.class));
        finish();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // Enabled only while both the phone field and the code field are non-empty by
            // StringHelper's test. Clearing either field disables the button again.
            if (StringHelper.notEmptyAndNull(mViewTel.getContentText()) && StringHelper.notEmptyAndNull(mViewAuthCode.getContentText())){
                mViewNext.setEnabled(true);
            }else {
                mViewNext.setEnabled(false);
            }
        }
    };
}
