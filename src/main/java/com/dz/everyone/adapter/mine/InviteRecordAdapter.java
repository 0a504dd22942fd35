/*
 * Shows the invite records as a RecyclerView list with one extra footer row at the end that
 * reports the paging state. getItemCount adds the footer only when there is at least one record,
 * and getItemViewType marks the last position as the footer. onCreateViewHolder then inflates
 * item_invite_record or view_load_more to match. FooterViewHolder is an inner class and reads the
 * adapter's status field directly to choose its look. The caller changes that field through
 * updateLoadStatus, which rebinds every row.
 */
package com.dz.everyone.adapter.mine;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.model.home.InviteRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请记录的adapter
 */
public class InviteRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<InviteRecordModel.ListObjectItem> mListData = new ArrayList<>();
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts as LOAD_END, so the footer stays hidden until the caller sets another state.
     */
    private int status = LOAD_END;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    //上拉加载更多
    public static final int LOAD_MORE = 0;
    /**
     * Footer states read by FooterViewHolder.bindItem: LOAD_END hides the footer, and the others
     * show a text, with the spinner only for LOAD_MORE.
     */
    public static final int LOAD_PULL_TO = 1;
    public static final int LOAD_NONE = 2;
    public static final int LOAD_END = 3;


    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public InviteRecordAdapter(List<InviteRecordModel.ListObjectItem> listData, Context context) {
        mListData = listData;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only TYPE_ITEM or TYPE_FOOTER, so one branch always assigns the
        // holder.
        RecyclerView.ViewHolder holder = null;
        // 判断类型，分别穿回不同ViewHolder
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_invite_record, parent, false);
            holder = new InviteRecordAdapter.InviteRecordHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_load_more, parent, false);
            holder = new InviteRecordAdapter.FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 判断是否属于正常的item
        if (holder instanceof InviteRecordAdapter.InviteRecordHolder) {
            InviteRecordAdapter.InviteRecordHolder mHolder = (InviteRecordAdapter.InviteRecordHolder) holder;
            // Rows 0 to size-1 are records, so position indexes listData directly; the footer at
            // position size never reaches this branch.
            InviteRecordModel.ListObjectItem model = mListData.get(position);
            mHolder.tvTel.setText(model.beInvitePhone);
            mHolder.tvTime.setText(model.registerDate);
            mHolder.tvCount.setText(model.investTotalAmount + "元");

        } else if (holder instanceof InviteRecordAdapter.FooterViewHolder) {
            //如果是footViewHolder,按当前加载状态显示底部布局
            InviteRecordAdapter.FooterViewHolder mFooterHolder = (InviteRecordAdapter.FooterViewHolder) holder;
            mFooterHolder.bindItem();
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 rows, not a lone footer; otherwise it is the records plus one,
        // e.g. 3 records give 4 rows with the footer at position 3.
        return mListData.size() == 0 ? 0 : mListData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 最下面的一个position标记为FooterView
        if ((position + 1) == getItemCount()) {
            // Called only with positions below getItemCount, which is then at least 2, so only the
            // last position matches.
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    // 更新底部加载状态的方法
    public void updateLoadStatus(int status) {
        this.status = status;
        // Rebinds every visible row, not only the footer, so bindItem runs again and reads the new
        // status.
        notifyDataSetChanged();
    }

    /**
     * 正常Item的ViewHolder
     */
    class InviteRecordHolder extends RecyclerView.ViewHolder {
        private TextView tvCount;
        private TextView tvTel;
        private TextView tvTime;

        public InviteRecordHolder(View itemView) {
            super(itemView);
            tvCount = (TextView) itemView.findViewById(R.id.tv_item_invite_record_count);
            tvTel = (TextView) itemView.findViewById(R.id.tv_item_invite_record_tel);
            tvTime = (TextView) itemView.findViewById(R.id.tv_item_invite_record_time);
        }
    }

    /**
     * 底部布局ViewHolder
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        private ContentLoadingProgressBar progressBar;
        private TextView tvLoadState;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
            tvLoadState = (TextView) itemView.findViewById(R.id.tv_load_more_state);
        }

        /**
         * Reads the enclosing adapter's status field at bind time rather than taking it as an
         * argument.
         */
        private void bindItem() {
            switch (status) {
                // LOAD_MORE, LOAD_PULL_TO and LOAD_NONE make itemView visible again, undoing a GONE set by an
                // earlier LOAD_END bind on this recycled view.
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
                // Any other value leaves the footer as its previous bind left it.
                default:
                    break;

            }
        }
    }
}
