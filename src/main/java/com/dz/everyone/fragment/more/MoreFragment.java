/*
 * Builds the "more" tab: a list of entries that open other screens, a header showing either a
 * logged-out label or the user's phone, a version row with an update badge, and a hotline line
 * that places a call. After the views are looked up and given one shared click listener, the
 * hotline is fetched from setViewData, while the version info is fetched from onResume. Each
 * request runs on an IO thread and reports on the main thread. Its result is kept in a field that
 * later taps read, so the version row and hotline only act once a response has arrived. Login
 * state used for routing is read from UserInfoHelper at click time.
 */
package com.dz.everyone.fragment.more;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.accountCenter.InputLoginPwdHasLoginActivity;
import com.dz.everyone.activity.accountCenter.InputPhoneActivity;
import com.dz.everyone.activity.more.AboutActivity;
import com.dz.everyone.activity.more.AccountCenterActivity;
import com.dz.everyone.activity.more.ActivityCenterActivity;
import com.dz.everyone.activity.more.FeedbackActivity;
import com.dz.everyone.activity.more.HelperCenterActivity;
import com.dz.everyone.api.mine.NewMsgCountAPI;
import com.dz.everyone.api.more.ContactUsAPI;
import com.dz.everyone.api.more.VersionAPI;
import com.dz.everyone.base.BaseFragment;
import com.dz.everyone.helper.AppHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.RedPointHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.NewMsgCountModel;
import com.dz.everyone.model.more.ContactUsModel;
import com.dz.everyone.model.more.VersionModel;
import com.dz.everyone.view.BadgeView;
import com.dz.everyone.view.PreferenceView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * 更多fragment
 */
public class MoreFragment extends BaseFragment {


    /**
     * 活动中心
     */
    private PreferenceView mViewActivityCenter;
    /**
     * 帮助中心
     */
    private PreferenceView mViewHelperCenter;
    /**
     * 意见反馈
     */
    private PreferenceView mViewFeedback;
    /**
     * 去评分
     */
    private PreferenceView mViewEncourage;
    /**
     * 关于
     */
    private PreferenceView mViewAbout;
    /**
     * 版本信息
     */
    private PreferenceView mViewVersion;
    /**
     * 跳转到个人中心
     */
    private RelativeLayout mRlAccount;
    /**
     * 未登录
     */
    private TextView mTvNoLogin;
    /**
     * tel号码
     */
    private TextView mTvTel;

    /**
     * 版本信息接口返回结果
     */
    private VersionModel mModelVersion;


    /**
     * 拨打电话
     */
    private TextView mTvCell;

    /**
     * 联系客服信息接口返回结果
     */
    private ContactUsModel mModelContactUs;

    /**
     * 新消息接口返回结果
     */
    private NewMsgCountModel mModelNewMsgCount;

    /**
     * Detail text beside the phone number; updateVersion shows it only for a logged-in user and
     * hides it otherwise.
     */
    private TextView mTvDetail;
    /**
     * Settings icon; its tap follows the same login-based routing as the account row.
     */
    private ImageView mIvSetting;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Every id looked up in findViewById must exist in this layout, or the matching field is null
     * and its first use throws.
     */
    @Override
    public int setLayoutId() {
        return R.layout.fragment_more;
    }

    /**
     * Fills every view field; setViewData and setClickEvent dereference these fields, so this must
     * have run before them.
     */
    @Override
    public void findViewById(View view) {
        mViewActivityCenter = (PreferenceView) view.findViewById(R.id.view_more_activity_center);
        mViewFeedback = (PreferenceView) view.findViewById(R.id.view_more_feedback);
        mViewEncourage = (PreferenceView) view.findViewById(R.id.view_more_encourage);
        mViewHelperCenter = (PreferenceView) view.findViewById(R.id.view_more_help_center);
        mViewAbout = (PreferenceView) view.findViewById(R.id.view_more_about);
        mViewVersion = (PreferenceView) view.findViewById(R.id.view_more_version);
        mRlAccount = (RelativeLayout) view.findViewById(R.id.rl_more_account_center);
        mIvSetting = (ImageView) view.findViewById(R.id.iv_setting);
        mTvNoLogin = (TextView) view.findViewById(R.id.tv_more_state);
        mTvTel = (TextView) view.findViewById(R.id.tv_more_tel);
        mTvCell = (TextView) view.findViewById(R.id.tv_cell);
        mTvDetail = (TextView) view.findViewById(R.id.tv_detail);
    }

    @Override
    public void setViewData() {
        // The version row shows no arrow. Its right text starts as the installed version name, and
        // updateVersion clears it when an update is offered, leaving only the badge.
        mViewVersion.setRightIconVisibility(View.GONE);
        mViewVersion.setRightTitleText(AppHelper.getVersion(getContext()));
        // The hotline is requested here, not in onResume like the version info.
        requestContactUs();
    }

    @Override
    public void setClickEvent() {
        // One listener serves all nine views; onNoDoubleClick tells them apart by comparing the
        // clicked view with each field.
        mViewActivityCenter.setOnClickListener(noDoubleClickListener);
        mViewHelperCenter.setOnClickListener(noDoubleClickListener);
        mViewFeedback.setOnClickListener(noDoubleClickListener);
        mViewEncourage.setOnClickListener(noDoubleClickListener);
        mViewAbout.setOnClickListener(noDoubleClickListener);
        mViewVersion.setOnClickListener(noDoubleClickListener);
        mRlAccount.setOnClickListener(noDoubleClickListener);
        mIvSetting.setOnClickListener(noDoubleClickListener);
        mTvCell.setOnClickListener(noDoubleClickListener);
    }

    @Override
    public void onResume() {
        // The version response also carries the name and phone for the header, so each resume
        // refreshes the header as well as the update flags.
        requestVersion();
        super.onResume();
    }

    /**
     * 请求版本信息
     */
    private void requestVersion() {
        // With no network only a toast is shown; the header and update fields keep the values from
        // the last response, or their defaults (update false) if none has come.
        if (!NetWorkHelper.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The installed version name is sent with the request; the work runs on the IO
            // scheduler and the callbacks on the main thread, where the views may be touched.
            VersionAPI.requestVersion(getContext(), AppHelper.getVersion(getContext()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<VersionModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only errors whose text contains "server_update" are shown, as a
                            // server error toast; every other failure is silent and leaves the
                            // previous state.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(getContext(), getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(VersionModel versionModel) {
                            // The model is stored before the bizSucc check, so a failed response
                            // also replaces the previous one; a failure shows the server's errMsg
                            // and leaves the header and update fields as they were.
                            mModelVersion = versionModel;
                            if (mModelVersion.bizSucc) {
                                updateVersion();
                            } else {
                                Toast.makeText(getContext(), mModelVersion.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 加载数据
     */
    private void updateVersion() {
        //姓名
        if (mModelVersion.realName.equals("未登录")) {
            //判断登录状态
            mTvNoLogin.setText(mModelVersion.realName);
            // This branch is taken when realName equals the literal logged-out label, which is
            // then shown in place of the phone and detail text.
            mTvNoLogin.setVisibility(View.VISIBLE);
            mTvTel.setVisibility(View.GONE);
            mTvDetail.setVisibility(View.GONE);
        } else {
            // Logged in: the phone from the response is both shown and saved through
            // UserInfoHelper. The account row later reads it to send a user without a stored id to
            // the password screen rather than the phone-entry screen.
            mTvNoLogin.setVisibility(View.GONE);
            mTvTel.setVisibility(View.VISIBLE);
            mTvDetail.setVisibility(View.VISIBLE);
            UserInfoHelper.saveUserTel(getActivity(), mModelVersion.cell);
            mTvTel.setText(mModelVersion.cell);
        }

        //当前是否要更新
        update = mModelVersion.update;
        //是否强制更新
        forceUpdate = mModelVersion.forceUpdate;
        //更新url
        url = mModelVersion.url;

        // These four fields are set only here and read when the version row is tapped and by
        // showUpdateDialog; until a successful response, update stays false and that tap does
        // nothing.
        content = mModelVersion.msg;

        //是否更新
        BadgeView badgeView = RedPointHelper.badgeToRightAndCenter(getContext(),
                mViewVersion.getRightTextView());
        // When an update is offered, the row that read the installed version name is left with
        // empty text and a red point beside it.
        if (update) {
            //显示红点
            badgeView.show();
            //清除后面文字
            mViewVersion.setRightTitleText("");
        } else {
            //隐藏红点
            badgeView.hide();
        }
    }

    /**
     * 获取系统新消息 count
     */
    private void requestNewMsgCount() {
        // The count is requested only with network and a non-empty stored user id; otherwise
        // nothing is sent and no message is shown.
        if (NetWorkHelper.isNetworkAvailable(getContext())) {
            String userId = UserInfoHelper.getUserId(getContext());
            if (StringHelper.notEmptyAndNull(userId)) {
                NewMsgCountAPI.requestNewMsgCount(getContext())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<NewMsgCountModel>() {
                            @Override
                            public void onCompleted() {

                            }

                            // Failures are ignored, leaving mModelNewMsgCount as it was.
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(NewMsgCountModel newMsgCountModel) {
                                // A response with bizSucc false shows its errMsg; only a
                                // successful one reaches updateNewMsgCountView.
                                mModelNewMsgCount = newMsgCountModel;
                                if (mModelNewMsgCount.bizSucc) {
                                    updateNewMsgCountView();
                                } else {
                                    Toast.makeText(getContext(), mModelNewMsgCount.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }

    /**
     * 设置系统新消息
     */
    private void updateNewMsgCountView() {
        // The count arrives as a string, so zero is detected by comparing with the text "0".
        if (!mModelNewMsgCount.count.equals("0")) {
        }
    }

    /**
     * 各种点击事件
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Views are matched by identity against the fields, so a view not listed here is
            // ignored.
            if (v == mViewActivityCenter) {
                startActivity(ActivityCenterActivity.getIntent(getContext(), ActivityCenterActivity.class));
            } else if (v == mViewHelperCenter) {
                startActivity(HelperCenterActivity.getIntent(getContext(), HelperCenterActivity.class));
            } else if (v == mViewFeedback) {
                startActivity(FeedbackActivity.getIntent(getContext(), FeedbackActivity.class));
            } else if (v == mViewEncourage) {
                // giveMeFive opens the store page itself and handles the case of no store app.
                giveMeFive();
            } else if (v == mViewAbout) {
                startActivity(AboutActivity.getIntent(getContext(), AboutActivity.class));
            } else if (v == mViewVersion) {
                // update comes from the last successful version response; before one arrives, or
                // when no update is offered, the tap does nothing.
                if (update) showUpdateDialog();
            } else if (v == mRlAccount) {
                //判断登录状态，分别跳转
                //如果登录了，跳到账户中心，如果没登陆让登录
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) {
                    // A non-empty stored user id counts as logged in; otherwise the saved phone
                    // decides between the password screen and the phone-entry screen.
                    startActivity(AccountCenterActivity.getIntent(getContext(), AccountCenterActivity.class));
                } else {
                    // The saved phone is the one updateVersion stored from a logged-in response,
                    // so a device that has had a logged-in user skips the phone-entry step.
                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        //当前已经输入过电话号码
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(), InputLoginPwdHasLoginActivity.class));
                    } else {
                        //没输入过电话号码
                        startActivity(InputPhoneActivity.getIntent(getContext(), InputPhoneActivity.class));
                    }
                }
            } else if (v == mIvSetting) {
                // Same routing as the account row, so a change to one branch should be mirrored in
                // the other.
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) {
                    startActivity(AccountCenterActivity.getIntent(getContext(), AccountCenterActivity.class));
                } else {
                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(getContext()))) {
                        //当前已经输入过电话号码
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(getContext(), InputLoginPwdHasLoginActivity.class));
                    } else {
                        //没输入过电话号码
                        startActivity(InputPhoneActivity.getIntent(getContext(), InputPhoneActivity.class));
                    }
                }
            } else if (v == mTvCell && mModelContactUs != null) {
                // 拨打客服热线
                Intent intent = new Intent(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED ? "android.intent.action.CALL" : Intent.ACTION_DIAL,
                        Uri.parse("tel:" + mModelContactUs.hotline));
                // ACTION_CALL dials at once instead of opening the dialer; without the CALL_PHONE
                // grant the dialer opens. The number comes from the last successful contact-us
                // response, and nothing happens before one has arrived.
                startActivity(intent);
            }
        }
    };


    /**
     * 跳转应用商店去好评
     */
    private void giveMeFive() {
        // Opens the store listing for this app's own package through a market: uri; startActivity
        // throws ActivityNotFoundException when no app handles that scheme, and the catch turns
        // this into a toast.
        try {
            Uri uri = Uri.parse("market://details?id="
                    + AppHelper.getPackageName(getContext()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            Toast.makeText(getContext(), "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    //更新url
    private String url;
    //是否强制更新
    private boolean forceUpdate;
    //是否更新
    private boolean update;
    //内容
    private String content;

    /**
     * 更新提示
     */
    private void showUpdateDialog() {
        // The custom layout is set on the window after show, because the dialog installs its own
        // content when first shown and would otherwise replace it; the buttons are then looked up
        // in that custom layout.
        AlertDialog mDialog = new AlertDialog.Builder(getContext()).create();
        mDialog.show();
        mDialog.getWindow().setContentView(R.layout.update_dialog);
        //强制更新按钮
        Button mBtnForceUpdate = (Button) mDialog.getWindow().findViewById(R.id.btnForceUpdate);
        Button mBtnCancel = (Button) mDialog.getWindow().findViewById(R.id.btnCancel);
        Button mBtnOK = (Button) mDialog.getWindow().findViewById(R.id.btnOK);

        RelativeLayout mRlButton = (RelativeLayout) mDialog.getWindow().findViewById(R.id.rlButton);

        TextView mTvContent = (TextView) mDialog.getWindow().findViewById(R.id.tvContent);
        // content is the message from the last successful version response.
        mTvContent.setText(content);

        // A forced update makes the dialog not cancelable by back or an outside touch and shows
        // only the force button, whose handler never dismisses, so the dialog stays open after the
        // link is opened.
        if (forceUpdate) {
            mDialog.setCancelable(false);
            mRlButton.setVisibility(View.GONE);
            mBtnForceUpdate.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the cancel and OK pair in rlButton is shown, and back or an outside touch
            // closes the dialog.
            mDialog.setCancelable(true);
            mRlButton.setVisibility(View.VISIBLE);
            mBtnForceUpdate.setVisibility(View.GONE);
        }
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any failure to parse or open url is swallowed, and the dialog still closes.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Here url is parsed as given, with no scheme added.
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                }
                mDialog.dismiss();
            }
        });
        mBtnForceUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Failures are swallowed and the dialog is not dismissed, so the user can tap
                // again.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(!url.contains("://") ? "http://" + url : url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 请求联系客服信息
     */
    private void requestContactUs() {
        // Without network only a toast is shown and the hotline line keeps its previous text;
        // mModelContactUs stays null on a first failure, so taps on that line do nothing.
        if (!NetWorkHelper.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            ContactUsAPI.requestContactUs(getActivity())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ContactUsModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // As with the version request, only errors containing "server_update"
                            // produce a toast.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(ContactUsModel contactUsModel) {
                            // The model is kept before the bizSucc check; the call line dials its
                            // hotline whenever this field is non-null.
                            mModelContactUs = contactUsModel;
                            if (mModelContactUs.bizSucc) {
                                mTvCell.setText("  客服热线：" + mModelContactUs.hotline);
                            } else {
                                Toast.makeText(getActivity(), mModelContactUs.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


}
