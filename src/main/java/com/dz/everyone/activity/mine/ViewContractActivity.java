/*
 * Fetches a contract's details for a fund code and investment number, then downloads and displays
 * the contract PDF. setViewData requests the contract details; on success, updateContract takes
 * the first entry's url, requestPDF checks the network, and downloadPdf saves the file into the
 * cache directory and loads it into the PDFView at page 0. Both keys come from the intent or saved
 * state before super.onCreate runs. downloadZipFile is a separate Retrofit route that writes the
 * response body to a cache file named "pdf" and loads it into the same view.
 */
package com.dz.everyone.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dz.everyone.R;
import com.dz.everyone.api.mine.DownloadFileAPI;
import com.dz.everyone.api.mine.ViewContractAPI;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.helper.DialogHelper;
import com.dz.everyone.helper.NetWorkHelper;
import com.dz.everyone.helper.OkHttpClientManager;
import com.dz.everyone.listener.NoDoubleClickListener;
import com.dz.everyone.model.mine.ViewContractModel;
import com.joanzapata.pdfview.PDFView;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 查看合同
 */
public class ViewContractActivity extends BaseSwipeActivity {

    /**
     * Intent and saved-state key for the fund code passed to the contract request.
     */
    public static final String FUND_CODE = "fund_code";
    /**
     * Intent and saved-state key for the investment number passed to the contract request.
     */
    public static final String INVEST_NO = "invest_no";

    private String fundCode;
    private String investNo;

    private Toolbar mToolbar;
    private PDFView mViewPDF;

    private ViewContractModel mModelViewContract;

    /**
     * Builds an explicit intent for the class the caller passes, carrying both values the contract
     * request needs.
     */
    public static Intent getIntent(Context context, Class<?> cls, String fundCode, String investNo) {
        Intent intent = new Intent();
        intent.putExtra(FUND_CODE, fundCode);
        intent.putExtra(INVEST_NO, investNo);
        intent.setClass(context, cls);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets fundCode and investNo before the base class builds the screen and setViewData sends
        // the request.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(FUND_CODE, fundCode);
        outState.putString(INVEST_NO, investNo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        handleExtra(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // Intent extras are read first; saved state, when present, overrides both, even with
        // nulls.
        fundCode = getIntent().getStringExtra(FUND_CODE);
        investNo = getIntent().getStringExtra(INVEST_NO);

        if (savedInstanceState != null) {
            fundCode = savedInstanceState.getString(FUND_CODE);
            investNo = savedInstanceState.getString(INVEST_NO);
        }
        return false;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_view_contract);
    }

    @Override
    public void findViewById() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_view_contract);
        mViewPDF = (PDFView) findViewById(R.id.view_view_contract_pdf);
    }

    @Override
    public void setViewData() {
        // The toolbar's navigation button closes the screen.
        mToolbar.setNavigationOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // 查看合同
        requestContract();
    }

    @Override
    public void setClickEvent() {

    }

    // 查看合同
    private void requestContract() {
        // Without a network only a toast is shown and the PDF area stays empty.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            // Errors from this request are ignored, so a failed call leaves the screen blank with
            // no message.
            ViewContractAPI.requestContract(mContext,fundCode,investNo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ViewContractModel>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ViewContractModel viewContractModel) {
                    mModelViewContract = viewContractModel;
                    if (mModelViewContract.bizSucc) {
                        updateContract();
                    } else {
                        // FORCE_LOG_OUT shows a dialog that logs out and returns home; other
                        // errors show the server's errMsg.
                        if (mModelViewContract.errCode.equals("FORCE_LOG_OUT")) {
                            DialogHelper.showTwoDeviceDialog(mContext, new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    logoutAndToHome(mContext);
                                    DialogHelper.dismissTwoDeviceDialog();
                                }
                            });
                        } else {
                            Toast.makeText(mContext, mModelViewContract.errMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void updateContract() {
        // Only the first entry's url is used; a null or empty list shows nothing.
        if (mModelViewContract.datas != null && mModelViewContract.datas.size() > 0) {
            String pdfUrl = mModelViewContract.datas.get(0).url;
            requestPDF(pdfUrl);
        }
    }

    private void requestPDF(String pdfUri) {
        // The network is checked again because the download is a separate call made after the
        // contract response arrives.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getString(R.string.toast_no_net_work), Toast.LENGTH_SHORT).show();
        } else {
            downloadPdf(pdfUri);
        }
    }

    // 加载PDF
    private void downloadPdf(String downloadUrl) {
        // Saves the file under the app's cache directory; on success the callback receives the
        // saved file's path as a string.
        OkHttpClientManager.downloadAsyn(downloadUrl, getCacheDir().getAbsolutePath(), new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                File file = new File(response);
                // Loads the saved file starting at the first page.
                mViewPDF.fromFile(file).defaultPage(0).load();
            }
        });
    }

    public void downloadZipFile(String downloadUrl) {
        // Retrofit needs a base URL even though the download path comes in as downloadUrl; this
        // one is fixed in code.
        String baseUrl = "https://203.0.113.10:8081/front/";

        // A new OkHttpClient is built on each call, and the RxJava adapter lets the service method
        // return an Observable.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl).client(new OkHttpClient.Builder().build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        Retrofit retrofit = retrofitBuilder.build();
        DownloadFileAPI downloadService = retrofit.create(DownloadFileAPI.class);

        // flatMap turns the HTTP response into an Observable that writes the body to disk and then
        // emits the file.
        downloadService.downloadFile(downloadUrl).flatMap(new Func1<Response<ResponseBody>, Observable<File>>() {
            @Override
            public Observable<File> call(final Response<ResponseBody> responseBodyResponse) {
                return Observable.create(new Observable.OnSubscribe<File>() {
                    @Override
                    public void call(Subscriber<? super File> subscriber) {
                        try {
                            String fileName = "pdf";
                            // The fixed name "pdf" means each download overwrites the previous
                            // file in the cache directory.
                            File file = new File(getCacheDir().getAbsoluteFile(), fileName);
                            BufferedSink sink = Okio.buffer(Okio.sink(file));
                            sink.writeAll(responseBodyResponse.body().source());
                            // The sink is closed before onNext, so its buffer is flushed and the
                            // file is complete before the view loads it.
                            sink.close();
                            subscriber.onNext(file);
                            subscriber.onCompleted();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A write failure is passed on to onError below, where it is only
                            // logged.
                            subscriber.onError(e);
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
            @Override
            public void onCompleted() {
                Log.d("downloadZipFile", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.d("downloadZipFile", "Error " + e.getMessage());
            }

            @Override
            public void onNext(File file) {
                Log.d("downloadZipFile", "File downloaded to " + file.getAbsolutePath());
                // Loads the written file into the same PDF view at page 0, as downloadPdf does.
                mViewPDF.fromFile(file).defaultPage(0).load();
            }
        });
    }
}
