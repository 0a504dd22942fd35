/*
 * Shows the user's trade records as a paged list with pull-to-refresh and load-more on scroll.
 * setViewData builds the list, scroll listener and refresh handler, then requests page 1; when an
 * order id came in, it also asks the server to activate a red packet and shows a dialog if that
 * succeeded. A page-1 response replaces mListData, while a later page is appended to it. The
 * scroll listener, the delayed runnable and the request callbacks share mModelTradeRecord, pageNum
 * and mLoadingMore, and the model's bizSucc and next flags decide whether another page is asked
 * for.
 */
package com.dz.everyone.activity.mine;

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
import com.dz.everyone.adapter.mine.TradeRecordAdapter;
import com.dz.everyone.api.mine.TradeRecordAPI;
import com.dz.everyone.api.product.ActivateRedPacketAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.TradeRecordModel;
import com.dz.everyone.model.product.ActivateRedPacketModel;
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

public class TradeRecordActivity extends BaseSwipeActivity {

    /**
     * Intent extra key for the order id; the same key is used for the saved instance state.
     */
    public static final String ORDER_ID = "order_id"; // 订单id

    /**
     * May be null or empty, in which case setViewData skips the red packet activation.
     */
    private String mOrderId; // 订单id

    private TitleBar mTitle;
    private Toolbar mToolbar;
    private RecyclerView mRvTradeRecordList;
    private LinearLayout mLlNoData;
    private PtrClassicFrameLayout mViewRefresh;
    private TradeRecordAdapter mAdapterTradeRecord;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Last visible adapter position, updated on every scroll and again when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Page most recently asked for: reset to 1 by a page-1 response, raised by the delayed
     * load-more runnable and lowered again by loadMoreFailed.
     */
    private int pageNum = 1;
    /**
     * Set when the bottom is reached and cleared when that load-more ends, so only one load-more
     * is pending at a time.
     */
    private boolean mLoadingMore;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<TradeRecordModel.ListObjectItem> mListData = new ArrayList<>();

    /**
     * Latest response from either the page-1 or the load-more request; its bizSucc and next flags
     * gate any further paging.
     */
    private TradeRecordModel mModelTradeRecord;
    private ActivateRedPacketModel mModelActivateRedPacket;

    /**
     * Builds an explicit intent for the class the caller passes, carrying the order id under
     * ORDER_ID.
     */
    public static Intent getIntent(Context context, Class<?> cls, String orderId) {
        Intent intent = new Intent();
        intent.putExtra(ORDER_ID, orderId);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so mOrderId is already set when the base class sets up the
        // screen.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // The intent extra is read first and then replaced by saved state when there is any, so a
        // saved value, even null, wins over the extra.
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        if (savedInstanceState != null) {
            mOrderId = savedInstanceState.getString(ORDER_ID);
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the order id across recreation; handleExtra reads it back from this bundle.
        outState.putString(ORDER_ID, mOrderId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_trade_record);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mRvTradeRecordList = (RecyclerView) findViewById(R.id.rv_trade_record_list);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_trade_record_refresh);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("交易记录");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter is built once here; later requests only change mListData and notify it.
        mAdapterTradeRecord = new TradeRecordAdapter(mContext, mListData);
        mAdapterTradeRecord.setOnItemClickListener(new TradeRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvTradeRecordList.setLayoutManager(mLinearLayoutManager);
        // The animation wrapper is what the RecyclerView sees, but load status updates go straight
        // to the inner adapter.
        mRvTradeRecordList.setAdapter(new AlphaInAnimationAdapter(mAdapterTradeRecord));

        mRvTradeRecordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more is considered only after a successful response that reports another
                // page; before the first response arrives the model is null and nothing happens.
                if (mModelTradeRecord != null && mModelTradeRecord.bizSucc && mModelTradeRecord.next) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        // A single item sets status LOAD_END, the same status used below when no
                        // further page may be requested.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterTradeRecord.updateLoadStatus(TradeRecordAdapter.LOAD_END);
                        }
                        // The last row is on screen when its position plus one equals the item
                        // count, e.g. position 9 of 10 items; mLoadingMore stops a second stop
                        // from scheduling another run.
                        if ((lastVisibleItem + 1) == mLinearLayoutManager.getItemCount() && !mLoadingMore) {
                            mLoadingMore = true;
                            mAdapterTradeRecord.updateLoadStatus(TradeRecordAdapter.LOAD_PULL_TO);
                            mAdapterTradeRecord.updateLoadStatus(TradeRecordAdapter.LOAD_MORE);
                            // An idle stop at the bottom schedules one run a second later; further
                            // stops wait until that page has come back or failed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // pageNum advances before the check, so it also advances on
                                    // runs that end in the else branch; a failed request gives it
                                    // back. The model is re-checked because a response may have
                                    // replaced it during the delay.
                                    pageNum++;
                                    if (mModelTradeRecord != null && mModelTradeRecord.bizSucc && mModelTradeRecord.next) {
                                        requestLoadMoreTradeRecord();
                                    } else {
                                        mLoadingMore = false;
                                        mAdapterTradeRecord.updateLoadStatus(TradeRecordAdapter.LOAD_END);
                                    }
                                }
                            }, 1000);
                        }
                    }
                }
            }
        });

        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the list content cannot scroll further up, i.e. it is
                // at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh always reloads page 1 and replaces the list.
                requestTradeRecord();
            }
        });

        // 有订单id时激活红包
        if (StringHelper.notEmptyAndNull(mOrderId)) {
            // Runs alongside the trade record request; the two calls do not depend on each other.
            requestActivateRedPacket();
        }

        // 获取交易记录
        requestTradeRecord();
    }

    @Override
    public void setClickEvent() {

    }

    /**
     * 激活红包
     */
    private void requestActivateRedPacket() {
        // Without a network only a toast is shown and activation is not retried.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on the IO scheduler and its callbacks on the main thread; errors
            // and completion are ignored.
            ActivateRedPacketAPI.requestRedPacket(mContext, mOrderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ActivateRedPacketModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ActivateRedPacketModel activateRedPacketModel) {
                    mModelActivateRedPacket = activateRedPacketModel;
                    if (mModelActivateRedPacket.bizSucc) {
                        updateActivateRedPacket();
                    } else {
                        // FORCE_LOG_OUT shows a dialog whose button logs out and returns home; any
                        // other error code shows the server's errMsg.
                        if (mModelActivateRedPacket.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(mContext, mModelActivateRedPacket.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void updateActivateRedPacket() {
        // The dialog appears only when the server reports the packet as activited, showing line1
        // and line2 as its text.
        if (mModelActivateRedPacket.activited) {
            DialogHelper.showActivateRedPacket(mContext, mModelActivateRedPacket.line1, mModelActivateRedPacket.line2);
        }
    }

    /**
     * 交易记录
     */
    private void requestTradeRecord() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // Ends the refresh animation here too, so a pull without a network does not leave the
            // header spinning.
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Always asks for page 1, whatever pageNum holds.
            TradeRecordAPI.requestTradeRecord(mContext,1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TradeRecordModel>() {
                @Override
                public void onCompleted() {
                    // Both onCompleted and onError end the refresh animation.
                    mViewRefresh.refreshComplete();
                }

                @Override
                public void onError(Throwable e) {
                    mViewRefresh.refreshComplete();
                    // Only errors whose text contains "server_update" produce a toast; other
                    // failures are silent.
                    if (e.toString().contains("server_update")) {
                        Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNext(TradeRecordModel tradeRecordModel) {
                    // Stored before bizSucc is checked, so a failed response also stops later
                    // load-more through its bizSucc flag.
                    mModelTradeRecord = tradeRecordModel;
                    if (mModelTradeRecord.bizSucc) {
                        updateTradeRecord();
                    } else {
                        if (mModelTradeRecord.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(TradeRecordActivity.this, mModelTradeRecord.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void updateTradeRecord() {
        // Resets paging so the next load-more asks for page 2.
        pageNum = 1;
        // A non-empty first page replaces the list; an empty one shows the no-data view and hides
        // the refresh layout, which nothing in this activity shows again.
        if (mModelTradeRecord.listObject != null && mModelTradeRecord.listObject.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            mListData.clear();
            mListData.addAll(mModelTradeRecord.listObject);
            mAdapterTradeRecord.notifyDataSetChanged();
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }
    }

    private void requestLoadMoreTradeRecord() {
        // No network counts as a failed load-more, so the page number the runnable just raised is
        // given back.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            loadMoreFailed();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Requests the page number the delayed runnable advanced to.
            TradeRecordAPI.requestTradeRecord(mContext,pageNum).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TradeRecordModel>() {
                @Override
                public void onCompleted() {
                    // Completion releases the load-more guard so the next stop at the bottom can
                    // schedule another page.
                    mLoadingMore = false;
                    mViewRefresh.refreshComplete();
                }

                @Override
                public void onError(Throwable e) {
                    // A network or parse error gives the page back; a "server_update" error also
                    // shows a toast.
                    loadMoreFailed();
                    if (e.toString().contains("server_update")) {
                        Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNext(TradeRecordModel tradeRecordModel) {
                    // Replacing the model updates the next flag, so once the server reports no
                    // further page, later stops at the bottom schedule nothing.
                    mModelTradeRecord = tradeRecordModel;
                    if (mModelTradeRecord.bizSucc) {
                        updateLoadMoreTradeRecord();
                    } else {
                        // A business failure also gives the page back before the logout dialog or
                        // error toast.
                        loadMoreFailed();
                        if (mModelTradeRecord.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(TradeRecordActivity.this, mModelTradeRecord.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    // A load-more that fails or is skipped gives its page back, so the next try asks for it again.
    private void loadMoreFailed() {
        // E.g. the runnable raised pageNum from 2 to 3 and the request failed, so it drops back to
        // 2 and the next try asks for 3 again.
        pageNum--;
        mLoadingMore = false;
        mAdapterTradeRecord.updateLoadStatus(TradeRecordAdapter.LOAD_PULL_TO);
    }

    private void updateLoadMoreTradeRecord() {
        // The page is appended after the existing rows without checking for duplicates; a later
        // refresh replaces everything.
        mListData.addAll(mModelTradeRecord.listObject);
        mAdapterTradeRecord.notifyDataSetChanged();
    }
}
