/*
 * Shows the app version and the contact details (hot line, QQ group, email, website, WeChat
 * account) from a contact-us request. The request starts from setViewData, and its result is kept
 * in mModelContactUs. One shared click listener then dials, copies to the clipboard or opens a
 * browser from that model. If the response fails, the website row falls back to a fixed address
 * and the hot-line row does nothing.
 */
package com.dz.everyone.activity.more;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.api.more.ContactUsAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.AppHelper;
import com.dz.everyone.helper.DeviceHelper;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.more.ContactUsModel;
import com.dz.everyone.view.TitleBar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更多——关于我们
 */
public class AboutActivity extends BaseSwipeActivity {

    /**
     * 标题栏
     */
    private TitleBar mTitle;
    /**
     * 当前版本
     */
    private TextView mTvVersion;
    /**
     * 热线
     */
    private TextView mTvHotLine;
    /**
     * QQ群
     */
    private TextView mTvQQ;
    /**
     * 邮箱
     */
    private TextView mTvEmail;
    /**
     * 网站
     */
    private TextView mTvWebsite;
    /**
     * 微信公众号
     */
    private TextView mTvWxPublicNo;

    /**
     * Latest contact-us response. It stays null until the first onNext and is replaced even when
     * bizSucc is false, so each click branch checks null and, where it needs real data, bizSucc as
     * well.
     */
    private ContactUsModel mModelContactUs;

    /**
     * 处理外界传递过来的数据
     */
    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // No extras are read; the screen depends only on the contact-us response.
        return false;
    }

    /**
     * 设置布局
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_about);
    }

    /**
     * 初始化findViewById
     */
    @Override
    public void findViewById() {
        // These fields must be assigned before setViewData and setClickEvent run, since both use
        // them without null checks.
        mTitle = (TitleBar) findViewById(R.id.title);
        mTvVersion = (TextView) findViewById(R.id.tv_about_version);
        mTvHotLine = (TextView) findViewById(R.id.tv_about_hot_line);
        mTvQQ = (TextView) findViewById(R.id.tv_about_qq);
        mTvEmail = (TextView) findViewById(R.id.tv_about_email);
        mTvWebsite = (TextView) findViewById(R.id.tv_about_website);
        mTvWxPublicNo = (TextView) findViewById(R.id.tv_wxPublicNo);

    }

    /**
     * 给view填充数据
     */
    @Override
    public void setViewData() {
        mTitle.setCenterTitle("关于我们");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // AppHelper.getVersion supplies the number after the prefix, so a version of 1.2.0 shows
        // as "当前版本：v1.2.0".
        mTvVersion.setText("当前版本：v" + AppHelper.getVersion(mContext));
        // Started here, so the five contact rows keep their layout text until a successful
        // response reaches updateContactUs.
        requestContactUs();//请求联系我们接口
    }

    /**
     * 设置点击事件
     */
    @Override
    public void setClickEvent() {
        // All five rows share one listener, which tells them apart by comparing the clicked view
        // against these fields.
        mTvHotLine.setOnClickListener(noDoubleClickListener);
        mTvQQ.setOnClickListener(noDoubleClickListener);
        mTvEmail.setOnClickListener(noDoubleClickListener);
        mTvWebsite.setOnClickListener(noDoubleClickListener);
        mTvWxPublicNo.setOnClickListener(noDoubleClickListener);
    }

    /**
     * 点击事件监听器
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mTvHotLine) {//拨打电话
                // Dialing needs a successful response; with no response or a failed one the tap
                // does nothing.
                if (mModelContactUs != null && mModelContactUs.bizSucc) {

                    // ACTION_CALL places the call directly instead of opening the dialer, and the
                    // platform requires the CALL_PHONE permission for it, so without that grant the
                    // dialer opens. The call branch runs only when the last response succeeded.
                    Intent intent=new Intent(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + mModelContactUs.hotline));
                    startActivity(intent);

                }
            } else if (view == mTvQQ) {//qq群
                // The copy branches need only a non-null model, so after a failed response they
                // copy whatever that model holds.
                if (mModelContactUs != null) {
                    DeviceHelper.copyText(mContext, mModelContactUs.qqGroup);
                    Toast.makeText(AboutActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                }
            } else if (view == mTvWxPublicNo) {//微信公众号
                if (mModelContactUs != null) {
                    DeviceHelper.copyText(mContext, mModelContactUs.wxPublicNo);
                    Toast.makeText(AboutActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                }
            } else if (view == mTvEmail) {//邮箱
                if (mModelContactUs != null) {
                    DeviceHelper.copyText(mContext, mModelContactUs.email);
                    Toast.makeText(AboutActivity.this, "已复制到剪切板", Toast.LENGTH_SHORT).show();
                }
            } else if (view == mTvWebsite) {//网站
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri;
                // The server's site is used only after a successful response; otherwise the fixed
                // default address is opened, so the tap always starts a VIEW intent.
                if(mModelContactUs != null&&mModelContactUs.bizSucc){
                    uri = Uri.parse(mModelContactUs.webSite); //website
                }else {
                     uri = Uri.parse("http://www.sample-site.example"); //默认
                }
                intent.setData(uri);
                startActivity(intent);
            }
        }
    };

    /**
     * 联系我们
     */
    private void requestContactUs() {
        // With no network the request is skipped and not retried on this screen, so the rows keep
        // their layout text.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The request runs on the IO scheduler and results arrive on the main thread, which
            // the callbacks need in order to touch views and show toasts.
            ContactUsAPI.requestContactUs(mContext)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ContactUsModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only errors whose text contains "server_update" get a toast; any
                            // other error is dropped with no feedback.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(ContactUsModel contactUsModel) {
                            // Stored before bizSucc is checked, so a failed response still
                            // replaces any earlier model.
                            mModelContactUs = contactUsModel;
                            if (mModelContactUs.bizSucc) {//成功
                                updateContactUs();
                            } else {
                                // FORCE_LOG_OUT opens a dialog whose button logs out and returns
                                // home; any other failure shows the server's errMsg.
                                if (mModelContactUs.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });

                                } else {
                                    //请求失败，提示原因
                                    Toast.makeText(mContext, mModelContactUs.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新联系我们
     */
    private void updateContactUs() {
        // Runs only after a successful response, so each row shows the server's value as given.
        mTvHotLine.setText(mModelContactUs.hotline);
        mTvQQ.setText(mModelContactUs.qqGroup);
        mTvEmail.setText(mModelContactUs.email);
        mTvWebsite.setText(mModelContactUs.webSite);
        mTvWxPublicNo.setText(mModelContactUs.wxPublicNo);
    }
}
