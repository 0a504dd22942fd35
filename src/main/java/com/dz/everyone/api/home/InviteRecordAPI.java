/*
 * Fetches one page of the getRecommendRecord.do reply as an InviteRecordModel, passing the
 * caller's pageNum straight through as a query parameter.
 */
package com.dz.everyone.api.home;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.home.InviteRecordModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class InviteRecordAPI {

    /**
     * The page number is not checked, so callers decide where paging starts.
     */
    public static Observable<InviteRecordModel> requestInviteRecord(Context context, int pageNum) {
        InviteRecordService recordService = RestHelper.getBaseRetrofit(context).create(InviteRecordService.class);
        return recordService.setParams(pageNum);
    }

    public interface InviteRecordService {
        @GET("getRecommendRecord.do?")
        Observable<InviteRecordModel> setParams(@Query("pageNum") int pageNum);
    }
}
