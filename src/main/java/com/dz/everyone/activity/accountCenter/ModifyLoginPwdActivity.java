/*
 * Lets the user type a new login password twice and submit it. One shared TextWatcher enables the
 * confirm button only while both entries are 6 to 18 characters long. Clicking checks that the two
 * entries match, puts the button into its progress state and calls requestModifyLoginPwd. That
 * method encodes both entries, runs the request on an io thread and handles the reply on the main
 * thread. Success closes the screen, FORCE_LOG_OUT shows a dialog whose button logs the user out,
 * and any other failure toasts the server's errMsg.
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
import com.dz.everyone.api.accountCenter.LoginPwdAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.AppSafeHelper;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.accountCenter.LoginPwdModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputView;
import com.dz.everyone.view.TitleBar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改登录密码Activity
 */
public class ModifyLoginPwdActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private TitleBar mTitle;
    private InputView mViewPwdFirst;
    private InputView mViewPwdSecond;
    private CircleProgressButton mViewConfirm;
    /**
     * Holds the latest reply from the password request; it is written and read only inside onNext.
     */
    private LoginPwdModel mModelLoginPwd;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_modify_login_pwd);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        // The two password fields must be found here, because setViewData and setClickEvent call
        // methods on them and would throw on null views.
        mViewPwdFirst = (InputView) findViewById(R.id.view_modify_login_pwd_pwd_first);
        mViewPwdSecond = (InputView) findViewById(R.id.view_modify_login_pwd_second);
        mViewConfirm = (CircleProgressButton) findViewById(R.id.view_modify_login_pwd_confirm);
    }

    @Override
    public void setViewData() {

        // The password variation masks both entries on screen.
        mViewPwdFirst.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mViewPwdSecond.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


        mTitle.setCenterTitle("修改登录密码");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setClickEvent() {
        // NoDoubleClickListener hands clicks to onNoDoubleClick, which this field overrides.
        mViewConfirm.setOnClickListener(noDoubleClickListener);

        // Both fields share one watcher, so editing either one rechecks the lengths of both.
        mViewPwdFirst.addContentTextChangedListener(textWatcher);
        mViewPwdSecond.addContentTextChangedListener(textWatcher);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mViewConfirm) {
                // The equality test is exact, so "abc123" and "abc123 " count as different. The
                // watcher checks only lengths, so this is the only place a mismatch is caught.
                if(mViewPwdFirst.getContentText().equals(mViewPwdSecond.getContentText())) {
                    // The request, its no-network branch or its catch closes the progress state.
                    mViewConfirm.clickOpen();
                    requestModifyLoginPwd();
                } else {
                    Toast.makeText(ModifyLoginPwdActivity.this, "两次密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                }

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
            // Both entries must fall in the inclusive range 6 to 18. For example, lengths 6 and 18
            // enable the button, but if either entry has 5 or 19 characters it is disabled.
            if (mViewPwdFirst.getContentText().length() >= 6 && mViewPwdFirst.getContentText().length() <= 18 && mViewPwdSecond.getContentText().length() >= 6 && mViewPwdSecond.getContentText().length() <= 18) {
                mViewConfirm.setEnabled(true);
            } else {
                mViewConfirm.setEnabled(false);
            }
        }
    };

    private void requestModifyLoginPwd() {
        // Without a network no request is built. The progress state is closed here so the button
        // can be used again.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewConfirm.clickClose();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Both entries are passed through AppSafeHelper.encode before sending. Any
                // exception thrown while building or subscribing the request is printed and ends
                // the progress state, and no toast is shown.
                LoginPwdAPI.requestLoginPwdHandle(mContext,"",AppSafeHelper.encode(mViewPwdFirst.getContentText()),AppSafeHelper.encode(mViewPwdSecond.getContentText()),"2")
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LoginPwdModel>() {
                            @Override
                            public void onCompleted() {
                                // onCompleted follows a normal onNext, so the button leaves its
                                // progress state even after a business failure.
                                mViewConfirm.clickClose();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A transport failure only ends the progress state and shows no
                                // message.
                                mViewConfirm.clickClose();
                            }

                            @Override
                            public void onNext(LoginPwdModel loginPwdModel) {
                                mModelLoginPwd = loginPwdModel;

                                // bizSucc separates server-side acceptance from a reply that
                                // arrived but was refused.
                                if (mModelLoginPwd.bizSucc) {
                                    updateModifyLoginPwd();
                                } else {
                                    // FORCE_LOG_OUT gets a dialog instead of a toast; its button
                                    // calls logoutAndToHome first and then dismisses the dialog.
                                    if(mModelLoginPwd.errCode.equals("FORCE_LOG_OUT")){
                                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();
                                            }
                                        });
                                    }else {
                                        Toast.makeText(mContext, mModelLoginPwd.errMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                mViewConfirm.clickClose();
                e.printStackTrace();
            }

        }
    }

    private void updateModifyLoginPwd() {
        // Finishing returns the user to the screen below this one in the back stack.
        finish();
    }
}
