/*
 * Implementers receive the pressed item's view and position, with separate callbacks for short and
 * long presses.
 */
package com.dz.everyone.listener;

import android.view.View;

/**
 * RecyclerView的ItemClick事件,由于没有直接暴露出来，需要自己写
 */

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
