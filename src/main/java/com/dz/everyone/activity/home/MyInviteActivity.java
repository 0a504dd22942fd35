/*
 * Shows the user's invitation screen: a banner, totals for commission, friends' investment, friend
 * count and bonus, plus a button that shares an invite link through the Umeng share board. Each
 * onResume fires two network requests that run on the IO scheduler and deliver results on the main
 * thread. The home response fills the views and stores the rule URL used by the title bar's right
 * button. The link response is kept in a field that the share board reads when a platform is
 * picked. Either response with error code FORCE_LOG_OUT shows a two-device dialog whose button
 * logs out and returns home.
 */
package com.dz.everyone.activity.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.mine.DiscountCouponActivity;
import com.dz.everyone.api.home.InviteHomeAPI;
import com.dz.everyone.api.home.InviteLinkAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.home.InviteHomeModel;
import com.dz.everyone.model.home.InviteLinkModel;
import com.dz.everyone.view.TitleBar;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyInviteActivity extends BaseSwipeActivity {

    private ShareAction mShareAction;
    //头部视图
    private TitleBar mTitle;
    //顶部邀请背景
    private ImageView mIvBanner;
    //首页响应体
    private InviteHomeModel mModelInviteHome;
    //邀请分享链接页面
    private InviteLinkModel mModelInviteLink;
    private LinearLayout mLlRecord;
    private ImageView mIvRecordIcon;
    private TextView mTvRecordTitle;
    private TextView mTvRecordNumber;
    private LinearLayout mLlRedPacket;
    private ImageView mIvRedPacketIcon;
    private TextView mTvRedPacketTitle;
    private TextView mTvRedPacketNumber;
    private LinearLayout mLlBonus;
    private TextView mTvBonusNumber;
    private LinearLayout mLlFriendsInvestment;
    private TextView mTvFriendsNumber;
    private Button mBtnInvite;
    /**
     * Set only by updateInviteHome from ruleHtmlUrl, so it stays null until a successful home
     * response arrives.
     */
    private String mUrlRule;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_my_invite);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mIvBanner = (ImageView) findViewById(R.id.iv_my_invite_banner);
        mLlRecord = (LinearLayout) findViewById(R.id.ll_my_invite_record);
        mLlBonus = (LinearLayout) findViewById(R.id.ll_bonus);
        mLlFriendsInvestment = (LinearLayout) findViewById(R.id.ll_friends_investment);
        mLlRedPacket = (LinearLayout) findViewById(R.id.ll_my_invite_red_packet_number);
        mIvRecordIcon = (ImageView) findViewById(R.id.iv_my_invite_record_icon);
        mTvRecordNumber = (TextView) findViewById(R.id.tv_my_invite_record_number);
        mLlRedPacket = (LinearLayout) findViewById(R.id.ll_my_invite_red_packet_number);
        mIvRedPacketIcon = (ImageView) findViewById(R.id.iv_my_invite_red_packet_icon);
        mTvRedPacketNumber = (TextView) findViewById(R.id.tv_my_invite_red_packet_number);
        mBtnInvite = (Button) findViewById(R.id.btn_my_invite_invite);
        mTvRecordTitle = (TextView) findViewById(R.id.tv_my_invite_record_title);
        mTvRedPacketTitle = (TextView) findViewById(R.id.tv_my_invite_red_packet_title);
        mTvBonusNumber = (TextView) findViewById(R.id.tv_bonus_number);
        mTvFriendsNumber = (TextView) findViewById(R.id.tv_friends_investment_number);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("邀请好友");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setRightTitle("邀请规则");
        mTitle.setRightTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mUrlRule when tapped rather than when the listener is set, so it picks up
                // the URL once the home request has filled it in.
                DialogHelper.showInviteRuleDialog(MyInviteActivity.this, mUrlRule);
            }
        });
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setClickEvent() {
        // The three clickable views share one listener that dispatches by view identity; the bonus
        // and friends-investment rows get no listener here.
        mLlRecord.setOnClickListener(noDoubleClickListener);
        mLlRedPacket.setOnClickListener(noDoubleClickListener);
        mBtnInvite.setOnClickListener(noDoubleClickListener);
    }

    @Override
    protected void onResume() {
        // Both requests run on every resume, not only on first creation, so totals refresh after
        // returning from the record or coupon screens.
        requestInviteHome();
        requestInviteLink();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share callback can learn the outcome when the
        // platform app returns to this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击事件监听
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Compares references, so only the exact view instances bound in findViewById match.
            if (v == mLlRecord) {//邀请记录
                startActivity(InviteRecordActivity.getIntent(mContext, InviteRecordActivity.class));
            } else if (v == mLlRedPacket) {//我的红包
                startActivity(DiscountCouponActivity.getIntent(mContext, DiscountCouponActivity.class, 1));
            } else if (v == mBtnInvite) {//立即邀请
                /**
                 * 点击弹出分享面板
                 */
                umShareListener = new CustomShareListener(MyInviteActivity.this);

                // Each tap replaces umShareListener with a fresh CustomShareListener, then opens a
                // board limited to QQ, WeChat, WeChat Moments and Sina; picking a platform starts
                // a second ShareAction for that platform alone.
                new ShareAction(MyInviteActivity.this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .setShareboardclickCallback(new ShareBoardlistener() {

                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // If the link request has not returned yet, or the network was
                                // off, the field is null and picking a platform does nothing and
                                // shows no message.
                                if (mModelInviteLink != null) {
                                    // The link model is stored even when bizSucc is false, so a
                                    // user without a successful link response gets this toast
                                    // instead of a share.
                                    if (mModelInviteLink.bizSucc) {
                                        UMWeb web = new UMWeb(mModelInviteLink.url);
                                        web.setTitle(mModelInviteLink.title);
                                        web.setDescription(mModelInviteLink.desc);
                                        // The link's url, title, desc and icon fill the shared web
                                        // card; icon becomes the thumbnail image.
                                        web.setThumb(new UMImage(MyInviteActivity.this, mModelInviteLink.icon));
                                        new ShareAction(MyInviteActivity.this).withMedia(web)
                                                .setPlatform(share_media)
                                                .setCallback(umShareListener)
                                                .share();
                                    } else {
                                        Toast.makeText(mContext, "必须有一笔投资记录才可以邀请好友哦~", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        })
                        .open();
            }
        }
    };

    private void requestInviteHome() {
        // Only this request toasts about a missing network; requestInviteLink returns silently, so
        // the user sees one toast, not two.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }

        // subscribeOn moves the call off the UI thread and observeOn brings results back to the
        // main thread, where onNext can update views and show toasts.
        InviteHomeAPI.requestInviteHome(mContext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<InviteHomeModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only errors whose text contains "server_update" reach the user; every other
                // failure is dropped and the views keep their previous values.
                if (e.toString().contains("server_update")) {
                    Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(InviteHomeModel inviteHomeModel) {
                mModelInviteHome = inviteHomeModel;
                if (mModelInviteHome.bizSucc) {
                    updateInviteHome();
                } else {
                    //						处理顶号
                    if (mModelInviteHome.errCode.equals("FORCE_LOG_OUT")) {
                        // requestInviteLink has the same branch, so both responses can each ask to
                        // show this dialog when the session has been taken over.
                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // Logs out first and then dismisses the dialog via the helper's
                                // static dismiss call.
                                logoutAndToHome(mContext);
                                DialogHelper.dismissTwoDeviceDialog();
                            }
                        });
                    } else {
                        Toast.makeText(MyInviteActivity.this, mModelInviteHome.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void updateInviteHome() {

        // Picasso loads headImgUrl into the banner asynchronously and shows the default big image
        // if loading fails.
        Picasso.with(mContext).load(mModelInviteHome.headImgUrl).error(R.mipmap.ic_load_default_big).into(mIvBanner);
        // Commission is shown as the model value's default string form, while the next three
        // values are rounded to whole numbers.
        mTvBonusNumber.setText(mModelInviteHome.commissionTotalAmount + "元");
        // DecimalFormat("0") rounds with HALF_EVEN by default, e.g. 1234.5 gives "1234" and 1235.5
        // gives "1236", and parseInt turns that string back into an int; a rounded value outside
        // int range would make parseInt throw NumberFormatException.
        mTvFriendsNumber.setText(Integer.parseInt(new DecimalFormat("0").format(mModelInviteHome.investTotalAmount)) + "元");
        mTvRecordNumber.setText(Integer.parseInt(new DecimalFormat("0").format(mModelInviteHome.friendCount)) + "个");
        mTvRedPacketNumber.setText(Integer.parseInt(new DecimalFormat("0").format(mModelInviteHome.totalBouns)) + "元");
        mUrlRule = mModelInviteHome.ruleHtmlUrl;
    }

    private void requestInviteLink() {

        // Unlike requestInviteHome, a missing network is not reported here; mModelInviteLink keeps
        // whatever the last response set.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            return;
        }

        InviteLinkAPI.requestInviteLink(mContext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<InviteLinkModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(InviteLinkModel inviteLinkModel) {
                // Stored before the bizSucc check so the share board callback can tell "no
                // response" (null) apart from "response without permission" (bizSucc false).
                mModelInviteLink = inviteLinkModel;
                if (mModelInviteLink.bizSucc) {
                    updateInviteLink();
                } else {
                    //						处理顶号
                    if (mModelInviteLink.errCode.equals("FORCE_LOG_OUT")) {
                        DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                logoutAndToHome(mContext);
                                DialogHelper.dismissTwoDeviceDialog();
                            }
                        });
                    } else {
                        Toast.makeText(MyInviteActivity.this, mModelInviteLink.errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share board held in mShareAction, if any, when the configuration changes.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    /**
     * Has no body; the link model is read directly by the share board callback at share time.
     */
    private void updateInviteLink() {
    }

    /**************** 第三方分享 start ***********************/

    private UMShareListener CustomShareListener = new UMShareListener() {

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

    /**
     * Shares the fixed text "多平台分享" to the picked platform, reporting to whatever umShareListener
     * holds at that moment.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            new ShareAction(MyInviteActivity.this)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withText("多平台分享")
                    .share();
        }
    };

    /**
     * Assigned on each invite tap; null until the first tap.
     */
    private UMShareListener umShareListener;

    /**
     * Holds the activity through a WeakReference so a pending share callback does not keep a
     * finished activity in memory; all four callbacks have empty bodies, so share success, failure
     * and cancel give no feedback.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<MyInviteActivity> mActivity;

        private CustomShareListener(MyInviteActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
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
    }

    /**************** 第三方分享 end ***********************/
}
