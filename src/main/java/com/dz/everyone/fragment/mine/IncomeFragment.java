/*
 * Shows a paged list of records of one type with pull-to-refresh, load-more on scroll, and an
 * empty-state view when the first page has no rows. setViewData builds the list and calls
 * requestList for page 1. After a 100 ms delay the scroll listener calls requestLoadMoreList with
 * a raised pageNum. Both requests store their response in mModelAccountBalance, whose bizSucc and
 * next flags gate further paging, and pageNum is shared by the scroll handler, requestList and
 * loadMoreFailed. The request and paging flow matches BalanceFragment, but this screen has no
 * amount header and no buttons.
 */
package com.dz.everyone.fragment.mine;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.adapter.mine.AccountBalanceAdapter;
import com.dz.everyone.api.mine.AccountBalanceAPI;
import com.dz.everyone.base.BaseFragment;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.model.mine.AccountBalanceModel;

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
 * 收益界面
 */

public class IncomeFragment extends BaseFragment {

    /**
     * Assigned in findViewById and used by setViewData and every request, so findViewById must run
     * first.
     */
    protected Context mContext;
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRvList;
    private LinearLayout mLlNoData;

    /**
     * Record type sent with every list request made by this fragment.
     */
    private String mType = "I";
    /**
     * Latest list response, stored even when bizSucc is false; read by the scroll listener and the
     * delayed load-more.
     */
    private AccountBalanceModel mModelAccountBalance;
    /**
     * Set back to 1 after a successful first page, raised before each load-more, lowered by
     * loadMoreFailed.
     */
    private int pageNum = 1;
    private int lastVisibleItem;
    private AccountBalanceAdapter mAdapterAll;
    /**
     * Same object handed to the adapter; the update methods change its contents rather than
     * replacing it.
     */
    private ArrayList<AccountBalanceModel.DatasItem> mListData = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_income;
    }

    @Override
    public void findViewById(View view) {
        mContext = getActivity();
        mViewRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.view_product_refresh);
        mRvList = (RecyclerView) view.findViewById(R.id.rv_product_list);
        // Empty-state view, shown by updateList when the first page has no rows.
        mLlNoData = (LinearLayout) view.findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        mAdapterAll = new AccountBalanceAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterAll));
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Without a successful response that says more pages exist, the footer gets
                // LOAD_NONE and nothing is fetched. A failed response counts here too, since it
                // replaces the model.
                if (mModelAccountBalance == null || !mModelAccountBalance.bizSucc || !mModelAccountBalance.next) {
                    mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_NONE);
                } else {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

                        // With a single item in the layout the footer gets LOAD_END before the
                        // end-of-list check.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }

                        // Example: 6 items with position 5 visible gives 5 + 1 == 6, so the footer
                        // shows loading and the next page is requested 100 ms later.
                        if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_MORE);

                            // Created on the main thread that runs scroll callbacks, so the
                            // runnable runs there too.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pageNum++;
                                    // Re-checked after the delay, since a refresh response may
                                    // have replaced the model in the meantime.
                                    if (mModelAccountBalance != null && mModelAccountBalance.bizSucc && mModelAccountBalance.next) {
                                        requestLoadMoreList();
                                    } else {
                                        mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestList();
            }
        });
        // Initial load; no refresh header is showing, so the isRefreshing checks skip closing it.
        requestList();
    }

    private void requestList() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // Closed unconditionally because a pull may have started this call.
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // Requests the first page every time, whatever pageNum holds.
        AccountBalanceAPI.requestBalance(mContext, mType, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountBalanceModel>() {
                    @Override
                    public void onCompleted() {
                        if (mViewRefresh.isRefreshing()) mViewRefresh.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mViewRefresh.isRefreshing()) mViewRefresh.refreshComplete();
                    }

                    @Override
                    public void onNext(com.dz.everyone.model.mine.AccountBalanceModel accountBalanceModel) {
                        mModelAccountBalance = accountBalanceModel;
                        if (mModelAccountBalance.bizSucc) {
                            // the list now holds the first page again
                            pageNum = 1;
                            updateList();
                        } else {
                            // A failed first page keeps the current rows and shows errMsg.
                            Toast.makeText(mContext, mModelAccountBalance.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void requestLoadMoreList() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // Example: the scroll handler raised pageNum from 2 to 3; it drops back to 2 here.
            loadMoreFailed();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the pageNum already advanced by the scroll handler; a skipped or failed request
        // gives it back.
        AccountBalanceAPI.requestBalance(mContext, mType, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountBalanceModel>() {
                    @Override
                    public void onCompleted() {
                        if (mViewRefresh.isRefreshing()) mViewRefresh.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error gives the page back as well.
                        loadMoreFailed();
                        if (mViewRefresh.isRefreshing()) mViewRefresh.refreshComplete();
                    }

                    @Override
                    public void onNext(AccountBalanceModel accountBalanceModel) {
                        // This page's next flag now decides whether the scroll listener fetches
                        // again.
                        mModelAccountBalance = accountBalanceModel;
                        if (mModelAccountBalance.bizSucc) {
                            updateLoadMoreList();
                        } else {
                            Toast.makeText(mContext, mModelAccountBalance.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // A load-more that fails or is skipped gives its page back, so the next try asks for it again.
    private void loadMoreFailed() {
        pageNum--;
        // The footer leaves the loading state so another scroll can retry.
        mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
    }

    private void updateList() {
        // A null or empty first page shows the no-data view and hides the refresh layout, leaving
        // mListData as it was.
        if (mModelAccountBalance.datas != null && mModelAccountBalance.datas.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            // Clearing drops rows from earlier load-more pages, in step with pageNum being reset
            // to 1.
            mListData.clear();
            mListData.addAll(mModelAccountBalance.datas);
            mAdapterAll.notifyDataSetChanged();
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }
    }

    private void updateLoadMoreList() {
        // Appends the page after the existing rows and redraws the list.
        mListData.addAll(mModelAccountBalance.datas);
        mAdapterAll.notifyDataSetChanged();
    }

    @Override
    public void setClickEvent() {

    }

}
