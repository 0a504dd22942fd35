/*
 * Runs the identity check that comes before changing the login password. setViewData starts
 * requestGoToCode, which fetches the bound phone number into mTel and shows it masked. The
 * countdown button sends the typed name and ID number, together with the full mTel, to request an
 * SMS code. The Next button sends the code with the same fields for verification. When
 * verification succeeds, the screen opens ModifyLoginPwdActivity and finishes. mTel is set only
 * when the first request succeeds, and both later requests read it.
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

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改登录密码Activity（已实名认证）
 */
public class ModifyLoginPwdHasRealNameBeforeActivity extends BaseSwipeActivity {

    // 标题栏
    private TitleBar mTitle;
    // 姓名框
    private InputView mViewName;
    // 证件号码框
    private InputView mViewId;
    // 手机号码框
    private InputWithCountDownView mViewTel;
    // 验证码框
    private InputView mViewAuthCode;
    // "下一步"按钮
    private CircleProgressButton mViewNext;
    // 跳转密码Model
    private GoToCodeModel mModelGoToCode;
    // 手机号码
    private String mTel;
    // 获取验证码Model
    private CommonGetAuthCodeModel mModelCommonGetAuthCode;
    // 验证验证码Model
    private CommonVerifyAuthCodeModel mModelCommonVerifyAuthCode;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        // This layout must contain every view ID looked up in findViewById, or the casts and later
        // calls fail.
        setContentView(R.layout.layout_pwd_has_real_name_before);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewName = (InputView) findViewById(R.id.view_pwd_has_real_name_before_title_name);
        mViewId = (InputView) findViewById(R.id.view_pwd_has_real_name_before_title_id);
        // This is a compound view: getInputView gives its text field and getCountDownView gives
        // its countdown button, and each is wired separately in setClickEvent.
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
            public void onClick(View view) {
                finish();
            }
        });


        // The phone number is fetched as soon as the views are filled, because both later requests
        // need mTel.
        requestGoToCode();
    }

    @Override
    public void setClickEvent() {
        mViewNext.setOnClickListener(noDoubleClickListener);
        // The countdown view is wired directly, so tapping it sends the auth-code request at any
        // time, even before the other fields are filled.
        mViewTel.getCountDownView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                requestGetAuthCode();
            }
        });

        // All four inputs share one watcher, so editing any of them rechecks whether all four are
        // filled.
        mViewName.addContentTextChangedListener(textWatcher);
        mViewId.addContentTextChangedListener(textWatcher);
        mViewAuthCode.addContentTextChangedListener(textWatcher);
        // The phone watcher is attached to the inner input view, while the check itself reads
        // mViewTel's content text.
        mViewTel.getInputView().addContentTextChangedListener(textWatcher);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mViewNext) {
                // The request's callbacks or its no-network branch close the progress state.
                mViewNext.clickOpen();
                // Either the request's callbacks or its no-network branch close the progress state
                // again.
                requestVerifyAuthCode();
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only emptiness is checked, as judged by StringHelper.notEmptyAndNull. For the phone
            // field, the masked number shown on screen counts as content.
            if (StringHelper.notEmptyAndNull(mViewName.getContentText()) && StringHelper.notEmptyAndNull(mViewId.getContentText())
                    && StringHelper.notEmptyAndNull(mViewTel.getContentText()) && StringHelper.notEmptyAndNull(mViewAuthCode.getContentText())) {
                mViewNext.setEnabled(true);
            } else {
                mViewNext.setEnabled(false);
            }
        }
    };

    /**
     * 跳转密码
     */
    private void requestGoToCode() {
        // Without a network nothing is requested, mTel stays unset, and the user only sees a
        // toast.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            Observable<GoToCodeModel> observable = GoToCodeAPI.requestGoToCode(mContext, "1", "");
            // The request runs on an io thread, and its callbacks run on the main thread so they
            // can touch views and show toasts.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GoToCodeModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // This request runs during setup with no progress button, so a server-error
                    // toast is its only feedback.
                    Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(GoToCodeModel goToCodeModel) {
                    mModelGoToCode = goToCodeModel;
                    // Only the success branch reaches updateGoToCode, and only that method assigns
                    // mTel.
                    if (mModelGoToCode.bizSucc) {
                        updateGoToCode();
                    } else {
                        if (mModelGoToCode.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            if (mModelGoToCode.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelGoToCode.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }
    }

    private void updateGoToCode() {
        mTel = mModelGoToCode.cell;
        // Only an 11-character number is masked and shown. For example, "abcdefghijk" becomes
        // "abc" + "****" + "hijk", which keeps indexes 0–2 and 7–10. Any other length leaves the
        // field unchanged, but mTel is still stored.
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
            // This request sends the full mTel, not the masked text in the field, along with the
            // name and ID number as typed.
            Observable<CommonGetAuthCodeModel> observable = CommonGetAuthCodeAPI.requestGetAuthCode(mContext, mViewName.getContentText(), mViewId.getContentText(), "1", mTel);
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonGetAuthCodeModel>() {
                @Override
                public void onCompleted() {

                }

                // Transport failures here are silent, and the countdown does not start, so the
                // user can tap again.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(CommonGetAuthCodeModel commonGetAuthCodeModel) {
                    mModelCommonGetAuthCode = commonGetAuthCodeModel;
                    if (mModelCommonGetAuthCode.bizSucc) {
                        // The countdown starts only after the server reports success, so a refused
                        // request leaves the countdown button ready to retry.
                        mViewTel.getCountDownView().handleCountDown();
                        updateGetAuthCode();
                    } else {
                        if (mModelCommonGetAuthCode.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            if (mModelCommonGetAuthCode.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelCommonGetAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });

        }
    }

    private void updateGetAuthCode() {
        // The toast confirms the send; the countdown has already been started by the caller.
        Toast.makeText(mContext, getString(R.string.toast_succ_send_auth_code), Toast.LENGTH_SHORT).show();
    }

    /**
     * 验证验证码
     */
    private void requestVerifyAuthCode() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // The progress state is closed here because no callback will run to close it.
            mViewNext.clickClose();
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Like the get-code request, this request sends the full mTel. It also sends the typed
            // auth code, name and ID number.
            Observable<CommonVerifyAuthCodeModel> observable = CommonVerifyAuthCodeAPI.requestVerifyAuthCode(mContext, mViewAuthCode.getContentText(), mViewName.getContentText(), mViewId.getContentText(), "1", mTel);
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonVerifyAuthCodeModel>() {
                @Override
                public void onCompleted() {
                    // Both terminal callbacks close the progress state, so every outcome that
                    // reaches the subscriber frees the button.
                    mViewNext.clickClose();
                }

                @Override
                public void onError(Throwable e) {
                    mViewNext.clickClose();
                }

                @Override
                public void onNext(CommonVerifyAuthCodeModel commonVerifyAuthCodeModel) {
                    mModelCommonVerifyAuthCode = commonVerifyAuthCodeModel;
                    // Only success moves on to the next screen; every failure keeps the user here
                    // to correct the fields.
                    if (mModelCommonVerifyAuthCode.bizSucc) {
                        updateVerifyAuthCode();
                    } else {
                        // A business failure closes the progress state right away, before the
                        // dialog or toast is shown.
                        mViewNext.clickClose();

                        // FORCE_LOG_OUT shows the two-device dialog, whose button logs the user
                        // out and then dismisses the dialog; any other error toasts errMsg.
                        if (mModelCommonVerifyAuthCode.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(mContext, mModelCommonVerifyAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void updateVerifyAuthCode() {
        // The password entry screen opens only after verification succeeds.
        startActivity(ModifyLoginPwdActivity.getIntent(mContext, ModifyLoginPwdActivity.class));
        // Finishing removes this verification screen from the back stack, so pressing Back from
        // the next screen does not return to it.
        finish();
    }

}
