/*
 * Lets a user whose phone number came from the previous screen either sign in with a password or
 * start password recovery. The number arrives as the "tel" extra built by getIntent(Context,
 * Class, String), is kept in mTel and is carried through the saved-state bundle when the activity
 * is recreated. The text watcher enables the login button only while the password is 6 to 18
 * characters long. A login click opens the button's progress state and calls requestLogin; its
 * callbacks close that state and, on success, store the user and open the home screen. The forget
 * link calls requestGoToCode, which on success picks one of two recovery screens from the returned
 * verify flag.
 */
package com.dz.everyone.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.HomeActivity;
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

/**
 * Description：输入登录密码并且没有登陆的Activity
 */

public class InputLoginPwdNotLoginActivity extends BaseSwipeActivity {

    /**
     * Key used both for the intent extra and for the saved-state entry, so the same name is read
     * back in handleExtra.
     */
    private static final String TEL="tel";

    /**
     * Phone number this screen works on; it is sent with both requests and passed on to the
     * recovery screens.
     */
    private String mTel;

    private InputView mViewPwd;
    private TextView mTvForget;
    private CircleProgressButton mViewLogin;

    /**
     * Last response of each request, kept in fields so the update methods can read them after
     * onNext stores them.
     */
    private GoToCodeModel mModelGoToCode;
    private LoginModel mModelLogin;

    /**
     * Builds an explicit intent toward toClass carrying the phone number under TEL; callers here
     * pass the activity class itself as toClass.
     */
    public static Intent getIntent(Context context, Class<?> toClass,String tel) {
        Intent i = new Intent();
        i.putExtra(TEL,tel);
        i.setClass(context, toClass);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleExtra runs before super.onCreate, so mTel is already filled when the base class's
        // onCreate runs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // The intent extra is the default; a non-null saved bundle then overrides it, so after
        // recreation the saved number wins.
        mTel=getIntent().getStringExtra(TEL);

        if (null!=savedInstanceState){
            mTel=savedInstanceState.getString(TEL);
        }
        // Always returns false; the return value is not used anywhere in this activity.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores mTel so that handleExtra can restore it on recreation even if the intent no
        // longer carries it.
        outState.putString(TEL,mTel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Repeats the restore from the bundle that onCreate already read, keeping mTel in step
        // with the saved state.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_input_login_pwd_not_login);
    }

    @Override
    public void findViewById() {
        // The login button is a CircleProgressButton, whose clickOpen and clickClose calls frame
        // each login request below.
        mViewPwd=(InputView)findViewById(R.id.view_input_login_pwd_not_login_pwd);

        mTvForget=(TextView)findViewById(R.id.tv_input_login_pwd_not_login_forget);
        mViewLogin=(CircleProgressButton)findViewById(R.id.view_input_login_pwd_not_login_login);

        //设置返回按钮的点击事件
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setViewData() {
        // Masks the typed characters as a password.
        mViewPwd.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void setClickEvent() {
        // Both clickable views share one listener, which tells them apart by comparing the view
        // reference.
        mViewLogin.setOnClickListener(noDoubleClickListener);
        mTvForget.setOnClickListener(noDoubleClickListener);

        // The watcher is what enables or disables the login button, so without it the button's
        // enabled state would never follow the password field.
        mViewPwd.addContentTextChangedListener(textWatcher);
    }

    /*************************************************
     * 请求网络操作
     *************************************************/

    //请求去取验证码网络操作
    private void requestGoToCode(){
        // With no network only a toast is shown; no progress state is opened for this request, so
        // there is nothing to close.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext,getResources().getString(R.string.toast_no_net_work),Toast.LENGTH_SHORT).show();
        } else {
            // Sends the fixed argument "3" with mTel; the request runs on the io scheduler and its
            // callbacks run on the main thread, so they can update views.
            GoToCodeAPI.requestGoToCode(mContext,"3",mTel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GoToCodeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only errors whose text contains "server_update" produce a toast; any
                            // other failure ends silently.
                            if (e.toString().contains("server_update")){
                                Toast.makeText(mContext,getResources().getString(R.string.toast_server_error),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(GoToCodeModel goToCodeModel) {
                            mModelGoToCode=goToCodeModel;
                            // bizSucc selects the success path, and the FORCE_LOG_OUT error code
                            // shows a dialog whose button logs out, goes home and closes the
                            // dialog; any other failure shows the server's errMsg.
                            if (mModelGoToCode.bizSucc){
                                updateGoToCode();
                            }else if (mModelGoToCode.errCode.equals("FORCE_LOG_OUT")) {
                                //需要注销掉
                                DialogHelper.showTwoDeviceDialog(mContext,new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            }else {
                                Toast.makeText(mContext,mModelGoToCode.errMsg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    //根据是否已实名跳转到对应的找回登录密码界面
    private void updateGoToCode(){
        // For example, verify true opens the recovery screen for users with real-name verification
        // and verify false opens the other one; both get mTel.
        if (mModelGoToCode.verify){
            startActivity(FindLoginPwdHasRealNameBeforeActivity.getIntent(mContext,FindLoginPwdHasRealNameBeforeActivity.class,mTel));
        }else {
            startActivity(FindLoginPwdNotRealNameBeforeActivity.getIntent(mContext,FindLoginPwdNotRealNameBeforeActivity.class,mTel));
        }
    }

    //请求登录网络操作
    private void requestLogin(){
        if (!NetWorkHelper.isNetworkAvailable(mContext)){
            // The click handler has already opened the progress state, so each exit path, this one
            // included, must close it or the button would stay in progress.
            mViewLogin.clickClose();
            Toast.makeText(mContext,mContext.getString(R.string.toast_no_net_work),Toast.LENGTH_SHORT).show();
        }else {
            try {
                // The password goes through AppSafeHelper.encode before it is sent, together with
                // the Umeng channel. Any exception thrown while the call is being built is
                // printed and ends the button's progress state.
                LoginAPI.requestLogin(mContext,mTel,"", AppSafeHelper.encode(mViewPwd.getContentText()), AnalyticsConfig.getChannel(mContext))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LoginModel>() {
                            @Override
                            public void onCompleted() {
                                // The progress state is closed in both onCompleted and onError, so
                                // it ends whichever way the stream terminates.
                                mViewLogin.clickClose();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mViewLogin.clickClose();
                                if (e.toString().contains("server_update")){
                                    Toast.makeText(mContext,getResources().getString(R.string.toast_server_error),Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onNext(LoginModel loginModel) {
                                mModelLogin=loginModel;
                                // Same three-way handling as the code request: success stores the
                                // login, FORCE_LOG_OUT shows the logout dialog, and anything else
                                // shows errMsg.
                                if (mModelLogin.bizSucc){
                                    updateLogin();
                                }else if (mModelLogin.errCode.equals("FORCE_LOG_OUT")){
                                    //需要注销掉
                                    DialogHelper.showTwoDeviceDialog(mContext,new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                }else {
                                    Toast.makeText(mContext,mModelLogin.errMsg,Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }catch (Exception e){
                // Covers exceptions thrown while the request is being built, such as from encoding
                // the password, so the button does not stay in progress.
                mViewLogin.clickClose();
                e.printStackTrace();
            }
        }
    }

    //更改登录上数据
    private void updateLogin(){
        //存储userId和userTel
        UserInfoHelper.saveUserId(mContext,mModelLogin.userId);
        // The number saved is the one from the intent or the saved state, not a value returned by
        // the server; only userId comes from the response.
        UserInfoHelper.saveUserTel(mContext,mTel);
        // finish after starting the home screen removes this screen from the back stack, so
        // pressing back from home does not return here.
        startActivity(HomeActivity.getIntent(mContext,HomeActivity.class));
        finish();
    }

    /*************************************************
     * 对按钮以及输入框进行的操作
     *************************************************/
    private NoDoubleClickListener noDoubleClickListener=new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // The forget link starts no progress state of its own, unlike the login button.
            if (v==mTvForget){
                requestGoToCode();
            }else if (v==mViewLogin){
                // The request, its no-network branch or its catch closes the progress state.
                mViewLogin.clickOpen();
                requestLogin();
            }
        }
    };

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty because the check
     * needs only the final text.
     */
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Re-checks the whole field on each edit; for example 5 characters disable the button, 6
        // or 18 enable it and 19 disable it again.
        @Override
        public void afterTextChanged(Editable s) {
            //判断是否文本为空，文本长度是否够
            if (StringHelper.notEmptyAndNull(mViewPwd.getContentText())&&mViewPwd.getContentText().length()>=6&&mViewPwd.getContentText().length()<=18){
                mViewLogin.setEnabled(true);
            }else {
                mViewLogin.setEnabled(false);
            }
        }
    };
}
