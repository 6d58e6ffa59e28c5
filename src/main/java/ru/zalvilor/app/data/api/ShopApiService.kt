/*
 * Declares the shop backend endpoints as Retrofit methods, with paths resolved against a base URL
 * configured elsewhere. Most endpoints come in pairs: a Call or RxJava Single variant and a
 * suspend variant returning Response, where the suspend variant usually takes nullable arguments.
 * Requests identify the user through a "Cookie" header for the session and a "Hawk-Token" header.
 * Retrofit leaves out a header or query parameter whose value is null. A null @Path or @Body value
 * makes Retrofit throw IllegalArgumentException before any request is sent.
 */
package ru.zalvilor.app.data.api

import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import ru.zalvilor.app.domain.events_announce.Events
import ru.zalvilor.app.domain.events_announce.MessageBasket
import ru.zalvilor.app.domain.order.AuthBodyShop
import ru.zalvilor.app.domain.order.EmailBody
import ru.zalvilor.app.domain.order.Order
import ru.zalvilor.app.domain.order.OrderDetails
import ru.zalvilor.app.domain.order.OrderWrapper
import ru.zalvilor.app.domain.order.TokenBody
import ru.zalvilor.app.domain.order.UndoOrderResponse
import ru.zalvilor.app.domain.order.UndoOrdersBody
import ru.zalvilor.app.domain.shop.AddProductResponse
import ru.zalvilor.app.domain.shop.Catalog
import ru.zalvilor.app.domain.shop.CountryResponse
import ru.zalvilor.app.domain.shop.DeliveryResponse
import ru.zalvilor.app.domain.shop.DetailShopItem
import ru.zalvilor.app.domain.shop.GetProductIdFromUrlBody
import ru.zalvilor.app.domain.shop.GetProductIdFromUrlResponse
import ru.zalvilor.app.domain.shop.JerseyRequestWrapper
import ru.zalvilor.app.domain.shop.JerseyResponse
import ru.zalvilor.app.domain.shop.LoyalityResponse
import ru.zalvilor.app.domain.shop.OrderResponse
import ru.zalvilor.app.domain.shop.PodeliBody
import ru.zalvilor.app.domain.shop.PodeliHelperResponse
import ru.zalvilor.app.domain.shop.PointOfExportBody
import ru.zalvilor.app.domain.shop.ShopCatalogItem
import ru.zalvilor.app.domain.shop.ShopCatalogItems
import ru.zalvilor.app.domain.shop.ShopCertificateResponse
import ru.zalvilor.app.domain.shop.ShopFavouritesResponse
import ru.zalvilor.app.domain.shop.ShopItem
import ru.zalvilor.app.domain.shop.SuccessBody
import ru.zalvilor.app.domain.shop.UpdateNamingProductBody
import ru.zalvilor.app.domain.shop.UpdateProductBody
import ru.zalvilor.app.domain.shop.basket.BasketItem
import ru.zalvilor.app.domain.shop.basket.RecommendedPackingItem
import ru.zalvilor.app.domain.shop.custom.CustomResponse
import ru.zalvilor.app.domain.shop.filter.Filter
import ru.zalvilor.app.domain.shop.filter_new.FiltersResponse
import ru.zalvilor.app.domain.shop.make_order.MakeOrderRequest
import ru.zalvilor.app.domain.shop.make_order.RegionResponse
import ru.zalvilor.app.domain.shop.make_order.certificate.CertificateRequest
import ru.zalvilor.app.domain.shop.make_order.certificate.CertificateResponse

interface ShopApiService {
    @POST("auth/index.php")
    fun authShop(@Body authBody: AuthBodyShop): Single<TokenBody>

    /**
     * Same endpoint as the coroutine variant below, but the session cookie is required here, while
     * the coroutine variant defaults it to null and then sends no Cookie header.
     */
    @GET("menu/index.php")
    fun getCatalogList(@Header("Cookie") sessionId: String): Call<List<Catalog>>

    @GET("menu/index.php")
    suspend fun getCatalogListWithCoroutine(
        @Header("Cookie") sessionId: String? = null
    ): Response<List<Catalog>>

    /**
     * The path has no slash after "filter", so the catalog name is appended directly to that word
     * and any separator must be part of the passed string.
     */
    @GET("filter{catalog_name}")
    fun getListFilters(@Path("catalog_name") catalog_name: String): Call<Filter>

    /**
     * Each list filter is sent once per element under a bracketed key, for example section
     * ["a","b"] becomes section[]=a&section[]=b. An empty list or null adds nothing, and prices
     * travel as strings, unlike the Int prices of updateFiltersWithParameters.
     */
    @GET("catalog/{catalog_name}")
    fun getCatalogGroup(
        @Header("Cookie") sessionId: String,
        @Header("Hawk-Token") hawkToken: String?,
        @Path("catalog_name") catalog_name: String,
        @Query("sort") sortingType: String? = null,
        @Query("page") page: Int? = null,
        @Query("section[]") section: List<String>? = null,
        @Query("collection[]") collection: List<String>? = null,
        @Query("color[]") color: List<String>? = null,
        @Query("gender[]") gender: List<String>? = null,
        @Query("size[]") size: List<String>? = null,
        @Query("brand[]") brand: List<String>? = null,
        @Query("player[]") player: List<String>? = null,
        @Query("price_low") minPrice: String? = null,
        @Query("price_high") maxPrice: String? = null
    ): Call<ShopCatalogItems>

    @GET("product/{id}")
    fun getShopItemDetailInfoById(
        @Path("id") id: String,
        @Header("Cookie") sessionId: String
    ): Call<DetailShopItem>

    /**
     * Unlike the Call variant above, this variant also sends Hawk-Token, and a null id throws
     * because it fills the path.
     */
    @GET("product/{id}")
    suspend fun getShopItemDetailInfoByIdWithCoroutine(
        @Path("id") id: String?,
        @Header("Cookie") sessionId: String?,
        @Header("Hawk-Token") hawkToken: String?
    ): Response<DetailShopItem>

    @GET("search/index.php")
    fun searchItem(
        @Query("q") query: String,
        @Header("Hawk-Token") hawkToken: String?
    ): Call<List<ShopCatalogItem>>

    @GET("search/index.php")
    suspend fun searchItemWithCoroutine(
        @Query("q") query: String?,
        @Header("Hawk-Token") hawkToken: String?
    ): Response<List<ShopCatalogItem>>

    /**
     * Returns the full basket list; getProductsFromBasketPopUpWithCoroutine reads a different path
     * but yields the same BasketItem list type.
     */
    @GET("cart/index.php")
    fun getProductsFromBasket(
        @Header("Cookie") sessionId: String,
        @Header("Hawk-Token") hawkToken: String?
    ): Call<List<BasketItem>>

    @GET("cart/index.php")
    suspend fun getProductsFromBasketWithCoroutine(
        @Header("Cookie") sessionId: String?,
        @Header("Hawk-Token") hawkToken: String?
    ): Response<List<BasketItem>>

    @POST("certificate/index.php")
    fun certificateValidation(
        @Header("Hawk-Token") hawkToken: String,
        @Body certificateRequest: CertificateRequest
    ): Call<CertificateResponse>

    /**
     * Removal goes through a GET with no Hawk-Token and yields raw JSON, so callers parse the
     * result themselves.
     */
    @GET("cart/remove_product/{id}")
    fun removeProductFromBasket(
        @Path("id") id: String,
        @Header("Cookie") sessionId: String
    ): Call<JsonObject>

    /**
     * Add and update share the AddProductResponse body type and differ only in path; neither Call
     * variant sends Hawk-Token, unlike addProductInBasketWithCoroutine.
     */
    @POST("cart/add_product/{id}")
    fun addProductInBasket(
        @Path("id") id: String,
        @Header("Cookie") sessionId: String,
        @Body addProductResponse: AddProductResponse
    ): Call<SuccessBody>

    @POST("cart/update_product/{id}")
    fun updateProductInBasket(
        @Path("id") id: String,
        @Header("Cookie") sessionId: String,
        @Body addProductResponse: AddProductResponse
    ): Call<SuccessBody>

    @POST("cart/add_product/{id}")
    suspend fun addProductInBasketWithCoroutine(
        @Path("id") id: String?,
        @Header("Cookie") sessionId: String?,
        @Header("Hawk-Token") hawkToken: String?,
        @Body addProductResponse: AddProductResponse?
    ): Response<SuccessBody>

    /**
     * Both checkout variants post a MakeOrderRequest to one path and expect the same OrderResponse
     * shape.
     */
    @POST("order/checkout/index.php")
    fun getOrderInfoOrSendOrder(
        @Header("Cookie") sessionId: String,
        @Header("Hawk-Token") hawkToken: String?,
        @Body orderRequest: MakeOrderRequest
    ): Call<OrderResponse>

    @POST("order/checkout/index.php")
    suspend fun getOrderInfoOrSendOrderWithCoroutine(
        @Header("Cookie") sessionId: String?,
        @Header("Hawk-Token") hawkToken: String?,
        @Body orderRequest: MakeOrderRequest?
    ): Response<OrderResponse>

    /**
     * The location value is sent as a query parameter; in the coroutine variant a null location
     * leaves the parameter out entirely.
     */
    @GET("delivery/index.php")
    fun getDeliveryMethods(
        @Query("location") location: String,
        @Header("Cookie") sessionId: String,
        @Header("Hawk-Token") hawkToken: String?
    ): Call<List<DeliveryResponse>>

    @GET("delivery/index.php")
    suspend fun getDeliveryMethodsWithCoroutine(
        @Query("location") location: String?,
        @Header("Cookie") sessionId: String?,
        @Header("Hawk-Token") hawkToken: String?
    ): Response<List<DeliveryResponse>>

    /**
     * The page defaults to 0, so a call without a page asks for page=0 rather than omitting the
     * parameter.
     */
    @GET("location/region/index.php")
    fun getRegionSuggestion(
        @Header("Hawk-Token") hawkToken: String,
        @Query("query") query: String,
        @Query("page") page: Int = 0
    ): Call<RegionResponse>

    @GET("location/region/index.php")
    suspend fun getRegionSuggestionWithCoroutine(
        @Header("Hawk-Token") hawkToken: String?,
        @Query("query") query: String?,
        @Query("page") page: Int = 0
    ): Response<RegionResponse>

    @GET("location/country/index.php")
    fun getCountryList(
        @Header("Hawk-Token") hawkToken: String
    ): Call<List<CountryResponse>>

    @GET("location/country/index.php")
    suspend fun getCountryListWithCoroutine(
        @Header("Hawk-Token") hawkToken: String?
    ): Response<List<CountryResponse>>

    /**
     * Sends no session or token headers; the body is nullable in the signature, but a null value
     * throws before sending.
     */
    @POST("helper/podeli/index.php")
    suspend fun getSumPodeli(@Body podeliBody: PodeliBody?): Response<List<PodeliHelperResponse>>

    /**
     * The Single variant sends no Hawk-Token, while getShopItemsWithCoroutine sends one, so the
     * server may answer them differently.
     */
    @GET("get-recommended-products")
    fun getShopItems(): Single<List<ShopItem>>

    @GET("get-recommended-products")
    suspend fun getShopItemsWithCoroutine(@Header("Hawk-Token") hawkToken: String?): Response<List<ShopItem>>

    /**
     * Unlike every other path here, this one starts with a "v1/" prefix.
     */
    @GET("v1/events_announce")
    fun getEvents(): Single<Events>

    /**
     * Three variants post to order/{id} with no body: two take an Int id and getOrderByIdCall
     * takes a String, which Retrofit URL-encodes into the path.
     */
    @POST("order/{id}")
    fun getOrderById(@Path("id") id: Int): Single<OrderWrapper>

    @POST("order/{id}")
    fun getOrderByIdCall(@Path("id") id: String): Call<OrderWrapper>

    @POST("order/{id}")
    suspend fun getOrderByIdWithCoroutine(@Path("id") id: Int): Response<OrderWrapper>

    /**
     * Detailed order data is read from a separate path, with the id sent as the "ID" query
     * parameter rather than in the path.
     */
    @GET("order/detail/index.php")
    suspend fun getDetailOrderByIdWithCoroutine(
        @Header("Hawk-Token") hawkToken: String?,
        @Query("ID") id: Int
    ): Response<OrderDetails>

    /**
     * Orders are looked up by the email in the POST body; only the coroutine variant adds
     * Hawk-Token.
     */
    @POST("user/orders/index.php")
    fun getOrders(@Body email: EmailBody): Single<List<Order>>

    @POST("user/orders/index.php")
    suspend fun getOrdersWithCoroutine(
        @Header("Hawk-Token") hawkToken: String?,
        @Body email: EmailBody
    ): Response<List<Order>>

    /**
     * Both basket message variants take no arguments and send no auth headers.
     */
    @GET("cart/basket_message/")
    fun getBasketMessage(): Single<List<MessageBasket>>

    @GET("cart/basket_message/")
    suspend fun getBasketMessageWithCoroutine(): Response<List<MessageBasket>>

    @GET("get-recommended-packing")
    suspend fun getRecommendedPacking(@Header("Hawk-Token") hawkToken: String?): Response<List<RecommendedPackingItem>>

    @GET("loyality/index.php")
    fun getLoyaltyInfo(
        @Header("Hawk-Token") hawkToken: String,
        @Header("Cookie") sessionId: String
    ): Call<LoyalityResponse>

    @GET("loyality/index.php")
    suspend fun getLoyaltyInfoWithCoroutine(
        @Header("Hawk-Token") hawkToken: String?,
        @Header("Cookie") sessionId: String?
    ): Response<LoyalityResponse>

    /**
     * Resolves a product from a link carried in the body; a null body throws instead of sending.
     */
    @POST("get-product-section-id/index.php")
    suspend fun getProductIdFromUrl(@Body linkBody: GetProductIdFromUrlBody?): Response<GetProductIdFromUrlResponse>

    /**
     * The product id travels as the "ID" query parameter while the jersey details go in the body.
     */
    @POST("cart/add_product_jersey/")
    suspend fun addJersey(
        @Header("Cookie") sessionId: String?,
        @Header("Hawk-Token") hawkToken: String?,
        @Query("ID") productId: Int,
        @Body jerseyRequestWrapper: JerseyRequestWrapper?
    ): Response<JerseyResponse>

    /**
     * Adding and deleting favourites are both GET requests keyed by the "PRODUCT_ID" query and
     * share ShopFavouritesResponse.
     */
    @GET("favorites/add/")
    suspend fun addFavouritesShop(
        @Header("Hawk-Token") hawkToken: String?,
        @Query("PRODUCT_ID") productId: Int
    ): Response<ShopFavouritesResponse>

    @GET("favorites/delete/")
    suspend fun deleteFavouritesShop(
        @Header("Hawk-Token") hawkToken: String?,
        @Query("PRODUCT_ID") productId: Int
    ): Response<ShopFavouritesResponse>

    /**
     * The page is required here, so every favourites request names a page.
     */
    @GET("favorites/list/")
    suspend fun getFavouritesShop(
        @Header("Hawk-Token") hawkToken: String?,
        @Query("page") page: Int
    ): Response<ShopCatalogItems>

    /**
     * Coroutine twin of getCatalogGroup with the same query keys and defaults; the Cookie is
     * non-null here, so a session string must always be supplied.
     */
    @GET("catalog/{catalog_name}")
    suspend fun getCatalogGroupWithCoroutine(
        @Header("Cookie") sessionId: String,
        @Header("Hawk-Token") hawkToken: String?,
        @Path("catalog_name") catalog_name: String,
        @Query("sort") sortingType: String? = null,
        @Query("page") page: Int? = null,
        @Query("section[]") section: List<String>? = null,
        @Query("collection[]") collection: List<String>? = null,
        @Query("color[]") color: List<String>? = null,
        @Query("gender[]") gender: List<String>? = null,
        @Query("size[]") size: List<String>? = null,
        @Query("brand[]") brand: List<String>? = null,
        @Query("player[]") player: List<String>? = null,
        @Query("price_low") minPrice: String? = null,
        @Query("price_high") maxPrice: String? = null
    ): Response<ShopCatalogItems>

    @GET("facet-filter/{catalog_name}")
    suspend fun getFilters(
        @Path("catalog_name") catalogName: String?
    ): Response<FiltersResponse>

    /**
     * No parameter has a default, and priceHigh comes before priceLow, so positional callers must
     * pass every argument in this order; prices here are Int, unlike the String prices of the
     * catalog endpoints.
     */
    @GET("facet-filter/{catalog_name}")
    suspend fun updateFiltersWithParameters(
        @Path("catalog_name") catalogName: String?,
        @Query("section[]") section: List<String>?,
        @Query("gender[]") gender: List<String>?,
        @Query("size[]") size: List<String>?,
        @Query("price_high") priceHigh: Int?,
        @Query("price_low") priceLow: Int?,
        @Query("color[]") color: List<String>?,
        @Query("collection[]") collection: List<String>?,
    ): Response<FiltersResponse>

    /**
     * The body is a list, so it is serialized as a JSON array holding one entry per product
     * update.
     */
    @POST("cart/update_product/index.php")
    fun editProductCount(
        @Body updateProductBody: List<UpdateProductBody>,
        @Header("Cookie") sessionId: String?,
        @Header("Hawk-Token") hawkToken: String?
    ): Call<SuccessBody>

    @POST("cart/update_product/index.php")
    suspend fun editProductCountWithCoroutine(
        @Body updateProductBody: List<UpdateProductBody>?,
        @Header("Cookie") sessionId: String?,
        @Header("Hawk-Token") hawkToken: String?
    ): Response<SuccessBody>

    @GET("certificate/info/index.php")
    suspend fun getCertificateInfo(): Response<ShopCertificateResponse>

    /**
     * Naming products are removed and updated through the "2" paths keyed by a cart entry id, and
     * removal uses POST, unlike the GET of removeProductFromBasket.
     */
    @POST("cart/remove_product2/{cardId}")
    fun removeNamingProduct(
        @Path("cardId") cardId: String,
        @Header("Cookie") sessionId: String,
        @Header("Hawk-Token") hawkToken: String,
    ): Call<SuccessBody>


    @POST("cart/remove_product2/{cardId}")
    suspend fun removeNamingProductWithCoroutine(
        @Path("cardId") cardId: String?,
        @Header("Cookie") sessionId: String?,
        @Header("Hawk-Token") hawkToken: String?,
    ): Response<SuccessBody>

    /**
     * Neither naming-count update sends Hawk-Token, only the Cookie.
     */
    @POST("cart/update_product2/{cardId}")
    fun editNamingProductCount(
        @Path("cardId") cardId: String,
        @Body updateProductBody: UpdateNamingProductBody,
        @Header("Cookie") sessionId: String,
    ): Call<SuccessBody>

    @POST("cart/update_product2/{cardId}")
    suspend fun editNamingProductCountWithCoroutine(
        @Path("cardId") cardId: String?,
        @Body updateProductBody: UpdateNamingProductBody?,
        @Header("Cookie") sessionId: String?,
    ): Response<SuccessBody>

    @GET("cart/popup/index.php")
    suspend fun getProductsFromBasketPopUpWithCoroutine(
        @Header("Cookie") sessionId: String?,
        @Header("Hawk-Token") hawkToken: String?
    ): Response<List<BasketItem>>

    /**
     * Uses PUT and returns raw JsonObject, so the caller extracts the pickup points from the
     * untyped JSON.
     */
    @PUT("order/sdek/index.php")
    fun getPvz(
        @Header("Cookie") cookie: String,
        @Header("Hawk-Token") hawkToken: String,
        @Body pvzBody: PointOfExportBody
    ): Call<JsonObject>

    @PUT("order/sdek/index.php")
    suspend fun getPvzWithCoroutine(
        @Header("Cookie") cookie: String?,
        @Header("Hawk-Token") hawkToken: String?,
        @Body pvzBody: PointOfExportBody?
    ): Response<JsonObject>

    @POST("order/cancel")
    suspend fun undoOrder(
        @Header("Hawk-Token") hawkToken: String?,
        @Body undoOrdersBody: UndoOrdersBody?
    ): Response<UndoOrderResponse>

    /**
     * A POST with no body; the product id goes only in the path.
     */
    @POST("product-custom/{productId}")
    suspend fun getCustomParameters(
        @Header("Hawk-Token") hawkToken: String?,
        @Path("productId") productId: Int
    ): Response<CustomResponse>
}
