/*
 * Main screen with a four-tab bottom bar, where each tab is backed by a fragment placed in one
 * shared container. Tab clicks and two EventBus events all go through switchTab, which hides every
 * existing fragment, resets all four tab styles, then adds or shows the chosen fragment and
 * highlights its tab, all in one transaction. The Mine tab opens only when a user id is stored;
 * otherwise a login screen is started instead. Pressing back leaves the screen only if it is
 * pressed twice within two seconds.
 */
package com.dz.everyone.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.activity.accountCenter.InputLoginPwdHasLoginActivity;
import com.dz.everyone.activity.accountCenter.InputPhoneActivity;
import com.dz.everyone.base.BaseActivity;
import com.dz.everyone.event.GoToProductListEvent;
import com.dz.everyone.event.LogoutEvent;
import com.dz.everyone.fragment.home.HomeFragment;
import com.dz.everyone.fragment.mine.MineFragment;
import com.dz.everyone.fragment.more.MoreFragment;
import com.dz.everyone.fragment.product.ProductFragment;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.helper.UserInfoHelper;
import com.dz.everyone.listener.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {

    private static final String TAB_HOME = "tab_home";
    private static final String TAB_PRODUCT = "tab_product";
    private static final String TAB_MINE = "tab_mine";
    private static final String TAB_MORE = "tab_more";

    /**
     * Each tab fragment stays null until its tab is first selected. It is then added to the
     * container once and afterwards only hidden or shown, so its views and state survive tab
     * changes.
     */
    private Fragment mTabHome;
    private Fragment mTabProduct;
    private Fragment mTabMine;
    private Fragment mTabMore;
    private FragmentTransaction mFragmentTransaction;
    private LinearLayout mLayoutTabHome;
    private ImageView mIvTabHomeIcon;
    private TextView mTvTabHomeTitle;
    private LinearLayout mLayoutTabProduct;
    private ImageView mIvTabProductIcon;
    private TextView mTvTabProductTitle;
    private LinearLayout mLayoutTabMine;
    private ImageView mIvTabMineIcon;
    private TextView mTvTabMineTitle;
    private LinearLayout mLayoutTabMore;
    private ImageView mIvTabMoreIcon;
    private TextView mTvTabMoreTitle;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always prompt.
     */
    private long mExitTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroy; without this registration, neither the LogoutEvent
        // handler nor the GoToProductListEvent handler would ever run.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Because super is not called, a recreated activity does not get old tab fragments re-added
     * alongside the new ones that switchTab creates, since the mTab fields start out null after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // intentionally does not save state, so fragments are not restored
    }


    /**
     * A single listener is shared by all four tab layouts and tells the tabs apart by comparing
     * the clicked view with each layout field.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            if (view == mLayoutTabHome) {
                switchTab(TAB_HOME);

            }else if ( view == mLayoutTabProduct ) {
                switchTab(TAB_PRODUCT);

            }else if ( view == mLayoutTabMine ) {

                // A non-empty stored user id counts as logged in. Otherwise the tab does not
                // change: a stored phone number leads to the password login screen, and without
                // one the phone input screen opens.
                if (StringHelper.notEmptyAndNull(UserInfoHelper.getUserId(mContext))){
                    switchTab(TAB_MINE);
                }else {
                    if ( StringHelper.notEmptyAndNull(UserInfoHelper.getUserTel(mContext)) ) {
                        startActivity(InputLoginPwdHasLoginActivity.getIntent(mContext,InputLoginPwdHasLoginActivity.class));
                    }else {
                        startActivity(InputPhoneActivity.getIntent(mContext,InputPhoneActivity.class));
                    }
                }

            }else if ( view == mLayoutTabMore ) {
                switchTab(TAB_MORE);

            }

        }
    };

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home);
    }

    @Override
    public void findViewById() {
        mLayoutTabHome = (LinearLayout) findViewById(R.id.layout_tab_bar_home);
        mIvTabHomeIcon = (ImageView) findViewById(R.id.iv_tab_bar_home_icon);
        mTvTabHomeTitle = (TextView) findViewById(R.id.tv_tab_bar_home_title);
        mLayoutTabProduct = (LinearLayout) findViewById(R.id.layout_tab_bar_product);
        mIvTabProductIcon = (ImageView) findViewById(R.id.iv_tab_bar_product_icon);
        mTvTabProductTitle = (TextView) findViewById(R.id.tv_tab_bar_product_title);
        mLayoutTabMine = (LinearLayout) findViewById(R.id.layout_tab_bar_mine);
        mIvTabMineIcon = (ImageView) findViewById(R.id.iv_tab_bar_mine_icon);
        mTvTabMineTitle = (TextView) findViewById(R.id.tv_tab_bar_mine_title);
        mLayoutTabMore = (LinearLayout) findViewById(R.id.layout_tab_bar_more);
        mIvTabMoreIcon = (ImageView) findViewById(R.id.iv_tab_bar_more_icon);
        mTvTabMoreTitle = (TextView) findViewById(R.id.tv_tab_bar_more_title);
    }

    @Override
    public void setViewData() {
        // Home is the starting tab, and this call also creates its fragment.
        switchTab(TAB_HOME);
    }

    @Override
    public void setClickEvent() {
        mLayoutTabHome.setOnClickListener(noDoubleClickListener);
        mLayoutTabProduct.setOnClickListener(noDoubleClickListener);
        mLayoutTabMine.setOnClickListener(noDoubleClickListener);
        mLayoutTabMore.setOnClickListener(noDoubleClickListener);
    }

    private void switchTab(String tab) {

        // A new transaction is started on every call; the field is used only inside this method.
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Hide every fragment created so far so that only the one shown below is visible; a null
        // fragment has never been added, so there is nothing to hide.
        if ( mTabHome != null ) {
            mFragmentTransaction.hide(mTabHome);
        }
        if ( mTabProduct != null ) {
            mFragmentTransaction.hide(mTabProduct);
        }
        if ( mTabMine != null ) {
            mFragmentTransaction.hide(mTabMine);
        }
        if ( mTabMore != null ) {
            mFragmentTransaction.hide(mTabMore);
        }

        // Reset all four tabs to the normal icon and gray text before the chosen one is
        // highlighted, so exactly one tab looks selected.
        mIvTabHomeIcon.setImageResource(R.mipmap.ic_tab_home_normal);
        mTvTabHomeTitle.setTextColor(getResources().getColor(R.color.gray7));

        mIvTabProductIcon.setImageResource(R.mipmap.ic_tab_product_normal);
        mTvTabProductTitle.setTextColor(getResources().getColor(R.color.gray7));

        mIvTabMineIcon.setImageResource(R.mipmap.ic_tab_mine_normal);
        mTvTabMineTitle.setTextColor(getResources().getColor(R.color.gray7));

        mIvTabMoreIcon.setImageResource(R.mipmap.ic_tab_more_normal);
        mTvTabMoreTitle.setTextColor(getResources().getColor(R.color.gray7));

        // There is no default case: a string matching none of the constants would leave every
        // fragment hidden and no tab highlighted.
        switch (tab) {
            case TAB_HOME:
                // The first visit adds a new fragment, and later visits only show the existing
                // instance.
                if (mTabHome == null) {
                    mTabHome = new HomeFragment();
                    mFragmentTransaction.add(R.id.layout_home_container, mTabHome);
                } else {
                    mFragmentTransaction.show(mTabHome);
                }
                mIvTabHomeIcon.setImageResource(R.mipmap.ic_tab_home_selector);
                mTvTabHomeTitle.setTextColor(getResources().getColor(R.color.app_color_red));

                break;
            case TAB_PRODUCT:
                if (mTabProduct == null) {
                    mTabProduct = new ProductFragment();
                    mFragmentTransaction.add(R.id.layout_home_container, mTabProduct);
                } else {
                    mFragmentTransaction.show(mTabProduct);
                }
                mIvTabProductIcon.setImageResource(R.mipmap.ic_tab_product_selector);
                mTvTabProductTitle.setTextColor(getResources().getColor(R.color.app_color_red));

                break;
            case TAB_MINE:
                if (mTabMine == null) {
                    mTabMine = new MineFragment();
                    mFragmentTransaction.add(R.id.layout_home_container, mTabMine);
                } else {
                    mFragmentTransaction.show(mTabMine);
                }
                mIvTabMineIcon.setImageResource(R.mipmap.ic_tab_mine_selector);
                mTvTabMineTitle.setTextColor(getResources().getColor(R.color.app_color_red));

                break;
            case TAB_MORE:
                if (mTabMore == null) {
                    mTabMore = new MoreFragment();
                    mFragmentTransaction.add(R.id.layout_home_container, mTabMore);
                } else {
                    mFragmentTransaction.show(mTabMore);
                }
                mIvTabMoreIcon.setImageResource(R.mipmap.ic_tab_more_selector);
                mTvTabMoreTitle.setTextColor(getResources().getColor(R.color.app_color_red));
                break;
        }

        // commitAllowingStateLoss does not throw when it runs after the activity's state has been
        // saved, for example when an event handler calls switchTab while the activity is stopped.
        mFragmentTransaction.commitAllowingStateLoss();

    }

    /*
     * event bus
     * */

    /**
     * 处理登出逻辑
     *
     * @param logoutEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEvent(LogoutEvent logoutEvent) {
        // Runs on the main thread because switchTab updates views; after logout it moves the user
        // from any tab, including Mine, back to home.
        switchTab(TAB_HOME);
    }

    /**
     * 处理跳转产品页逻辑
     *
     * @param goToProductListEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEvent(GoToProductListEvent goToProductListEvent) {
        // Also runs on the main thread; it lets a product-list event posted elsewhere bring this
        // screen to the product tab.
        switchTab(TAB_PRODUCT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with mExitTime at 0, a press at 10000 ms gives a gap over 2000, so the
            // toast shows, 10000 is stored and the key is consumed. A second press at 11500 ms
            // gives a gap of 1500 and falls through, but a press at 13000 ms would prompt again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
                return true;
            }
        }
        // Other keys, and a back press within 2000 ms of the prompt, go to the default handling,
        // which lets back leave the screen.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from calling the handlers of this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
