/*
 * Loads one page of the product list with a GET to productListForType.do and returns a
 * ProductListModel.
 */
package com.dz.everyone.api.product;

import android.content.Context;

import com.dz.everyone.helper.RestHelper;
import com.dz.everyone.model.product.ProductListModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public class ProductListAPI {

    /**
     * pageNum is sent as given, with no range check here, and the paging state lives with the
     * caller.
     */
    public static Observable<ProductListModel> requestProductList(Context context, int pageNum) {
        ProductListService productListService = RestHelper.getBaseRetrofit(context).create(ProductListService.class);
        return productListService.setParams(pageNum);
    }

    public interface ProductListService {
        @GET("productListForType.do?")
        Observable<ProductListModel> setParams(@Query("pageNum") int pageNum);
    }
}
