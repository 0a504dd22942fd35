/*
 * Shows account balance, income and spending as three fragments in one frame. They are switched by
 * a fixed TabLayout whose selected tab also sets the title bar text. switchTab hides every
 * fragment created so far, then either creates and adds the chosen one on first use or shows it
 * again. Each fragment is therefore built once per activity instance and kept while hidden. Tabs
 * are added in findViewById before the selection listener exists, so setViewData opens the balance
 * tab itself. After that, each tab change goes through the listener from setClickEvent to
 * switchTab.
 */
package com.dz.everyone.activity.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dz.everyone.R;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.fragment.mine.BalanceFragment;
import com.dz.everyone.fragment.mine.IncomeFragment;
import com.dz.everyone.fragment.mine.SpendingFragment;
import com.dz.everyone.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class NewAccountBalanceActivity extends BaseSwipeActivity {
    /**
     * Tab indexes. They match the order of list_title and of the tabs added in findViewById, and
     * switchTab uses them for both.
     */
    private static final int TAB_ACCOUNT = 0;
    private static final int TAB_SHOURU = 1;
    private static final int TAB_ZHICHU = 2;


    private TitleBar mTitle;
    private List<String> list_title;
    private TabLayout mTabLayout;
    private Fragment mTabBalance;
    private Fragment mTabIncome;
    private Fragment mTabSpending;

    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Static, so it holds the last transaction started by any instance of this screen.
     */
    public static FragmentTransaction tr;
    private FragmentManager manager;

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_account_balance_new);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        list_title = new ArrayList<>();
        list_title.add("账户余额");
        list_title.add("收入明细");
        list_title.add("支出明细");

        mTabLayout = (TabLayout) findViewById(R.id.tab_accountFragment_title);
        // TabLayout selects the first tab added while no listener is attached yet, so no fragment
        // is loaded here.
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(list_title.get(2)));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void setViewData() {
        switchTab(TAB_ACCOUNT);
    }

    /**
     * tab must be 0 to 2; for anything else list_title.get throws before a transaction starts.
     */
    private void switchTab(int tab) {
        mTitle.setCenterTitle(list_title.get(tab));
        tr = getSupportFragmentManager().beginTransaction();
        // Hides every fragment already created, so the one shown next is the only visible one.
        if (mTabBalance != null) {
            tr.hide(mTabBalance);
        }
        if (mTabIncome != null) {
            tr.hide(mTabIncome);
        }
        if (mTabSpending != null) {
            tr.hide(mTabSpending);
        }
        switch (tab) {
            case TAB_ACCOUNT: {
                // Created and added on the first visit, shown again on later ones. For example,
                // balance, income, balance adds two fragments and then shows the balance fragment
                // again.
                if (mTabBalance == null) {
                    mTabBalance = new BalanceFragment();
                    tr.add(R.id.account_balance_frame, mTabBalance);
                } else {
                    tr.show(mTabBalance);
                }
            }
            break;
            case TAB_SHOURU: {
                if (mTabIncome == null) {
                    mTabIncome = new IncomeFragment();
                    tr.add(R.id.account_balance_frame, mTabIncome);
                } else {
                    tr.show(mTabIncome);
                }
            }
            break;
            case TAB_ZHICHU: {
                if (mTabSpending == null) {
                    mTabSpending = new SpendingFragment();
                    tr.add(R.id.account_balance_frame, mTabSpending);
                } else {
                    tr.show(mTabSpending);
                }
            }
            break;
        }
        // Commits even after the activity's state has been saved, accepting that the change may be
        // lost if the activity is restored.
        tr.commitAllowingStateLoss();
    }

    @Override
    public void setClickEvent() {
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the current tab goes to onTabReselected, which does nothing, so
                // switchTab runs only when the selection really changes.
                switchTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
