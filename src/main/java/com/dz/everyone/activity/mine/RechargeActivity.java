/*
 * Runs the recharge screen: it loads the user's bound bank card and limits, lets the user enter an
 * amount and accept the protocol, then drives a chain of server calls ending in an FyPay payment.
 * The card info reply sets mPayChannel, which the limit, submit and withhold requests all send,
 * and the submit reply sets mOrderNo, which the confirm, withhold and result requests reuse. Each
 * request checks the network, subscribes on the io scheduler and handles its reply on the main
 * thread. A reply without bizSucc shows errMsg or, for errCode FORCE_LOG_OUT, a dialog that logs
 * out and returns home; the submit step shows both. The submit button enters its progress state on
 * click and the chain's failure paths call clickClose to leave it, while the final FyPay back
 * message is reported to the server, whose reply opens OrderResultActivity.
 */
package com.dz.everyone.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.BuildConfig;
import com.dz.everyone.R;
import com.dz.everyone.activity.common.CommonH5Activity;
import com.dz.everyone.activity.common.OrderResultActivity;
import com.dz.everyone.api.mine.ConfirmRechargeAPI;
import com.dz.everyone.api.mine.RechargeInfoQueryAPI;
import com.dz.everyone.api.mine.RechargeLimitQueryAPI;
import com.dz.everyone.api.mine.RechargeResultAPI;
import com.dz.everyone.api.mine.RequestWithholdAPI;
import com.dz.everyone.api.mine.SubmitRechargeAPI;
import com.dz.everyone.api.product.VerifyTradePwdAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.AppSafeHelper;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.ConfirmRechargeModel;
import com.dz.everyone.model.mine.RechargeInfoQueryModel;
import com.dz.everyone.model.mine.RechargeLimitQueryModel;
import com.dz.everyone.model.mine.RechargeResultModel;
import com.dz.everyone.model.mine.RequestWithholdModel;
import com.dz.everyone.model.mine.SubmitRechargeModel;
import com.dz.everyone.model.product.FuYouPayModel;
import com.dz.everyone.model.product.FuYouResultModel;
import com.dz.everyone.model.product.TradeResultModel;
import com.dz.everyone.model.product.VerifyTradePwdModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputView;
import com.dz.everyone.view.TitleBar;
import com.fuiou.pay.FyPay;
import com.fuiou.pay.FyPayCallBack;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Function: 充值页面
 */
public class RechargeActivity extends BaseSwipeActivity {

    private TitleBar mTitle;

    // 账户信息
    private ImageView mIvBankIcon;
    private TextView mTvBankInfo;

    // 充值金额
    private InputView mViewInputMoney;

    // 银行限额
    private TextView mTvBankLimit;
    /**
     * This view and the next show the single-trade cap and the remaining daily amount, both taken
     * from the card info reply.
     */
    private TextView mTvMaxLimit;
    private TextView mTvCurrentSurplus;

    // 协议
    private CheckBox mCbProtocol;
    private TextView mTvProtocol;

    // 提交
    private CircleProgressButton mViewSubmit;
    private CircleProgressButton mViewConfirm;
    /**
     * Trade password field; its text is read only when the confirm reply asks for password
     * verification, and it is sent in encoded form.
     */
    private EditText mPwd;

    /**
     * 银行 Model
     */
    private RechargeInfoQueryModel mModelRechargeInfoQuery;

    /**
     * 限额 Model
     */
    private RechargeLimitQueryModel mModelRechargeLimitQuery;

    /**
     * 提交充值 Model
     */
    private SubmitRechargeModel mModelSubmitRecharge;

    /**
     * Latest trade password check reply; on bizSucc the chain moves on to the withhold request.
     */
    private VerifyTradePwdModel mModelVerifyTradePwd;
    /**
     * 确认充值 Model
     */
    private ConfirmRechargeModel mModelConfirmRecharge;

    /**
     * 支付 Model
     */
    private FuYouPayModel mModelFuYouPay;

    /**
     * Reply of the final result report; its iconUrl, name and value fill the recharge result page.
     */
    private RechargeResultModel mModelRechargeResult;
    /**
     * Read by updateTradeResult to fill the pay result page.
     */
    private TradeResultModel mModelTradeResult;
    /**
     * Withhold reply; its fields become the Bundle handed to FyPay.pay.
     */
    private RequestWithholdModel mModelRequestWithhold;
    // 充值渠道
    private String mPayChannel;

    // 充值协议
    private String mProtocol;

    // 充值最小额度
    private int mMinMoney;

    // 订单号
    private String mOrderNo;
    /**
     * Copy of the submit reply's order number, taken when the result is reported and read by
     * updateTradeResult; mOrderNo holds the same value from updateSubmitRecharge and is the one
     * sent to the server.
     */
    private String orderNo;

    /**
     * No intent extras are read by this screen.
     */
    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FyPay is told whether this is a debug build before it is initialised with this activity,
        // and both happen before any FyPay.pay call from this screen.
        FyPay.setDev(BuildConfig.DEBUG);

        // 富友支付初始化
        FyPay.init(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);

        mIvBankIcon = (ImageView) findViewById(R.id.iv_recharge_bank_icon);
        mTvBankInfo = (TextView) findViewById(R.id.tv_recharge_bank);

        mViewInputMoney = (InputView) findViewById(R.id.view_recharge_money);

        mTvBankLimit = (TextView) findViewById(R.id.tv_recharge_bank_limit);

        mCbProtocol = (CheckBox) findViewById(R.id.cb_recharge_protocol);
        mTvProtocol = (TextView) findViewById(R.id.tv_recharge_protocol);

        mViewSubmit = (CircleProgressButton) findViewById(R.id.view_recharge_submit);
        // The password field is looked up with the other views; its text is only read later by
        // updateConfirmRecharge.
        mPwd = (EditText)findViewById(R.id.pwd);
        mTvMaxLimit = (TextView) findViewById(R.id.tv_maxLimit);
        mTvCurrentSurplus = (TextView)findViewById(R.id.tv_currentSurplus);



    }

    @Override
    public void setViewData() {

        mTitle.setCenterTitle("充值");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回
                RechargeActivity.this.finish();
            }
        });
        mTitle.setRightTitle("充值记录");
        mTitle.setRightTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RechargeRecordActivity.getIntent(mContext, RechargeRecordActivity.class));
            }
        });
        // The protocol starts accepted, so entering an amount is then enough to enable submit.
        mCbProtocol.setChecked(true);

        // Requests number input for the amount; with no decimal flag, the standard number type
        // takes whole digits such as "500".
        mViewInputMoney.setContentInputType(InputType.TYPE_CLASS_NUMBER);

        // The limit query needs the pay channel, so the info reply starts it.
        requestRechargeInfo();


    }

    @Override
    public void setClickEvent() {
        // Both views share one NoDoubleClickListener, which tells them apart by reference.
        mTvProtocol.setOnClickListener(noDoubleClickListener);
        mViewSubmit.setOnClickListener(noDoubleClickListener);

        // The text watcher and the checkbox listener apply the same rule to the submit button, so
        // whichever input changes last decides its state.
        mViewInputMoney.addContentTextChangedListener(textWatcher);

        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Submit is enabled only when the protocol is checked and the amount text is
                // non-empty; with "100" entered, unchecking disables it and rechecking enables it
                // again.
                if (mCbProtocol.isChecked() && StringHelper.notEmptyAndNull(mViewInputMoney.getContentText())) {
                    mViewSubmit.setEnabled(true);
                } else {
                    mViewSubmit.setEnabled(false);
                }
            }
        });

    }

    /**
     * 银行信息列表
     */
    private void requestRechargeInfo() {

        // With no network only a toast is shown and no retry is scheduled here, so the card info
        // and the limit text stay unloaded.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();

        } else {
            // Replies arrive on the main thread, so the handlers below may update views directly.
            RechargeInfoQueryAPI.requestRechargeInfo(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RechargeInfoQueryModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RechargeInfoQueryModel rechargeInfoQueryModel) {
                            // The reply is kept in the field because updateRechargeInfo reads it
                            // from there; the limit query starts only after a bizSucc reply.
                            mModelRechargeInfoQuery = rechargeInfoQueryModel;
                            if (mModelRechargeInfoQuery.bizSucc) {
                                updateRechargeInfo();
                            } else if (mModelRechargeInfoQuery.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelRechargeInfoQuery.errMsg, Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
        }
    }

    /**
     * 更新用户银行信息
     */
    private void updateRechargeInfo() {
        // The pay channel must be stored before requestRechargeLimit at the end of this method,
        // which sends it; the submit and withhold requests send it too.
        mPayChannel = mModelRechargeInfoQuery.payChannel;
        // Picasso shows the default bank image while loading and again if loading the URL fails.
        Picasso.with(mContext).load(mModelRechargeInfoQuery.bankImgUrl).placeholder(R.mipmap.ic_bank_default).error(R.mipmap.ic_bank_default).into(mIvBankIcon);
        // A bank name "X" with account tail "1234" is shown as "X （尾号  1234）".
        mTvBankInfo.setText(mModelRechargeInfoQuery.bankName + " （尾号  " + mModelRechargeInfoQuery.bankAccount + "）");
        // The protocol link uses the first entry of contractDatas, so the reply must carry at
        // least one contract.
        mProtocol = mModelRechargeInfoQuery.contractDatas.get(0).url;
        // The minimum is shown in the hint; with lowLimit 100 the hint reads "充值金额需大于等于100元".
        mMinMoney = mModelRechargeInfoQuery.lowLimit;
        mViewInputMoney.setHintText("充值金额需大于等于" + mMinMoney + "元");
        mTvMaxLimit.setText("该卡单笔交易上限为" + mModelRechargeInfoQuery.maxLimit + "元");
        mTvCurrentSurplus.setText("您当日交易额度剩余" + mModelRechargeInfoQuery.currentSurplus + "元");
        requestRechargeLimit();
    }

    /**
     * 充值限额
     */
    private void requestRechargeLimit() {

        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();

        } else {
            // Sends the channel stored by updateRechargeInfo; on bizSucc the reply's limitMsg is
            // shown as it is.
            RechargeLimitQueryAPI.requestRechargeLimit(mContext, mPayChannel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RechargeLimitQueryModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RechargeLimitQueryModel rechargeLimitQueryModel) {
                            mModelRechargeLimitQuery = rechargeLimitQueryModel;
                            if (mModelRechargeLimitQuery.bizSucc) {
                                updateRechargeLimit();
                            } else if (mModelRechargeLimitQuery.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelRechargeLimitQuery.errMsg, Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
        }
    }

    /**
     * 更新限额说明
     */
    private void updateRechargeLimit() {
        mTvBankLimit.setText(mModelRechargeLimitQuery.limitMsg);
    }

    /**
     * 提交充值
     */
    private void requestSubmitRecharge() {

        // The click already opened the button's progress state, so this path closes it before the
        // toast.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewSubmit.clickClose();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();

        } else {
            // The amount goes as the raw field text, e.g. "500", together with the channel from
            // the card info reply.
            SubmitRechargeAPI.requestSubmitRecharge(mContext, mPayChannel, mViewInputMoney.getContentText())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SubmitRechargeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport error only closes the progress state; no message is
                            // shown.
                            mViewSubmit.clickClose();
                        }

                        @Override
                        public void onNext(SubmitRechargeModel submitRechargeModel) {
                            mModelSubmitRecharge = submitRechargeModel;
                            if (mModelSubmitRecharge.bizSucc) {
                                updateSubmitRecharge();

                            } else {
                                mViewSubmit.clickClose();
                                Toast.makeText(mContext, mModelSubmitRecharge.errMsg, Toast.LENGTH_SHORT).show();
                                // Unlike the other steps, a failed submit always shows errMsg and
                                // adds the log-out dialog when errCode is FORCE_LOG_OUT; putting
                                // the constant first keeps this check from throwing on a null
                                // errCode.
                                if ("FORCE_LOG_OUT".equals(mModelSubmitRecharge.errCode)) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新提交充值结果
     */
    private void updateSubmitRecharge() {
        // Without an order number the chain stops here; with one, it is kept in mOrderNo for the
        // confirm, withhold and result requests.
        if (StringHelper.notEmptyAndNull(mModelSubmitRecharge.orderNo)) {
            mOrderNo = mModelSubmitRecharge.orderNo;
            requestConfirmRecharge();
        }
    }

    /**
     * 确认提交充值
     */
    private void requestConfirmRecharge() {

        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewSubmit.clickClose();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();

        } else {
            // Confirms the order created by the submit step, identified by mOrderNo.
            ConfirmRechargeAPI.requestConfirmRecharge(mContext, mOrderNo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ConfirmRechargeModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewSubmit.clickClose();
                        }

                        @Override
                        public void onNext(ConfirmRechargeModel confirmRechargeModel) {
                            mModelConfirmRecharge = confirmRechargeModel;
                            // On bizSucc the reply's needVerifyPass decides the next step; a
                            // failure closes the progress state and shows errMsg or the log-out
                            // dialog.
                            if (mModelConfirmRecharge.bizSucc) {
                                updateConfirmRecharge();

                            } else {

                                mViewSubmit.clickClose();
                                if (mModelConfirmRecharge.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelConfirmRecharge.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新确认充值
     */
    private void updateConfirmRecharge() {


        // The password check, and everything after it, runs only when the confirm reply sets
        // needVerifyPass; otherwise this method does nothing.
        if (mModelConfirmRecharge.needVerifyPass) {

            // The password is read from the field now, when the confirm reply arrives, so edits
            // made after tapping submit but before this point are included.
            String pwd = mPwd.getText().toString();
            requestFuYouPay(pwd);
        }
    }
    /**
     * 富友交易密码验证
     */
    private void requestFuYouPay(String pwd) {
        // No network closes the progress state opened by the click and shows a toast.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewSubmit.clickClose();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();

        } else {
            try {
                // The password is sent only in the form returned by AppSafeHelper.encode. If that
                // call throws, the catch below prints the exception, closes the button's progress
                // state and no request is sent.
                VerifyTradePwdAPI.requestVerifyTradePwd(mContext, AppSafeHelper.encode(pwd))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<VerifyTradePwdModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mViewSubmit.clickClose();
                            }

                            @Override
                            public void onNext(VerifyTradePwdModel verifyTradePwdModel) {
                                mModelVerifyTradePwd = verifyTradePwdModel;
                                if (mModelVerifyTradePwd.bizSucc) {
                                    // A passed check goes on to fetch the withhold parameters; a
                                    // failed one closes the progress state and shows errMsg or the
                                    // log-out dialog.
                                    requestRechargeWithhold();
                                } else {
                                    mViewSubmit.clickClose();

                                    if (mModelVerifyTradePwd.errCode.equals("FORCE_LOG_OUT")) {
                                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View view) {
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(RechargeActivity.this, mModelVerifyTradePwd.errMsg, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        });
            } catch (Exception e) {
                mViewSubmit.clickClose();
                e.printStackTrace();
            }

        }
    }

    /**
     * 富友支付验证码
     */
    private void updateFuYouPay() {
        // Shows a dialog with mModelFuYouPay.desc and two buttons: confirm continues to the
        // withhold request only when DialogHelper holds a non-empty auth code, and cancel closes
        // the dialog and the progress state.
        DialogHelper.showFuYouPayDialog(mContext, mModelFuYouPay.desc, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // An empty code shows a toast and keeps the dialog open, so the user can type it
                // and press confirm again.
                if (StringHelper.notEmptyAndNull(DialogHelper.getAuthCode())) {
                    DialogHelper.dismissFuYouDialog();
                    requestRechargeWithhold();


                } else {
                    Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
                }
            }
        }, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                DialogHelper.dismissFuYouDialog();
                mViewSubmit.clickClose();
            }
        });
    }

    /**
     * 请求代扣支付参数
     */
    private void requestRechargeWithhold() {
        // No network closes the progress state and stops the chain before any payment starts.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewSubmit.clickClose();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();

        } else {
            // Sends the channel, the order number from the submit step and the amount text again;
            // the reply carries the parameters handed to FyPay.
            RequestWithholdAPI.requestWithhold(mContext, mPayChannel, mOrderNo, mViewInputMoney.getContentText())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RequestWithholdModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewSubmit.clickClose();
                        }

                        @Override
                        public void onNext(RequestWithholdModel requestWithholdModel) {
                            mModelRequestWithhold = requestWithholdModel;
                            if (mModelRequestWithhold.bizSucc) {
                                // Reply fields are passed by position, so their order must match
                                // payByFy's parameters; backUrl lands in bankUrl and from there in
                                // the mchnt_url key.
                                payByFy(requestWithholdModel.mchntcd, requestWithholdModel.amt, requestWithholdModel.backUrl,
                                        requestWithholdModel.bankCard, requestWithholdModel.mchntorderId,
                                        requestWithholdModel.idType, requestWithholdModel.userId, requestWithholdModel.idNo,
                                        requestWithholdModel.name, requestWithholdModel.sign, requestWithholdModel.signTp,
                                        requestWithholdModel.type, requestWithholdModel.version);
                            } else {
                                mViewSubmit.clickClose();
                                if (mModelRequestWithhold.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelRequestWithhold.errMsg, Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    });
        }
    }

    /**
     * 通过富友支付操作
     */
    private void payByFy(String mchntCd, String amt, String bankUrl, String bankCard, String orderId, String idType,
                         String userId, String idNo, String name, String sign, String signTp, String type,
                         String version) {
        // Builds the Bundle for FyPay.pay under fixed keys; each value is stored unchanged as a
        // string, so a null reply field is stored as null.
        Bundle bundle = new Bundle();
        bundle.putString("mchnt_cd", mchntCd);//商户代码
        bundle.putString("mchnt_amt", amt);//交易金额
        bundle.putString("mchnt_url", bankUrl);//后台通知地址
        bundle.putString("mchnt_bank_number", bankCard);//银行卡号
        bundle.putString("mchnt_order_id", orderId);//商户订单号
        bundle.putString("mchnt_user_idcard_type", idType);//证件类型
        bundle.putString("mchnt_user_id", userId);//用户id
        bundle.putString("mchnt_user_idnu", idNo);//用户证件号码
        bundle.putString("mchnt_user_name", name);//用户名称
        bundle.putString("mchnt_sing_key", sign);//签名
        bundle.putString("mchnt_sdk_signtp", signTp);//签名类型
        bundle.putString("mchnt_sdk_type", type);//支付类型
        bundle.putString("mchnt_SDK_version", version);//SDK 版本号
        // FyPay.pay gets this activity and the Bundle and answers through two callbacks:
        // onPayComplete finishes this screen, and onPayBackMessage reports the outcome to the
        // server.
        FyPay.pay(this, bundle, new FyPayCallBack() {
            @Override
            public void onPayComplete(String result, String errorMsg, Bundle extraInfo) {
                // Finishes whatever result and errorMsg hold.
                finish();
            }

            @Override
            public void onPayBackMessage(String data) {
                // The back message is XML text that is logged first, then converted, so the raw
                // reply stays visible in the log.
                Log.e("fuiou", "----------extraData:" + data.toString());
                String result = data.toString();
                JSONObject jsonObj = null;
                try {
                    // XML.toJSONObject turns the XML elements into nested JSON objects, which lets
                    // Gson map them onto FuYouResultModel and its RESPONSE fields.
                    jsonObj = XML.toJSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("fuiou", jsonObj.toString());//打印拼接结果
                Gson gson = new Gson();
                FuYouResultModel fuYouResultModel = gson.fromJson(jsonObj.toString(), FuYouResultModel.class);
                // Response code "0000" is reported with flag "1" and any other code with flag "0";
                // the message and the order id go along unchanged, and MCHNTORDERID is converted
                // to text with String.valueOf.
                if (fuYouResultModel.RESPONSE.RESPONSECODE.equals("0000")) {
                    tradeResultByCard("1", fuYouResultModel.RESPONSE.RESPONSEMSG, fuYouResultModel.RESPONSE.ORDERID, String.valueOf(fuYouResultModel.RESPONSE.MCHNTORDERID));

                } else {
                    tradeResultByCard("0", fuYouResultModel.RESPONSE.RESPONSEMSG, fuYouResultModel.RESPONSE.ORDERID, String.valueOf(fuYouResultModel.RESPONSE.MCHNTORDERID));
                }
            }
        });
    }

    /**
     * 交易结果
     */
    private void tradeResultByCard(String flag, String msg, String ORDERID, String MCHNTORDERID) {
        // orderNo is copied from the submit reply before the network check, so it is set even when
        // the report is not sent.
        orderNo = mModelSubmitRecharge.orderNo;
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewSubmit.clickClose();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();

        } else {
            // Reports the outcome for mOrderNo with the flag, message and both order ids from the
            // back message; only a bizSucc reply opens the result page.
            RechargeResultAPI.requestRechargeResult(mContext, mOrderNo, flag, msg, ORDERID, MCHNTORDERID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RechargeResultModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewSubmit.clickClose();
                        }

                        @Override
                        public void onNext(RechargeResultModel rechargeResultModel) {
                            mModelRechargeResult = rechargeResultModel;
                            if (mModelRechargeResult.bizSucc) {
                                updateRechargeResult();
                            } else {
                                mViewSubmit.clickClose();
                                // A failed report closes the progress state and shows errMsg or
                                // the log-out dialog, and this screen stays open.
                                if (mModelRechargeResult.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelRechargeResult.errMsg, Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    });

        }
    }

    /**
     * 更新交易结果
     */
    private void updateTradeResult() {
        // Opens the pay-type result page with the icon, name and value from mModelTradeResult and
        // the order number copied in tradeResultByCard, then finishes this screen.
        startActivity(OrderResultActivity.getIntent(this, OrderResultActivity.class,
                "order_result_pay",
                mModelTradeResult.iconUrl,
                mModelTradeResult.name,
                mModelTradeResult.value,
                orderNo));
        finish();
    }

    /**
     * 充值结果
     */
    private void updateRechargeResult() {
        // Opens the recharge-type result page with an empty order number, then closes the progress
        // state and finishes this screen so Back does not return to it.
        startActivity(OrderResultActivity.getIntent(this, OrderResultActivity.class,
                "order_result_recharge",
                mModelRechargeResult.iconUrl,
                mModelRechargeResult.name,
                mModelRechargeResult.value,
                ""));
        mViewSubmit.clickClose();
        finish();
    }

    /**
     * 充值金额输入监听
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
            // Applied after every edit; deleting the only digit of "5" leaves empty text and
            // disables submit even while the protocol is checked.
            if (StringHelper.notEmptyAndNull(mViewInputMoney.getContentText()) && mCbProtocol.isChecked()) {
                mViewSubmit.setEnabled(true);
            } else {
                mViewSubmit.setEnabled(false);
            }
        }
    };

    /**
     * 点击监听
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // The listener is created in a field initialiser, which runs when the activity object
            // is built, so it exists before setClickEvent registers it.
            if (v == mTvProtocol) {
                // The protocol URL comes from the card info reply, so a tap before that reply
                // arrives, or with an empty URL, does nothing.
                if (StringHelper.notEmptyAndNull(mProtocol)) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mProtocol));
                }
            } else if (v == mViewSubmit) {
                // Submit starts a chain: submit, then confirm, then password check, then withhold
                // parameters, then FyPay payment, then result report. Each step runs only when the
                // previous reply has bizSucc.
                // clickOpen runs before any clickClose in the chain below, including the one
                // for no network.
                mViewSubmit.clickOpen();
                requestSubmitRecharge();
            }
        }
    };
}
