/*
 * A PtrFrameLayout whose three constructors each install a YMHeader as the pull-to-refresh header.
 */
package com.dz.everyone.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新，头部为YMHeader
 */
public class YMPtrFrameLayout extends PtrFrameLayout {

    public YMPtrFrameLayout(Context context) {
        super(context);
        init();
    }

    public YMPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YMPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The header is set as the header view and also registered as a UI handler, so it receives the
     * frame's pull and refresh callbacks.
     */
    private void init() {
        YMHeader header = new YMHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
