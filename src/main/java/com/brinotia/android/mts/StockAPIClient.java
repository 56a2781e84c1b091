/*
 * Sends stock and market-insight requests through Retrofit and turns each outcome into a call on
 * the caller's APICallBack. Each public method builds a Call from an API interface supplied by the
 * BaseApiClient parent (getFoTfApi for the intraday request, getFoUfApi for the rest). It then
 * enqueues the call so the method returns at once, and handles the reply in an anonymous Callback.
 * A 2xx reply goes to the inherited processSuccessful. An error body or a transport failure
 * becomes onFailed on the callback and is also reported to Crashlytics. Callers share one instance
 * obtained from getInstance.
 */
package com.brinotia.android.mts;

import com.crashlytics.android.Crashlytics;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayRequest;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayResponse;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetMarketInSightCallRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetMarketInSightCallRespone;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetOHLCVRespone;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksCategoryRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksCategoryRespone;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetStockPicksRespone;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetTechnicalViewRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_MI_GetTechnicalViewRespone;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockAPIClient extends BaseApiClient{

    /**
     * Private so that instances come only from getInstance.
     */
    private StockAPIClient() {};
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static StockAPIClient instance = null;

    /**
     * Lazily creates the single client on first use and returns that same object to every later
     * caller.
     */
    public static StockAPIClient getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new StockAPIClient();
        return instance;
    }
    /**
     * Requests intraday data through the FoTf API, unlike the other methods here, which all use
     * the FoUf API. Only a null customerId is filled in from the logged-in user; an empty string
     * is sent unchanged.
     */
    public void FO_TF_SQ_StockIntraday(FO_TF_SQ_StockIntradayRequest paras,final APICallBack callBack){
        if(paras.customerId==null){
            paras.customerId = AccountManager.getInstance().getLoggedUserName();
        }
        // Building the Call sends nothing yet; enqueue below starts the request asynchronously and
        // the callback runs once Retrofit has a reply or a failure.
        Call<FO_TF_SQ_StockIntradayResponse> call = getFoTfApi().FO_TF_SQ_StockIntraday(paras);
        call.enqueue(new Callback<FO_TF_SQ_StockIntradayResponse>() {
            @Override
            public void onResponse(Call<FO_TF_SQ_StockIntradayResponse> call, Response<FO_TF_SQ_StockIntradayResponse> response) {
                // isSuccessful means an HTTP status from 200 to 299; for example, a 500 reply
                // skips processSuccessful and goes to the error-body branch.
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // The raw error body text becomes the exception message, so onFailed
                            // receives the server's error payload. Reading it with string()
                            // consumes the body and can throw IOException.
                            Exception exception = new Exception(response.errorBody().string());
                            callBack.onFailed(exception);
                            Crashlytics.logException(exception);
                        }
                    } catch (IOException e) {
                        // A failed read of the error body is still reported, using the IOException
                        // itself as the failure.
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }
            @Override
            public void onFailure(Call<FO_TF_SQ_StockIntradayResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }


    /**
     * Fetches market-insight call data from the FoUf API. The request is passed through as given,
     * and the reply is routed like the intraday method: success to processSuccessful, error body
     * or transport failure to onFailed plus a Crashlytics report.
     */
    public void FO_UF_MI_GetMarketInSightCall(FO_UF_MI_GetMarketInSightCallRequest params,final APICallBack callBack){
        Call<FO_UF_MI_GetMarketInSightCallRespone> call = getFoUfApi().FO_UF_MI_GetMarketInSightCall(params);
        call.enqueue(new Callback<FO_UF_MI_GetMarketInSightCallRespone>() {
            @Override
            public void onResponse(Call<FO_UF_MI_GetMarketInSightCallRespone> call, Response<FO_UF_MI_GetMarketInSightCallRespone> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception exception = new Exception(response.errorBody().string());
                            callBack.onFailed(exception);
                            Crashlytics.logException(exception);

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }
            @Override
            public void onFailure(Call<FO_UF_MI_GetMarketInSightCallRespone> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches OHLCV data for the given request. Unlike the intraday call, it fills in no customer
     * field before sending.
     */
    public void FO_UF_MI_GetOHLCV(FO_UF_MI_GetOHLCVRequest params,final APICallBack callBack){
        Call<FO_UF_MI_GetOHLCVRespone> call = getFoUfApi().FO_UF_MI_GetOHLCV(params);
        call.enqueue(new Callback<FO_UF_MI_GetOHLCVRespone>() {
            @Override
            public void onResponse(Call<FO_UF_MI_GetOHLCVRespone> call, Response<FO_UF_MI_GetOHLCVRespone> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception exception = new Exception(response.errorBody().string());
                            callBack.onFailed(exception);
                            Crashlytics.logException(exception);

                        }
                    } catch (IOException e) {
                        // An IOException while reading the error body takes the same route as a
                        // server error: first the callback's onFailed, then Crashlytics.
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);

                    }
                }
            }
            @Override
            public void onFailure(Call<FO_UF_MI_GetOHLCVRespone> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }



    /**
     * Fetches a technical view. The request goes to the FoUf API unchanged, and the reply follows
     * the same success and failure routing as the methods above.
     */
    public void FO_UF_MI_GetTechnicalView(FO_UF_MI_GetTechnicalViewRequest params,final APICallBack callBack){
        Call<FO_UF_MI_GetTechnicalViewRespone> call = getFoUfApi().FO_UF_MI_GetTechnicalView(params);
        call.enqueue(new Callback<FO_UF_MI_GetTechnicalViewRespone>() {
            @Override
            public void onResponse(Call<FO_UF_MI_GetTechnicalViewRespone> call, Response<FO_UF_MI_GetTechnicalViewRespone> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception exception = new Exception(response.errorBody().string());
                            callBack.onFailed(exception);
                            Crashlytics.logException(exception);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);

                    }
                }
            }
            @Override
            public void onFailure(Call<FO_UF_MI_GetTechnicalViewRespone> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }
    /**
     * Fetches the stock-pick categories, handing the typed response to processSuccessful on a 2xx
     * status and failures to onFailed.
     */
    public void FO_UF_MI_GetStockPicksCategory(FO_UF_MI_GetStockPicksCategoryRequest params,final APICallBack callBack){
        Call<FO_UF_MI_GetStockPicksCategoryRespone> call = getFoUfApi().FO_UF_MI_GetStockPicksCategory(params);
        call.enqueue(new Callback<FO_UF_MI_GetStockPicksCategoryRespone>() {
            @Override
            public void onResponse(Call<FO_UF_MI_GetStockPicksCategoryRespone> call, Response<FO_UF_MI_GetStockPicksCategoryRespone> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception exception = new Exception(response.errorBody().string());
                            callBack.onFailed(exception);
                            Crashlytics.logException(exception);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }
            @Override
            public void onFailure(Call<FO_UF_MI_GetStockPicksCategoryRespone> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches stock picks with the same reply routing as the other methods, including the
     * Crashlytics report on every reported failure.
     */
    public void FO_UF_MI_GetStockPicks(FO_UF_MI_GetStockPicksRequest params,final APICallBack callBack){
        Call<FO_UF_MI_GetStockPicksRespone> call = getFoUfApi().FO_UF_MI_GetStockPicks(params);
        call.enqueue(new Callback<FO_UF_MI_GetStockPicksRespone>() {
            @Override
            public void onResponse(Call<FO_UF_MI_GetStockPicksRespone> call, Response<FO_UF_MI_GetStockPicksRespone> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception exception = new Exception(response.errorBody().string());
                            callBack.onFailed(exception);
                            Crashlytics.logException(exception);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }
            @Override
            public void onFailure(Call<FO_UF_MI_GetStockPicksRespone> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);

            }
        });
    }
}
