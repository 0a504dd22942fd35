/*
 * Lists accumulated income entries in a RecyclerView, each showing a profit date and amount, and
 * ends the list with a load-more footer. getItemCount adds one footer row when entries exist,
 * getItemViewType puts it at the last position, and updateLoadStatus rebinds the rows so
 * FooterViewHolder.bindItem shows the new status. The first entry is drawn highlighted. Row clicks
 * go to the shared OnItemClickListener, provided it was set before binding.
 */
package com.dz.everyone.adapter.mine;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.listener.OnItemClickListener;
import com.dz.everyone.model.mine.AccumulatedIncomeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：累计收益
 */
public class AccumulatedIncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    private Context context;
    private List<AccumulatedIncomeModel.ListObjectItem> listData = new ArrayList<>();
    /**
     * Shared listener type from the listener package; a bound row gets a click handler only if
     * this is non-null when it is bound.
     */
    private OnItemClickListener onItemClickListener;
    private int status = FooterViewHolder.LOAD_END;

    public AccumulatedIncomeAdapter(Context context, List<AccumulatedIncomeModel.ListObjectItem> list) {
        this.context = context;
        this.listData = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accumulated_income, parent, false);
            holder = new AccIncomeHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AccIncomeHolder) {
            AccIncomeHolder helper = (AccIncomeHolder) holder;
            AccumulatedIncomeModel.ListObjectItem model = listData.get(position);
            helper.tvTime.setText(model.profitDate);
            helper.tvMoney.setText(model.profit);

            // Both branches set all three colours because holders are recycled; otherwise a row
            // that was once at position 0 would keep the red background and white text.
            if (position == 0) {
                helper.mLlItem.setBackgroundColor(ContextCompat.getColor(context, R.color.app_color_red));
                helper.tvTime.setTextColor(ContextCompat.getColor(context, R.color.app_color_white));
                helper.tvMoney.setTextColor(ContextCompat.getColor(context, R.color.app_color_white));
            } else {
                helper.mLlItem.setBackgroundColor(ContextCompat.getColor(context, R.color.app_color_white));
                helper.tvTime.setTextColor(ContextCompat.getColor(context, R.color.app_color_black));
                helper.tvMoney.setTextColor(ContextCompat.getColor(context, R.color.app_color_black));
            }

            // The handler reports the position captured at bind time, not a position looked up at
            // click time.
            if (onItemClickListener != null) {
                helper.mLlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, position);
                    }
                });
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem(status);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows; otherwise the count is entries plus one footer, e.g. 5
        // entries give 6 rows.
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 6 rows, position 5 is the footer and every earlier position is an entry.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;

    }

    /**
     * Rebinds all rows so the footer reflects the new status.
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Holds the row container, which takes the background and clicks, plus the date and amount
     * texts.
     */
    class AccIncomeHolder extends RecyclerView.ViewHolder {

        private TextView tvTime;
        private TextView tvMoney;
        private LinearLayout mLlItem;

        public AccIncomeHolder(View itemView) {
            super(itemView);
            mLlItem = (LinearLayout) itemView.findViewById(R.id.rl_item_accumulated_income);
            tvTime = (TextView) itemView.findViewById(R.id.tv_item_accumulated_income_time);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_item_accumulated_income_money);
        }

    }
}
