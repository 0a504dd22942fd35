/*
 * Shows a paged list of invite records in a pull-to-refresh RecyclerView and, when the list is
 * empty, offers an invite link to share through the Umeng share SDK. setViewData starts an
 * automatic refresh that loads page 1 and replaces the list. Scrolling to the last row, while the
 * latest response has next set, loads the next page after a one-second delay and appends it.
 * pageNum, mLoadingMore and mModelInviteRecord are shared by the refresh path, the load-more path
 * and the scroll listener. An empty first page shows a placeholder and fetches the invite link,
 * which the invite button then shares.
 */
package com.dz.everyone.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.adapter.mine.InviteRecordAdapter;
import com.dz.everyone.api.home.InviteLinkAPI;
import com.dz.everyone.api.home.InviteRecordAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.home.InviteLinkModel;
import com.dz.everyone.model.home.InviteRecordModel;
import com.dz.everyone.view.TitleBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteRecordActivity extends BaseSwipeActivity {
    /**
     * The one list instance the adapter renders: refresh clears and refills it, load-more appends
     * to it, so notifyDataSetChanged is enough to redraw.
     */
    private ArrayList<InviteRecordModel.ListObjectItem> mListInviteRecord = new ArrayList<>();
    private TitleBar mTitle;
    private RecyclerView mRvList;
    private LinearLayoutManager mLinearLayoutManager;
    private InviteRecordAdapter mAdapterInviteRecord;
    private int lastVisibleItem;
    /**
     * Page to request next. Refresh sets it to 1 and load-more raises it by one per attempt.
     */
    private int pageNum = 1;
    /**
     * True while a load-more is pending, from the moment the last row is reached until the request
     * completes or fails, so that scroll events in between start no second request.
     */
    private boolean mLoadingMore;
    private LinearLayout mLlNoData;
    private TextView mTvGoToInvite;
    private PtrClassicFrameLayout mViewRefresh;

    /**
     * 数据
     */
    private InviteRecordModel mModelInviteRecord;
    /**
     * Stays null until an invite link response arrives; it is stored even when bizSucc is false.
     */
    private InviteLinkModel mModelInviteLink;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_invite_record);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setCenterTitle("邀请记录");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        // The left title button closes the screen.
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRvList = (RecyclerView) findViewById(R.id.rv_invite_record_list);

        mLlNoData = (LinearLayout) findViewById(R.id.ll_invite_record_no_data);

        mTvGoToInvite = (TextView) findViewById(R.id.tv_invite_record_go_to_invite);

        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_invite_record_refresh);
    }

    @Override
    public void setViewData() {
        mAdapterInviteRecord = new InviteRecordAdapter(mListInviteRecord, mContext);
        mAdapterInviteRecord.setOnItemClickListener(new InviteRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }
        });

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        //设置布局管理器
        mRvList.setLayoutManager(mLinearLayoutManager);
        // The adapter is wrapped so that rows fade in; the inner adapter stays the one that gets
        // status updates and change notifications.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterInviteRecord));

        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is only tried when the last response succeeded and reported another page;
                // after a failed or final response, scrolling does nothing here.
                if (mModelInviteRecord != null && mModelInviteRecord.bizSucc && mModelInviteRecord.next) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            //数据集为0时
                            mAdapterInviteRecord.updateLoadStatus(InviteRecordAdapter.LOAD_END);
                        }
                        // True only when the last row is visible, for example 10 items with the
                        // last visible position at 9 gives 9 + 1 == 10. The mLoadingMore check
                        // keeps repeated idle events from queuing several delayed loads.
                        if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount() && !mLoadingMore) {
                            mLoadingMore = true;
                            mAdapterInviteRecord.updateLoadStatus(InviteRecordAdapter.LOAD_PULL_TO);
                            mAdapterInviteRecord.updateLoadStatus(InviteRecordAdapter.LOAD_MORE);

                            // The one-second delay leaves the loading footer on screen before the
                            // request. The condition is checked again inside because a refresh may
                            // have replaced the model while waiting.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The page number advances before the check, so it can move on
                                    // even when no request is sent; a failed request gives it back
                                    // and requestInviteRecord resets it to 1. No other page is
                                    // asked for until this one ends.
                                    pageNum++;
                                    if (mModelInviteRecord != null && mModelInviteRecord.bizSucc && mModelInviteRecord.next) {
                                        requestLoadMoreInviteRecord();

                                    } else {
                                        mLoadingMore = false;
                                        mAdapterInviteRecord.updateLoadStatus(InviteRecordAdapter.LOAD_END);
                                    }
                                }
                            }, 1000);

                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the position current during scrolling; onScrollStateChanged reads it again
                // itself when scrolling stops.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

            }
        });

        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list cannot scroll further up, so pulling down
                // inside a scrolled list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestInviteRecord();
            }
        });

        // Shows the refresh header and calls onRefreshBegin, so the first page is loaded through
        // the same path as a manual pull.
        mViewRefresh.autoRefresh();
    }

    @Override
    public void setClickEvent() {
        mTvGoToInvite.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from the platform app back to the share SDK so it can finish a share
        // started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private void requestInviteRecord() {
        // Reset before the network check so that a later load-more always follows on from page 1.
        pageNum = 1;
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            // Without this the refresh header would keep spinning, since no request runs to end
            // it.
            mViewRefresh.refreshComplete();
        } else {
            // The request runs on an IO thread and its callbacks run on the main thread, where the
            // views and the shared fields are touched.
            InviteRecordAPI.requestInviteRecord(mContext, pageNum).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<InviteRecordModel>() {
                @Override
                public void onCompleted() {
                    mViewRefresh.refreshComplete();
                }

                @Override
                public void onError(Throwable e) {
                    // Ends the refresh on every error, but only errors whose text contains
                    // server_update show a message; any other error is dropped silently.
                    mViewRefresh.refreshComplete();
                    if (e.toString().contains("server_update")) {
                        Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNext(InviteRecordModel inviteRecordModel) {
                    // Stored before the bizSucc check, so a failed response also stops further
                    // paging through the scroll listener.
                    mModelInviteRecord = inviteRecordModel;
                    if (mModelInviteRecord.bizSucc) {
                        updateInviteRecord();

                    } else if (mModelInviteRecord.errCode.equals("FORCE_LOG_OUT")) {
                        // A forced logout shows a dialog whose button logs out, goes to home and
                        // then closes the dialog.
                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                logoutAndToHome(mContext);
                                DialogHelper.dismissTwoDeviceDialog();
                            }
                        });
                    } else {
                        Toast.makeText(InviteRecordActivity.this, mModelInviteRecord.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void updateInviteRecord() {
        // A non-empty page 1 replaces all rows. A null or empty list shows the placeholder instead
        // and fetches the invite link for its button; the rows already held are left as they were.
        if (mModelInviteRecord.listObject != null && mModelInviteRecord.listObject.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            mListInviteRecord.clear();
            mListInviteRecord.addAll(mModelInviteRecord.listObject);
            mAdapterInviteRecord.notifyDataSetChanged();
        } else {
            requestInviteLink();
            mLlNoData.setVisibility(View.VISIBLE);
        }
    }

    private void requestLoadMoreInviteRecord() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // The page number was already raised in the delayed runnable, so this gives it back
            // before the message is shown.
            loadMoreFailed();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            InviteRecordAPI.requestInviteRecord(mContext, pageNum).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<InviteRecordModel>() {
                @Override
                public void onCompleted() {
                    // Clears the guard once the request ends; after a failed bizSucc this is what
                    // lets the next scroll try again.
                    mLoadingMore = false;
                }

                @Override
                public void onError(Throwable e) {
                    loadMoreFailed();
                }

                @Override
                public void onNext(InviteRecordModel inviteRecordModel) {
                    // The new response's next field decides whether scrolling may load another
                    // page after this one.
                    mModelInviteRecord = inviteRecordModel;
                    if (mModelInviteRecord.bizSucc) {
                        updateLoadMoreInviteRecord();

                    } else if (mModelInviteRecord.errCode.equals("FORCE_LOG_OUT")) {
                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                logoutAndToHome(mContext);
                                DialogHelper.dismissTwoDeviceDialog();
                            }
                        });
                    } else {
                        Toast.makeText(InviteRecordActivity.this, mModelInviteRecord.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    // A load-more that fails or is skipped gives its page back, so the next try asks for it again.
    private void loadMoreFailed() {
        pageNum--;
        mLoadingMore = false;
        // Puts the footer back in its pull state so the user can scroll to the bottom to try
        // again.
        mAdapterInviteRecord.updateLoadStatus(InviteRecordAdapter.LOAD_PULL_TO);
    }

    private void updateLoadMoreInviteRecord() {
        // Rows are appended in the order pages arrive; because only one load-more runs at a time,
        // this follows the page order.
        mListInviteRecord.addAll(mModelInviteRecord.listObject);
        mAdapterInviteRecord.notifyDataSetChanged();
    }

    private void requestInviteLink() {
        // Without a network no request is made and no message is shown; the share button then does
        // nothing, since the link model stays null.
        if (NetWorkHelper.isNetworkAvailable(mContext)) {
            InviteLinkAPI.requestInviteLink(mContext).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<InviteLinkModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(InviteLinkModel inviteLinkModel) {
                    // Kept even when bizSucc is false, so the share board still opens and answers
                    // a platform choice with a message instead of sharing.
                    mModelInviteLink = inviteLinkModel;
                    if (mModelInviteLink.bizSucc) {
                        updateInviteLink();

                    } else if (mModelInviteLink.errCode.equals("FORCE_LOG_OUT")) {
                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                logoutAndToHome(mContext);
                                DialogHelper.dismissTwoDeviceDialog();
                            }
                        });
                    } else {
                        Toast.makeText(InviteRecordActivity.this, mModelInviteLink.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void updateInviteLink() {


    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // the invite link may not have loaded yet
            if (v == mTvGoToInvite && mModelInviteLink != null) {
                // The share content is built from the link response: its url as the target, title,
                // icon as thumbnail and desc as the text.
                UMWeb web = new UMWeb(mModelInviteLink.url);
                web.setTitle(mModelInviteLink.title);   //标题
                web.setThumb(new UMImage(InviteRecordActivity.this, mModelInviteLink.icon));  //缩略图
                web.setDescription(mModelInviteLink.desc);   //描述

                // Opens a share board limited to QQ, WeChat, WeChat Moments and Sina Weibo;
                // nothing is shared until a platform is picked.
                new ShareAction(InviteRecordActivity.this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA).setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (mModelInviteLink != null) {
                            // When the link request did not succeed, the user is told that an
                            // investment record is needed before friends can be invited.
                            if (mModelInviteLink.bizSucc) {
                                new ShareAction(InviteRecordActivity.this).withMedia(web)
                                        .setPlatform(share_media)
                                        .setCallback(umShareListener).share();
                            } else {
                                Toast.makeText(mContext, "必须有一笔投资记录才可以邀请好友哦~", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).open();

            }
        }
    };

    /**
     * Every callback is empty, so the screen shows nothing when a share starts, succeeds, fails or
     * is cancelled.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
}
