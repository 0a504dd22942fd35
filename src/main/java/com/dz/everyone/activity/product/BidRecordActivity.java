/*
 * Shows a product's bid records in a pull-to-refresh, paged list, taking the product id from the
 * launching Intent or the saved state. setViewData wires the list, its scroll listener and the
 * refresh handler, then calls requestList for page 1. Every response replaces mModelBidRecord, and
 * its bizSucc and next flags decide whether scrolling to the bottom may ask for another page. When
 * it may, requestLoadMoreList fetches pageNum and appends the rows. pageNum is shared: the scroll
 * callback raises it, loadMoreFailed lowers it, and updateList resets it to 1, while both requests
 * run on the io scheduler and deliver results on the main thread.
 */
package com.dz.everyone.activity.product;

import android.content.Context;
import android.content.Intent;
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
import com.dz.everyone.adapter.product.BidRecordAdapter;
import com.dz.everyone.api.product.BidRecordAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.product.BidRecordModel;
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
 * 功能：投标记录
 */
public class BidRecordActivity extends BaseSwipeActivity {

    /**
     * Key under which the product id travels in both the launching Intent and the saved-state
     * Bundle, so one name serves both paths.
     */
    public static final String PRODUCT_ID = "product_id";

    private TitleBar mTitle;
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRvList;
    private LinearLayout mLlNoData;
    private Toolbar mToolbar;

    private BidRecordAdapter mAdapterBidRecord;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Position of the last visible row, updated on every scroll and read again when scrolling
     * stops.
     */
    private int lastVisibleItem;
    /**
     * Last page asked for; requestList always loads page 1 regardless of this value.
     */
    private int pageNum = 1;
    /**
     * Most recent response from either request, kept even when bizSucc is false; while it is null
     * no further page can be requested.
     */
    private BidRecordModel mModelBidRecord;

    private String mProductId;
    /**
     * Rows shown by the adapter; a page 1 response replaces its contents and later pages append to
     * it.
     */
    private ArrayList<BidRecordModel.ListObjectItem> mListData = new ArrayList<>();

    /**
     * 功能：获取本类Intent
     */
    public static Intent getIntent(Context context, Class<?> clazz, String mProductId) {
        // Builds an explicit Intent to clazz carrying the product id under PRODUCT_ID; the caller
        // starts it.
        Intent mItent = new Intent();
        mItent.putExtra(PRODUCT_ID, mProductId);
        mItent.setClass(context, clazz);
        return mItent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so mProductId is already set when the base class's creation
        // runs.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the id so handleExtra can read it back after the activity is recreated.
        outState.putString(PRODUCT_ID, mProductId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the id again from the restored Bundle; handleExtra gives the Bundle's value
        // priority over the Intent's.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle extra) {
        // This is the Activity's no-argument getIntent, not the static three-argument helper
        // above.
        Intent mIntent = getIntent();
        mProductId = mIntent.getStringExtra(PRODUCT_ID);

        // A non-null Bundle wins over the Intent extra; if the Bundle lacks the key, getString
        // yields null.
        if (extra != null) {
            mProductId = extra.getString(PRODUCT_ID);
        }
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_bid_record);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_bid_record_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_bid_record_list);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("投标情况");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //列表
        mAdapterBidRecord = new BidRecordAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        // The adapter is wrapped so rows fade in, while updateLoadStatus and notifyDataSetChanged
        // are still called on the inner adapter.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterBidRecord));
        //列表滑动变化
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging stops when no response has arrived yet, the last one failed, or the
                // server reported no next page; in that case every scroll-state change sets the
                // footer to LOAD_NONE.
                if (mModelBidRecord == null || !mModelBidRecord.bizSucc || !mModelBidRecord.next) {
                    mAdapterBidRecord.updateLoadStatus(FooterViewHolder.LOAD_NONE);//没有更多的数据
                    return;
                }
                //滑动停止状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的Item位置
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    //只有一个Item时,代表不足一页
                    if (mLinearLayoutManager.getItemCount() == 1) {
                        // An item count of 1 is taken to mean the list holds less than one page,
                        // so the footer shows LOAD_END.
                        mAdapterBidRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
                    }

                    //如果最后可见位置+1为总数量,则表示是最底部
                    if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                        // The bottom is reached when the last visible position is the final index,
                        // e.g. position 19 of 20 items; the footer goes to the pull prompt and
                        // then to loading, leaving LOAD_MORE showing.
                        mAdapterBidRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);//提示加载
                        mAdapterBidRecord.updateLoadStatus(FooterViewHolder.LOAD_MORE);//加载中
                        //延迟100ms后加载下一页
                        Handler handler = new Handler();
                        // The Handler is created inside this scroll callback on the main thread,
                        // so the delayed Runnable also runs there, 100 ms later.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs before the guard, so the page number grows even when no
                                // request follows. A failed request gives it back, and a later
                                // successful refresh resets it to 1.
                                // After the first page, pageNum 1 becomes 2 and page 2 is
                                // requested.
                                pageNum++;
                                // The flags are checked again because a response may have replaced
                                // the model during the 100 ms delay.
                                if (mModelBidRecord == null || !mModelBidRecord.bizSucc || !mModelBidRecord.next) {
                                    mAdapterBidRecord.updateLoadStatus(FooterViewHolder.LOAD_END);
                                    return;
                                }
                                // pageNum already holds the page to fetch.
                                requestLoadMoreList();
                            }
                        }, 100);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Keeps lastVisibleItem current while scrolling; the idle branch above reads the
                // position afresh anyway.
                super.onScrolled(recyclerView, dx, dy);
                //记录最后可见Item位置
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });


        //刷新
        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the content cannot scroll further up, i.e. the
                // list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always reloads page 1, so pages appended since are replaced on
                // success.
                requestList();
            }
        });

        //请求列表数据
        requestList();
    }

    @Override
    public void setClickEvent() {

    }

    /**
     * 功能：请求列表
     */
    private void requestList() {
        //网络判断
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // Without network the refresh header is closed at once and no request is made, so the
            // list keeps its current rows.
            mViewRefresh.refreshComplete();
            //无网络
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            //获取数据
            BidRecordAPI.requestRecord(mContext, mProductId, 1).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BidRecordModel>() {
                        // The refresh header is closed on both completion and error, so a pull
                        // ends its spinner whether the request succeeds or fails.
                        @Override
                        public void onCompleted() {
                            //关闭刷新状态
                            if (mViewRefresh.isRefreshing()) {
                                mViewRefresh.refreshComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            //关闭刷新状态
                            if (mViewRefresh.isRefreshing()) {
                                mViewRefresh.refreshComplete();
                            }
                        }

                        @Override
                        public void onNext(BidRecordModel bidRecordModel) {
                            // The response is stored before bizSucc is checked, so a failed page 1
                            // also turns paging off through the scroll guards.
                            mModelBidRecord = bidRecordModel;
                            //请求成功
                            if (mModelBidRecord.bizSucc) {
                                //更新列表
                                updateList();
                            } else if (mModelBidRecord.errCode.equals("FORCE_LOG_OUT")) {
                                // A FORCE_LOG_OUT error code opens a dialog whose button logs out,
                                // goes home and closes the dialog; other failures show errMsg as a
                                // toast.
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelBidRecord.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 功能：更新列表
     */
    private void updateList() {
        //刷新后从第一页重新计数
        pageNum = 1;
        // Null and empty lists both count as no data: the refresh layout is hidden and the empty
        // view shown, while mListData keeps whatever it held.
        if (mModelBidRecord.listObject == null || mModelBidRecord.listObject.size() <= 0) {
            //刷新无数据
            mViewRefresh.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
        } else {
            //刷新有数据
            mListData.clear();
            // Cleared and refilled in place, so the same list object handed to the adapter stays
            // in use.
            mListData.addAll(mModelBidRecord.listObject);
            mAdapterBidRecord.notifyDataSetChanged();
            mViewRefresh.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 功能：请求加载更多
     */
    private void requestLoadMoreList() {
        //网络判断
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // Without network the page is given back before any request is made.
            loadMoreFailed();
            //无网络
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            //获取数据
            BidRecordAPI.requestRecord(mContext, mProductId, pageNum).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BidRecordModel>() {
                        @Override
                        public void onCompleted() {
                            //关闭刷新状态
                            if (mViewRefresh.isRefreshing()) {
                                mViewRefresh.refreshComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request gives its page back and returns the footer to the
                            // pull prompt.
                            loadMoreFailed();
                            //关闭刷新状态
                            if (mViewRefresh.isRefreshing()) {
                                mViewRefresh.refreshComplete();
                            }
                        }

                        @Override
                        public void onNext(BidRecordModel bidRecordModel) {
                            // As with page 1, the response replaces the model, so its next flag
                            // decides whether further pages may load.
                            mModelBidRecord = bidRecordModel;

                            //请求成功
                            if (mModelBidRecord.bizSucc) {
                                //更新列表
                                updateLoadMoreList();
                            } else if (mModelBidRecord.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelBidRecord.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    // A load-more that fails or is skipped gives its page back, so the next try asks for it again.
    private void loadMoreFailed() {
        pageNum--;
        // Returning the footer to the pull prompt lets the user retry by scrolling to the bottom
        // again.
        mAdapterBidRecord.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
    }

    /**
     * 功能：加载更多更新列表
     */
    private void updateLoadMoreList() {
        // A null list appends nothing, but the adapter is still notified.
        if (mModelBidRecord.listObject != null) {
            mListData.addAll(mModelBidRecord.listObject);
        }
        mAdapterBidRecord.notifyDataSetChanged();
    }
}
