/*
 * Loads a list of coupon items from CouponAPI, always asking with the fixed value bonus, and shows
 * them through CouponAdapter in a pull-to-refresh list. setViewData wires up the title bar, the
 * layout manager, the adapter and the refresh handler, then makes the first request. Callbacks
 * arrive on the main thread. onNext keeps the model in mCouponModel and, on success, updateList
 * copies listObject into mListData, the list the adapter holds. A FORCE_LOG_OUT code opens a
 * logout dialog, and other business errors toast errMsg.
 */
package com.dz.everyone.activity.more;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.adapter.more.CouponAdapter;
import com.dz.everyone.api.mine.CouponAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.CouponModel;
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

public class CouponActivity extends BaseSwipeActivity
{
    /**
     * Sent as the second argument of each CouponAPI.requestCoupon call made by this screen.
     */
    private static final String bonus = "bonus";
    private TitleBar mTitle;
    private RecyclerView                  mRvList;
    private PtrClassicFrameLayout mViewRefresh;
    private LinearLayout                  mLlNoData;
    private CouponAdapter                 mAdapterCoupon;
    private LinearLayoutManager           mLinearLayoutManager;
    /**
     * Holds the latest response; onNext sets it before updateList reads it.
     */
    private CouponModel                   mCouponModel;
    /**
     * The adapter is given this same object, and updateList clears and refills it in place before
     * calling notifyDataSetChanged.
     */
    private ArrayList<CouponModel.ListObjectItem> mListData = new ArrayList<>();

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_coupon);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mRvList = (RecyclerView) findViewById(R.id.rv_coupon_list);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_coupon_refresh);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("我的红包");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapterCoupon = new CouponAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);

        // The wrapper adds a fade-in to items, and data changes are still reported to
        // mAdapterCoupon itself.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterCoupon));
        mViewRefresh.setPtrHandler(new PtrHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both the pull-to-refresh and the first load go through requestCoupon.
                requestCoupon();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the list is scrolled to its top, per the library's
                // default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The first load is requested directly, so no refresh header is pulled for it.
        requestCoupon();
    }

    @Override
    public void setClickEvent() {

    }

    private void requestCoupon() {
        // Offline, the header closes and a toast is shown, and no request is sent.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // The call runs on the io scheduler and its results come back on the main thread, where
        // the list and views are updated.
        CouponAPI.requestCoupon(mContext, bonus).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<CouponModel>()
                {
                    @Override
                    public void onCompleted() {
                        // The header is closed only while a pull is in progress, so the first
                        // direct load leaves it untouched.
                        if (mViewRefresh.isRefreshing()) {
                            mViewRefresh.refreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures only close the header; no toast is shown for any error on this
                        // screen.
                        if (mViewRefresh.isRefreshing()) {
                            mViewRefresh.refreshComplete();
                        }
                    }

                    @Override
                    public void onNext(final CouponModel couponModel) {
                        mCouponModel = couponModel;
                        // bizSucc marks a successful result, and errCode is compared only when it
                        // is false.
                        if (mCouponModel.bizSucc) {
                            updateList();
                        } else if (mCouponModel.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener()
                            {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(mContext, mCouponModel.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void updateList() {
        // A null or empty listObject shows the no-data view and hides the refresh layout with the
        // list, leaving mListData unchanged. Otherwise the no-data view is hidden first, then the
        // list is refilled and the adapter notified.
        if (mCouponModel.listObject != null && mCouponModel.listObject.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            mListData.clear();
            mListData.addAll(mCouponModel.listObject);
            mAdapterCoupon.notifyDataSetChanged();
        }else{
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }

    }

}
