/*
 * Lists the coupons (红包) available for a product code and amount, and reports the user's choice
 * through an EventBus ChooseCouponEvent. The event carries the selected couponNo with "coupon", or
 * the current id with "noCoupon". The caller builds the launch Intent with getIntent, and
 * handleExtra reads the product code, money and cashier model from it, preferring saved state when
 * there is any. The list loads through the pull-to-refresh handler, and updateCoupon picks a
 * default selection. Tapping a row, the confirm button, the title's back icon and the back key all
 * post an event from mSelectIds. The tap, back icon and back key finish the screen only when a
 * coupon is selected; the confirm button always finishes it.
 */
package com.dz.everyone.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.adapter.mine.ChooseCouponAdapter;
import com.dz.everyone.api.mine.DiscountCouponSelectAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.event.ChooseCouponEvent;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.listener.OnItemClickListener;
import com.dz.everyone.model.mine.DiscountCouponSelectModel;
import com.dz.everyone.model.product.InitCashierModel;
import com.dz.everyone.view.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each response from requestCoupon replaces the rows. Taps keep mSelectIds in step with the rows'
 * select flags.
 */
public class ChooseCouponActivity extends BaseSwipeActivity {

    private TitleBar mTitle;
    private Button mBtnConfirm;

    /**
     * Keys for both the Intent extras and the saved state; the cashier model uses the literal key
     * "mModelInitCashier" in both places.
     */
    public static final String PRODUCT_CODE = "product_code";
    public static final String MONEY = "money";
    private DiscountCouponSelectModel mModelDiscountCouponSelect;
    private RecyclerView mRv;
    private PtrClassicFrameLayout mViewRefresh;
    /**
     * Rows shown by the adapter; after any tap at most one item has select set to true.
     */
    private ArrayList<DiscountCouponSelectModel.ListObjectItem> mListData = new ArrayList<>();
    private ChooseCouponAdapter mAdapter;

    private String mProductCode;
    private String mMoney;
    /**
     * couponNo of the chosen coupon, or "" once a selection is cleared or no default applies;
     * every ChooseCouponEvent posted here carries this value.
     */
    private String mSelectIds;
    /**
     * Cashier data passed in by the caller; whether its couponBeanList is non-empty decides the
     * back handling and whether updateCoupon picks a default.
     */
    private InitCashierModel mModelInitCashier;

    /**
     * Builds the launch Intent for the given class with the three extras that handleExtra reads
     * back under the same keys.
     */
    public static Intent getIntent(Context packageContext, Class<?> cls, String product_code, String money, InitCashierModel initCashierModel){
        Intent intent = new Intent();
        intent.putExtra(PRODUCT_CODE,product_code);
        intent.putExtra(MONEY,money);
        intent.putExtra("mModelInitCashier",initCashierModel);
        intent.setClass(packageContext, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before the base onCreate runs, so the fields are filled before any work
        // that onCreate does.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle bundle) {
        // Values come from the Intent first; a non-null saved-state bundle then overrides all
        // three.
        mProductCode = getIntent().getStringExtra(PRODUCT_CODE);
        mMoney = getIntent().getStringExtra(MONEY);
        mModelInitCashier = (InitCashierModel) getIntent().getSerializableExtra("mModelInitCashier");
        if (bundle != null){
            mProductCode = bundle.getString(PRODUCT_CODE);
            mMoney = bundle.getString(MONEY);
            mModelInitCashier = (InitCashierModel) bundle.getSerializable("mModelInitCashier");
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same three values under the same keys, so handleExtra can restore them after
        // the activity is recreated.
        outState.putString(PRODUCT_CODE,mProductCode);
        outState.putString(MONEY,mMoney);
        outState.putSerializable("mModelInitCashier",mModelInitCashier);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the saved values again through the same path that onCreate uses.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_choose_coupon);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_choose_coupon_refresh);
        mRv = (RecyclerView) findViewById(R.id.rv_choose_coupon_list);
        mBtnConfirm = (Button) findViewById(R.id.btn_choose_coupon_confirm);
    }

    @Override
    public void setViewData() {
        // Takes the couponNo of the last row whose select flag is set; with no such row mSelectIds
        // keeps its previous value.
        for (DiscountCouponSelectModel.ListObjectItem mListObjectItem:mListData){
            if (mListObjectItem.select){
                mSelectIds = mListObjectItem.couponNo;
            }
        }
        mTitle.setCenterTitle("红包");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With cashier coupons present, an id of "" posts "noCoupon" and keeps the screen
                // open, while any other id posts "coupon" and finishes. Without cashier coupons
                // only the toast is shown.
                if (mModelInitCashier.couponBeanList != null && mModelInitCashier.couponBeanList.size() >0){
                    if ("".equals(mSelectIds)){
                        Toast.makeText(ChooseCouponActivity.this, "请选择红包", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new ChooseCouponEvent(mSelectIds, "noCoupon"));
                    }else {
                        EventBus.getDefault().post(new ChooseCouponEvent(mSelectIds, "coupon"));
                        finish();
                    }
                }else {
                    Toast.makeText(ChooseCouponActivity.this, "请选择红包", Toast.LENGTH_SHORT).show();
                }

            }
        });

        mAdapter = new ChooseCouponAdapter(mContext, mListData);
        mAdapter.setOnItemClickListener(new OnItemClickListener(){

            @Override
            public void onItemClick(View view, int position) {
                // Single-choice toggle. Example: with rows 0 to 2 and row 1 selected, tapping row
                // 1 clears every flag and sets the id to "". Tapping row 2 instead selects only
                // row 2 and takes its couponNo.
                for (int i =0;i<mListData.size();i++){
                    if ( i == position ){
                        if (mListData.get(i).select){
                            mListData.get(i).select = false;
                            mSelectIds = "";
                        }else {
                            mListData.get(i).select = true;
                            mSelectIds = mListData.get(i).couponNo;
                        }
                    }else {
                        mListData.get(i).select = false;
                    }
                }
                mAdapter.notifyDataSetChanged();
                // A tap that selects a coupon posts "coupon" and closes the screen. A tap that
                // clears it posts "noCoupon" and leaves the screen open.
                if (StringHelper.notEmptyAndNull(mSelectIds)){
                    EventBus.getDefault().post(new ChooseCouponEvent(mSelectIds,"coupon"));  finish();
                }else {
                    EventBus.getDefault().post(new ChooseCouponEvent(mSelectIds,"noCoupon"));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setAdapter(new AlphaInAnimationAdapter(mAdapter));

        mViewRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestCoupon();
            }
        });
        // autoRefresh starts a refresh that reaches onRefreshBegin, so the first fetch also runs
        // through requestCoupon.
        mViewRefresh.autoRefresh();
    }

    @Override
    public void setClickEvent() {
        // The confirm button goes through a NoDoubleClickListener, which handles clicks through
        // onNoDoubleClick.
        mBtnConfirm.setOnClickListener(noDoubleClickListener);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mBtnConfirm){
                // Posts "coupon" when StringHelper.notEmptyAndNull accepts the id and "noCoupon"
                // otherwise; either way the screen then finishes.
                if (StringHelper.notEmptyAndNull(mSelectIds)){
                    EventBus.getDefault().post(new ChooseCouponEvent(mSelectIds,"coupon"));
                }else {
                    EventBus.getDefault().post(new ChooseCouponEvent(mSelectIds,"noCoupon"));
                }
                finish();
            }
        }
    };

    private void requestCoupon() {
        // Without network it returns after the toast and sends no request.
        if (!NetWorkHelper.isNetworkAvailable(mContext)){
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the money and product code from the launch extras, on an IO thread with the result
        // on the main thread; both completion and error close the pull indicator.
        DiscountCouponSelectAPI.requestDiscountCouponSelect(mContext, mMoney, mProductCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DiscountCouponSelectModel>() {
            @Override
            public void onCompleted() {
                mViewRefresh.refreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                mViewRefresh.refreshComplete();
            }

            @Override
            public void onNext(DiscountCouponSelectModel discountCouponSelectModel) {
                // A response without bizSucc is still stored, but the rows are left unchanged.
                mModelDiscountCouponSelect = discountCouponSelectModel;
                if (mModelDiscountCouponSelect.bizSucc){
                    updateCoupon();
                }else if (mModelDiscountCouponSelect.errCode.equals("FORCE_LOG_OUT")){
                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener(){
                        @Override
                        public void onNoDoubleClick(View v) {
                            logoutAndToHome(mContext);
                            DialogHelper.dismissTwoDeviceDialog();
                        }
                    });
                }else {
                    Toast.makeText(ChooseCouponActivity.this,mModelDiscountCouponSelect.errMsg,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Replaces every row with the latest response before choosing the default id.
     */
    private void updateCoupon() {
        mListData.clear();
        mListData.addAll(mModelDiscountCouponSelect.listObject);
        mAdapter.notifyDataSetChanged();
        // When the cashier model has coupons and this response holds any, its first coupon
        // becomes the selected id. The rows' select flags are left as the response set them.
        if (mModelInitCashier.couponBeanList != null && mModelInitCashier.couponBeanList.size() >0
                && mModelDiscountCouponSelect.listObject.size() > 0){
            mSelectIds = mModelDiscountCouponSelect.listObject.get(0).couponNo;
        }else {
            mSelectIds = "";
        }
    }

    private void requestLoadMoreCoupon() {

    }

    private void updateLoadMoreCoupon() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; it follows the same branches as the title's back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (mModelInitCashier.couponBeanList != null && mModelInitCashier.couponBeanList.size() >0){
                if ("".equals(mSelectIds)){
                    Toast.makeText(this, "请选择红包", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new ChooseCouponEvent(mSelectIds, "noCoupon"));
                }else {
                    EventBus.getDefault().post(new ChooseCouponEvent(mSelectIds, "coupon"));
                    finish();
                }
            }else {
                Toast.makeText(this, "请选择红包", Toast.LENGTH_SHORT).show();
            }
        }
        // Returns false for every key, including back.
        return false;
    }
}
