/*
 * Shows the user's accumulated income as a total plus a paged list, loaded on opening, on
 * pull-to-refresh and when the list is scrolled to its end. requestIncomeList always fetches page
 * 1, and updateIncomeList replaces the rows and resets pageNum. The scroll listener drives
 * requestLoadMoreIncomeList, which appends later pages. Both requests store their response in
 * mModelAccumulatedIncome, and its bizSucc and next flags decide whether another page may be asked
 * for. pageNum and mLoadingMore are shared by the scroll listener, the delayed runnable and the
 * load-more callbacks, which all run on the main thread.
 */
package com.dz.everyone.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.adapter.mine.AccumulatedIncomeAdapter;
import com.dz.everyone.api.mine.AccumulatedIncomeAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.AccumulatedIncomeModel;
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
 * description:累计收益
 */
public class AccumulatedIncomeActivity extends BaseSwipeActivity {

    /* views */
    private Toolbar mToolbar;
    private TitleBar mTitle;//标题
    private TextView mTvTotalMoney;//总收益
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRvList;
    /* objetcs */
    private ArrayList<AccumulatedIncomeModel.ListObjectItem> mListData = new ArrayList<>();
    private AccumulatedIncomeAdapter mAdapterAccumulatedIncome;
    /**
     * Latest response from either request, page 1 or a later page; the scroll listener reads its
     * next flag, so after a load-more it describes the last page fetched.
     */
    private AccumulatedIncomeModel mModelAccumulatedIncome;
    /**
     * Kept in a field so the scroll listener can ask it for the last visible position and the item
     * count.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /* data */
    private int pageNum = 1;//列表当前请求页数
    /**
     * True from the moment the bottom is reached until the page request completes, fails or is
     * skipped; while it is true, further idle events at the bottom start no new request.
     */
    private boolean mLoadingMore;
    //记录最后一个可见条目的位置
    private int lastVisibleItem;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_accumulated_income);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTvTotalMoney = (TextView) findViewById(R.id.tv_accumulated_income_total_money);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_accumulated_income_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_accumulated_income_list);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("累计收益");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAdapterAccumulatedIncome = new AccumulatedIncomeAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterAccumulatedIncome));
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //列表有下一页数据
                if ((mModelAccumulatedIncome != null) && mModelAccumulatedIncome.bizSucc && mModelAccumulatedIncome.next) {
                    // 新状态为停止滚动状态 同时 最后的可见条目是所有条目最后一个 那么要加载下一页
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //判断是否滚动到底部
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        // With exactly one item, position 0 plus one also equals the count. So the
                        // bottom check below runs right after and overwrites LOAD_END.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterAccumulatedIncome.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }
                        // 到了最后一个 即将加载下一页
                        if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount() && !mLoadingMore) {
                            // Example: with 15 items the last visible position is 14, and 14 + 1
                            // == 15 starts a load. The flag is set before the delay, so another
                            // idle event during the 100 ms wait cannot queue a second load.
                            mLoadingMore = true;
                            //加载更多
                            mAdapterAccumulatedIncome.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterAccumulatedIncome.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                            // The request starts 100 ms after the footer is switched to LOAD_MORE.
                            // The runnable checks the model again because a refresh response,
                            // delivered on the same main thread, may have replaced it during the
                            // wait.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // pageNum is advanced before the request. It is given back
                                    // when the request is skipped for lack of network or fails, so
                                    // the next load asks for the same page.
                                    pageNum++;
                                    if ((mModelAccumulatedIncome != null) && mModelAccumulatedIncome.bizSucc && mModelAccumulatedIncome.next) {
                                        requestLoadMoreIncomeList();//请求下一页数据
                                    } else {
                                        mLoadingMore = false;
                                        mAdapterAccumulatedIncome.updateLoadStatus(FooterViewHolder.LOAD_END);
                                    }
                                }
                            }, 100);
                        }
                    }
                } else {
                    // When there is no successful response yet, or no next page, each scroll-state
                    // change sets the footer to LOAD_NONE.
                    mAdapterAccumulatedIncome.updateLoadStatus(FooterViewHolder.LOAD_NONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Also tracked on every scroll event, but onScrollStateChanged reads the position
                // again before deciding, so this value does not decide the load.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the library's default check finds the list can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads page 1, not the next page.
                requestIncomeList();
            }
        });

        // First load on opening; it is not a pull, so the refresh view is not refreshing when its
        // callbacks run.
        requestIncomeList();
    }

    @Override
    public void setClickEvent() {

    }

    /* request */
    private void requestIncomeList() {
        // Without network no callback will close the pull indicator, so it is closed here before
        // returning.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewRefresh.refreshComplete();
            Toast.makeText(this, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }

        // Page 1 is requested on an IO thread, and the result is delivered on the main thread,
        // where views may be touched.
        AccumulatedIncomeAPI.requestIncomeList(mContext, 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AccumulatedIncomeModel>() {
            @Override
            public void onCompleted() {
                // refreshComplete is called only while a pull is showing, which skips it for the
                // first load started from setViewData.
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
            public void onNext(AccumulatedIncomeModel accumulatedIncomeModel) {
                // The response replaces the model even when bizSucc is false. Because the scroll
                // listener requires bizSucc, a failed reload stops load-more until a later
                // success.
                mModelAccumulatedIncome = accumulatedIncomeModel;
                if (mModelAccumulatedIncome.bizSucc) {
                    updateIncomeList();
                } else if (mModelAccumulatedIncome.errCode.equals("FORCE_LOG_OUT")) {
                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            logoutAndToHome(mContext);
                            DialogHelper.dismissTwoDeviceDialog();
                        }
                    });
                } else {
                    Toast.makeText(AccumulatedIncomeActivity.this, mModelAccumulatedIncome.errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Applies a page-1 response: it resets pageNum, shows totalProfit, replaces every row in the
     * shared list and redraws.
     */
    private void updateIncomeList() {
        // 列表已重新加载第一页
        pageNum = 1;
        mTvTotalMoney.setText(mModelAccumulatedIncome.totalProfit);
        mListData.clear();
        mListData.addAll(mModelAccumulatedIncome.listObject);
        mAdapterAccumulatedIncome.notifyDataSetChanged();
    }

    /**
     * Asks for the page held in pageNum. A skipped or failed request gives the page back and
     * offers the footer's 加载更多.
     */
    private void requestLoadMoreIncomeList() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            loadMoreFailed();
            Toast.makeText(this, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }

        // The scroll listener's runnable has already advanced pageNum, so this asks for the next
        // page; after page 1 it sends 2.
        AccumulatedIncomeAPI.requestIncomeList(mContext, pageNum).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AccumulatedIncomeModel>() {
            @Override
            public void onCompleted() {
                // Clearing the flag here lets the next idle event at the bottom start another
                // page.
                mLoadingMore = false;
            }

            @Override
            public void onError(Throwable e) {
                loadMoreFailed();
            }

            @Override
            public void onNext(AccumulatedIncomeModel accumulatedIncomeModel) {
                mModelAccumulatedIncome = accumulatedIncomeModel;
                // Only bizSucc responses append rows; totalProfit keeps the value from the last
                // page-1 load.
                if (mModelAccumulatedIncome.bizSucc) {
                    updateLoadMoreIncomeList();
                } else if (mModelAccumulatedIncome.errCode.equals("FORCE_LOG_OUT")) {
                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            logoutAndToHome(mContext);
                            DialogHelper.dismissTwoDeviceDialog();
                        }
                    });
                } else {
                    Toast.makeText(AccumulatedIncomeActivity.this, mModelAccumulatedIncome.errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reverses the advance made before the request, for example 3 back to 2, so a retry asks for
     * the same page. It also clears the guard, so a later scroll to the bottom can try again.
     */
    private void loadMoreFailed() {
        pageNum--;
        mLoadingMore = false;
        mAdapterAccumulatedIncome.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
    }

    /**
     * Appends the page to the rows already shown and removes none, so the list grows by each
     * page's size.
     */
    private void updateLoadMoreIncomeList() {
        mListData.addAll(mModelAccumulatedIncome.listObject);
        mAdapterAccumulatedIncome.notifyDataSetChanged();
    }
}
