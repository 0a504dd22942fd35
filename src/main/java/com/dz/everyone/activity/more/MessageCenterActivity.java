/*
 * Lists messages in a RecyclerView with pull-to-refresh and paging on scroll, opens a detail
 * screen on tap, and can mark every loaded message as read. requestMsgCenter always fetches page
 * 1, and updateMsgCenter replaces the list and resets pageNum. When scrolling stops at the end,
 * the scroll listener waits one second, raises pageNum and calls requestLoadMoreMsg, whose results
 * updateLoadMoreMsg appends. mModelMessageCenter holds the latest response from either request,
 * and its bizSucc and next flags decide whether more paging is tried. mLoadingMore keeps a second
 * load-more from starting while one is pending, and every request shares the same handling of
 * forced logout and business errors.
 */
package com.dz.everyone.activity.more;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.adapter.more.MessageCenterAdapter;
import com.dz.everyone.api.more.MessageCenterAPI;
import com.dz.everyone.api.more.MessageReadAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.listener.OnItemClickListener;
import com.dz.everyone.model.more.MessageCenterModel;
import com.dz.everyone.model.more.MessageReadModel;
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

/**
 * 消息中心
 */
public class MessageCenterActivity extends BaseSwipeActivity {
    private TitleBar mTitle;
    private PtrClassicFrameLayout mViewRefresh;
    private RecyclerView mRvList;
    private LinearLayout mLlNoData;
    /**
     * Passed to the adapter at construction; refreshes clear and refill this same list and
     * load-more appends to it, each followed by notifyDataSetChanged on the adapter.
     */
    private ArrayList<MessageCenterModel.InfosItem> mListMsg = new ArrayList<>();
    private MessageCenterAdapter mAdapterMsgCenter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Latest message-list response, from either the page-1 request or a load-more; its bizSucc and
     * next flags gate further paging.
     */
    private MessageCenterModel mModelMessageCenter;
    private MessageReadModel mModelMessageRead;
    /**
     * Adapter position of the last visible row, updated on every scroll and read again when
     * scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Page number of the latest load-more request; 1 means only the first page is shown. Example:
     * after a refresh it is 1, the first load-more asks for 2, and a failed one puts it back to 1.
     */
    private int pageNum = 1;
    /**
     * True from the moment a load-more is scheduled until its request completes, fails or is
     * skipped, so further idle scroll events at the bottom start no second one.
     */
    private boolean mLoadingMore;

    @Override
    protected void onResume() {
        // Fetches page 1 on every resume; the response replaces the list, so pages added by
        // scrolling are dropped and paging restarts from 1.
        requestMsgCenter();
        super.onResume();
    }

    @Override
    public boolean handleExtra(Bundle bundle) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_message_center);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_message_center_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_message_center_list);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("消息中心");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setRightTitle("已读");
        // The RecyclerView is given an AlphaInAnimationAdapter wrapped around this adapter, while
        // status updates and data-change calls go to this inner adapter directly.
        mAdapterMsgCenter = new MessageCenterAdapter(mContext, mListMsg);
        mAdapterMsgCenter.setOnItemClickListener(new OnItemClickListener() {
                                                     @Override
                                                     public void onItemClick(View view, int position) {
                                                         // Opens the detail screen only when the id turns
                                                         // into a non-empty string; the id travels in the
                                                         // intent under MessageDetailActivity.ID.
                                                         if (StringHelper.notEmptyAndNull(mListMsg.get(position).id + "")) {
                                                             startActivity(MessageDetailActivity.getIntent(mContext, MessageDetailActivity.class, mListMsg.get(position).id));
                                                         }
                                                     }

                                                     @Override
                                                     public void onItemLongClick(View view, int postion) {

                                                     }
                                                 }
        );
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterMsgCenter));
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more is only considered when the latest response succeeded and reported a
                // next page. Otherwise the footer gets LOAD_NONE.
                if (mModelMessageCenter != null && mModelMessageCenter.bizSucc && mModelMessageCenter.next) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        // Example: with one item and that item visible, lastVisibleItem is 0, so 0
                        // + 1 == 1 also passes the check below and the status moves on from
                        // LOAD_END to LOAD_MORE.
                        if ((mLinearLayoutManager.getItemCount()) == 1) {
                            mAdapterMsgCenter.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }
                        // Triggers only when scrolling stops with the last adapter position on
                        // screen: with 20 items, lastVisibleItem must be 19.
                        if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount() && !mLoadingMore) {
                            mLoadingMore = true;
                            // The status is set to LOAD_PULL_TO and then straight to LOAD_MORE, so
                            // the adapter ends in LOAD_MORE while the delayed request waits.
                            mAdapterMsgCenter.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterMsgCenter.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                            // The next page is fetched after a 1000 ms delay, and no other until it
                            // has come back or failed. The model may have been replaced by a
                            // refresh during that time, so the success and next checks run again
                            // inside.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // The page number increases before the check, even on the
                                    // branch that makes no request; a failed request gives it
                                    // back.
                                    pageNum++;
                                    if (mModelMessageCenter != null && mModelMessageCenter.bizSucc && mModelMessageCenter.next) {
                                        requestLoadMoreMsg();
                                    } else {
                                        mLoadingMore = false;
                                        mAdapterMsgCenter.updateLoadStatus(FooterViewHolder.LOAD_END);
                                    }
                                }
                            }, 1000);
                        }
                    }
                } else {
                    mAdapterMsgCenter.updateLoadStatus(FooterViewHolder.LOAD_NONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps lastVisibleItem current during scrolling; the idle handler reads it again
                // anyway before deciding.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Allows a pull only when the library's default check says the content can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A pull always reloads page 1; refreshComplete in that request's callbacks then
                // ends the refresh.
                requestMsgCenter();
            }
        });
        // First load once the views are set up; onResume asks for page 1 as well.
        requestMsgCenter();
        mTitle.setRightTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks all read only when at least one message is loaded; with an empty list no
                // request is sent.
                if (mListMsg != null && mListMsg.size() > 0) {
                    requestMsgRead();
                }
            }
        });
    }

    @Override
    public void setClickEvent() {
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {

        }
    };

    /**
     * 请求消息中心
     */
    private void requestMsgCenter() {
        // With no network the refresh is ended at once and only a toast shows; the list keeps its
        // current contents.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Always page 1, whatever pageNum holds; paging restarts in updateMsgCenter. The work
            // runs on an IO thread and results come back on the main thread, where the views are
            // touched.
            MessageCenterAPI.requestMessageCenter(mContext, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MessageCenterModel>() {
                        @Override
                        public void onCompleted() {
                            // Ends the pull-to-refresh on normal completion; onError does the
                            // same, since an Rx subscriber gets only one of the two terminal
                            // calls.
                            mViewRefresh.refreshComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mViewRefresh.refreshComplete();
                            // Only errors whose text contains server_update get a toast; any other
                            // failure is silent apart from ending the refresh.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(MessageCenterModel messageCenterModel) {
                            // Stored before the success check, so a failed response also becomes
                            // the model the scroll listener reads; with bizSucc false, further
                            // load-more is not tried.
                            mModelMessageCenter = messageCenterModel;
                            if (mModelMessageCenter.bizSucc) {
                                updateMsgCenter();
                            } else {
                                // A forced logout opens a dialog whose button logs out, goes home
                                // and closes the dialog; other business errors show the server's
                                // errMsg.
                                if (mModelMessageCenter.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelMessageCenter.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 更新消息中心
     */
    private void updateMsgCenter() {
        // 第一页已重新加载，分页从头开始
        pageNum = 1;
        // An empty or missing first page shows the no-data view and hides the refresh container;
        // mListMsg is left as it was in that case.
        if (mModelMessageCenter.infos != null && mModelMessageCenter.infos.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            // Clear and refill keep the list to page 1 only: with 10 items from page 1 and 10 more
            // from page 2, a refresh leaves just the new page-1 items.
            mListMsg.clear();
            mListMsg.addAll(mModelMessageCenter.infos);
            mAdapterMsgCenter.notifyDataSetChanged();
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * 加载更多消息中心
     */
    private void requestLoadMoreMsg() {
        // No network: loadMoreFailed clears mLoadingMore and lowers pageNum before the toast.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            loadMoreFailed();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Requests the page that the delayed runnable just counted up to.
            MessageCenterAPI.requestMessageCenter(mContext, pageNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MessageCenterModel>() {
                        @Override
                        public void onCompleted() {
                            // On success only completion clears the flag; onError clears it
                            // through loadMoreFailed.
                            mLoadingMore = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadMoreFailed();
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(MessageCenterModel messageCenterModel) {
                            // Overwrites the model with this page's response, so its next flag now
                            // says whether yet another page exists: a last page with next false
                            // turns later idle scrolls into LOAD_NONE.
                            mModelMessageCenter = messageCenterModel;
                            if (mModelMessageCenter.bizSucc) {
                                updateLoadMoreMsg();
                            } else {
                                // Same forced-logout and error-message handling as the page-1
                                // request.
                                if (mModelMessageCenter.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelMessageCenter.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    // A load-more that fails or is skipped gives its page back, so the next try asks for it again.
    private void loadMoreFailed() {
        pageNum--;
        mLoadingMore = false;
        // The adapter goes back to LOAD_PULL_TO rather than LOAD_END, so scrolling to the bottom
        // again retries the same page.
        mAdapterMsgCenter.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
    }

    /**
     * 更新加载更多消息中心
     */
    private void updateLoadMoreMsg() {
        // Appends the page as returned; the list grows by infos.size() items and the whole adapter
        // is redrawn.
        mListMsg.addAll(mModelMessageCenter.infos);
        mAdapterMsgCenter.notifyDataSetChanged();
    }

    /**
     * 消息阅读
     */
    private void requestMsgRead() {
        // No network: only a toast, and nothing is marked.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // One request carrying no message ids; the local list is marked read only after the
            // server reports success.
            MessageReadAPI.requestRead(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MessageReadModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(MessageReadModel messageReadModel) {
                            mModelMessageRead = messageReadModel;
                            if (mModelMessageRead.bizSucc) {
                                updateMsgRead();
                            } else {
                                // Same forced-logout and error-message handling as the list
                                // requests.
                                if (mModelMessageRead.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelMessageRead.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 消息已读
     */
    private void updateMsgRead() {
        // Marks only what is already loaded, without a reload; items fetched later keep whatever
        // state the server sends.
        for (int i = 0; i < mListMsg.size(); i++) {
            mListMsg.get(i).state = "3"; //3表示阅读过
        }
        mAdapterMsgCenter.notifyDataSetChanged();
    }
}
