/*
 * Lets the user type a message and send it with FeedbackAPI, with the send button enabled only
 * while the field holds non-empty text. setViewData attaches the text watcher and setClickEvent
 * attaches the click listener, and a click on mBtnSend calls requestFeedback. The request runs on
 * the io scheduler and reports back on the main thread. A successful result toasts a confirmation
 * and closes the screen, FORCE_LOG_OUT opens a logout dialog, and other errors toast errMsg.
 */
package com.dz.everyone.activity.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.api.more.FeedbackAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.more.FeedbackModel;
import com.dz.everyone.view.TitleBar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends BaseSwipeActivity
{
    private TitleBar mTitle;
    private EditText mEtMsg;
    private Button    mBtnSend;

    /**
     * Holds the latest response; onNext sets it before checking bizSucc and errCode.
     */
    private FeedbackModel mModelFeedback;

    /**
     * Only afterTextChanged acts. It rereads the whole field after every edit, so deleting the
     * last character disables the button again.
     */
    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringHelper.notEmptyAndNull(mEtMsg.getText().toString()))
                mBtnSend.setEnabled(true);
            else
                mBtnSend.setEnabled(false);
        }
    };

    /**
     * A shared click listener that checks the view, so only mBtnSend triggers a send.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener()
    {
        @Override
        public void onNoDoubleClick(View v) {
            if (v == mBtnSend) {
                requestFeedback();
            }
        }
    };

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mEtMsg = (EditText) findViewById(R.id.et_feedback_content);
        mBtnSend = (Button) findViewById(R.id.btn_feedback_send);
    }

    @Override
    public void setViewData() {
        mTitle.setCenterTitle("意见反馈");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The button state changes only after an edit, so until the first change it keeps whatever
        // state the layout gives it.
        mEtMsg.addTextChangedListener(textWatcher);
    }

    @Override
    public void setClickEvent() {
        // The button is bound here to the same listener object that requestFeedback is reached
        // through.
        mBtnSend.setOnClickListener(noDoubleClickListener);
    }

    private void requestFeedback() {
    // Offline, only a toast is shown. Nothing is sent and the typed text stays in the field.
    if (!NetWorkHelper.isNetworkAvailable(mContext)) {
        Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        return;
    }
    // The message sent is the field's full text at the moment of the click.
    FeedbackAPI.requestFeedback(mContext, mEtMsg.getText().toString()).subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FeedbackModel>()
        {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only errors whose text contains server_update produce a toast; others end
                // without any message, and the screen stays open.
                if (e.toString().contains("server_update")) {
                    Toast.makeText(mContext, getResources().getString(R.string.toast_server_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(final FeedbackModel feedbackModel) {
                mModelFeedback = feedbackModel;
                // bizSucc marks acceptance, and errCode is compared only when it is false.
                if (mModelFeedback.bizSucc) {
                    updateFeedback();
                } else if (mModelFeedback.errCode.equals("FORCE_LOG_OUT")) {
                    DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener()
                    {
                        @Override
                        public void onNoDoubleClick(View v) {
                            logoutAndToHome(mContext);
                            DialogHelper.dismissTwoDeviceDialog();
                        }
                    });
                } else {
                    Toast.makeText(mContext, mModelFeedback.errMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateFeedback() {
        // On success the screen closes right after showing the confirmation toast.
        Toast.makeText(this, "您的反馈已经成功发送!", Toast.LENGTH_SHORT).show();
        finish();
    }
}
