/*
 * Shows product attachment entries as rows with an icon, title and description, each row opening a
 * screen when tapped. The last entry is special: its tap opens the bid record screen for the
 * product id stored through setProductId, and it also shows a count, while every earlier entry
 * opens its contentUrl in a web page screen. Taps go through NoDoubleClickListener, and icons load
 * through Picasso.
 */
package com.dz.everyone.adapter.product;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.activity.common.CommonH5Activity;
import com.dz.everyone.activity.product.BidRecordActivity;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.listener.OnItemClickListener;
import com.dz.everyone.model.product.ProductDetailModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<ProductDetailModel.AttachmentItem> listData = new ArrayList<>();
  private Context context;
  private OnItemClickListener onItemClickListener;
  private String productId;

  public ProductDetailAdapter(List<ProductDetailModel.AttachmentItem> listData, Context context) {
    this.listData = listData;
    this.context = context;
  }

  public String getProductId() {
    return productId;
  }

  /**
   * The click handler reads this field at tap time, so setting it after the rows are bound still
   * reaches the last row's tap.
   */
  public void setProductId(String productId) {
    this.productId = productId;
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


    View view;
    // One layout serves every position; viewType is not consulted because this adapter does not
    // override getItemViewType.
    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_detail, parent, false);

    return new ItemHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

    ItemHolder itemHolder = (ItemHolder) holder;

    final ProductDetailModel.AttachmentItem model = listData.get(position);

    itemHolder.rlItem.setOnClickListener(new NoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View view) {

        // Last-row test: with 4 attachments, position 3 satisfies 3 + 1 == 4 and opens the bid
        // records, while positions 0 to 2 open their content page. Nothing starts when the chosen
        // string fails StringHelper.notEmptyAndNull.
        if (position + 1 == listData.size()) {
          if (StringHelper.notEmptyAndNull(productId)) {
            context.startActivity(BidRecordActivity.getIntent(context, BidRecordActivity.class, productId));
          }
        } else {
          if (StringHelper.notEmptyAndNull(model.contentUrl)) {
            context.startActivity(CommonH5Activity.getIntent(context, CommonH5Activity.class, model.contentUrl));
          }
        }
      }
    });

    // Only the last row writes tvNum, showing model.order followed by 人.
    if (position + 1 == listData.size()) {
      itemHolder.tvNum.setText(model.order + "人");
    }

    itemHolder.tvTitle.setText(model.title);
    itemHolder.tvContent.setText(model.desc);

    // The same small default image is the placeholder while loading and the fallback on error;
    // Picasso replaces any earlier request on the recycled ImageView.
    Picasso.with(context)
        .load(model.iconUrl)
        .placeholder(R.mipmap.ic_load_default_small)
        .error(R.mipmap.ic_load_default_small)
        .into(itemHolder.ivIcon);
  }

  @Override
  public int getItemCount() {
    return listData.size();
  }

  class ItemHolder extends RecyclerView.ViewHolder {


    private RelativeLayout rlItem;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvNum;

    public ItemHolder(View itemView) {
      super(itemView);

      rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item_product_detail);
      ivIcon = (ImageView) itemView.findViewById(R.id.iv_item_product_detail_icon);
      tvTitle = (TextView) itemView.findViewById(R.id.tv_item_product_detail_title);
      tvContent = (TextView) itemView.findViewById(R.id.tv_item_product_detail_context);
      tvNum = (TextView) itemView.findViewById(R.id.tv_product_detail_num);
    }
  }
}
