/*
 * Supplies rows for a drop-down list of DropListModel items. Each row is the platform's
 * single-choice CheckedTextView showing the item title. Its check mark comes from the item's
 * visible field, not from the list's choice mode. The list is kept by reference, so changes made
 * by the caller appear after notifyDataSetChanged.
 */
package com.dz.everyone.adapter.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.dz.everyone.model.mine.DropListModel;

import java.util.ArrayList;

/**
 * 账户余额切换下拉列表：选中的一项带勾
 */
public class AccountBalanceSwitchAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<DropListModel> mListData;

    public AccountBalanceSwitchAdapter(Context context, ArrayList<DropListModel> listData) {
        mContext = context;
        mListData = listData;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public DropListModel getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast of convertView holds because this adapter only ever creates this one view type.
        CheckedTextView view = convertView != null ? (CheckedTextView) convertView
                : (CheckedTextView) View.inflate(mContext, android.R.layout.simple_list_item_single_choice, null);
        view.setText(getItem(position).title);
        // The check mark comes from data, so every item whose visible is true shows checked,
        // whether that is one item or several.
        view.setChecked(getItem(position).visible);
        return view;
    }
}
