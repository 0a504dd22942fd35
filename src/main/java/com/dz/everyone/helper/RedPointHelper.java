/*
 * Builds red dot badges anchored to a given view. Each of the four static factories creates a
 * BadgeView for the view and sets a position code. It then makes the badge a square of the
 * app_point_size dimension, fills it with app_color_red, zeroes its margins and hands it back for
 * the caller to use. The factories differ only in the position code they set: 5, 2, 6 and 1.
 */
package com.dz.everyone.helper;

import android.content.Context;
import android.view.View;

import com.dz.everyone.R;
import com.dz.everyone.view.BadgeView;

/**
 * 使用RedPointHelper封装功能,存放各种BadgeView
 */

public class RedPointHelper {

   /**
    * Width and height read the same dimension, so the dot is square; getDimensionPixelSize
    * converts the dimension to whole pixels for the current density.
    */
   public static BadgeView badgeToCenter(Context mContext, View view) {
        BadgeView mBadgeView = new BadgeView(mContext, view);
        mBadgeView.setBadgePosition(5);
        mBadgeView.setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.app_point_size));
        mBadgeView.setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.app_point_size));
        mBadgeView.setBadgeBackgroundColor(mContext.getResources().getColor(R.color.app_color_red));
        // Zero horizontal and vertical margin keeps the badge exactly at the spot its position
        // code selects, with no offset.
        mBadgeView.setBadgeMargin(0, 0);
       return mBadgeView;
   }

    public static BadgeView badgeToRightAndTop(Context mContext, View view) {
        BadgeView mBadgeView = new BadgeView(mContext, view);
        mBadgeView.setBadgePosition(2);
        mBadgeView.setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.app_point_size));
        mBadgeView.setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.app_point_size));
        mBadgeView.setBadgeBackgroundColor(mContext.getResources().getColor(R.color.app_color_red));
        mBadgeView.setBadgeMargin(0, 0);
        return mBadgeView;
    }

    public static BadgeView badgeToRightAndCenter(Context mContext, View view) {
        BadgeView mBadgeView = new BadgeView(mContext, view);
        mBadgeView.setBadgePosition(6);
        mBadgeView.setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.app_point_size));
        mBadgeView.setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.app_point_size));
        mBadgeView.setBadgeBackgroundColor(mContext.getResources().getColor(R.color.app_color_red));
        mBadgeView.setBadgeMargin(0, 0);
        return mBadgeView;
    }

    public static BadgeView badgeToLeftAndCenter(Context mContext, View view) {
        BadgeView mBadgeView = new BadgeView(mContext, view);
        mBadgeView.setBadgePosition(1);
        mBadgeView.setWidth(mContext.getResources().getDimensionPixelSize(R.dimen.app_point_size));
        mBadgeView.setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.app_point_size));
        mBadgeView.setBadgeBackgroundColor(mContext.getResources().getColor(R.color.app_color_red));
        mBadgeView.setBadgeMargin(0, 0);
        return mBadgeView;
    }
}
