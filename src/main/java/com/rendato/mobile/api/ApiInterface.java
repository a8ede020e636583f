/*
 * Declares the backend's GET endpoints for Retrofit, which builds an implementation from these
 * annotations. Every method returns void and runs asynchronously: the response body is converted
 * to the callback's model type and passed to success, or a RetrofitError goes to failure. Fixed
 * query parameters are written into the path strings, and each @Query argument is appended to
 * them.
 */
package com.rendato.mobile.api;

import com.rendato.mobile.model.KRProducts;
import com.rendato.mobile.model.Mobiledefaultvalues;
import com.rendato.mobile.model.Products;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ApiInterface {

    @GET("/apiv3/mobile/default")
    void defaultValues(Callback<Mobiledefaultvalues> cb);

    @GET("/apiv3/mobile/products/list?alert=true&pageitems=100")
    void v3PopularItems(Callback<Products> cb);

    @GET("/apiv3/mobile/products/customlist")
    void getV3CustomList(@Query("ids") String ids, Callback<Products> cb);

    @GET("/apiv2/watcher/watchlist?alert=true&paginate=100")
    void popularItems(Callback<Products> cb);

    @GET("/apiv2/mobile/newitems?itemnum=40")
    void newItems(Callback<Products> cb);

    @GET("/apiv2/mobile/retireditems?itemnum=40")
    void retiredItems(Callback<Products> cb);

    /**
     * Sends baseprice=9 together with the given market and minrate; DiscountFragment calls it with
     * a market key and the string 10.
     */
    @GET("/lego-products/discount-items?baseprice=9")
    void discountItems(@Query("market") String market, @Query("minrate") String minrate, Callback<Products> cb);

    @GET("/lego-products/warehouse-items?orderby=amazonuswd.updated&itemnum=90")
    void warehouseItems(Callback<Products> cb);

    @GET("/apiv2/mobile/product-detail")
    void getProductDetail(@Query("pid") String pid, Callback<Products> cb);

    @GET("/apiv2/mobile/search-products")
    void searchItems(@Query("term") String query, Callback<Products> cb);

    /**
     * Paged call whose page, pageitems and order all travel as query values, answered as
     * KRProducts rather than Products.
     */
    @GET("/apiv2/kr-products/list")
    void getKRProducts(@Query("market") String market, @Query("page") int page, @Query("pageitems") int pageitems, @Query("order") String order, Callback<KRProducts> cb);

    @GET("/mobile/apiv3/retired-items")
    void getRetiredItems(@Query("page") int page, @Query("pageitems") int pageitems, @Query("order") String order, Callback<Products> cb);
}
