/*
 * Lists the user's withdrawal records page by page in a pull-to-refresh list. requestRecord loads
 * page 1 when the screen opens and on each pull, replacing the list and setting pageNum back to 1.
 * A scroll listener loads the next page when the list comes to rest on its last item and the
 * latest reply says more pages exist. mModelRecord holds the latest reply of either call and
 * decides whether loading may go on, mListData is shared with the adapter, and pageNum is raised
 * before a load-more and lowered by loadMoreFailed.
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
import com.dz.everyone.adapter.mine.WithDrawRecordAdapter;
import com.dz.everyone.api.mine.WithDrawRecordAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.WithDrawRecordModel;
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
 * 功能：提现记录
 */
public class WithdrawRecordActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private TitleBar mTitle;
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRvList;

    private LinearLayoutManager mLinearLayoutManager;
    private WithDrawRecordAdapter mAdapterRecord;
    /**
     * Backing list handed to the adapter: page 1 replaces its contents and later pages append to
     * it, each change followed by notifyDataSetChanged.
     */
    private ArrayList<WithDrawRecordModel.DatasItem> mListData = new ArrayList<>();
    private LinearLayout mLlNoData;

    private WithDrawRecordModel mModelRecord;

    private int lastVisibleItem;
    /**
     * Number of the last page asked for; it is raised just before a load-more request and is 1
     * again after every page-1 load.
     */
    private int pageNum = 1;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_with_draw_record);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);

        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_with_draw_record_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_with_draw_record_list);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("提现记录");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAdapterRecord = new WithDrawRecordAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        // The adapter is wrapped for fade-in animation; item counts below are read from the layout
        // manager, which sees the wrapper.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterRecord));
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断是否滚动到底部
                if (mModelRecord != null && mModelRecord.bizSucc && mModelRecord.next) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

                        // A list that holds a single item counts as finished.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }

                        // Reached the end when the last visible position is the final index: with
                        // 10 items (positions 0 to 9), position 9 gives 9 + 1 == 10.
                        if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                            // The footer is moved through LOAD_PULL_TO and then to LOAD_MORE while
                            // the delayed load is pending.
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_MORE);

                            // After 100 ms the condition is checked again, because a refresh may
                            // have replaced mModelRecord in the meantime. pageNum is raised before
                            // that check, even when no request follows; a failed request gives it
                            // back.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After page 1 has loaded, this asks for page 2, then page 3,
                                    // and so on.
                                    pageNum++;
                                    //加载数据
                                    if (mModelRecord != null && mModelRecord.bizSucc && mModelRecord.next) {
                                        requestLoadMoreRecord();
                                    } else {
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
                // Keeps the last visible position current during a scroll, although the idle check
                // above reads it again anyway.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestRecord();
            }
        });

        // First load when the screen opens, made without any pull gesture.
        requestRecord();
    }

    @Override
    public void setClickEvent() {

    }

    /**************************************************** 请求记录 *****************************************************/

    private void requestRecord() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // Ends the pull animation at once, so a refresh made offline does not keep spinning.
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Always asks for page 1, whatever pageNum holds.
            WithDrawRecordAPI.requestWithDrawRecord(mContext, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WithDrawRecordModel>() {
                @Override
                public void onCompleted() {
                    // Checked because the first load in setViewData runs without a pull in
                    // progress.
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
                public void onNext(WithDrawRecordModel model) {
                    // Replacing the model resets the next flag that the scroll listener reads.
                    mModelRecord = model;
                    if (mModelRecord.bizSucc) {
                        updateRecord();
                    } else if (mModelRecord.errCode.equals("FORCE_LOG_OUT")) {
                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                //重新登录
                                logoutAndToHome(mContext);
                                DialogHelper.dismissTwoDeviceDialog();
                            }
                        });
                    } else {
                        Toast.makeText(mContext, mModelRecord.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void updateRecord() {
        // 第一页已重新加载，分页从头开始
        pageNum = 1;
        // An empty or missing first page hides the list together with its refresh layout and shows
        // the no-data view, leaving mListData as it was.
        if (mModelRecord.datas != null && mModelRecord.datas.size() > 0) {
            mListData.clear();
            mListData.addAll(mModelRecord.datas);
            mAdapterRecord.notifyDataSetChanged();
            mLlNoData.setVisibility(View.GONE);
            mViewRefresh.setVisibility(View.VISIBLE);
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }
    }

    /**************************************************** 加载更多记录 *****************************************************/

    private void requestLoadMoreRecord() {
        // Offline gives the page back at once, so the next scroll to the end asks for the same
        // page again.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            loadMoreFailed();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Uses the pageNum that the scroll listener has just raised.
            WithDrawRecordAPI.requestWithDrawRecord(mContext, pageNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WithDrawRecordModel>() {
                @Override
                public void onCompleted() {
                    if (mViewRefresh.isRefreshing()) {
                        mViewRefresh.refreshComplete();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A network error gives the page back in the same way as the offline case.
                    loadMoreFailed();
                    if (mViewRefresh.isRefreshing()) {
                        mViewRefresh.refreshComplete();
                    }
                }

                @Override
                public void onNext(WithDrawRecordModel model) {
                    // The page reply now drives the next-page check, so a last page whose next
                    // flag is false stops further loading.
                    mModelRecord = model;
                    if (mModelRecord.bizSucc) {
                        updateLoadMoreRecord();
                    } else if (mModelRecord.errCode.equals("FORCE_LOG_OUT")) {
                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                //重新登录
                                logoutAndToHome(mContext);
                                DialogHelper.dismissTwoDeviceDialog();
                            }
                        });
                    } else {
                        Toast.makeText(mContext, mModelRecord.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    // A load-more that fails or is skipped gives its page back, so the next try asks for it again.
    private void loadMoreFailed() {
        // For example, a failed request for page 3 sets pageNum back to 2, and the next attempt
        // raises it to 3 again.
        pageNum--;
        mAdapterRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
    }

    private void updateLoadMoreRecord() {
        // Pages are appended in the order their responses arrive, on top of what page 1 loaded. A
        // page without a list adds nothing.
        if (mModelRecord.datas != null) {
            mListData.addAll(mModelRecord.datas);
        }
        // Called even when the page carried no list, so the adapter refreshes either way.
        mAdapterRecord.notifyDataSetChanged();
    }
}
