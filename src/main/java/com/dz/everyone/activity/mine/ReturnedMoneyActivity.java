/*
 * Shows a paged list of returned payments with pull-to-refresh and load-more. Page 1 is requested
 * at setup and on each refresh. The next page is requested when scrolling stops on the last item
 * and the latest response reported more pages. The screen shares three pieces of state: mListData
 * backs the adapter, mModel holds the latest response, and pageNum is the last page that loaded
 * successfully. Responses are handled on the main thread, where page 1 replaces the list and later
 * pages append to it.
 */
package com.dz.everyone.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.adapter.mine.ReturnedMoneyAdapter;
import com.dz.everyone.api.mine.ReturnedMoneyAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.ReturnedMoneyModel;
import com.dz.everyone.view.TitleBar;

import java.util.ArrayList;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能：已回款
 */
public class ReturnedMoneyActivity extends BaseSwipeActivity {

    private TitleBar mTitle;
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRvList;
    private LinearLayout mLlNoData;

    private LinearLayoutManager mLinearLayoutManager;
    private ReturnedMoneyAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter and changed in place, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ReturnedMoneyModel.ListObjectItem> mListData = new ArrayList<>();
    /**
     * Holds the latest response, including failed ones; the scroll listener reads bizSucc and next
     * from it, and while it is null no more pages load.
     */
    private ReturnedMoneyModel mModel;
    /**
     * Updated only on a successful response, so a failed load-more asks for the same page again
     * next time.
     */
    private int pageNum = 1;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_returned_money);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_returned_money_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_returned_money_list);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("已回款");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAdapter = new ReturnedMoneyAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        // The animation wrapper sits around mAdapter, and status and data updates still go through
        // mAdapter itself.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapter));
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Continues only when scrolling has stopped and the last adapter position is
                // visible. Example: with 20 items, last visible index 19 gives 19 + 1 == 20 and
                // proceeds, while index 18 returns.
                if (newState != RecyclerView.SCROLL_STATE_IDLE
                        || mLinearLayoutManager.findLastVisibleItemPosition() + 1 != mLinearLayoutManager.getItemCount()) {
                    return;
                }
                // A failed latest response (bizSucc false), or one with next false, shows the end
                // text instead of loading.
                if (mModel != null && mModel.bizSucc && mModel.next) {
                    mAdapter.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                    // The request starts 100 ms after the footer switches to its loading state.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // pageNum is read when the runnable runs, so it reflects the last
                            // successful page at that moment.
                            requestList(pageNum + 1);
                        }
                    }, 100);
                } else {
                    mAdapter.updateLoadStatus(FooterViewHolder.LOAD_NONE);
                }
            }
        });

        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a refresh only when the content cannot be pulled down any further, that
                // is, when it is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh asks for page 1, which clears the list in onNext.
                requestList(1);
            }
        });
        requestList(1);
    }

    @Override
    public void setClickEvent() {

    }

    /**
     * 请求第page页，第1页替换列表，其后的页追加
     */
    private void requestList(final int page) {
        // Without a network the request is not made and no list state changes.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // The call runs on the io scheduler and callbacks arrive on the main thread, so onNext may
        // touch views directly.
        ReturnedMoneyAPI.requestList(mContext, page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ReturnedMoneyModel>() {
            @Override
            public void onCompleted() {
                // Load-more requests also end here, so the refresh header is closed only if it is
                // showing.
                if (mViewRefresh.isRefreshing()) {
                    mViewRefresh.refreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mViewRefresh.isRefreshing()) {
                    mViewRefresh.refreshComplete();
                }
                // Only errors whose text contains "server_update" show a toast; other errors just
                // end the refresh.
                if (e.toString().contains("server_update")) {
                    Toast.makeText(mContext, getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(ReturnedMoneyModel model) {
                // Stored even when bizSucc is false, which stops further load-more from the scroll
                // listener.
                mModel = model;
                if (model.bizSucc) {
                    pageNum = page;
                    // Page 1 replaces the list and later pages append. Example: 10 rows, then page
                    // 2 with 10 more, gives 20.
                    if (page == 1) {
                        mListData.clear();
                    }
                    if (model.listObject != null) {
                        mListData.addAll(model.listObject);
                    }
                    // 1 and 2 are the values of FooterViewHolder.LOAD_PULL_TO and LOAD_NONE: a
                    // hint when more pages exist, otherwise the end text.
                    mAdapter.updateLoadStatus(model.next ? 1 : 2);
                    mAdapter.notifyDataSetChanged();
                    // An empty result shows the no-data view and hides the refresh layout, so
                    // pull-to-refresh is not reachable while the list is empty.
                    boolean empty = mListData.isEmpty();
                    mLlNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
                    mViewRefresh.setVisibility(empty ? View.GONE : View.VISIBLE);
                } else if (model.errCode.equals("FORCE_LOG_OUT")) {
                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            logoutAndToHome(mContext);
                            DialogHelper.dismissTwoDeviceDialog();
                        }
                    });
                } else {
                    // Any other failure shows the server's errMsg.
                    Toast.makeText(mContext, model.errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
