/*
 * Binds a list of activity items to RecyclerView rows, each showing a poster loaded with Picasso
 * and a title. onCreateViewHolder inflates a row, and ActivityCenterHolder looks up its views
 * once. onBindViewHolder then fills those views from the item at that position and dims the row
 * according to its state. Clicks go to the listener passed to setOnItemClickListener, which only
 * reaches rows bound after it was set.
 */
package com.dz.everyone.adapter.more;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.model.more.ActivityCenterModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心Adapter
 */
public class ActivityCenterAdapter extends RecyclerView.Adapter<ActivityCenterAdapter.ActivityCenterHolder> {

    private Context context;
    /**
     * The constructor replaces this empty default with the caller's list, and the adapter reads
     * that list directly, so later changes to it show after a notify call.
     */
    private List<ActivityCenterModel.ListObjectItem> listData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ActivityCenterAdapter(Context context, List<ActivityCenterModel.ListObjectItem> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public ActivityCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_center, parent, false);
        return new ActivityCenterHolder(view);
    }

    @Override
    public void onBindViewHolder(final ActivityCenterHolder helper, final int position) {
        ActivityCenterModel.ListObjectItem model=listData.get(position);
        // The default image shows while the poster loads and stays in place if loading fails.
        Picasso.with(context).load(model.activePoster).error(R.mipmap.ic_load_default_big)
                .placeholder(R.mipmap.ic_load_default_big).into(helper.ivIcon);
        helper.tvTitle.setText(model.activeTitle);
        // ENABLED rows are drawn at full opacity and OVERDUE rows at 30%. Both branches set the
        // alpha explicitly because a recycled row may still carry the other state's alpha.
        if (model.state.equals("ENABLED")) {
            helper.ivIcon.setAlpha(1.0f);
            helper.tvTitle.setAlpha(1.0f);
        } else if (model.state.equals("OVERDUE")) {
            helper.ivIcon.setAlpha(0.3f);
            helper.tvTitle.setAlpha(0.3f);
        }
        // The listener is read at bind time, and the click reports the position captured in this
        // bind rather than one looked up when the click happens.
        if (mOnItemClickListener != null) {
            helper.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    class ActivityCenterHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private ImageView ivIcon;
        private TextView tvTitle;

        public ActivityCenterHolder(View itemView) {
            super(itemView);

            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_activity_center);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_item_activity_center_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_activity_center_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
