package com.dz.everyone.view.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.everyone.R;

/**
 * 通用加载View
 */
public class CommonLoadView extends LinearLayout {
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_ERROR = 1;
    private static final int TYPE_NO_NET = 2;
    private static final int TYPE_NO_DATA = 3;

    private static volatile CommonLoadView uniqueInstance = null;

    private ImageView mIvIcon;
    private TextView mTvTitle;
    private DefaultLoadingView mViewLoading;

    private View mViewData;

    /**
     * The first call builds the view. Later calls for the same data view return that instance; a
     * call for another data view builds a new one in its own container.
     */
    public static CommonLoadView getInstance(Context context, ViewGroup viewGroup, 
                                             View viewData) {
        if (uniqueInstance == null || uniqueInstance.mViewData != viewData) {
            synchronized (CommonLoadView.class) {
                uniqueInstance = new CommonLoadView(context, viewGroup, viewData);
            }
        }

        return uniqueInstance;
    }

    private CommonLoadView(Context context, ViewGroup viewGroup, View viewData) {
        super(context);
        initViews(context, viewGroup, viewData);
    }

    private void initViews(Context context, ViewGroup viewGroup, View viewData) {
        mViewData = viewData;
        // Inflating with this as root attaches the layout to this and returns this, so the whole
        // load view is what gets added to viewGroup.
        View view = LayoutInflater.from(context).inflate(R.layout.view_load_common, this);
        // This runs once per instance, because the constructor is reached only when getInstance
        // builds a new one.
        viewGroup.addView(view);

        mIvIcon = (ImageView) findViewById(R.id.iv_load_common_icon);
        mTvTitle = (TextView) findViewById(R.id.tv_load_common_title);
        mViewLoading = (DefaultLoadingView) findViewById(R.id.view_load_common_loading);
    }

    /**
     * Loading shows only the spinner. The three message types share one layout, and their icon and
     * text must be set before calling this.
     */
    private void switchType(int type) {
        // Every show method comes through here, so a view hidden by a dismiss shows again.
        setVisibility(VISIBLE);
        switch (type) {
            case TYPE_LOADING: {
                mIvIcon.setVisibility(GONE);
                mTvTitle.setVisibility(GONE);
                mViewLoading.setVisibility(VISIBLE);
            }
            break;

            case TYPE_ERROR:
            case TYPE_NO_NET:
            case TYPE_NO_DATA: {
                mIvIcon.setVisibility(VISIBLE);
                mTvTitle.setVisibility(VISIBLE);
                mViewLoading.setVisibility(GONE);
            }
            break;
        }
    }

    /**
     * The show methods hide the data view and show this view again after a dismiss.
     */
    public void showLoadingView() {
        mViewData.setVisibility(GONE);
        switchType(TYPE_LOADING);
    }

    /**
     * All four dismiss methods do the same thing: hide this view and show the data view.
     */
    public void dismissLoadingView() {
        this.setVisibility(GONE);
        mViewData.setVisibility(VISIBLE);
    }

    public void showErrorView() {
        mViewData.setVisibility(GONE);
        mIvIcon.setImageResource(R.mipmap.ic_load_error);
        mTvTitle.setText("加载失败");
        switchType(TYPE_ERROR);
    }

    public void dismissErrorView() {
        this.setVisibility(GONE);
        mViewData.setVisibility(VISIBLE);
    }

    public void showNoDataView() {
        mViewData.setVisibility(GONE);
        mIvIcon.setImageResource(R.mipmap.ic_no_data);
        mTvTitle.setText("喵 ~ 这里什么都没有");
        switchType(TYPE_NO_DATA);
    }

    public void dismissNoDataView() {
        this.setVisibility(GONE);
        mViewData.setVisibility(VISIBLE);
    }

    public void showNoNetView() {
        mViewData.setVisibility(GONE);
        mIvIcon.setImageResource(R.mipmap.ic_load_no_net);
        mTvTitle.setText("网络不给力，请检查网络设置");
        switchType(TYPE_NO_NET);
    }

    public void dismissNoNetView() {
        this.setVisibility(GONE);
        mViewData.setVisibility(VISIBLE);
    }
}
