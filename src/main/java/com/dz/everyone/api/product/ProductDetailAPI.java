/*
 * Fetches one product's detail with a GET to queryProdDetail.do, keyed by prodCode, and returns a
 * ProductDetailModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.ProductDetailModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class ProductDetailAPI {

    /**
     * Each call builds a new Retrofit and proxy, but they share RestHelper's cached OkHttpClient
     * while the application context stays the same.
     */
    public static Observable<ProductDetailModel> requestProductDetail(Context context, String prodCode) {
        ProductDetailService productDetailService = RestHelper.getBaseRetrofit(context).create(ProductDetailService.class);
        return productDetailService.setParams(prodCode);
    }

    public interface ProductDetailService {
        @GET("queryProdDetail.do?")
        Observable<ProductDetailModel> setParams(@Query("prodCode") String prodCode);
    }
}
