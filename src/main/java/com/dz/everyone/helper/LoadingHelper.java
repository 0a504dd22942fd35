/*
 * Holds one lazily created, process-wide LoadingHelper reached through getInstance. It keeps
 * fields for a container ViewGroup, a Context, a DefaultLoadingView and three CommonLoadView
 * references for the error, no-data and no-network states. For each state it offers show, dismiss
 * and setCustom entry points.
 */
package com.dz.everyone.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.dz.everyone.view.loading.CommonLoadView;
import com.dz.everyone.view.loading.DefaultLoadingView;

public class LoadingHelper {
    /**
     * Int codes 0 to 3 give each of the four states a distinct type value.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_ERROE = 1;
    private static final int TYPE_NO_NET = 2;
    private static final int TYPE_NO_DATA = 3;

    private LoadingHelper() {

    }

    /**
     * Volatile, so a thread that passes the unlocked null check in getInstance cannot see the
     * reference before construction has finished.
     */
    private volatile static LoadingHelper uniqueInstance;
    private static ViewGroup mViewGroup;
    private DefaultLoadingView mViewLoading;
    private CommonLoadView mViewError;
    private CommonLoadView mViewNoData;
    private CommonLoadView mViewNoNet;
    private static Context mContext;

    public static LoadingHelper getInstance() {
        if (uniqueInstance == null) {
            synchronized (LoadingHelper.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new LoadingHelper();
                }
            }
        }
        return uniqueInstance;
    }

    public void showLoadingView() {

    }

    public void dismissLoadingView() {

    }


    public void showErrorView() {

    }

    public void dismissErrorView() {

    }

    public void showNoDataView() {

    }

    public void dismissNoDataView() {

    }

    public void showNoNetView() {

    }

    public void dismissNoNetView() {

    }

    public void showDataView() {

    }

    public void dissmissDataView() {

    }

    public void setCustomLoadingView() {

    }

    public void setCustomErrorView() {

    }

    public void setCustomNoDataView() {

    }

    public void setCustomNoNetView() {

    }

}
