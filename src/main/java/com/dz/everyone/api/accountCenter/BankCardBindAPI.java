/*
 * Submits a bank account, its bank code, the phone number and an SMS check code to bind a card.
 * The static helper builds a Retrofit service and maps its four strings onto the query parameters.
 */
package com.dz.everyone.api.accountCenter;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.accountCenter.BankCardBindModel;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public class BankCardBindAPI {
    public interface BankCardBindService {
        /**
         * All values go in the URL query string, not in a form body, even though the method is
         * POST.
         */
        @POST("ubindCard.do?")
        Observable<BankCardBindModel> setParams(@Query("bankAcc") String bankAcc,
                                                @Query("bankCode") String bankCode,
                                                @Query("cell") String cell,
                                                @Query("checkCode") String checkCode);

    }

    /**
     * Parameter order here matches the interface. Swapping two Strings would still compile but
     * would send each value under the wrong query name.
     */
    public static Observable<BankCardBindModel> requestBind(Context context, String bankAcc,
                                                            String bankCode, String cell,
                                                            String checkCode) {
        BankCardBindService service = RestHelper.getBaseRetrofit(context).create(BankCardBindService.class);
        return service.setParams(bankAcc,bankCode,cell,checkCode);
    }
}
