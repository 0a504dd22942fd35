/*
 * Lets a user who has already passed real-name checks prove their identity before changing the
 * trade password, and then hands off to ModifyTradePwdActivity. When setViewData runs, it fetches
 * the account's phone number. The number is kept unmasked in mTel and shown masked in the phone
 * field. The countdown button asks the server to send a code. The code request sends the typed
 * name and ID together with mTel. The next button is enabled only while all four fields hold text.
 * Pressing it verifies the code, name, ID and mTel, and on success opens the password screen. Each
 * of the three requests handles a failed reply the same way: a FORCE_LOG_OUT error code opens a
 * dialog that logs out, and any other error shows its message.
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
 * description: 已实名认证用户修改交易密码Activity
 */
public class ModifyTradePwdBeforeActivity extends BaseSwipeActivity
{
    private TitleBar mTitle;
    private InputView mViewName;
    private InputView mViewId;
    private InputWithCountDownView mViewTel;
    private InputView mViewAuthCode;
    private CircleProgressButton mViewNext;

    /**
     * Each model field holds the latest reply of its request and is assigned only in that
     * request's onNext.
     */
    private GoToCodeModel mModelGoToCode;
    private CommonGetAuthCodeModel mModelCommonGetAuthCode;
    private CommonVerifyAuthCodeModel mModelCommonVerifyAuthCode;

    /**
     * Holds the full phone number from the GoToCode reply, while the field shows only the masked
     * form. It stays null until that reply succeeds, and in that case both later requests pass
     * null.
     */
    private String mTel;

    /**
     * Reads nothing from the intent or the saved state.
     */
    @Override
    public boolean handleExtra(Bundle savedInstanceState)
    {
        return false;
    }

    @Override
    public void setContentView()
    {
        setContentView(R.layout.layout_pwd_has_real_name_before);
    }

    @Override
    public void findViewById()
    {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewName = (InputView) findViewById(R.id.view_pwd_has_real_name_before_title_name);
        mViewId = (InputView) findViewById(R.id.view_pwd_has_real_name_before_title_id);
        mViewTel = (InputWithCountDownView) findViewById(R.id.view_pwd_has_real_name_before_title_tel);
        mViewAuthCode = (InputView) findViewById(R.id.view_pwd_has_real_name_before_title_auth_code);
        mViewNext = (CircleProgressButton) findViewById(R.id.view_pwd_has_real_name_before_title_next);
    }

    @Override
    public void setViewData()
    {
        // Relies on findViewById having already assigned mTitle.
        mTitle.setCenterTitle("修改交易密码");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // This is the only call that loads the phone number. If the device is offline or the call
        // fails, the number is not fetched again while the screen stays open.
        requestGoToCode();
    }

    @Override
    public void setClickEvent()
    {
        mViewNext.setOnClickListener(noDoubleClickListener);
        // The countdown starts only after the server accepts the send (see onNext below), so a
        // failed or offline request leaves the button ready to press again.
        mViewTel.getCountDownView().setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                requestGetAuthCode();
            }
        });
        // One watcher is shared by all four inputs, so every edit re-checks whether the next
        // button may be enabled.
        mViewName.addContentTextChangedListener(textWatcher);
        mViewId.addContentTextChangedListener(textWatcher);
        mViewAuthCode.addContentTextChangedListener(textWatcher);
        mViewTel.getInputView().addContentTextChangedListener(textWatcher);
    }

    private void requestGoToCode()
    {
        if (!NetWorkHelper.isNetworkAvailable(mContext))
        {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Passes the literal "2" and an empty string as fixed arguments. onError is empty, so
            // a failed call leaves mTel null and the phone field blank, with no message.
            GoToCodeAPI.requestGoToCode(mContext, "2", "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GoToCodeModel>()
            {
                @Override
                public void onCompleted()
                {
                }

                @Override
                public void onError(Throwable e)
                {
                }

                @Override
                public void onNext(GoToCodeModel goToCodeModel)
                {
                    mModelGoToCode = goToCodeModel;
                    // The bizSucc flag picks the path. Otherwise the error code is compared with
                    // FORCE_LOG_OUT; the dialog's button logs out, goes home and closes the
                    // dialog, and any other code shows the server's errMsg.
                    if (mModelGoToCode.bizSucc)
                    {
                        updateGoToCode();
                    }
                    else
                    {
                        if (mModelGoToCode.errCode.equals("FORCE_LOG_OUT"))
                        {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener()
                            {
                                @Override
                                public void onNoDoubleClick(View v)
                                {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        }
                        else
                        {
                            Toast.makeText(mContext, mModelGoToCode.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }
    }

    private void updateGoToCode()
    {
        mTel = mModelGoToCode.cell;
        // Masks only 11-character numbers. For example, "13812345678" becomes "138" + "****" +
        // "5678", because substring(7) keeps the last four characters. Numbers of any other length
        // are stored in mTel but not shown.
        if (mTel.length() == 11)
        {
            mViewTel.setContentText(mTel.substring(0, 3) + "****" + mTel.substring(7));
        }
    }

    private void requestGetAuthCode()
    {
        if (!NetWorkHelper.isNetworkAvailable(mContext))
        {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Sends whatever name and ID are typed at the moment of the press, plus the fixed "2"
            // and the unmasked mTel.
            CommonGetAuthCodeAPI.requestGetAuthCode(mContext, mViewName.getContentText(), mViewId.getContentText(), "2", mTel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonGetAuthCodeModel>()
            {
                @Override
                public void onCompleted()
                {
                }

                @Override
                public void onError(Throwable e)
                {
                }

                @Override
                public void onNext(CommonGetAuthCodeModel commonGetAuthCodeModel)
                {
                    mModelCommonGetAuthCode = commonGetAuthCodeModel;
                    if (mModelCommonGetAuthCode.bizSucc)
                    {
                        // The countdown starts only on a successful reply, so its timer runs only
                        // after a code has actually been sent.
                        mViewTel.getCountDownView().handleCountDown();
                        updateGetAuthCode();
                    }
                    else
                    {
                        if (mModelCommonGetAuthCode.errCode.equals("FORCE_LOG_OUT"))
                        {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener()
                            {
                                @Override
                                public void onNoDoubleClick(View v)
                                {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        }
                        else
                        {
                            Toast.makeText(mContext, mModelCommonGetAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }
    }

    private void updateGetAuthCode()
    {
        Toast.makeText(mContext, getString(R.string.toast_succ_send_auth_code), Toast.LENGTH_SHORT).show();
    }

    /**
     * Every progress state opened by the next button is closed here: directly when offline,
     * otherwise in onCompleted or onError. onNext leaves the progress open, and RxJava calls
     * onCompleted after it for a normal finish.
     */
    private void requestVerifyAuthCode()
    {
        if (!NetWorkHelper.isNetworkAvailable(mContext))
        {
            mViewNext.clickClose();
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Reads the name and ID again at submit time. If they were edited after the code was
            // sent, the verify request carries the new text, not the text used when asking for the
            // code.
            CommonVerifyAuthCodeAPI.requestVerifyAuthCode(mContext, mViewAuthCode.getContentText(), mViewName.getContentText(), mViewId.getContentText(), "2", mTel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonVerifyAuthCodeModel>()
            {
                @Override
                public void onCompleted()
                {
                    mViewNext.clickClose();
                }

                @Override
                public void onError(Throwable e)
                {
                    mViewNext.clickClose();
                }

                @Override
                public void onNext(CommonVerifyAuthCodeModel commonVerifyAuthCodeModel)
                {
                    mModelCommonVerifyAuthCode = commonVerifyAuthCodeModel;
                    // Only a successful reply moves on to the password screen. Error replies are
                    // handled the same way as in the other two requests.
                    if (mModelCommonVerifyAuthCode.bizSucc)
                    {
                        updateVerifyAuthCode();
                    }
                    else
                    {
                        if (mModelCommonVerifyAuthCode.errCode.equals("FORCE_LOG_OUT"))
                        {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener()
                            {
                                @Override
                                public void onNoDoubleClick(View v)
                                {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        }
                        else
                        {
                            Toast.makeText(mContext, mModelCommonVerifyAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }
    }

    private void updateVerifyAuthCode()
    {
        // Calling finish after starting the next screen removes this step from the back stack, so
        // Back from the password screen does not return here.
        startActivity(ModifyTradePwdActivity.getIntent(mContext, ModifyTradePwdActivity.class));
        finish();
    }

    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Enables the button only when the name, ID, phone and code fields all pass
            // StringHelper.notEmptyAndNull. The phone field counts once the masked number has been
            // written into it.
            if (StringHelper.notEmptyAndNull(mViewName.getContentText()) && StringHelper.notEmptyAndNull(mViewId.getContentText()) && StringHelper.notEmptyAndNull(mViewTel.getContentText()) && StringHelper.notEmptyAndNull(mViewAuthCode.getContentText()))
            {
                mViewNext.setEnabled(true);
            }
            else
            {
                mViewNext.setEnabled(false);
            }
        }
    };

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener()
    {
        @Override
        public void onNoDoubleClick(View v)
        {
            // The identity check keeps the listener reacting only to the next button, even though
            // other views could share the same instance.
            if (v == mViewNext)
            {
                // The callbacks or the no-network branch close the progress opened here.
                mViewNext.clickOpen();
                requestVerifyAuthCode();
            }
        }
    };
}
