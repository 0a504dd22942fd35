/*
 * Binds a bank card to the signed-in account from three numeric inputs: card number, phone number
 * and SMS code. A single text watcher enables the submit button and, once the card number has 8 or
 * more digits, looks up the bank's name, icon and code. The countdown button asks for an SMS code,
 * and submit sends the bind request with the encoded card number, the looked-up bank code, the
 * phone and the code. Every request runs on the io scheduler and reports on the main thread:
 * bizSucc goes to an update method, "FORCE_LOG_OUT" shows a dialog that logs out to home, and
 * other errors are toasted. The TYPE extra, kept across recreation, decides whether a successful
 * bind opens SetTradePwdActivity before the screen closes.
 */
package com.dz.everyone.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.api.accountCenter.BankCardAuthCodeAPI;
import com.dz.everyone.api.accountCenter.BankCardBindAPI;
import com.dz.everyone.api.accountCenter.BankCardLimitAPI;
import com.dz.everyone.api.accountCenter.BankCardQueryAPI;
import com.dz.everyone.api.accountCenter.QueryConfigAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.AppSafeHelper;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.accountCenter.BankCardAuthCodeModel;
import com.dz.everyone.model.accountCenter.BankCardBindModel;
import com.dz.everyone.model.accountCenter.BankCardLimitModel;
import com.dz.everyone.model.accountCenter.BankCardQueryModel;
import com.dz.everyone.model.accountCenter.QueryConfigModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputView;
import com.dz.everyone.view.InputWithCountDownView;
import com.dz.everyone.view.TitleBar;
import com.squareup.picasso.Picasso;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加银行卡
 */
public class AddBankActivity extends BaseSwipeActivity {
    private TitleBar mTitle;
    private InputView mViewBankNum;
    private ImageView mIvBankIcon;
    private TextView mTvBankName;
    private InputWithCountDownView mViewTel;
    private InputView mViewAuthCode;
    private CircleProgressButton mViewSubmit;
    /**
     * Bank code from the last successful card lookup; the text watcher resets it to "" when the
     * card number is shorter than 8 digits, and the bind request sends it as it stands.
     */
    private String mBankCode;
    private TextView mTvTishi;

    /**
     * Caller-supplied mode from the "TYPE" extra; only the value 11 changes behaviour, in
     * updateBankCardBind.
     */
    private int mType;

    /**
     * Each model field holds the latest response of its request and is overwritten on every
     * onNext.
     */
    private BankCardQueryModel mModelBankCardQuery;
    private BankCardAuthCodeModel mModelBankCardAuthCode;
    private BankCardBindModel mModelBankCardBind;
    private BankCardLimitModel mModelBankCard;
    private QueryConfigModel configModel;

    /**
     * Stored from a successful limit response by updateBankCardView; nothing else in this class
     * reads it.
     */
    private String mUrlBankLimit;
    /**
     * Bank name from the last successful lookup; unlike mBankCode it is not cleared when the card
     * number gets shorter, and the bind failure branch compares against it.
     */
    private String bankName;

    /**
     * Builds the launch intent for any target class, carrying the mode under "TYPE" so handleExtra
     * can read it back.
     */
    public static Intent getIntent(Context context, Class<?> cls, int type) {
        Intent intent = new Intent();
        intent.putExtra("TYPE", type);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode is read before super.onCreate runs, so it is already set while the base class
        // builds the screen.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedState) {
        // The intent extra defaults to 0 when absent; a saved bundle then overrides it, so after
        // recreation the saved value wins (and reads as 0 if the key was never written).
        mType = getIntent().getIntExtra("TYPE", 0);
        if (null != savedState) {
            mType = savedState.getInt("TYPE");
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the mode under the same "TYPE" key that handleExtra reads, so the mode survives
        // recreation of the activity.
        outState.putInt("TYPE", mType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_add_bank);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewBankNum = (InputView) findViewById(R.id.view_add_bank_bank_number);
        mIvBankIcon = (ImageView) findViewById(R.id.iv_add_bank_bank_icon);
        mTvBankName = (TextView) findViewById(R.id.tv_add_bank_bank_name);
        mViewTel = (InputWithCountDownView) findViewById(R.id.view_add_bank_tel);
        mViewAuthCode = (InputView) findViewById(R.id.view_add_bank_auth_code);
        mViewSubmit = (CircleProgressButton) findViewById(R.id.view_add_bank_submit);
        mTvTishi = (TextView) findViewById(R.id.tv_tishi);
    }

    @Override
    public void setViewData() {
        // The left title action just finishes the screen without saving anything.
        mTitle.setCenterTitle("添加银行卡");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBankActivity.this.finish();
            }
        });

        // 设置输入类型
        mViewBankNum.setContentInputType(InputType.TYPE_CLASS_NUMBER);
        // All three fields accept digits only; the SMS button later also requires the phone to be
        // exactly 11 characters long.
        mViewTel.getInputView().setContentInputType(InputType.TYPE_CLASS_NUMBER);
        mViewAuthCode.setContentInputType(InputType.TYPE_CLASS_NUMBER);

        // 银行卡限额
        requestBankCardLimit();
    }

    @Override
    public void setClickEvent() {
        // Only the submit button is routed through noDoubleClickListener; the SMS button has its
        // own listener below.
        mViewSubmit.setOnClickListener(noDoubleClickListener);

        // The same watcher is attached to all three inputs, so typing in the phone or code field
        // also re-evaluates, and may re-query, the card number.
        mViewBankNum.addContentTextChangedListener(textWatcher);
        mViewTel.getInputView().addContentTextChangedListener(textWatcher);
        mViewAuthCode.addContentTextChangedListener(textWatcher);
        // Does nothing unless the phone has exactly 11 characters; for example, "1380000" (7
        // characters) sends no request and gives no feedback.
        mViewTel.getCountDownView().setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 验证码
                if (StringHelper.notEmptyAndNull(mViewTel.getContentText()) && mViewTel.getContentText().length() == 11) {
                    requestBankCardAuthCode();
                }
            }
        });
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
            // Submit is enabled whenever the card number is non-empty; the phone and code fields
            // are not checked here.
            if (StringHelper.notEmptyAndNull(mViewBankNum.getContentText())) {
                mViewSubmit.setEnabled(true);
            } else {
                mViewSubmit.setEnabled(false);
            }
            // Queries on every edit at or past 8 digits; typing a 19-digit number sends 12 lookups
            // (digits 8 to 19), and each arriving response overwrites the bank display in turn.
            if (StringHelper.notEmptyAndNull(mViewBankNum.getContentText()) && mViewBankNum.getContentText().length() >= 8) {
                requestBankCardQuery();
            } else {
                // Below 8 digits the display returns to the default icon and placeholder name, and
                // the bank code is cleared.
                mIvBankIcon.setImageResource(R.mipmap.ic_bank_default);
                mTvBankName.setText("XX银行");
                mBankCode = "";
            }
        }
    };

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // clickOpen puts the button into its in-progress state; requestBankCardBind calls
            // clickClose on every exit path, whether the network is missing, an exception is
            // thrown, the request fails or it completes.
            if (v == mViewSubmit) {
                // 提交
                mViewSubmit.clickOpen();
                requestBankCardBind();
            }
        }
    };

    /**
     * 查询银行名称与图标
     */
    private void requestBankCardQuery() {
        // Without a network only a toast is shown and no lookup is made, so the bank display keeps
        // its previous state.
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // The try covers AppSafeHelper.encode and the setup of the request; an exception there is
        // only printed.
        try {
            BankCardQueryAPI.requestBankQuery(mContext, AppSafeHelper.encode(mViewBankNum.getContentText()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BankCardQueryModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        // Request failures are ignored, leaving whatever bank name and icon were
                        // shown before.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(BankCardQueryModel bankCardQueryModel) {
                            mModelBankCardQuery = bankCardQueryModel;
                            if (mModelBankCardQuery.bizSucc) {
                                updateBankCardQuery();
                            } else {
                                // A "FORCE_LOG_OUT" error shows the two-device dialog, whose
                                // button logs out to home and then closes the dialog; every
                                // request in this class handles it the same way.
                                if (mModelBankCardQuery.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelBankCardQuery.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateBankCardQuery() {
        // The default bank icon is shown while the image loads and stays if loading fails.
        Picasso.with(mContext).load(mModelBankCardQuery.resData.bankIconUrl)
                .error(R.mipmap.ic_bank_default).placeholder(R.mipmap.ic_bank_default).into(mIvBankIcon);
        mTvBankName.setText(mModelBankCardQuery.resData.bankName);
        // These two fields are what the bind request and its failure handling later use.
        mBankCode = mModelBankCardQuery.resData.bankCode;
        bankName = mModelBankCardQuery.resData.bankName;
    }

    /**
     * 查询建设银行绑卡提示文案
     */
    private void queryConfig() {
        // Called only when a bind fails and the last looked-up bank name equals the literal
        // checked in requestBankCardBind.
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // Fetches the configuration entry under this fixed key, to be shown as a hint under the
        // form.
        QueryConfigAPI.requestQueryConfig(mContext, "JIANHANG_BANGKA_WENAN")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QueryConfigModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(QueryConfigModel queryConfigModel) {
                        configModel = queryConfigModel;
                        if (configModel.bizSucc) {
                            // On success the first entry's configValue becomes the visible hint
                            // text.
                            List<QueryConfigModel.QueryDetail> data = configModel.data;
                            mTvTishi.setVisibility(View.VISIBLE);
                            mTvTishi.setText(data.get(0).configValue);
                        } else {
                            // On failure the hint is hidden before the usual log-out or toast
                            // handling.
                            mTvTishi.setVisibility(View.GONE);
                            if (configModel.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, configModel.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 获取银行卡验证码
     */
    private void requestBankCardAuthCode() {
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone number is sent as typed, without the encoding applied to the card number.
        BankCardAuthCodeAPI.requestAuthCode(mContext, mViewTel.getContentText())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BankCardAuthCodeModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BankCardAuthCodeModel bankCardAuthCodeModel) {
                        mModelBankCardAuthCode = bankCardAuthCodeModel;
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button ready to tap again.
                        if (mModelBankCardAuthCode.bizSucc) {
                            // 开始倒计时
                            mViewTel.getCountDownView().handleCountDown();
                            updateBankCardAuthCode();
                        } else {
                            if (mModelBankCardAuthCode.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelBankCardAuthCode.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void updateBankCardAuthCode() {
        Toast.makeText(mContext, getResources().getString(R.string.toast_succ_send_auth_code), Toast.LENGTH_SHORT).show();
    }

    /**
     * 绑定银行卡
     */
    private void requestBankCardBind() {
        // Closes the progress state opened by the click before returning, so the button does not
        // stay busy.
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            mViewSubmit.clickClose();
            Toast.makeText(mContext, getResources().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The card number is passed through AppSafeHelper.encode first. mBankCode is null
            // until a card query succeeds and "" after the number drops below 8 digits, and it is
            // sent as it is, with the phone number and the SMS code that was sent to it.
            BankCardBindAPI.requestBind(mContext, AppSafeHelper.encode(mViewBankNum.getContentText()), mBankCode,
                    mViewTel.getContentText(), mViewAuthCode.getContentText())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BankCardBindModel>() {
                        // onCompleted and onError both close the progress state; RxJava calls
                        // exactly one of them to end the stream.
                        @Override
                        public void onCompleted() {
                            mViewSubmit.clickClose();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewSubmit.clickClose();
                        }

                        @Override
                        public void onNext(BankCardBindModel bankCardBindModel) {
                            mModelBankCardBind = bankCardBindModel;
                            if (mModelBankCardBind.bizSucc) {
                                updateBankCardBind();
                            } else {
                                // For the bank name matched here, a failed bind loads the
                                // configured hint instead of toasting errMsg, and it is checked
                                // before "FORCE_LOG_OUT", so that error shows no dialog for this
                                // bank.
                                if ("建设银行".equals(bankName)) {
                                    queryConfig();
                                } else if (mModelBankCardBind.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelBankCardBind.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            mViewSubmit.clickClose();
            e.printStackTrace();
        }
    }

    private void updateBankCardBind() {
        // With mode 11 the trade password screen opens first; the activity finishes in every case
        // after a successful bind.
        if (mType == 11) {
            startActivity(SetTradePwdActivity.getIntent(mContext, SetTradePwdActivity.class));
        }
        finish();
    }

    private void requestBankCardLimit() {
        // Unlike the other requests, a missing network is silent here, since this runs unprompted
        // when the view data is set.
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            return;
        }
        // Requested once, from setViewData; a successful response only records its url.
        BankCardLimitAPI.requestBankCardLimit(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BankCardLimitModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BankCardLimitModel bankCardLimitModel) {
                        mModelBankCard = bankCardLimitModel;
                        if (mModelBankCard.bizSucc) {
                            updateBankCardView();
                        } else {
                            if (mModelBankCard.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelBankCard.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void updateBankCardView() {
        mUrlBankLimit = mModelBankCard.url;
    }

}
