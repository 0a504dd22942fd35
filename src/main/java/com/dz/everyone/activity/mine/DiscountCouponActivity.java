/*
 * Shows three coupon lists as pages of a ViewPager, with a TabLayout of custom icon-and-title tabs
 * kept in step with it by hand. The start tab comes from the TAB extra set by getIntent, or from
 * saved state when the activity is recreated. It is read in handleExtra before the superclass
 * onCreate runs. setViewData builds the titles, fragments and tabs. onTabSelected moves the pager,
 * and onPageSelected selects the matching tab only when that tab is not already selected. This
 * stops the two callbacks from triggering each other endlessly. The back image and the toolbar
 * navigation both finish the screen.
 */
package com.dz.everyone.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dz.everyone.R;
import com.dz.everyone.adapter.mine.DiscountCouponTabAdapter;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.fragment.mine.TabAddFragment;
import com.dz.everyone.fragment.mine.TabDeductionFragment;
import com.dz.everyone.fragment.mine.TabRedPacketFragment;
import com.dz.everyone.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiscountCouponActivity extends BaseSwipeActivity implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private Toolbar mToolbar;
    private ViewPager mVp;
    private TabLayout mTabDiscountCoupon;
    private DiscountCouponTabAdapter mAdapterTab;
    private ImageView mIvBack;
    public static final String TAB = "tab";
    private List<String> mListTitles = new ArrayList<>();
    private List<Fragment> mListFragments = new ArrayList<>();
    /**
     * Overwritten in handleExtra before it is used, so the initial 1 is not the tab the screen
     * starts on.
     */
    private int mPosition = 1;
    /**
     * Icon selectors for the tabs, indexed by tab position; this array must have at least as many
     * entries as mListTitles, or the tab loop in setViewData throws.
     */
    private int[] images = {R.drawable.select_a1, R.drawable.select_a2, R.drawable.select_a3};

    /**
     * Builds an Intent for clazz that carries the start tab under TAB. Only 0 and 1 pick a tab in
     * setViewData; any other value leaves the first tab showing.
     */
    public static Intent getIntent(Context context, Class<?> clazz, int position) {
        Intent intent = new Intent();
        intent.putExtra(TAB, position);
        intent.setClass(context, clazz);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that mPosition is settled before any superclass work
        // begins.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取Intent或重新创建Activity时的传递参数
     */
    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is missing. Saved state, when present, wins over the
        // intent, and a bundle without TAB also yields 0.
        mPosition = getIntent().getIntExtra(TAB, 0);
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(TAB);
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves mPosition as it stands, so that recreation hands the same value back through
        // handleExtra.
        outState.putInt(TAB, mPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 设置ContentView
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_discount_coupon);
    }

    /**
     * 通过ID查找控件，如findViewById(R.id.btnLogout)
     */
    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_discount_coupon);
        mVp = (ViewPager) findViewById(R.id.vp_discount_coupon);
        // The pager reports page changes to this activity so that swipes can be mirrored on the
        // tab strip.
        mVp.setOnPageChangeListener(this);
        mTabDiscountCoupon = (TabLayout) findViewById(R.id.tab_discount_coupon);
        mIvBack = (ImageView) findViewById(R.id.iv_discount_coupon_back);
    }

    /**
     * 给View加载数据,或为View设置Adapter,或Start开始
     */
    @Override
    public void setViewData() {
        setSwipeBackEnable(false);
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        //构造Fragment集合数据
        mListTitles.addAll(Arrays.asList("激活红包", "抵扣红包", "加息劵"));
        // Fragment order must match the titles and images: index i of each list describes the same
        // page.
        mListFragments.add(new TabRedPacketFragment());
        mListFragments.add(new TabDeductionFragment());
        mListFragments.add(new TabAddFragment());

        mAdapterTab = new DiscountCouponTabAdapter(getSupportFragmentManager(), mListTitles, mListFragments);
        mVp.setAdapter(mAdapterTab);

        // Attached before the tabs are added, so adding tab 0 as selected already runs
        // onTabSelected, which colours tab 0 and moves the pager to page 0.
        mTabDiscountCoupon.setOnTabSelectedListener(this);

        for (int i = 0; i < mListTitles.size(); i++) {
            TabLayout.Tab tabAt = mTabDiscountCoupon.newTab();
            // Each tab gets its own inflated view, so onTabSelected and onTabUnselected can
            // restyle its icon and title separately.
            View inflate = getLayoutInflater().inflate(R.layout.tabtitle, null, false);
            ImageView iv = (ImageView) inflate.findViewById(R.id.imageView);
            iv.setImageResource(images[i]);
            TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
            tv_title.setText(mListTitles.get(i));
            tabAt.setCustomView(inflate);
            if (i == 0) {
                mTabDiscountCoupon.addTab(tabAt, true);
            } else {
                mTabDiscountCoupon.addTab(tabAt, false);
            }
        }
        // For 0 the first tab is already selected, so select() only reaches the empty
        // onTabReselected. For 1, tab 0 is unselected and tab 1 selected, and onTabSelected moves
        // the pager to page 1. onPageSelected(1) then finds tab 1 already selected and stops.
        // Other values such as 2 leave the first tab.
        switch (mPosition) {
            case 0:
                mTabDiscountCoupon.getTabAt(0).select();
                break;
            case 1:
                mTabDiscountCoupon.getTabAt(1).select();
                break;
        }
    }

    /**
     * 为指定的控件设置控件点击等事件，如button.setOnClickListener()
     */
    @Override
    public void setClickEvent() {
        mIvBack.setOnClickListener(noDoubleClickListener);
    }

    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // This listener is attached only to the back image in the code here, so the identity
            // check just narrows it to that view.
            if (v == mIvBack) {
                finish();
            }
        }
    };

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Relies on every tab having the custom view set in setViewData; a tab without one would
        // give a null view here.
        View inflate = tab.getCustomView();
        ImageView iv = (ImageView) inflate.findViewById(R.id.imageView);
        iv.setSelected(true);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        // A selected tab shows red text and the selected state of its icon selector;
        // onTabUnselected reverses both, using gray2.
        tv_title.setTextColor(getResources().getColor(R.color.app_color_red));
        // Animates the pager to the chosen page, which calls back onPageSelected. That callback
        // finds this tab already selected and does nothing.
        mVp.setCurrentItem(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View inflate = tab.getCustomView();
        ImageView iv = (ImageView) inflate.findViewById(R.id.imageView);
        iv.setSelected(false);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(R.color.gray2));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in step after a swipe. The check skips a tab that is already
        // selected, as happens when the page change came from onTabSelected itself.
        if (!mTabDiscountCoupon.getTabAt(position).isSelected()) {
            mTabDiscountCoupon.getTabAt(position).select();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
