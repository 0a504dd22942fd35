/*
 * Subclasses the support library divider decoration unchanged, passing context and orientation
 * straight to it.
 */
package com.dz.everyone.view;

import android.content.Context;

/**
 * 列表分割线
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
