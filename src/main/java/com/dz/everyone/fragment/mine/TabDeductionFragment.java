/*
 * Shows a paged coupon list. A refresh, started automatically or by pulling, loads page 1 and
 * replaces the rows, and stopping a scroll at the last row loads the next page one second later
 * and appends it. All loading goes through requestCoupon, whose subscriber records the latest
 * reply in mModel and the loaded page in pageNum, and the scroll listener reads both to decide
 * whether to fetch and which page. Subclasses change the coupon type, the adapter and the footer
 * update through three protected hooks.
 */
package com.dz.everyone.fragment.mine;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.adapter.mine.TabDeductionAdapter;
import com.dz.everyone.api.mine.DiscountCouponQueryAPI;
import com.dz.everyone.base.BaseFragment;
import com.dz.everyone.constant.AppConstant;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.model.mine.DiscountCouponQueryModel;
import com.dz.everyone.view.refresh.YMPtrFrameLayout;

import java.util.ArrayList;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 抵扣红包：下拉刷新第1页，滑到底部加载下一页
 */
public class TabDeductionFragment extends BaseFragment {

    private YMPtrFrameLayout mViewRefresh;
    private RecyclerView mRvList;
    private LinearLayout mLlNoData;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Handed to the adapter, so it is changed in place and then followed by notifyDataSetChanged
     * rather than replaced.
     */
    protected ArrayList<DiscountCouponQueryModel.ListObjectItem> mListData = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    /**
     * Holds the latest server reply, kept even when bizSucc is false; it is null until the first
     * reply, which blocks loading more.
     */
    private DiscountCouponQueryModel mModel;
    /**
     * The last page loaded successfully. It advances only in onNext, so a failed or pending
     * request leaves the next fetch at the same page.
     */
    private int pageNum = 1;

    /**
     * 优惠券类型 c_type
     */
    protected String couponType() {
        return AppConstant.DISCOUNT_COUPON_DEDUCTION;
    }

    /**
     * Subclasses that override this must also override updateLoadStatus, whose default casts to
     * TabDeductionAdapter.
     */
    protected RecyclerView.Adapter createAdapter() {
        return new TabDeductionAdapter(getContext(), mListData);
    }

    protected void updateLoadStatus(int status) {
        ((TabDeductionAdapter) mAdapter).updateLoadStatus(status);
    }

    @Override
    public int setLayoutId() {
        return R.layout.layout_tab_discount_coupon;
    }

    @Override
    public void findViewById(View view) {
        mViewRefresh = (YMPtrFrameLayout) view.findViewById(R.id.view_tab_discount_coupon_refresh);
        mRvList = (RecyclerView) view.findViewById(R.id.rv_tab_discount_coupon);
        mLlNoData = (LinearLayout) view.findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        // Created here, after findViewById, so that the adapter exists before the scroll listener
        // or any reply can call updateLoadStatus.
        mAdapter = createAdapter();
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapter));
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling has stopped with the last item visible: with 11 items,
                // for example, the last visible position must be 10.
                if (newState != RecyclerView.SCROLL_STATE_IDLE
                        || mLinearLayoutManager.findLastVisibleItemPosition() + 1 != mLinearLayoutManager.getItemCount()) {
                    return;
                }
                // Loads more only if the last reply said another page exists; before any reply,
                // mModel is null and the footer is set to no-more.
                if (mModel != null && mModel.next) {
                    updateLoadStatus(FooterViewHolder.LOAD_MORE);
                    // The request for pageNum + 1 runs one second later and reads pageNum at that
                    // moment, not when the scroll stopped.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestCoupon(pageNum + 1);
                        }
                    }, 1000);
                } else {
                    updateLoadStatus(FooterViewHolder.LOAD_NONE);
                }
            }
        });
        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestCoupon(1);
            }
        });
        // Starts a refresh without a user pull, which runs onRefreshBegin and loads page 1 as soon
        // as the views are set up.
        mViewRefresh.autoRefresh();
    }

    @Override
    public void setClickEvent() {

    }

    /**
     * 请求第page页，第1页替换列表，其后的页追加
     */
    private void requestCoupon(final int page) {
        // With no network it shows a toast and returns before any request is built.
        if (!NetWorkHelper.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs on the io scheduler, and every callback, including the view updates
        // below, runs on the main thread.
        DiscountCouponQueryAPI.requestDiscountCouponQuery(getContext(), page, couponType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiscountCouponQueryModel>() {
                    @Override
                    public void onCompleted() {
                        mViewRefresh.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ends the refresh header here too, because onCompleted does not follow an
                        // error.
                        mViewRefresh.refreshComplete();
                        // Only errors whose text contains server_update get a toast, and the null
                        // check skips it once the fragment is detached.
                        if (getContext() != null && e.toString().contains("server_update")) {
                            Toast.makeText(getContext(), getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(DiscountCouponQueryModel model) {
                        // Stored before the bizSucc check, so a failed reply also decides whether
                        // scrolling loads more.
                        mModel = model;
                        if (!model.bizSucc) {
                            Toast.makeText(getContext(), model.errMsg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // pageNum moves only on success: a page 2 reply sets it to 2, so the next
                        // scroll asks for page 3.
                        pageNum = page;
                        // Page 1 replaces the list and later pages append to it, so a 10-row page
                        // 1 followed by an 8-row page 2 leaves 18 rows.
                        if (page == 1) {
                            mListData.clear();
                        }
                        if (model.listObject != null) {
                            mListData.addAll(model.listObject);
                        }
                        // Passes 1 when the server reports another page and 2 otherwise.
                        updateLoadStatus(model.next ? 1 : 2);
                        mAdapter.notifyDataSetChanged();
                        boolean empty = mListData.isEmpty();
                        mLlNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
                        mViewRefresh.setVisibility(empty ? View.GONE : View.VISIBLE);
                    }
                });
    }
}
