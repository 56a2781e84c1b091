/*
 * Wraps backend operations in asynchronous Retrofit calls and delivers their outcomes to an
 * APICallBack. A caller gets the one shared instance from getInstance, then calls a method with a
 * request object and a callback. That method gets the matching Retrofit service from BaseApiClient
 * (getFoTfApi, getFoCmApi, getFoAdApi or getFoUfApi), builds a Call, enqueues it and returns at
 * once. A 2xx reply goes to the inherited processSuccessful. A non-2xx reply with an error body,
 * an IOException while reading that body, or a transport failure each reach callBack.onFailed and
 * are also reported to Crashlytics; a non-2xx reply whose errorBody() is null reaches neither
 * path. The singleton field is the only state kept, and no method stores requests or responses.
 */
package com.brinotia.android.mts;

import com.crashlytics.android.Crashlytics;
import com.brinotia.android.mts.dto.GeneralAPIResponse;
import com.brinotia.android.mts.dto.stock.FO_TF_COO_NO_ChangeOrderRequest;
import com.brinotia.android.mts.dto.stock.FO_TF_COO_NO_ChangeOrderResponse;
import com.brinotia.android.mts.dto.stock.FO_UF_ST_GetMarginRateRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_ST_GetMarginRateResponse;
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
import com.brinotia.android.mts.dto.trading.FO_AD_SC_GetFeeRatioConfigurationRequest;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_GetFeeRatioConfigurationResponse;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_GetPriceStepRangeResponse;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_PriceStepRequest;
import com.brinotia.android.mts.dto.trading.FO_CM_CAH_GetCashTransactionRequest;
import com.brinotia.android.mts.dto.trading.FO_CM_CAH_GetCashTransactionResponse;
import com.brinotia.android.mts.dto.trading.FO_CM_OH_GetListChannelRequest;
import com.brinotia.android.mts.dto.trading.FO_CM_OH_GetListChannelResponse;
import com.brinotia.android.mts.dto.trading.FO_CM_RGRL_GetRealizeGainLossRequest;
import com.brinotia.android.mts.dto.trading.FO_CM_RGRL_GetRealizeGainLossResponse;
import com.brinotia.android.mts.dto.trading.FO_CM_SEH_GetStockTransactionRequest;
import com.brinotia.android.mts.dto.trading.FO_CM_SEH_GetStockTransactionResponse;
import com.brinotia.android.mts.dto.trading.FO_OE_Cancel_OrderListRequest;
import com.brinotia.android.mts.dto.trading.FO_OE_Cancel_OrderListResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_CancelOrderListRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_CancelOrderListResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_GTD_ChangeOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_GTD_NewOrderRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_GTD_NewOrderResponse;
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
import com.brinotia.android.mts.dto.trading.FO_UF_MT_CheckCashTransferRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_CheckCashTransferResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetHistoryOrStatusRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetHistoryOrStatusResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetRightInfoRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetRightInfoResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_NewRightInfoRegistrationRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_NewRightInfoRegistrationResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_CancelStockTransferRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_CancelStockTransferResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferHistoryRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferHistoryResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferInfoRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferInfoResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferStatusRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferStatusResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_Get_ValCanTransFromMarginRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_Get_ValCanTransFromMarginResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_NewStockTransferRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_NewStockTransferResponse;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_CancelOrderRequest;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_CancelOrderResponse;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_NewOrderListRequest;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_NewOrderListResponse;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_NewOrderRequest;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_NewOrderResponse;
import com.brinotia.android.mts.dto.trading.TF_OE_CancelTrading;
import com.brinotia.android.mts.dto.trading.TF_OH_OrderHistoryRequest;
import com.brinotia.android.mts.dto.trading.TF_OH_OrderHistoryResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_DealInfoRequest;
import com.brinotia.android.mts.dto.trading.TF_OS_DealInfoResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_FVActionRequest;
import com.brinotia.android.mts.dto.trading.TF_OS_FVActionResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrderResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrdersRequest;
import com.brinotia.android.mts.dto.trading.TF_OS_TodayOrderResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_TodayOrdersRequest;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_DiscountLoanRequest;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_DiscountLoanResponse;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetInfoRequest;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetInfoResponse;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetSavingBooksResponse;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_NewRequest;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_NewResponse;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_PayDiscountLoanRequest;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_PayDiscountLoanResponse;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_SavingBookDetailRequest;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_SavingBookDetailResponse;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_WithdrawSavingBookRequest;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_WithdrawSavingBookResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no state besides the singleton reference. Every endpoint method depends on the service
 * accessors and processSuccessful inherited from BaseApiClient, so those must be ready before any
 * request method is called. Each public method follows the same three steps: build a Call from one
 * service method, enqueue it, and route the single result to the callback.
 */
public class TradingAPIClient extends BaseApiClient {
    /**
     * Filled lazily by getInstance on first use and never cleared in this class, so all callers
     * share one client for the life of the process.
     */
    private static TradingAPIClient instance;

    /**
     * Private, so instances can only come from getInstance. Its only work is the implicit super()
     * call into BaseApiClient.
     */
    private TradingAPIClient() {
    }

    /**
     * Returns the shared client and creates it on the first call. For example, two calls in a row
     * return the same object, because the second call finds instance already set and skips
     * construction.
     */
    public static TradingAPIClient getInstance() {
        // Once a client exists, it is reused and no new one is built.
        if (instance != null)
            return instance;

        // Reached only while instance is still null, so construction happens once per process
        // along this path.
        instance = new TradingAPIClient();
        return instance;
    }

    /**
     * Requests a cash balance through the get_NO_CashBalance method of the getFoTfApi service. It
     * takes the plain TF_OE_BalanceRequest, which several other balance wrappers and the
     * average-price wrapper also accept. The result arrives only through callBack, because this
     * method returns before the network call finishes. callBack is final so the anonymous Callback
     * below can capture it.
     */
    public void FO_TF_COO_NO_Get_CashBalance(TF_OE_BalanceRequest paras, final APICallBack callBack) {
        // A new Call is built on each invocation because a Retrofit Call can be enqueued only
        // once. paras is passed through with no local checks, so a null or incomplete request
        // reaches the service method as it is.
        Call<TF_OE_CashBalanceResponse> call = getFoTfApi().get_NO_CashBalance(paras);
        // enqueue runs the request off the calling thread and later invokes exactly one of the two
        // overrides below for this Call.
        call.enqueue(new Callback<TF_OE_CashBalanceResponse>() {
            // Invoked for any HTTP reply the server returned, error statuses included. Only status
            // codes 200 to 299 count as successful here.
            @Override
            public void onResponse(Call<TF_OE_CashBalanceResponse> call, Response<TF_OE_CashBalanceResponse> response) {
                // A 2xx status passes the whole typed Response and callBack to the inherited
                // processSuccessful, so that helper sees the status, headers and body. For a 204
                // reply, Retrofit gives a null body.
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    // A non-2xx reply turns the raw error body text into the exception message.
                    // The HTTP status code is not included, so a 404 and a 500 with identical body
                    // text look the same to the caller.
                    try {
                        // When errorBody() is null, this branch is skipped and neither onFailed
                        // nor processSuccessful runs, so the caller gets no callback for that
                        // reply.
                        if (response.errorBody() != null) {
                            // string() reads the whole body into memory and consumes it, so it can
                            // be read only once. An IOException while reading jumps to the catch
                            // below.
                            Exception ex = new Exception(response.errorBody().string());
                            // The caller is told first. If onFailed throws, the Crashlytics report
                            // on the next line does not happen.
                            callBack.onFailed(ex);
                            // Records the wrapped error body as a non-fatal Crashlytics report,
                            // separate from what the caller does with it.
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        // Reading the error body failed. The stack trace goes to standard error,
                        // and the caller receives this IOException rather than anything describing
                        // the HTTP status.
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            // Invoked when no usable HTTP reply was obtained, such as a connection error, a
            // timeout, or an exception while converting the body. The Throwable is forwarded
            // unchanged.
            @Override
            public void onFailure(Call<TF_OE_CashBalanceResponse> call, Throwable t) {
                // onFailed receives a Throwable here but an Exception in the branches above, so
                // its parameter type must accept Throwable.
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Fetches the edit-variant cash balance from the FO_TF_COO_NO_GetCashBalance4Edit service
     * method, pairing TF_OE_BalanceRequest4Edit with TF_OE_CashBalanceResponse4Edit.
     * FO_TF_OE_Get_CashBalance4Edit further down uses the same two classes against a different
     * service method, so the wrapper the caller picks is what selects the endpoint.
     */
    public void FO_TF_COO_NO_GetCashBalance4Edit(TF_OE_BalanceRequest4Edit paras, final APICallBack callBack) {
        // The Call stays local, so the caller has no handle to cancel it. The callback fires even
        // if the screen that started the request has since closed.
        Call<TF_OE_CashBalanceResponse4Edit> call = getFoTfApi().FO_TF_COO_NO_GetCashBalance4Edit(paras);
        call.enqueue(new Callback<TF_OE_CashBalanceResponse4Edit>() {
            @Override
            public void onResponse(Call<TF_OE_CashBalanceResponse4Edit> call, Response<TF_OE_CashBalanceResponse4Edit> response) {
                // Routing matches the other wrappers: a 2xx reply goes to processSuccessful, and
                // any other status is turned into an exception built from the error body.
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The Exception carries only the body text as its message, with no
                            // cause attached.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OE_CashBalanceResponse4Edit> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Sends a cancel list built from a TF_OE_CancelTrading object to the
     * FO_TF_OE_NO_CancelOrderList service method. The reply is typed as
     * FO_TF_COO_NO_CancelOrderListResponse, the same class the next wrapper returns, so both paths
     * can share response-handling code. This wrapper's name matches the service method that
     * FO_OE_Cancel_OrderList calls, but it calls a different one.
     */
    public void FO_TF_OE_CancelOrderList(TF_OE_CancelTrading paras, final APICallBack callBack) {
        // Only the request class tells this call apart from the next one at the type level; the
        // response class is shared.
        Call<FO_TF_COO_NO_CancelOrderListResponse> call = getFoTfApi().FO_TF_OE_NO_CancelOrderList(paras);

        call.enqueue(new Callback<FO_TF_COO_NO_CancelOrderListResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_NO_CancelOrderListResponse> call, Response<FO_TF_COO_NO_CancelOrderListResponse> response) {
                // Success and error routing stays identical across both cancel-list paths, so a
                // caller can use one APICallBack implementation for either.
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            // Transport and conversion failures are forwarded as they are. A conversion failure
            // happens after the server has answered, so reaching this override does not mean the
            // cancel was never received.
            @Override
            public void onFailure(Call<FO_TF_COO_NO_CancelOrderListResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Cancels a list of orders through the FO_TF_COO_NO_CancelOrderList service method. It takes
     * its own FO_TF_COO_NO_CancelOrderListRequest but returns the response class shared with
     * FO_TF_OE_CancelOrderList above.
     */
    public void FO_TF_COO_NO_CancelOrderList(FO_TF_COO_NO_CancelOrderListRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_NO_CancelOrderListResponse> call = getFoTfApi().FO_TF_COO_NO_CancelOrderList(paras);

        call.enqueue(new Callback<FO_TF_COO_NO_CancelOrderListResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_NO_CancelOrderListResponse> call, Response<FO_TF_COO_NO_CancelOrderListResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Because string() drains the body, nothing after this line can read
                            // the error text again from response.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            // The same callBack object receives both success and failure, so it must handle
            // exactly one invocation per call to this method.
            @Override
            public void onFailure(Call<FO_TF_COO_NO_CancelOrderListResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Cancels a list of orders through the FO_TF_COO_CancelOrderList service method. Its request
     * and response classes are separate from those of the two cancel-list wrappers above.
     */
    public void FO_TF_COO_CancelOrderList(FO_TF_COO_CancelOrderListRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_CancelOrderListResponse> call = getFoTfApi().FO_TF_COO_CancelOrderList(paras);

        call.enqueue(new Callback<FO_TF_COO_CancelOrderListResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_CancelOrderListResponse> call, Response<FO_TF_COO_CancelOrderListResponse> response) {
                // isSuccessful looks only at the HTTP status. Any business-level rejection inside
                // a 2xx body is left to processSuccessful and the callback.
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        // The printed trace and the Crashlytics report both describe the read
                        // failure; the original HTTP error text is lost in this branch.
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_COO_CancelOrderListResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Reads a stock balance from the FO_TF_COO_NO_GetStockBalance service method.
     * FO_TF_COO_GetStockBalance and FO_TF_OE_Get_StockBalance use the same TF_OE_BalanceRequest
     * and TF_OE_StockBalanceResponse pair; only the service method differs among the three.
     */
    public void FO_TF_COO_NO_Get_StockBalance(TF_OE_BalanceRequest paras, final APICallBack callBack) {
        Call<TF_OE_StockBalanceResponse> call = getFoTfApi().FO_TF_COO_NO_GetStockBalance(paras);
        call.enqueue(new Callback<TF_OE_StockBalanceResponse>() {
            @Override
            public void onResponse(Call<TF_OE_StockBalanceResponse> call, Response<TF_OE_StockBalanceResponse> response) {
                // processSuccessful gets the generic Response, so it handles this type the same
                // way it handles every other response class in this client.
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            // A null callBack would throw inside this override, and in the error branches, because
            // callBack is used without a check. Callers must always pass one.
            @Override
            public void onFailure(Call<TF_OE_StockBalanceResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Edit-variant stock balance from FO_TF_COO_NO_GetStockBalance4Edit.
     * FO_TF_OE_Get_StockBalance4Edit further down takes and returns the same classes but calls a
     * different service method.
     */
    public void FO_TF_COO_NO_GetStockBalance4Edit(TF_OE_BalanceRequest4Edit paras, final APICallBack callBack) {
        Call<TF_OE_StockBalanceResponse4Edit> call = getFoTfApi().FO_TF_COO_NO_GetStockBalance4Edit(paras);
        call.enqueue(new Callback<TF_OE_StockBalanceResponse4Edit>() {
            @Override
            public void onResponse(Call<TF_OE_StockBalanceResponse4Edit> call, Response<TF_OE_StockBalanceResponse4Edit> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        // errorBody() is called here and again on the next line. Retrofit returns
                        // the same body object both times, so the null check covers the read.
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            // Failure is reported to the caller and to Crashlytics in the same order as in the
            // error branches: the callback first, then the log.
            @Override
            public void onFailure(Call<TF_OE_StockBalanceResponse4Edit> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Cash balance from the getCashBalance service method. This wrapper,
     * FO_TF_COO_NO_Get_CashBalance and FO_TF_OE_Get_CashBalance all accept TF_OE_BalanceRequest
     * and produce TF_OE_CashBalanceResponse, so the caller's choice among them alone decides which
     * endpoint is hit.
     */
    public void FO_TF_COO_GetCashBalance(TF_OE_BalanceRequest paras, final APICallBack callBack) {
        Call<TF_OE_CashBalanceResponse> call = getFoTfApi().getCashBalance(paras);
        call.enqueue(new Callback<TF_OE_CashBalanceResponse>() {
            @Override
            public void onResponse(Call<TF_OE_CashBalanceResponse> call, Response<TF_OE_CashBalanceResponse> response) {
                // A 2xx reply is handed over without checking the body for null. Any empty-body
                // case is left to processSuccessful.
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OE_CashBalanceResponse> call, Throwable t) {
                // The anonymous Callback keeps a reference to callBack until this or onResponse
                // runs. Whatever that callback references stays reachable until the call
                // completes.
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Stock balance from the getStockBalance service method, with the same request and response
     * classes as the two other stock-balance wrappers that take TF_OE_BalanceRequest.
     */
    public void FO_TF_COO_GetStockBalance(TF_OE_BalanceRequest paras, final APICallBack callBack) {
        Call<TF_OE_StockBalanceResponse> call = getFoTfApi().getStockBalance(paras);
        call.enqueue(new Callback<TF_OE_StockBalanceResponse>() {
            @Override
            public void onResponse(Call<TF_OE_StockBalanceResponse> call, Response<TF_OE_StockBalanceResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // A reply such as a 401 with a short text body reaches onFailed as an
                            // Exception whose message is exactly that text.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OE_StockBalanceResponse> call, Throwable t) {
                // Timeouts and dropped connections reach the caller here as the Throwable that
                // Retrofit produced, without wrapping.
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * OE cash balance through the FO_TF_OE_Get_CashBalance service method, using
     * TF_OE_BalanceRequest and TF_OE_CashBalanceResponse. The _V2 wrapper below uses its own
     * request and response classes against a separate service method.
     */
    public void FO_TF_OE_Get_CashBalance(TF_OE_BalanceRequest paras, final APICallBack callBack) {
        Call<TF_OE_CashBalanceResponse> call = getFoTfApi().FO_TF_OE_Get_CashBalance(paras);
        call.enqueue(new Callback<TF_OE_CashBalanceResponse>() {
            @Override
            public void onResponse(Call<TF_OE_CashBalanceResponse> call, Response<TF_OE_CashBalanceResponse> response) {
                // The response type parameter fixes which DTO processSuccessful receives. Changing
                // the service method's return type requires changing it here and in both
                // overrides.
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OE_CashBalanceResponse> call, Throwable t) {
                // No retry is attempted; a failed request stays failed unless the caller invokes
                // the wrapper again.
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * _V2 variant of the OE cash balance: TF_OE_BalanceRequest_V2 goes in and
     * TF_OE_CashBalanceResponse_V2 comes out, through FO_TF_OE_Get_CashBalance_V2. Reply handling
     * is the same as in the non-V2 wrapper, so only the DTO classes and the service method differ.
     */
    public void FO_TF_OE_Get_CashBalance_V2(TF_OE_BalanceRequest_V2 paras, final APICallBack callBack) {
        Call<TF_OE_CashBalanceResponse_V2> call = getFoTfApi().FO_TF_OE_Get_CashBalance_V2(paras);
        call.enqueue(new Callback<TF_OE_CashBalanceResponse_V2>() {
            @Override
            public void onResponse(Call<TF_OE_CashBalanceResponse_V2> call, Response<TF_OE_CashBalanceResponse_V2> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Building the Exception from the body is the only place the server's
                            // error text survives. Anything that logs or displays it must read
                            // getMessage().
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OE_CashBalanceResponse_V2> call, Throwable t) {
                // Forwards the failure to the caller and then to Crashlytics, matching the other
                // wrappers.
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * OE edit-variant cash balance. It uses the same request and response classes as
     * FO_TF_COO_NO_GetCashBalance4Edit, but is routed to the FO_TF_OE_Get_CashBalance4Edit service
     * method.
     */
    public void FO_TF_OE_Get_CashBalance4Edit(TF_OE_BalanceRequest4Edit paras, final APICallBack callBack) {
        Call<TF_OE_CashBalanceResponse4Edit> call = getFoTfApi().FO_TF_OE_Get_CashBalance4Edit(paras);
        call.enqueue(new Callback<TF_OE_CashBalanceResponse4Edit>() {
            @Override
            public void onResponse(Call<TF_OE_CashBalanceResponse4Edit> call, Response<TF_OE_CashBalanceResponse4Edit> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Unlike the IOException branch, this branch prints no stack trace;
                            // the failure shows up only through the callback and Crashlytics.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OE_CashBalanceResponse4Edit> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * V2 edit-variant cash balance using TF_OE_BalanceRequest4Edit_V2 and
     * TF_OE_CashBalanceResponse4Edit_V2 through the FO_TF_OE_Get_CashBalance4Edit_V2 service
     * method.
     */
    public void FO_TF_OE_Get_CashBalance4Edit_V2(TF_OE_BalanceRequest4Edit_V2 paras, final APICallBack callBack) {
        Call<TF_OE_CashBalanceResponse4Edit_V2> call = getFoTfApi().FO_TF_OE_Get_CashBalance4Edit_V2(paras);
        call.enqueue(new Callback<TF_OE_CashBalanceResponse4Edit_V2>() {
            @Override
            public void onResponse(Call<TF_OE_CashBalanceResponse4Edit_V2> call, Response<TF_OE_CashBalanceResponse4Edit_V2> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // If this read throws an IOException, no Exception is built from the
                            // body, and the catch reports the IOException instead.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OE_CashBalanceResponse4Edit_V2> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * OE stock balance through FO_TF_OE_Get_StockBalance, the third wrapper that maps
     * TF_OE_BalanceRequest to TF_OE_StockBalanceResponse.
     */
    public void FO_TF_OE_Get_StockBalance(TF_OE_BalanceRequest paras, final APICallBack callBack) {
        Call<TF_OE_StockBalanceResponse> call = getFoTfApi().FO_TF_OE_Get_StockBalance(paras);
        call.enqueue(new Callback<TF_OE_StockBalanceResponse>() {
            @Override
            public void onResponse(Call<TF_OE_StockBalanceResponse> call, Response<TF_OE_StockBalanceResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The message is the body text as received. For a JSON error body, the
                            // caller gets the JSON string itself, not parsed fields.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OE_StockBalanceResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * OE edit-variant stock balance through FO_TF_OE_Get_StockBalance4Edit. It shares request and
     * response classes with FO_TF_COO_NO_GetStockBalance4Edit.
     */
    public void FO_TF_OE_Get_StockBalance4Edit(TF_OE_BalanceRequest4Edit paras, final APICallBack callBack) {
        Call<TF_OE_StockBalanceResponse4Edit> call = getFoTfApi().FO_TF_OE_Get_StockBalance4Edit(paras);
        call.enqueue(new Callback<TF_OE_StockBalanceResponse4Edit>() {
            @Override
            public void onResponse(Call<TF_OE_StockBalanceResponse4Edit> call, Response<TF_OE_StockBalanceResponse4Edit> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // onFailed runs on whatever thread Retrofit delivers callbacks on. Any
                            // UI work in it has to respect that.
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OE_StockBalanceResponse4Edit> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }


    /**
     * Sends a TF_COO_NO_CancelOrderRequest to the FO_TF_COO_NO_CancelOrder service method and
     * expects a TF_COO_NO_CancelOrderResponse. TF_OE_CancelOrderRequest further down calls a
     * service method of the same name with TF_OE_ request and response classes, so changing that
     * service method affects both wrappers.
     */
    public void TF_COO_NO_CancelNightOrder(TF_COO_NO_CancelOrderRequest paras, final APICallBack callBack) {
        Call<TF_COO_NO_CancelOrderResponse> call = getFoTfApi().FO_TF_COO_NO_CancelOrder(paras);
        call.enqueue(new Callback<TF_COO_NO_CancelOrderResponse>() {
            @Override
            public void onResponse(Call<TF_COO_NO_CancelOrderResponse> call, Response<TF_COO_NO_CancelOrderResponse> response) {
                // The generic processSuccessful receives this cancel response in the same way as
                // any query response. Anything specific to cancellation is left to the callback.
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_COO_NO_CancelOrderResponse> call, Throwable t) {
                // A failure here does not show whether the server acted on the cancel. A
                // connection drop after sending looks the same as one before sending.
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Stock information through the FO_TF_COO_NO_StockInfo service method. getStockInfo below
     * sends the same TF_OE_StockInfoRequest to the getStockInfo service method and gets the same
     * response class.
     */
    public void getStockInfoNO(TF_OE_StockInfoRequest paras, final APICallBack callBack) {
        Call<TF_OE_StockInfoResponse> call = getFoTfApi().FO_TF_COO_NO_StockInfo(paras);
        call.enqueue(new Callback<TF_OE_StockInfoResponse>() {
            @Override
            public void onResponse(Call<TF_OE_StockInfoResponse> call, Response<TF_OE_StockInfoResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The text from errorBody() becomes the only detail passed on; headers
                            // of the error reply are not forwarded.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OE_StockInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Stock information through the getStockInfo service method, with the same classes as
     * getStockInfoNO; the two differ only in the endpoint they reach.
     */
    public void getStockInfo(TF_OE_StockInfoRequest paras, final APICallBack callBack) {
        Call<TF_OE_StockInfoResponse> call = getFoTfApi().getStockInfo(paras);
        call.enqueue(new Callback<TF_OE_StockInfoResponse>() {
            @Override
            public void onResponse(Call<TF_OE_StockInfoResponse> call, Response<TF_OE_StockInfoResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // For an empty error body, string() returns an empty string, so the
                            // caller receives an Exception with an empty message rather than no
                            // callback.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OE_StockInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Places a single order through the FO_TF_COO_NO_NewOrder service method. This method does no
     * de-duplication: invoking it twice enqueues two independent requests carrying the same paras.
     */
    public void FO_TF_COO_NO_NewOrder(TF_COO_NO_NewOrderRequest paras, final APICallBack callBack) {
        Call<TF_COO_NO_NewOrderResponse> call = getFoTfApi().FO_TF_COO_NO_NewOrder(paras);
        call.enqueue(new Callback<TF_COO_NO_NewOrderResponse>() {
            @Override
            public void onResponse(Call<TF_COO_NO_NewOrderResponse> call, Response<TF_COO_NO_NewOrderResponse> response) {
                // A 2xx status means only that the HTTP exchange succeeded. Whether the order was
                // accepted is carried in the TF_COO_NO_NewOrderResponse body, which
                // processSuccessful receives.
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_COO_NO_NewOrderResponse> call, Throwable t) {
                // After a failure, the caller cannot tell from this method whether the order was
                // recorded; any follow-up query has to come from the caller.
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * List form of the previous wrapper: one TF_COO_NO_NewOrderListRequest goes out as a single
     * HTTP request via FO_TF_COO_NO_NewOrderList. A single response or failure comes back for the
     * whole list.
     */
    public void FO_TF_COO_NO_NewOrderList(TF_COO_NO_NewOrderListRequest paras, final APICallBack callBack) {
        Call<TF_COO_NO_NewOrderListResponse> call = getFoTfApi().FO_TF_COO_NO_NewOrderList(paras);
        call.enqueue(new Callback<TF_COO_NO_NewOrderListResponse>() {
            @Override
            public void onResponse(Call<TF_COO_NO_NewOrderListResponse> call, Response<TF_COO_NO_NewOrderListResponse> response) {
                // Results for individual list entries, if any, are inside the one
                // TF_COO_NO_NewOrderListResponse; this method does not split them.
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_COO_NO_NewOrderListResponse> call, Throwable t) {
                // One transport failure fails the whole list from the caller's point of view,
                // since there is only one Call.
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Deal information from the FO_TF_OS_Get_DealInfo service method. The wrapper name
     * TF_OS_DealInfo differs from the service method it calls.
     */
    public void TF_OS_DealInfo(TF_OS_DealInfoRequest paras, final APICallBack callBack) {
        Call<TF_OS_DealInfoResponse> call = getFoTfApi().FO_TF_OS_Get_DealInfo(paras);
        call.enqueue(new Callback<TF_OS_DealInfoResponse>() {
            @Override
            public void onResponse(Call<TF_OS_DealInfoResponse> call, Response<TF_OS_DealInfoResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Any error text the server returns for a deal-information request
                            // becomes this Exception's message.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OS_DealInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Sends a TF_OS_FVActionRequest to the FO_TF_MI_Favourite_Actions service method and returns a
     * TF_OS_FVActionResponse. The request is passed through untouched, so everything about the
     * action is decided by how the caller fills paras.
     */
    public void FO_TF_MI_Favourite_Actions(TF_OS_FVActionRequest paras, final APICallBack callBack) {
        Call<TF_OS_FVActionResponse> call = getFoTfApi().FO_TF_MI_Favourite_Actions(paras);
        call.enqueue(new Callback<TF_OS_FVActionResponse>() {
            @Override
            public void onResponse(Call<TF_OS_FVActionResponse> call, Response<TF_OS_FVActionResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The error text is wrapped in a plain Exception, so callers cannot
                            // catch a more specific type to tell error kinds apart.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OS_FVActionResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Night-order list from the getNightOrders service method, taking TF_OS_NightOrdersRequest and
     * returning TF_OS_NightOrderResponse.
     */
    public void TF_OS_NightOrderRequest(TF_OS_NightOrdersRequest paras, final APICallBack callBack) {
        Call<TF_OS_NightOrderResponse> call = getFoTfApi().getNightOrders(paras);
        call.enqueue(new Callback<TF_OS_NightOrderResponse>() {
            @Override
            public void onResponse(Call<TF_OS_NightOrderResponse> call, Response<TF_OS_NightOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The same raw-text wrapping applies to list queries as to order
                            // actions, so the caller's error handling can be uniform.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OS_NightOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Today's orders from the getTodayOrderCurrentStatus service method, taking
     * TF_OS_TodayOrdersRequest and returning TF_OS_TodayOrderResponse.
     */
    public void TF_OS_TodayOrderRequest(TF_OS_TodayOrdersRequest paras, final APICallBack callBack) {
        Call<TF_OS_TodayOrderResponse> call = getFoTfApi().getTodayOrderCurrentStatus(paras);
        call.enqueue(new Callback<TF_OS_TodayOrderResponse>() {
            @Override
            public void onResponse(Call<TF_OS_TodayOrderResponse> call, Response<TF_OS_TodayOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // A failed status leads to one onFailed call and no partial list,
                            // because nothing from a non-2xx body is parsed into the response
                            // class.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OS_TodayOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Order details through the FO_TF_OS_Get_OrderInfo service method. FO_TF_COO_Get_OrderInfo
     * further down uses different classes and a different service method.
     */
    public void FO_TF_OS_Get_OrderInfo(FO_TF_OS_Get_OrderInfoRequest paras, final APICallBack callBack) {
        Call<FO_TF_OS_Get_OrderInfoResponse> call = getFoTfApi().FO_TF_OS_Get_OrderInfo(paras);
        call.enqueue(new Callback<FO_TF_OS_Get_OrderInfoResponse>() {
            @Override
            public void onResponse(Call<FO_TF_OS_Get_OrderInfoResponse> call, Response<FO_TF_OS_Get_OrderInfoResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Each failure branch makes exactly one onFailed call, so a caller
                            // that counts outstanding requests sees each one settle once, except
                            // when the error body is null.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_OS_Get_OrderInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Order status list through the FO_TF_OS_Get_OrderStatusList service method. Unlike every
     * other wrapper here, it changes the request object before sending.
     */
    public void FO_TF_OS_Get_OrderStatusList(FO_TF_OS_Get_OrderStatusListRequest paras, final APICallBack callBack) {
        // The caller's paging fields are overwritten on the caller's own object. For example, a
        // request built with pageIndex 3 and pageSize 20 goes out with 0 and 0, and paras still
        // holds 0 and 0 afterwards.
        paras.pageIndex = 0;
        paras.pageSize = 0;
        // The service receives the modified paras, so both assignments must stay before this line
        // to take effect.
        Call<FO_TF_OS_Get_OrderStatusListResponse> call = getFoTfApi().FO_TF_OS_Get_OrderStatusList(paras);
        call.enqueue(new Callback<FO_TF_OS_Get_OrderStatusListResponse>() {
            @Override
            public void onResponse(Call<FO_TF_OS_Get_OrderStatusListResponse> call, Response<FO_TF_OS_Get_OrderStatusListResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_OS_Get_OrderStatusListResponse> call, Throwable t) {
                // A failure here leaves the zeroed paging fields in paras, because they were
                // assigned before the call was built.
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Cancels a list through the FO_TF_OE_CancelOrderList service method. That name matches this
     * class's own FO_TF_OE_CancelOrderList wrapper at the top, which calls
     * FO_TF_OE_NO_CancelOrderList instead, so the two similar names lead to different endpoints.
     */
    public void FO_OE_Cancel_OrderList(FO_OE_Cancel_OrderListRequest paras, final APICallBack callBack) {
        Call<FO_OE_Cancel_OrderListResponse> call = getFoTfApi().FO_TF_OE_CancelOrderList(paras);
        call.enqueue(new Callback<FO_OE_Cancel_OrderListResponse>() {
            @Override
            public void onResponse(Call<FO_OE_Cancel_OrderListResponse> call, Response<FO_OE_Cancel_OrderListResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // For a cancel list, a non-2xx reply fails the whole request; no
                            // per-order result reaches the caller in this branch.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_OE_Cancel_OrderListResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Account approval check via the FO_TF_OE_CheckApprovalAccount service method. The reply is
     * the generic GeneralAPIResponse, the same class FO_TF_COO_CancelOrder uses, rather than a
     * dedicated DTO.
     */
    public void FO_TF_OE_CheckApprovalAccount(FO_TF_OE_CheckApprovalAccountRequest paras, final APICallBack callBack) {
        Call<GeneralAPIResponse> call = getFoTfApi().FO_TF_OE_CheckApprovalAccount(paras);
        call.enqueue(new Callback<GeneralAPIResponse>() {
            @Override
            public void onResponse(Call<GeneralAPIResponse> call, Response<GeneralAPIResponse> response) {
                // Because the reply type is GeneralAPIResponse, processSuccessful receives the
                // same class here as for FO_TF_COO_CancelOrder; callers must know which request
                // they made.
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<GeneralAPIResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Places several orders in one request through the FO_TF_OE_NewOrderList service method, with
     * FO_TF_OE_NewOrderListRequest in and FO_TF_OE_NewOrderListResponse out.
     */
    public void FO_TF_OE_NewOrderList(FO_TF_OE_NewOrderListRequest paras, final APICallBack callBack) {
        Call<FO_TF_OE_NewOrderListResponse> call = getFoTfApi().FO_TF_OE_NewOrderList(paras);
        call.enqueue(new Callback<FO_TF_OE_NewOrderListResponse>() {
            @Override
            public void onResponse(Call<FO_TF_OE_NewOrderListResponse> call, Response<FO_TF_OE_NewOrderListResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The server's error text for the whole list is the only detail; which
                            // entries caused it is not parsed here.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_OE_NewOrderListResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Places one order through the FO_TF_OE_NewOrder service method. Like the other order
     * wrappers, each invocation sends a fresh request with no check for repeats.
     */
    public void FO_TF_OE_NewOrder(FO_TF_OE_NewOrderRequest paras, final APICallBack callBack) {
        Call<FO_TF_OE_NewOrderResponse> call = getFoTfApi().FO_TF_OE_NewOrder(paras);
        call.enqueue(new Callback<FO_TF_OE_NewOrderResponse>() {
            @Override
            public void onResponse(Call<FO_TF_OE_NewOrderResponse> call, Response<FO_TF_OE_NewOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Whatever rejection text the server puts in a non-2xx body reaches
                            // the caller verbatim.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_OE_NewOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Modifies an order through the FO_TF_OE_ChangeOrder service method, using
     * FO_TF_OE_ChangeOrderRequest and FO_TF_OE_ChangeOrderResponse.
     */
    public void FO_TF_OE_ChangeOrder(FO_TF_OE_ChangeOrderRequest paras, final APICallBack callBack) {
        Call<FO_TF_OE_ChangeOrderResponse> call = getFoTfApi().FO_TF_OE_ChangeOrder(paras);
        call.enqueue(new Callback<FO_TF_OE_ChangeOrderResponse>() {
            @Override
            public void onResponse(Call<FO_TF_OE_ChangeOrderResponse> call, Response<FO_TF_OE_ChangeOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Building the exception before notifying keeps the same object for
                            // both the caller and the Crashlytics report.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_OE_ChangeOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Modifies an order through the FO_TF_COO_NO_ChangeOrder service method. Unlike the other
     * order wrappers, its request and response classes come from the dto.stock package rather than
     * dto.trading.
     */
    public void FO_TF_COO_NO_ChangeOrder(FO_TF_COO_NO_ChangeOrderRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_NO_ChangeOrderResponse> call = getFoTfApi().FO_TF_COO_NO_ChangeOrder(paras);
        call.enqueue(new Callback<FO_TF_COO_NO_ChangeOrderResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_NO_ChangeOrderResponse> call, Response<FO_TF_COO_NO_ChangeOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The text is read from the same Response object that was tested with
                            // isSuccessful, so the status check and the body always belong to one
                            // reply.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_COO_NO_ChangeOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Order history through FO_CM_OH_Get_OrderHistory on the getFoCmApi service, the first wrapper
     * in this class that uses that service instead of getFoTfApi.
     */
    public void TF_OH_OrderHistory(TF_OH_OrderHistoryRequest paras, final APICallBack callBack) {
        Call<TF_OH_OrderHistoryResponse> call = getFoCmApi().FO_CM_OH_Get_OrderHistory(paras);
        call.enqueue(new Callback<TF_OH_OrderHistoryResponse>() {
            @Override
            public void onResponse(Call<TF_OH_OrderHistoryResponse> call, Response<TF_OH_OrderHistoryResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Error handling does not depend on which service produced the reply;
                            // replies from getFoCmApi are wrapped the same way.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OH_OrderHistoryResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Fee ratio configuration from getFoAdApi().getFeeRatioConfiguration. This and
     * FO_AD_SC_GetPriceStep at the end are the two wrappers that use getFoAdApi.
     */
    public void FO_AD_SC_GetFeeRatioConfiguration(FO_AD_SC_GetFeeRatioConfigurationRequest paras, final APICallBack callBack) {
        Call<FO_AD_SC_GetFeeRatioConfigurationResponse> call = getFoAdApi().getFeeRatioConfiguration(paras);
        call.enqueue(new Callback<FO_AD_SC_GetFeeRatioConfigurationResponse>() {
            @Override
            public void onResponse(Call<FO_AD_SC_GetFeeRatioConfigurationResponse> call, Response<FO_AD_SC_GetFeeRatioConfigurationResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {

                    // The blank line above has no effect; the try block runs exactly as in the
                    // other wrappers.
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_AD_SC_GetFeeRatioConfigurationResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Channel list from FO_CM_OH_GetListChannel on the getFoCmApi service, exposed under the
     * wrapper name TF_OH_OrderChannel with FO_CM_OH_GetListChannelRequest and
     * FO_CM_OH_GetListChannelResponse.
     */
    public void TF_OH_OrderChannel(FO_CM_OH_GetListChannelRequest paras, final APICallBack callBack) {
        Call<FO_CM_OH_GetListChannelResponse> call = getFoCmApi().FO_CM_OH_GetListChannel(paras);
        call.enqueue(new Callback<FO_CM_OH_GetListChannelResponse>() {
            @Override
            public void onResponse(Call<FO_CM_OH_GetListChannelResponse> call, Response<FO_CM_OH_GetListChannelResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // An error reply for the channel list leaves the caller with no list
                            // at all; nothing partial is produced.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_CM_OH_GetListChannelResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Cancels one order by sending a TF_OE_CancelOrderRequest to the FO_TF_COO_NO_CancelOrder
     * service method, the same service method name TF_COO_NO_CancelNightOrder calls with
     * TF_COO_NO_ classes. The reply here is a TF_OE_CancelOrderResponse.
     */
    public void TF_OE_CancelOrderRequest(TF_OE_CancelOrderRequest paras, final APICallBack callBack) {
        Call<TF_OE_CancelOrderResponse> call = getFoTfApi().FO_TF_COO_NO_CancelOrder(paras);
        call.enqueue(new Callback<TF_OE_CancelOrderResponse>() {
            @Override
            public void onResponse(Call<TF_OE_CancelOrderResponse> call, Response<TF_OE_CancelOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Error text from the cancel endpoint is passed on as the message, as
                            // in the TF_COO_NO_ cancel wrapper that reaches the same service
                            // method name.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OE_CancelOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Uses the same request and response classes as TF_OE_CancelOrderRequest above but is routed
     * to the FO_TF_OE_CancelOrder service method, so which wrapper is called is what selects the
     * endpoint.
     */
    public void TF_OE_CancelTodayOrderRequest(TF_OE_CancelOrderRequest paras, final APICallBack callBack) {
        Call<TF_OE_CancelOrderResponse> call = getFoTfApi().FO_TF_OE_CancelOrder(paras);
        call.enqueue(new Callback<TF_OE_CancelOrderResponse>() {
            @Override
            public void onResponse(Call<TF_OE_CancelOrderResponse> call, Response<TF_OE_CancelOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The caller cannot tell from the Exception which of the two cancel
                            // endpoints failed; it must remember which wrapper it called.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<TF_OE_CancelOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Order details through the FO_TF_COO_Get_OrderInfo service method, with
     * FO_TF_COO_Get_OrderInfoRequest and FO_TF_COO_Get_OrderInfoResponse.
     */
    public void FO_TF_COO_Get_OrderInfo(FO_TF_COO_Get_OrderInfoRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_Get_OrderInfoResponse> call = getFoTfApi().FO_TF_COO_Get_OrderInfo(paras);
        call.enqueue(new Callback<FO_TF_COO_Get_OrderInfoResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_Get_OrderInfoResponse> call, Response<FO_TF_COO_Get_OrderInfoResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // As elsewhere, the HTTP status is dropped and only the body text is
                            // carried in the message.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_COO_Get_OrderInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Places a GTD order through the FO_TF_COO_GTD_NewOrder service method and returns
     * FO_TF_COO_GTD_NewOrderResponse.
     */
    public void FO_TF_COO_GTD_NewOrder(FO_TF_COO_GTD_NewOrderRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_GTD_NewOrderResponse> call = getFoTfApi().FO_TF_COO_GTD_NewOrder(paras);
        call.enqueue(new Callback<FO_TF_COO_GTD_NewOrderResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_GTD_NewOrderResponse> call, Response<FO_TF_COO_GTD_NewOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Rejection text for a GTD order reaches the caller only through this
                            // message.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_COO_GTD_NewOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Amends a GTD order through FO_TF_COO_GTD_ChangeOrder. The reply is
     * FO_TF_COO_GTD_NewOrderResponse, the same class used when placing one, so response handling
     * can be shared between the new and change flows.
     */
    public void FO_TF_COO_GTD_ChangeOrder(FO_TF_COO_GTD_ChangeOrderRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_GTD_NewOrderResponse> call = getFoTfApi().FO_TF_COO_GTD_ChangeOrder(paras);
        call.enqueue(new Callback<FO_TF_COO_GTD_NewOrderResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_GTD_NewOrderResponse> call, Response<FO_TF_COO_GTD_NewOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Because new and change share a response class, the caller must track
                            // which of the two requests produced this failure.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_COO_GTD_NewOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Trigger price lookup through the FO_TF_COO_ST_GetTriggerPrice service method, taking
     * FO_TF_COO_ST_GetTriggerPriceRequest and returning FO_TF_COO_ST_GetTriggerPriceResponse.
     */
    public void FO_TF_COO_ST_GetTriggerPrice(FO_TF_COO_ST_GetTriggerPriceRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_ST_GetTriggerPriceResponse> call = getFoTfApi().FO_TF_COO_ST_GetTriggerPrice(paras);
        call.enqueue(new Callback<FO_TF_COO_ST_GetTriggerPriceResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_ST_GetTriggerPriceResponse> call, Response<FO_TF_COO_ST_GetTriggerPriceResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Any error text from the price lookup is surfaced unchanged; no value
                            // is computed locally.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_COO_ST_GetTriggerPriceResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Average price through the getAvgPrice service method. It reuses TF_OE_BalanceRequest rather
     * than a dedicated class, so changing that class affects this call and every balance wrapper
     * that takes it.
     */
    public void FO_TF_COO_ST_GetAvgPrice(TF_OE_BalanceRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_ST_GetAvgPriceResponse> call = getFoTfApi().getAvgPrice(paras);
        call.enqueue(new Callback<FO_TF_COO_ST_GetAvgPriceResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_ST_GetAvgPriceResponse> call, Response<FO_TF_COO_ST_GetAvgPriceResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The reply type is FO_TF_COO_ST_GetAvgPriceResponse even though the
                            // request class is the balance request; only the response class ties
                            // this to the average-price endpoint.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_COO_ST_GetAvgPriceResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Places an ST order through the FO_TF_COO_ST_NewOrder service method and returns
     * FO_TF_COO_ST_NewOrderResponse.
     */
    public void FO_TF_COO_ST_NewOrder(FO_TF_COO_ST_NewOrderRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_ST_NewOrderResponse> call = getFoTfApi().FO_TF_COO_ST_NewOrder(paras);
        call.enqueue(new Callback<FO_TF_COO_ST_NewOrderResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_ST_NewOrderResponse> call, Response<FO_TF_COO_ST_NewOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // For order placement, this message is the caller's only view of why
                            // the server refused the request.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_COO_ST_NewOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Amends an ST order through FO_TF_COO_ST_ChangeOrder. The reply is typed as
     * FO_TF_COO_ST_NewOrderResponse, the same class as for a new ST order.
     */
    public void FO_TF_COO_ST_ChangeOrder(FO_TF_COO_ST_ChangeOrderRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_ST_NewOrderResponse> call = getFoTfApi().FO_TF_COO_ST_ChangeOrder(paras);
        call.enqueue(new Callback<FO_TF_COO_ST_NewOrderResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_ST_NewOrderResponse> call, Response<FO_TF_COO_ST_NewOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The shared response class means error and success handling can be
                            // reused between ST new and change screens.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_COO_ST_NewOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Places a PRO order through the FO_TF_COO_PRO_NewOrder service method and returns
     * FO_TF_COO_PRO_NewOrderResponse.
     */
    public void FO_TF_COO_PRO_NewOrder(FO_TF_COO_PRO_NewOrderRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_PRO_NewOrderResponse> call = getFoTfApi().FO_TF_COO_PRO_NewOrder(paras);
        call.enqueue(new Callback<FO_TF_COO_PRO_NewOrderResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_PRO_NewOrderResponse> call, Response<FO_TF_COO_PRO_NewOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The server's text for a refused PRO order is carried verbatim.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_COO_PRO_NewOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Amends a PRO order through FO_TF_COO_PRO_ChangeOrder. Like the GTD and ST change wrappers,
     * it reuses the new-order response class, here FO_TF_COO_PRO_NewOrderResponse.
     */
    public void FO_TF_COO_PRO_ChangeOrder(FO_TF_COO_PRO_ChangeOrderRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_PRO_NewOrderResponse> call = getFoTfApi().FO_TF_COO_PRO_ChangeOrder(paras);
        call.enqueue(new Callback<FO_TF_COO_PRO_NewOrderResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_PRO_NewOrderResponse> call, Response<FO_TF_COO_PRO_NewOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Failure here says nothing about whether the original PRO order is
                            // still in effect; the caller has to query for that.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_COO_PRO_NewOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * The wrapper TF_COO_TSO_NewOrder sends an FO_TF_COO_TSO_NewOrderRequest to the
     * FO_TF_COO_TS_NewOrder service method and types the reply as FO_TF_COO_TSO_NewOrderResponse.
     */
    public void TF_COO_TSO_NewOrder(FO_TF_COO_TSO_NewOrderRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_TSO_NewOrderResponse> call = getFoTfApi().FO_TF_COO_TS_NewOrder(paras);
        call.enqueue(new Callback<FO_TF_COO_TSO_NewOrderResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_TSO_NewOrderResponse> call, Response<FO_TF_COO_TSO_NewOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Error text from the TS endpoint is wrapped the same way as for every
                            // other order type.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_COO_TSO_NewOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Sends an FO_TF_COO_TSO_ChangeOrderRequest to FO_TF_COO_TS_ChangeOrder but types the reply as
     * FO_TF_COO_TS_NewOrderResponse. That is a different class from the one TF_COO_TSO_NewOrder
     * returns, so code reading both replies has to handle two types.
     */
    public void FO_TF_COO_TS_ChangeOrder(FO_TF_COO_TSO_ChangeOrderRequest paras, final APICallBack callBack) {
        Call<FO_TF_COO_TS_NewOrderResponse> call = getFoTfApi().FO_TF_COO_TS_ChangeOrder(paras);
        call.enqueue(new Callback<FO_TF_COO_TS_NewOrderResponse>() {
            @Override
            public void onResponse(Call<FO_TF_COO_TS_NewOrderResponse> call, Response<FO_TF_COO_TS_NewOrderResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The change reply's class does not match the new-order reply's class,
                            // but failures from both arrive as plain exceptions.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_COO_TS_NewOrderResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Margin rate from FO_UF_ST_GetMarginRate on the getFoUfApi service. Its request and response
     * classes come from the dto.stock package.
     */
    public void FO_UF_ST_GetMarginRate(FO_UF_ST_GetMarginRateRequest paras, final APICallBack callBack) {
        Call<FO_UF_ST_GetMarginRateResponse> call = getFoUfApi().FO_UF_ST_GetMarginRate(paras);
        call.enqueue(new Callback<FO_UF_ST_GetMarginRateResponse>() {
            @Override
            public void onResponse(Call<FO_UF_ST_GetMarginRateResponse> call, Response<FO_UF_ST_GetMarginRateResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Replies from getFoUfApi follow the same rule: a non-2xx body becomes
                            // the exception message.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_ST_GetMarginRateResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Stock transfer information from the FO_UF_ST_GetStockTransferInfo service method on
     * getFoUfApi.
     */
    public void FO_UF_ST_GetStockTransferInfo(FO_UF_ST_GetStockTransferInfoRequest paras, final APICallBack callBack) {
        Call<FO_UF_ST_GetStockTransferInfoResponse> call = getFoUfApi().FO_UF_ST_GetStockTransferInfo(paras);
        call.enqueue(new Callback<FO_UF_ST_GetStockTransferInfoResponse>() {
            @Override
            public void onResponse(Call<FO_UF_ST_GetStockTransferInfoResponse> call, Response<FO_UF_ST_GetStockTransferInfoResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Lookup failures come with the server's text only; the request
                            // parameters are not echoed back.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_ST_GetStockTransferInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Creates a stock transfer through the FO_UF_ST_NewStockTransfer service method. Each
     * invocation enqueues a separate request, so calling it twice submits twice.
     */
    public void FO_UF_ST_NewStockTransfer(FO_UF_ST_NewStockTransferRequest paras, final APICallBack callBack) {
        Call<FO_UF_ST_NewStockTransferResponse> call = getFoUfApi().FO_UF_ST_NewStockTransfer(paras);
        call.enqueue(new Callback<FO_UF_ST_NewStockTransferResponse>() {
            @Override
            public void onResponse(Call<FO_UF_ST_NewStockTransferResponse> call, Response<FO_UF_ST_NewStockTransferResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // For a transfer request, a non-2xx status means the HTTP exchange
                            // failed; this message is the only explanation passed on.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_ST_NewStockTransferResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Stock transfer status from the FO_UF_ST_GetStockTransferStatus service method, with its own
     * request and response classes.
     */
    public void FO_UF_ST_GetStockTransferStatus(FO_UF_ST_GetStockTransferStatusRequest paras, final APICallBack callBack) {
        Call<FO_UF_ST_GetStockTransferStatusResponse> call = getFoUfApi().FO_UF_ST_GetStockTransferStatus(paras);
        call.enqueue(new Callback<FO_UF_ST_GetStockTransferStatusResponse>() {
            @Override
            public void onResponse(Call<FO_UF_ST_GetStockTransferStatusResponse> call, Response<FO_UF_ST_GetStockTransferStatusResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // A failed status lookup leaves the caller with the error text and no
                            // status object.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_ST_GetStockTransferStatusResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Stock transfer history from the FO_UF_ST_GetStockTransferHistory service method. Any paging
     * or date range lives in the request object and is passed through unchanged.
     */
    public void FO_UF_ST_GetStockTransferHistory(FO_UF_ST_GetStockTransferHistoryRequest paras, final APICallBack callBack) {
        Call<FO_UF_ST_GetStockTransferHistoryResponse> call = getFoUfApi().FO_UF_ST_GetStockTransferHistory(paras);
        call.enqueue(new Callback<FO_UF_ST_GetStockTransferHistoryResponse>() {
            @Override
            public void onResponse(Call<FO_UF_ST_GetStockTransferHistoryResponse> call, Response<FO_UF_ST_GetStockTransferHistoryResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The history query's error text is carried in the message; no empty
                            // list is substituted.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_ST_GetStockTransferHistoryResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Cancels a stock transfer through the FO_UF_ST_CancelStockTransfer service method.
     */
    public void FO_UF_ST_CancelStockTransfer(FO_UF_ST_CancelStockTransferRequest paras, final APICallBack callBack) {
        Call<FO_UF_ST_CancelStockTransferResponse> call = getFoUfApi().FO_UF_ST_CancelStockTransfer(paras);
        call.enqueue(new Callback<FO_UF_ST_CancelStockTransferResponse>() {
            @Override
            public void onResponse(Call<FO_UF_ST_CancelStockTransferResponse> call, Response<FO_UF_ST_CancelStockTransferResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // After this failure, the transfer's state is unknown to this method;
                            // the status or history wrappers above can be used to check it.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_ST_CancelStockTransferResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Amount that can be transferred from margin, via the FO_UF_ST_Get_ValCanTransFromMargin
     * service method on getFoUfApi.
     */
    public void FO_UF_ST_Get_ValCanTransFromMargin(FO_UF_ST_Get_ValCanTransFromMarginRequest paras, final APICallBack callBack) {
        Call<FO_UF_ST_Get_ValCanTransFromMarginResponse> call = getFoUfApi().FO_UF_ST_Get_ValCanTransFromMargin(paras);
        call.enqueue(new Callback<FO_UF_ST_Get_ValCanTransFromMarginResponse>() {
            @Override
            public void onResponse(Call<FO_UF_ST_Get_ValCanTransFromMarginResponse> call, Response<FO_UF_ST_Get_ValCanTransFromMarginResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // No fallback value is produced on error; the caller gets only the
                            // exception.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_ST_Get_ValCanTransFromMarginResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Stock transaction listing from FO_CM_SEH_GetStockTransaction on the getFoCmApi service.
     */
    public void FO_CM_SEH_GetStockTransaction(FO_CM_SEH_GetStockTransactionRequest paras, final APICallBack callBack) {
        Call<FO_CM_SEH_GetStockTransactionResponse> call = getFoCmApi().FO_CM_SEH_GetStockTransaction(paras);
        call.enqueue(new Callback<FO_CM_SEH_GetStockTransactionResponse>() {
            @Override
            public void onResponse(Call<FO_CM_SEH_GetStockTransactionResponse> call, Response<FO_CM_SEH_GetStockTransactionResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Error text from a getFoCmApi query is passed on the same way as from
                            // the getFoTfApi and getFoUfApi services.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_CM_SEH_GetStockTransactionResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Cash transaction listing from FO_CM_CAH_GetCashTransaction on the getFoCmApi service.
     */
    public void FO_CM_CAH_GetCashTransaction(FO_CM_CAH_GetCashTransactionRequest paras, final APICallBack callBack) {
        Call<FO_CM_CAH_GetCashTransactionResponse> call = getFoCmApi().FO_CM_CAH_GetCashTransaction(paras);
        call.enqueue(new Callback<FO_CM_CAH_GetCashTransactionResponse>() {
            @Override
            public void onResponse(Call<FO_CM_CAH_GetCashTransactionResponse> call, Response<FO_CM_CAH_GetCashTransactionResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The message holds the raw body, so callers that show it to users
                            // display the server's own wording.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_CM_CAH_GetCashTransactionResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Realized gain and loss data from FO_CM_RGRL_GetRealizeGainLoss on the getFoCmApi service.
     */
    public void FO_CM_RGRL_GetRealizeGainLoss(FO_CM_RGRL_GetRealizeGainLossRequest paras, final APICallBack callBack) {
        Call<FO_CM_RGRL_GetRealizeGainLossResponse> call = getFoCmApi().FO_CM_RGRL_GetRealizeGainLoss(paras);
        call.enqueue(new Callback<FO_CM_RGRL_GetRealizeGainLossResponse>() {
            @Override
            public void onResponse(Call<FO_CM_RGRL_GetRealizeGainLossResponse> call, Response<FO_CM_RGRL_GetRealizeGainLossResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // No figures are produced locally; every value comes from the 2xx body
                            // or not at all.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_CM_RGRL_GetRealizeGainLossResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Cancels one order via the FO_TF_COO_CancelOrder service method using the
     * FO_TF_OE_CancelOrderRequest class, with the generic GeneralAPIResponse as the reply type.
     */
    public void FO_TF_COO_CancelOrder(FO_TF_OE_CancelOrderRequest paras, final APICallBack callBack) {
        Call<GeneralAPIResponse> call = getFoTfApi().FO_TF_COO_CancelOrder(paras);
        call.enqueue(new Callback<GeneralAPIResponse>() {
            @Override
            public void onResponse(Call<GeneralAPIResponse> call, Response<GeneralAPIResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // As with FO_TF_OE_CheckApprovalAccount, the reply class is
                            // GeneralAPIResponse, so only the caller's context tells the two apart
                            // on success.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<GeneralAPIResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Right information from the FO_UF_RIR_GetRightInfo service method on getFoUfApi.
     */
    public void FO_UF_RIR_GetRightInfo(FO_UF_RIR_GetRightInfoRequest paras, final APICallBack callBack) {
        Call<FO_UF_RIR_GetRightInfoResponse> call = getFoUfApi().FO_UF_RIR_GetRightInfo(paras);
        call.enqueue(new Callback<FO_UF_RIR_GetRightInfoResponse>() {
            @Override
            public void onResponse(Call<FO_UF_RIR_GetRightInfoResponse> call, Response<FO_UF_RIR_GetRightInfoResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Failures of the right-information lookup carry only the body text.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_RIR_GetRightInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * History query through FO_UF_RIR_GetHistory. It uses the FO_UF_RIR_GetHistoryOrStatusRequest
     * and FO_UF_RIR_GetHistoryOrStatusResponse classes, whose names suggest they can serve more
     * than one endpoint.
     */
    public void FO_UF_RIR_GetHistory(FO_UF_RIR_GetHistoryOrStatusRequest paras, final APICallBack callBack) {
        Call<FO_UF_RIR_GetHistoryOrStatusResponse> call = getFoUfApi().FO_UF_RIR_GetHistory(paras);
        call.enqueue(new Callback<FO_UF_RIR_GetHistoryOrStatusResponse>() {
            @Override
            public void onResponse(Call<FO_UF_RIR_GetHistoryOrStatusResponse> call, Response<FO_UF_RIR_GetHistoryOrStatusResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The history query's error body becomes the message, as for the other
                            // RIR wrappers.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_RIR_GetHistoryOrStatusResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Submits a new registration through the FO_UF_RIR_NewRightInfoRegistration service method.
     * Repeat calls send repeat requests.
     */
    public void FO_UF_RIR_NewRightInfoRegistration(FO_UF_RIR_NewRightInfoRegistrationRequest paras, final APICallBack callBack) {
        Call<FO_UF_RIR_NewRightInfoRegistrationResponse> call = getFoUfApi().FO_UF_RIR_NewRightInfoRegistration(paras);
        call.enqueue(new Callback<FO_UF_RIR_NewRightInfoRegistrationResponse>() {
            @Override
            public void onResponse(Call<FO_UF_RIR_NewRightInfoRegistrationResponse> call, Response<FO_UF_RIR_NewRightInfoRegistrationResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // For a registration, the server's refusal text is what the caller
                            // gets.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_RIR_NewRightInfoRegistrationResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Order and execution details from the FO_TF_OS_SEL_OrderInfoExecTrans service method on
     * getFoTfApi, with request and response classes whose names end in _Request and _Response.
     */
    public void FO_TF_OS_SEL_OrderInfoExecTrans(FO_TF_OS_SEL_OrderInfoExecTrans_Request paras, final APICallBack callBack) {
        Call<FO_TF_OS_SEL_OrderInfoExecTrans_Response> call = getFoTfApi().FO_TF_OS_SEL_OrderInfoExecTrans(paras);
        call.enqueue(new Callback<FO_TF_OS_SEL_OrderInfoExecTrans_Response>() {
            @Override
            public void onResponse(Call<FO_TF_OS_SEL_OrderInfoExecTrans_Response> call, Response<FO_TF_OS_SEL_OrderInfoExecTrans_Response> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Error text from this query is passed through like that of the other
                            // order-status queries.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_TF_OS_SEL_OrderInfoExecTrans_Response> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * First of the SAV wrappers, all on getFoUfApi, whose classes come from the dto.trading.sav
     * package. This one reads information through FO_UF_SAV_GetInfo.
     */
    public void FO_UF_SAV_GetInfo(FO_UF_SAV_GetInfoRequest paras, final APICallBack callBack) {
        Call<FO_UF_SAV_GetInfoResponse> call = getFoUfApi().FO_UF_SAV_GetInfo(paras);
        call.enqueue(new Callback<FO_UF_SAV_GetInfoResponse>() {
            @Override
            public void onResponse(Call<FO_UF_SAV_GetInfoResponse> call, Response<FO_UF_SAV_GetInfoResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // SAV replies are handled the same way: a non-2xx body becomes the
                            // exception message.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_SAV_GetInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Creates a new SAV entry through the FO_UF_SAV_New service method; each call sends its own
     * request.
     */
    public void FO_UF_SAV_New(FO_UF_SAV_NewRequest paras, final APICallBack callBack) {
        Call<FO_UF_SAV_NewResponse> call = getFoUfApi().FO_UF_SAV_New(paras);
        call.enqueue(new Callback<FO_UF_SAV_NewResponse>() {
            @Override
            public void onResponse(Call<FO_UF_SAV_NewResponse> call, Response<FO_UF_SAV_NewResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // When creation fails, the server's text is the only detail the caller
                            // receives.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_SAV_NewResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Lists saving books through FO_UF_SAV_GetSavingBooks. It reuses FO_UF_SAV_GetInfoRequest as
     * its request class, so changes to that class affect both this call and FO_UF_SAV_GetInfo.
     */
    public void FO_UF_SAV_GetSavingBooks(FO_UF_SAV_GetInfoRequest paras, final APICallBack callBack) {
        Call<FO_UF_SAV_GetSavingBooksResponse> call = getFoUfApi().FO_UF_SAV_GetSavingBooks(paras);
        call.enqueue(new Callback<FO_UF_SAV_GetSavingBooksResponse>() {
            @Override
            public void onResponse(Call<FO_UF_SAV_GetSavingBooksResponse> call, Response<FO_UF_SAV_GetSavingBooksResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The shared request class does not change error handling; failures
                            // still surface only as the body text.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_SAV_GetSavingBooksResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Details of one saving book through the FO_UF_SAV_SavingBookDetail service method.
     */
    public void FO_UF_SAV_SavingBookDetail(FO_UF_SAV_SavingBookDetailRequest paras, final APICallBack callBack) {
        Call<FO_UF_SAV_SavingBookDetailResponse> call = getFoUfApi().FO_UF_SAV_SavingBookDetail(paras);
        call.enqueue(new Callback<FO_UF_SAV_SavingBookDetailResponse>() {
            @Override
            public void onResponse(Call<FO_UF_SAV_SavingBookDetailResponse> call, Response<FO_UF_SAV_SavingBookDetailResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // A failed detail lookup yields an exception and no detail object.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_SAV_SavingBookDetailResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Withdraws a saving book through the FO_UF_SAV_WithdrawSavingBook service method. Invoking it
     * twice sends two withdraw requests.
     */
    public void FO_UF_SAV_WithdrawSavingBook(FO_UF_SAV_WithdrawSavingBookRequest paras, final APICallBack callBack) {
        Call<FO_UF_SAV_WithdrawSavingBookResponse> call = getFoUfApi().FO_UF_SAV_WithdrawSavingBook(paras);
        call.enqueue(new Callback<FO_UF_SAV_WithdrawSavingBookResponse>() {
            @Override
            public void onResponse(Call<FO_UF_SAV_WithdrawSavingBookResponse> call, Response<FO_UF_SAV_WithdrawSavingBookResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The refusal text for a withdrawal reaches the caller unchanged.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_SAV_WithdrawSavingBookResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Requests a discount loan through the FO_UF_SAV_DiscountLoan service method.
     */
    public void FO_UF_SAV_DiscountLoan(FO_UF_SAV_DiscountLoanRequest paras, final APICallBack callBack) {
        Call<FO_UF_SAV_DiscountLoanResponse> call = getFoUfApi().FO_UF_SAV_DiscountLoan(paras);
        call.enqueue(new Callback<FO_UF_SAV_DiscountLoanResponse>() {
            @Override
            public void onResponse(Call<FO_UF_SAV_DiscountLoanResponse> call, Response<FO_UF_SAV_DiscountLoanResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Loan request errors are surfaced with the server's text only; no
                            // status code accompanies it.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_SAV_DiscountLoanResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Repays a discount loan through the FO_UF_SAV_PayDiscountLoan service method. Each call
     * enqueues a separate request.
     */
    public void FO_UF_SAV_PayDiscountLoan(FO_UF_SAV_PayDiscountLoanRequest paras, final APICallBack callBack) {
        Call<FO_UF_SAV_PayDiscountLoanResponse> call = getFoUfApi().FO_UF_SAV_PayDiscountLoan(paras);
        call.enqueue(new Callback<FO_UF_SAV_PayDiscountLoanResponse>() {
            @Override
            public void onResponse(Call<FO_UF_SAV_PayDiscountLoanResponse> call, Response<FO_UF_SAV_PayDiscountLoanResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // A payment failure leaves the loan state unknown to this method; the
                            // caller receives only this message.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_SAV_PayDiscountLoanResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Price step ranges through FO_AD_SC_GetPriceStepRange on the getFoAdApi service. The wrapper
     * is named FO_AD_SC_GetPriceStep and takes FO_AD_SC_PriceStepRequest.
     */
    public void FO_AD_SC_GetPriceStep(FO_AD_SC_PriceStepRequest paras, final APICallBack callBack) {
        Call<FO_AD_SC_GetPriceStepRangeResponse> call = getFoAdApi().FO_AD_SC_GetPriceStepRange(paras);
        call.enqueue(new Callback<FO_AD_SC_GetPriceStepRangeResponse>() {
            @Override
            public void onResponse(Call<FO_AD_SC_GetPriceStepRangeResponse> call, Response<FO_AD_SC_GetPriceStepRangeResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // Error text from the getFoAdApi service is wrapped the same way as
                            // from the other services.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_AD_SC_GetPriceStepRangeResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }

    /**
     * Cash transfer check through the getFoUfApi service method named
     * FO_UF_MT_CheckCashTransferResponse, which shares its name with the response class it
     * returns.
     */
    public void FO_UF_MT_CheckCashTransfer(FO_UF_MT_CheckCashTransferRequest paras, final APICallBack callBack) {
        Call<FO_UF_MT_CheckCashTransferResponse> call = getFoUfApi().FO_UF_MT_CheckCashTransferResponse(paras);
        call.enqueue(new Callback<FO_UF_MT_CheckCashTransferResponse>() {
            @Override
            public void onResponse(Call<FO_UF_MT_CheckCashTransferResponse> call, Response<FO_UF_MT_CheckCashTransferResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        if (response.errorBody() != null) {
                            // The check's error body becomes the exception message, like every
                            // other wrapper in this client.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_MT_CheckCashTransferResponse> call, Throwable t) {
                // Forwards the failure first and logs it second, as every wrapper in this client
                // does.
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }
}
