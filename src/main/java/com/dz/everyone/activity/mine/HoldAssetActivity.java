/*
 * Shows the user's held assets: three amount fields and a list of items, all filled from one
 * HoldAssetAPI response. requestList is called once from setViewData and again on each
 * pull-to-refresh. It runs the request on an IO thread and delivers the result on the main thread.
 * On success it hands the model to updateList, which refills mListData and the amounts and keeps
 * the tip text for the question icon. A FORCE_LOG_OUT error code opens a two-device dialog that
 * logs out; other refusals are shown as a toast. Tapping the returned-money row opens
 * ReturnedMoneyActivity.
 */
package com.dz.everyone.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.adapter.mine.AssetAdapter;
import com.dz.everyone.api.mine.HoldAssetAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.HoldAssetModel;
import com.dz.everyone.view.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 持有资产（待收本金、待收收益）
 */
public class HoldAssetActivity extends BaseSwipeActivity {
    private Toolbar mToolbar;

    private TextView mTvTotalMoney;
    private TextView mTvWaitMoney;
    private TextView mTvNotClearMoney;
    private RelativeLayout mRlReturnedMoney;
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRvList;
    private TitleBar mTitle;
    private ImageView mIvTip;

    private AssetAdapter mAdapterAsset;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Given to mAdapterAsset when it is built; updateList clears and refills this list in place
     * instead of replacing the reference.
     */
    private ArrayList<HoldAssetModel.ListObjectItem> mListData = new ArrayList<>();
    private int pageNum = 1;

    /**
     * Most recent response, set in onNext just before updateList reads it.
     */
    private HoldAssetModel mModelHoldAsset;
    /**
     * Tip text for the question icon, taken from the last successful response. It is null until
     * then, in which case the click listener supplies a fixed text.
     */
    private String mTip;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_hold_asset);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTvTotalMoney = (TextView) findViewById(R.id.tv_hold_asset_total_money);
        mTvWaitMoney = (TextView) findViewById(R.id.tv_hold_asset_wait_money);
        mTvNotClearMoney = (TextView) findViewById(R.id.tv_hold_asset_not_clear_money);
        mRlReturnedMoney = (RelativeLayout) findViewById(R.id.rl_hold_asset_returned_money);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_hold_asset_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_hold_asset_list);
        mIvTip = (ImageView) findViewById(R.id.iv_hold_asset_question);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("持有资产");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapterAsset = new AssetAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        // The adapter is wrapped so that rows fade in; mAdapterAsset itself is still the one
        // notified in updateList.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterAsset));
        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list cannot scroll further up, so dragging in
                // the middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestList();
            }
        });
        // First load, not started by a pull, so the header is not refreshing and the completion
        // callbacks leave it alone.
        requestList();
    }

    @Override
    public void setClickEvent() {
        mIvTip.setOnClickListener(noDoubleClickListener);
        mRlReturnedMoney.setOnClickListener(noDoubleClickListener);
    }

    private int lastVisibleItem;

    /**
     * Without network only a toast is shown, the pull header is closed and no request is made.
     */
    private void requestList() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The network call runs on the IO scheduler, and the callbacks run on the main thread
            // because they touch views.
            HoldAssetAPI.requestHoldAsset(mContext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HoldAssetModel>() {
                @Override
                public void onCompleted() {
                    // Only a load started by a pull has an open header; the initial load skips
                    // this.
                    if (mViewRefresh.isRefreshing()) {
                        mViewRefresh.refreshComplete();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On error the header is closed, but nothing is shown to the user and the data
                    // already on screen stays.
                    if (mViewRefresh.isRefreshing()) {
                        mViewRefresh.refreshComplete();
                    }
                }

                @Override
                public void onNext(HoldAssetModel holdAssetModel) {
                    mModelHoldAsset = holdAssetModel;
                    // When bizSucc is false, the server answered but refused; errCode then chooses
                    // between a forced logout and a plain message.
                    if (mModelHoldAsset.bizSucc) {
                        updateList();
                    } else {
                        if (mModelHoldAsset.errCode.equals("FORCE_LOG_OUT")) {
                            //被逼下线
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    // Logs out and goes home first, then closes the dialog.
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(mContext, mModelHoldAsset.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * 更新列表数据
     */
    private void updateList() {
        // A null or empty list empties the rows shown, and the amounts below are updated from the
        // same response.
        mListData.clear();
        if (mModelHoldAsset.listObject != null && mModelHoldAsset.listObject.size() > 0) {
            mListData.addAll(mModelHoldAsset.listObject);
        }
        mAdapterAsset.notifyDataSetChanged();
        //用户资产总览
        mTvTotalMoney.setText(mModelHoldAsset.totalMoney);
        //待收本金
        mTvWaitMoney.setText(mModelHoldAsset.principalMoney);
        //待收收益
        mTvNotClearMoney.setText(mModelHoldAsset.profitMoney);

        // Stored for the question icon. A null or empty value is replaced by the default text only
        // when the icon is tapped.
        mTip = mModelHoldAsset.profitMoneyTip;
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Both views wired in setClickEvent share this listener, which tells them apart by
            // identity.
            if (v == mRlReturnedMoney) {
                //跳转回款计划界面
                startActivity(ReturnedMoneyActivity.getIntent(mContext, ReturnedMoneyActivity.class));
            } else if (v == mIvTip) {
                // Uses a fixed text when the response gave no tip. That text is written into mTip,
                // so it stays until the next successful response overwrites it.
                if (!StringHelper.notEmptyAndNull(mTip)) {
                    mTip = "每日计算预估收益，按日累计，还款日结转至余额账户";
                }
                DialogHelper.showTitleConfirmDialog(mContext, mTip);
            }
        }
    };
}
