package com.umeng.socialize;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for the Umeng share service, which no registry serves. open() shows a board of the
 * platforms given to setDisplayList and hands the one tapped to the ShareBoardlistener; share()
 * tells its UMShareListener what a device without the platforms' apps gets: an error.
 */
public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private ShareBoardlistener mBoardListener;
    private UMShareListener mListener;
    private SHARE_MEDIA mPlatform;
    private BottomSheetDialog mBoard;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    /**
     * The page is dropped here, whereas Umeng's ShareAction keeps it as the content it shares.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    /**
     * The text is dropped here, whereas Umeng's ShareAction keeps it as the content it shares.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        mBoard = new BottomSheetDialog(mActivity);
        LinearLayout board = new LinearLayout(mActivity);
        board.setOrientation(LinearLayout.HORIZONTAL);
        for (final SHARE_MEDIA media : mDisplayList) {
            TextView item = new TextView(mActivity);
            item.setText(media.getShowWord());
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 48, 0, 48);
            item.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                    if (mBoardListener != null) {
                        mBoardListener.onclick(new SnsPlatform(media), media);
                    }
                }
            });
            board.addView(item);
        }
        mBoard.setContentView(board);
        mBoard.show();
    }

    public void close() {
        if (mBoard != null) {
            mBoard.dismiss();
        }
    }

    public void share() {
        if (mListener == null) {
            return;
        }
        mListener.onStart(mPlatform);
        mListener.onError(mPlatform, new IllegalStateException("no app for " + mPlatform + " on this device"));
    }
}
