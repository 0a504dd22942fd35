/*
 * Binds coupon items for the add-coupon list to a RecyclerView and adds one load-more footer row
 * after them when the list is not empty. getItemCount and getItemViewType keep the last position
 * for the footer. onCreateViewHolder inflates a coupon row or the footer layout for that type.
 * onBindViewHolder fills the holder it receives with text, colors and images taken from each item.
 * Item clicks go to the listener with the bound position, and the footer status changes only
 * through updateLoadStatus.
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
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.listener.OnItemClickListener;
import com.dz.everyone.model.mine.DiscountCouponQueryModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加红包
 */
public class TabDiscountCouponAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DiscountCouponQueryModel.ListObjectItem> listData = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    public static final int TYPE_ITEM = 0;   // 普通的Item条目布局的Type
    public static final int TYPE_FOOTER = 1; // 上拉加载更多Footer布局的Type
    /**
     * Initial footer status, which each footer bind passes to FooterViewHolder.bindItem.
     */
    private int status = FooterViewHolder.LOAD_END;

    public TabDiscountCouponAddAdapter(List<DiscountCouponQueryModel.ListObjectItem> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_coupon2, parent, false);
            mViewHolder = new AddCouponHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            mViewHolder = new FooterViewHolder(view);
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AddCouponHolder) {
            AddCouponHolder helper = (AddCouponHolder) holder;
            DiscountCouponQueryModel.ListObjectItem model = listData.get(position);

            // The click handler is attached only if a listener is set at bind time. Rows bound
            // before setOnItemClickListener get one only when they are rebound. The position
            // reported is the one captured by this bind.
            if (onItemClickListener != null) {
                helper.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, position);
                    }
                });
            }
            //设置左图标
            Picasso.with(context).load(model.picUrl).error(R.mipmap.ic_load_default_small).placeholder(R.mipmap.ic_load_default_small).into(helper.ivIcon);
            //设置优惠额度
            helper.tvPercent.setText(model.title);
            // The first condition goes to tvMonth and the second to tvMoney. Entries past the
            // second are not shown.
            // A missing condition empties its text, so a reused row shows nothing of another
            // coupon.
            if (model.conditions != null && model.conditions.size() > 0) {
                helper.tvMonth.setText(model.conditions.get(0));
            } else {
                helper.tvMonth.setText("");
            }

            if (model.conditions != null && model.conditions.size() > 1) {
                helper.tvMoney.setText(model.conditions.get(1));
            } else {
                helper.tvMoney.setText("");
            }

            helper.tvDeadline.setText(model.expireTime);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // titleColor and textColor must be color strings such as "#FF8800".
            helper.tvPercent.setTextColor(Color.parseColor(model.titleColor));

            helper.tvMoney.setTextColor(Color.parseColor(model.textColor));
            helper.tvMonth.setTextColor(Color.parseColor(model.textColor));
            helper.tvDeadline.setTextColor(Color.parseColor(model.textColor));

            // existsIcon chooses the row style. When it is true, the state image is shown, loaded
            // from iconUrl, and the not_use backgrounds are applied. Otherwise the use backgrounds
            // apply. Both branches set the visibility of ivState, so a reused row does not keep
            // the previous item's state image.
            if (model.existsIcon) {
                helper.ivState.setVisibility(View.VISIBLE);
                Picasso.with(context).load(model.iconUrl).error(R.mipmap.ic_load_default_small).placeholder(R.mipmap.ic_load_default_small).into(helper.ivState);
                helper.llTop.setBackgroundResource(R.mipmap.ic_item_add_coupon_top_not_use);
                helper.tvDeadline.setBackgroundResource(R.mipmap.ic_item_add_coupon_bottom_not_use);
            } else {
                helper.llTop.setBackgroundResource(R.mipmap.ic_item_add_coupon_top_use);
                helper.tvDeadline.setBackgroundResource(R.mipmap.ic_item_add_coupon_bottom_use);
                helper.ivState.setVisibility(View.GONE);
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem(this.status);
        }
    }

    public int getItemCount() {
        // An empty list gives 0 rows and no footer. Otherwise the items plus one footer are
        // counted, so 5 coupons give 6 rows.
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    /**
     * Holds the views of one coupon row, found once when the holder is created. llItem is the view
     * that receives the click handler.
     */
    class AddCouponHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private LinearLayout llTop;
        private ImageView ivState;
        private ImageView ivIcon;
        private TextView tvPercent;
        private TextView tvMonth;
        private TextView tvMoney;
        private TextView tvDeadline;

        public AddCouponHolder(View helper) {
            super(helper);
            llItem = (LinearLayout) helper.findViewById(R.id.ll_item_add_coupon);
            llTop = (LinearLayout) helper.findViewById(R.id.ll_item_add_coupon_top);
            ivState = (ImageView) helper.findViewById(R.id.iv_item_add_coupon_state);
            ivIcon = (ImageView) helper.findViewById(R.id.iv_item_add_coupon_icon);
            tvPercent = (TextView) helper.findViewById(R.id.tv_item_add_coupon_percent);
            tvMonth = (TextView) helper.findViewById(R.id.tv_item_add_coupon_month);
            tvMoney = (TextView) helper.findViewById(R.id.tv_item_add_coupon_money);
            tvDeadline = (TextView) helper.findViewById(R.id.tv_item_add_coupon_deadline);
        }
    }

    /**
     * 底部局部刷新
     */
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 5 coupons the count is 6, so position 5 is
        // TYPE_FOOTER.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Stores the footer status and rebinds all rows, since the footer reads status only when it is
     * bound.
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }
}
