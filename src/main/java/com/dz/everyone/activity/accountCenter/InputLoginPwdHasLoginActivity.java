/*
 * Lets a user whose phone number is already stored sign in with a password, switch to another
 * number or recover the password. The number comes from UserInfoHelper. The launch extras supply
 * phoneNumber, PRODUCTCODE and tag, which decide what happens after login and on back. The
 * forgot-password request asks the server for a verify flag and opens one of two recovery screens
 * depending on it. Login sends the encoded password, and on success it stores the user id and
 * number and goes to HomeActivity. Every key press is consumed, and back is routed through
 * backEvent.
 */
package com.dz.everyone.activity.accountCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.HomeActivity;
import com.dz.everyone.activity.common.GestureVerifyActivity;
import com.dz.everyone.api.accountCenter.GoToCodeAPI;
import com.dz.everyone.api.accountCenter.LoginAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.AppSafeHelper;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.accountCenter.GoToCodeModel;
import com.dz.everyone.model.accountCenter.LoginModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputView;
import com.umeng.analytics.AnalyticsConfig;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InputLoginPwdHasLoginActivity extends BaseSwipeActivity {

    /**
     * model
     */
    private LoginModel mModelLogin;
    private GoToCodeModel mModelGoToCode;
    /**
     * view
     */
    private TextView mTvSwitch;
    private TextView mTvTel;
    private InputView mViewPwd;
    private TextView mTvForget;
    private CircleProgressButton mViewLogin;
    /**
     * data
     */
    private String mTel;
    /**
     * Extras from the launching intent. phoneNumber is handed back to phone input, and code only
     * decides whether back simply finishes.
     */
    private String phoneNumber, code;
    /**
     * Launch mode read from the extras, where getInt gives 0 when the key is absent. A value of 1
     * clears the saved gesture on login and sends back to gesture verification. A value of 0 sends
     * back to home.
     */
    private int tag;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_input_login_pwd_has_login);
        // Extras are read here, not in handleExtra, which returns false without touching them.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            phoneNumber = bundle.getString("phoneNumber", null);
            code = bundle.getString("PRODUCTCODE", null);
            tag = bundle.getInt("tag");
        }
    }

    @Override
    public void findViewById() {
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvSwitch = (TextView) findViewById(R.id.tv_input_login_pwd_has_login_switch);
        mTvTel = (TextView) findViewById(R.id.tv_input_login_pwd_has_login_tel);
        mViewPwd = (InputView) findViewById(R.id.view_input_login_pwd_has_login_pwd);
        mTvForget = (TextView) findViewById(R.id.tv_input_login_pwd_has_login_forget);
        mViewLogin = (CircleProgressButton) findViewById(R.id.view_input_login_pwd_has_login_login);
    }

    @Override
    public void setViewData() {
        // The number shown and used for every request is the stored one, not the phoneNumber
        // extra.
        mTel = UserInfoHelper.getUserTel(mContext);
        if (StringHelper.notEmptyAndNull(mTel)) {
            // Masks the middle characters, so 12345678901 shows as 123****8901. Characters 4 to 7
            // are dropped, so the number needs at least seven characters.
            mTvTel.setText(mTel.substring(0, 3) + "****" + mTel.substring(7));
        }
        // The password input type hides the typed characters.
        mViewPwd.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void setClickEvent() {
        mTvSwitch.setOnClickListener(noDoubleClickListener);
        mTvForget.setOnClickListener(noDoubleClickListener);
        mViewLogin.setOnClickListener(noDoubleClickListener);
        mViewPwd.addContentTextChangedListener(textWatcher);
    }

    /**
     * TextWatcher
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringHelper.notEmptyAndNull(mViewPwd.getContentText())) {
                mViewLogin.setEnabled(true);
            } else {
                mViewLogin.setEnabled(false);
            }
        }
    };

    /**
     * NoDoubleClickListener
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            // One listener serves three views and dispatches by identity.
            if (view == mTvSwitch) {
                startActivity(InputPhoneActivity.getIntent(mContext, InputPhoneActivity.class));
            } else if (view == mTvForget) {
                requestGoToCode();
            } else if (view == mViewLogin) {
                mViewLogin.clickOpen();
                requestLogin();
            }
        }
    };

    /**
     * 找回登陆密码入口
     */
    private void requestGoToCode() {
        // Checks connectivity before the request. No progress state is opened on this path, so
        // nothing needs closing.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Sends "3" and the stored number to the recovery entry endpoint.
            GoToCodeAPI.requestGoToCode(mContext, "3", mTel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GoToCodeModel>() {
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
                        public void onNext(GoToCodeModel goToCodeModel) {
                            mModelGoToCode = goToCodeModel;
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
                                    Toast.makeText(mContext, mModelGoToCode.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    private void updateGoToCode() {
        // The verify flag picks the recovery screen, and both screens receive mTel.
        if (mModelGoToCode.verify) {
            startActivity(FindLoginPwdHasRealNameBeforeActivity.getIntent(mContext, FindLoginPwdHasRealNameBeforeActivity.class, mTel));
        } else {
            startActivity(FindLoginPwdNotRealNameBeforeActivity.getIntent(mContext, FindLoginPwdNotRealNameBeforeActivity.class, mTel));
        }
    }

    /**
     * 获取登陆数据
     */
    private void requestLogin() {
        // When offline, this branch must close the progress state opened by the click listener,
        // because no subscriber will run.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewLogin.clickClose();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Password login: the code argument is empty and the password goes through
                // AppSafeHelper.encode first. Anything thrown while building or subscribing is
                // printed and ends the button's progress state.
                LoginAPI.requestLogin(mContext, mTel, "", AppSafeHelper.encode(mViewPwd.getContentText()), AnalyticsConfig.getChannel(mContext))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LoginModel>() {
                            @Override
                            public void onCompleted() {
                                mViewLogin.clickClose();

                            }
                            @Override
                            public void onError(Throwable e) {
                                mViewLogin.clickClose();
                                if (e.toString().contains("server_update")) {
                                    Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onNext(LoginModel loginModel) {
                                mModelLogin = loginModel;
                                if (mModelLogin.bizSucc) {
                                    updateLogin();
                                } else {
                                    if (mModelLogin.errCode.equals("FORCE_LOG_OUT")) {
                                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(mContext, mModelLogin.errMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                mViewLogin.clickClose();
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取登陆数据成功
     */
    private void updateLogin() {
        // Tag 1 stores an empty string as the gesture setting before the user id is saved.
        if (tag == 1) {
            UserInfoHelper.saveUserIsGesture(this, "");
        }

        UserInfoHelper.saveUserId(mContext, mModelLogin.userId);
        UserInfoHelper.saveUserTel(mContext, mTel);


        // Finishing after starting home removes this screen from the back stack.
        startActivity(HomeActivity.getIntent(mContext, HomeActivity.class));
        finish();
    }

    private void backEvent() {
        // A PRODUCTCODE extra means back just closes this screen.
        if (code != null) {
            finish();
        } else {
            // With a stored phone number, tag 0 goes home and tag 1 to gesture verification. Any
            // other tag leaves the screen open. Without a stored number, the user returns to phone
            // input with the original phoneNumber extra.
            if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(this))) {
                if (tag == 0) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else if (tag == 1) {
                    Intent intent = new Intent(this, GestureVerifyActivity.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(this, InputPhoneActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                startActivity(intent);
                finish();
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backEvent();
        }
        // Returning true consumes every key, not just back, so the default back handling never
        // runs.
        return true;
    }
}
