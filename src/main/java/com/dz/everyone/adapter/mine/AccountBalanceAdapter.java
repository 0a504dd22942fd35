/*
 * Shows account balance records in a RecyclerView, followed by one load-more footer row whose look
 * follows a status value. getItemCount adds the footer only when records exist, getItemViewType
 * marks the last position as the footer, and onCreateViewHolder and onBindViewHolder branch on
 * that type. Callers report a new status through updateLoadStatus, which rebinds every row so the
 * footer shows it.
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
import com.dz.everyone.model.mine.AccountBalanceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：用户余额
 */
public class AccountBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    private Context context;
    /**
     * The constructor replaces this with the caller's list itself, so later changes to that list
     * show after a notify.
     */
    private List<AccountBalanceModel.DatasItem> listData = new ArrayList<>();
    /**
     * Load state given to FooterViewHolder.bindItem; it is LOAD_END until updateLoadStatus changes
     * it.
     */
    private int status = FooterViewHolder.LOAD_END;

    public AccountBalanceAdapter(Context context, List<AccountBalanceModel.DatasItem> list) {
        this.context = context;
        this.listData = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_balance, parent, false);
            holder = new ItemHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            ItemHolder helper = (ItemHolder) holder;
            AccountBalanceModel.DatasItem model = listData.get(position);
            helper.tvAction.setText(model.transName);
            helper.tvState.setText(model.memo);
            helper.tvChangeMoney.setText(model.amount);
            helper.tvDate.setText(model.date);
            helper.tvBalance.setText(model.balanceAmt);
            if (model.type.equals("I")) {
                helper.tvChangeMoney.setTextColor(ContextCompat.getColor(context, R.color.app_color_red));
            } else if (model.type.equals("O")) {
                helper.tvChangeMoney.setTextColor(ContextCompat.getColor(context, R.color.app_color_green));
            }

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem(status);
        }

    }

    @Override
    public int getItemCount() {
        // Records plus one footer, e.g. 3 records give 4 rows; an empty list gives 0 rows and no
        // footer.
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the footer: with 4 rows, position 3 returns TYPE_FOOTER and positions 0
        // to 2 return TYPE_ITEM.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * notifyDataSetChanged rebinds all rows, and that rebind is how the footer picks up the new
     * status.
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private TextView tvAction;
        private TextView tvState;
        private TextView tvChangeMoney;
        private TextView tvDate;
        private TextView tvBalance;

        public ItemHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_account_balance_item);
            tvAction = (TextView) itemView.findViewById(R.id.tv_item_account_balance_action);
            tvState = (TextView) itemView.findViewById(R.id.tv_item_account_balance_state);
            tvChangeMoney = (TextView) itemView.findViewById(R.id.tv_item_account_balance_change_money);
            tvDate = (TextView) itemView.findViewById(R.id.tv_item_account_balance_date);
            tvBalance = (TextView) itemView.findViewById(R.id.tv_item_account_balance_balance);

        }
    }
}
