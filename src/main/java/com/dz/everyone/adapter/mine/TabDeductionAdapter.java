/*
 * Binds deduction coupon items to a RecyclerView and adds one load-more footer row after them when
 * the list is not empty. getItemCount and getItemViewType keep the last position for the footer.
 * onCreateViewHolder inflates a coupon row or the footer layout for that type, and
 * onBindViewHolder fills whichever holder it gets. The footer's look follows the status field,
 * which the owner sets through updateLoadStatus. The constructor keeps the caller's list itself,
 * so the owner must notify the adapter after changing it.
 */
package com.dz.everyone.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.listener.OnItemClickListener;
import com.dz.everyone.model.mine.DiscountCouponQueryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 抵扣券
 */
public class TabDeductionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DiscountCouponQueryModel.ListObjectItem> listData = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    public static final int TYPE_ITEM = 0;   // 普通的Item条目布局的Type
    public static final int TYPE_FOOTER = 1; // 上拉加载更多Footer布局的Type
    /**
     * Starts at the footer holder's LOAD_END value, and each footer bind passes the current value
     * to FooterViewHolder.bindItem.
     */
    private int status = FooterViewHolder.LOAD_END;

    public TabDeductionAdapter(Context context, List<DiscountCouponQueryModel.ListObjectItem> listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, and getItemViewType
        // returns only those two.
        RecyclerView.ViewHolder mViewHolder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_coupon, parent, false);
            mViewHolder = new DeductionHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            mViewHolder = new FooterViewHolder(view);
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DeductionHolder) {
            DeductionHolder helper = (DeductionHolder) holder;
            DiscountCouponQueryModel.ListObjectItem model = listData.get(position);
            // Picks the row background and status label from giftStatus. ENABLED uses its own
            // background, and the other four share one. A giftStatus outside these five sets
            // neither, so the row keeps what an earlier bind left.
            if ("USED".equals(model.giftStatus)) {
                helper.mLlImg.setBackgroundResource(R.mipmap.icon_beijinghui_dikouhongbao);
                helper.tvResource.setText("已使用");
            } else if ("ENABLED".equals(model.giftStatus)) {
                helper.mLlImg.setBackgroundResource(R.mipmap.icon_beijing_dikouhongbao);
                helper.tvResource.setText("未使用");
            } else if ("FREEZING".equals(model.giftStatus)) {
                helper.mLlImg.setBackgroundResource(R.mipmap.icon_beijinghui_dikouhongbao);
                helper.tvResource.setText("冻结中");
            } else if ("OVERDUE".equals(model.giftStatus)) {
                helper.mLlImg.setBackgroundResource(R.mipmap.icon_beijinghui_dikouhongbao);
                helper.tvResource.setText("已过期");
            } else if ("UNENABLED".equals(model.giftStatus)) {
                helper.mLlImg.setBackgroundResource(R.mipmap.icon_beijinghui_dikouhongbao);
                helper.tvResource.setText("无效");
            }
            helper.tvMoney.setText(model.title);
            // Shows the first condition, or clears the text when there are none, so a reused row
            // does not keep another coupon's condition.
            if (model.conditions != null && model.conditions.size() > 0) {
                helper.tvCondition.setText(model.conditions.get(0));
            } else {
                helper.tvCondition.setText("");
            }
            // With two or more conditions this replaces the text above with the first two joined
            // without a separator. For example, ["A", "B", "C"] gives "AB", and later entries are
            // not shown.
            if (model.conditions != null && model.conditions.size() > 1) {
                helper.tvCondition.setText(model.conditions.get(0) + model.conditions.get(1));
            }
            helper.tvDeadTime.setText(model.expireTime);
            helper.tvDeadLine.setText(model.applyFrom);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem(this.status);
        }
    }

    /**
     * An empty list gives 0 rows and no footer. Otherwise one footer slot is added, so 3 coupons
     * give 4 rows.
     */
    public int getItemCount() {
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    class DeductionHolder extends RecyclerView.ViewHolder {
        //金额
        private TextView tvMoney;

        //使用状态
        private TextView tvResource;

        //使用条件
        private TextView tvCondition;

        //有效期截至时间
        private TextView tvDeadTime;

        //右边时间
        private TextView tvDeadLine;

        private LinearLayout mLlImg;

        public DeductionHolder(View helper) {
            super(helper);
            tvMoney = (TextView) helper.findViewById(R.id.tv_item_red_packet_money);
            tvResource = (TextView) helper.findViewById(R.id.tv_item_red_packet_resource);
            tvCondition = (TextView) helper.findViewById(R.id.tv_item_red_packet_condition);
            tvDeadTime = (TextView) helper.findViewById(R.id.tv_item_red_packet_dead_time);
            tvDeadLine = (TextView) helper.findViewById(R.id.tv_item_red_packet_dead_line);
            mLlImg = (LinearLayout) helper.findViewById(R.id.ll_img);
        }
    }

    /**
     * 底部局部刷新
     */
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 3 coupons the count is 4, so position 3 is
        // TYPE_FOOTER and positions 0 to 2 are items.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Stores the footer status and rebinds every row, since the footer reads status only while it
     * is bound.
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }
}
