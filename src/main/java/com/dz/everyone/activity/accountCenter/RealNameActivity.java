/*
 * Collects a real name and an ID card number, submits them for real-name verification, and on
 * success closes itself. Before closing, it may first open AddBankActivity. The launch type comes
 * from the "TYPE" extra, or from a saved bundle when one exists, and is stored in mType. mType
 * decides whether the bank screen follows. The next button is enabled only while both inputs hold
 * text. Pressing it opens the button's progress and sends the request. A FORCE_LOG_OUT error opens
 * the log-out dialog, and any other error shows its message.
 */
package com.dz.everyone.activity.accountCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.api.accountCenter.RealNameAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.StringHelper;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.accountCenter.RealNameModel;
import com.dz.everyone.view.CircleProgressButton;
import com.dz.everyone.view.InputView;
import com.dz.everyone.view.TitleBar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description: 实名认证Activity
 */
public class RealNameActivity extends BaseSwipeActivity
{
    private Toolbar mToolbar;
    private TitleBar mTitle;
    private InputView mViewName;
    private InputView mViewIdCard;
    private CircleProgressButton mViewNext;

    private RealNameModel mModelRealName;

    /**
     * Launch type read from "TYPE"; 0 when the extra is absent. Only the value 10 changes what
     * happens after success.
     */
    private int mType;

    /**
     * Builds an explicit intent to cls carrying type under the same "TYPE" key that handleExtra
     * reads.
     */
    public static Intent getIntent(Context packageContext, Class<?> cls, int type)
    {
        Intent intent = new Intent();
        intent.putExtra("TYPE", type);
        intent.setClass(packageContext, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate, so mType is already set when the base class starts its own
        // setup.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState)
    {
        mType = getIntent().getIntExtra("TYPE", 0);
        // A saved bundle takes priority over the intent extra. Bundle.getInt returns 0 when the
        // bundle has no "TYPE" key.
        if (savedInstanceState != null)
        {
            mType = savedInstanceState.getInt("TYPE");
        }
        return false;
    }

    @Override
    public void setContentView()
    {
        setContentView(R.layout.activity_real_name);
    }

    @Override
    public void findViewById()
    {
        mTitle = (TitleBar) findViewById(R.id.title);
        mViewName = (InputView) findViewById(R.id.view_real_name_name);
        mViewIdCard = (InputView) findViewById(R.id.view_real_name_id_card);
        mViewNext = (CircleProgressButton) findViewById(R.id.view_real_name_next);
    }

    @Override
    public void setViewData()
    {
        mTitle.setCenterTitle("实名认证");
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mTitle.setLeftTxtListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

    }

    @Override
    public void setClickEvent()
    {
        mViewName.addContentTextChangedListener(textWatcher);
        mViewIdCard.addContentTextChangedListener(textWatcher);
        mViewNext.setOnClickListener(noDoubleClickListener);
    }

    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Both the name and the ID card must pass StringHelper.notEmptyAndNull, so clearing
            // either input disables the button again.
            if (StringHelper.notEmptyAndNull(mViewName.getContentText()) && StringHelper.notEmptyAndNull(mViewIdCard.getContentText()))
            {
                mViewNext.setEnabled(true);
            }
            else
            {
                mViewNext.setEnabled(false);
            }
        }
    };

    /**
     * description: 点击事件（下一步，提交实名认证）
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener()
    {
        @Override
        public void onNoDoubleClick(View v)
        {
            if (v == mViewNext)
            {
                // The progress opened here is closed by the request's callbacks or by its
                // no-network branch.
                mViewNext.clickOpen();
                requestRealName();
            }
        }
    };

    private void requestRealName()
    {
        if (!NetWorkHelper.isNetworkAvailable(mContext))
        {
            mViewNext.clickClose();
            Toast.makeText(mContext, mContext.getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Sends the current text of both inputs. onCompleted and onError close the progress
            // that the click opened, while onNext handles only the reply's content.
            RealNameAPI.requestRealName(mContext, mViewName.getContentText(), mViewIdCard.getContentText()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RealNameModel>()
            {
                @Override
                public void onCompleted()
                {
                    mViewNext.clickClose();
                }

                @Override
                public void onError(Throwable e)
                {
                    mViewNext.clickClose();
                }

                @Override
                public void onNext(RealNameModel realNameModel)
                {
                    mModelRealName = realNameModel;
                    // bizSucc selects the success path. On failure, FORCE_LOG_OUT shows a dialog
                    // whose button logs out, goes home and dismisses it; any other error code
                    // shows errMsg as a toast.
                    if (mModelRealName.bizSucc)
                    {
                        updateRealName();
                    }
                    else
                    {
                        if (mModelRealName.errCode.equals("FORCE_LOG_OUT"))
                        {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener()
                            {
                                @Override
                                public void onNoDoubleClick(View v)
                                {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        }
                        else
                        {
                            Toast.makeText(mContext, mModelRealName.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            });
        }
    }

    private void updateRealName()
    {
        // For example, a launch with type 10 opens AddBankActivity with type 11 and then finishes.
        // Type 0 or any other value simply finishes.
        if (mType == 10)
        {
            startActivity(AddBankActivity.getIntent(this, AddBankActivity.class, 11));
        }
        finish();
    }
}
