/*
 * Shows the user's balance records of type "O" (the header calls them spending) as a paged list.
 * requestList loads page 1 from setViewData and from pull-to-refresh and replaces the rows. When
 * scrolling stops on the last row, a page request is posted 100 ms later and its rows are appended
 * through requestLoadMoreList. The fields shared between the paths are mModelAccountBalance,
 * mListData, pageNum and mLoadingMore. mModelAccountBalance is the last reply, whose bizSucc and
 * next flags gate paging. mListData is the list the adapter reads. pageNum is the page to ask for.
 * mLoadingMore keeps a second page request from starting while one is running.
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
 * 账户余额明细-支出
 */
public class SpendingFragment extends BaseFragment {
    /**
     * Set to the host activity in findViewById and used as the context for every request, toast
     * and adapter here.
     */
    protected Context mContext;
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRvList;
    /**
     * Empty-state view, shown when the first page has no rows.
     */
    private LinearLayout mLlNoData;

    // 数据模型
    private AccountBalanceModel mModelAccountBalance;
    // 适配器
    private AccountBalanceAdapter mAdapterAll;
    // 数据源
    private ArrayList<AccountBalanceModel.DatasItem> mListData = new ArrayList<AccountBalanceModel.DatasItem>();
    // 当前传参形式的代表(单独标识数据类型)
    private String mType = "O";
    // 列表布局管理器
    private LinearLayoutManager mLinearLayoutManager;
    // 当前是第几页的数据
    private int pageNum = 1;
    /**
     * Set when a page load is scheduled and cleared in onCompleted, in the skip branch or in
     * loadMoreFailed. While it is true the scroll listener starts no other page request.
     */
    private boolean mLoadingMore;
    // 最后一个可见条目的位置
    private int lastVisibleItem;

    @Override
    public int setLayoutId() {
        // Reuses the fragment_income layout; the record type is chosen only by mType.
        return R.layout.fragment_income;
    }

    @Override
    public void findViewById(View view) {
        mContext = getActivity();
        mViewRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.view_product_refresh);
        mRvList = (RecyclerView) view.findViewById(R.id.rv_product_list);
        mLlNoData = (LinearLayout) view.findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        // The adapter reads mListData directly, so the list is changed in place and the field must
        // keep the same list object.
        mAdapterAll = new AccountBalanceAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        // The adapter is wrapped so rows fade in; status and data changes are still sent to
        // mAdapterAll itself.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterAll));
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is only considered while the last reply succeeded and reported a next
                // page. Otherwise the footer is set to LOAD_NONE.
                if (mModelAccountBalance != null && mModelAccountBalance.bizSucc && mModelAccountBalance.next) {
                    // Checked only once scrolling settles, not during a drag or fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 滚动停止
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        // With one item the footer is set to LOAD_END before the last-item check.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }
                        // The last row is visible when its position plus one equals the item
                        // count. For example, with 20 items and position 19 showing, 19 + 1 == 20
                        // starts a load.
                        if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount() && !mLoadingMore) {
                            mLoadingMore = true;
                            // The footer is switched to LOAD_PULL_TO and then right away to
                            // LOAD_MORE, and it stays on LOAD_MORE while the page loads.
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                            // The load is posted 100 ms later, and the model is checked again then
                            // because a refresh may have replaced it meanwhile. No other page is
                            // asked for until this one ends.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // pageNum advances before the request, so page 2 is asked for
                                    // after the first page; a failed request gives it back.
                                    pageNum++;
                                    if (mModelAccountBalance != null && mModelAccountBalance.bizSucc && mModelAccountBalance.next) {
                                        requestLoadMoreList();
                                    } else {
                                        // A refresh turned the paging flags off while the post was
                                        // waiting. The footer is set to LOAD_END, and pageNum
                                        // keeps its increment until the next successful refresh
                                        // resets it to 1.
                                        mLoadingMore = false;
                                        mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
                                    }

                                }
                            }, 100);
                        }
                    }
                } else {
                    // Reached on any scroll state change while paging is off: before the first
                    // reply, after a failed reply, or once the server reports no next page.
                    mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_NONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the last visible position current while scrolling; the idle branch reads
                // it again anyway before deciding.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads page 1 through the same path as the first load.
                requestList();
            }
        });
        requestList();
    }

    @Override
    public void setClickEvent() {
    }

    private void requestList() {
        // With no network the header is closed, a toast is shown and the rows stay as they were.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Always asks for page 1, whatever pageNum holds.
            AccountBalanceAPI.requestBalance(mContext, mType, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountBalanceModel>() {
                        @Override
                        public void onCompleted() {
                            // The first load from setViewData opens no header, so the header is
                            // closed only if a pull opened it.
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
                        public void onNext(AccountBalanceModel accountBalanceModel) {
                            // Replacing the model also resets the paging gate: a failed reply has
                            // bizSucc false, so the scroll listener stops paging.
                            mModelAccountBalance = accountBalanceModel;
                            if (mModelAccountBalance.bizSucc) {
                                // 第一页已重新加载，分页从头开始
                                pageNum = 1;
                                updateList();
                            } else {
                                Toast.makeText(mContext, mModelAccountBalance.errMsg, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
    }


    /**
     * 加载下一页数据
     */
    private void requestLoadMoreList() {
        // Offline, the page taken by the scroll listener is given back before the toast.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            loadMoreFailed();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Asks for the page number the scroll listener already advanced, such as 2 right after
            // the first page.
            AccountBalanceAPI.requestBalance(mContext, mType, pageNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountBalanceModel>() {
                        @Override
                        public void onCompleted() {
                            // Clearing the flag here, after onNext has appended the rows, lets the
                            // next idle scroll ask for another page.
                            mLoadingMore = false;
                            if (mViewRefresh.isRefreshing()) {
                                mViewRefresh.refreshComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or parsing error gives the page back and returns the
                            // footer to LOAD_PULL_TO.
                            loadMoreFailed();
                            if (mViewRefresh.isRefreshing()) {
                                mViewRefresh.refreshComplete();
                            }
                        }

                        @Override
                        public void onNext(AccountBalanceModel accountBalanceModel) {
                            // The new reply's next flag decides whether scrolling may ask for a
                            // further page.
                            mModelAccountBalance = accountBalanceModel;
                            if (mModelAccountBalance.bizSucc) {
                                updateLoadMoreList();
                            } else {
                                loadMoreFailed();
                                Toast.makeText(mContext, mModelAccountBalance.errMsg, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
    }


    private void updateList() {
        // A non-empty first page replaces every row. An empty or null list shows the empty view
        // and hides the refresh layout, and nothing in this class makes that layout visible again.
        if (mModelAccountBalance.datas != null && mModelAccountBalance.datas.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            mListData.clear();
            mListData.addAll(mModelAccountBalance.datas);
            mAdapterAll.notifyDataSetChanged();
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }
    }

    // A load-more that fails or is skipped gives its page back, so the next try asks for it again.
    private void loadMoreFailed() {
        // Example: page 3 fails, so pageNum drops back to 2, and the next idle scroll advances it
        // to 3 again.
        pageNum--;
        mLoadingMore = false;
        // Puts the footer back to its pull state, so the user can start the load again by
        // scrolling.
        mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
    }

    private void updateLoadMoreList() {
        // Rows are appended to the existing list, never replaced, and the adapter is told to
        // redraw everything. A page without a list adds nothing.
        if (mModelAccountBalance.datas != null) {
            // Rows from the new page go after the rows already shown, in server order.
            mListData.addAll(mModelAccountBalance.datas);
        }
        mAdapterAll.notifyDataSetChanged();
    }
}
