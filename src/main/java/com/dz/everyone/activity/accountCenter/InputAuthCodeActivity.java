/*
 * Confirms a phone number by SMS code during registration. The number arrives as an intent extra,
 * and a code is requested as soon as click events are wired. The confirm button then logs in with
 * that code. mTel is shared by every request and is kept across recreation through the saved state
 * bundle. Requests run on the io scheduler and report back on the main thread. The confirm button
 * stays in its progress state until the login stream completes or fails, and a successful login
 * stores the user id, moves on to setting a login password and closes this screen.
 */
package com.dz.everyone.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.api.accountCenter.LoginAPI;
import com.dz.everyone.api.accountCenter.RegisterAuthCodeAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.accountCenter.LoginModel;
import com.dz.everyone.model.accountCenter.RegisterAuthCodeModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputWithCountDownView;
import com.umeng.analytics.AnalyticsConfig;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InputAuthCodeActivity extends BaseSwipeActivity {

    /**
     * Key used for the phone number in both the launching intent and the saved state bundle.
     */
    public static final String TEL = "tel";

    /**
     * model
     */
    private LoginModel mModelLogin;
    private RegisterAuthCodeModel mModelRegisterAuthCode;
    /**
     * view
     */
    private TextView mTvHint;
    private InputWithCountDownView mViewAuthCode;
    private CircleProgressButton mViewConfirm;
    /**
     * data
     */
    private String mTel;


    /**
     * Builds a launch intent for cls that carries tel under TEL. Because cls is passed in, the
     * same extra layout can target another activity.
     */
    public static Intent getIntent(Context context,Class<?> cls,String tel){
        Intent intent=new Intent();
        intent.putExtra(TEL,tel);
        intent.setClass(context,cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads mTel before super.onCreate, so the number is already set when the base class's
        // creation steps run.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Takes the intent extra first and then lets a saved bundle override it, so a recreated screen
     * keeps the number written in onSaveInstanceState. Always returns false.
     */
    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mTel=getIntent().getStringExtra(TEL);
        if(savedInstanceState!=null){
            mTel=savedInstanceState.getString(TEL);
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(TEL,mTel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_input_auth_code);
    }

    @Override
    public void findViewById() {
        mTvHint=(TextView) findViewById(R.id.tv_input_auth_code_hint);
        mViewAuthCode=(InputWithCountDownView) findViewById(R.id.view_input_auth_code_code);
        mViewConfirm=(CircleProgressButton) findViewById(R.id.view_input_auth_code_confirm);

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setViewData() {
        mTvHint.setText("已向"+mTel+"发送短信，请在输入框中填写验证码完成注册");

        // The watcher enables confirm only while the code field holds text.
        mViewAuthCode.getInputView().addContentTextChangedListener(textWatcher);
        mViewAuthCode.getInputView().setContentLength(6);
    }

    @Override
    public void setClickEvent() {
        mViewConfirm.setOnClickListener(noDoubleClickListener);
        // Each accepted tap on the countdown view starts its countdown and sends a new SMS code
        // request.
        mViewAuthCode.getCountDownView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mViewAuthCode.getCountDownView().handleCountDown();
                requestRegisterAuthCode();
            }
        });
        // Fires that listener once right away, so opening the screen sends the first code without
        // a tap.
        mViewAuthCode.getCountDownView().performClick();
    }


    /**
     * TextWacher
     */
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty content enables confirm, and an empty or null value disables it.
            if(StringHelper.notEmptyAndNull(mViewAuthCode.getContentText())){
                mViewConfirm.setEnabled(true);
            }else{
                mViewConfirm.setEnabled(false);
            }
        }
    };

    /**
     * NoDoubleClickListener
     */
    private NoDoubleClickListener noDoubleClickListener=new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            // Only the confirm button uses this listener. clickOpen puts the button into its
            // progress state, and the login subscriber ends that state.
            if(view==mViewConfirm){
                mViewConfirm.clickOpen();
                requestLogin();
            }
        }
    };
    /**
     * 获取登陆数据
     */
    private void requestLogin(){
        String code=mViewAuthCode.getContentText();
        // Logs in with the SMS code and an empty string for the password argument, tagged with the
        // analytics channel.
        LoginAPI.requestLogin(mContext,mTel,code,"", AnalyticsConfig.getChannel(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginModel>() {
                    @Override
                    public void onCompleted() {
                        mViewConfirm.clickClose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mViewConfirm.clickClose();
                        // Only errors whose text contains server_update show a message. Other
                        // failures just end the progress state.
                        if( e.toString().contains("server_update")){
                            Toast.makeText(mContext,getResources().getString(R.string.toast_server_error),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(LoginModel loginModel) {
                        mModelLogin=loginModel;
                        if(mModelLogin.bizSucc){
                            updateLogin();
                        }else {
                            // FORCE_LOG_OUT opens the two-device dialog, whose button logs out and
                            // goes home. Any other business failure shows the server's errMsg.
                            if(mModelLogin.errCode.equals("FORCE_LOG_OUT")){
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            }else {
                                Toast.makeText(mContext,mModelLogin.errMsg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 获取登陆数据成功
     */
    private void updateLogin(){
        // Stores "not_first2" through saveUserIsRegister and saves the returned user id. It then
        // opens SetLoginPwdActivity with "1" and an empty string and finishes, so back does not
        // return to code entry.
        UserInfoHelper.saveUserIsRegister(mContext,"not_first2");
        UserInfoHelper.saveUserId(mContext,mModelLogin.userId);
        startActivity(SetLoginPwdActivity.getIntent(mContext,SetLoginPwdActivity.class,"1",""));
        finish();
    }

    /**
     * 获取注册验证码
     */
    private void requestRegisterAuthCode(){
        // Asks the server to send an SMS code to mTel. The caller has already started the
        // countdown, so a failure here does not reset it.
        RegisterAuthCodeAPI.requestRegisterAuthCode(mContext,mTel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RegisterAuthCodeModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if( e.toString().contains("server_update")){
                            Toast.makeText(mContext,getResources().getString(R.string.toast_server_error),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(RegisterAuthCodeModel registerAuthCodeModel) {
                        mModelRegisterAuthCode=registerAuthCodeModel;
                        if(mModelRegisterAuthCode.bizSucc){
                            updateRegisterAuthCode();
                        }else {
                            // Failures are handled as in the login request: FORCE_LOG_OUT leads to
                            // the two-device dialog and anything else to errMsg.
                            if(mModelRegisterAuthCode.errCode.equals("FORCE_LOG_OUT")){
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            }else {
                                Toast.makeText(mContext,mModelRegisterAuthCode.errMsg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 获取验证码成功
     */
    private void updateRegisterAuthCode(){
        Toast.makeText(this,"验证码发送成功，请注意查收!",Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Ends the confirm button's progress state in case the screen closes while a login is
        // still running.
        mViewConfirm.clickClose();
        super.onDestroy();
    }
}
