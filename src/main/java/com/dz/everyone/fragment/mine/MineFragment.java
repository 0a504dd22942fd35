/*
 * Shows the signed-in user's account summary: today's earnings, cumulative profit, total amount,
 * holdings, balance and an unread-message marker. The data comes from MineAccountAPI, requested on
 * an IO thread with its callbacks on the main thread, whenever the list is pulled down, when
 * setViewData starts an automatic refresh, and on every onResume. The last reply is kept in
 * mModelMineAccount, and updateMineAccountView copies it into the views only when the reply
 * reports business success. One shared click listener opens the matching screens, and the message
 * and invite entries first check for a stored user id, then for a stored phone number. Requests go
 * into a CompositeSubscription that onDestroyView clears.
 */
package com.dz.everyone.fragment.mine;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.accountCenter.InputLoginPwdHasLoginActivity;
import com.dz.everyone.activity.accountCenter.InputPhoneActivity;
import com.dz.everyone.activity.home.MyInviteActivity;
import com.dz.everyone.activity.mine.AccountBalanceActivity;
import com.dz.everyone.activity.mine.AccumulatedIncomeActivity;
import com.dz.everyone.activity.mine.DiscountCouponActivity;
import com.dz.everyone.activity.mine.HoldAssetActivity;
import com.dz.everyone.activity.mine.NewAccountBalanceActivity;
import com.dz.everyone.activity.mine.TradeRecordActivity;
import com.dz.everyone.activity.more.MessageCenterActivity;
import com.dz.everyone.api.mine.MineAccountAPI;
import com.dz.everyone.base.BaseFragment;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.helper.StringSpecialHelper;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.MineAccountModel;
import com.dz.everyone.view.PreferenceView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 个人中心界面
 */
public class MineFragment extends BaseFragment {

    private LinearLayout mLlTradeRecord;
    // Requests still running when the view goes are dropped, so their answers touch no view.
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private TextView mTvTodayEarn;
    private PreferenceView mViewAddUpMoney;
    /**
     * Pull-to-refresh container; every path through requestMineAccount ends by closing its header.
     */
    private PtrClassicFrameLayout mViewRefresh;
    private LinearLayout mViewDiscountCoupon;
    private LinearLayout mLlInvite;
    /**
     * Last reply from the account request, null until the first onNext. It is replaced even when
     * the reply is not a business success.
     */
    private MineAccountModel mModelMineAccount;
    private TextView mTvTotalMoney;
    private TextView mTvHoldMoney;
    private TextView mTvAccountBalance;
    private LinearLayout mLlBalance;
    private LinearLayout mLlHoldMoney;
    private ImageView mIvMsg;
    /**
     * Unread-message marker; it has no click listener and is only shown or hidden by
     * updateMineAccountView.
     */
    private ImageView mIvImg;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void findViewById(View view) {
        // Binds every view field; all later methods dereference these fields, so each id must
        // exist in fragment_mine.
        mLlTradeRecord = (LinearLayout) view.findViewById(R.id.ll_mine_trade_record);
        mTvTodayEarn = (TextView) view.findViewById(R.id.tv_mine_earn);
        mViewAddUpMoney = (PreferenceView) view.findViewById(R.id.view_mine_add_up_money);
        mViewRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.view_mine_refresh);
        mViewDiscountCoupon = (LinearLayout) view.findViewById(R.id.ll_mine_discount_coupon);
        mLlInvite = (LinearLayout) view.findViewById(R.id.ll_invite);
        mTvTotalMoney = (TextView) view.findViewById(R.id.tv_mine_total_money);
        mTvHoldMoney = (TextView) view.findViewById(R.id.tv_mine_hold_money);
        mTvAccountBalance = (TextView) view.findViewById(R.id.tv_mine_account_balance);
        mLlBalance = (LinearLayout) view.findViewById(R.id.ll_mine_account_balance);
        mLlHoldMoney = (LinearLayout) view.findViewById(R.id.ll_mine_hold_money);
        mIvMsg = (ImageView) view.findViewById(R.id.iv_msg);
        mIvImg = (ImageView) view.findViewById(R.id.iv_img);
    }

    @Override
    public void setViewData() {
        // Draws the cumulative profit value in the app's red.
        mViewAddUpMoney.setRightTitleColor(ContextCompat.getColor(getContext(), R.color.app_color_red));
        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content cannot scroll further up, so
                // pulling in the middle of the page scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull runs the same request as onResume; the header is closed in
                // onCompleted, in onError or in one of the early branches.
                requestMineAccount();
            }
        });
        // Opens the header and starts a refresh through onRefreshBegin above, so data is requested
        // without a pull.
        mViewRefresh.autoRefresh();
    }

    @Override
    public void setClickEvent() {
        // All seven clickable views share one listener, which tells them apart by identity.
        mViewAddUpMoney.setOnClickListener(noDoubleClickListener);
        mLlTradeRecord.setOnClickListener(noDoubleClickListener);
        mViewDiscountCoupon.setOnClickListener(noDoubleClickListener);
        mLlInvite.setOnClickListener(noDoubleClickListener);
        mLlBalance.setOnClickListener(noDoubleClickListener);
        mLlHoldMoney.setOnClickListener(noDoubleClickListener);
        mIvMsg.setOnClickListener(noDoubleClickListener);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Views are compared by reference against the fields bound in findViewById; a view
            // matching none of the branches does nothing.
            if (v == mViewAddUpMoney) {
                // 累计收益
                startActivity(AccumulatedIncomeActivity.getIntent(getContext(), AccumulatedIncomeActivity.class));
            } else if (v == mLlTradeRecord) {
                // 交易记录
                startActivity(new Intent(getContext(), TradeRecordActivity.class));
            } else if (v == mViewDiscountCoupon) {
                // 优惠券
                startActivity(DiscountCouponActivity.getIntent(getContext(), DiscountCouponActivity.class));
            } else if (v == mIvMsg) {
                // 消息中心
                /*
                已登录（有用户id）则进入消息中心；
                未登录但有手机号则跳转至输入密码登录界面；
                否则跳转至输入手机号界面
                 */
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) {
                    startActivity(MessageCenterActivity.getIntent(getContext(), MessageCenterActivity.class));
                }else {
                    // Reached when no user id is stored; a stored phone number leads to the
                    // password login, otherwise to phone entry.
                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(), InputLoginPwdHasLoginActivity.class));
                    }else {
                        startActivity(InputPhoneActivity.getIntent(getContext(), InputPhoneActivity.class));
                    }
                }

            } else if (v == mLlBalance) {
                // 账户余额
                startActivity(AccountBalanceActivity.getIntent(getContext(), NewAccountBalanceActivity.class));
            } else if (v == mLlHoldMoney) {
                // 持仓资产
                startActivity(HoldAssetActivity.getIntent(getContext(), HoldAssetActivity.class));
            } else if (v == mLlInvite) {
                // 好友邀请
                /*
                已登录（有用户id）则进入我的邀请；
                未登录但有手机号则跳转至输入密码登录界面；
                否则跳转至输入手机号界面
                 */
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) {
                    startActivity(MyInviteActivity.getIntent(getContext(), MyInviteActivity.class));
                }else {
                    // Same fallback order as the message entry: password login if a phone number
                    // is stored, phone entry if not.
                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(), InputLoginPwdHasLoginActivity.class));
                    }else {
                        startActivity(InputPhoneActivity.getIntent(getContext(), InputPhoneActivity.class));
                    }
                }
            }
        }
    };

    @Override
    public void onResume() {
        // Requests again each time the screen returns to the foreground, so values changed on the
        // screens opened above show up here; with no user id only the header is closed.
        requestMineAccount();
        super.onResume();
    }

    /**
     * 个人账户数据
     */
    private void requestMineAccount() {
        // With no user id nothing is requested, so the account views keep whatever they last
        // showed, and the pull header closes.
        String uId = UserInfoHelper.getUserId(getContext());
        if (StringHelper.notEmptyAndNull(uId)) {
            // Checked before subscribing, so an offline device sends no request.
            if (!NetWorkHelper.isNetworkAvailable(getContext())) {
                // Without a network the toast is the only result, the pull header closes and no
                // request is sent.
                mViewRefresh.refreshComplete();
                Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            } else {
                // The subscription is added to mSubscriptions so onDestroyView can cancel it. The
                // request runs on an IO thread, and the callbacks run on the main thread because
                // they touch views.
                mSubscriptions.add(MineAccountAPI.requestMineAccount(getContext()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MineAccountModel>() {
                    @Override
                    public void onCompleted() {
                        // Closes the header once the stream ends after a reply.
                        mViewRefresh.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 请求失败
                        mViewRefresh.refreshComplete();
                        // Only errors whose text contains "server_update" show a toast. For any
                        // other error the header closes with no message, and the views keep the
                        // values they showed before.
                        if (e.toString().contains("server_update")) {
                            Toast.makeText(getContext(), getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(MineAccountModel mineAccountModel) {
                        // Stored before the success check, so a failed reply still replaces the
                        // previous model, though the views are not redrawn from it.
                        mModelMineAccount = mineAccountModel;
                        if (mModelMineAccount.bizSucc) {
                            // 请求成功
                            updateMineAccountView();
                        } else {
                            // On a business failure the server's message is shown and the views
                            // keep their previous values.
                            Toast.makeText(getContext(), mModelMineAccount.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
            }
        } else {
            mViewRefresh.refreshComplete();
        }
    }

    /**
     * 设置布局
     */
    private void updateMineAccountView() {
        // 每日收益
        mTvTodayEarn.setText(mModelMineAccount.datePofit);
        // 累积收益
        mViewAddUpMoney.setRightTitleText(mModelMineAccount.totalProfit);
        // 总金额
        mTvTotalMoney.setText(StringSpecialHelper.buildSpanTwoTextStyle(mModelMineAccount.totalAmount, mModelMineAccount.totalAmount, ContextCompat.getColor(getActivity(), R.color.white), getActivity().getResources().getDimensionPixelOffset(R.dimen.fragment_product_rate_big_text_size2), "%", ContextCompat.getColor(getActivity(), R.color.white), getActivity().getResources().getDimensionPixelOffset(R.dimen.app_text_size_5)));
        // 持仓金额
        mTvHoldMoney.setText(mModelMineAccount.holdAmount);
        // 账户余额
        mTvAccountBalance.setText(mModelMineAccount.accAmount);
        // 未读消息提示
        if (mModelMineAccount.unReadMsg) {
            // 显示
            mIvImg.setVisibility(View.VISIBLE);
        }else {
            // 隐藏
            mIvImg.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        // Unsubscribes every pending account request, so no callback touches views that are gone.
        // clear, unlike unsubscribe, leaves the container usable, so requests from a recreated
        // view can still be added.
        mSubscriptions.clear();
        super.onDestroyView();
    }
}
