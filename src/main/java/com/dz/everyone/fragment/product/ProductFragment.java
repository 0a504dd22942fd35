/*
 * Shows a paged list of products in a RecyclerView under a pull-to-refresh layout, and a tap on a
 * row opens that product's detail screen. requestList fetches page 1 and replaces the list. When
 * scrolling stops on the last row, a delayed load-more raises pageNum and appends the next page
 * through requestLoadMoreProduct. mModelProductList keeps the latest response of either kind, and
 * its next flag decides whether another page is asked for; mLoadingMore holds back a second
 * load-more until the current one ends. Both requests run on an IO thread and deliver results on
 * the main thread, and onResume shows the refresh layout and refreshes again.
 */
package com.dz.everyone.fragment.product;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.product.ProductDetailActivity;
import com.dz.everyone.adapter.product.ProductListAdapter;
import com.dz.everyone.api.product.ProductListAPI;
import com.dz.everyone.base.BaseFragment;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.product.ProductListModel;
import com.dz.everyone.view.DividerItemDecoration;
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

// 产品
public class ProductFragment extends BaseFragment {
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRvProductList;
    private TitleBar mTitle;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayout mLlNoData;
    /**
     * Position of the last row on screen, refreshed on every scroll and again when scrolling
     * stops.
     */
    private int lastVisibleItem;

    /**
     * Rows shown by the adapter, which is built on this same list; clear, addAll and
     * notifyDataSetChanged change what is shown, and click positions index into it.
     */
    private ArrayList<ProductListModel.ListObjectItem> mListProduct = new ArrayList<>();
    private ProductListAdapter mAdapterProductList;

    /**
     * Latest response from either request; load-more reads its next flag, and it is null until the
     * first response arrives.
     */
    private ProductListModel mModelProductList; // 产品列表Model
    /**
     * Page of the most recent request: requestList sets it to 1, a load-more adds one before
     * asking, and loadMoreFailed takes one away.
     */
    private int pageNum = 1;
    /**
     * True from the start of a load-more until it completes, fails or finds no next page.
     */
    private boolean mLoadingMore;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    public void findViewById(View view) {
        mViewRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.view_product_refresh);
        mRvProductList = (RecyclerView) view.findViewById(R.id.rv_product_list);
        mTitle = (TitleBar) view.findViewById(R.id.title);
        mLlNoData = (LinearLayout) view.findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("理财产品");
        // The adapter keeps mListProduct, so later changes to that list reach the screen after a
        // notify.
        mAdapterProductList = new ProductListAdapter(getContext(), mListProduct);
        mAdapterProductList.setOnItemClickListener(new ProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked position is read straight from mListProduct, so the adapter's rows
                // must follow the list's order.
                startActivity(ProductDetailActivity.getIntent(getContext(), ProductDetailActivity.class,
                        mListProduct.get(position).code,
                        mListProduct.get(position).percent,
                        mListProduct.get(position).name,
                        mListProduct.get(position).ntype));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRvProductList.setLayoutManager(mLinearLayoutManager);
        mRvProductList.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        // Rows appear through the alpha animation wrapper, while the click listener and the load
        // status are set on the inner adapter.
        mRvProductList.setAdapter(new AlphaInAnimationAdapter(mAdapterProductList));
        mRvProductList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Work happens only once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    // When the layout manager counts just one item, the footer is marked as ended.
                    if (mLinearLayoutManager.getItemCount() == 1) { //只有一条数据
                        mAdapterProductList.updateLoadStatus(ProductListAdapter.LOAD_END);
                    }
                    // One page at a time: another is asked for only after this one ends.
                    if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount() && !mLoadingMore) {
                        // With 11 items the last index is 10, and 10 + 1 equals 11, so reaching
                        // the bottom sets this flag and starts one load-more.
                        mLoadingMore = true;
                        // The status is set to LOAD_PULL_TO and then to LOAD_MORE, so the footer
                        // ends at LOAD_MORE while the request waits.
                        mAdapterProductList.updateLoadStatus(ProductListAdapter.LOAD_PULL_TO);
                        mAdapterProductList.updateLoadStatus(ProductListAdapter.LOAD_MORE);
                        // A one-second delay runs on a Handler made in this main-thread callback
                        // before the next page is asked for.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The page advances before the check, so after page 1 the first
                                // load-more asks for page 2.
                                pageNum += 1;
                                // No response yet, or a last response without next, means there is
                                // no page to fetch.
                                if (mModelProductList != null && mModelProductList.next) {
                                    requestLoadMoreProduct();
                                } else {
                                    // Ending here clears the guard and sets the footer to
                                    // LOAD_NONE, so a later scroll can try again.
                                    mLoadingMore = false;
                                    mAdapterProductList.updateLoadStatus(ProductListAdapter.LOAD_NONE);
                                }
                            }
                        }, 1000);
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
                // A pull starts a refresh only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull runs the same page-1 request, which replaces the list.
                requestList();
            }
        });
        mViewRefresh.autoRefresh();
        requestList();
    }

    @Override
    public void setClickEvent() {

    }

    /**
     * Loads page 1 and replaces the list; with no network it only stops the refresh header and
     * shows a toast.
     */
    private void requestList() {
        if (!NetWorkHelper.isNetworkAvailable(getContext())) {
            mViewRefresh.refreshComplete();
            Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // Resetting here lets later load-mores carry on from page 2 after any refresh.
        pageNum = 1;
        ProductListAPI.requestProductList(getContext(), pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductListModel>() {
                    @Override
                    public void onCompleted() {
                        // The header is stopped on both completion and error, so it does not stay
                        // spinning.
                        mViewRefresh.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mViewRefresh.refreshComplete();
                        // Only errors whose text contains server_update get a toast; other errors
                        // end with no message.
                        if (e.toString().contains("server_update")) {
                            Toast.makeText(getContext(),
                                    getResources().getString(R.string.toast_server_error),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onNext(ProductListModel productListModel) {
                        // Stored before the success check, so a load-more reads the next flag of
                        // this response.
                        mModelProductList = productListModel;
                        if (mModelProductList.bizSucc) {
                            updateList();
                        } else {
                            // A forced logout opens the two-device dialog, whose confirm logs out,
                            // goes home and closes it; any other business error shows the server's
                            // errMsg.
                            if (mModelProductList.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(getContext(), new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        logoutAndToHome(getContext());
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(getContext(), mModelProductList.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * A non-empty page replaces the rows; an empty one shows the no-data view and hides the
     * refresh layout, which onResume shows again.
     */
    private void updateList() {
        if (mModelProductList.listObject != null && mModelProductList.listObject.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            mListProduct.clear();
            mListProduct.addAll(mModelProductList.listObject);
            mAdapterProductList.notifyDataSetChanged();
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }
    }


    /**
     * Requests the page already set by the scroll callback and appends it, checking the network
     * first as requestList does.
     */
    private void requestLoadMoreProduct() {
        if (!NetWorkHelper.isNetworkAvailable(getContext())) {
            // Without a network the page is given back before the toast.
            loadMoreFailed();
            Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }

        ProductListAPI.requestProductList(getContext(), pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductListModel>() {
                    @Override
                    public void onCompleted() {
                        // Only completion clears the guard here; the error path clears it through
                        // loadMoreFailed.
                        mLoadingMore = false;
                        mViewRefresh.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadMoreFailed();
                        mViewRefresh.refreshComplete();
                        if (e.toString().contains("server_update")) {
                            Toast.makeText(getContext(),
                                    getResources().getString(R.string.toast_server_error),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onNext(ProductListModel productListModel) {
                        // Replacing the model updates next, so a last page with next false stops
                        // later load-mores.
                        mModelProductList = productListModel;
                        if (mModelProductList.bizSucc) {
                            updateLoadMoreProduct();
                        } else {
                            if (mModelProductList.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(getContext(), new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        logoutAndToHome(getContext());
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(getContext(), mModelProductList.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    // A load-more that fails or is skipped gives its page back, so the next try asks for it again.
    private void loadMoreFailed() {
        pageNum--;
        mLoadingMore = false;
        mAdapterProductList.updateLoadStatus(ProductListAdapter.LOAD_PULL_TO);
    }

    /**
     * Appends a non-empty page to the rows. An empty page changes nothing unless there are no rows
     * at all, in which case the no-data view shows and the refresh layout hides.
     */
    private void updateLoadMoreProduct() {
        if (mModelProductList.listObject != null && mModelProductList.listObject.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            mListProduct.addAll(mModelProductList.listObject);
            mAdapterProductList.notifyDataSetChanged();
        } else if (mListProduct.isEmpty()) {
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * A click listener whose handler does nothing.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // An empty list hid the pull layout; it shows again so that its refresh can run.
        mViewRefresh.setVisibility(View.VISIBLE);
        // Every return to this screen refreshes page 1 again, which also resets pageNum.
        mViewRefresh.autoRefresh();
    }
}
