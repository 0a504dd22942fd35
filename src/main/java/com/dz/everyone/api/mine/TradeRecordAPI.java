/*
 * Fetches one page of the getTradeRecord.do reply as a TradeRecordModel, sending the caller's
 * pageNum unchanged as its only query parameter.
 */
package com.dz.everyone.api.mine;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.mine.TradeRecordModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class TradeRecordAPI {

    /**
     * No page size is sent, so the server sets the length of each page.
     */
    public static Observable<TradeRecordModel> requestTradeRecord(Context context, int pageNum) {
        TradeRecordService tradeRecordService = RestHelper.getBaseRetrofit(context).create(TradeRecordService.class);
        return tradeRecordService.setParams(pageNum);
    }

    public interface TradeRecordService {
        @GET("getTradeRecord.do?")
        Observable<TradeRecordModel> setParams(@Query("pageNum") int pageNum);
    }
}
