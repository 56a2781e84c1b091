/*
 * Declares the account, portfolio, order-history and transaction queries of the trading back end
 * as Retrofit POST endpoints. Each method pairs one endpoint path with a request body type and a
 * response type. Nothing here runs on its own: a Retrofit instance built elsewhere turns the
 * interface into an implementation, resolves each path against its base URL and converts bodies
 * with its configured converter. Callers get a Call back and choose when and how to send it.
 */
package com.brinotia.android.mts.webservices.api;

import com.brinotia.android.mts.dto.account.FO_CM_PM_GET_Total_Loan_InfoRespone;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GET_Total_Loan_Info_Request;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GetBankBalanceRequest;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GetBankBalanceResponse;
import com.brinotia.android.mts.dto.account.FO_CM_PM_Get_CashBalanceResponse;
import com.brinotia.android.mts.dto.account.FO_CM_PM_Search_MoneyRequest;
import com.brinotia.android.mts.dto.account.FO_CM_PM_Search_MoneyRespone;
import com.brinotia.android.mts.dto.account.FO_CM_PM_TotalAsset_Request;
import com.brinotia.android.mts.dto.account.FO_CM_PM_TotalAsset_Response;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoRequest;
import com.brinotia.android.mts.dto.account.TF_CM_PM_GetPurchasePowerResponse;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Port_Folio_Request;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Port_Folio_Response;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_Folio_Request;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_Folio_Response;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetBasketListRequest;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetBasketListResponse;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetMarginStockListRespone;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetMarginStockListResquest;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetRemainRoomRequest;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetRemainRoomResponse;
import com.brinotia.android.mts.dto.trading.FO_CM_CAH_GetCashTransactionRequest;
import com.brinotia.android.mts.dto.trading.FO_CM_CAH_GetCashTransactionResponse;
import com.brinotia.android.mts.dto.trading.FO_CM_OH_GetListChannelRequest;
import com.brinotia.android.mts.dto.trading.FO_CM_OH_GetListChannelResponse;
import com.brinotia.android.mts.dto.trading.FO_CM_RGRL_GetRealizeGainLossRequest;
import com.brinotia.android.mts.dto.trading.FO_CM_RGRL_GetRealizeGainLossResponse;
import com.brinotia.android.mts.dto.trading.FO_CM_SEH_GetStockTransactionRequest;
import com.brinotia.android.mts.dto.trading.FO_CM_SEH_GetStockTransactionResponse;
import com.brinotia.android.mts.dto.trading.TF_OH_OrderHistoryRequest;
import com.brinotia.android.mts.dto.trading.TF_OH_OrderHistoryResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit.create builds the implementation by reading these annotations, so changing a path
 * string changes the URL actually hit. The paths have no leading slash, so each is appended to the
 * base URL's path rather than replacing it; that works only when the base URL ends in a slash.
 */
public interface FO_CM_API {
    /**
     * A returned Call does nothing until execute() runs it synchronously or enqueue() runs it in
     * the background, and each Call can run once only, so a retry needs clone().
     */
    @POST("FO_CM_PM_GetBankBalance")
    Call<FO_CM_PM_GetBankBalanceResponse> FO_CM_PM_GetBankBalance(@Body FO_CM_PM_GetBankBalanceRequest body);

    /**
     * Shares its request and response types with getStockBalanceV2, so either endpoint can be
     * chosen without changing the calling code, provided both servers fill the same response
     * fields.
     */
    @POST("FO_CM_PM_Get_Portfolio")
    Call<TF_CM_PM_Port_Folio_Response> getStockBalance(@Body TF_CM_PM_Port_Folio_Request body);

    @POST("FO_CM_PM_Get_Portfolio_V2")
    Call<TF_CM_PM_Port_Folio_Response> getStockBalanceV2(@Body TF_CM_PM_Port_Folio_Request body);

    /**
     * Takes the same customer request type as getPurchasePower, so one built request can be reused
     * for both calls.
     */
    @POST("FO_CM_PM_Get_CashBalance")
    Call<FO_CM_PM_Get_CashBalanceResponse> getCashBalance(@Body TF_AM_AI_CustomerInfoRequest body);

    @POST("FO_CM_PM_GetPurchasePower")
    Call<TF_CM_PM_GetPurchasePowerResponse> getPurchasePower(@Body TF_AM_AI_CustomerInfoRequest body);

    @POST("FO_CM_PM_TotalAsset")
    Call<FO_CM_PM_TotalAsset_Response> FO_CM_PM_TotalAsset(@Body FO_CM_PM_TotalAsset_Request body);

    @POST("FO_CM_PM_Search_Money")
    Call<FO_CM_PM_Search_MoneyRespone> FO_CM_PM_Search_Money(@Body FO_CM_PM_Search_MoneyRequest body);

    /**
     * The endpoint path and the method name must stay identical to the server's operation name, as
     * in every entry here, since Retrofit sends the annotation string as written.
     */
    @POST("FO_CM_PM_GET_Total_Loan_Info")
    Call<FO_CM_PM_GET_Total_Loan_InfoRespone> FO_CM_PM_GET_Total_Loan_Info(@Body FO_CM_PM_GET_Total_Loan_Info_Request body);

    /**
     * Uses request and response types from the trading package even though the path starts like
     * its neighbours, so edits to those types affect this endpoint too.
     */
    @POST("FO_CM_OH_Get_OrderHistory")
    Call<TF_OH_OrderHistoryResponse> FO_CM_OH_Get_OrderHistory(@Body TF_OH_OrderHistoryRequest body);

    @POST("FO_CM_CAH_GetCashTransaction")
    Call<FO_CM_CAH_GetCashTransactionResponse> FO_CM_CAH_GetCashTransaction(@Body FO_CM_CAH_GetCashTransactionRequest body);

    @POST("FO_CM_RGRL_GetRealizeGainLoss")
    Call<FO_CM_RGRL_GetRealizeGainLossResponse> FO_CM_RGRL_GetRealizeGainLoss(@Body FO_CM_RGRL_GetRealizeGainLossRequest body);

    @POST("FO_CM_SEH_GetStockTransaction")
    Call<FO_CM_SEH_GetStockTransactionResponse> FO_CM_SEH_GetStockTransaction(@Body FO_CM_SEH_GetStockTransactionRequest body);

    @POST("FO_CM_PM_GetRemainRoom")
    Call<FO_CM_PM_GetRemainRoomResponse> FO_CM_PM_GetRemainRoom(@Body FO_CM_PM_GetRemainRoomRequest body);

    @POST("FO_CM_PM_GetBasketList")
    Call<FO_CM_PM_GetBasketListResponse> FO_CM_PM_GetBasketList(@Body FO_CM_PM_GetBasketListRequest body);

    @POST("FO_CM_PM_GetMarginStockList")
    Call<FO_CM_PM_GetMarginStockListRespone> FO_CM_PM_GetMarginStockList(@Body FO_CM_PM_GetMarginStockListResquest body);

    /**
     * Returns a total-portfolio response type that differs from the one used by the two stock
     * balance endpoints above.
     */
    @POST("FO_CM_PM_Get_Total_Portfolio")
    Call<TF_CM_PM_Total_Port_Folio_Response> getTotalPortFolio(@Body TF_CM_PM_Total_Port_Folio_Request body);

    /**
     * An HTTP error status still produces a Response and does not raise an exception, so callers
     * must check isSuccessful() before reading the body.
     */
    @POST("FO_CM_OH_GetListChannel")
    Call<FO_CM_OH_GetListChannelResponse> FO_CM_OH_GetListChannel(@Body FO_CM_OH_GetListChannelRequest body);
}
