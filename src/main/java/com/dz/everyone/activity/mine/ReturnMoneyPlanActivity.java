/*
 * Shows the repayment plan of one investment, identified by a fund code and an invest number. Both
 * arrive as intent extras and are kept across recreation through the saved-state bundle.
 * setViewData wires the list and pull-to-refresh, then starts a refresh at once, so the first
 * fetch takes the same onRefreshBegin path as a manual pull. requestPlan sends both identifiers,
 * and on success updatePlan fills the list and the header texts from the response. Tapping the
 * header image opens a custom dialog with one dismiss button.
 */
package com.dz.everyone.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.adapter.mine.ReturnMoneyPlanAdapter;
import com.dz.everyone.api.mine.ReturnMoneyPlanAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.ReturnMoneyModel;
import com.dz.everyone.view.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReturnMoneyPlanActivity extends BaseSwipeActivity {

    /**
     * Keys used both for the intent extras written by getIntent and for the saved-state bundle.
     */
    public static final String FUND_CODE = "fund_code";
    public static final String INVEST_NO = "invest_no";
    private String fundCode;
    private String investNo;

    private TitleBar mTitle;
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRvList;
    private TextView mTvTitle;
    private TextView mTvDay;
    private TextView mTvMoney;
    private ImageView mIvImg;

    /**
     * Latest response, set in onNext before it is checked.
     */
    private ReturnMoneyModel money;
    private ReturnMoneyPlanAdapter mReturnMoneyPlanAdapter;
    private List<ReturnMoneyModel.OrdFundRepay> mListData = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Static builder whose signature differs from Activity.getIntent(), which handleExtra calls;
     * the caller passes the target class as cls.
     */
    public static Intent getIntent(Context context, Class<?> cls, String fundCode, String investNo) {
        Intent it = new Intent();
        it.putExtra(FUND_CODE, fundCode);
        it.putExtra(INVEST_NO, investNo);
        it.setClass(context, cls);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so both identifiers are set before any base-class creation
        // step.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both identifiers are saved for recreation, null values included.
        outState.putString(FUND_CODE, fundCode);
        outState.putString(INVEST_NO, investNo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the identifiers again; after recreation, onCreate has already set them from the
        // same bundle.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {

        // Intent values are read first and are overwritten whenever a saved bundle is given, even
        // with null for a missing key.
        fundCode = getIntent().getStringExtra(FUND_CODE);
        investNo = getIntent().getStringExtra(INVEST_NO);
        if (savedInstanceState != null) {
            fundCode = savedInstanceState.getString(FUND_CODE);
            investNo = savedInstanceState.getString(INVEST_NO);
        }
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_return_money_plan);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_money_plan_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_money_plan_list);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDay = (TextView) findViewById(R.id.tv_day);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mIvImg = (ImageView) findViewById(R.id.iv_img);
    }

    @Override
    public void setClickEvent() {
        mIvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();

            }
        });
    }

    //加载自定义Dialog布局文件，并弹出
    private void showDialog() {
        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        // The attributes are read and written back unchanged.
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        // Set after show() so it replaces the layout the AlertDialog installs when it is shown.
        mDialog.getWindow().setContentView(R.layout.show_dialog);
        mDialog.getWindow().findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("回款计划");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mReturnMoneyPlanAdapter = new ReturnMoneyPlanAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setAdapter(new AlphaInAnimationAdapter(mReturnMoneyPlanAdapter));

        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestPlan();
            }
        });
        // Opens the refresh header at once; the library then calls onRefreshBegin, which makes the
        // first request.
        mViewRefresh.autoRefresh();
    }

    private void requestPlan() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // Closes the header opened by autoRefresh or a pull, so it does not stay open when no
            // request is made.
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // Callbacks run on the main thread; both end callbacks close the header only while it is
        // still refreshing.
        ReturnMoneyPlanAPI.requestPlan(mContext, fundCode, investNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ReturnMoneyModel>() {
            @Override
            public void onCompleted() {
                if (mViewRefresh.isRefreshing()) {
                    mViewRefresh.refreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mViewRefresh.isRefreshing()) {
                    mViewRefresh.refreshComplete();
                }
            }

            @Override
            public void onNext(ReturnMoneyModel returnMoney) {
                money = returnMoney;
                // Only bizSucc fills the screen; FORCE_LOG_OUT opens the dialog that logs out and
                // goes home, and other errors show errMsg.
                if (money.bizSucc) {
                    updatePlan();
                } else if (money.errCode.equals("FORCE_LOG_OUT")) {
                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            logoutAndToHome(mContext);
                            DialogHelper.dismissTwoDeviceDialog();
                        }
                    });
                } else {
                    Toast.makeText(mContext, money.errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void updatePlan() {
        // A null or empty list leaves the previous rows on screen, but the header texts below are
        // still set from this response.
        if (money.ordFundRepayInvestDataList != null && money.ordFundRepayInvestDataList.size() > 0) {
            mListData.clear();
            mListData.addAll(money.ordFundRepayInvestDataList);
            mReturnMoneyPlanAdapter.notifyDataSetChanged();
        }
        mTvTitle.setText(money.repayTitle);
        // Server values follow fixed labels; a null field shows as the text null through string
        // concatenation.
        mTvDay.setText("起息日：" + money.effectStartTime);
        mTvMoney.setText("预计总收益：" + money.expectTotalProfit);

    }
}
