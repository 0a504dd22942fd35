/*
 * Changes the trade password by having the user type the new one twice. A shared watcher enables
 * the confirm button only while both entries are 6 to 18 characters long. A tap then checks that
 * the two entries are equal before anything is sent. When they match, the button enters its
 * progress state. Both entries are encoded with AppSafeHelper.encode and sent with "2" to
 * TradePwdAPI. Every exit from that request closes the progress state again: missing network, an
 * exception, onCompleted or onError. A successful result closes the screen.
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
import com.dz.everyone.api.accountCenter.TradePwdAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.AppSafeHelper;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.accountCenter.TradePwdModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * 修改交易密码界面
 *
 */

public class ModifyTradePwdActivity extends BaseSwipeActivity {
    private Toolbar mToolbar;
    // 第一次输入密码
    private InputView mViewPwdFirst;
    // 第二次输入密码
    private InputView mViewPwdSecond;
    // 确认按钮
    private CircleProgressButton mViewConfirm;

    /**
     * 修改交易密码
     */
    private TradePwdModel mModelTradePwd;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_modify_trade_pwd);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_modify_trade_pwd);
        mViewPwdFirst = (InputView) findViewById(R.id.view_modify_trade_pwd_pwd_first);
        mViewPwdSecond = (InputView) findViewById(R.id.view_modify_trade_pwd_second);
        mViewConfirm = (CircleProgressButton) findViewById(R.id.view_modify_trade_pwd_confirm);
    }

    /**
     * Both entries use a text password input type, so typed characters are hidden.
     */
    @Override
    public void setViewData() {
        //设置为密码输入框
        mViewPwdFirst.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mViewPwdSecond.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Tapping the toolbar navigation icon closes the screen without saving anything.
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setClickEvent() {
        mViewConfirm.setOnClickListener(noDoubleClickListener);
        // One watcher on both fields recomputes the button state whenever either entry changes.
        mViewPwdFirst.addContentTextChangedListener(textWatcher);
        mViewPwdSecond.addContentTextChangedListener(textWatcher);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mViewConfirm){
                // Equality is an exact string comparison. On a mismatch only a toast is shown, and
                // the button never enters its progress state.
                if (mViewPwdFirst.getContentText().equals(mViewPwdSecond.getContentText())){
                    mViewConfirm.clickOpen();
                    requestModifyTradePwd();
                }else {
                    Toast.makeText(ModifyTradePwdActivity.this, "两次密码不一致，请重新输入！", Toast.LENGTH_SHORT).show();
                }

            }
        }
    };

    /**
     * 修改交易密码
     */
    private void requestModifyTradePwd() {
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            // The try covers the encoding calls and setting up the subscription. An exception
            // thrown there closes the progress state and prints its stack trace. The callbacks
            // below run later, outside this block.
            try {
                TradePwdAPI.requestTradePwdSetting(mContext, AppSafeHelper.encode(mViewPwdFirst.getContentText()),
                        AppSafeHelper.encode(mViewPwdSecond.getContentText()),"2").
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<TradePwdModel>() {
                            @Override
                            public void onCompleted() {
                                mViewConfirm.clickClose();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mViewConfirm.clickClose();
                            }

                            @Override
                            public void onNext(TradePwdModel tradePwdModel) {
                                mModelTradePwd = tradePwdModel;
                                // Success closes the screen. "FORCE_LOG_OUT" shows the two-device
                                // dialog, whose button logs out and returns home. Any other error
                                // shows the server's errMsg.
                                if (mModelTradePwd.bizSucc) {
                                    updateModifyTradePwd();
                                }else if(mModelTradePwd.errCode.equals("FORCE_LOG_OUT")){
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                                @Override
                                                public void onNoDoubleClick(View v) {
                                                    logoutAndToHome(mContext);
                                                    DialogHelper.dismissTwoDeviceDialog();

                                                }
                                            }
                                    );

                                } else {
                                    Toast.makeText(mContext, mModelTradePwd.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }catch (Exception e) {
                mViewConfirm.clickClose();
                e.printStackTrace();
            }
        }else {
            // No request is made on this branch, so the progress state opened by the click is
            // closed here.
            mViewConfirm.clickClose();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 修改交易密码
     * UI更新
     */
    private void updateModifyTradePwd() {
        // Success gives no message; the screen simply closes.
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
            //交易密码6-18位
            if (mViewPwdFirst.getContentText().length()>=6 && mViewPwdFirst.getContentText().length()<=18 &&
                    mViewPwdSecond.getContentText().length()>=6 && mViewPwdSecond.getContentText().length()<=18) {
                mViewConfirm.setEnabled(true);
            }else {
                mViewConfirm.setEnabled(false);
            }
        }
    };
}
