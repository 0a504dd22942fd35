/*
 * Shows red-packet coupons followed by one footer row for the load-more state, styling each coupon
 * by its giftStatus string. getItemCount adds the footer only when there are items, and
 * getItemViewType marks the last position as the footer. onCreateViewHolder and onBindViewHolder
 * pick the matching holder from that type. updateLoadStatus writes a field that
 * FooterViewHolder.bindItem reads when the footer is rebound.
 */
package com.dz.everyone.adapter.more;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.model.mine.DiscountCouponQueryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class RedPacketCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are footer states read by FooterViewHolder.bindItem. The view types below reuse the
     * values 0 and 1 but form a separate set compared only with viewType.
     */
    public static final int LOAD_MORE = 0; // 加载更多
    public static final int LOAD_PULL_TO = 1; // 上拉加载
    public static final int LOAD_NONE = 2; // 没有数据
    public static final int LOAD_END = 3; // 阻止上拉加载
    public static final int TYPE_ITEM = 0; // 正常数据
    public static final int TYPE_FOOTER = 1; // 加载更多

    private Context context;
    /**
     * Starting at LOAD_END keeps the footer hidden until updateLoadStatus is called with another
     * state.
     */
    private int status = LOAD_END; // 当前加载状态，默认为阻止上拉加载
    private List<DiscountCouponQueryModel.ListObjectItem> listData = new ArrayList<>();

    public RedPacketCouponAdapter(Context context, ArrayList<DiscountCouponQueryModel.ListObjectItem> listData) {
        this.context = context;
        // Replaces the empty default list with the caller's list, so later changes to it show
        // after a notify call.
        this.listData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Left null only for a view type that getItemViewType never produces.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
            holder = new CouponHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponHolder) {
            CouponHolder helper = (CouponHolder) holder;
            DiscountCouponQueryModel.ListObjectItem data = listData.get(position);
            helper.mTvMoney.setText(data.money);
            helper.mTvType.setText(data.usedStr);
            helper.mTvContent.setText(data.condition);
            // The constant string is the receiver of equals, so a null giftStatus matches no
            // branch and leaves the row's styling untouched.
            if ("USED".equals(data.giftStatus)) {
                helper.mLlImg.setBackgroundResource(R.mipmap.icon_hongbao_beijinghui);
                helper.mTvType.setTextColor(context.getResources().getColor(R.color.gray3));
                helper.mTvContent.setTextColor(context.getResources().getColor(R.color.gray3));
            } else if ("ENABLED".equals(data.giftStatus)) {//可用
                helper.mLlImg.setBackgroundResource(R.mipmap.icon_hongbao_beijing);
                helper.mTvType.setTextColor(context.getResources().getColor(R.color.app_color_black));
                helper.mTvContent.setTextColor(context.getResources().getColor(R.color.gray1));
            } else if ("FREEZING".equals(data.giftStatus)) {
                helper.mLlImg.setBackgroundResource(R.mipmap.icon_hongbao_beijinghui);
                helper.mTvType.setTextColor(context.getResources().getColor(R.color.gray3));
                helper.mTvContent.setTextColor(context.getResources().getColor(R.color.gray3));
            } else if ("OVERDUE".equals(data.giftStatus)) {
                helper.mLlImg.setBackgroundResource(R.mipmap.icon_hongbao_beijinghui);
                helper.mTvType.setTextColor(context.getResources().getColor(R.color.gray3));
                helper.mTvContent.setTextColor(context.getResources().getColor(R.color.gray3));
            } else if ("UNENABLED".equals(data.giftStatus)) {
                helper.mLlImg.setBackgroundResource(R.mipmap.icon_hongbao_beijinghui);
                helper.mTvType.setTextColor(context.getResources().getColor(R.color.gray3));
                helper.mTvContent.setTextColor(context.getResources().getColor(R.color.gray3));
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gets no footer; otherwise there is one extra row, so 4 coupons give 5
        // rows.
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 coupons the count is 5, and only position 4 is typed TYPE_FOOTER.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * 设置上拉加载状态
     *
     * @param status 0是正在加载，1是加载完成，2是加载到底
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        // notifyDataSetChanged rebinds the footer so bindItem sees the new status. Values outside
        // 0 to 3 match no case and leave the footer unchanged.
        notifyDataSetChanged();
    }

    /**
     * 正常数据ViewHold
     */
    class CouponHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once in the constructor, so binds do not search the view tree
         * again.
         */
        private final TextView mTvMoney;
        private final TextView mTvType;
        private final TextView mTvContent;
        private final LinearLayout mLlImg;

        public CouponHolder(View itemView) {
            super(itemView);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mLlImg = (LinearLayout) itemView.findViewById(R.id.ll_img);
        }
    }

    /**
     * 加载更多ViewHold
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        private ContentLoadingProgressBar progressBar;
        private TextView tvLoadState;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
            tvLoadState = (TextView) itemView.findViewById(R.id.tv_load_more_state);
        }

        private void bindItem() {
            // Visible states reset itemView to VISIBLE because a recycled footer may still be GONE
            // from an earlier LOAD_END bind.
            switch (status) {
                case LOAD_MORE:
                    progressBar.setVisibility(View.VISIBLE);
                    tvLoadState.setText("正在加载...");
                    itemView.setVisibility(View.VISIBLE);
                    break;

                case LOAD_PULL_TO:
                    progressBar.setVisibility(View.GONE);
                    tvLoadState.setText("加载更多");
                    itemView.setVisibility(View.VISIBLE);
                    break;

                case LOAD_NONE:
                    progressBar.setVisibility(View.GONE);
                    tvLoadState.setText("---我是有底线的---");
                    itemView.setVisibility(View.VISIBLE);
                    break;

                case LOAD_END:
                    // Hides the whole row and leaves the bar and text as an earlier state set
                    // them.
                    itemView.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
