/*
 * Fetches a product's introduction with a GET to prodIntro.do and returns a ProdIntroModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.ProdIntroModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class ProdIntroApi {

    /**
     * prodCode is the only parameter this call adds, and the request goes out only when the
     * returned Observable is subscribed.
     */
    public static Observable<ProdIntroModel> requestProdIntro(Context context, String prodCode) {
        ProdIntroService prodIntroService = RestHelper.getBaseRetrofit(context).create(ProdIntroService.class);
        return prodIntroService.setParams(prodCode);
    }

    public interface ProdIntroService {
        @GET("prodIntro.do?")
        Observable<ProdIntroModel> setParams(@Query("prodCode") String prodCode);
    }
}
