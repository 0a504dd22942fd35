/*
 * Reuses the deduction coupon list's paging and refresh, changing only the coupon type that is
 * sent and the adapter that draws the rows.
 */
package com.dz.everyone.fragment.mine;

import android.support.v7.widget.RecyclerView;

import com.dz.everyone.adapter.mine.TabDiscountCouponAddAdapter;
import com.dz.everyone.constant.AppConstant;

/**
 * 加息劵：与抵扣红包同样分页，用加息劵的列表样式
 */
public class TabAddFragment extends TabDeductionFragment {

    /**
     * Kept with its own type so that updateLoadStatus needs no cast; it is set when the parent
     * calls createAdapter during view set-up.
     */
    private TabDiscountCouponAddAdapter mAdapterAdd;

    @Override
    protected String couponType() {
        return AppConstant.DISCOUNT_COUPON_ADD;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        mAdapterAdd = new TabDiscountCouponAddAdapter(mListData, getContext());
        return mAdapterAdd;
    }

    @Override
    protected void updateLoadStatus(int status) {
        mAdapterAdd.updateLoadStatus(status);
    }
}
