/*
 * Shows a product's introduction as web pages, one per tab, for the product code passed in the
 * Intent or the saved state. setViewData sets the title and calls requestIntroduce, whose
 * successful response fills mAttachmentItem and mAttachmentRisk from the first two attachments and
 * loads the first into the WebView. The two tab rows share one listener that recolors the labels,
 * swaps the indicator views and loads the chosen attachment's contentUrl, loading nothing for a
 * tab whose attachment is still null.
 */
package com.dz.everyone.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.api.product.ProdIntroApi;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.product.ProdIntroModel;
import com.dz.everyone.view.TitleBar;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能：项目介绍
 */
public class IntroduceActivity extends BaseSwipeActivity {

    private TitleBar mTitle;
    private LinearLayout mLlItem;
    private LinearLayout mLlRisk;
    private TextView mTvItem;
    private TextView mTvRisk;
    private View mViewRisk;
    private View mViewItem;
    private WebView mWebView;

    private ProdIntroModel mProdIntroModel;

    /**
     * Product code sent to the intro request, read from the "code" extra or from the saved Bundle.
     */
    private String mCode;

    /**
     * Set only by a successful response: the first attachment feeds the item tab, the second the
     * risk tab, and either stays null when the list is too short.
     */
    private ProdIntroModel.AttachmentList mAttachmentItem;
    private ProdIntroModel.AttachmentList mAttachmentRisk;
    /**
     * 功能：获取本类Intent
     */
    public static Intent getIntent(Context context, Class<?> clazz, String code) {
        // Explicit Intent to clazz carrying the code under the key "code", the same key
        // handleExtra and onSaveInstanceState use.
        Intent mItent = new Intent();
        mItent.putExtra("code", code);
        mItent.setClass(context, clazz);
        return mItent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // handleExtra runs first so mCode is set before super.onCreate; no onRestoreInstanceState
        // is overridden, so the saved code is read only here.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // The Activity's own getIntent, not the static helper; a non-null saved Bundle then
        // overrides the extra.
        Intent mIntent = getIntent();
        mCode = mIntent.getStringExtra("code");

        if (savedInstanceState != null) {
            mCode = savedInstanceState.getString("code");
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("code", mCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_introduce);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mLlItem = (LinearLayout) findViewById(R.id.ll_item);
        mLlRisk = (LinearLayout) findViewById(R.id.ll_risk);
        mTvItem = (TextView) findViewById(R.id.tv_item);
        mTvRisk = (TextView) findViewById(R.id.tv_risk);
        mViewRisk = findViewById(R.id.view_risk);
        mViewItem = findViewById(R.id.view_item);
        mWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("项目介绍");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        requestIntroduce();
    }

    @Override
    public void setClickEvent() {
        // Both tab rows share one listener, which tells them apart by reference.
        mLlItem.setOnClickListener(noDoubleClickListener);
        mLlRisk.setOnClickListener(noDoubleClickListener);
    }

    /**
     * Tab switcher: the chosen label turns red and the other black, and only the chosen tab's
     * indicator view stays visible.
     */
    NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {

            if (v == mLlItem) {
                mTvItem.setTextColor(getResources().getColor(R.color.app_color_red));
                mTvRisk.setTextColor(getResources().getColor(R.color.app_color_black));
                mViewItem.setVisibility(View.VISIBLE);
                mViewRisk.setVisibility(View.GONE);

                // Before a response arrives, or when it had no such attachment, the tab changes
                // its look but the WebView keeps its current page.
                if(mAttachmentItem != null){
                    mWebView.loadUrl(mAttachmentItem.contentUrl);
                }

            } else if (v == mLlRisk) {
                mTvItem.setTextColor(getResources().getColor(R.color.app_color_black));
                mTvRisk.setTextColor(getResources().getColor(R.color.app_color_red));
                mViewItem.setVisibility(View.GONE);
                mViewRisk.setVisibility(View.VISIBLE);
                // A response with a single attachment leaves this null, so the risk tab then loads
                // no page.
                if(mAttachmentRisk != null){
                    mWebView.loadUrl(mAttachmentRisk.contentUrl);
                }
            }
        }
    };

    /**
     * 功能：产品项目介绍
     */
    private void requestIntroduce() {
        //网络判断
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            //无网络
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            //请求
            ProdIntroApi.requestProdIntro(mContext, mCode).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ProdIntroModel>() {
                        // Completion and errors are not acted on; only onNext changes the screen.
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(ProdIntroModel prodIntroModel) {
                            mProdIntroModel = prodIntroModel;

                            //判断请求是否成功
                            if (mProdIntroModel.bizSucc) {
                                List<ProdIntroModel.AttachmentList> attachmentLists = mProdIntroModel.attachment;

                                // A successful response without attachments returns early, leaving
                                // both attachment fields null.
                                if (attachmentLists == null || attachmentLists.size() == 0) {
                                    return;
                                }
                                //默认是项目介绍
                                 mAttachmentItem = attachmentLists.get(0);
                                 // Index 1 is read only when present; any further attachments are
                                 // ignored.
                                 mAttachmentRisk = attachmentLists.size() > 1 ? attachmentLists.get(1) : null;

                                if(mAttachmentItem != null){
                                    // The item tab's page is loaded by default after a successful
                                    // response.
                                    mWebView.loadUrl(mAttachmentItem.contentUrl);
                                }
                            } else if (mProdIntroModel.errCode.equals("FORCE_LOG_OUT")) {
                                // FORCE_LOG_OUT opens a dialog whose button logs out, goes home
                                // and closes it; any other failure shows errMsg as a toast.
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mProdIntroModel.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
