/*
 * Collects an investment amount for one product and moves the user from this form to the next
 * trade step. On setup, requestInitOrder loads the product's limits, rate and protocol link. Each
 * edit to the amount recomputes the expected income through calculatePreEarn when the amount lies
 * inside the loaded range, and enables the next button only while the amount is non-empty and the
 * protocol box is checked. Pressing next runs the order pre-check, then trade dispatch, then
 * updateTradeDispatch, which opens the screen named by the returned page code. A response that
 * reports failure shows either a forced-logout dialog or the server's message.
 */
package com.dz.everyone.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.accountCenter.AddBankActivity;
import com.dz.everyone.activity.accountCenter.RealNameActivity;
import com.dz.everyone.activity.accountCenter.SetTradePwdActivity;
import com.dz.everyone.activity.common.CommonH5Activity;
import com.dz.everyone.api.product.InitOrderAPI;
import com.dz.everyone.api.product.OrderPreCheckAPI;
import com.dz.everyone.api.product.TradeDispatchAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.product.InitOrderModel;
import com.dz.everyone.model.product.OrderPreCheckModel;
import com.dz.everyone.model.product.TradeDispatchModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.TitleBar;

import java.math.BigDecimal;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvestActivity extends BaseSwipeActivity {

    /**
     * Extra key shared by getIntent, handleExtra and onSaveInstanceState, so the product code is
     * read the same way on first launch and after state restore.
     */
    private static final String PRODUCT_CODE = "product_code";
    private TitleBar mTitle;
    private TextView mTvProductName;
    private EditText mEtInvestMoney;
    private CheckBox mCbProtocol;
    private TextView mTvProtocol;
    private CircleProgressButton mViewNext;
    private TextView mTvMinMoney;
    private TextView mTvDeadLine;
    private TextView mTvYear;
    private TextView mTvMoney;

    private String mProductCode;
    private InitOrderModel mModelInitOrder;
    private String type = "INVEST";
    private OrderPreCheckModel mModelOrderPreCheck;
    private TradeDispatchModel mModelTradeDispatch;
    private String mProtocol;
    /**
     * annualRate, periodLength and divisor hold zero until updateInitOrder copies them from a
     * successful init-order response. afterTextChanged only uses them once mModelInitOrder reports
     * success, and by then they have been copied.
     */
    private double annualRate;
    private int periodLength;
    private int divisor;
    private TextView mTvIncomeMoney;

    /**
     * The caller picks the target class through clazz, and the product code travels under
     * PRODUCT_CODE for handleExtra to read back.
     */
    public static Intent getIntent(Context context, Class<?> clazz, String productCode) {
        Intent intent = new Intent();
        intent.putExtra(PRODUCT_CODE, productCode);
        intent.setClass(context, clazz);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reading the product code before super.onCreate means it is already set before any setup
        // the base class performs, including the later init-order request that sends it.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // The intent value is taken first. A non-null saved bundle then overrides it, and
        // Bundle.getString yields null if that bundle has no such key.
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);
        if (savedInstanceState != null) {
            mProductCode = savedInstanceState.getString(PRODUCT_CODE);
        }
        // Always returns false on every path.
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(PRODUCT_CODE, mProductCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Re-reads the product code from the restored bundle so mProductCode matches what
        // onSaveInstanceState stored.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_invest);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTvProductName = (TextView) findViewById(R.id.tv_invest_product_name);
        mEtInvestMoney = (EditText) findViewById(R.id.et_invest_invest_money);
        mCbProtocol = (CheckBox) findViewById(R.id.cb_invest_protocol);
        mTvProtocol = (TextView) findViewById(R.id.tv_invest_protocol);
        mViewNext = (CircleProgressButton) findViewById(R.id.view_invest_next);
        mTvMinMoney = (TextView) findViewById(R.id.tv_invest_min_money);
        mTvDeadLine = (TextView) findViewById(R.id.tv_invest_dead_line);
        mTvYear = (TextView) findViewById(R.id.tv_year);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvIncomeMoney = (TextView) findViewById(R.id.tv_income_money);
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
        // A number-class input keeps the keyboard to digits, so the amount reaches
        // Double.parseDouble and the API calls as a plain digit string.
        mEtInvestMoney.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Starts checked, so at first the next button depends only on whether an amount has been
        // typed.
        mCbProtocol.setChecked(true);
        requestInitOrder();
    }

    @Override
    public void setClickEvent() {
        mTvProtocol.setOnClickListener(noDoubleClickListener);
        mViewNext.setOnClickListener(noDoubleClickListener);
        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same enable rule as the second check in afterTextChanged: the button is enabled
                // only when the box is checked and the amount field is non-empty. The two places
                // must change together or the button state will depend on which control changed
                // last.
                if (mCbProtocol.isChecked() && StringHelper.notEmptyAndNull(mEtInvestMoney.getText().toString())) {
                    mViewNext.setEnabled(true);
                } else {
                    mViewNext.setEnabled(false);
                }
            }
        });
        mEtInvestMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Income is recomputed only when the amount is non-empty, the init order has
                // loaded with success, and minAmount ≤ amount ≤ maxAmount, with both limits parsed
                // from strings on every edit. For example, with limits 100 and 50000, typing 50
                // leaves the income text showing whatever it showed before.
                if (StringHelper.notEmptyAndNull(mEtInvestMoney.getText().toString()) && mModelInitOrder != null && mModelInitOrder.bizSucc && Double.parseDouble(mEtInvestMoney.getText().toString()) >= Double.parseDouble(mModelInitOrder.fundInfo.minAmount) && Double.parseDouble(mEtInvestMoney.getText().toString()) <= Double.parseDouble(mModelInitOrder.fundInfo.maxAmount)) {
                    // The rounded Double is turned into text by string concatenation, so 200.0
                    // shows as "200.0" and not "200.00".
                    mTvIncomeMoney.setText(""+calculatePreEarn(Double.parseDouble(mEtInvestMoney.getText().toString()), annualRate, periodLength, divisor));
                }
                if (StringHelper.notEmptyAndNull(mEtInvestMoney.getText().toString()) && mCbProtocol.isChecked()) {
                    mViewNext.setEnabled(true);
                } else {
                    mViewNext.setEnabled(false);
                }
            }
        });
    }

    /**
     * One listener serves both clickable views and tells them apart by reference.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mTvProtocol) {// 协议
                // Before the init order loads, mProtocol is null, so tapping the protocol text
                // does nothing.
                if (StringHelper.notEmptyAndNull(mProtocol)) {
                    startActivity(CommonH5Activity.getIntent(mContext, CommonH5Activity.class, mProtocol));
                }
            } else if (v == mViewNext) {// 下一步按钮
                // The button stays in its progress state through pre-check and trade dispatch. It
                // returns to normal through clickClose when there is no network, on a pre-check
                // error or rejection, or when the dispatch request ends.
                mViewNext.clickOpen();
                requestOrderPreCheck();
            }
        }
    };

    // 初始化交易投标数据
    private void requestInitOrder() {
        // Without a network this only shows a toast and does not retry. mModelInitOrder then stays
        // null, which keeps the income calculation off.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            InitOrderAPI.requestInitOrder(mContext, mProductCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<InitOrderModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Errors are ignored here. mModelInitOrder stays null and the product
                        // details never fill in.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(InitOrderModel initOrderModel) {
                            // The response is stored before the success check, so a failed
                            // response still sits in mModelInitOrder. This is why afterTextChanged
                            // also tests bizSucc.
                            mModelInitOrder = initOrderModel;
                            if (mModelInitOrder.bizSucc) {
                                updateInitOrder();
                            } else {
                                // A FORCE_LOG_OUT code shows a dialog whose button logs the user
                                // out, returns home and then closes the dialog. Any other failure
                                // shows errMsg as a toast.
                                if (mModelInitOrder.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelInitOrder.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    // 初始化交易投标数据
    private void updateInitOrder() {
        mTvDeadLine.setText(mModelInitOrder.fundInfo.dateText);
        mTvMinMoney.setText(mModelInitOrder.fundInfo.amountText);
        mTvProductName.setText(mModelInitOrder.fundInfo.prodName);
        mEtInvestMoney.setHint(mModelInitOrder.tip);
        mTvYear.setText("预期年化：" + mModelInitOrder.nhsy);
        mTvMoney.setText("剩余金额：" + mModelInitOrder.avaiableAmount);
        // Only the first protocol's url is kept, and the protocol text opens that one link.
        mProtocol = mModelInitOrder.protocols.get(0).url;
        annualRate = mModelInitOrder.annualRate;
        periodLength = mModelInitOrder.periodLength;
        divisor = mModelInitOrder.divisor;
    }

    // 订单预检
    private void requestOrderPreCheck() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewNext.clickClose();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The amount is sent exactly as typed, without checking it against minAmount or
            // maxAmount on this side. The server's pre-check decides.
            OrderPreCheckAPI.requestOrderPreCheck(mContext, mProductCode, mEtInvestMoney.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<OrderPreCheckModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewNext.clickClose();
                        }

                        @Override
                        public void onNext(OrderPreCheckModel orderPreCheckModel) {
                            mModelOrderPreCheck = orderPreCheckModel;
                            if (mModelOrderPreCheck.bizSucc) {
                                updateOrderPreCheck();
                            } else {
                                // The progress state ends here because a rejected pre-check never
                                // reaches trade dispatch, which is the step that would otherwise
                                // reset the button.
                                mViewNext.clickClose();
                                if (mModelOrderPreCheck.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelOrderPreCheck.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    // 订单预检
    private void updateOrderPreCheck() {
        // A successful pre-check goes straight to dispatch. Dispatch reads the amount field again,
        // so an edit made while the pre-check was running is what gets dispatched.
        requestTradeDispatch();
    }

    // 交易跳转
    private void requestTradeDispatch() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewNext.clickClose();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Sends the same product code and the current field text that the pre-check validated.
            TradeDispatchAPI.requestTradeDispatch(mContext, mProductCode, mEtInvestMoney.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TradeDispatchModel>() {
                        @Override
                        public void onCompleted() {
                            // The button is reset when the stream ends, by completion here or by
                            // onError below, not inside onNext. So it returns to normal whichever
                            // branch onNext took.
                            mViewNext.clickClose();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewNext.clickClose();
                        }

                        @Override
                        public void onNext(TradeDispatchModel tradeDispatchModel) {
                            mModelTradeDispatch = tradeDispatchModel;
                            if (mModelTradeDispatch.bizSucc) {
                                updateTradeDispatch();
                            } else {
                                // Unlike the pre-check failure branch, this branch does not call
                                // clickClose. The stream's end handles that.
                                if (mModelTradeDispatch.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelTradeDispatch.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    // 交易跳转
    private void updateTradeDispatch() {
        // Routes on the server's page code. Only "7" finishes this activity; the other known codes
        // open a setup screen or dialog and leave this form on the back stack. An unmatched code
        // does nothing.
        switch (mModelTradeDispatch.pageCode) {
            case "7":// 确认投标信息
                startActivity(ConfirmInvestActivity.getIntent(this, ConfirmInvestActivity.class, mProductCode, mModelTradeDispatch.orderKey));
                finish();
                break;
            case "2":// 实名认证
                startActivity(RealNameActivity.getIntent(this, RealNameActivity.class, 10));
                break;
            case "5":// 绑定银行卡
                startActivity(AddBankActivity.getIntent(this, AddBankActivity.class, 11));
                break;
            case "3":// 银行卡认证
                DialogHelper.showBankAuthDialog(this);
                break;
            case "6":// 设置交易密码
                startActivity(SetTradePwdActivity.getIntent(mContext, SetTradePwdActivity.class));
                break;
            default:
                break;
        }
    }
    /**
     * 计算收入
     * @param preTransactionAmount 预投标额
     * @param annualRate 年化收益率
     * @param periodLength 投资天数
     * @param interestPeriod 除数
     */
    private Double calculatePreEarn(double preTransactionAmount, double annualRate, int periodLength, int interestPeriod){
        // Simple interest over the period: amount × rate × days ÷ divisor. For example, 10000 ×
        // 0.08 × 90 ÷ 360 = 200.0, and 1000 × 0.075 × 30 ÷ 365 ≈ 6.164, which rounds to 6.16. A
        // zero divisor makes the double Infinity or NaN, and new BigDecimal then throws
        // NumberFormatException.
        double preInCome = (preTransactionAmount * annualRate * periodLength) / interestPeriod;
        // new BigDecimal(double) keeps the exact binary value, so half-up rounding applies to that
        // value. For example, 2.675 is stored slightly below 2.675 and rounds to 2.67.
        BigDecimal decimal = new BigDecimal(preInCome);
        return decimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
