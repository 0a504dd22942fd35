/*
 * Runs the invest-confirmation screen. It loads cashier data for a product order, shows the order
 * amount, the balance tool, the bank tool and the coupon state, and on confirm runs a chain of
 * server calls that ends on the order result screen. Every request runs on the io scheduler and
 * delivers on the main thread, and each success handler starts the next step, so the order is
 * fixed. The balance route is: password check, balance pre-verify, submit, result query. The card
 * route is: password check, card pre-verify, submit, FyPay payment, result report. The fields
 * mGenerateKey and mOrderKey are shared state that cashier, pre-verify and submit responses
 * overwrite before the next call sends them.
 */
package com.dz.everyone.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.BuildConfig;
import com.dz.everyone.R;
import com.dz.everyone.activity.common.CommonH5Activity;
import com.dz.everyone.activity.common.OrderResultActivity;
import com.dz.everyone.activity.mine.ChooseCouponActivity;
import com.dz.everyone.api.product.InitCashierAPI;
import com.dz.everyone.api.product.PreVerifyTradeBalanceAPI;
import com.dz.everyone.api.product.PreVerifyTradeCardAPI;
import com.dz.everyone.api.product.SubmitTradeBalanceAPI;
import com.dz.everyone.api.product.SubmitTradeCardAPI;
import com.dz.everyone.api.product.TradeResultAPI;
import com.dz.everyone.api.product.TradeResultAPI2;
import com.dz.everyone.api.product.VerifyTradePwdAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.event.ChooseCouponEvent;
import com.dz.everyone.helper.AppSafeHelper;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.DoubleHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.product.FuYouPayModel;
import com.dz.everyone.model.product.FuYouResultModel;
import com.dz.everyone.model.product.InitCashierModel;
import com.dz.everyone.model.product.PreVerifyTradePwdModel;
import com.dz.everyone.model.product.SubmitTradeModel;
import com.dz.everyone.model.product.TradeResultModel;
import com.dz.everyone.model.product.VerifyTradePwdModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.TitleBar;
import com.fuiou.pay.FyPay;
import com.fuiou.pay.FyPayCallBack;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 确定投资
 */
public class ConfirmInvestActivity extends BaseSwipeActivity {

    /**
     * Extra and saved-state keys. getIntent and handleExtra share the first two; COUPON_NO is only
     * written and read through the saved-state bundle.
     */
    public static final String ORDER_KEY = "order_key";
    public static final String PRODUCT_CODE = "product_code";
    public static final String COUPON_NO = "coupon_no";

    public static final String BALANCE = "BALANCE";
    public static final String CARD = "CARD";

    /**
     * 混合
     */
    public static final String PAY_TYPE_MIXED = "1";
    /**
     * 单纯活期 余额
     */
    public static final String PAY_TYPE_BALANCE = "2";
    /**
     * 银行卡
     */
    public static final String PAY_TYPE_CARD = "3";

    private TitleBar mTitle;
    private TextView mTvProductName;
    private TextView mTvMoney;
    private RelativeLayout mRlAccountBalance;
    private TextView mTvAccountBalanceTitle;
    private TextView mTvAccountBalanceMoney;
    private TextView mTvBankMoney;
    private CheckBox mCb;
    private TextView mTvProtocol;
    private CircleProgressButton mViewConfirm;
    private RelativeLayout mRlBank;
    private TextView mTvBankName;
    private TextView mTvBankLimit;
    private EditText mEtPwd;
    private RelativeLayout mRlCoupon;
    private TextView mTvCouponState;
    private ImageView mIvImg;

    /**
     * True sends a confirm tap to requestVerifyTradePwd (balance route); false sends it to
     * requestFuYouPay (card route). It is set from the first pay tool's defaultX and changed by
     * tapping the balance or bank row.
     */
    private boolean mDefaultBalance;//是否默认余额充值，   假设false为银行卡充值，

    /**
     * Order amount as the server's string. Each payment split parses it with Double.parseDouble,
     * so it must hold a number. It stays null until a cashier load succeeds, which is why the
     * coupon row checks it before opening.
     */
    private String amount;//总金额

    /**
     * Taken from complexTools index 0 in updateInitCashier. requestPreVerifyTradeBalance sends
     * them as the non-bonus entry of the payment array.
     */
    private String balanceChannelApiId;
    private String balanceToolType;
    private String balanceToolAccountNo;

    /**
     * Taken from complexTools index 1, only when a second tool exists. requestVerifyTradeCard
     * sends them as the non-bonus entry.
     */
    private String bankChannelApiId;
    private String bankToolType;
    private String bankToolAccountNo;

    private ArrayList<InitCashierModel.CouponBeanListItem> mListItem = new ArrayList<>();
    /**
     * Latest cashier response. The protocol link reads its protocols list, and the coupon chooser
     * receives the whole model.
     */
    private InitCashierModel mModelInitCashier;
    private PreVerifyTradePwdModel mModelPreVerifyTradePwd;
    private VerifyTradePwdModel mModelVerifyTradePwd;
    private SubmitTradeModel mModelSubmitTrade;
    private TradeResultModel mModelTradeResult;
    private FuYouPayModel mModelFuYouPay;

    private String mOrderKey;
    private String mProductCode;
    /**
     * Comes from the cashier load, then each pre-verify response replaces it. The confirm button
     * is enabled only while this is non-empty and the checkbox is checked.
     */
    private String mGenerateKey;
    /**
     * addRateNo of an "addRate" coupon. Both pre-verify calls send it, and it survives recreation
     * through the saved state.
     */
    private String mCouponNo;
    /**
     * Sent as toolAccountNo of the BONUS entry whenever mDeductionMoney is above zero.
     */
    private String mDeductionNo;//抵扣金额couponNo

    /**
     * Amount minus deduction, rounded by keepTwoDecimals. For example, amount "1000" and deduction
     * 20 give 980. In mixed mode the bank row shows it.
     */
    private Double mPayAccount;//除去抵扣后的支付金额
    private Double mAvailableAccountMoney;//拥有金额
    /**
     * Null until the first updateInitCashier, where every branch assigns it before the amount
     * checks read it.
     */
    private Double mDeductionMoney;//抵扣金额
    /**
     * updateInitCashier assigns only PAY_TYPE_MIXED or PAY_TYPE_CARD. The row taps change amount
     * texts only in the mixed case.
     */
    private String mPayType;//type：1 混合  2活期  3银行卡

    private VerifyTradePwdModel pwdModel;

    /**
     * Builds the launch intent with the product code and order key that handleExtra reads back.
     * cls is the class set on the intent.
     */
    public static Intent getIntent(Context context, Class<?> cls, String prodCode, String orderKey) {
        Intent intent = new Intent();
        intent.putExtra(PRODUCT_CODE, prodCode);
        intent.putExtra(ORDER_KEY, orderKey);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleExtra runs here and again from onRestoreInstanceState, which is why it checks the
        // EventBus registration before registering.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
        FyPay.setDev(BuildConfig.DEBUG);//调试构建用沙箱环境
        FyPay.init(this);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Intent extras are read first; when a saved bundle exists its values replace them.
        // mCouponNo is restored only from that bundle.
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);
        mOrderKey = getIntent().getStringExtra(ORDER_KEY);
        if (savedInstanceState != null) {
            mProductCode = savedInstanceState.getString(PRODUCT_CODE);
            mOrderKey = savedInstanceState.getString(ORDER_KEY);
            mCouponNo = savedInstanceState.getString(COUPON_NO);
        }

        // Restoring runs this again, and a second registration would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes exactly the three values handleExtra reads back, under the same keys.
        outState.putString(PRODUCT_CODE, mProductCode);
        outState.putString(ORDER_KEY, mOrderKey);
        outState.putString(COUPON_NO, mCouponNo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reapplies the restored values. handleExtra's registration check keeps this second call
        // from registering twice.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_confirm_invest);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTvProductName = (TextView) findViewById(R.id.tv_confirm_invest_product_name);
        mTvMoney = (TextView) findViewById(R.id.tv_confirm_invest_money);
        mRlAccountBalance = (RelativeLayout) findViewById(R.id.rl_confirm_invest_account);
        mTvAccountBalanceTitle = (TextView) findViewById(R.id.tv_confirm_invest_account_balance);
        mTvAccountBalanceMoney = (TextView) findViewById(R.id.tv_confirm_invest_account_balance_money);
        mTvBankMoney = (TextView) findViewById(R.id.tv_confirm_invest_bank_money);
        mCb = (CheckBox) findViewById(R.id.cb_confirm_invest);
        mTvProtocol = (TextView) findViewById(R.id.tv_confirm_invest_protocol);
        mViewConfirm = (CircleProgressButton) findViewById(R.id.view_confirm_invest_confirm);
        mRlBank = (RelativeLayout) findViewById(R.id.rl_confirm_invest_bank);
        mTvBankName = (TextView) findViewById(R.id.tv_confirm_invest_bank_name);
        mTvBankLimit = (TextView) findViewById(R.id.tv_confirm_invest_bank_limit);
        mEtPwd = (EditText) findViewById(R.id.et_trade_pwd);
        mRlCoupon = (RelativeLayout) findViewById(R.id.rl_confirm_invest_coupon);
        mTvCouponState = (TextView) findViewById(R.id.tv_confirm_invest_coupon_state);
        mIvImg = (ImageView) findViewById(R.id.iv_img);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("投标");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts checked, so the confirm button turns on as soon as a cashier load brings a
        // non-empty generateKey.
        mCb.setChecked(true);
        // First cashier load uses type "defaultCoupon" and an empty id. Coupon events later call
        // the same method with the chosen type and id.
        requestInitCashier("defaultCoupon", "");
    }

    @Override
    public void setClickEvent() {
        mRlAccountBalance.setOnClickListener(noDoubleClickListener);
        mTvProtocol.setOnClickListener(noDoubleClickListener);
        mViewConfirm.setOnClickListener(noDoubleClickListener);
        mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enabling needs both the checkbox and a key. updateInitCashier applies the same
                // rule when the key arrives, so either order ends with the same state.
                if (isChecked && StringHelper.notEmptyAndNull(mGenerateKey)) {
                    mViewConfirm.setEnabled(true);
                } else {
                    mViewConfirm.setEnabled(false);
                }
            }
        });
        mRlBank.setOnClickListener(noDoubleClickListener);
        mRlCoupon.setOnClickListener(noDoubleClickListener);
    }

    /**
     * One listener serves five views and tells them apart by reference. NoDoubleClickListener
     * filters repeated taps before onNoDoubleClick runs.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mRlAccountBalance) {
                // Selects the balance route: balance texts turn black and bank texts turn grey. A
                // later confirm tap reads this flag.
                mDefaultBalance = true;
                mTvAccountBalanceTitle.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
                mTvAccountBalanceMoney.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
                mTvBankName.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_hint));
                mTvBankLimit.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_hint));
                mTvBankMoney.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_hint));
                // Only mixed mode moves the amount text. For example, amount "1000" with deduction
                // 50 puts "支付950.0元" on the balance row and clears the bank row; the other two pay
                // types leave the texts as updateInitCashier set them.
                if (StringHelper.notEmptyAndNull(mPayType)) {
                    switch (mPayType) {
                        case PAY_TYPE_MIXED://type：1 混合  2活期  3银行卡
                            if (mDefaultBalance) {//默认方式
                                mRlAccountBalance.setEnabled(true);
                                mTvBankMoney.setText("");
                                mTvAccountBalanceMoney.setText("支付"
                                        + DoubleHelper.keepTwoDecimals(Double.parseDouble(amount) - mDeductionMoney)
                                        + "元");
                            } else {
                                mRlAccountBalance.setEnabled(false);
                                mTvBankMoney.setText("支付" + String.valueOf(mPayAccount) + "元");
                                mTvAccountBalanceMoney.setText("");
                            }
                            break;
                        case PAY_TYPE_BALANCE:
                            break;
                        case PAY_TYPE_CARD:
                            break;
                    }
                }
            } else if (v == mTvProtocol) {
                // Opens the first protocol URL, and only after a successful cashier load.
                // protocols.get(0) needs the response to carry at least one protocol.
                if (mModelInitCashier != null
                        && mModelInitCashier.bizSucc
                        && StringHelper.notEmptyAndNull(mModelInitCashier.protocols.get(0).url)) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mModelInitCashier.protocols.get(0).url));
                }
            } else if (v == mViewConfirm) {
                // Starts the button's progress state. In the confirm chain, each no-network
                // branch, onError and caught exception calls clickClose to end it.
                mViewConfirm.clickOpen();
                // The password text is read once here. Each route's verify call encodes it with
                // AppSafeHelper.encode before sending.
                String strPassword = mEtPwd.getText().toString();
                // The flag set by the row taps or by the cashier default decides which request
                // chain runs.
                if (mDefaultBalance) {
                    requestVerifyTradePwd(strPassword);
                } else {
                    requestFuYouPay(strPassword);
                }

            } else if (v == mRlBank) {
                // Selects the card route: bank texts turn black and balance texts turn grey, the
                // reverse of the balance-row branch.
                mDefaultBalance = false;
                mTvAccountBalanceTitle.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_hint));
                mTvAccountBalanceMoney.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_hint));
                mTvBankName.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
                mTvBankLimit.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
                mTvBankMoney.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
                // In mixed mode the bank row shows mPayAccount and the balance amount is cleared;
                // the balance row stays enabled so the user can switch back.
                if (StringHelper.notEmptyAndNull(mPayType)) {
                    switch (mPayType) {
                        case PAY_TYPE_MIXED://type：1 混合  2活期  3银行卡
                            if (mDefaultBalance) {//余额方式
                                mRlAccountBalance.setEnabled(true);
                                mTvAccountBalanceMoney.setText("支付"
                                        + DoubleHelper.keepTwoDecimals(Double.parseDouble(amount)
                                        - mDeductionMoney) + "元");
                                mTvBankMoney.setText("");//支付金额
                            } else {//银行卡方式
                                mRlAccountBalance.setEnabled(true);
                                mTvAccountBalanceMoney.setText("");
                                mTvBankMoney.setText("支付" + String.valueOf(mPayAccount) + "元");
                            }
                            break;
                        case PAY_TYPE_BALANCE:
                            break;
                        case PAY_TYPE_CARD:
                            break;
                    }
                }
            } else if (v == mRlCoupon) {
                // Opens the coupon chooser only once the product code and amount are known. The
                // choice comes back as a ChooseCouponEvent handled by getMessageEvent.
                if (StringHelper.notEmptyAndNull(mProductCode) && StringHelper.notEmptyAndNull(amount))
                    startActivity(ChooseCouponActivity.getIntent(mContext, ChooseCouponActivity.class,
                            mProductCode, amount, mModelInitCashier));
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Matches the registration made in handleExtra.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. It reloads the cashier with the chosen coupon type and id, so
     * updateInitCashier recomputes the deduction, the amounts, the keys and the route.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEvent(ChooseCouponEvent messageEvent) {
        requestInitCashier(messageEvent.getType(), messageEvent.getSelectId());
    }

    /**
     * Loads cashier data for mProductCode and mOrderKey with the given coupon type and id. With no
     * network it only shows a toast; onError is empty, so a failed load leaves the screen as it
     * was.
     */
    private void requestInitCashier(final String type, final String id) {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            InitCashierAPI.requestInitCashier(mContext, mProductCode, mOrderKey, type, id).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<InitCashierModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(InitCashierModel initCashierModel) {
                            // Stored before the check, so the protocol link and the coupon chooser
                            // also see a failed response.
                            mModelInitCashier = initCashierModel;
                            if (mModelInitCashier.bizSucc) {
                                updateInitCashier();
                            } else if (mModelInitCashier.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(ConfirmInvestActivity.this, mModelInitCashier.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Applies a successful cashier response. Keys come first, then the coupon block sets
     * mDeductionMoney, and only then does the pay-tool block compute mPayAccount and the
     * sufficiency test. Both of those read the deduction, so the blocks must keep this order.
     */
    private void updateInitCashier() {
        mGenerateKey = mModelInitCashier.generateKey;
        mOrderKey = mModelInitCashier.orderKey;
        if (StringHelper.notEmptyAndNull(mGenerateKey) && mCb.isChecked()) {
            mViewConfirm.setEnabled(true);
        } else {
            mViewConfirm.setEnabled(false);
        }
        if (mModelInitCashier.existsCoupon) {//红包
            if (mModelInitCashier.couponBeanList != null && mModelInitCashier.couponBeanList.size() > 0) {//是否有红包
                // Without a coupon of a kind its value is empty; a later coupon of the other kind
                // keeps the one already read.
                mDeductionMoney = 0.00;
                mCouponNo = "";
                // Each "deduction" coupon overwrites mDeductionMoney and mDeductionNo, and each
                // "addRate" coupon overwrites mCouponNo, so with two of a kind the last one wins.
                // For example, [deduction 20, addRate A] gives deduction 20.0 and coupon A.
                for (int i = 0; i < mModelInitCashier.couponBeanList.size(); i++) {
                    if (mModelInitCashier.couponBeanList.get(i).type.equals("deduction")) {
                        mDeductionMoney = Double.parseDouble(mModelInitCashier.couponBeanList.get(i).amount);
                        mDeductionNo = mModelInitCashier.couponBeanList.get(i).addRateNo;
                    }
                    if (mModelInitCashier.couponBeanList.get(i).type.equals("addRate")) {
                        mCouponNo = mModelInitCashier.couponBeanList.get(i).addRateNo;
                    }
                }
                // Shows the parsed Double, so a deduction of 20 reads "抵扣20.0元".
                mTvCouponState.setText("抵扣" + mDeductionMoney + "元");//抵扣金额
            } else {
                // Coupons exist but none are in the list: the deduction and both coupon numbers
                // are cleared and the row still opens the chooser.
                mTvCouponState.setText("未选择");//抵扣金额
                mCouponNo = "";
                mDeductionNo = "";
                mDeductionMoney = 0.00;
            }
            mRlCoupon.setEnabled(true);
            mIvImg.setVisibility(View.VISIBLE);
        } else {
            // No coupons at all: the row is disabled and its arrow image is hidden. The deduction
            // is zeroed so the amounts below use the full order amount.
            mTvCouponState.setText("无可用红包");//抵扣金额
            mTvCouponState.setRight(0);
            mIvImg.setVisibility(View.GONE);
            mRlCoupon.setEnabled(false);
            mDeductionMoney = 0.00;
        }

        // orderInfo is read without a null check, so a successful response must include it.
        mTvProductName.setText(mModelInitCashier.orderInfo.prodName);
        mTvMoney.setText(mModelInitCashier.orderInfo.amount + "元");
        // Stored here because the pay-tool block below and every later payment split parse this
        // value.
        amount = mModelInitCashier.orderInfo.amount;
        // Index 0 of complexTools is treated as the balance tool and index 1 as the bank tool;
        // this block runs only when index 0 exists.
        if (mModelInitCashier.payTools != null && mModelInitCashier.payTools.complexTools != null && mModelInitCashier.payTools.complexTools.size() > 0) {
            mTvAccountBalanceTitle.setText(mModelInitCashier.payTools.complexTools.get(0).toolTile + "：" + mModelInitCashier.payTools.complexTools.get(0).leftAvailAmt + "元");
            mTvAccountBalanceMoney.setText("支付" + mModelInitCashier.orderInfo.amount + "元");
            // For example, amount "500" and deduction 0.0 give 500.0.
            mPayAccount = DoubleHelper.keepTwoDecimals(Double.parseDouble(amount) - mDeductionMoney);
            // defaultX on the first tool picks the preselected route and the colours before the
            // sufficiency test adjusts the balance row.
            if (mModelInitCashier.payTools.complexTools.get(0).defaultX) {
                mDefaultBalance = true;
                mRlAccountBalance.setEnabled(true);
                mTvAccountBalanceTitle.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
                mTvAccountBalanceMoney.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
                mTvBankName.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_hint));
                mTvBankLimit.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_hint));
                mTvBankMoney.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_hint));
            } else {
                // 默认选择方式为银行卡
                mDefaultBalance = false;
                mRlAccountBalance.setEnabled(false);
                mTvAccountBalanceTitle.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_hint));
                mTvAccountBalanceMoney.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_hint));
                mTvBankName.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
                mTvBankLimit.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
                mTvBankMoney.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
            }
            // Available balance parsed from the tool's leftAvailAmt string.
            mAvailableAccountMoney = Double.parseDouble(mModelInitCashier.payTools.complexTools.get(0).leftAvailAmt);
            // Balance plus deduction must cover the amount. For example, balance 900, deduction
            // 100 and amount 1000 give 1000 >= 1000, so mixed mode; a balance of 800 falls to card
            // mode.
            if (mAvailableAccountMoney + mDeductionMoney >= Double.parseDouble(amount)) {//余额或者余额＋抵扣金额够支付
                mPayType = PAY_TYPE_MIXED;
                mTvAccountBalanceMoney.setText("支付" + DoubleHelper.keepTwoDecimals(Double.parseDouble(amount)
                        - mDeductionMoney) + "元");
                mRlAccountBalance.setEnabled(true);
                mTvBankMoney.setText("");
                mRlBank.setEnabled(true);
                mTvAccountBalanceTitle.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
                mTvAccountBalanceMoney.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_black));
            } else {//余额＋抵扣金额不够支付，使用银行卡
                // Card mode disables and greys the balance row and shows amount minus deduction on
                // the bank row. For example, 1000 minus 20 shows "支付980.0元".
                mPayType = PAY_TYPE_CARD;
                mTvAccountBalanceMoney.setText("");
                mTvBankMoney.setText("支付" + DoubleHelper.keepTwoDecimals(Double.parseDouble(amount)
                        - mDeductionMoney) + "元");
                mRlAccountBalance.setEnabled(false);
                mTvAccountBalanceTitle.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_hint));
                mTvAccountBalanceMoney.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_hint));
            }
            // Balance tool identifiers saved for requestPreVerifyTradeBalance.
            balanceChannelApiId = mModelInitCashier.payTools.complexTools.get(0).channelApiId;
            balanceToolAccountNo = mModelInitCashier.payTools.complexTools.get(0).toolAccountNo;
            balanceToolType = mModelInitCashier.payTools.complexTools.get(0).toolType;

        }
        // Bank tool details are filled only when a second tool exists; otherwise the bank fields
        // keep their earlier values.
        if (mModelInitCashier.payTools != null && mModelInitCashier.payTools.complexTools != null && mModelInitCashier.payTools.complexTools.size() > 1) {
            mTvBankName.setText(mModelInitCashier.payTools.complexTools.get(1).toolTile);
            mTvBankLimit.setText(mModelInitCashier.payTools.complexTools.get(1).toolDesc);
            bankChannelApiId = mModelInitCashier.payTools.complexTools.get(1).channelApiId;
            bankToolAccountNo = mModelInitCashier.payTools.complexTools.get(1).toolAccountNo;
            bankToolType = mModelInitCashier.payTools.complexTools.get(1).toolType;
        }
    }

    /**
     * First step of the card route. It runs the same password check as requestVerifyTradePwd, but
     * on success continues to requestVerifyTradeCard.
     */
    private void requestFuYouPay(String strPassword) {//富友支付
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewConfirm.clickClose();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The try covers AppSafeHelper.encode and building the request; a thrown exception
                // closes the button progress and is printed.
                VerifyTradePwdAPI.requestVerifyTradePwd(mContext, AppSafeHelper.encode(strPassword)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<VerifyTradePwdModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                mViewConfirm.clickClose();
                            }

                            @Override
                            public void onNext(VerifyTradePwdModel verifyTradePwdModel) {
                                mModelVerifyTradePwd = verifyTradePwdModel;
                                if (mModelVerifyTradePwd.bizSucc) {
                                    requestVerifyTradeCard();
                                } else {
                                    // The progress closes before the dialog or toast, so the
                                    // button is usable again after a rejected password.
                                    mViewConfirm.clickClose();
                                    if (mModelVerifyTradePwd.errCode.equals("FORCE_LOG_OUT")) {
                                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                logoutAndToHome(mContext);
                                                DialogHelper.dismissTwoDeviceDialog();
                                            }
                                        });
                                    } else {
                                        Toast.makeText(ConfirmInvestActivity.this, mModelVerifyTradePwd.errMsg, Toast.LENGTH_SHORT).show();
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

	/**
	 * Card pre-verify. It builds the payment split as a JSON array: an optional BONUS entry with
	 * channelApiId "-1", then the bank tool entry. For example, amount 1000 and deduction 20 give
	 * [{BONUS, "20.0"}, {bank tool, "980.0"}]; with no deduction only the bank entry is sent.
	 */
	private void requestVerifyTradeCard() {
		if (!NetWorkHelper.isNetworkAvailable(mContext)) {
			mViewConfirm.clickClose();
			Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONArray array = new JSONArray();
				JSONObject jsonbank = new JSONObject();
				JSONObject json = new JSONObject();
				if (mDeductionMoney > 0.00) {
					jsonbank.put("channelApiId", "-1");
					jsonbank.put("payAmount", "" + mDeductionMoney);
					jsonbank.put("toolAccountNo", mDeductionNo);
					jsonbank.put("toolType", "BONUS");
					array.put(jsonbank);
				}
				json.put("channelApiId", bankChannelApiId);
				// The two payAmount values add up to the order amount: the deduction goes to the
				// bonus entry and the rounded remainder goes to the bank entry.
				json.put("payAmount", "" + DoubleHelper.keepTwoDecimals(Double.parseDouble(amount) - mDeductionMoney));
				json.put("toolAccountNo", bankToolAccountNo);
				json.put("toolType", bankToolType);
				array.put(json);
				// Sends the current keys, the array as a string and mCouponNo; a JSONException
				// while building the array closes the progress.
				PreVerifyTradeCardAPI.requestPreVerifyTradeCard(mContext, mGenerateKey, mOrderKey, array.toString(),
						mCouponNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
						new Subscriber<PreVerifyTradePwdModel>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								mViewConfirm.clickClose();
							}

							@Override
							public void onNext(PreVerifyTradePwdModel preVerifyTradePwdModel) {
								mModelPreVerifyTradePwd = preVerifyTradePwdModel;
								if (mModelPreVerifyTradePwd.bizSucc) {
									updateVerifyTradeCard();
								} else if (mModelPreVerifyTradePwd.errCode.equals("FORCE_LOG_OUT")) {
									DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
										@Override
										public void onNoDoubleClick(View v) {
											logoutAndToHome(mContext);
											DialogHelper.dismissTwoDeviceDialog();
										}
									});
								} else {
									Toast.makeText(mContext, mModelPreVerifyTradePwd.errMsg, Toast.LENGTH_SHORT).show();
								}
							}
						});
			} catch (JSONException e) {
				mViewConfirm.clickClose();
				e.printStackTrace();
			}
		}
	}

	/**
	 * The pre-verify response carries fresh keys. They must replace the fields before
	 * requestSubmitTradeCard reads them.
	 */
	private void updateVerifyTradeCard() {
		mGenerateKey = mModelPreVerifyTradePwd.generateKey;
		mOrderKey = mModelPreVerifyTradePwd.orderKey;
		requestSubmitTradeCard();
	}

	/**
	 * Submits the card trade. The response carries the payment parameters for payByFy, and it is
	 * kept in mModelSubmitTrade because tradeResultByCard later reads its orderKey.
	 */
	private void requestSubmitTradeCard() {
		if (!NetWorkHelper.isNetworkAvailable(mContext)) {
			mViewConfirm.clickClose();
			Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
		} else {
			SubmitTradeCardAPI.requestSubmitTradeCard(mContext, mGenerateKey, mOrderKey).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SubmitTradeModel>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					mViewConfirm.clickClose();
				}

				@Override
				public void onNext(SubmitTradeModel submitTradeModel) {
					mModelSubmitTrade = submitTradeModel;
					if (mModelSubmitTrade.bizSucc) {
						// Response fields are passed in the parameter order payByFy declares, so
						// swapping two arguments would send wrong values under those Bundle keys.
						payByFy(submitTradeModel.mchntcd, submitTradeModel.amt, submitTradeModel.backUrl, submitTradeModel.bankCard,
								submitTradeModel.mchntorderId, submitTradeModel.idType, submitTradeModel.userId,
								submitTradeModel.idNo, submitTradeModel.name, submitTradeModel.sign, submitTradeModel.signTp,
								submitTradeModel.type, submitTradeModel.version);
					} else if (mModelSubmitTrade.errCode.equals("FORCE_LOG_OUT")) {
						DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
							@Override
							public void onNoDoubleClick(View v) {
								logoutAndToHome(mContext);
								DialogHelper.dismissTwoDeviceDialog();
							}
						});
					} else {
						Toast.makeText(mContext, mModelSubmitTrade.errMsg, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * Packs the 13 submit values into a Bundle and starts FyPay.pay. The key strings reach the SDK
	 * exactly as written, including the spelling and case of mchnt_sing_key and mchnt_SDK_version.
	 * The SDK answers through two callbacks: onPayComplete finishes this screen, and
	 * onPayBackMessage reports the parsed reply to the server.
	 */
	private void payByFy(String mchnt_cd, String amt, String mchnt_url, String mchnt_bank_number, String mchnt_order_id,
			String mchnt_user_idcard_type, String mchnt_user_id, String mchnt_user_idnu, String mchnt_user_name,
			String mchnt_sing_key, String mchnt_sdk_signtp, String mchnt_sdk_type, String mchnt_sdk_version) {
		// 公共参数（必填项）
		Bundle mBundle = new Bundle();// new出Bundle对象
		mBundle.putString("mchnt_cd", mchnt_cd);// 商户号
		mBundle.putString("mchnt_amt", amt);// 订单总金额
		mBundle.putString("mchnt_url", mchnt_url);// 服务器回调地址
		mBundle.putString("mchnt_user_id", mchnt_user_id);// 用户会员ID
		mBundle.putString("mchnt_order_id", mchnt_order_id);// 商户订单号
		mBundle.putString("mchnt_user_name", mchnt_user_name);// 用户真实姓名
		mBundle.putString("mchnt_user_idcard_type", mchnt_user_idcard_type);// 用户证件类型
		mBundle.putString("mchnt_user_idnu", mchnt_user_idnu);// 用户证件号码
		mBundle.putString("mchnt_bank_number", mchnt_bank_number);// 用户银行卡号
		mBundle.putString("mchnt_sing_key", mchnt_sing_key);// 签名
		mBundle.putString("mchnt_sdk_signtp", mchnt_sdk_signtp);
		mBundle.putString("mchnt_sdk_type", mchnt_sdk_type);
		mBundle.putString("mchnt_SDK_version", mchnt_sdk_version);
		FyPay.pay(this, mBundle, new FyPayCallBack() {
			@Override
			public void onPayComplete(String arg0, String arg1, Bundle arg2) {
				// Ends the screen once the SDK reports completion.
				finish();
			}

			@Override
			public void onPayBackMessage(String mess) {
				// 得到返回的解析的结果
				Log.e("fuiou", "----------extraData:" + mess.toString());
				// The reply is XML. org.json turns it into JSON, and Gson maps that JSON onto
				// FuYouResultModel's RESPONSE fields.
				String extraData = mess.toString();
				JSONObject xmlJSONObj = null;
				try {
					xmlJSONObj = XML.toJSONObject(extraData);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Log.i("fuiou", xmlJSONObj.toString());
				Gson gson = new Gson();
				FuYouResultModel fuYouResultModel = gson.fromJson(xmlJSONObj.toString(), FuYouResultModel.class);

				// A RESPONSECODE of exactly "0000" reports flag "1"; any other code reports "0".
				// The message and both order ids are passed along in both cases.
				if (fuYouResultModel.RESPONSE.RESPONSECODE.equals("0000")) {
					tradeResultByCard("1", fuYouResultModel.RESPONSE.RESPONSEMSG, fuYouResultModel.RESPONSE.ORDERID, String
							.valueOf(fuYouResultModel.RESPONSE.MCHNTORDERID));
				} else {
					tradeResultByCard("0", fuYouResultModel.RESPONSE.RESPONSEMSG, fuYouResultModel.RESPONSE.ORDERID, String
							.valueOf(fuYouResultModel.RESPONSE.MCHNTORDERID));
				}
			}

		});
	}

	/**
	 * Reports the card payment outcome with the SDK's message and ids plus a fixed last argument
	 * "1". It first takes the order key from the submit response, and on success opens the result
	 * screen.
	 */
	private void tradeResultByCard(String flag, String msg, String ORDERID, String MCHNTORDERID) {
		mOrderKey = mModelSubmitTrade.orderKey;
		if (!NetWorkHelper.isNetworkAvailable(mContext)) {
			mViewConfirm.clickClose();
			Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
		} else {
			TradeResultAPI.requestTradeResult(mContext, mOrderKey, flag, msg, ORDERID, MCHNTORDERID, "1")
					.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<TradeResultModel>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							mViewConfirm.clickClose();
						}

						@Override
						public void onNext(TradeResultModel tradeResultModel) {
							mModelTradeResult = tradeResultModel;
							if (mModelTradeResult.bizSucc) {
								updateTradeResult();
							} else if (mModelTradeResult.errCode.equals("FORCE_LOG_OUT")) {
								DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
									@Override
									public void onNoDoubleClick(View v) {
										logoutAndToHome(mContext);
										DialogHelper.dismissTwoDeviceDialog();
									}
								});
							} else {
								Toast.makeText(mContext, mModelTradeResult.errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	/**
	 * First step of the balance route. It checks the encoded trade password, and on success
	 * continues through updateVerifyTradePwd to the balance pre-verify.
	 */
	private void requestVerifyTradePwd(String strPassword) {
		if (!NetWorkHelper.isNetworkAvailable(mContext)) {
			mViewConfirm.clickClose();
			Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
		} else {
			try {
				VerifyTradePwdAPI.requestVerifyTradePwd(mContext, AppSafeHelper.encode(strPassword)).subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<VerifyTradePwdModel>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						mViewConfirm.clickClose();
					}

					@Override
					public void onNext(VerifyTradePwdModel verifyTradePwdModel) {
						mModelVerifyTradePwd = verifyTradePwdModel;
						if (mModelVerifyTradePwd.bizSucc) {
							updateVerifyTradePwd();
						} else {
							// As in the card route, the progress is closed before any dialog or
							// toast on a rejected password.
							mViewConfirm.clickClose();
							if (mModelVerifyTradePwd.errCode.equals("FORCE_LOG_OUT")) {
								DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
									@Override
									public void onNoDoubleClick(View v) {
										logoutAndToHome(mContext);
										DialogHelper.dismissTwoDeviceDialog();
									}
								});
							} else {
								Toast.makeText(ConfirmInvestActivity.this, mModelVerifyTradePwd.errMsg, Toast.LENGTH_SHORT).show();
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

	/**
	 * Password accepted: balance pre-verify follows.
	 */
	private void updateVerifyTradePwd() {
		requestPreVerifyTradeBalance();
	}

	/**
	 * Balance pre-verify. The array has the same shape as in requestVerifyTradeCard, but the
	 * non-bonus entry uses the balance tool from complexTools index 0. For example, amount 300 and
	 * deduction 0 send a single entry with payAmount "300.0".
	 */
	private void requestPreVerifyTradeBalance() {
		if (!NetWorkHelper.isNetworkAvailable(mContext)) {
			mViewConfirm.clickClose();
			Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONArray array = new JSONArray();
				JSONObject jsonDeduction = new JSONObject();
				JSONObject json = new JSONObject();
				if (mDeductionMoney > 0.00) {
					jsonDeduction.put("channelApiId", "-1");
					jsonDeduction.put("payAmount", "" + mDeductionMoney);
					jsonDeduction.put("toolAccountNo", mDeductionNo);
					jsonDeduction.put("toolType", "BONUS");
					array.put(jsonDeduction);
				}
				json.put("channelApiId", balanceChannelApiId);
				json.put("payAmount", "" + DoubleHelper.keepTwoDecimals(Double.parseDouble(amount) - mDeductionMoney));
				json.put("toolAccountNo", balanceToolAccountNo);
				json.put("toolType", balanceToolType);
				array.put(json);
				// Sends the keys from the cashier load together with the array and mCouponNo.
				PreVerifyTradeBalanceAPI.requestPreVerifyTradeBalance(mContext, mGenerateKey, mOrderKey, array.toString(),
						mCouponNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
						new Subscriber<PreVerifyTradePwdModel>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								mViewConfirm.clickClose();
							}

							@Override
							public void onNext(PreVerifyTradePwdModel preVerifyTradePwdModel) {
								mModelPreVerifyTradePwd = preVerifyTradePwdModel;
								if (mModelPreVerifyTradePwd.bizSucc) {
									updatePreVerifyTradeBalance();
								} else if (mModelPreVerifyTradePwd.errCode.equals("FORCE_LOG_OUT")) {
									DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
										@Override
										public void onNoDoubleClick(View v) {
											logoutAndToHome(mContext);
											DialogHelper.dismissTwoDeviceDialog();
										}
									});
								} else {
									Toast.makeText(mContext, mModelPreVerifyTradePwd.errMsg, Toast.LENGTH_SHORT).show();
								}
							}
						});
			} catch (JSONException e) {
				mViewConfirm.clickClose();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fresh keys from the pre-verify response replace the fields before requestSubmitTradeBalance
	 * sends them.
	 */
	private void updatePreVerifyTradeBalance() {
		mGenerateKey = mModelPreVerifyTradePwd.generateKey;
		mOrderKey = mModelPreVerifyTradePwd.orderKey;
		requestSubmitTradeBalance();
	}

	/**
	 * Submits the balance trade with the latest keys. On success updateSubmitTradeBalance takes
	 * the order key and queries the result.
	 */
	private void requestSubmitTradeBalance() {
		if (!NetWorkHelper.isNetworkAvailable(mContext)) {
			mViewConfirm.clickClose();
			Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
		} else {
			SubmitTradeBalanceAPI.requestSubmitTradeBalance(mContext, mGenerateKey, mOrderKey).subscribeOn(
					Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
					new Subscriber<SubmitTradeModel>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							mViewConfirm.clickClose();
						}

						@Override
						public void onNext(SubmitTradeModel submitTradeModel) {
							mModelSubmitTrade = submitTradeModel;
							if (mModelSubmitTrade.bizSucc) {
								updateSubmitTradeBalance();
							} else if (mModelSubmitTrade.errCode.equals("FORCE_LOG_OUT")) {
								DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
									@Override
									public void onNoDoubleClick(View v) {
										logoutAndToHome(mContext);
										DialogHelper.dismissTwoDeviceDialog();
									}
								});
							} else {
								Toast.makeText(mContext, mModelSubmitTrade.errMsg, Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	/**
	 * The submit response's order key is stored and then used for the result query, with flag "1"
	 * and type "0".
	 */
	private void updateSubmitTradeBalance() {
		mOrderKey = mModelSubmitTrade.orderKey;
		requestTradeResult2(mOrderKey, "1", "0");
	}

	/**
	 * The mOrderKey parameter shadows the field of the same name. The only caller passes that
	 * field.
	 */
	private void requestTradeResult2(String mOrderKey, String flag, String type) {
		if (!NetWorkHelper.isNetworkAvailable(mContext)) {
			mViewConfirm.clickClose();
			Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
		} else {
			TradeResultAPI2.requestTradeResult(mContext, mOrderKey, flag, type).subscribeOn(Schedulers.io()).
					observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TradeResultModel>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					mViewConfirm.clickClose();
				}

				@Override
				public void onNext(TradeResultModel tradeResultModel) {
					mModelTradeResult = tradeResultModel;
					if (mModelTradeResult.bizSucc) {
						updateTradeResult();
					} else if (mModelTradeResult.errCode.equals("FORCE_LOG_OUT")) {
						DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
							@Override
							public void onNoDoubleClick(View v) {
								logoutAndToHome(mContext);
								DialogHelper.dismissTwoDeviceDialog();
							}
						});
					} else {
						Toast.makeText(mContext, mModelTradeResult.errMsg, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	/**
	 * Opens the order result screen with the icon, name and value from the result response and the
	 * current order key. finish removes this screen, so going back does not return to the
	 * confirmation.
	 */
	private void updateTradeResult() {
		startActivity(OrderResultActivity.getIntent(ConfirmInvestActivity.this, OrderResultActivity.class,
				"order_result_pay", mModelTradeResult.iconUrl, mModelTradeResult.name, mModelTradeResult.value,
				mOrderKey));
		finish();
	}
}
