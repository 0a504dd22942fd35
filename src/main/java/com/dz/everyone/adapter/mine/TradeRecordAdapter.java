/*
 * Binds trade record items to a RecyclerView and adds a load-more footer whose look follows a
 * status code kept in the adapter. getItemCount and getItemViewType keep the last position for the
 * footer when there is at least one record. onCreateViewHolder inflates the record row or the
 * footer layout for that type, and onBindViewHolder fills the holder. The footer holder is an
 * inner class that reads the adapter's status field directly, so the footer changes only after
 * updateLoadStatus stores a value and rebinds. The click listener interface is declared here too.
 */
package com.dz.everyone.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.model.mine.TradeRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录
 */
public class TradeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TradeRecordModel.ListObjectItem> mListData = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    public static final int TYPE_ITEM = 0;  // 普通的Item条目布局的Type
    public static final int TYPE_FOOTER = 1; // 上拉加载更多Footer布局的Type
    public static final int LOAD_MORE = 0; //正在加载更多
    public static final int LOAD_PULL_TO = 1; //加载更多
    public static final int LOAD_NONE = 2; //没有更多加载
    public static final int LOAD_END = 3; //隐藏footer
    /**
     * Footer state, one of LOAD_MORE, LOAD_PULL_TO, LOAD_NONE or LOAD_END. It starts at LOAD_END,
     * so the footer starts hidden.
     */
    private int status = LOAD_END;

    public TradeRecordAdapter(Context context, List<TradeRecordModel.ListObjectItem> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trade_record, parent, false);
            mViewHolder = new TradeRecordHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            mViewHolder = new FooterViewHolder(view);
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TradeRecordHolder) {
            TradeRecordHolder helper = (TradeRecordHolder) holder;
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
            // so nameColor, stateColor and commonColor must be valid colors such as "#999999".
            TradeRecordModel.ListObjectItem models = mListData.get(position);
            helper.tvName.setText(models.name);
            helper.tvTime.setText(models.createTime);
            helper.tvContent.setText(models.tradeType);
            helper.tvMoney.setText(models.amount);
            helper.tvTradeResult.setText(models.state);
            helper.tvName.setTextColor(Color.parseColor(models.nameColor));
            helper.tvTradeResult.setTextColor(Color.parseColor(models.stateColor));

            helper.tvTime.setTextColor(Color.parseColor(models.commonColor));
            helper.tvContent.setTextColor(Color.parseColor(models.commonColor));
            helper.tvMoney.setTextColor(Color.parseColor(models.commonColor));
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            // bindItem takes no argument because this inner holder reads the adapter's status
            // field itself.
            helper.bindItem();
        }
    }

    public int getItemCount() {
        // Zero records give 0 rows and no footer. Otherwise one footer row is added, so 10 records
        // give 11 rows.
        return mListData.size() == 0 ? 0 : mListData.size() + 1;
    }

    class TradeRecordHolder extends RecyclerView.ViewHolder {
        //整个Item背景
        private RelativeLayout rlItem;
        //商品名称
        private TextView tvName;
        //时间
        private TextView tvTime;
        //内容
        private TextView tvContent;
        //金额
        private TextView tvMoney;
        //交易结果
        private TextView tvTradeResult;

        public TradeRecordHolder(View helper) {
            super(helper);
            rlItem = (RelativeLayout) helper.findViewById(R.id.rl_item_trade_record);
            tvName = (TextView) helper.findViewById(R.id.tv_item_trade_record_product);
            tvTime = (TextView) helper.findViewById(R.id.tv_item_trade_record_time);
            tvContent = (TextView) helper.findViewById(R.id.tv_item_trade_record_content);
            tvMoney = (TextView) helper.findViewById(R.id.tv_item_trade_record_money);
            tvTradeResult = (TextView) helper.findViewById(R.id.tv_item_trade_record_result);
        }
    }

    /**
     * Holder for the footer row. As an inner class it reads the enclosing adapter's current status
     * each time bindItem runs.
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
            // Each visible state sets the progress bar and the label, and makes the row visible
            // again, because LOAD_END hides the whole row and a later state must undo that. A
            // status outside the four constants changes nothing.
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
                    itemView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    //监听接口
    public interface OnItemClickListener {
        //短按监听
        void onItemClick(View view, int position);

        //长按监听
        void onItemLongClick(View view, int position);
    }

    /**
     * 底部局部刷新
     */
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 10 records the count is 11, so position 10 is
        // TYPE_FOOTER.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Stores the new status and rebinds all rows, so the footer's bindItem runs with that status.
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }
}
