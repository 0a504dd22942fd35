/*
 * Shows a pull-to-refresh, paged list of coupons requested with the "bonus" type. A pull, or the
 * automatic refresh at setup, runs requestRedPacket, which resets to page 1 and replaces the rows.
 * Stopping the scroll at the bottom waits one second, advances pageNum and, if the last response
 * has a next page, runs requestLoadMoreRedPacket, which appends. Both requests work on the io
 * scheduler, report on the main thread, store the response and fill mListData. setViewData needs
 * the views bound by findViewById first.
 */
package com.dz.everyone.fragment.mine;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.adapter.more.RedPacketCouponAdapter;
import com.dz.everyone.api.mine.DiscountCouponQueryAPI;
import com.dz.everyone.base.BaseFragment;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.model.mine.DiscountCouponQueryModel;
import com.dz.everyone.view.refresh.YMPtrFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TabRedPacketFragment extends BaseFragment {
    private YMPtrFrameLayout mViewRefresh;
    private RecyclerView mRvList;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Rows for the adapter, handed over once in setViewData, so they are only changed in place
     * (clear, addAll) and the adapter is then notified.
     */
    private ArrayList<DiscountCouponQueryModel.ListObjectItem> mListData = new ArrayList<>();

    private RedPacketCouponAdapter mAdapter;
    /**
     * Page of the next or last request: 1 after each refresh, raised on each bottom-reach and
     * lowered again by loadMoreFailed.
     */
    private int pageNum = 1;
    private int lastVisibleItem;
    /**
     * Latest response from either request, kept even when bizSucc is false; its next flag decides
     * whether a bottom-reach loads another page, and while it is null none is loaded.
     */
    private DiscountCouponQueryModel mModelDiscountCouponQuery;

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
    private LinearLayout mLlNoData;

    @Override
    public void setViewData() {
        // The RecyclerView gets the adapter wrapped in AlphaInAnimationAdapter so rows fade in,
        // while change notifications are sent to the inner adapter.
        mAdapter = new RedPacketCouponAdapter(getContext(), mListData);
        mLinearLayoutManager = new LinearLayoutManager(getContext());

        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapter));
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acting only when scrolling stops means one load check per stop rather than one
                // per scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();  //获取最后一个可见的ItemPosition
                    // With one item in the layout the status becomes LOAD_END, but that item is
                    // normally also the last visible one, so the bottom check below runs too and
                    // overwrites the status.
                    if (mLinearLayoutManager.getItemCount() == 1) {
                        mAdapter.updateLoadStatus(RedPacketCouponAdapter.LOAD_END);
                    }
                    // The bottom is reached when the last visible position is the final index,
                    // e.g. 20 items with position 19 visible: 19 + 1 == 20.
                    if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                        mAdapter.updateLoadStatus(RedPacketCouponAdapter.LOAD_PULL_TO);
                        mAdapter.updateLoadStatus(RedPacketCouponAdapter.LOAD_MORE);
                        // The Handler is made on the main thread where scroll callbacks run, so
                        // after the 1000 ms delay the runnable changes pageNum and the adapter on
                        // that thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The page number advances on every bottom-reach, whether or not a
                                // request follows; a failed request gives it back and
                                // requestRedPacket resets it to 1.
                                pageNum++;
                                // With no response yet, or no next page, paging ends with
                                // LOAD_NONE and pageNum stays raised until the next refresh sets
                                // it to 1.
                                if (mModelDiscountCouponQuery != null && mModelDiscountCouponQuery.next) {
                                    requestLoadMoreRedPacket();
                                } else {
                                    mAdapter.updateLoadStatus(RedPacketCouponAdapter.LOAD_NONE);
                                }
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();  //获取最后一个可见的ItemPosition
            }
        });
        // checkContentCanBePulledDown lets a pull start only when the list is at its top.
        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestRedPacket();
            }
        });
        // Starts the first load at once through onRefreshBegin, so the list fills without a user
        // pull.
        mViewRefresh.autoRefresh();
    }

    private void requestLoadMoreRedPacket() {
        if (NetWorkHelper.isNetworkAvailable(getContext())) {
            // Asks for the page pageNum already points at, since the scroll runnable raised it
            // before calling here.
            DiscountCouponQueryAPI.requestDiscountCouponQuery(getContext(), pageNum,"bonus")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DiscountCouponQueryModel>() {
                        @Override
                        public void onCompleted() {
                            mViewRefresh.refreshComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadMoreFailed();
                            mViewRefresh.refreshComplete();
                            Toast.makeText(getContext(), getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(DiscountCouponQueryModel model) {
                            // The response replaces the stored one even on a business failure, so
                            // its next flag rules the following bottom-reach; on that failure
                            // pageNum is not given back.
                            mModelDiscountCouponQuery = model;
                            if (mModelDiscountCouponQuery.bizSucc) {
                                updateLoadMoreRedPacket();
                            } else {
                                Toast.makeText(getContext(), mModelDiscountCouponQuery.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            loadMoreFailed();
            Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
    }

    // A load-more that fails or is skipped gives its page back, so the next try asks for it again.
    private void loadMoreFailed() {
        pageNum--;
        mAdapter.updateLoadStatus(RedPacketCouponAdapter.LOAD_PULL_TO);
    }

    private void updateLoadMoreRedPacket() {
        // A non-empty page goes after the rows already shown, e.g. 10 rows plus a 10-row page
        // gives 20.
        if (mModelDiscountCouponQuery.listObject != null && mModelDiscountCouponQuery.listObject.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            mListData.addAll(mModelDiscountCouponQuery.listObject);
            mAdapter.notifyDataSetChanged();
        }else if (mListData.isEmpty()){
            // An empty or null page with no rows shown shows the no-data view and hides the whole
            // refresh layout, which also removes pull-to-refresh. Rows already shown stay.
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }

    }

    @Override
    public void setClickEvent() {

    }

    private void requestRedPacket() {
        // Every refresh starts over at page 1, dropping load-more progress.
        pageNum = 1;
        if (NetWorkHelper.isNetworkAvailable(getContext())) {
            DiscountCouponQueryAPI.requestDiscountCouponQuery(getContext(), pageNum,"bonus")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DiscountCouponQueryModel>() {
                        @Override
                        public void onCompleted() {
                            mViewRefresh.refreshComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed refresh only stops the pull header and shows a toast; the
                            // rows shown stay as they are.
                            mViewRefresh.refreshComplete();
                            Toast.makeText(getContext(), getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(DiscountCouponQueryModel model) {
                            mModelDiscountCouponQuery = model;
                            if (mModelDiscountCouponQuery.bizSucc) {
                                updateRedPacket();
                            } else {
                                Toast.makeText(getContext(), mModelDiscountCouponQuery.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            // No subscriber exists on this path to end the pull that started the request, so it is
            // ended here.
            mViewRefresh.refreshComplete();
            Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateRedPacket() {
        if (mModelDiscountCouponQuery.listObject != null && mModelDiscountCouponQuery.listObject.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            // A non-empty first page replaces the rows rather than appending, so repeated pulls
            // never duplicate them.
            mListData.clear();
            mListData.addAll(mModelDiscountCouponQuery.listObject);
            mAdapter.notifyDataSetChanged();
        }else{
            // An empty or null first page shows the no-data view and hides the refresh layout;
            // rows from an earlier load are not cleared, only hidden with it.
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }
    }
}
