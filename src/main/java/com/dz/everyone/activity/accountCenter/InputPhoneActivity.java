/*
 * First registration step: the user enters a phone number and accepts the registration agreement,
 * and the app then asks the server whether that number already exists. On start it checks the
 * agreement box, makes the field numeric with a length setting of 11 and fetches the agreement,
 * whose first entry supplies the link's title and the page the link opens. The Next button is
 * enabled only when the box is checked and the number has more than 10 characters; the checkbox
 * listener and the text watcher both run that test. A Next click opens the button's progress state
 * and calls requestRegisterUserExist, which sends the user to the password screen if the number
 * has a password, or to the auth-code screen otherwise.
 */
package com.dz.everyone.activity.accountCenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.common.CommonH5Activity;
import com.dz.everyone.api.accountCenter.RegisterProtocolAPI;
import com.dz.everyone.api.accountCenter.RegisterUserExistAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.accountCenter.RegisterProtocolModel;
import com.dz.everyone.model.accountCenter.RegisterUserExistModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description： 注册界面中输入手机号的activity
 */

public class InputPhoneActivity extends BaseSwipeActivity {

    /**
     * The Next button is a CircleProgressButton; its progress state is opened on click and closed
     * by the user-exist request's callbacks.
     */
    private InputView mViewTel;
    private CheckBox mCbProtocol;
    private TextView mTvProtocol;
    private CircleProgressButton mViewNext;

    /**
     * Stays null until the agreement request delivers, which is why the link's click handler
     * checks it before use.
     */
    private RegisterProtocolModel mModelRegisterProtocol;
    private RegisterUserExistModel mModelRegisterUserExist;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Always returns false; this screen takes no extras.
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_input_phone);
    }

    @Override
    public void findViewById() {
        mViewTel = (InputView) findViewById(R.id.view_input_phone_tel);
        mCbProtocol = (CheckBox) findViewById(R.id.cb_input_phone_protocol);
        mTvProtocol = (TextView) findViewById(R.id.tv_input_phone_protocol);
        mViewNext = (CircleProgressButton) findViewById(R.id.view_input_phone_next);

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
        // The box starts checked, so entering a full number is enough to enable Next unless the
        // user unchecks it.
        mCbProtocol.setChecked(true);
        mViewTel.setContentInputType(InputType.TYPE_CLASS_NUMBER);
        mViewTel.setContentLength(11);

        // The agreement is requested at setup time, so the link text changes only after the
        // response arrives.
        requestRegisterProtocol();
    }

    @Override
    public void setClickEvent() {
        // Both clickable views share one listener, which tells them apart by comparing the view
        // reference.
        mTvProtocol.setOnClickListener(noDoubleClickListener);
        mViewNext.setOnClickListener(noDoubleClickListener);

        mViewTel.addContentTextChangedListener(textWatcher);
        //设置点击协议的事件
        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same test as the text watcher, so unchecking the box disables Next at once and
                // re-checking it enables Next if the number already has 11 characters.
                if (isChecked && StringHelper.notEmptyAndNull(mViewTel.getContentText()) && mViewTel.getContentText().length() > 10){
                    mViewNext.setEnabled(true);
                } else {
                    mViewNext.setEnabled(false);
                }
            }
        });
    }

    /*************************************************
     * 请求网络操作
     *************************************************/
    private void requestRegisterProtocol(){
        // With no network only a toast is shown; the link keeps its layout text and its clicks do
        // nothing, because the model stays null.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext,mContext.getString(R.string.toast_no_net_work),Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on the io scheduler and its callbacks run on the main thread, so
            // they can set the link text.
            RegisterProtocolAPI.requestRegisterProtocol(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RegisterProtocolModel>() {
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
                        public void onNext(RegisterProtocolModel registerProtocolModel) {
                            mModelRegisterProtocol = registerProtocolModel;

                            // bizSucc selects the success path, and the FORCE_LOG_OUT error code
                            // shows a dialog whose button logs out, goes home and closes the
                            // dialog; any other failure shows errMsg.
                            if (mModelRegisterProtocol.bizSucc){
                                updateRegisterProtocol();
                            }else if (mModelRegisterProtocol.errCode.equals("FORCE_LOG_OUT")) {
                                //需要注销掉
                                DialogHelper.showTwoDeviceDialog(mContext,new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            }else {
                                Toast.makeText(mContext,mModelRegisterProtocol.errMsg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    //更新注册协议的数据
    private void updateRegisterProtocol(){
        // Only the first entry of obj is used; its name is shown wrapped in book-title brackets.
        mTvProtocol.setText("《"+mModelRegisterProtocol.obj.get(0).name+"》");
    }

    //请求用户是否存在的网络
    private void requestRegisterUserExist(){
        // With no network, a toast is shown and the progress state that the click handler opened
        // is closed again.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewNext.clickClose();
            Toast.makeText(mContext,mContext.getString(R.string.toast_no_net_work),Toast.LENGTH_SHORT).show();
        } else {
            // Sends the field's current text, which the enable rule has already required to be
            // longer than 10 characters.
            RegisterUserExistAPI.requestUserExist(mContext,mViewTel.getContentText())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RegisterUserExistModel>() {
                        @Override
                        public void onCompleted() {
                            // Closing in both onCompleted and onError ends the progress state
                            // whichever way the stream terminates.
                            mViewNext.clickClose();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewNext.clickClose();
                            if (e.toString().contains("server_update")){
                                Toast.makeText(mContext,getResources().getString(R.string.toast_server_error),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(RegisterUserExistModel registerUserExistModel) {
                            mModelRegisterUserExist = registerUserExistModel;

                            // Same three-way handling as the agreement request; only the success
                            // path navigates.
                            if (mModelRegisterUserExist.bizSucc){
                                updateRegisterUserExist();
                            }else if (mModelRegisterUserExist.errCode.equals("FORCE_LOG_OUT")) {
                                //需要注销掉
                                DialogHelper.showTwoDeviceDialog(mContext,new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            }else {
                                Toast.makeText(mContext,mModelRegisterUserExist.errMsg,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * existPasswd picks the next screen, and both screens get the number as typed; this activity
     * is not finished, so back returns here.
     */
    private void updateRegisterUserExist(){
        //根据是否存在密码 跳转到不同的界面中去
        if (mModelRegisterUserExist.existPasswd){
            //输入密码界面
            startActivity(InputLoginPwdNotLoginActivity.getIntent(mContext,InputLoginPwdNotLoginActivity.class,mViewTel.getContentText()));
        }else {
            //输入验证码界面
            startActivity(InputAuthCodeActivity.getIntent(mContext,InputAuthCodeActivity.class,mViewTel.getContentText()));
        }
    }


    /*************************************************
     * 对按钮输入框进行的操作
     *************************************************/
    //点击按钮设置的监听事件
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mTvProtocol){
                //跳转到协议界面
                if (mModelRegisterProtocol!=null&&mModelRegisterProtocol.bizSucc){
                    // Opens the first agreement entry's url only after a successful fetch; before
                    // that, clicks on the link are ignored.
                    startActivity(CommonH5Activity.getIntent(mContext,CommonH5Activity.class,mModelRegisterProtocol.obj.get(0).url));
                }
            }else if (v == mViewNext){
                // The progress state opened here is closed by the no-network branch or by the
                // request's onCompleted or onError.
                mViewNext.clickOpen();
                requestRegisterUserExist();
            }
        }
    };

    //对电话号码输入框监听的事件
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, 11 digits with the box checked enable Next, while 10 digits, or the box
            // unchecked, disable it.
            if (StringHelper.notEmptyAndNull(mViewTel.getContentText()) && mViewTel.getContentText().length() > 10 && mCbProtocol.isChecked()){
                mViewNext.setEnabled(true);
            }else{
                mViewNext. setEnabled(false);
            }
        }
    };
}
