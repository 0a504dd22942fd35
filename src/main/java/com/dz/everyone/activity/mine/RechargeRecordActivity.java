/*
 * Lists recharge records page by page in a RecyclerView held inside a pull-to-refresh layout.
 * setViewData wires the list, the refresh handler and a scroll listener, then fetches page 1. A
 * pull also goes through requestRecord, which replaces the list, while stopping at the last item
 * goes through requestLoadMoreRecord, which appends the next page. Both requests store their
 * response in mModelRecord, whose bizSucc and next flags gate further paging, and they share
 * pageNum and mLoadingMore. Responses arrive on the main thread, so their callbacks update views
 * directly.
 */
package com.dz.everyone.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.adapter.mine.RechargeRecordAdapter;
import com.dz.everyone.api.mine.RechargeRecordAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.RechargeRecordModel;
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

public class RechargeRecordActivity extends BaseSwipeActivity {

    private LinearLayout mLlNoData;
    private TitleBar mTitle;
    private Toolbar mToolbar;

    private RecyclerView mRvList;
    private PtrClassicFrameLayout mViewRefresh;
    private RechargeRecordAdapter mAdapterRecord;
    /**
     * Same list object handed to the adapter in setViewData, so clearing or appending here and
     * then calling notifyDataSetChanged is what changes the rows shown.
     */
    private ArrayList<RechargeRecordModel.DatasItem> mListData = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Position of the last row on screen, refreshed by onScrolled and again when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Page the next load-more asks for; set back to 1 whenever page 1 is shown again, and moved
     * forward or back around each load-more.
     */
    private int pageNum = 1;
    /**
     * Set when the end of the list is reached and cleared when the load-more ends, fails or is
     * skipped; while set, reaching the end again starts nothing.
     */
    private boolean mLoadingMore;
    /**
     * Latest response from either request; it stays null until the first one arrives, which keeps
     * load-more off.
     */
    private RechargeRecordModel mModelRecord;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_recharge_record);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_recharge_record_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_recharge_record_list);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("充值记录");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapterRecord = new RechargeRecordAdapter(mContext,mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        // Rows fade in through the wrapper, but updates still go through mAdapterRecord.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterRecord));
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load more only when the last response succeeded and reported a next page.
                // Otherwise the footer gets LOAD_NONE on every scroll state change.
                if (mModelRecord!= null && mModelRecord.bizSucc && mModelRecord.next) {

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        // With a single item, LOAD_END is set before the end-of-list check below
                        // runs.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }
                        // With 10 items, stopping with position 9 on screen gives 9 + 1 == 10, so
                        // the next page is fetched; stopping with position 8 visible does nothing.
                        if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount() && !mLoadingMore) {
                            mLoadingMore = true;
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                            // The 100 ms delay re-checks mModelRecord when it fires, because a
                            // pull-to-refresh may have replaced it in between. pageNum advances
                            // first, so after page 1 the request asks for page 2; a failed request
                            // gives it back. No other page is asked for until this one ends.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    pageNum++;
                                    if (mModelRecord != null && mModelRecord.bizSucc && mModelRecord.next) {
                                        requestLoadMoreRecord();
                                    } else {
                                        mLoadingMore = false;
                                        mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
                                    }
                                }
                            }, 100);
                        }
                    }
                } else {
                    mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_NONE);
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
                // A pull may start only when the list sits at its top, as decided by the library's
                // default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestRecord();
            }
        });
        // The first load starts directly rather than through the refresh header, so no header
        // shows, and the isRefreshing checks in the callbacks skip closing it.
        requestRecord();
    }

    @Override
    public void setClickEvent() {

    }

    private void requestRecord() {
        // Without a network the header is closed at once so a pull does not stay open, and nothing
        // is requested.
        if (!NetWorkHelper.isNetworkAvailable(mContext)){
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }

        // Always asks for page 1; the work runs on the io scheduler and the callbacks on the main
        // thread.
        RechargeRecordAPI.requestRechargeRecord(mContext,1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RechargeRecordModel>() {
            @Override
            public void onCompleted() {
                // Both end callbacks close the header only if a pull started this request.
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
            public void onNext(RechargeRecordModel rechargeRecordModel) {
                // The response is stored before it is checked, so a failed result sets bizSucc
                // false on mModelRecord and turns load-more off until a later success.
                mModelRecord = rechargeRecordModel;
                if (mModelRecord.bizSucc) {
                    updateRecord();
                }else if(mModelRecord.errCode.equals("FORCE_LOG_OUT")){
                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            logoutAndToHome(mContext);
                            DialogHelper.dismissTwoDeviceDialog();
                        }
                    });
                }else {
                    Toast.makeText(mContext,mModelRecord.errMsg,Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void updateRecord() {
        // the list now holds the first page again
        pageNum = 1;
        // A null or empty page 1 shows the no-data view and hides the refresh layout, while
        // mListData and the adapter keep the rows they held.
        if (mModelRecord.datas == null || mModelRecord.datas.size() <= 0){
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
            return;
        }
        mListData.clear();
        mListData.addAll(mModelRecord.datas);
        mAdapterRecord.notifyDataSetChanged();
        mLlNoData.setVisibility(View.GONE);
        mViewRefresh.setVisibility(View.VISIBLE);
    }

    private void requestLoadMoreRecord(){
        // Without a network, loadMoreFailed gives back the page that the scroll listener moved
        // forward.
        if (!NetWorkHelper.isNetworkAvailable(mContext)){
            loadMoreFailed();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }

        // pageNum was already advanced in the scroll listener's delayed Runnable, so this asks for
        // the page after the last one shown.
        RechargeRecordAPI.requestRechargeRecord(mContext,pageNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RechargeRecordModel>() {
            @Override
            public void onCompleted() {
                // RxJava ends a stream with exactly one of onCompleted or onError, so mLoadingMore
                // is cleared here or through loadMoreFailed.
                mLoadingMore = false;
                if (mViewRefresh.isRefreshing()) {
                    mViewRefresh.refreshComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                loadMoreFailed();
                if (mViewRefresh.isRefreshing()) {
                    mViewRefresh.refreshComplete();
                }
            }

            @Override
            public void onNext(RechargeRecordModel rechargeRecordModel) {
                // This response replaces mModelRecord, so its own next flag decides whether
                // reaching the end fetches yet another page.
                mModelRecord = rechargeRecordModel;
                if (mModelRecord.bizSucc) {
                    updateLoadMoreRecord();
                }else if(mModelRecord.errCode.equals("FORCE_LOG_OUT")){
                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            logoutAndToHome(mContext);
                            DialogHelper.dismissTwoDeviceDialog();
                        }
                    });
                }else {
                    Toast.makeText(mContext,mModelRecord.errMsg,Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    // A load-more that fails or is skipped gives its page back and offers the footer's 加载更多, so
    // the next try asks for that page again.
    private void loadMoreFailed() {
        // If page 2 fails, pageNum goes from 2 back to 1, and the next attempt's increment asks
        // for page 2 again.
        pageNum--;
        mLoadingMore = false;
        mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
    }

    private void updateLoadMoreRecord() {
        // Appends the new page after the rows already held, then redraws the whole list rather
        // than only the inserted range.
        mListData.addAll(mModelRecord.datas);
        mAdapterRecord.notifyDataSetChanged();
    }

}
