/*
 * Shows the user's withdrawal screen and runs a withdrawal through three server calls. Each
 * onResume fetches the bank card, available amount and tip texts, and stores the available amount
 * in mAvailableMoney, which the "all" shortcut, the text watcher and the submit checks all read.
 * Submit checks the password length and the amount against that value, puts the button into its
 * progress state and sends the amount with the encoded password. A successful reply's order number
 * is then used to query the result, which opens a result screen and closes this one. A reply
 * carrying the FORCE_LOG_OUT code shows a dialog whose button logs out and goes home.
 */
package com.dz.everyone.activity.mine;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.common.OrderResultActivity;
import com.dz.everyone.api.mine.WithDrawAPI;
import com.dz.everyone.api.mine.WithDrawInfoQueryAPI;
import com.dz.everyone.api.mine.WithDrawResultAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.AppSafeHelper;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.WithDrawInfoQueryModel;
import com.dz.everyone.model.mine.WithDrawModel;
import com.dz.everyone.model.mine.WithDrawResultModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputView;
import com.dz.everyone.view.TitleBar;
import com.squareup.picasso.Picasso;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能：提现
 */
public class WithDrawActivity extends BaseSwipeActivity {

    private TitleBar mTitle;

    private ImageView mIvBankIcon;
    private TextView mTvBankInfo;
    private TextView mTvBankTip;

    private TextView mTvAvailableMoney;
    private InputView mViewInputMoney;
    private TextView mTvGetAll;

    private TextView mTvWithDrawTip;
    private InputView mViewInputPwd;
    private CircleProgressButton mViewSubmit;

    private TextView mTvTimeTip;

    /**
     * Latest reply of each of the three calls; the result query reads the order number from
     * mModelWithDraw, so it can only run after a successful withdrawal reply.
     */
    private WithDrawInfoQueryModel mModelInfo;
    private WithDrawModel mModelWithDraw;
    private WithDrawResultModel mModelResult;

    /**
     * Available amount as the server's text, set only by a successful info query and null before
     * one arrives; the watcher and the submit chain test for null before parsing it.
     */
    private String mAvailableMoney;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_with_draw);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);

        mIvBankIcon = (ImageView) findViewById(R.id.iv_with_draw_bank_icon);
        mTvBankInfo = (TextView) findViewById(R.id.tv_with_draw_bank_info);
        mTvBankTip = (TextView) findViewById(R.id.tv_with_draw_bank_tip);

        mTvAvailableMoney = (TextView) findViewById(R.id.tv_with_draw_available_money);
        mViewInputMoney = (InputView) findViewById(R.id.view_with_draw_money);
        mTvGetAll = (TextView) findViewById(R.id.tv_with_draw_all);

        mTvWithDrawTip = (TextView) findViewById(R.id.tv_with_draw_with_draw_tip);
        mViewInputPwd = (InputView) findViewById(R.id.view_with_draw_pwd);
        mViewSubmit = (CircleProgressButton) findViewById(R.id.view_with_draw_submit);

        mTvTimeTip = (TextView) findViewById(R.id.tv_with_draw_time_tip);
    }

    @Override
    public void setViewData() {

        mTitle.setCenterTitle("提现");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setRightTitle("提现记录");

        mTitle.setRightTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(WithdrawRecordActivity.getIntent(mContext, WithdrawRecordActivity.class));
            }
        });
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The amount field is limited to the plain number class with no decimal flag, and the
        // password field masks its text.
        mViewInputMoney.setContentInputType(InputType.TYPE_CLASS_NUMBER);
        mViewInputPwd.setContentInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not just the first, so the amount and tips are fetched again
        // whenever the user comes back to this screen.
        requestWithDrawInfo();
        super.onResume();
    }

    @Override
    public void setClickEvent() {

        mTvGetAll.setOnClickListener(noDoubleClickListener);
        mViewSubmit.setOnClickListener(noDoubleClickListener);

        mViewInputMoney.addContentTextChangedListener(textWatcher);
        mViewInputPwd.addContentTextChangedListener(textWatcher);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mTvGetAll) {
                // Fills the amount field with the available amount exactly as the server sent it,
                // which also passes through the text watcher below.
                mViewInputMoney.setContentText(mAvailableMoney);
            } else if (v == mViewSubmit) {
                // Checks run in order and stop at the first that fails. With available "50", only
                // an amount of exactly 50 passes, so the whole balance must be taken. With
                // available "500", an amount of 80 is refused and 150 passes. With available
                // exactly "100", neither of the two amount branches applies and any amount goes on
                // to the request.
                if (mViewInputPwd.getContentText().length() < 6) {
                    Toast.makeText(WithDrawActivity.this, getString(R.string.toast_pay_pwd_hint), Toast.LENGTH_SHORT).show();
                } else if (mAvailableMoney == null || Double.parseDouble(mAvailableMoney) == 0) {
                    Toast.makeText(WithDrawActivity.this, getString(R.string.toast_with_draw_not_available), Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(mAvailableMoney) < 100 && Double.parseDouble(mViewInputMoney.getContentText()) != Double.parseDouble(mAvailableMoney)) {
                    Toast.makeText(WithDrawActivity.this, getString(R.string.toast_with_draw_low_rather_min), Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(mAvailableMoney) > 100 && Double.parseDouble(mViewInputMoney.getContentText()) < 100) {
                    Toast.makeText(WithDrawActivity.this, getString(R.string.toast_with_draw_high_rather_min), Toast.LENGTH_SHORT).show();
                } else {
                    // The button switches to its progress state and the request is sent. The
                    // failure paths below call clickClose to return it.
                    mViewSubmit.clickOpen();
                    // The button stays in its progress state until requestWithDraw or the result
                    // query calls clickClose.
                    requestWithDraw();
                }
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Submit is enabled only while both the amount and the password hold text; the
            // password length itself is checked later, on click.
            if (StringHelper.notEmptyAndNull(mViewInputMoney.getContentText())
                    && StringHelper.notEmptyAndNull(
                    mViewInputPwd.getContentText())) {
                mViewSubmit.setEnabled(true);
            } else {
                mViewSubmit.setEnabled(false);
            }

            // Keeps the amount at or below the available value. With available "250", typing 300
            // shows the snackbar and sets the field back to "250"; the reset value no longer
            // exceeds the limit, so a second pass of this watcher stops there.
            if (mAvailableMoney != null && StringHelper.notEmptyAndNull(mViewInputMoney.getContentText()) && Double.parseDouble(mViewInputMoney.getContentText()) > Double.parseDouble(mAvailableMoney)) {
                Snackbar.make(mViewInputMoney, "提现金额不能大于可提现金额", Snackbar.LENGTH_SHORT).show();
                mViewInputMoney.setContentText(mAvailableMoney);
            }
        }
    };

    /**************************************************** 获取用户提现信息 *****************************************************/

    private void requestWithDrawInfo() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on the io scheduler and its callbacks run on the main thread, so
            // they may touch the views directly.
            WithDrawInfoQueryAPI.requestWithDrawInfo(mContext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WithDrawInfoQueryModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(WithDrawInfoQueryModel model) {
                    mModelInfo = model;
                    // A successful reply fills the screen. The FORCE_LOG_OUT code shows the logout
                    // dialog, and any other failure shows the server's message.
                    if (mModelInfo.bizSucc) {
                        updateWithDrawInfo();
                    } else if ("FORCE_LOG_OUT".equals(mModelInfo.errCode)) {
                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                //重新登录
                                logoutAndToHome(mContext);
                                DialogHelper.dismissTwoDeviceDialog();
                            }
                        });
                    } else {
                        Toast.makeText(mContext, mModelInfo.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void updateWithDrawInfo() {
        // The default bank icon is shown while the image loads and again if loading fails.
        Picasso.with(mContext).load(mModelInfo.bankIconUrl).placeholder(R.mipmap.ic_bank_default).error(R.mipmap.ic_bank_default).into(mIvBankIcon);
        mTvBankInfo.setText(mModelInfo.bankName + " " + mModelInfo.bankAccount);
        // Tip texts come from fixed positions 0, 2 and 3 of part2, so the reply must carry at
        // least four entries.
        mTvBankTip.setText(mModelInfo.part2.get(0).value);

        mTvAvailableMoney.setText(mModelInfo.availWithdrawAmount);
        mTvWithDrawTip.setText(mModelInfo.part2.get(2).value);
        mTvTimeTip.setText(mModelInfo.part2.get(3).value);

        // Stored only after the views are filled, so the checks that read it use the same amount
        // that the screen shows.
        mAvailableMoney = mModelInfo.availWithdrawAmount;
    }

    /**************************************************** 提现请求 *****************************************************/

    private void requestWithDraw() {

        // Submit has already opened the progress state, so every early exit has to close it again.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewSubmit.clickClose();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The password goes through AppSafeHelper.encode before sending, while the amount
                // is sent as typed. Exceptions thrown while building the request are printed and
                // close the button's progress state.
                WithDrawAPI.requestWithDraw(mContext, mViewInputMoney.getContentText(), AppSafeHelper.encode(mViewInputPwd.getContentText())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WithDrawModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mViewSubmit.clickClose();
                    }

                    @Override
                    public void onNext(WithDrawModel model) {
                        mModelWithDraw = model;
                        // On success the button is left in progress; the result query's callbacks
                        // close it.
                        if (mModelWithDraw.bizSucc) {
                            updateWithDraw();
                        } else {
                            mViewSubmit.clickClose();
                            Toast.makeText(mContext, mModelWithDraw.errMsg, Toast.LENGTH_SHORT).show();
                            // The error message is shown first, and the logout dialog is added
                            // only for the FORCE_LOG_OUT code.
                            if (mModelWithDraw.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        //重新登录
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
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
     * Hands straight over to the result query, using the order number of the reply just stored.
     */
    private void updateWithDraw() {
        //自动查询提现结果
        requestWithDrawResult();
    }

    /**************************************************** 提现结果查询 *****************************************************/

    private void requestWithDrawResult() {
        WithDrawResultAPI.requestResult(mContext, mModelWithDraw.orderNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WithDrawResultModel>() {
            @Override
            public void onCompleted() {
                // The progress state is closed on both completion and error, so the button returns
                // whatever the outcome.
                mViewSubmit.clickClose();
            }

            @Override
            public void onError(Throwable e) {
                mViewSubmit.clickClose();
            }

            @Override
            public void onNext(WithDrawResultModel model) {
                mModelResult = model;
                if (mModelResult.bizSucc) {
                    // Success leaves this screen, while other replies keep the user here with the
                    // form as it was.
                    updateWithDrawResult();
                } else if (mModelResult.errCode.equals("FORCE_LOG_OUT")) {
                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            //重新登录
                            logoutAndToHome(mContext);
                            DialogHelper.dismissTwoDeviceDialog();
                        }
                    });
                } else {
                    Toast.makeText(mContext, mModelResult.errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateWithDrawResult() {
        // Passes the result kind key together with the reply's icon, name and value, plus an empty
        // last argument, to the result screen.
        startActivity(OrderResultActivity.getIntent(mContext, OrderResultActivity.class, "order_result_with_draw", mModelResult.iconUrl, mModelResult.name, mModelResult.value, ""));
        // Finishing means that going back from the result screen skips this form.
        finish();
    }
}
