/*
 * Shows a repayment plan as a RecyclerView list, with one item_return_money_plan row per repayment
 * entry, followed by a load-more footer row once the list is non-empty. Each row puts the entry's
 * repayDate, periodAmount and profitAmount into its three content views. The footer is the shared
 * FooterViewHolder, bound with the adapter's status, which the caller changes through
 * updateLoadStatus.
 */
package com.dz.everyone.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.model.ReturnMoneyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 回款计划的adapter
 */
public class ReturnMoneyPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<ReturnMoneyModel.OrdFundRepay> listData = new ArrayList<>();
    private Context context;

    /**
     * Handed to the shared FooterViewHolder on every footer bind. It changes only through
     * updateLoadStatus.
     */
    private int status = FooterViewHolder.LOAD_END;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    public ReturnMoneyPlanAdapter(Context context, List<ReturnMoneyModel.OrdFundRepay> listData) {
        this.context = context;
        // Keeps the caller's list reference; the adapter itself never adds to or removes from it.
        this.listData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only these two types, so the holder is always assigned before the
        // return.
        RecyclerView.ViewHolder holder = null;
        // 判断类型，分别穿回不同ViewHolder
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_return_money_plan, parent, false);
            holder = new ItemHolder(view);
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
        if (holder instanceof ItemHolder) {
            ItemHolder mHolder = (ItemHolder) holder;
            // The footer sits at position size, so any position reaching this branch is a valid
            // index into listData.
            ReturnMoneyModel.OrdFundRepay   model = listData.get(position);
            mHolder.mTvContent1.setText(model.repayDate);
            mHolder.mTvContent2.setText(model.periodAmount);
            mHolder.mTvContent3.setText(model.profitAmount);
        } else if (holder instanceof FooterViewHolder) {
            //如果是footViewHolder,按当前加载状态显示底部布局
            FooterViewHolder mFooterHolder = (FooterViewHolder) holder;
            mFooterHolder.bindItem(status);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer; e.g. 12 entries give 13 rows, the last
        // being the footer.
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最下面的一个position标记为FooterView
        if ((position + 1) == getItemCount()) {
            // Only the last position is the footer; with 12 entries that is position 12.
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    // 更新底部加载状态的方法
    public void updateLoadStatus(int status) {
        this.status = status;
        // Rebinds every row, so the footer is bound again with the new status.
        notifyDataSetChanged();
    }

    /**
     * 正常Item的ViewHolder
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTitle1;
        private final TextView mTvTitle2;
        private final TextView mTvTitle3;
        private final TextView mTvContent1;
        private final TextView mTvContent2;
        private final TextView mTvContent3;

        /**
         * The title views are looked up here and keep whatever the layout gives them, since
         * binding writes only the content views.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            mTvTitle1 = (TextView) itemView.findViewById(R.id.tv_title1);
            mTvTitle2 = (TextView) itemView.findViewById(R.id.tv_title2);
            mTvTitle3 = (TextView) itemView.findViewById(R.id.tv_title3);
            mTvContent1 = (TextView) itemView.findViewById(R.id.tv_content1);
            mTvContent2 = (TextView) itemView.findViewById(R.id.tv_content2);
            mTvContent3 = (TextView) itemView.findViewById(R.id.tv_content3);
        }
    }

}
