/*
 * Lists held asset records in a RecyclerView with a load-more footer at the end. Each record row
 * takes one of two layouts, chosen by its state. ENABLED shows only the name, rate, amount and
 * state text. Any other state also shows dates, unsettled profit, the amount awaiting return, and
 * links to the return plan and the contract, which open ReturnMoneyPlanActivity and
 * ViewContractActivity with the record's fundCode and investNo. The footer is one extra last row
 * when records exist, and updateLoadStatus sets its status.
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
import com.dz.everyone.model.mine.HoldAssetModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我的资产
 */
public class AssetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    private Context context;
    /**
     * The constructor replaces this with the caller's list itself, so changes to that list show
     * after a notify.
     */
    private List<HoldAssetModel.ListObjectItem> listData = new ArrayList<>();
    /**
     * Status passed to FooterViewHolder.bindItem each time the footer is bound; LOAD_END until
     * updateLoadStatus changes it.
     */
    private int status = FooterViewHolder.LOAD_END;

    public AssetAdapter(Context context, List<HoldAssetModel.ListObjectItem> list) {
        this.context = context;
        this.listData = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Null only if viewType is neither TYPE_ITEM nor TYPE_FOOTER, and getItemViewType returns
        // only those two.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_asset, parent, false);
            holder = new AssetHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AssetHolder) {
            AssetHolder helper = (AssetHolder) holder;
            // Final so the click handlers below capture this row's record.
            final HoldAssetModel.ListObjectItem model = listData.get(position);

            // Exact, case-sensitive match on ENABLED; every other state, including unknown ones,
            // takes the full branch. Each branch sets the visibility of every toggled view, since
            // a recycled holder may come from the other branch.
            if (model.state.equals("ENABLED")) {
                helper.rlDate.setVisibility(View.GONE);
                helper.tvNotClearTitle.setVisibility(View.GONE);
                helper.tvNotClearContent.setVisibility(View.GONE);
                helper.tvWaitTitle.setVisibility(View.GONE);
                helper.tvWaitContent.setVisibility(View.GONE);
                helper.tvProductName.setText(model.prodTitle);
                // The rate gets a percent sign appended, e.g. 6.5 shows as 6.5%.
                helper.tvRateContent.setText(model.prodYearRate + "%");
                helper.tvInvestContent.setText(model.amount);
                helper.tvState.setText(model.stateStr);
                // The contract and plan links are GONE here, so the click handlers set below
                // cannot fire for ENABLED records.
                helper.tvContract.setVisibility(View.GONE);
                helper.tvPlan.setVisibility(View.GONE);
            } else {
                helper.rlDate.setVisibility(View.VISIBLE);
                helper.tvNotClearTitle.setVisibility(View.VISIBLE);
                helper.tvNotClearContent.setVisibility(View.VISIBLE);
                helper.tvWaitTitle.setVisibility(View.VISIBLE);
                helper.tvWaitContent.setVisibility(View.VISIBLE);
                helper.tvProductName.setText(model.prodTitle);
                // The start and recent return dates are shown from the desc strings as given; no
                // formatting happens here.
                helper.tvStartDate.setText(model.effectStartTimeDesc);
                helper.tvRecentDate.setText(model.recentReturnDateDesc);
                helper.tvRateContent.setText(model.prodYearRate + "%");
                helper.tvInvestContent.setText(model.amount);
                helper.tvNotClearContent.setText(model.unSettlementProfit);
                helper.tvWaitContent.setText(model.waitReturn);
                helper.tvState.setText(model.stateStr);
                helper.tvContract.setVisibility(View.VISIBLE);
                helper.tvPlan.setVisibility(View.VISIBLE);
            }

            // Handlers are set on every bind in both states, replacing those left by the holder's
            // previous record.
            helper.tvPlan.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // fundCode and investNo identify the record to the return plan screen; the
                    // contract link below passes the same pair.
                    context.startActivity(ReturnMoneyPlanActivity.getIntent(context, ReturnMoneyPlanActivity.class, model.fundCode, model.investNo));
                }
            });

            helper.tvContract.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    context.startActivity(ViewContractActivity.getIntent(context, ViewContractActivity.class, model.fundCode, model.investNo));
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem(status);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows and no footer; otherwise records plus one, e.g. 2 records
        // give 3 rows.
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 3 rows, position 2 returns TYPE_FOOTER.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Rebinds every row so the footer shows the new status.
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Holds every view either state may touch; the date block and the not-clear and wait title and
     * content pairs are toggled together.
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
