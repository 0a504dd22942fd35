/*
 * Binds withdrawal record items to a RecyclerView and adds one load-more footer row after them
 * when the list is not empty. getItemCount and getItemViewType keep the last position for the
 * footer. onCreateViewHolder inflates the record row or the footer by type, and onBindViewHolder
 * fills whichever holder it gets. The footer status is set through updateLoadStatus, which rebinds
 * every row.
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
import com.dz.everyone.model.mine.WithDrawRecordModel;

import java.util.ArrayList;
import java.util.List;

public class WithDrawRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WithDrawRecordModel.DatasItem> listData = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    public static final int TYPE_ITEM = 0;  // 普通的Item条目布局的Type
    public static final int TYPE_FOOTER = 1; // 上拉加载更多Footer布局的Type
    /**
     * Initial footer status, which each footer bind passes to FooterViewHolder.bindItem.
     */
    private int status = FooterViewHolder.LOAD_END;

    public WithDrawRecordAdapter(Context context, List<WithDrawRecordModel.DatasItem> listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, and getItemViewType
        // produces only those two.
        RecyclerView.ViewHolder mViewHolder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_with_draw, parent, false);
            mViewHolder = new RecordHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            mViewHolder = new FooterViewHolder(view);
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecordHolder) {
            RecordHolder helper = (RecordHolder) holder;
            WithDrawRecordModel.DatasItem model = listData.get(position);
            // The state text always gets the app's green color, whatever the state value is.
            helper.tvState.setTextColor(ContextCompat.getColor(context, R.color.app_color_green));
            helper.tvTitle.setText(model.action);
            helper.tvMoney.setText(model.amount);
            helper.tvTime.setText(model.date);
            helper.tvState.setText(model.state);
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem(this.status);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows and no footer. Otherwise one footer row is added, so 4
        // records give 5 rows.
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    class RecordHolder extends RecyclerView.ViewHolder {
        //动作
        private TextView tvTitle;
        //交易金额
        private TextView tvMoney;
        //时间
        private TextView tvTime;
        //状态
        private TextView tvState;

        public RecordHolder(View helper) {
            super(helper);
            tvTitle = (TextView) helper.findViewById(R.id.tv_item_with_draw_title);
            tvMoney = (TextView) helper.findViewById(R.id.tv_item_with_draw_money);
            tvTime = (TextView) helper.findViewById(R.id.tv_item_with_draw_time);
            tvState = (TextView) helper.findViewById(R.id.tv_item_with_draw_state);

        }
    }

    /**
     * 底部局部刷新
     */
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 4 records the count is 5, so position 4 is
        // TYPE_FOOTER and positions 0 to 3 are records.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Stores the footer status and rebinds all rows, since the footer reads it only when it is
     * bound.
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }
}
