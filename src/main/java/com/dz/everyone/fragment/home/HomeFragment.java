/*
 * Builds the home screen: a banner carousel, two fixed product cards, a startup ad screen and
 * first-run red-packet dialogs, all fed by server requests. onViewCreated fires the ad, banner and
 * recommendation requests. Each request runs on the IO scheduler, returns on the main thread and
 * is held in one shared CompositeSubscription, which onDestroyView clears. Each answer is stored
 * in its model field and passed to its update method; a FORCE_LOG_OUT code opens a log-out dialog
 * instead, and any other error code shows a toast. onResume chooses a red-packet dialog from two
 * stored user flags, restarts the banner cycle and requests recommendations again, and onStop
 * halts the cycle.
 */
package com.dz.everyone.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.dz.everyone.R;
import com.dz.everyone.activity.accountCenter.InputPhoneActivity;
import com.dz.everyone.activity.common.AdActivity;
import com.dz.everyone.activity.common.CommonH5NoTitleActivity;
import com.dz.everyone.activity.more.CouponActivity;
import com.dz.everyone.activity.product.ProductDetailActivity;
import com.dz.everyone.adapter.home.HomeAdapter;
import com.dz.everyone.api.home.HomeAdAPI;
import com.dz.everyone.api.home.HomeBannerAPI;
import com.dz.everyone.api.home.HomeRecommendAPI;
import com.dz.everyone.api.home.HomeTipAPI;
import com.dz.everyone.base.BaseFragment;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.helper.StringSpecialHelper;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.home.HomeAdModel;
import com.dz.everyone.model.home.HomeBannerModel;
import com.dz.everyone.model.home.HomeRecommendModel;
import com.dz.everyone.model.home.HomeTipModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {

    /**
     * Fields with no 2 belong to the first product card and fields ending in 2 belong to the
     * second; updateRecommend fills them from list items 0 and 1.
     */
    private LinearLayout mLlNext, mLlNext2;
    private TextView tvAddRate, tvAddRate2;
    private ImageView mIvType, mIvType2;

    /**
     * setProgressText sets the width of mTvOne and mTvOne2 in proportion to the sold percentage,
     * and writes that percentage as text into mTvState and mTvState2.
     */
    private RoundCornerProgressBar mProgress, mProgress2;
    private TextView mTvOne, mTvOne2;
    private TextView mTvState, mTvState2;
    /**
     * Width in pixels available to the progress strip: the screen width minus 180. setProgressText
     * recomputes it on every call.
     */
    private int width;
    /**
     * Container for both product cards. Each successful recommendation response shows it or hides
     * it.
     */
    private LinearLayout mLlItem;
    // Requests still running when the view goes are dropped, so their answers touch no view.
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    private HomeAdapter mAdapterProductList;
    private int lastVisibleItem;
    private LinearLayoutManager mLinearLayoutManager;

    //广告位
    private HomeAdModel mModelHomeAd;

    //轮播图
    private HomeBannerModel mModelBanner;
    /**
     * Carousel that updateBanner rebuilds, onResume restarts and onStop stops. Its slides call
     * onSliderClick on this fragment.
     */
    private SliderLayout mViewBanner;
    /**
     * Holds the items of the latest banner response. updateBanner empties and refills it, and
     * onResume reads its size to decide whether to restart the cycle.
     */
    private ArrayList<HomeBannerModel.ListObjectItem> mListBanner = new ArrayList<>();

    //投资推荐

    private HomeRecommendModel mModelRecommend;
    private ArrayList<HomeRecommendModel.ListproductInfoItem> mListProduct = new ArrayList<>();


    /**
     * Sent as the page number with each recommendation request. Nothing in this class changes it,
     * so every request asks for page 1.
     */
    private int pageNum = 1;
    //标题
    private HomeTipModel mModelHomeTip;

    private TextView tvRateTitle;
    private TextView tvLimitTime;
    private TextView tvDay;
    private Button mBtnInvest;
    private TextView mTvName;

    private TextView tvRateTitle2;
    private TextView tvLimitTime2;
    private TextView tvDay2;
    private Button mBtnInvest2;
    private TextView mTvName2;

    private TextView mTvLimitMoney, mTvLimitMoney2;

    private TextView mTvLimitAmount, mTvLimitAmount2;


    /**
     * Starts the three requests once for each created view. They run in parallel and can return in
     * any order, and each answer touches only its own views. onResume, which runs after this,
     * requests recommendations again.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestHomeAd();
        requestBanner();
        requestRecommend();
    }

    //第二次打开app弹窗
    private void showTwoRedPacket() {
        // Second-visit dialog in the red-packet style. setCanceledOnTouchOutside(false) stops a
        // touch outside it from closing it.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.RedPacketDialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // The register flag is cleared as soon as the dialog appears, before any button is
        // pressed. From then on onResume skips this dialog until the flag is saved non-empty
        // again.
        UserInfoHelper.saveUserIsRegister(getContext(), "");
        Window window = alertDialog.getWindow();
        // The content is set after show(), because showing an AlertDialog installs its own alert
        // layout, which would replace a layout set earlier.
        window.setContentView(R.layout.dialog_red_packet2);
        // Both views are found through the dialog window, because the layout was set on that
        // window and not in the fragment's view.
        ImageView ivClose = window.findViewById(R.id.iv_dialog_red_packet_close);
        final TextView mTvLook = window.findViewById(R.id.tv_dialog_red_packet_look);

        ivClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                alertDialog.dismiss();
            }
        });
        mTvLook.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Only a logged-in user, one with a non-empty stored user id, is sent to the
                // coupon list. The dialog closes in either case.
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) {
                    startActivity(CouponActivity.getIntent(getContext(), CouponActivity.class));
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows at most one red-packet dialog per resume. An empty red-packet flag means first use, so
     * showRedPacket runs and saves the flag. Once that flag is set, showTwoRedPacket runs only
     * while the register flag is non-empty.
     */
    @Override

    public void onResume() {
        //首次使用弹窗
        if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserIsRedPacket(getContext()))) {
            //第二次进入软件弹框
            if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserIsRegister(getContext()))) {
                showTwoRedPacket();
            }
        } else {
            //第一次进入软件弹框
            showRedPacket();
        }

        // A single banner has nothing to cycle to, so the cycle restarts only with two or more
        // items.
        if (mListBanner != null && mListBanner.size() > 1) {
            mViewBanner.startAutoCycle();
        }
        // Reloads the two recommended products on every resume, so the cards show the server's
        // latest figures each time the screen returns.
        requestRecommend();
        super.onResume();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Looks up every view this fragment updates. The update methods and onResume use these fields
     * without null checks, so this lookup must run before them.
     */
    @Override
    public void findViewById(View view) {

        //轮播图
        mViewBanner = view.findViewById(R.id.view_home_banner);
        mTvName = view.findViewById(R.id.tv_item_product_list_name);
        tvRateTitle = view.findViewById(R.id.tv_item_product_list_rate_title);
        tvLimitTime = view.findViewById(R.id.tv_item_product_list_limit_time);
        tvDay = view.findViewById(R.id.tv_day);
        mBtnInvest = view.findViewById(R.id.btn_product_detail_invest);
        mTvLimitMoney = view.findViewById(R.id.tv_home_limit_money);
        mTvLimitAmount = view.findViewById(R.id.tv_limit_amount);

        mTvName2 = view.findViewById(R.id.tv_item_product_list_name2);
        tvRateTitle2 = view.findViewById(R.id.tv_item_product_list_rate_title2);
        tvLimitTime2 = view.findViewById(R.id.tv_item_product_list_limit_time2);
        tvDay2 = view.findViewById(R.id.tv_day2);
        mBtnInvest2 = view.findViewById(R.id.btn_product_detail_invest2);
        mTvLimitMoney2 = view.findViewById(R.id.tv_home_limit_money2);
        mTvLimitAmount2 = view.findViewById(R.id.tv_limit_amount2);

        mLlNext = view.findViewById(R.id.ll_next);
        mLlNext2 = view.findViewById(R.id.ll_next2);
        tvAddRate = view.findViewById(R.id.tv_item_product_list_add_rate);
        tvAddRate2 = view.findViewById(R.id.tv_item_product_list_add_rate2);
        mIvType = view.findViewById(R.id.iv_type);
        mIvType2 = view.findViewById(R.id.iv_type2);

        //进度条
        mProgress = view.findViewById(R.id.view_item_product_list_progress);
        mProgress2 = view.findViewById(R.id.view_item_product_list_progress2);
        mTvOne = view.findViewById(R.id.tv_one);
        mTvOne2 = view.findViewById(R.id.tv_one2);
        mTvState = view.findViewById(R.id.tv_item_product_list_state);
        mTvState2 = view.findViewById(R.id.tv_item_product_list_state2);

        mLlItem = view.findViewById(R.id.ll_item);
    }

    @Override
    public void setViewData() {
    }

    //更新投资推荐
    private void updateRecommend() {

        // Needs productInfoList to hold at least two items; requestRecommend checks this before
        // calling. Items after the second are not shown. The listeners below capture this list, so
        // a tap opens the product from the response that drew the card.
        final List<HomeRecommendModel.ListproductInfoItem> mListData = mModelRecommend.productInfoList;
        mTvName.setText(mListData.get(0).name);
        // The invest button and the card body open the same product detail screen, passing item
        // 0's code, percent, name and type.
        mBtnInvest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ProductDetailActivity.getIntent(getActivity(),
                        ProductDetailActivity.class, mListData.get(0).code,mListData.get(0).percent
                        , mListData.get(0).name,mListData.get(0).ntype));
            }
        });
        mLlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ProductDetailActivity.getIntent(getActivity(),
                        ProductDetailActivity.class, mListData.get(0).code,mListData.get(0).percent
                        , mListData.get(0).name,mListData.get(0).ntype));
            }
        });
        // Period and unit are joined with no separator: period 30 and unit "days" give "30days".
        tvLimitTime.setText(mListData.get(0).period + mListData.get(0).periodUnit);

        //加息利率
        if (!TextUtils.isEmpty(mListData.get(0).addRate)) {
            // When addRate is empty the label is emptied, so no text from an earlier response
            // stays visible.
            tvAddRate.setText(StringSpecialHelper.buildSpanTwoTextStyle("+" + mListData.get(0).addRate,
                    "+", ContextCompat.getColor(getActivity(), R.color.app_color_red), getResources().getDimensionPixelOffset(R.dimen.app_text_size_8),
                    mListData.get(0).addRate, ContextCompat.getColor(getActivity(), R.color.app_color_red),
                    getResources().getDimensionPixelOffset(R.dimen.app_text_size_8)));
        } else {
            tvAddRate.setText("");
        }


        //判断type
        if (mListData.get(0).ntype.equals("VIP")) {
            // VIP hides the type badge and NEWER shows it. Any other type leaves the badge as the
            // layout or an earlier response left it.
            mIvType.setVisibility(View.GONE);
        } else if (mListData.get(0).ntype.equals("NEWER")) {
            mIvType.setVisibility(View.VISIBLE);
        }

        //可投
        mTvLimitMoney.setText(mListData.get(0).avaibleText);

        //限额
        mTvLimitAmount.setText(mListData.get(0).limitAmountText);
        // An empty limit text gets the white background and any other value gets the red border.
        // null does not equal the empty string, so null also gets the border.
        if (!"".equals(mListData.get(0).limitAmountText)) {
            mTvLimitAmount.setBackgroundResource(R.drawable.app_border_red_bg2);
        } else {
            mTvLimitAmount.setBackgroundResource(R.drawable.white_bg);
        }
        mTvLimitAmount.setText(mListData.get(0).limitAmountText);
        // The limit text is red in both cases; only the background changes.
        mTvLimitAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_color_red2));

        // For example, nhsyInt 8 builds "8%". The number is passed with the large rate text size,
        // the percent sign with the small size, and both with the red color.
        tvRateTitle.setText(StringSpecialHelper.buildSpanTwoTextStyle(mListData.get(0).nhsyInt + "%",
                mListData.get(0).nhsyInt, ContextCompat.getColor(getActivity(), R.color.app_color_red),
                getResources().getDimensionPixelOffset(R.dimen.fragment_product_rate_big_text_size),
                "%", ContextCompat.getColor(getActivity(), R.color.app_color_red),
                getResources().getDimensionPixelOffset(R.dimen.app_text_size_8)));
        //2
        mTvName2.setText(mListData.get(1).name);
        // The second card repeats the first card's steps, reading item 1 instead of item 0.
        mBtnInvest2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ProductDetailActivity.getIntent(getActivity(),
                        ProductDetailActivity.class, mListData.get(1).code,mListData.get(1).percent
                        , mListData.get(1).name,mListData.get(1).ntype));
            }
        });
        mLlNext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ProductDetailActivity.getIntent(getActivity(),
                        ProductDetailActivity.class, mListData.get(1).code,mListData.get(1).percent
                        , mListData.get(1).name,mListData.get(1).ntype));
            }
        });
        tvLimitTime2.setText(mListData.get(1).period + mListData.get(1).periodUnit);

        //可投
        mTvLimitMoney2.setText(mListData.get(1).avaibleText);

        //限额
        mTvLimitAmount2.setText(mListData.get(1).limitAmountText);
        if (!"".equals(mListData.get(1).limitAmountText)) {
            mTvLimitAmount2.setBackgroundResource(R.drawable.app_border_red_bg2);
        } else {
            mTvLimitAmount2.setBackgroundResource(R.drawable.white_bg);
        }
        mTvLimitAmount2.setText(mListData.get(1).limitAmountText);
        mTvLimitAmount2.setTextColor(ContextCompat.getColor(getActivity(), R.color.app_color_red2));

        tvRateTitle2.setText(StringSpecialHelper.buildSpanTwoTextStyle(mListData.get(1).nhsyInt + "%",
                mListData.get(1).nhsyInt, ContextCompat.getColor(getActivity(), R.color.app_color_red),
                getResources().getDimensionPixelOffset(R.dimen.fragment_product_rate_big_text_size),
                "%", ContextCompat.getColor(getActivity(), R.color.app_color_red),
                getResources().getDimensionPixelOffset(R.dimen.app_text_size_8)));


        //加息利率
        if (!TextUtils.isEmpty(mListData.get(1).addRate)) {
            tvAddRate2.setText(StringSpecialHelper.buildSpanTwoTextStyle("+" + mListData.get(1).addRate,
                    "+", ContextCompat.getColor(getActivity(), R.color.app_color_red), getResources().getDimensionPixelOffset(R.dimen.app_text_size_8),
                    mListData.get(1).addRate, ContextCompat.getColor(getActivity(), R.color.app_color_red),
                    getResources().getDimensionPixelOffset(R.dimen.app_text_size_8)));
        } else {
            tvAddRate2.setText("");
        }

        if (mListData.get(1).ntype.equals("VIP")) {
            mIvType2.setVisibility(View.GONE);
        } else if (mListData.get(1).ntype.equals("NEWER")) {
            mIvType2.setVisibility(View.VISIBLE);
        }

        //进度条
        mProgress.setProgress(Integer.parseInt(mListData.get(0).percent.substring(0,
                mListData.get(0).percent.length() - 1)));
        // percent arrives as digits followed by one suffix character, as in "45%". Dropping the
        // last character leaves "45", which is parsed to 45 for the bar; item 0 is handled the
        // same way above. Any other shape of percent makes parseInt throw.
        mProgress2.setProgress(Integer.parseInt(mListData.get(1).percent.substring(0,
                mListData.get(1).percent.length() - 1)));

        //判断是否满标
        if ("100".equals(mListData.get(0).percent.substring(0, mListData.get(0).percent.length() - 1))) {
            // A full item, percent "100%", draws its strip at 100 with the icon_yuanjiaohui
            // background. Any other value uses icon_yuanjiao and its own percentage.
            setProgressText(mTvOne, mTvState, 100);
            mTvState.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_yuanjiaohui));
        } else {
            setProgressText(mTvOne, mTvState, Integer.parseInt(mListData.get(0).percent.substring(0,
                    mListData.get(0).percent.length() - 1)));
            mTvState.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_yuanjiao));
        }

        // Same full-or-partial rule for the second card.
        if ("100".equals(mListData.get(1).percent.substring(0, mListData.get(1).percent.length() - 1))) {
            setProgressText(mTvOne2, mTvState2, 100);
            mTvState2.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_yuanjiaohui));
        } else {
            setProgressText(mTvOne2, mTvState2, Integer.parseInt(mListData.get(1).percent.substring(0,
                    mListData.get(1).percent.length() - 1)));
            mTvState2.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_yuanjiao));
        }
    }

    /**
     * Sizes mTvOne to s percent of the screen width minus 180 pixels, and writes s cut to a whole
     * number plus "%" into tvState. On a 1080-pixel screen the width is 900, and s 45 gives 405
     * pixels. DecimalFormat "0" rounds before parsing, so width 1260 and s 33 give 415.8, which is
     * set as 416.
     */
    private void setProgressText(TextView mTvOne, TextView tvState, double s) {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels - 180;
        // The cast requires mTvOne's parent to be a LinearLayout. The params are changed in place
        // and then set back, which makes the view lay itself out again at the new width.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mTvOne.getLayoutParams();
        linearParams.width = Integer.parseInt(new DecimalFormat("0").format(width * s / 100));
        //设置TextView的变化width
        mTvOne.setLayoutParams(linearParams);
        tvState.setText((int) s + "%");

    }

    @Override
    public void setClickEvent() {

    }

    //===========================标题================================

    private void requestTip() {
        if (NetWorkHelper.isNetworkAvailable(getContext())) {
            mSubscriptions.add(HomeTipAPI.requestHomeTip(getContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HomeTipModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(HomeTipModel homeTipModel) {
                            mModelHomeTip = homeTipModel;
                            if (mModelHomeTip.bizSucc) {
                                updateTip();
                            } else {
                                if (mModelHomeTip.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(getContext(), new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(getContext());
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(getContext(), mModelHomeTip.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }));
        }
    }

    private void updateTip() {
    }

    //================================轮播图=======================================

    /**
     * 轮播图
     */
    private void requestBanner() {
        // With no network the request is skipped without a message, and the carousel keeps what it
        // already shows.
        if (NetWorkHelper.isNetworkAvailable(getContext())) {
            mSubscriptions.add(HomeBannerAPI.requestBanner(getContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HomeBannerModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only errors whose text contains server_update produce a toast; any
                            // other failure is ignored.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(getContext(), getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(HomeBannerModel homeBannerModel) {
                            mModelBanner = homeBannerModel;
                            if (mModelBanner.bizSucc) {
                                updateBanner();
                            } else {
                                // FORCE_LOG_OUT opens the two-device dialog, whose button logs out
                                // through logoutAndToHome and then dismisses the dialog. Any other
                                // failing code shows errMsg as a toast. The other requests handle
                                // these codes the same way.
                                if (mModelBanner.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(getContext(), new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(getContext());
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(getContext(), mModelBanner.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Rebuilds the carousel from nothing each time. The list and the sliders are emptied first, so
     * a repeated response does not add duplicates.
     */
    private void updateBanner() {
        mListBanner.clear();
        mListBanner.addAll(mModelBanner.listObject);
        mViewBanner.removeAllSliders();
        // With no items the carousel stays empty, but the settings below still apply and the cycle
        // still starts.
        if (mListBanner.size() > 0) {
            for (int i = 0; i < mListBanner.size(); i++) {
                DefaultSliderView defaultSliderView = new DefaultSliderView(getContext());
                defaultSliderView
                        .image(mListBanner.get(i).imageUrl)
                        .error(R.mipmap.ic_load_default_big)
                        .empty(R.mipmap.ic_load_default_big)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);
                // bundle() must run before getBundle(), which returns the Bundle set here.
                // onSliderClick reads banner_url back from it.
                defaultSliderView.bundle(new Bundle());
                defaultSliderView.getBundle().putString("banner_url", mListBanner.get(i).contentUrl);
                mViewBanner.addSlider(defaultSliderView);
            }
        }
        mViewBanner.setPresetTransformer(SliderLayout.Transformer.Default);
        mViewBanner.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mViewBanner.setCustomAnimation(new DescriptionAnimation());
        // The first slide change comes after 10000 ms, then one comes every 6000 ms. The last
        // argument lets cycling resume after the user touches the carousel.
        mViewBanner.startAutoCycle(10000, 6000, true);

    }

    /**
     * 请求首页精品推荐
     */
    private void requestRecommend() {
        // Unlike the other requests, a missing network here shows a toast, on each call from
        // onViewCreated and onResume.
        if (!NetWorkHelper.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            mSubscriptions.add(HomeRecommendAPI.requestRecommend(getContext(), pageNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HomeRecommendModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        // Network and parsing failures are ignored, so the cards stay as the last
                        // successful response left them.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(HomeRecommendModel homeRecommendModel) {
                            mModelRecommend = homeRecommendModel;
                            if (mModelRecommend.bizSucc) {
                                // The card container becomes visible only after a successful
                                // response with the two products its cards show, so a failed or
                                // missing response leaves it in its layout default.
                                boolean twoProducts = mModelRecommend.productInfoList != null && mModelRecommend.productInfoList.size() >= 2;
                                mLlItem.setVisibility(twoProducts ? View.VISIBLE : View.GONE);
                                if (twoProducts) {
                                    updateRecommend();
                                }
                            } else {
                                if (mModelRecommend.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(getContext(), new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(getContext());
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(getContext(), mModelRecommend.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }));
        }
    }


    /**
     * 请求首页弹窗
     */
    private void requestHomeAd() {
        // Like the banner request, this is skipped without a message when offline, and its errors
        // are ignored. A successful answer goes to updateHomeAd.
        if (NetWorkHelper.isNetworkAvailable(getContext())) {
            mSubscriptions.add(HomeAdAPI.requestHomeAd(getContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HomeAdModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(HomeAdModel homeAdModel) {
                            mModelHomeAd = homeAdModel;
                            if (mModelHomeAd.bizSucc) {
                                updateHomeAd();
                            } else {
                                if (mModelHomeAd.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(getContext(), new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View view) {
                                            logoutAndToHome(getContext());
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(getContext(), mModelHomeAd.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Opens the ad screen with the returned url only when the response sets show and carries a
     * url. Since only onViewCreated requests it, this happens at most once per created view.
     */
    private void updateHomeAd() {
        if (mModelHomeAd.show && mModelHomeAd.url != null) {
            startActivity(AdActivity.getIntent(getContext(), AdActivity.class, mModelHomeAd.url));
        }
    }

    /**
     * 弹出即时红包
     */
    private void showRedPacket() {
        // First-use dialog. The red-packet flag is saved as not_first right after the dialog
        // shows, so onResume does not pick this dialog again once the flag is stored.
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.RedPacketDialogStyle).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        UserInfoHelper.saveUserIsRedPacket(getContext(), "not_first");
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_red_packet);
        ImageView ivClose = window.findViewById(R.id.iv_dialog_red_packet_close);
        final TextView mTvLook = window.findViewById(R.id.tv_dialog_red_packet_look);

        ivClose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                alertDialog.dismiss();
            }
        });
        mTvLook.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Only a user with no stored id is sent to the phone-entry screen. A logged-in
                // user just sees the dialog close.
                if (!StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(getContext()))) {
                    startActivity(InputPhoneActivity.getIntent(getContext(), InputPhoneActivity.class));
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Opens the banner's link in the H5 screen only when banner_url is non-empty; a slide with no
     * link does nothing when tapped.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        if (StringHelper.notEmptyAndNull(slider.getBundle().getString("banner_url"))) {
            startActivity(CommonH5NoTitleActivity.getIntent(getContext(),
                    CommonH5NoTitleActivity.class, slider.getBundle().getString("banner_url")));
        }
    }

    /**
     * Stopping here pairs with the restart in onResume, so slides do not keep turning while the
     * screen is hidden.
     */
    @Override
    public void onStop() {
        mViewBanner.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // clear() unsubscribes every request but leaves the composite open. The same field then
        // accepts new requests when the view is created again, which unsubscribe() would not
        // allow.
        mSubscriptions.clear();
        super.onDestroyView();
    }
}
