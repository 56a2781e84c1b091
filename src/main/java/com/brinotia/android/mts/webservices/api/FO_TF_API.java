/*
 * Declares the HTTP endpoints the app calls for market data, watch-list favourites, balances, and
 * order entry, change, cancel and status, as a Retrofit service interface. Retrofit builds the
 * implementation at runtime: each method POSTs its single @Body argument, serialized by whatever
 * converter the Retrofit instance was built with, to the path in its annotation, and parses the
 * reply into the declared response type. The interface holds no state. Each returned Call is a
 * single-use request that the caller runs with execute() off the main thread or with enqueue().
 * Several paths are bound by more than one method, so the Java overload or name a caller picks
 * decides which body and response shapes go to a shared path.
 */
package com.brinotia.android.mts.webservices.api;

import com.brinotia.android.mts.dto.GeneralAPIResponse;
import com.brinotia.android.mts.dto.market.FO_TF_MI_GetMarketTransactionsHistoryRequest;
import com.brinotia.android.mts.dto.market.FO_TF_MI_GetMarketTransactionsHistoryResponse;
import com.brinotia.android.mts.dto.market.TF_MI_DeleteFavoriteRequest;
import com.brinotia.android.mts.dto.market.TF_MI_DeleteFavoriteResponse;
import com.brinotia.android.mts.dto.market.TF_MI_GetDynamicStockDataRequest;
import com.brinotia.android.mts.dto.market.TF_MI_GetDynamicStockDataResponse;
import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsRequest;
import com.brinotia.android.mts.dto.market.TF_MI_GetMarketTransactionsResponse;
import com.brinotia.android.mts.dto.market.TF_MI_GetStaticStockDataRequest;
import com.brinotia.android.mts.dto.market.TF_MI_GetStaticStockDataResponse;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfoRequest;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfoRespone;
import com.brinotia.android.mts.dto.market.TF_MI_WatchListFavoriteRequest;
import com.brinotia.android.mts.dto.market.TF_MI_WatchListFavoriteResponse;
import com.brinotia.android.mts.dto.market.TF_SQ_FVActionRequest;
import com.brinotia.android.mts.dto.market.TF_SQ_FVActionResponse;
import com.brinotia.android.mts.dto.market.TF_SQ_FVGetCategoryRequest;
import com.brinotia.android.mts.dto.market.TF_SQ_FVGetCategoryResponse;
import com.brinotia.android.mts.dto.market.TF_SQ_FavoriteSymbolRequest;
import com.brinotia.android.mts.dto.market.TF_SQ_FavoriteSymbolResponse;
import com.brinotia.android.mts.dto.stock.FO_TF_COO_NO_ChangeOrderRequest;
import com.brinotia.android.mts.dto.stock.FO_TF_COO_NO_ChangeOrderResponse;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayRequest;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayResponse;
import com.brinotia.android.mts.dto.stock.TF_OE_BalanceRequest;
import com.brinotia.android.mts.dto.stock.TF_OE_BalanceRequest4Edit;
import com.brinotia.android.mts.dto.stock.TF_OE_BalanceRequest4Edit_V2;
import com.brinotia.android.mts.dto.stock.TF_OE_BalanceRequest_V2;
import com.brinotia.android.mts.dto.stock.TF_OE_CancelOrderRequest;
import com.brinotia.android.mts.dto.stock.TF_OE_CancelOrderResponse;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalanceResponse;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalanceResponse4Edit;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalanceResponse4Edit_V2;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalanceResponse_V2;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalanceResponse;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalanceResponse4Edit;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfoRequest;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfoResponse;
import com.brinotia.android.mts.dto.trading.FO_OE_Cancel_OrderListRequest;
import com.brinotia.android.mts.dto.trading.FO_OE_Cancel_OrderListResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_CancelOrderListRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_CancelOrderListResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_GTD_ChangeOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_GTD_NewOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_GTD_NewOrderResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoDetailRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoDetailResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_NO_CancelOrderListRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_NO_CancelOrderListResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_PRO_ChangeOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_PRO_NewOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_PRO_NewOrderResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_ChangeOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_GetAvgPriceResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_GetTriggerPriceRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_GetTriggerPriceResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_NewOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_NewOrderResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_TSO_ChangeOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_TSO_NewOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_TSO_NewOrderResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_TS_NewOrderResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_CancelOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_ChangeOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_ChangeOrderResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_CheckApprovalAccountRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderListRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderListResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_NewOrderResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderInfoRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderInfoResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderStatusListRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderStatusListResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_SEL_OrderInfoExecTrans_Request;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_SEL_OrderInfoExecTrans_Response;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_CancelOrderRequest;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_CancelOrderResponse;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_NewOrderListRequest;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_NewOrderListResponse;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_NewOrderRequest;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_NewOrderResponse;
import com.brinotia.android.mts.dto.trading.TF_OE_CancelTrading;
import com.brinotia.android.mts.dto.trading.TF_OS_DealInfoRequest;
import com.brinotia.android.mts.dto.trading.TF_OS_DealInfoResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_FVActionRequest;
import com.brinotia.android.mts.dto.trading.TF_OS_FVActionResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrderResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrdersRequest;
import com.brinotia.android.mts.dto.trading.TF_OS_TodayOrderResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_TodayOrdersRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths carry no leading slash, so Retrofit appends them to the full base URL, including its own
 * path segments; that base URL must end with a slash or Retrofit rejects it when built. Overloaded
 * names work because Retrofit parses and caches each request definition per Java Method, not per
 * name.
 */
public interface FO_TF_API {

    /**
     * The history endpoint on the next binding takes its own request class, so a
     * TF_MI_GetMarketTransactionsRequest cannot be passed there by mistake.
     */
    @POST("FO_TF_MI_GetMarketTransactions")
    Call<TF_MI_GetMarketTransactionsResponse> FO_TF_MI_GetMarketTransactions(@Body TF_MI_GetMarketTransactionsRequest requestData);

    @POST("FO_TF_MI_GetMarketTransactionsHistory")
    Call<FO_TF_MI_GetMarketTransactionsHistoryResponse> FO_TF_MI_GetMarketTransactionsHistory(@Body FO_TF_MI_GetMarketTransactionsHistoryRequest requestData);

    /**
     * Dynamic and static stock data are separate endpoints with separate response types. A screen
     * that needs both issues two Calls, and under enqueue() their completion order is not fixed.
     */
    @POST("FO_TF_MI_GetDynamicStockData")
    Call<TF_MI_GetDynamicStockDataResponse> FO_TF_MI_GetDynamicStockData(@Body TF_MI_GetDynamicStockDataRequest requestData);

    @POST("FO_TF_MI_GetStaticStockData")
    Call<TF_MI_GetStaticStockDataResponse> FO_TF_MI_GetStaticStockData(@Body TF_MI_GetStaticStockDataRequest requestData);

    /**
     * The response class is spelled TF_MI_MarketInfoRespone; refer to it by that exact name when
     * handling the result.
     */
    @POST("FO_TF_MI_Get_MarketInformation")
    Call<TF_MI_MarketInfoRespone> FO_TF_MI_Get_MarketInformation(@Body TF_MI_MarketInfoRequest requestData);

    /**
     * Overloaded with the method at the end of the interface, which posts to the same path with
     * TF_OS_FVActionRequest. The static type of the argument picks the overload at compile time,
     * and with it whether the reply is parsed as TF_SQ_FVActionResponse or TF_OS_FVActionResponse.
     */
    @POST("FO_TF_MI_Favourite_Actions")
    Call<TF_SQ_FVActionResponse> FO_TF_MI_Favourite_Actions(@Body TF_SQ_FVActionRequest requestData);

    @POST("FO_TF_MI_Favourite_GetFavouriteList")
    Call<TF_MI_WatchListFavoriteResponse> FO_TF_MI_Favourite_GetFavouriteList(@Body TF_MI_WatchListFavoriteRequest requestData);

    /**
     * Two overloads post to FO_TF_MI_Favourite_OrderBy. A TF_MI_DeleteFavoriteRequest yields a
     * TF_MI_DeleteFavoriteResponse, and a TF_SQ_FavoriteSymbolRequest yields a
     * TF_SQ_FavoriteSymbolResponse. Changing the argument's declared type therefore changes both
     * the body shape sent and the shape expected back.
     */
    @POST("FO_TF_MI_Favourite_OrderBy")
    Call<TF_MI_DeleteFavoriteResponse> FO_TF_MI_Favourite_OrderBy(@Body TF_MI_DeleteFavoriteRequest requestData);

    @POST("FO_TF_MI_Favourite_OrderBy")
    Call<TF_SQ_FavoriteSymbolResponse> FO_TF_MI_Favourite_OrderBy(@Body TF_SQ_FavoriteSymbolRequest requestData);

    /**
     * The Java name writes sectorList in lower case while the path uses SectorList; only the path
     * string reaches the server.
     */
    @POST("FO_TF_MI_Favourite_GetSectorList")
    Call<TF_SQ_FVGetCategoryResponse> FO_TF_MI_Favourite_GetsectorList(@Body TF_SQ_FVGetCategoryRequest requestData);

    /**
     * Shares its request and response classes with the plain COO cash balance on the next binding,
     * so only the path separates the two calls.
     */
    @POST("FO_TF_COO_NO_GetCashBalance")
    Call<TF_OE_CashBalanceResponse> get_NO_CashBalance(@Body TF_OE_BalanceRequest requestData);

    /**
     * One TF_OE_BalanceRequest can feed this call, the stock balance and the average price, but
     * each needs its own Call instance.
     */
    @POST("FO_TF_COO_GetCashBalance")
    Call<TF_OE_CashBalanceResponse>getCashBalance(@Body TF_OE_BalanceRequest requestData);
    @POST("FO_TF_COO_GetStockBalance")
    Call<TF_OE_StockBalanceResponse>getStockBalance(@Body TF_OE_BalanceRequest requestData);
    @POST("FO_TF_COO_ST_GetAvgPrice")
    Call<FO_TF_COO_ST_GetAvgPriceResponse>getAvgPrice(@Body TF_OE_BalanceRequest requestData);
    /**
     * Binds the same path, body class and response class as the TF_SQ_FavoriteSymbolRequest
     * overload of FO_TF_MI_Favourite_OrderBy, so either method sends the same request.
     */
    @POST("FO_TF_MI_Favourite_OrderBy")
    Call<TF_SQ_FavoriteSymbolResponse>getFavourite_OrderBy(@Body TF_SQ_FavoriteSymbolRequest requestData);

    /**
     * Posts to the NO 4Edit stock-balance path with the plain TF_OE_BalanceRequest and parses a
     * TF_OE_StockBalanceResponse. FO_TF_COO_NO_GetStockBalance4Edit, further down, sends
     * TF_OE_BalanceRequest4Edit to the same path and expects TF_OE_StockBalanceResponse4Edit.
     */
    @POST("FO_TF_COO_NO_GetStockBalance4Edit")
    Call<TF_OE_StockBalanceResponse>getStockBalance4Edit(@Body TF_OE_BalanceRequest requestData);
    /**
     * This COO 4Edit cash call uses the plain balance request and response classes, while the OE
     * and NO 4Edit cash calls use the 4Edit classes.
     */
    @POST("FO_TF_COO_GetCashBalance4Edit")
    Call<TF_OE_CashBalanceResponse>getCashBalance4Edit(@Body TF_OE_BalanceRequest requestData);
    /**
     * The OE-prefixed balance and stock-information endpoints parallel the COO and NO ones.
     * Several of them share DTOs, so the path, not the argument type, decides which backend
     * operation runs.
     */
    @POST("FO_TF_OE_Get_StockBalance")
    Call<TF_OE_StockBalanceResponse> FO_TF_OE_Get_StockBalance(@Body TF_OE_BalanceRequest requestData);

    @POST("FO_TF_OE_Get_StockBalance4Edit")
    Call<TF_OE_StockBalanceResponse4Edit> FO_TF_OE_Get_StockBalance4Edit(@Body TF_OE_BalanceRequest4Edit requestData);

    /**
     * FO_TF_COO_NO_StockInfo, further down, uses the same request and response classes against the
     * NO path.
     */
    @POST("FO_TF_OE_Get_StockInformation")
    Call<TF_OE_StockInfoResponse> getStockInfo(@Body TF_OE_StockInfoRequest requestData);

    @POST("FO_TF_OE_Get_CashBalance")
    Call<TF_OE_CashBalanceResponse> FO_TF_OE_Get_CashBalance(@Body TF_OE_BalanceRequest requestData);


    /**
     * Same path, body and response as FO_TF_COO_NO_GetStockBalance below, so the two methods are
     * interchangeable.
     */
    @POST("FO_TF_COO_NO_GetStockBalance")
    Call<TF_OE_StockBalanceResponse>get_NO_StockBanlance(@Body TF_OE_BalanceRequest requestData);

    /**
     * Places one order on the NO path; FO_TF_COO_NO_NewOrderList sends a list request to its own
     * NO path.
     */
    @POST("FO_TF_COO_NO_NewOrder")
    Call<TF_COO_NO_NewOrderResponse> FO_TF_COO_NO_NewOrder(@Body TF_COO_NO_NewOrderRequest requestData);

    /**
     * getNightOrders reads the NO order-info path, while getTodayOrderCurrentStatus reads the OS
     * current-status path. Their request and response classes differ, so combining both lists
     * needs explicit mapping.
     */
    @POST("FO_TF_COO_NO_Get_OrderInfo")
    Call<TF_OS_NightOrderResponse> getNightOrders(@Body TF_OS_NightOrdersRequest requestData);
    @POST("FO_TF_OS_Get_CurrentStatus")
    Call<TF_OS_TodayOrderResponse> getTodayOrderCurrentStatus(@Body TF_OS_TodayOrdersRequest requestData);

    @POST("FO_TF_COO_NO_StockInfo")
    Call<TF_OE_StockInfoResponse> FO_TF_COO_NO_StockInfo(@Body TF_OE_StockInfoRequest requestData);

    /**
     * The NO 4Edit cash and stock balance calls use the 4Edit request class and 4Edit response
     * classes, unlike getStockBalance4Edit above.
     */
    @POST("FO_TF_COO_NO_GetCashBalance4Edit")
    Call<TF_OE_CashBalanceResponse4Edit> FO_TF_COO_NO_GetCashBalance4Edit(@Body TF_OE_BalanceRequest4Edit requestData);

    @POST("FO_TF_COO_NO_GetStockBalance")
    Call<TF_OE_StockBalanceResponse> FO_TF_COO_NO_GetStockBalance(@Body TF_OE_BalanceRequest requestData);

    @POST("FO_TF_COO_NO_GetStockBalance4Edit")
    Call<TF_OE_StockBalanceResponse4Edit> FO_TF_COO_NO_GetStockBalance4Edit(@Body TF_OE_BalanceRequest4Edit requestData);

    /**
     * The NO change order has its own request and response classes, separate from the OE change
     * order further down.
     */
    @POST("FO_TF_COO_NO_ChangeOrder")
    Call<FO_TF_COO_NO_ChangeOrderResponse> FO_TF_COO_NO_ChangeOrder(@Body FO_TF_COO_NO_ChangeOrderRequest requestData);

    /**
     * Detail and summary order info are separate COO endpoints with separate request classes; the
     * OS order info that follows is a third, distinct shape.
     */
    @POST("FO_TF_COO_Get_OrderInfoDetail")
    Call<FO_TF_COO_Get_OrderInfoDetailResponse> FO_TF_COO_Get_OrderInfoDetail(@Body FO_TF_COO_Get_OrderInfoDetailRequest requestData);

    @POST("FO_TF_COO_Get_OrderInfo")
    Call<FO_TF_COO_Get_OrderInfoResponse> FO_TF_COO_Get_OrderInfo(@Body FO_TF_COO_Get_OrderInfoRequest requestData);

    @POST("FO_TF_OS_Get_OrderInfo")
    Call<FO_TF_OS_Get_OrderInfoResponse> FO_TF_OS_Get_OrderInfo(@Body FO_TF_OS_Get_OrderInfoRequest requestData);

    /**
     * The reply is parsed into the shared GeneralAPIResponse class rather than a dedicated
     * response type.
     */
    @POST("FO_TF_OE_CheckApprovalAccount")
    Call<GeneralAPIResponse> FO_TF_OE_CheckApprovalAccount(@Body FO_TF_OE_CheckApprovalAccountRequest requestData);


    /**
     * An HTTP error status does not throw. The Response has a null body() and the payload sits in
     * errorBody(). A transport failure surfaces instead as an IOException from execute() or as
     * onFailure() under enqueue(), so order callers must check both before trusting a result.
     */
    @POST("FO_TF_OE_NewOrder")
    Call<FO_TF_OE_NewOrderResponse> FO_TF_OE_NewOrder(@Body FO_TF_OE_NewOrderRequest requestData);

    /**
     * List cancel and single cancel on the OE path use unrelated DTO families, so a single-cancel
     * request cannot be wrapped and sent here.
     */
    @POST("FO_TF_OE_CancelOrderList")
    Call<FO_OE_Cancel_OrderListResponse> FO_TF_OE_CancelOrderList(@Body FO_OE_Cancel_OrderListRequest requestData);

    @POST("FO_TF_OE_CancelOrder")
    Call<TF_OE_CancelOrderResponse> FO_TF_OE_CancelOrder(@Body TF_OE_CancelOrderRequest requestData);

    /**
     * The path is COO, but the body is FO_TF_OE_CancelOrderRequest and the reply is the shared
     * GeneralAPIResponse.
     */
    @POST("FO_TF_COO_CancelOrder")
    Call<GeneralAPIResponse> FO_TF_COO_CancelOrder(@Body FO_TF_OE_CancelOrderRequest requestData);

    @POST("FO_TF_OE_ChangeOrder")
    Call<FO_TF_OE_ChangeOrderResponse> FO_TF_OE_ChangeOrder(@Body FO_TF_OE_ChangeOrderRequest requestData);





    /**
     * The OE 4Edit cash balance takes the 4Edit request and returns the 4Edit response, matching
     * the NO 4Edit cash call.
     */
    @POST("FO_TF_OE_Get_CashBalance4Edit")
    Call<TF_OE_CashBalanceResponse4Edit> FO_TF_OE_Get_CashBalance4Edit(@Body TF_OE_BalanceRequest4Edit requestData);

    /**
     * Batch new orders go in one request body and come back as one list response, so one Call
     * covers the whole batch.
     */
    @POST("FO_TF_OE_NewOrderList")
    Call<FO_TF_OE_NewOrderListResponse> FO_TF_OE_NewOrderList(@Body FO_TF_OE_NewOrderListRequest requestData);

    @POST("FO_TF_OS_Get_OrderStatusList")
    Call<FO_TF_OS_Get_OrderStatusListResponse> FO_TF_OS_Get_OrderStatusList(@Body FO_TF_OS_Get_OrderStatusListRequest requestData);

    /**
     * The _V2 cash-balance endpoints take and return their own _V2 classes, so a non-V2 request
     * will not compile against them.
     */
    @POST("FO_TF_OE_Get_CashBalance_V2")
    Call<TF_OE_CashBalanceResponse_V2> FO_TF_OE_Get_CashBalance_V2(@Body TF_OE_BalanceRequest_V2 requestData);

    @POST("FO_TF_OE_Get_CashBalance4Edit_V2")
    Call<TF_OE_CashBalanceResponse4Edit_V2> FO_TF_OE_Get_CashBalance4Edit_V2(@Body TF_OE_BalanceRequest4Edit_V2 requestData);

    /**
     * Deal info is read from the OS path with its own request class, separate from the
     * order-status list on the binding above.
     */
    @POST("FO_TF_OS_Get_DealInfo")
    Call<TF_OS_DealInfoResponse> FO_TF_OS_Get_DealInfo(@Body TF_OS_DealInfoRequest requestData);

    /**
     * Posts to the same FO_TF_OE_CancelOrderList path as FO_TF_OE_CancelOrderList, but sends
     * TF_OE_CancelTrading and parses FO_TF_COO_NO_CancelOrderListResponse. Only the method name
     * tells the two apart.
     */
    @POST("FO_TF_OE_CancelOrderList")
    Call<FO_TF_COO_NO_CancelOrderListResponse> FO_TF_OE_NO_CancelOrderList(@Body TF_OE_CancelTrading requestData);
    /**
     * The TS new order sends the TSO request and parses the TSO response. The TS change order
     * below parses FO_TF_COO_TS_NewOrderResponse, a different class.
     */
    @POST("FO_TF_COO_TS_NewOrder")
    Call<FO_TF_COO_TSO_NewOrderResponse> FO_TF_COO_TS_NewOrder(@Body FO_TF_COO_TSO_NewOrderRequest requestData);

    /**
     * Execution transactions for an order come from their own OS endpoint, which has request and
     * response classes with trailing underscores.
     */
    @POST("FO_TF_OS_SEL_OrderInfoExecTrans")
    Call<FO_TF_OS_SEL_OrderInfoExecTrans_Response> FO_TF_OS_SEL_OrderInfoExecTrans(@Body FO_TF_OS_SEL_OrderInfoExecTrans_Request requestData);

    /**
     * The COO list cancel uses its own request and response classes, distinct from the OE and NO
     * list cancels.
     */
    @POST("FO_TF_COO_CancelOrderList")
    Call<FO_TF_COO_CancelOrderListResponse> FO_TF_COO_CancelOrderList(@Body FO_TF_COO_CancelOrderListRequest request);

    @POST("FO_TF_COO_TS_ChangeOrder")
    Call<FO_TF_COO_TS_NewOrderResponse> FO_TF_COO_TS_ChangeOrder(@Body FO_TF_COO_TSO_ChangeOrderRequest request);

    @POST("FO_TF_COO_NO_NewOrderList")
    Call<TF_COO_NO_NewOrderListResponse> FO_TF_COO_NO_NewOrderList(@Body TF_COO_NO_NewOrderListRequest requestData);

    /**
     * The GTD, ST and PRO change-order calls parse the same response class as their new-order
     * counterparts, so one result handler can serve both placing and changing an order.
     */
    @POST("FO_TF_COO_GTD_NewOrder")
    Call<FO_TF_COO_GTD_NewOrderResponse> FO_TF_COO_GTD_NewOrder(@Body FO_TF_COO_GTD_NewOrderRequest request);

    @POST("FO_TF_COO_GTD_ChangeOrder")
    Call<FO_TF_COO_GTD_NewOrderResponse> FO_TF_COO_GTD_ChangeOrder(@Body FO_TF_COO_GTD_ChangeOrderRequest request);

    @POST("FO_TF_COO_ST_NewOrder")
    Call<FO_TF_COO_ST_NewOrderResponse> FO_TF_COO_ST_NewOrder(@Body FO_TF_COO_ST_NewOrderRequest request);

    @POST("FO_TF_COO_ST_ChangeOrder")
    Call<FO_TF_COO_ST_NewOrderResponse> FO_TF_COO_ST_ChangeOrder(@Body FO_TF_COO_ST_ChangeOrderRequest request);
    /**
     * The trigger-price lookup has its own request class, while the ST average price above reuses
     * TF_OE_BalanceRequest.
     */
    @POST("FO_TF_COO_ST_GetTriggerPrice")
    Call<FO_TF_COO_ST_GetTriggerPriceResponse> FO_TF_COO_ST_GetTriggerPrice(@Body FO_TF_COO_ST_GetTriggerPriceRequest request);
    /**
     * The NO list cancel takes its own request class and returns the same response class as
     * FO_TF_OE_NO_CancelOrderList.
     */
    @POST("FO_TF_COO_NO_CancelOrderList")
    Call<FO_TF_COO_NO_CancelOrderListResponse> FO_TF_COO_NO_CancelOrderList(@Body FO_TF_COO_NO_CancelOrderListRequest requestData);

    /**
     * Two overloads post to FO_TF_COO_NO_CancelOrder. A TF_COO_NO_CancelOrderRequest body returns
     * TF_COO_NO_CancelOrderResponse, and a TF_OE_CancelOrderRequest body returns
     * TF_OE_CancelOrderResponse, the same class the OE single cancel returns.
     */
    @POST("FO_TF_COO_NO_CancelOrder")
    Call<TF_COO_NO_CancelOrderResponse> FO_TF_COO_NO_CancelOrder(@Body TF_COO_NO_CancelOrderRequest requestData);

    @POST("FO_TF_COO_NO_CancelOrder")
    Call<TF_OE_CancelOrderResponse> FO_TF_COO_NO_CancelOrder(@Body TF_OE_CancelOrderRequest requestData);

    /**
     * PRO change and new orders share FO_TF_COO_PRO_NewOrderResponse, so callers read both results
     * the same way.
     */
    @POST("FO_TF_COO_PRO_ChangeOrder")
    Call<FO_TF_COO_PRO_NewOrderResponse> FO_TF_COO_PRO_ChangeOrder(@Body FO_TF_COO_PRO_ChangeOrderRequest requestData);

    @POST("FO_TF_COO_PRO_NewOrder")
    Call<FO_TF_COO_PRO_NewOrderResponse> FO_TF_COO_PRO_NewOrder(@Body FO_TF_COO_PRO_NewOrderRequest requestData);
    /**
     * Intraday stock data sends and receives the FO_TF_SQ intraday classes.
     */
    @POST("FO_TF_SQ_StockIntraday")
    Call<FO_TF_SQ_StockIntradayResponse> FO_TF_SQ_StockIntraday(@Body FO_TF_SQ_StockIntradayRequest request);

    /**
     * The second overload of FO_TF_MI_Favourite_Actions; the argument's static type selects it, as
     * described for the first.
     */
    @POST("FO_TF_MI_Favourite_Actions")
    Call<TF_OS_FVActionResponse> FO_TF_MI_Favourite_Actions(@Body TF_OS_FVActionRequest requestData);

}
