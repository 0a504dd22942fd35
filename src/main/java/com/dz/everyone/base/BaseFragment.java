/*
 * Base for fragments that fixes the view set-up order: inflate the layout, bind views, fill in
 * data, then wire events, with a shared logout helper.
 */
package com.dz.everyone.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dz.everyone.helper.TwoDeviceHelper;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(setLayoutId(), container, false);
        findViewById(view);
        // Runs after findViewById so that subclasses can use the views they just bound.
        setViewData();
        setClickEvent();
        return view;
    }

    /**
     * 设置layout id
     */
    public abstract int setLayoutId();

    /**
     * 初始化View
     */
    public abstract void findViewById(View view);

    /**
     * 设置数据
     */
    public abstract void setViewData();

    /**
     * 设置事件
     */
    public abstract void setClickEvent();

    /**
     * 登出，返回首页
     */
    public void logoutAndToHome(Context context) {
        TwoDeviceHelper.logoutAndToHome(context);
    }
}
