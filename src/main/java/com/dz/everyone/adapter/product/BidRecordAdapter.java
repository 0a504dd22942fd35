/*
 * Shows a list of bid records, each row with phone, date and amount, followed by one load-more
 * footer row. getItemCount adds the footer slot only when the list is non-empty, getItemViewType
 * marks the last slot as the footer, and the create and bind methods branch on that type. The host
 * changes the footer through updateLoadStatus, which stores the status and rebinds every row.
 */
package com.dz.everyone.adapter.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.model.product.BidRecordModel;

import java.util.ArrayList;
import java.util.List;

public class BidRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<BidRecordModel.ListObjectItem> listData = new ArrayList<>();
  private Context context;

  public static final int TYPE_ITEM = 0;
  public static final int TYPE_FOOTER = 1;

  /**
   * Footer status passed to FooterViewHolder.bindItem on each footer bind; it starts as
   * FooterViewHolder.LOAD_END.
   */
  private int status = FooterViewHolder.LOAD_END;

  public BidRecordAdapter(Context context, List<BidRecordModel.ListObjectItem> listData) {
    this.context = context;
    // The caller's list is stored by reference, so later changes to it show once a notify call
    // rebinds the rows.
    this.listData = listData;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;

    View view;
    if (viewType == TYPE_ITEM) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bid_record, parent, false);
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
      ItemHolder itemHolder = (ItemHolder) holder;
      // Item rows fill positions 0 to size-1, so position indexes the list directly; the footer
      // slot at position size is handled in the other branch.
      BidRecordModel.ListObjectItem model = listData.get(position);

      itemHolder.tvTel.setText(model.phone);
      itemHolder.tvDate.setText(model.date);
      // The amount is shown with the 元 unit appended.
      itemHolder.tvMoney.setText(model.amount + "元");

    } else if (holder instanceof FooterViewHolder) {

      FooterViewHolder footerHolder = (FooterViewHolder) holder;
      footerHolder.bindItem(status);
    }
  }

  @Override
  public int getItemCount() {
    // Example: 5 records give 6 slots, the sixth being the footer; an empty list gives 0, so not
    // even the footer is shown.
    return listData.size() == 0 ? 0 : listData.size() + 1;
  }

  /**
   * The footer is the slot at getItemCount()-1, e.g. position 5 of 6; all earlier slots are
   * records.
   */
  @Override
  public int getItemViewType(int position) {
    //每个item的类型，最后一项为FooterView
    return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
  }

  public void updateLoadStatus(int status) {
    this.status = status;
    notifyDataSetChanged();
  }

  class ItemHolder extends RecyclerView.ViewHolder {


    private TextView tvTel;
    private TextView tvMoney;
    private TextView tvDate;

    public ItemHolder(View itemView) {
      super(itemView);
      tvTel = (TextView) itemView.findViewById(R.id.tv_item_bid_record_tel);
      tvMoney = (TextView) itemView.findViewById(R.id.tv_item_bid_record_money);
      tvDate = (TextView) itemView.findViewById(R.id.tv_item_bid_record_date);
    }
  }
}
