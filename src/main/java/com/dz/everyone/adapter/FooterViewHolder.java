/*
 * Holds the footer row of a list and sets its progress bar, text and visibility from a status
 * value. LOAD_MORE, LOAD_PULL_TO and LOAD_NONE each set all three explicitly, and LOAD_END only
 * hides the row.
 */
package com.dz.everyone.adapter;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dz.everyone.R;

/**
 * 列表底部加载更多
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {

    /**
     * These are the status values bindItem understands; ReturnedMoneyActivity passes LOAD_MORE and
     * LOAD_NONE, and the literals 1 and 2, through its adapter.
     */
    public static final int LOAD_MORE = 0;
    public static final int LOAD_PULL_TO = 1;
    public static final int LOAD_NONE = 2;
    public static final int LOAD_END = 3;

    private ContentLoadingProgressBar progressBar;
    private TextView tvLoadState;

    public FooterViewHolder(View itemView) {
        super(itemView);
        progressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.progress_bar_load_more);
        tvLoadState = (TextView) itemView.findViewById(R.id.tv_load_more_state);
    }

    /**
     * LOAD_END leaves the progress bar and text as they were, and a later visible state resets
     * them. A value outside 0 to 3 changes nothing.
     */
    public void bindItem(int status) {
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
        }
    }
}
