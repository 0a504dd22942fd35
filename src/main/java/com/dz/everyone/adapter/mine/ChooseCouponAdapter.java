/*
 * Fills a RecyclerView of coupons for the user to choose from, with one inflated
 * item_choose_coupon row per entry in the caller's list and no footer row. onCreateViewHolder
 * inflates the row, and AddCouponHolder looks up its views once. onBindViewHolder then copies one
 * ListObjectItem into those views: the background and status text come from its used flag, and the
 * check image shows only when select is true. A click on a row reaches the listener as that row's
 * position, so the caller reads the chosen item back from its own list.
 */
package com.dz.everyone.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.listener.OnItemClickListener;
import com.dz.everyone.model.mine.DiscountCouponSelectModel;

import java.util.ArrayList;
import java.util.List;

public class ChooseCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list reference, so later edits the caller
     * makes to that list appear once the adapter is notified.
     */
    private List<DiscountCouponSelectModel.ListObjectItem> listData = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context context;

    public ChooseCouponAdapter(Context context, List<DiscountCouponSelectModel.ListObjectItem> listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * Read during onBindViewHolder, so set it before rows are bound; rows already on screen get
     * the listener only when they are next bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_coupon, parent, false);
        return new com.dz.everyone.adapter.mine.ChooseCouponAdapter.AddCouponHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof com.dz.everyone.adapter.mine.ChooseCouponAdapter.AddCouponHolder) {

            com.dz.everyone.adapter.mine.ChooseCouponAdapter.AddCouponHolder mHolder = (com.dz.everyone.adapter.mine.ChooseCouponAdapter.AddCouponHolder) holder;
            // Position indexes straight into listData, since there is no header or footer row.
            final DiscountCouponSelectModel.ListObjectItem model = listData.get(position);
            if (onItemClickListener != null) {
                mHolder.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the position captured at bind time, e.g. the third row passes 2.
                        onItemClickListener.onItemClick(view, position);
                    }
                });
            }
            // Both branches set the background and the label, so a recycled row never keeps the
            // look of a coupon bound to it before.
            if (model.used) {
                mHolder.mLlImg.setBackgroundResource(R.mipmap.icon_beijinghui_dikouhongbao);
                mHolder.tvResource.setText("已使用");
            } else {
                mHolder.mLlImg.setBackgroundResource(R.mipmap.icon_beijing_dikouhongbao);
                mHolder.tvResource.setText("未使用");
            }

            mHolder.tvMoney.setText(model.title);
            // With one condition only the first is shown. With two or more, the next block
            // replaces it with the first two joined, e.g. ["A","B","C"] shows "AB". With none, the
            // text is emptied, so a reused row shows nothing of another coupon.
            if(model.conditions!=null && model.conditions.size()>0){
                mHolder.tvCondition.setText(model.conditions.get(0));
            }else {
                mHolder.tvCondition.setText("");
            }
            if(model.conditions!=null && model.conditions.size()>1){
                mHolder.tvCondition.setText(model.conditions.get(0) + model.conditions.get(1));
            }
            mHolder.tvDeadTime.setText(model.expireTime);
            mHolder.tvDeadLine.setText(model.applyFrom);
            // The check image is set back to GONE for unselected items, so a selection moves only
            // after the caller updates select and the rows are rebound.
            if (model.select) {
                mHolder.mIvCoupon.setVisibility(View.VISIBLE);
            } else {
                mHolder.mIvCoupon.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public int getItemCount() {
        // Both sides of the test give listData.size(), so the count is exactly the number of
        // coupons; e.g. 4 coupons give 4 rows.
        return listData.size() == 0 ? 0 : listData.size();
    }

    /**
     * Looks up each row view once at creation, so binds only set values.
     */
    class AddCouponHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItem;
        private ImageView mIvCoupon;
        private TextView tvMoney;
        private TextView tvResource;
        private TextView tvCondition;
        private TextView tvDeadTime;
        private TextView tvDeadLine;

        private LinearLayout mLlImg;

        public AddCouponHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_choose_coupon);
            mIvCoupon = (ImageView) itemView.findViewById(R.id.iv_item_choose_coupon);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_item_red_packet_money);
            tvResource = (TextView) itemView.findViewById(R.id.tv_item_red_packet_resource);
            tvCondition = (TextView) itemView.findViewById(R.id.tv_item_red_packet_condition);
            tvDeadTime = (TextView) itemView.findViewById(R.id.tv_item_red_packet_dead_time);
            tvDeadLine = (TextView) itemView.findViewById(R.id.tv_item_red_packet_dead_line);

            mLlImg = (LinearLayout) itemView.findViewById(R.id.ll_img);
        }
    }
}
