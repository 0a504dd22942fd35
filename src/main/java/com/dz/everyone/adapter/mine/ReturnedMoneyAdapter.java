/*
 * Lists a user's investment assets in a RecyclerView, with one item_asset row per entry plus a
 * load-more footer after the last entry. Binding switches the row between two layouts by the
 * entry's state: for "ENABLED" the date area and the unsettled and waiting-return fields are
 * hidden, and otherwise they are shown and filled. Each row also gets two click handlers that open
 * ReturnMoneyPlanActivity or ViewContractActivity for that entry's fundCode and investNo. Both
 * activities are started from the Context passed to the constructor. The footer is the shared
 * FooterViewHolder bound with status, which updateLoadStatus changes before rebinding every row.
 */
package com.dz.everyone.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.activity.mine.ReturnMoneyPlanActivity;
import com.dz.everyone.activity.mine.ViewContractActivity;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.ReturnedMoneyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 回款资产的adapter
 */
public class ReturnedMoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<ReturnedMoneyModel.ListObjectItem> listData = new ArrayList<>();
    private Context context;

    /**
     * Handed to the shared FooterViewHolder on every footer bind. It changes only through
     * updateLoadStatus.
     */
    private int status = FooterViewHolder.LOAD_END;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    public ReturnedMoneyAdapter(Context context, List<ReturnedMoneyModel.ListObjectItem> listData) {
        this.context = context;
        // This Context is the one that starts the plan and contract activities on row clicks.
        this.listData = listData;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 判断类型，分别穿回不同ViewHolder
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_asset, parent, false);
            holder = new AssetHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 判断是否属于正常的item
        if (holder instanceof AssetHolder) {
            AssetHolder mHolder = (AssetHolder) holder;
            // Declared final so the click handlers below can capture this entry. Its state must be
            // non-null, because equals is called on it, and any value but "ENABLED" takes the full
            // layout.
            final ReturnedMoneyModel.ListObjectItem model = listData.get(position);
            // 状态为ENABLED时隐藏日期与收益相关内容
            if (model.state.equals("ENABLED")) {
                // Visibility is set in both branches, so a recycled row that last showed the other
                // kind of entry gets the right fields shown or hidden.
                mHolder.rlDate.setVisibility(View.GONE);
                mHolder.tvNotClearTitle.setVisibility(View.GONE);
                mHolder.tvNotClearContent.setVisibility(View.GONE);
                mHolder.tvWaitTitle.setVisibility(View.GONE);
                mHolder.tvWaitContent.setVisibility(View.GONE);
                // The start and recent date texts are not written here, because their container
                // rlDate is hidden.
                mHolder.tvProductName.setText(model.prodTitle);
                mHolder.tvRateContent.setText(model.prodYearRate + "%");
                mHolder.tvInvestContent.setText(model.amount);
                mHolder.tvState.setText(model.stateStr);

            } else {
                mHolder.rlDate.setVisibility(View.VISIBLE);
                mHolder.tvNotClearTitle.setVisibility(View.VISIBLE);
                mHolder.tvNotClearContent.setVisibility(View.VISIBLE);
                mHolder.tvWaitTitle.setVisibility(View.VISIBLE);
                mHolder.tvWaitContent.setVisibility(View.VISIBLE);
                mHolder.tvProductName.setText(model.prodTitle);
                // Every field hidden in the other branch is refilled here, so no text from another
                // entry remains visible.
                mHolder.tvStartDate.setText(model.effectStartTimeDesc);
                mHolder.tvRecentDate.setText(model.recentReturnDateDesc);
                mHolder.tvRateContent.setText(model.prodYearRate + "%");
                mHolder.tvInvestContent.setText(model.amount);
                mHolder.tvNotClearContent.setText(model.unSettlementProfit);
                mHolder.tvWaitContent.setText(model.waitReturn);
                mHolder.tvState.setText(model.stateStr);
            }

            // New handlers are set on every bind, replacing those of the entry this view showed
            // before, so a click always opens the entry now on screen.
            mHolder.tvPlan.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // Passes fundCode and investNo to getIntent, whose result is started as the
                    // plan screen.
                    context.startActivity(ReturnMoneyPlanActivity.getIntent(context, ReturnMoneyPlanActivity.class, model.fundCode, model.investNo));
                }
            });

            mHolder.tvContract.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // Uses the same identifiers as the plan click, but sends them to the contract
                    // screen.
                    context.startActivity(ViewContractActivity.getIntent(context, ViewContractActivity.class, model.fundCode, model.investNo));
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            //如果是footViewHolder,按当前加载状态显示底部布局
            FooterViewHolder mFooterHolder = (FooterViewHolder) holder;
            mFooterHolder.bindItem(status);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 rows and no footer; e.g. 7 assets give 8 rows with the footer at
        // position 7.
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最下面的一个position标记为FooterView
        if ((position + 1) == getItemCount()) {
            // With 7 assets the count is 8, so only position 7 returns TYPE_FOOTER.
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    // 更新底部加载状态的方法
    public void updateLoadStatus(int status) {
        this.status = status;
        // Rebinds all rows, which also resets every row's click handlers, and passes the new
        // status to the footer's bindItem.
        notifyDataSetChanged();
    }

    /**
     * 正常Item的ViewHolder
     */
    class AssetHolder extends RecyclerView.ViewHolder {

        private TextView tvProductName;
        private RelativeLayout rlDate;
        private TextView tvStartDate;
        private TextView tvRecentDate;
        private TextView tvRateContent;
        private TextView tvInvestContent;
        private TextView tvNotClearContent;
        private TextView tvWaitContent;
        private TextView tvWaitTitle;
        private TextView tvNotClearTitle;
        private TextView tvState;
        private TextView tvContract;
        private TextView tvPlan;

        /**
         * Each view is looked up once here, so binds only set values and visibility.
         */
        public AssetHolder(View itemView) {
            super(itemView);

            tvProductName = (TextView) itemView.findViewById(R.id.tv_item_asset_product_name);
            rlDate = (RelativeLayout) itemView.findViewById(R.id.rl_item_asset_date);
            tvStartDate = (TextView) itemView.findViewById(R.id.tv_item_asset_start_date);
            tvRecentDate = (TextView) itemView.findViewById(R.id.tv_item_asset_recent_date);
            tvRateContent = (TextView) itemView.findViewById(R.id.tv_item_asset_rate_content);
            tvInvestContent = (TextView) itemView.findViewById(R.id.tv_item_asset_invest_content);
            tvNotClearContent = (TextView) itemView.findViewById(R.id.tv_item_asset_not_clear_content);
            tvWaitContent = (TextView) itemView.findViewById(R.id.tv_item_asset_wait_content);
            tvWaitTitle = (TextView) itemView.findViewById(R.id.tv_item_asset_wait_title);
            tvNotClearTitle = (TextView) itemView.findViewById(R.id.tv_item_asset_not_clear_title);
            tvState = (TextView) itemView.findViewById(R.id.tv_item_asset_state);
            tvContract = (TextView) itemView.findViewById(R.id.tv_item_asset_contract);
            tvPlan = (TextView) itemView.findViewById(R.id.tv_item_asset_plan);
        }
    }


}
