/*
 * Lists account records in a RecyclerView, each showing an action, amount, date and state, with an
 * extra load-more footer row after the last record. Row count, view type and holder creation
 * follow a last-position-is-footer scheme. The footer is drawn by the shared FooterViewHolder,
 * which receives the current status on each bind. The caller drives paging through
 * updateLoadStatus, which stores the state and rebinds every row.
 */
package com.dz.everyone.adapter.mine;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.listener.OnItemClickListener;
import com.dz.everyone.model.mine.RechargeRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录的adapter
 */
public class RechargeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<RechargeRecordModel.DatasItem> listData = new ArrayList<>();
    private Context context;

    private OnItemClickListener onItemClickListener;
    /**
     * Passed unchanged to FooterViewHolder.bindItem on every footer bind. It changes only through
     * updateLoadStatus.
     */
    private int status = FooterViewHolder.LOAD_END;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    public RechargeRecordAdapter(Context context, List<RechargeRecordModel.DatasItem> listData) {
        this.context = context;
        // Keeps the caller's list reference, so changes the caller makes to that list show after a
        // notify call.
        this.listData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 判断类型，分别穿回不同ViewHolder
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_with_draw, parent, false);
            holder = new RechargeRecordAdapter.RecordHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_load_more, parent, false);
            // Uses the shared FooterViewHolder, whose state is passed in through bindItem rather
            // than read from this adapter.
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 判断是否属于正常的item
        if (holder instanceof RechargeRecordAdapter.RecordHolder) {
            RechargeRecordAdapter.RecordHolder mHolder = (RechargeRecordAdapter.RecordHolder) holder;
            // The footer sits at position size, so record positions always index listData within
            // range.
            RechargeRecordModel.DatasItem model = listData.get(position);
            // The state color is set on every bind, so each row shows its state in app_color_black
            // whatever the recycled view held.
            mHolder.tvState.setTextColor(ContextCompat.getColor(context, R.color.app_color_black));
            mHolder.tvTitle.setText(model.action);
            mHolder.tvMoney.setText(model.amount);
            mHolder.tvTime.setText(model.date);
            mHolder.tvState.setText(model.state);
        } else if (holder instanceof FooterViewHolder) {
            //如果是footViewHolder,按当前加载状态显示底部布局
            FooterViewHolder mFooterHolder = (FooterViewHolder) holder;
            mFooterHolder.bindItem(status);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows and no footer; otherwise the count is one more than the
        // records, e.g. 5 records give 6 rows.
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最下面的一个position标记为FooterView
        if ((position + 1) == getItemCount()) {
            // With 5 records the count is 6, so position 5 is the footer and positions 0 to 4 are
            // records.
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    // 更新底部加载状态的方法
    public void updateLoadStatus(int status) {
        this.status = status;
        // Rebinds all rows, so the footer's bindItem is called again with the new status.
        notifyDataSetChanged();
    }

    /**
     * 正常Item的ViewHolder
     */
    class RecordHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvMoney;
        private TextView tvTime;
        private TextView tvState;

        public RecordHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_with_draw_title);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_item_with_draw_money);
            tvTime = (TextView) itemView.findViewById(R.id.tv_item_with_draw_time);
            tvState = (TextView) itemView.findViewById(R.id.tv_item_with_draw_state);
        }
    }

}
