/*
 * Binds help-center entries to RecyclerView rows, each showing an entry's title and its
 * description. onCreateViewHolder inflates a row and HelperCenterHolder looks up its views once.
 * onBindViewHolder then fills them from the item at that position. Row clicks go to the listener
 * given to setOnItemClickListener and report the bound position.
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
import com.dz.everyone.model.more.HelperCenterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心Adapter
 */
public class HelperCenterAdapter extends RecyclerView.Adapter<HelperCenterAdapter.HelperCenterHolder> {

    private Context context;
    /**
     * The constructor replaces this default with the caller's list, and the adapter reads that
     * list directly, so the caller's later changes show after a notify call.
     */
    private List<HelperCenterModel.DatasItem> listData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public HelperCenterAdapter(List<HelperCenterModel.DatasItem> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public HelperCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_helper_center, parent, false);
        return new HelperCenterHolder(view);
    }

    @Override
    public void onBindViewHolder(final HelperCenterHolder helper, final int position) {
        HelperCenterModel.DatasItem model = listData.get(position);
        helper.tvTitle.setText(model.title);
        helper.tvContent.setText(model.titleDesc);

        // The listener is checked at bind time, so it must be set before rows are bound. A row
        // bound while no listener was set gets no click handler until it is rebound.
        if (mOnItemClickListener != null) {
            helper.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not one looked up at
                    // click time.
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    class HelperCenterHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private TextView tvTitle;
        private TextView tvContent;

        public HelperCenterHolder(View itemView) {
            super(itemView);

            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_helper_center);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_helper_center_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_item_helper_center_content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
