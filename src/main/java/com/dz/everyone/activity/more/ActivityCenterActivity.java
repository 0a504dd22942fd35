/*
 * Fetches a list of activity entries from ActivityCenterAPI, shows it in a pull-to-refresh list,
 * and opens an entry's activeUrl in CommonH5Activity when the entry is tapped. setViewData wires
 * up the title bar, the adapter and the refresh handler, then starts the first load; every later
 * pull calls the same requestActivityCenter. The request runs on the io scheduler and its
 * callbacks run on the main thread. There, onNext stores the model and updateActivityCenter copies
 * its datas into mListData, the list the adapter was built with. A FORCE_LOG_OUT error code opens
 * a dialog that logs out and returns home, and other business errors show errMsg as a toast.
 */
package com.dz.everyone.activity.more;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.common.CommonH5Activity;
import com.dz.everyone.adapter.more.ActivityCenterAdapter;
import com.dz.everyone.api.more.ActivityCenterAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.more.ActivityCenterModel;
import com.dz.everyone.view.TitleBar;
import com.dz.everyone.view.header.YouMiHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivityCenterActivity extends BaseSwipeActivity
{
    private TitleBar                  mTitle;
    private YouMiHeader               mHeader;
    private RecyclerView              mRvList;
    /**
     * The adapter is given this same object, and updateActivityCenter clears and refills it in
     * place before notifying the adapter.
     */
    private ArrayList<ActivityCenterModel.ListObjectItem> mListData = new ArrayList<>();
    private ActivityCenterAdapter mAdapterActivityCenter;
    private PtrClassicFrameLayout mViewRefresh;
    private LinearLayout          mLlNoData;
    /**
     * Holds the latest response; onNext overwrites it before calling updateActivityCenter, so that
     * method reads the model from the most recent onNext.
     */
    private ActivityCenterModel   mModelActivityCenter;


    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // No intent extras are read by this screen, and it always returns false.
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_activity_center);
    }

    @Override
    public void findViewById() {
        // setViewData dereferences all four of these fields, so they must be assigned before it
        // runs.
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_activity_center_refresh);
        mRvList = (RecyclerView) findViewById(R.id.rv_activity_center_list);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("活动中心");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter starts with an empty list, which stays empty until the first successful
        // response.
        mAdapterActivityCenter = new ActivityCenterAdapter(mContext,mListData);
        mAdapterActivityCenter.setOnItemClickListener(new ActivityCenterAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int postion) {
                // Entries with a null or empty activeUrl ignore taps, so no page is opened for
                // them.
                if (StringHelper.notEmptyAndNull(mListData.get(postion).activeUrl)) {
                    startActivity(CommonH5Activity.
                            getIntent(mContext, CommonH5Activity.class,
                                    mListData.get(postion).activeUrl));
                }
            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }
        });
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        // Items fade in through the AlphaInAnimationAdapter wrapper, while data changes are still
        // reported to the inner adapter.
        mRvList.setAdapter(new AlphaInAnimationAdapter(mAdapterActivityCenter));

        mViewRefresh.setPtrHandler(new PtrHandler()
        {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestActivityCenter();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // A pull can start a refresh only when the list is scrolled to its top, as decided
                // by the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The first load is called directly rather than through a pull, so the refresh header is
        // not pulled down for it.
        requestActivityCenter();
    }

    @Override
    public void setClickEvent() {

    }

    private void requestActivityCenter() {
        // Offline: a toast is shown, the pull header closes and no request is sent.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // subscribeOn moves the network call onto the io scheduler, and observeOn delivers every
        // callback on the main thread, where the views below are changed.
        ActivityCenterAPI.requestActivityCenter(mContext).subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Subscriber<ActivityCenterModel>()
                         {
                             @Override
                             public void onCompleted() {
                                 // The header is closed only if a pull is in progress; the first
                                 // direct load never started one.
                                 if (mViewRefresh.isRefreshing()) {
                                     mViewRefresh.refreshComplete();
                                 }
                             }

                             @Override
                             public void onError(Throwable e) {
                                 // An error always closes the header. A toast appears only when
                                 // the error's text contains server_update, and any other failure
                                 // passes without a message.
                                 mViewRefresh.refreshComplete();
                                 if (e.toString().contains("server_update")) {
                                     Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                                 }
                             }

                             @Override
                             public void onNext(ActivityCenterModel activityCenterModel) {
                                 mModelActivityCenter = activityCenterModel;
                                 // bizSucc marks a successful business result, and errCode is
                                 // checked only when it is false.
                                 if (mModelActivityCenter.bizSucc) {
                                     updateActivityCenter();
                                 } else if (mModelActivityCenter.errCode.equals("FORCE_LOG_OUT")) {
                                     DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener()
                                     {
                                         @Override
                                         public void onNoDoubleClick(View v) {
                                             logoutAndToHome(mContext);
                                             DialogHelper.dismissTwoDeviceDialog();
                                         }
                                     });
                                 } else {
                                     Toast.makeText(mContext, mModelActivityCenter.errMsg, Toast.LENGTH_SHORT).show();
                                 }
                             }
                         });
    }

    private void updateActivityCenter() {
        // A null or empty datas shows the no-data view and hides the whole refresh layout together
        // with the list, leaving mListData as it was. Example: a response with two items replaces
        // whatever was listed and hides the no-data view.
        if (mModelActivityCenter.datas != null && mModelActivityCenter.datas.size() > 0) {
            mListData.clear();
            mListData.addAll(mModelActivityCenter.datas);
            mAdapterActivityCenter.notifyDataSetChanged();
            mLlNoData.setVisibility(View.GONE);
        } else {
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }
    }
}
