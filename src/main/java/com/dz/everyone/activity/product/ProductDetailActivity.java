/*
 * Shows the detail screen for one investment product. The product code, progress percent, display
 * name and product type are read from the launching Intent, or from saved state after recreation.
 * The detail is fetched on an IO thread and delivered on the main thread, where
 * updateProductDetail fills the labels, progress bar and attachment list. Fields tie the steps
 * together: mModelProductDetail holds the last response, and mListData is the same list object the
 * RecyclerView adapter reads. handleExtra must run before the views are bound, because the title
 * uses mName. Clicks on the agreement text, invest button and bid-record row each open a different
 * screen.
 */
package com.dz.everyone.activity.product;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dz.everyone.R;
import com.dz.everyone.activity.accountCenter.InputLoginPwdHasLoginActivity;
import com.dz.everyone.activity.accountCenter.InputPhoneActivity;
import com.dz.everyone.adapter.product.ProductDetailAdapter;
import com.dz.everyone.api.product.ProductDetailAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.helper.StringSpecialHelper;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.product.ProductDetailModel;
import com.dz.everyone.view.CircularSeekBar;
import com.dz.everyone.view.TitleBar;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductDetailActivity extends BaseSwipeActivity {

    /**
     * 产品编号
     */
    public final static String PRODUCT_CODE = "product_code";
    /**
     * Extra and saved-state keys; getIntent, handleExtra and onSaveInstanceState must all use the
     * same constants, or the values come back null after launch or recreation.
     */
    public final static String PERCENT="percent";
    public final static String NAME="name";
    public final static String NTYPE="ntype";

    /**
     * 起购额
     */
    public final static String LIMITAMOUNT = "limitAmountText";
    /*
    * 主标题
    * */
    private TitleBar mTitle;
    /**
     * 协议文字
     */
    private TextView mTvAd;
    /**
     * 立即投资按钮
     */
    private Button mBtnInvest;
    /**
     * 产品详情数据
     */
    private ProductDetailAdapter mAdapterProductDetail;
    /**
     * 产品详情实体
     */
    private ProductDetailModel mModelProductDetail;
    /**
     * 防重复点击监听
     */
    private NoDoubleClickListener noDoubleClickListener;
    /**
     * 产品详情适配器数据源
     */
    private ArrayList<ProductDetailModel.AttachmentItem> mListData = new ArrayList<>();

    /**
     * 产品id
     */
    private String mProductCode;
    /**
     * 进度条
     */
    private RoundCornerProgressBar viewProgress;
    /**
     * 投标数量
     */
    private TextView mTvCount;
    /**
     * 投标记录
     */
    private LinearLayout mLlBidRecord;
    private TextView tvRate;
    /**
     * 增加利率说明
     */
    private TextView tvAddRate;
    /**
     * 进度比例
     */
    private TextView mTvPercent;
    private String mPercent;
    /**
     * 项目简介链接
     */
    private String mAdUrl;
    /**
     * 项目code
     */
    private String code;
    /**
     * 数据布局
     */
    private RelativeLayout mViewData;
    private TextView mTvRemainMoney;
    private TextView mTvFinanceMoney;
    private TextView mTvTime;
    private TextView mTvMinMoney;
    private ImageView mIvImg;
    private ImageView mIvImg2;
    private TextView mTvXiangou;
    private TextView mTvRepayTypeTip;
    private TextView mTvRepayType;
    private TextView mTvProfitDateTip;
    private TextView mTvProfitDate;
    private TextView mTvRepayDateTip;
    private TextView mTvRepayDate;


    /**
     * mName becomes the title-bar text in findViewById, and mNtype is compared with "NEWER" in
     * updateProductDetail.
     */
    private String mName;
    private String mLimitAmount;
    private String mNtype;

    /**
     * Static helper, separate from the no-argument Activity.getIntent(); it stores the four values
     * under the keys that handleExtra reads back, and cls picks the Activity to start.
     */
    public static Intent getIntent(Context context, Class<?> cls, String productCode,String percent,String name,String ntype) {
        Intent intent = new Intent();
        intent.putExtra(PRODUCT_CODE, productCode);
        intent.putExtra(PERCENT,percent);
        intent.putExtra(NAME,name);
        intent.putExtra(NTYPE,ntype);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the four fields are already filled when the base class
        // runs, since findViewById reads mName for the title.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Intent extras come first; any that were not put in the Intent are null.
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);

        mPercent = getIntent().getStringExtra(PERCENT);
        mName = getIntent().getStringExtra(NAME);
        mNtype = getIntent().getStringExtra(NTYPE);
        // After recreation the saved Bundle replaces all four values, even with null when a key is
        // absent, so the saved state wins over the Intent.
        if (savedInstanceState != null) {
            mProductCode = savedInstanceState.getString(PRODUCT_CODE);
            mPercent = savedInstanceState.getString(PERCENT);
            mName = savedInstanceState.getString(NAME);
            mNtype = savedInstanceState.getString(NTYPE);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same four values that handleExtra restores, under the same keys.
        outState.putString(PRODUCT_CODE, mProductCode);
        outState.putString(PERCENT, mPercent);
        outState.putString(NAME, mName);
        outState.putString(NTYPE, mNtype);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Re-reads the four values from the restored Bundle; by then the views were bound using
        // the values handleExtra read in onCreate.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_product_detail);
    }

    @Override
    public void findViewById() {
        mViewData = (RelativeLayout) findViewById(R.id.rl_product_detail_data);
        mTitle = (TitleBar) findViewById(R.id.title);
        // mName must already be set here, which is why onCreate calls handleExtra before
        // super.onCreate.
        mTitle.setCenterTitle(mName);
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
        mTvRemainMoney = (TextView) findViewById(R.id.tv_product_detail_remain_money);
        mTvFinanceMoney = (TextView) findViewById(R.id.tv_product_detail_finance_money);
        tvRate = (TextView) findViewById(R.id.tv_item_product_list_rate);
        tvAddRate = (TextView) findViewById(R.id.tv_item_product_list_add_rate);
        mTvTime = (TextView) findViewById(R.id.tv_product_detail_time);
        mTvMinMoney = (TextView) findViewById(R.id.tv_product_detail_min_money);
        mTvAd = (TextView) findViewById(R.id.tv_product_detail_ad);
        mBtnInvest = (Button) findViewById(R.id.btn_product_detail_invest);
        viewProgress = (RoundCornerProgressBar) findViewById(R.id.view_item_product_list_progress);
        mTvPercent = (TextView) findViewById(R.id.tv_percent);
        mLlBidRecord = (LinearLayout) findViewById(R.id.ll_bid_record);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mIvImg = (ImageView) findViewById(R.id.iv_img);
        mIvImg2 = (ImageView) findViewById(R.id.iv_img2);
        mTvXiangou = (TextView) findViewById(R.id.tv_xiangou);

        mTvRepayTypeTip = (TextView) findViewById(R.id.tv_repayTypeTip);
        mTvRepayType = (TextView) findViewById(R.id.tv_repayType);
        mTvProfitDateTip = (TextView) findViewById(R.id.tv_profitDateTip);
        mTvProfitDate = (TextView) findViewById(R.id.tv_profitDate);
        mTvRepayDateTip = (TextView) findViewById(R.id.tv_repayDateTip);
        mTvRepayDate = (TextView) findViewById(R.id.tv_repayDate);
    }

    @Override
    public void setViewData() {
        // The adapter keeps a reference to mListData, so the later addAll in updateProductDetail
        // plus notifyDataSetChanged is how the rows appear.
        mAdapterProductDetail = new ProductDetailAdapter(mListData, mContext);
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_product_detail_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        rvList.setAdapter(mAdapterProductDetail);
        // The request starts only after the adapter exists, because a successful response calls
        // mAdapterProductDetail.
        requestProductDetail();
    }

    @Override
    public void setClickEvent() {
        // One listener is shared by three views and chooses the action by comparing the clicked
        // view by identity.
        noDoubleClickListener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // mTvAd and mLlBidRecord pass the product code this screen opened with, so they
                // work before the detail has arrived.
                if (v == mTvAd) {
                    //查看协议
                    startActivity(IntroduceActivity.getIntent(mContext, IntroduceActivity.class, mProductCode));
                } else if (v == mBtnInvest) {
                    // A non-empty stored user id counts as logged in, and investing needs only the
                    // product code this screen was opened with.
                    if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(mContext))) {
                        //已登录，跳转投资页面
                        startActivity(InvestActivity.getIntent(
                                mContext, InvestActivity.class, mProductCode));
                    } else {
                        // Not logged in but a phone number is stored, so only the password screen
                        // is opened; with no phone number the phone-entry screen is opened
                        // instead.
                        if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(mContext))) {
                            startActivity(InputLoginPwdHasLoginActivity.getIntent(mContext, InputLoginPwdHasLoginActivity.class));
                        } else {
                            startActivity(InputPhoneActivity.getIntent(mContext, InputPhoneActivity.class));
                        }
                    }
                } else if (v == mLlBidRecord) {
                    //跳转投标记录页面
                    startActivity(BidRecordActivity.getIntent(mContext, BidRecordActivity.class, mProductCode));
                }
            }
        };
        // Only these three views get the listener; any other view passed to onNoDoubleClick would
        // match no branch and do nothing.
        mTvAd.setOnClickListener(noDoubleClickListener);
        mBtnInvest.setOnClickListener(noDoubleClickListener);
        mLlBidRecord.setOnClickListener(noDoubleClickListener);
    }

    /**
     * 请求产品详情
     */
    private void requestProductDetail() {
        // With no network only a toast is shown and nothing is requested, so the screen keeps its
        // empty layout until it is opened again.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {//没有网络
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // The API call is subscribed on the IO scheduler and observed on the main thread, so
            // onNext may touch views directly.
            ProductDetailAPI.requestProductDetail(mContext, mProductCode)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ProductDetailModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onNext(ProductDetailModel model) {
                            // The response is stored before branching because updateProductDetail
                            // reads it from the field, not from a parameter.
                            mModelProductDetail = model;
                            // bizSucc selects the normal path; otherwise errCode decides between
                            // the forced-logout dialog and a plain toast of errMsg.
                            if (mModelProductDetail.bizSucc) {
                                updateProductDetail();
                            } else if (mModelProductDetail.errCode.equals("FORCE_LOG_OUT")) {
                                // The dialog's button logs the user out, returns to home, and then
                                // dismisses the dialog.
                                DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        logoutAndToHome(mContext);
                                        DialogHelper.dismissTwoDeviceDialog();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mModelProductDetail.errMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * 更新详情
     */
    private void updateProductDetail() {
        // Compared as an exact string: "100" disables investing, while any other value such as
        // "99" enables the button.
        if (mModelProductDetail.percentInt.equals("100")) {
            mBtnInvest.setEnabled(false);
        } else {
            mBtnInvest.setEnabled(true);
        }
        // There are four cases built from the type and the raise flag. "NEWER" with raise shows
        // mIvImg and the purchase limit, and leaves mIvImg2 as it was. "NEWER" alone also hides
        // mIvImg2. Raise alone shows only mIvImg2 and leaves the limit text unchanged. Neither
        // hides both images and clears the text. For example, a limitAmount of 5000 shows
        // "5000元限购". "NEWER".equals(mNtype) does not throw when mNtype is null.
        if ("NEWER".equals(mNtype) && mModelProductDetail.raise) {
            mIvImg.setVisibility(View.VISIBLE);
            mTvXiangou.setText(mModelProductDetail.limitAmount + "元限购");
        } else if ("NEWER".equals(mNtype)) {
            mIvImg.setVisibility(View.VISIBLE);
            mIvImg2.setVisibility(View.GONE);
            mTvXiangou.setText(mModelProductDetail.limitAmount + "元限购");
        } else if (mModelProductDetail.raise) {
            mIvImg.setVisibility(View.GONE);
            mIvImg2.setVisibility(View.VISIBLE);
        } else {
            mIvImg.setVisibility(View.GONE);
            mIvImg2.setVisibility(View.GONE);
            mTvXiangou.setText("");
        }
        // The adapter receives the product code from the response itself.
        mAdapterProductDetail.setProductId(mModelProductDetail.code);//给数据源适配器赋值产品ID
        if (mModelProductDetail.saleState.equals("BACKING")) {
        } else if (mModelProductDetail.saleState.equals("BACKED")) {

        }
        // percentInt must parse as a whole number, for example "45" gives 45, while "45.5" or an
        // empty string throws NumberFormatException.
        viewProgress.setProgress(Integer.parseInt(mModelProductDetail.percentInt));
        mTvPercent.setText(mModelProductDetail.percent);
        // The second attachment's extraDesc is shown as the bid count, so attachment needs at
        // least two entries or get(1) throws.
        mTvCount.setText(mModelProductDetail.attachment.get(1).extraDesc);

        // avaiableAmount is shown as is, wrapped in a label and the unit.
        mTvRemainMoney.setText("剩余金额："+mModelProductDetail.avaiableAmount+"元");
        // Looks at the last character of totalAmount. For "50万" it strips the 万 and builds "50万元",
        // with "50" passed as the large-size part. An empty totalAmount throws here, because
        // substring starts at -1.
        if ("万".equals(mModelProductDetail.totalAmount.substring(mModelProductDetail.totalAmount.length() - 1, mModelProductDetail.totalAmount.length()))) {
            mTvFinanceMoney.setText(StringSpecialHelper.buildSpanTwoTextStyle(mModelProductDetail.totalAmount.substring(0, mModelProductDetail.totalAmount.length() - 1) + "万元", mModelProductDetail.totalAmount.substring(0, mModelProductDetail.totalAmount.length() - 1),
                    ContextCompat.getColor(mContext, R.color.app_color_black), mContext.getResources().getDimensionPixelOffset(R.dimen.fragment_product_rate_big_text_size), "%", ContextCompat.getColor(mContext, R.color.app_color_black), mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_5)));
        }else{
            // Without a trailing 万, the whole string is used: "8000" becomes "8000元", with "8000"
            // passed as the large-size part.
            mTvFinanceMoney.setText(StringSpecialHelper.buildSpanTwoTextStyle(mModelProductDetail.totalAmount.substring(0, mModelProductDetail.totalAmount.length()) + "元", mModelProductDetail.totalAmount.substring(0, mModelProductDetail.totalAmount.length()),
                    ContextCompat.getColor(mContext, R.color.app_color_black), mContext.getResources().getDimensionPixelOffset(R.dimen.fragment_product_rate_big_text_size), "%", ContextCompat.getColor(mContext, R.color.app_color_black), mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_5)));
        }
        // The annual rate nhsy gets "%" appended, for example "8.5" gives "8.5%". The number is
        // passed with the larger white size and "%" with the smaller size.
        tvRate.setText(StringSpecialHelper.buildSpanTwoTextStyle(mModelProductDetail.nhsy + "%", mModelProductDetail.nhsy,
                ContextCompat.getColor(mContext, R.color.white), mContext.getResources().getDimensionPixelOffset(R.dimen.fragment_product_rate_big_text_size2), "%", ContextCompat.getColor(mContext, R.color.white), mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_5)));
        // When raise is set, "+" and raiseRate are both passed at app_text_size_8 in white, for
        // example "1%" gives "+1%".
        if (mModelProductDetail.raise) {
            tvAddRate.setText(StringSpecialHelper.buildSpanTwoTextStyle("+" + mModelProductDetail.raiseRate, "+", ContextCompat.getColor(mContext, R.color.white),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_8), mModelProductDetail.raiseRate, ContextCompat.getColor(mContext, R.color.white),
                    mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_8)));
        } else {
            // The text is cleared so a non-raise product shows no extra rate.
            tvAddRate.setText("");
        }

        mModelProductDetail.period.substring(mModelProductDetail.period.length()-1, mModelProductDetail.period.length());
        // period is split into everything but its last character plus that last character and then
        // put back together, so the text is unchanged. For "30天" the text stays "30天" and "30" is
        // passed as the large-size part. An empty period throws.
        mTvTime.setText(StringSpecialHelper.buildSpanTwoTextStyle(mModelProductDetail.period.substring(0, mModelProductDetail.period.length()-1)+mModelProductDetail.period.substring(mModelProductDetail.period.length()-1, mModelProductDetail.period.length()), mModelProductDetail.period.substring(0, mModelProductDetail.period.length()-1),
                ContextCompat.getColor(mContext, R.color.app_color_black), mContext.getResources().getDimensionPixelOffset(R.dimen.fragment_product_rate_big_text_size), "%", ContextCompat.getColor(mContext, R.color.app_color_black), mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_5)));

        // The last character of minAmount is dropped and "元" appended, so "100x" gives "100元" with
        // "100" as the large-size part. A one-character value yields just "元", and an empty one
        // throws.
        mTvMinMoney.setText(StringSpecialHelper.buildSpanTwoTextStyle(mModelProductDetail.minAmount.substring(0, mModelProductDetail.minAmount.length() - 1) + "元", mModelProductDetail.minAmount.substring(0, mModelProductDetail.minAmount.length() - 1),
                ContextCompat.getColor(mContext, R.color.app_color_black), mContext.getResources().getDimensionPixelOffset(R.dimen.fragment_product_rate_big_text_size), "%", ContextCompat.getColor(mContext, R.color.app_color_black), mContext.getResources().getDimensionPixelOffset(R.dimen.app_text_size_5)));

        mAdUrl = mModelProductDetail.textUrl;

        code = mModelProductDetail.code;
        // Appends the response's attachments to the list the adapter was built on, then notifies
        // so the RecyclerView rebinds.
        mListData.addAll(mModelProductDetail.attachment);
        mAdapterProductDetail.notifyDataSetChanged();


        // Each tip and value pair is copied straight from the response, with no formatting.
        mTvRepayTypeTip.setText(mModelProductDetail.repayTypeTip);
        mTvRepayType.setText(mModelProductDetail.repayType);
        mTvProfitDateTip.setText(mModelProductDetail.profitDateTip);
        mTvProfitDate.setText(mModelProductDetail.profitDate);
        mTvRepayDateTip.setText(mModelProductDetail.repayDateTip);
        mTvRepayDate.setText(mModelProductDetail.repayDate);
    }

    /**
     * Animates a CircularSeekBar from 0 to progress over duration milliseconds. ObjectAnimator
     * finds the "progress" property by reflection through setProgress(int), so renaming that
     * setter would break the animation.
     */
    private void animCircle(final CircularSeekBar progressBar, final int progress, int duration) {
        progressBar.setProgress(0);
        // The bar is reset to 0 first, so the animation always starts from empty.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(progressBar, "progress", progress);  // 进度动画
        objectAnimator.setDuration(duration); // 设置动画时间
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Sets the exact target when the animation ends, so the bar finishes on progress
                // whatever the last animated frame was.
                progressBar.setProgress(progress);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.reverse();
        // Each frame copies the animated int into the bar, on top of the setter that
        // ObjectAnimator calls for the "progress" property.
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((Integer) animation.getAnimatedValue());

            }
        });

        objectAnimator.start();
    }
}
