/*
 * Shows the account's available and withdrawable amounts above a paged list of balance records,
 * with pull-to-refresh, load-more on scroll, and withdraw and recharge buttons. setViewData wires
 * the RecyclerView and refresh layout and calls requestList for page 1. The scroll listener, after
 * a short delay, calls requestLoadMoreList for later pages. Both requests store each response in
 * mModelAccountBalance, whose bizSucc and next flags decide whether more pages are fetched, and
 * pageNum is shared by the scroll handler, requestList and loadMoreFailed. The buttons first run a
 * server-side security pre-check, which either opens the recharge or withdraw screen or routes the
 * user to the missing setup step.
 */
package com.dz.everyone.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.HomeActivity;
import com.dz.everyone.activity.accountCenter.AddBankActivity;
import com.dz.everyone.activity.accountCenter.RealNameActivity;
import com.dz.everyone.activity.accountCenter.SetTradePwdActivity;
import com.dz.everyone.activity.mine.RechargeActivity;
import com.dz.everyone.activity.mine.WithDrawActivity;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.adapter.mine.AccountBalanceAdapter;
import com.dz.everyone.api.mine.AccountBalanceAPI;
import com.dz.everyone.api.mine.SecurityPreCheckAPI;
import com.dz.everyone.base.BaseFragment;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.AccountBalanceModel;
import com.dz.everyone.model.mine.SecurityPreCheckModel;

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
 * 账户余额
 */

public class BalanceFragment extends BaseFragment {
    /**
     * Taken from getActivity() in findViewById, so every request and toast below relies on
     * findViewById having run first.
     */
    protected Context mContext;
    /**
     * Latest list response, kept even when bizSucc is false; the scroll listener and the delayed
     * load-more read its bizSucc and next flags.
     */
    private AccountBalanceModel mModelAccountBalance;
    private TextView mTvTotalMoney;
    private PtrClassicFrameLayout mViewRefresh;
    private TextView mTvWithDrawMoney;
    private RecyclerView mRvList;
    private TextView mTvWithDraw;
    private TextView mTvRecharge;
    private AccountBalanceAdapter mAdapterAll;
    /**
     * The same list object passed to the adapter in setViewData; updateList and updateLoadMoreList
     * change its contents in place.
     */
    private ArrayList<AccountBalanceModel.DatasItem> mListData = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Record type sent with every balance request, for the first page and later pages alike.
     */
    private String mType = "ALL";
    /**
     * Position of the last visible row, refreshed on every scroll and again when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Page number of the most recent list request: set back to 1 after a successful first-page
     * load, raised before each load-more and lowered by loadMoreFailed.
     */
    private int pageNum = 1;
    /**
     * Latest pre-check response; its flags and codes are read inside the same onNext that stores
     * it.
     */
    private SecurityPreCheckModel mModelSecurityPreCheck;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_balance;
    }

    @Override
    public void findViewById(View view) {
        // Views and context are assigned here and used by setViewData, so this must run before it.
        mContext = getActivity();
        mTvTotalMoney = (TextView) view.findViewById(R.id.tv_account_balance_total_money);
        mViewRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.view_account_balance_refresh);
        mTvWithDrawMoney = (TextView) view.findViewById(R.id.tv_account_balance_with_draw_balance);
        mRvList = (RecyclerView) view.findViewById(R.id.rv_account_balance_list);
        mTvWithDraw = (TextView) view.findViewById(R.id.tv_account_balance_with_draw);
        mTvRecharge = (TextView) view.findViewById(R.id.tv_account_balance_recharge);
    }

    @Override
    public void setViewData() {

        mAdapterAll = new AccountBalanceAdapter(mContext, mListData);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvList.setLayoutManager(mLinearLayoutManager);
        // The animation wrapper is what the RecyclerView sees, but footer status updates below go
        // straight to mAdapterAll.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterAll));
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // Without a successful response that says more pages exist, the footer is set to
                // LOAD_NONE and no page is fetched. A failed response also lands here, because the
                // model is stored even when bizSucc is false.
                if (mModelAccountBalance == null || !mModelAccountBalance.bizSucc || !mModelAccountBalance.next) {
                    mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_NONE);
                } else {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

                        // A layout holding a single item gets LOAD_END before the end-of-list
                        // check below.
                        if (mLinearLayoutManager.getItemCount() == 1) {
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
                        }

                        // Worked case: with 11 items, stopping with position 10 visible gives 10 +
                        // 1 == 11, so the footer shows loading and the next page is requested
                        // after 100 ms.
                        if (lastVisibleItem + 1 == mLinearLayoutManager.getItemCount()) {
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
                            mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_MORE);

                            // Handler() binds to the calling thread's looper, here the main thread
                            // running scroll callbacks, so the runnable runs on that thread.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pageNum++;
                                    // Checked again because a refresh or load-more response may
                                    // have replaced the model during the 100 ms delay.
                                    if (mModelAccountBalance != null && mModelAccountBalance.bizSucc && mModelAccountBalance.next) {
                                        requestLoadMoreList();
                                    } else {
                                        mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_END);
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps lastVisibleItem current while scrolling; the idle branch above reads it
                // afresh before using it.
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });
        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh starts only when the content cannot scroll further up, so pulling down
                // mid-list just scrolls.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads from page 1; on success requestList resets pageNum and replaces
                // the list contents.
                requestList();
            }
        });

        // Initial load on view setup, with no refresh header showing, so the isRefreshing checks
        // in requestList leave the header alone.
        requestList();
    }

    @Override
    public void setClickEvent() {
        // Both buttons share one listener, which tells them apart by view identity.
        mTvWithDraw.setOnClickListener(noDoubleClickListener);
        mTvRecharge.setOnClickListener(noDoubleClickListener);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            // Withdraw sends pre-check type 5 and recharge type 4; the same string is handed on to
            // updateSecurityPreCheck on success.
            if (view == mTvWithDraw) {
                requestSecurityPreCheck("5");
            } else if (view == mTvRecharge) {
                requestSecurityPreCheck("4");
            }
        }
    };

    /**
     * 功能：验证用户安全
     */
    private void requestSecurityPreCheck(final String type) {
        // With no network the pre-check is not sent and only a toast is shown.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // activities are started and dialogs shown.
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
                        // On success the next screen is chosen by the button's type; on failure
                        // pageCode picks the setup step, and errCode is looked at only when no
                        // listed pageCode matches.
                        if (mModelSecurityPreCheck.bizSucc) {
                            updateSecurityPreCheck(type);
                        } else {
                            if (mModelSecurityPreCheck.pageCode.equals("2")) {
                                //未实名认证跳转到实名认证界面
                                startActivity(RealNameActivity.getIntent(mContext, RealNameActivity.class));
                            } else if (mModelSecurityPreCheck.pageCode.equals("5")) {
                                //未绑定银行卡
                                startActivity(AddBankActivity.getIntent(mContext, AddBankActivity.class));
                            } else if (mModelSecurityPreCheck.pageCode.equals("6")) {
                                //未设置交易密码
                                startActivity(SetTradePwdActivity.getIntent(mContext, SetTradePwdActivity.class));
                            } else if (mModelSecurityPreCheck.pageCode.equals("3")) {
                                //弹出银行卡验证弹窗
                                DialogHelper.showBankAuthDialog(mContext);
                            } else if (mModelSecurityPreCheck.errCode.equals("FORCE_LOG_OUT")) {
                                // Confirming the two-device dialog stores an empty user id, opens
                                // HomeActivity, finishes the hosting activity and then dismisses
                                // the dialog.
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View view) {
                                        UserInfoHelper.saveUserId(mContext, "");
                                        startActivity(new Intent(mContext, HomeActivity.class));
                                        getActivity().finish();
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                // Any other failure shows the server's errMsg.
                                Toast.makeText(mContext, mModelSecurityPreCheck.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    private void updateSecurityPreCheck(String type) {
        // Types other than 4 and 5 start nothing.
        if (type.equals("4")) {
            //充值余额
            startActivity(RechargeActivity.getIntent(mContext, RechargeActivity.class));
        } else if (type.equals("5")) {
            //提现
            startActivity(WithDrawActivity.getIntent(mContext, WithDrawActivity.class));
        }
    }

    /**
     * 功能: 查询账户余额列表
     */
    private void requestList() {
        // Without network the refresh header is closed unconditionally, since a pull may have
        // started this call.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // Always asks for page 1, whatever pageNum holds.
        AccountBalanceAPI.requestBalance(mContext, mType, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountBalanceModel>() {
                    @Override
                    public void onCompleted() {
                        // Only a pull-started load has a header to close; the initial load from
                        // setViewData does not.
                        if (mViewRefresh.isRefreshing()) mViewRefresh.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mViewRefresh.isRefreshing()) mViewRefresh.refreshComplete();
                    }

                    @Override
                    public void onNext(AccountBalanceModel accountBalanceModel) {
                        mModelAccountBalance = accountBalanceModel;
                        if (mModelAccountBalance.bizSucc) {
                            // the list now holds the first page again
                            pageNum = 1;
                            updateList();
                        } else {
                            // A failed first page leaves the list, the amounts and pageNum as they
                            // were and only shows errMsg.
                            Toast.makeText(mContext, mModelAccountBalance.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void requestLoadMoreList() {
        // Example: a pageNum raised from 1 to 2 by the scroll handler falls back to 1 here, and
        // the footer returns to its pull state.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            loadMoreFailed();
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // Uses the pageNum already advanced by the scroll handler; a skipped or failed request
        // gives it back.
        AccountBalanceAPI.requestBalance(mContext, mType, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountBalanceModel>() {
                    @Override
                    public void onCompleted() {
                        if (mViewRefresh.isRefreshing()) mViewRefresh.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error gives the page back just like the no-network case.
                        loadMoreFailed();
                        if (mViewRefresh.isRefreshing()) mViewRefresh.refreshComplete();
                    }

                    @Override
                    public void onNext(AccountBalanceModel accountBalanceModel) {
                        // Replaces the model, so this page's next flag decides whether the scroll
                        // listener may fetch again.
                        mModelAccountBalance = accountBalanceModel;
                        if (mModelAccountBalance.bizSucc) {
                            updateLoadMoreList();
                        } else {
                            Toast.makeText(mContext, mModelAccountBalance.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // A load-more that fails or is skipped gives its page back, so the next try asks for it again.
    private void loadMoreFailed() {
        pageNum--;
        // Moves the footer out of the loading state into its pull state so another scroll can
        // trigger a retry.
        mAdapterAll.updateLoadStatus(FooterViewHolder.LOAD_PULL_TO);
    }

    private void updateList() {
        // Clearing first drops any pages added by load-more, in step with the caller resetting
        // pageNum to 1.
        mListData.clear();
        mListData.addAll(mModelAccountBalance.datas);
        mAdapterAll.notifyDataSetChanged();
        // The amounts are set only from first-page responses; load-more pages leave them
        // unchanged.
        mTvTotalMoney.setText(mModelAccountBalance.availAmount);
        mTvWithDrawMoney.setText(mModelAccountBalance.withdrawAmount);
    }

    private void updateLoadMoreList() {
        // Appends the new page after the existing rows without clearing, then redraws the whole
        // list.
        mListData.addAll(mModelAccountBalance.datas);
        mAdapterAll.notifyDataSetChanged();
    }
}
