/*
 * Shows the outcome of a payment, recharge or withdrawal and links to the matching record list.
 * The result type, icon, title, content and order id arrive as Intent extras, are saved across
 * recreation, and are restored before the screen is built. The type string picks both the
 * title-bar text and where the next button leads; a payment passes its order id on to the trade
 * record. After starting the record screen this one finishes, so Back does not come back here.
 */
package com.dz.everyone.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.activity.mine.RechargeRecordActivity;
import com.dz.everyone.activity.mine.TradeRecordActivity;
import com.dz.everyone.activity.mine.WithdrawRecordActivity;
import com.dz.everyone.base.BaseActivity;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.view.TitleBar;
import com.squareup.picasso.Picasso;

/**
 * Desc: 订单结果
 */

public class OrderResultActivity extends BaseActivity {

    /* Intent 相关 */
    public static final String ORDER_ID = "order_id"; // 订单id
    /**
     * The type values read by this screen are "order_result_pay", "order_result_recharge" and
     * "order_result_with_draw".
     */
    public static final String RESULT_TYPE = "result_type";// 结果类型
    public static final String RESULT_ICON = "result_icon";// 结果图标
    public static final String RESULT_TITLE = "result_title";// 结果标题
    public static final String RESULT_CONTENT = "result_content";// 结果内容

    /* ExTra 相关 */
    private String mOrderId; // 订单id
    /**
     * Decides both the labels in setViewData and the destination in the click listener, so both
     * must be changed together when a type is added.
     */
    private String mType;// 结果类型
    private String mIcon;// 结果图标
    private String mTitle;// 结果标题
    private String mContent;// 结果内容

    /* 控件相关 */
    private TitleBar mTitleBar;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvTop;
    private Button mBtnNext;


    /**
     * Extras are loaded before super.onCreate so the fields are ready when the base class sets up
     * the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 先确保是否有 Intent 参数, 如果有则先处理
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * The Intent values are read first and are all replaced by the saved values whenever a saved
     * state exists.
     */
    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Intent内容
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        mType = getIntent().getStringExtra(RESULT_TYPE);
        mIcon = getIntent().getStringExtra(RESULT_ICON);
        mTitle = getIntent().getStringExtra(RESULT_TITLE);
        mContent = getIntent().getStringExtra(RESULT_CONTENT);
        // 保存的txt数据
        if (!(savedInstanceState == null)) {
            // Each field is overwritten from the saved state, even when that key was not saved.
            mOrderId = savedInstanceState.getString(ORDER_ID);
            mType = savedInstanceState.getString(RESULT_TYPE);
            mIcon = savedInstanceState.getString(RESULT_ICON);
            mTitle = savedInstanceState.getString(RESULT_TITLE);
            mContent = savedInstanceState.getString(RESULT_CONTENT);
        }
        return false;
    }

    /**
     * Saves all five fields so a recreated screen keeps its result and order id.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 内部数据
        outState.putString(ORDER_ID, mOrderId);
        outState.putString(RESULT_TYPE, mType);
        outState.putString(RESULT_ICON, mIcon);
        outState.putString(RESULT_TITLE, mTitle);
        outState.putString(RESULT_CONTENT, mContent);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 先确保是否有 Intent 参数, 如果有则先处理
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 获取Intent
     *
     * @param context context
     * @param claz    将要跳转的目标Activity
     * @return Intent
     */
    public static Intent getIntent(Context context, Class<?> claz, String type, String icon, String title, String content, String orderId) {
        // The order id is only used for the payment type; callers for the other types may pass any
        // value.
        Intent intent = new Intent();
        intent.putExtra(RESULT_TYPE, type);
        intent.putExtra(RESULT_ICON, icon);
        intent.putExtra(RESULT_TITLE, title);
        intent.putExtra(RESULT_CONTENT, content);
        intent.putExtra(ORDER_ID, orderId);
        intent.setClass(context, claz);
        return intent;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_order_result);
    }

    @Override
    public void findViewById() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mIvIcon = (ImageView) findViewById(R.id.iv_order_result_icon);
        mTvTitle = (TextView) findViewById(R.id.tv_order_result_title);
        mTvContent = (TextView) findViewById(R.id.tv_order_result_content);
        mBtnNext = (Button) findViewById(R.id.btn_order_result_next);
    }

    @Override
    public void setViewData() {
        // A type outside the three known strings leaves the title and button text as the layout
        // sets them.
        if (mType.equals("order_result_pay")) {
            mTitleBar.setCenterTitle("支付结果");
            mBtnNext.setText("查看支付结果");
        } else if (mType.equals("order_result_recharge")) {
            mTitleBar.setCenterTitle("充值结果");
            mBtnNext.setText("查看充值结果");
        } else if (mType.equals("order_result_with_draw")) {
            mTitleBar.setCenterTitle("提现结果");
            mBtnNext.setText("查看提现结果");
        }
        // The icon string is passed straight to Picasso, so it must be a location Picasso can
        // load; no placeholder or error image is set.
        Picasso.with(mContext).load(mIcon).into(mIvIcon);
        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
        // The left title icon just closes this screen without opening a record list.
        mTitleBar.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitleBar.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setClickEvent() {
        mBtnNext.setOnClickListener(noDoubleClickListener);
    }

    /* All NoDoubleClickListener */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Only the next button uses this listener.
            if (v == mBtnNext) {
                if (mType.equals("order_result_pay")) {
                    // Only the payment path carries the order id; the trade record receives it
                    // through its own getIntent.
                    startActivity(TradeRecordActivity.getIntent(mContext, TradeRecordActivity.class, mOrderId));
                    finish();
                } else if (mType.equals("order_result_recharge")) {
                    // Recharge and withdrawal open their full record lists without an order id.
                    startActivity(RechargeRecordActivity.getIntent(mContext, RechargeRecordActivity.class));
                    finish();
                } else if (mType.equals("order_result_with_draw")) {
                    startActivity(WithdrawRecordActivity.getIntent(mContext, WithdrawRecordActivity.class));
                    finish();
                }
            }
        }
    };

}
