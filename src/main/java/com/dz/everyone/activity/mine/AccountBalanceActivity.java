/*
 * Shows an account balance screen with a paged list of records that a toolbar dropdown switches
 * among three filters, plus withdraw and recharge buttons. requestList loads page 1 for the
 * current mType and replaces the rows, while a scroll listener calls requestLoadMoreList to append
 * later pages. Both requests store their response in mModelAccountBalance, whose bizSucc and next
 * flags gate further paging, and pageNum tracks the page to fetch. The withdraw and recharge
 * buttons first send a security pre-check, whose answer opens either the target screen or a setup
 * screen.
 */
package com.dz.everyone.activity.mine;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.accountCenter.AddBankActivity;
import com.dz.everyone.activity.accountCenter.RealNameActivity;
import com.dz.everyone.activity.accountCenter.SetTradePwdActivity;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.adapter.mine.AccountBalanceAdapter;
import com.dz.everyone.adapter.mine.AccountBalanceSwitchAdapter;
import com.dz.everyone.api.mine.AccountBalanceAPI;
import com.dz.everyone.api.mine.SecurityPreCheckAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.AccountBalanceModel;
import com.dz.everyone.model.mine.DropListModel;
import com.dz.everyone.model.mine.SecurityPreCheckModel;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountBalanceActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private TextView mTvTopTitle, mTvTotalMoney, mTvWithDrawMoney, mTvWithDraw, mTvRecharge;
    private LinearLayout mLlTopSwitch, mLlTopItem;
    private ImageView mIvArrow;
    private ListPopupWindow mPopSwitch;
    /**
     * Three dropdown entries; the one whose visible flag is true is the current selection that the
     * switch adapter marks.
     */
    private ArrayList<DropListModel> mListSwitch = new ArrayList<>();
    /**
     * Rows shown by mAdapterAll. updateList replaces them when page 1 loads, and
     * updateLoadMoreList appends to them; each change is then announced with notifyDataSetChanged.
     */
    private ArrayList<AccountBalanceModel.DatasItem> mListData = new ArrayList<>();
    private AccountBalanceSwitchAdapter mAdapterSwitch;
    private AccountBalanceAdapter mAdapterAll;
    private PtrClassicFrameLayout mViewRefresh;
    /**
     * Latest response from whichever request answered last, stored even on failure. Its bizSucc
     * and next flags decide whether scrolling may fetch another page.
     */
    private AccountBalanceModel mModelAccountBalance;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRvList;
    private SecurityPreCheckModel mModelSecurityPreCheck;
    /**
     * Position of the last visible row, refreshed while scrolling and when scrolling stops. When
     * it plus one equals the item count, the list is at its end.
     */
    private int lastVisibleItem;
    /**
     * Page asked for by the next load-more; requestList resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Filter sent to the balance API: "ALL", "I" or "O", set from popup positions 0, 1 and 2.
     */
    private String mType = "ALL";


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_balance);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // No intent extras are read for this screen.
        return false;
    }

    @Override
    public void findViewById() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar_account_balance);

        mLlTopSwitch = (LinearLayout) findViewById(R.id.ll_account_balance_top);
        mTvTopTitle = (TextView) findViewById(R.id.tv_account_balance_title);
        mIvArrow = (ImageView) findViewById(R.id.iv_account_balance_arrow);

        mLlTopItem = (LinearLayout) findViewById(R.id.ll_account_balance_item);
        mTvTotalMoney = (TextView) findViewById(R.id.tv_account_balance_total_money);
        mTvWithDrawMoney = (TextView) findViewById(R.id.tv_account_balance_with_draw_balance);

        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_account_balance_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_account_balance_list);

        mTvWithDraw = (TextView) findViewById(R.id.tv_account_balance_with_draw);
        mTvRecharge = (TextView) findViewById(R.id.tv_account_balance_recharge);
    }

    @Override
    public void setViewData() {

        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });


        // The first entry starts selected, matching the default mType "ALL" and the visible
        // summary row.
        mListSwitch.addAll(Arrays.asList(new DropListModel("账户余额", true), new DropListModel("收入明细", false), new DropListModel("支出明细", false)));
        mAdapterSwitch = new AccountBalanceSwitchAdapter(mContext, mListSwitch);

        mPopSwitch = new ListPopupWindow(mContext);
        mPopSwitch.setAdapter(mAdapterSwitch);
        // The popup is anchored under the toolbar and spans the full width. It is modal, so it
        // holds focus while it is shown.
        mPopSwitch.setAnchorView(mToolbar);
        mPopSwitch.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopSwitch.setModal(true);
        mPopSwitch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mAdapterSwitch.notifyDataSetChanged();
                // The title and the selection flags follow the tapped position, leaving exactly
                // one entry flagged. Example: tapping position 1 flags only the second entry and
                // sets mType to "I".
                mTvTopTitle.setText(mListSwitch.get(position).title);
                for (int i = 0; i < mListSwitch.size(); i++) {
                    if (i == position) {
                        mListSwitch.get(position).visible = true;
                    } else {
                        mListSwitch.get(i).visible = false;
                    }
                }

                mPopSwitch.dismiss();
                switch (position) {
                    case 0:
                        mType = "ALL";
                        // Only the "ALL" view shows the total and withdrawable amounts row; the
                        // income and expense views hide it.
                        mLlTopItem.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        mType = "I";
                        mLlTopItem.setVisibility(View.GONE);
                        break;

                    case 2:
                        mType = "O";
                        mLlTopItem.setVisibility(View.GONE);
                        break;
                }
                // Reloads from page 1 for the new filter, so rows from the previous filter are
                // replaced, not appended to.
                requestList();

                performArrowAnim(1);
            }
        });

        // Any dismissal, including a tap outside the popup, turns the arrow back to its rest
        // angle.
        mPopSwitch.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                performArrowAnim(1);
            }
        });

        mAdapterAll = new AccountBalanceAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        // The alpha fade-in wrapper sits in front of mAdapterAll, but data and footer changes are
        // still sent to mAdapterAll itself.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterAll));

        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more is considered only once scrolling has come to rest, not during a drag
                // or fling.
                super.onScrollStateChanged(recyclerView, newState);
                // Paging only goes on while the latest response succeeded and reported a next
                // page. A failed response or a last page stops it and sets LOAD_NONE instead.
                if (mModelAccountBalance != null && mModelAccountBalance.bizSucc && mModelAccountBalance.next) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        // With exactly one item in the layout manager, LOAD_END is set before the
                        // bottom check runs.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }

                        // End-of-list test. Example: with an item count of 21 and a last visible
                        // position of 20, 20 + 1 == 21, so the next page is fetched.
                        if ((lastVisibleItem + 1) == mLinearLayoutManager.getItemCount()) {
                            // The footer is put in its loading state before the request starts.
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_MORE);
                            // The page request runs 100 ms later on the main thread. The flags are
                            // checked again then, because a response may have arrived in between.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // pageNum advances before the request is sent; a failed or
                                    // skipped request gives it back.
                                    pageNum++;
                                    if (mModelAccountBalance != null && mModelAccountBalance.bizSucc && mModelAccountBalance.next) {
                                        requestLoadMoreList();
                                    } else {
                                        mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
                                    }
                                }
                            }, 100);

                        }
                    }
                } else {
                    // After a failed response or the last page, the footer shows nothing.
                    mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_NONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });


        // A pull is allowed only when the content is scrolled to the top, and it restarts the list
        // at page 1.
        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestList();
            }
        });

        // First load when the screen is set up.
        requestList();
    }

    @Override
    public void setClickEvent() {
        mLlTopSwitch.setOnClickListener(noDoubleClickListener);
        mTvWithDraw.setOnClickListener(noDoubleClickListener);
        mTvRecharge.setOnClickListener(noDoubleClickListener);
    }

    /**
     * Type 0 turns the arrow from 0 to -180 degrees when the popup opens, and type 1 turns it back
     * to 0. Any other value does nothing. Each animation starts from its fixed angle, whatever the
     * arrow's current rotation is.
     */
    private void performArrowAnim(int type) {

        switch (type) {
            case 0:
                ObjectAnimator.ofFloat(mIvArrow, "rotation", 0, -180).start();
                break;

            case 1:
                ObjectAnimator.ofFloat(mIvArrow, "rotation", -180, 0).start();
                break;
        }
    }

    private void requestList() {
        // Without a network the refresh header is closed at once and no request is made; the rows
        // and pageNum keep their values.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // the list restarts from the first page
            pageNum = 1;
            // The request runs on an IO thread and delivers its result on the main thread, for the
            // current filter.
            AccountBalanceAPI.requestBalance(mContext, mType, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountBalanceModel>() {
                        @Override
                        public void onCompleted() {
                            // Completion and error only close the pull-to-refresh header if it is
                            // showing, so the automatic first load and filter switches need
                            // nothing here.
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
                        public void onNext(AccountBalanceModel accountBalanceModel) {
                            // Kept even when bizSucc is false; a failed response then stops paging
                            // through the scroll listener's gate.
                            mModelAccountBalance = accountBalanceModel;
                            if (mModelAccountBalance.bizSucc) {
                                updateList();
                            } else if (mModelAccountBalance.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                // Any other business failure shows the server's errMsg and leaves
                                // the rows unchanged.
                                Toast.makeText(mContext, mModelAccountBalance.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void updateList() {
        // The whole list is replaced by the first page, and both amount texts come from the same
        // response.
        mListData.clear();
        mListData.addAll(mModelAccountBalance.datas);
        mAdapterAll.notifyDataSetChanged();

        mTvTotalMoney.setText(mModelAccountBalance.balance);
        mTvWithDrawMoney.setText(mModelAccountBalance.withdrawAmount);
    }

    private void requestLoadMoreList() {
        // The scroll listener has already advanced pageNum, so a missing network gives the page
        // back through loadMoreFailed.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            loadMoreFailed();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Uses the advanced pageNum and the current filter. Example: after two appended pages
            // pageNum is 3, so this asks for page 3.
            AccountBalanceAPI.requestBalance(mContext, mType, pageNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountBalanceModel>() {
                        @Override
                        public void onCompleted() {
                            if (mViewRefresh.isRefreshing()) {
                                mViewRefresh.refreshComplete();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network error gives the page back and returns the footer to its
                            // pull state, so scrolling to the end again retries the same page.
                            loadMoreFailed();
                            if (mViewRefresh.isRefreshing()) {
                                mViewRefresh.refreshComplete();
                            }
                        }

                        @Override
                        public void onNext(AccountBalanceModel accountBalanceModel) {
                            // The new response replaces the stored one, so its next flag decides
                            // whether any more pages load.
                            mModelAccountBalance = accountBalanceModel;
                            if (mModelAccountBalance.bizSucc) {
                                updateLoadMoreList();
                            } else if (mModelAccountBalance.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelAccountBalance.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    // A load-more that fails or is skipped gives its page back, so the next try asks for it again.
    private void loadMoreFailed() {
        pageNum--;
        // Puts the footer back in its pull state so another load can start from the end of the
        // list.
        mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
    }

    private void updateLoadMoreList() {
        // Appends without clearing, and leaves the amount texts untouched; those are set only by
        // the page-1 load.
        mListData.addAll(mModelAccountBalance.datas);
        mAdapterAll.notifyDataSetChanged();

    }

    /**
     * Sends the action type to the server before leaving this screen; "4" comes from the recharge
     * button and "5" from withdraw. The answer is checked in this order: bizSucc, then pageCode
     * "2", "5", "6" and "3", then FORCE_LOG_OUT, and otherwise errMsg is shown.
     */
    private void requestSecurityPreCheck(final String type) {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            SecurityPreCheckAPI.requestPreCheck(mContext, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SecurityPreCheckModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(SecurityPreCheckModel securityPreCheckModel) {
                            mModelSecurityPreCheck = securityPreCheckModel;
                            if (mModelSecurityPreCheck.bizSucc) {
                                updateSecurityPreCheck(type);
                            } else if (mModelSecurityPreCheck.pageCode.equals("2")) {
                                AccountBalanceActivity.this.startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                            } else if (mModelSecurityPreCheck.pageCode.equals("5")) {
                                AccountBalanceActivity.this.startActivity(AddBankActivity.getIntent(mContext, AddBankActivity.class));
                            } else if (mModelSecurityPreCheck.pageCode.equals("6")) {
                                AccountBalanceActivity.this.startActivity(SetTradePwdActivity.getIntent(mContext, SetTradePwdActivity.class));
                            } else if (mModelSecurityPreCheck.pageCode.equals("3")) {
                                DialogHelper.showBankAuthDialog(mContext);
                            } else if (mModelSecurityPreCheck.errCode.equals("FORCE_LOG_OUT")) {
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelSecurityPreCheck.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    private void updateSecurityPreCheck(String type) {

        // "4" opens RechargeActivity and "5" opens WithDrawActivity; any other type does nothing.
        if (type.equals("4")) { //充值
            startActivity(RechargeActivity.getIntent(mContext, RechargeActivity.class));
        } else if (type.equals("5")) {  //提现
            startActivity(WithDrawActivity.getIntent(mContext, WithDrawActivity.class));
        }
    }

    /**
     * One handler serves the header, withdraw and recharge views, and tells them apart by
     * comparing view identity.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mLlTopSwitch) {
                // Tapping the header toggles the popup and turns the arrow to match.
                if (mPopSwitch.isShowing()) {
                    mPopSwitch.dismiss();

                    performArrowAnim(1);
                } else {

                    mPopSwitch.show();

                    performArrowAnim(0);
                }
            } else if (view == mTvWithDraw) {
                // The type sent here comes back unchanged to updateSecurityPreCheck, which maps it
                // to the screen to open.
                requestSecurityPreCheck("5");
            } else if (view == mTvRecharge) {
                requestSecurityPreCheck("4");
            }
        }
    };
}
