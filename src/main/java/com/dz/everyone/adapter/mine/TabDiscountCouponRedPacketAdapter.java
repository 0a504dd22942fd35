/*
 * Binds red packet items to a RecyclerView, one row per item and no footer. onCreateViewHolder
 * always inflates the same row layout. onBindViewHolder fills text, colors, the state image and
 * the backgrounds from the item at that position. The constructor keeps the caller's list itself,
 * so the owner must notify the adapter after changing it.
 */
package com.dz.everyone.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.model.mine.DiscountCouponQueryModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 折扣券
 */
public class TabDiscountCouponRedPacketAdapter extends RecyclerView.Adapter<TabDiscountCouponRedPacketAdapter.RedPacketHolder> {

    private List<DiscountCouponQueryModel.ListObjectItem> listData = new ArrayList<>();
    private Context context;

    public TabDiscountCouponRedPacketAdapter(Context context, List<DiscountCouponQueryModel.ListObjectItem> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public RedPacketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_packet, parent, false);
        return new RedPacketHolder(view);
    }

    @Override
    public void onBindViewHolder(RedPacketHolder helper, int position) {
        DiscountCouponQueryModel.ListObjectItem model = listData.get(position);
        helper.tvMoney.setText(model.money);
        helper.tvResource.setText(model.title);
        helper.tvCondition.setText(model.condition);
        helper.tvDeadLine.setText(model.expireTime);
        // A used item shows the state image loaded from iconUrl, and an unused one hides it, so a
        // reused row does not keep the previous image.
        if (model.used) {
            //已使用
            helper.ivState.setVisibility(View.VISIBLE);
            Picasso.with(context).load(model.iconUrl).placeholder(R.mipmap.ic_load_default_small).error(R.mipmap.ic_load_default_small).into(helper.ivState);
        } else {
            // 未使用
            helper.ivState.setVisibility(View.GONE);
        }
        // tvSignal only gets a color here and this method sets no text on it. Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse, so titleColor and
        // textColor must be colors such as "#333333".
        helper.tvSignal.setTextColor(Color.parseColor(model.titleColor));
        helper.tvMoney.setTextColor(Color.parseColor(model.titleColor));
        helper.tvResource.setTextColor(Color.parseColor(model.textColor));
        helper.tvCondition.setTextColor(Color.parseColor(model.textColor));
        helper.tvDeadLine.setTextColor(Color.parseColor(model.textColor));
        // The same used flag picks the not_active or active backgrounds for both the top and
        // bottom parts of the row.
        if (model.used) {
            helper.rlTop.setBackgroundResource(R.mipmap.ic_item_red_packet_top_not_active);
            helper.llBottom.setBackgroundResource(R.mipmap.ic_item_red_packet_bottom_not_active);
        } else {
            helper.rlTop.setBackgroundResource(R.mipmap.ic_item_red_packet_top_active);
            helper.llBottom.setBackgroundResource(R.mipmap.ic_item_red_packet_bottom_active);
        }
    }

    public int getItemCount() {
        // Both branches give listData.size(). With no footer, the count is exactly the number of
        // items.
        return listData.size() == 0 ? 0 : listData.size();
    }

    /**
     * Caches the row's views, looked up once for each holder that is created.
     */
    class RedPacketHolder extends RecyclerView.ViewHolder {
        // rl_item_red_packet_top
        private LinearLayout rlTop;
        private LinearLayout llBottom;

        //装饰字符
        // tv_item_red_packet_signal
        private TextView tvSignal;
        //金额
        private TextView tvMoney;
        //来源
        //tv_item_red_packet_resource
        private TextView tvResource;
        // tv_item_red_packet_condition
        private TextView tvCondition;
        // tv_item_red_packet_dead_line
        private TextView tvDeadLine;

        // iv_item_red_packet_state
        private ImageView ivState;

        public RedPacketHolder(View helper) {
            super(helper);
            rlTop = (LinearLayout) helper.findViewById(R.id.rl_item_red_packet_top);
            llBottom = (LinearLayout) helper.findViewById(R.id.ll_item_red_packet_bottom);
            tvSignal = (TextView) helper.findViewById(R.id.tv_item_red_packet_signal);
            tvMoney = (TextView) helper.findViewById(R.id.tv_item_red_packet_money);
            tvResource = (TextView) helper.findViewById(R.id.tv_item_red_packet_resource);
            tvCondition = (TextView) helper.findViewById(R.id.tv_item_red_packet_condition);
            tvDeadLine = (TextView) helper.findViewById(R.id.tv_item_red_packet_dead_line);
            ivState = (ImageView) helper.findViewById(R.id.iv_item_red_packet_state);
        }
    }
}
