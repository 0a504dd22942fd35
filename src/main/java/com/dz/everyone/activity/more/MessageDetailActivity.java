/*
 * Shows one message's title, date and content, fetched by its numeric id. Callers build the launch
 * intent with the static getIntent, which stores the id under ID. handleExtra reads the id back
 * from the intent or, after recreation, from the saved state, and setViewData requests the detail
 * and fills the three text views on success. onSaveInstanceState writes the id under the same key
 * so it survives the activity being recreated.
 */
package com.dz.everyone.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.api.more.MessageDetailAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.more.MessageDetailModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseSwipeActivity {

    private Toolbar mToolbar;
    private TextView mTvTitle;
    private TextView mTvTime;
    private TextView mTvContent;

    private MessageDetailModel mModelMsgDetail;
    private int mId;
    /**
     * Key for the message id, used both as the intent extra and in the saved state.
     */
    public static final String ID = "id";

    /**
     * Builds an explicit intent for cls carrying msgId as an int extra; being static with three
     * parameters, it sits beside the activity's own no-argument getIntent().
     */
    public static Intent getIntent(Context context, Class<?> cls, int msgId) {
        Intent intent = new Intent();
        intent.putExtra(ID, msgId);
        intent.setClass(context, cls);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the id before the superclass's onCreate runs, so mId is already set for anything
        // that onCreate triggers.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // A missing extra gives 0; a saved state, when present, overrides the intent value.
        mId = getIntent().getIntExtra(ID, 0);
        if (savedInstanceState != null) {
            mId = savedInstanceState.getInt(ID);
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the id under the same key that handleExtra reads from a saved state.
        outState.putInt(ID, mId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the id again from the restored state; onCreate has already read it once by this
        // point.
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_message_detail);
        mTvTitle = (TextView) findViewById(R.id.tv_message_detail_title);
        mTvTime = (TextView) findViewById(R.id.tv_message_detail_time);
        mTvContent = (TextView) findViewById(R.id.tv_message_detail_content);
    }

    @Override
    public void setViewData() {
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Loads the detail once when the views are set up; nothing reloads it on resume.
        requestMsgDetail();
    }

    @Override
    public void setClickEvent() {

    }

    /**
     * 请求消息详情
     */
    private void requestMsgDetail() {
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Requests the stored id, which is 0 when no extra was given; the work runs on an IO
            // thread and results are handled on the main thread.
            MessageDetailAPI.requestMessageDetail(mContext, mId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MessageDetailModel>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only server_update errors are reported; on any other failure the
                            // text views keep their layout contents.
                            if (e.toString().contains("server_update")) {
                                Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(MessageDetailModel messageDetailModel) {
                            mModelMsgDetail = messageDetailModel;
                            // Success fills the fields; a forced logout opens the logout dialog,
                            // and other business errors show errMsg.
                            if (mModelMsgDetail.bizSucc) {
                                updateMsgDetail();
                            } else {
                                if (mModelMsgDetail.errCode.equals("FORCE_LOG_OUT")) {
                                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            logoutAndToHome(mContext);
                                            DialogHelper.dismissTwoDeviceDialog();
                                        }
                                    });
                                } else {
                                    Toast.makeText(mContext, mModelMsgDetail.errMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新消息详情
     */
    private void updateMsgDetail() {
        // All three fields come from the response's nested data object.
        mTvTitle.setText(mModelMsgDetail.data.title);
        mTvTime.setText(mModelMsgDetail.data.date);
        mTvContent.setText(mModelMsgDetail.data.content);
    }
}
