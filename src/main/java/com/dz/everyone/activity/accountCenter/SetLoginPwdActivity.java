/*
 * Lets the user type a new login password twice and submits it for the phone number given in the
 * launching Intent. The type and phone number come from the Intent, or from the saved state after
 * recreation, and are saved again in onSaveInstanceState so they survive recreation. A text
 * watcher enables the confirm button only while both entries are 6 to 18 characters long. A click
 * then checks that the two match, puts the button into its progress state and sends both encoded
 * entries through LoginPwdAPI on an IO thread. The response, handled on the main thread, either
 * finishes the screen (opening HomeActivity when the type is "1"), offers a forced logout, or
 * shows the server's message.
 */
package com.dz.everyone.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.HomeActivity;
import com.dz.everyone.api.accountCenter.LoginPwdAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.AppSafeHelper;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.accountCenter.LoginModel;
import com.dz.everyone.model.accountCenter.LoginPwdModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描    述：设置登录密码
 */

public class SetLoginPwdActivity extends BaseSwipeActivity {

    private InputView mViewPwdFirst;
    private InputView mViewPwdSecond;
    private CircleProgressButton mViewConfirm;

    /**
     * The default "1" is overwritten in handleExtra by the Intent extra, which is null when the
     * launcher supplied none.
     */
    private String mType = "1";
    private String mTel;
    private String pwdFirst;
    private String pwdSecond;

    private LoginModel mModelLogin;
    private LoginPwdModel mModelLoginPwd;

    /**
     * These keys are shared by the Intent extras built in getIntent and by the saved-state bundle,
     * so both sources are read the same way.
     */
    private static final String TYPE = "type";
    private static final String TEL = "tel";
    private static final String CODE = "code";

    /**
     * Builds the launch Intent carrying type and tel; cls decides which Activity starts, and type
     * is later compared with "1" in updateSetLoginPwd.
     */
    public static Intent getIntent(Context context, Class<?> cls, String type, String tel) {
        Intent intent = new Intent();
        intent.putExtra(TYPE, type);
        intent.putExtra(TEL, tel);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleExtra runs before super.onCreate, so mType and mTel are already set by the time
        // the base class's creation code runs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Intent values are read first and a non-null saved bundle then overrides both, so after
        // recreation the saved values win, even when they are null.
        mType = getIntent().getStringExtra(TYPE);
        mTel = getIntent().getStringExtra(TEL);
        if (savedInstanceState != null) {
            mType = savedInstanceState.getString(TYPE);
            mTel = savedInstanceState.getString(TEL);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are stored so that handleExtra can restore them when the Activity is
        // recreated.
        outState.putString(TYPE, mType);
        outState.putString(TEL, mTel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android passes a non-null bundle to this callback, so this reapplies the saved type and
        // phone number.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_set_login_pwd);
    }

    @Override
    public void findViewById() {
        mViewPwdFirst = (InputView) findViewById(R.id.view_set_login_pwd_pwd_first);
        mViewPwdSecond = (InputView) findViewById(R.id.view_set_login_pwd_second);
        mViewConfirm = (CircleProgressButton) findViewById(R.id.view_set_login_pwd_confirm);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setViewData() {
        // The password variation masks the typed characters in both fields.
        mViewPwdFirst.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mViewPwdSecond.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void setClickEvent() {
        // Both fields share one watcher, so editing either one re-evaluates the button.
        mViewConfirm.setOnClickListener(noDoubleClickListener);
        mViewPwdFirst.addContentTextChangedListener(textWatcher);
        mViewPwdSecond.addContentTextChangedListener(textWatcher);
    }

    // 控制开关
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both lengths must lie in 6..18 inclusive: entries of 5 and 8 characters disable the
            // button, 6 and 18 enable it. Whether the two match is left to the click handler.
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
                // The comparison is exact, so "abc123" against "abc124" shows the mismatch toast
                // and sends no request.
                if (mViewPwdFirst.getContentText().equals(mViewPwdSecond.getContentText())) {
                    // The subscriber, the no-network branch or the catch closes the progress state.
                    mViewConfirm.clickOpen();
                    requestSetLoginPwd();
                } else {
                    Toast.makeText(SetLoginPwdActivity.this, "两次密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void requestSetLoginPwd() {
        // Without a network the request is not attempted; the button leaves its progress state and
        // a toast explains why.
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            try {
                // Both entries are encoded with AppSafeHelper.encode before being sent with tel
                // and type. subscribeOn(io) keeps the request off the main thread, and
                // observeOn(mainThread) lets the callbacks touch views.
                LoginPwdAPI.requestLoginPwdHandle(mContext, mTel, AppSafeHelper.encode(mViewPwdFirst.getContentText()),
                        AppSafeHelper.encode(mViewPwdSecond.getContentText()), mType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LoginPwdModel>() {
                            @Override
                            public void onCompleted() {
                                // Completion and error both end the progress state, so the button
                                // returns to normal however the stream ends.
                                mViewConfirm.clickClose();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mViewConfirm.clickClose();
                            }

                            @Override
                            public void onNext(LoginPwdModel modelLoginPwd) {
                                mModelLoginPwd = modelLoginPwd;
                                // When bizSucc is true the screen is finished. Otherwise the error
                                // code "FORCE_LOG_OUT" opens the two-device dialog, and any other
                                // code shows errMsg as a toast.
                                if (mModelLoginPwd.bizSucc) {
                                    updateSetLoginPwd();
                                } else {
                                    if (mModelLoginPwd.errCode.equals("FORCE_LOG_OUT")) {
                                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                // The logout runs before the dialog is dismissed.
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(mContext, mModelLoginPwd.errMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                // Catches exceptions thrown while encoding or building the request; without
                // clickClose here the button would stay in its progress state.
                mViewConfirm.clickClose();
                e.printStackTrace();
            }
        } else {
            mViewConfirm.clickClose();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
    }

    // 更新登录密碼
    private void updateSetLoginPwd() {
        // "1".equals also accepts a null mType: a null or any other type just finishes and returns
        // to the previous screen.
        if ("1".equals(mType)) {
            startActivity(HomeActivity.getIntent(mContext, HomeActivity.class));
        }
        finish();
    }

}
