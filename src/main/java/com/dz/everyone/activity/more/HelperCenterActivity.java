/*
 * Loads help entries from HelperCenterAPI into a pull-to-refresh list and opens an entry's url in
 * CommonH5Activity when the entry is tapped. setViewData wires up the title bar, the adapter, the
 * item click handler and the refresh handler, then makes the first request; each pull calls the
 * same requestHelperCenter. Callbacks arrive on the main thread, where onNext stores the model and
 * updateHelperCenter copies its datas into mListHelperCenter, the list the adapter was given.
 * FORCE_LOG_OUT opens a logout dialog, and other business errors toast errMsg.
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
import com.dz.everyone.adapter.more.HelperCenterAdapter;
import com.dz.everyone.api.more.HelperCenterAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.more.HelperCenterModel;
import com.dz.everyone.view.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HelperCenterActivity extends BaseSwipeActivity
{
    private TitleBar mTitle;
    private RecyclerView             mRvHelperList;
    private PtrClassicFrameLayout    mViewRefresh;
    private HelperCenterAdapter      mAdapterHelperCenter;
    private LinearLayout             mLlNoData;
    /**
     * The adapter is given this same object, and updateHelperCenter clears and refills it in place
     * before notifying the adapter.
     */
    private ArrayList<HelperCenterModel.DatasItem> mListHelperCenter=new ArrayList<>();
    /**
     * Holds the latest response; onNext sets it before updateHelperCenter reads its datas.
     */
    private HelperCenterModel        mModelHelperCenter;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_helper_center);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.view_helper_center_refresh);
        mRvHelperList = (RecyclerView) findViewById(R.id.rv_helper_center_list);
        mLlNoData = (LinearLayout) findViewById(R.id.ll_no_data_view);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("帮助中心");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This constructor takes the list first and the context second.
        mAdapterHelperCenter=new HelperCenterAdapter(mListHelperCenter,mContext);
        mAdapterHelperCenter.setOnItemClickListener(new HelperCenterAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int postion) {
                // Entries with a null or empty url ignore taps, so nothing is opened for them.
                if (StringHelper.notEmptyAndNull(mListHelperCenter.get(postion).url)) {
                    startActivity(CommonH5Activity.
                            getIntent(mContext, CommonH5Activity.class,
                                    mListHelperCenter.get(postion).url));
                }
            }

            @Override
            public void onItemLongClick(View view, int postion) {

            }
        });
        mRvHelperList.setLayoutManager(new LinearLayoutManager(mContext));
        // The fade-in wrapper sits around the adapter, and data changes are still reported to
        // mAdapterHelperCenter.
        mRvHelperList.setAdapter(new AlphaInAnimationAdapter(mAdapterHelperCenter));

        mViewRefresh.setPtrHandler(new PtrHandler()
        {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestHelperCenter();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // A pull can begin only when the list is scrolled to its top, as the library's
                // default check decides.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The first load is called directly, without pulling the header down.
        requestHelperCenter();
    }

    @Override
    public void setClickEvent() {

    }
    private void requestHelperCenter() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            // Offline, the header closes and a toast is shown, and the request is skipped.
            mViewRefresh.refreshComplete();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs on the io scheduler, and the callbacks below run on the main thread.
        HelperCenterAPI.requestHelperCenter(mContext).subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Subscriber<HelperCenterModel>()
                       {
                           @Override
                           public void onCompleted() {
                               // refreshComplete is called here without checking isRefreshing, so
                               // it also runs after the first load, which was not pulled.
                               mViewRefresh.refreshComplete();
                           }

                           @Override
                           public void onError(Throwable e) {
                               // The header always closes on failure, and a toast appears only
                               // when the error text contains server_update.
                               mViewRefresh.refreshComplete();
                               if (e.toString().contains("server_update")) {
                                   Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                               }
                           }

                           @Override
                           public void onNext(HelperCenterModel helperCenterModel) {
                               mModelHelperCenter = helperCenterModel;
                               // bizSucc marks a successful result, and errCode is compared only
                               // when it is false.
                               if (mModelHelperCenter.bizSucc) {
                                   updateHelperCenter();
                               } else if (mModelHelperCenter.errCode.equals("FORCE_LOG_OUT")) {
                                   DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener()
                                   {
                                       @Override
                                       public void onNoDoubleClick(View v) {
                                           logoutAndToHome(mContext);
                                           DialogHelper.dismissTwoDeviceDialog();
                                       }
                                   });
                               } else {
                                   Toast.makeText(mContext, mModelHelperCenter.errMsg, Toast.LENGTH_SHORT).show();
                               }
                           }
                       });
    }

    private void updateHelperCenter() {
        // A null or empty datas shows the no-data view and hides the refresh layout with the list.
        // Otherwise the no-data view is hidden, then the old entries are replaced and the adapter
        // redraws. Example: three entries in datas leave exactly three rows, whatever was shown
        // before.
        if (mModelHelperCenter.datas != null && mModelHelperCenter.datas.size() > 0) {
            mLlNoData.setVisibility(View.GONE);
            mListHelperCenter.clear();
            mListHelperCenter.addAll(mModelHelperCenter.datas);
            mAdapterHelperCenter.notifyDataSetChanged();
        }else{
            mLlNoData.setVisibility(View.VISIBLE);
            mViewRefresh.setVisibility(View.GONE);
        }
    }
}
