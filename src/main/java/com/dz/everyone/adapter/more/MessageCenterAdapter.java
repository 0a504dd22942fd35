/*
 * Shows message-center entries with one footer row after them for the load-more state. Each row
 * shows a title, date and content, plus a dot view whose visibility follows the message state.
 * Clicks go to a listener from the shared listener package. The item count adds the footer only
 * when there are messages, and the last position is typed as the footer. updateLoadStatus stores a
 * state that is passed to the shared FooterViewHolder's bindItem when the footer is bound.
 */
package com.dz.everyone.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.adapter.FooterViewHolder;
import com.dz.everyone.listener.OnItemClickListener;
import com.dz.everyone.model.more.MessageCenterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心Adapter
 */
public class MessageCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0; // 正常数据
    public static final int TYPE_FOOTER = 1; // 加载更多
    private List<MessageCenterModel.InfosItem> listData = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts at FooterViewHolder.LOAD_END, and only updateLoadStatus changes it.
     */
    private int status = FooterViewHolder.LOAD_END; // 当前加载状态，默认为阻止上拉加载

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MessageCenterAdapter(Context context, List<MessageCenterModel.InfosItem> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stays null only for a view type other than TYPE_ITEM and TYPE_FOOTER, which
        // getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_center, parent, false);
            holder = new MessageCenterHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_load_more, parent, false);
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MessageCenterHolder) {
            MessageCenterHolder helper = (MessageCenterHolder) holder;
            MessageCenterModel.InfosItem model = listData.get(position);
            // The listener is read at bind time, and the click reports the position captured in
            // this bind.
            if (onItemClickListener != null) {
                helper.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, position);
                    }
                });
            }
            helper.tvTitle.setText(model.title);
            helper.tvTime.setText(model.date);
            helper.tvContent.setText(model.content);
            // State "3" hides the dot with INVISIBLE, which keeps its space so the row layout does
            // not shift. Any other state shows the dot.
            if (model.state.equals("3")) {
                helper.viewPoint.setVisibility(View.INVISIBLE);
            } else {
                helper.viewPoint.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder helper = (FooterViewHolder) holder;
            helper.bindItem(status);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so no footer shows alone. Five messages give 6 rows, the
        // sixth being the footer.
        return listData.size() == 0 ? 0 : listData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 messages the count is 6, so only position 5 gives TYPE_FOOTER.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * 设置上拉加载状态
     *
     * @param status 0是正在加载，1是加载完成，2是加载到底
     */
    public void updateLoadStatus(int status) {
        this.status = status;
        // Rebinding every row is what hands the new status to the footer.
        notifyDataSetChanged();
    }

    class MessageCenterHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;
        private View viewPoint;

        public MessageCenterHolder(View itemView) {
            super(itemView);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_message_center);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_message_center_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_item_message_center_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_item_message_center_content);
            viewPoint = itemView.findViewById(R.id.view_item_message_center_point);
        }
    }

}
