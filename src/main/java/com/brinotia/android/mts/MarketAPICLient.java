/*
 * Wraps the app's remote market, portfolio and alert endpoints as asynchronous calls that report
 * back through an APICallBack. Each public method takes a request DTO, asks one of three API
 * handles inherited from BaseApiClient (getFoTfApi, getFoCmApi or getFoUfApi) for a Retrofit Call,
 * and enqueues it, so the method returns before any network work finishes. Every method routes the
 * outcome the same way: a 2xx response goes to the inherited processSuccessful, a non-2xx response
 * has its error body turned into an Exception, and a transport failure is forwarded as is, with
 * each reported failure also logged to Crashlytics. The only shared state is the single instance
 * handed out by getInstance.
 */
package com.brinotia.android.mts;

import com.crashlytics.android.Crashlytics;
import com.brinotia.android.mts.dto.ResponseData;
import com.brinotia.android.mts.dto.account.FO_UF_AS_ConfirmNotifier_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_DeleteNotifier_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetIndexNotifierRegisteredHistory_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetIndexNotifierRegisteredHistory_Response;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRegistered_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRegistered_Response;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRequest;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRespone;
import com.brinotia.android.mts.dto.account.FO_UF_AS_NewIndexNotifier_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_NewPriceNotifier_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_UpdateIndexNotifier_Request;
import com.brinotia.android.mts.dto.account.FO_UF_AS_UpdatePriceNotifier_Request;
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
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetBasketListRequest;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetBasketListResponse;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetMarginStockListRespone;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetMarginStockListResquest;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetRemainRoomRequest;
import com.brinotia.android.mts.dto.stock.FO_CM_PM_GetRemainRoomResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_FVActionRequest;
import com.brinotia.android.mts.dto.trading.TF_OS_FVActionResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no per-request state; each method keeps its request's context inside the Call and the
 * anonymous Callback, so one instance can serve many overlapping requests.
 */
public class MarketAPICLient extends BaseApiClient {
    /**
     * Filled by getInstance on its first call and never cleared afterward, so every later caller
     * gets the same object.
     */
    private static MarketAPICLient instance;

    /**
     * Private so that getInstance is the only way to obtain a client; it does no setup of its own.
     */
    private MarketAPICLient() {
    }

    /**
     * Returns the cached client when one exists; otherwise it builds one, stores it in instance
     * and returns it, so only the first call constructs anything.
     */
    public static MarketAPICLient getInstance() {
        if (instance != null) return instance;
        instance = new MarketAPICLient();
        return instance;
    }

    /**
     * Sends a favourite-symbol ordering request through the getFoTfApi handle and reports a
     * TF_SQ_FavoriteSymbolResponse to processSuccessful on success. Its callback body is the
     * pattern every other method in this class repeats with different types.
     */
    public void FO_TF_MI_Favourite_OrderBy(TF_SQ_FavoriteSymbolRequest paras, final APICallBack callBack) {
        // Building the Call sends nothing; the request only goes out once enqueue is called below.
        Call<TF_SQ_FavoriteSymbolResponse> call = getFoTfApi().FO_TF_MI_Favourite_OrderBy(paras);
        // enqueue hands the request to OkHttp to run asynchronously and returns at once, so this
        // method returns before either callback fires. The anonymous Callback captures callBack,
        // which is declared final so the inner class can use it.
        call.enqueue(new Callback<TF_SQ_FavoriteSymbolResponse>() {
            @Override
            public void onResponse(Call<TF_SQ_FavoriteSymbolResponse> call, Response<TF_SQ_FavoriteSymbolResponse> response) {
                // isSuccessful is true only for HTTP status codes from 200 to 299: a 200 or 204
                // goes to processSuccessful, while a 400 or 500 falls to the else branch even
                // though the server did answer.
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    // Reading the error body can throw IOException, for example when the
                    // connection drops partway through the body, so the read sits in a try that
                    // still reports a failure.
                    try {
                        if (response.errorBody() != null) {
                            // string() reads the whole error body into memory, and an OkHttp body
                            // can be read only once, so the text is captured here in a single
                            // read. The raw server text becomes the message: a 500 whose body is
                            // "Internal error" yields an Exception with exactly that message.
                            Exception ex = new Exception(response.errorBody().string());
                            // onFailed receives a plain Exception, so a caller cannot tell an HTTP
                            // rejection from other failures by type alone; only the message
                            // carries the server's text.
                            callBack.onFailed(ex);
                            // logException records a non-fatal report without crashing the app, so
                            // each rejected request shows up in Crashlytics.
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        // printStackTrace writes to standard error, which on Android reaches
                        // logcat; the same IOException then goes to the caller and to Crashlytics.
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            // Retrofit calls onFailure when there is no usable HTTP response, such as no
            // connectivity, a timeout, a cancelled call, or a body the converter could not turn
            // into the response type.
            @Override
            public void onFailure(Call<TF_SQ_FavoriteSymbolResponse> call, Throwable t) {
                // The Throwable is forwarded unchanged, so the caller may receive an IOException
                // for network problems or a runtime exception from conversion.
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Requests static stock data through getFoTfApi; the outcome is routed exactly as in
     * FO_TF_MI_Favourite_OrderBy, differing only in the request and response DTO types.
     */
    public void FO_TF_MI_GetStaticStockData(TF_MI_GetStaticStockDataRequest paras, final APICallBack callBack) {
        // The Call's type parameter fixes which class the response body is converted into before
        // processSuccessful sees it.
        Call<TF_MI_GetStaticStockDataResponse> call = getFoTfApi().FO_TF_MI_GetStaticStockData(paras);
        call.enqueue(new Callback<TF_MI_GetStaticStockDataResponse>() {
            @Override
            public void onResponse(Call<TF_MI_GetStaticStockDataResponse> call, Response<TF_MI_GetStaticStockDataResponse> response) {
                // A successful response is handed on as the whole Response object, not only its
                // body, so processSuccessful still has access to the status and headers.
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
            public void onFailure(Call<TF_MI_GetStaticStockDataResponse> call, Throwable t) {
                // The Call argument is not used here; only the Throwable reaches the caller.
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Requests dynamic stock data through its own getFoTfApi endpoint. Because each call is
     * enqueued independently, calling this and FO_TF_MI_GetStaticStockData back to back gives no
     * ordering guarantee between their callbacks.
     */
    public void FO_TF_MI_GetDynamicStockData(TF_MI_GetDynamicStockDataRequest paras, final APICallBack callBack) {
        Call<TF_MI_GetDynamicStockDataResponse> call = getFoTfApi().FO_TF_MI_GetDynamicStockData(paras);
        call.enqueue(new Callback<TF_MI_GetDynamicStockDataResponse>() {
            @Override
            public void onResponse(Call<TF_MI_GetDynamicStockDataResponse> call, Response<TF_MI_GetDynamicStockDataResponse> response) {
                if (response.isSuccessful())
                    processSuccessful(response, callBack);
                else {
                    try {
                        // The error body is tested for null before string() is called on it, since
                        // calling string() on a null body would throw a NullPointerException
                        // outside the IOException catch.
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
            public void onFailure(Call<TF_MI_GetDynamicStockDataResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches the favourite category list. The public name is spelled GetSectorList while the API
     * method it calls is FO_TF_MI_Favourite_GetsectorList, so a search for one spelling will not
     * find the other.
     */
    public void FO_TF_MI_Favourite_GetSectorList(TF_SQ_FVGetCategoryRequest paras, final APICallBack callBack) {
        Call<TF_SQ_FVGetCategoryResponse> call = getFoTfApi().FO_TF_MI_Favourite_GetsectorList(paras);
        call.enqueue(new Callback<TF_SQ_FVGetCategoryResponse>() {
            @Override
            public void onResponse(Call<TF_SQ_FVGetCategoryResponse> call, Response<TF_SQ_FVGetCategoryResponse> response) {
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
            public void onFailure(Call<TF_SQ_FVGetCategoryResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * One of two overloads with this name; Java picks this one when the argument is a
     * TF_OS_FVActionRequest, and it calls the API method of the same name that yields a
     * TF_OS_FVActionResponse.
     */
    public void FO_TF_MI_Favourite_Actions(TF_OS_FVActionRequest paras, final APICallBack callBack) {
        // Because both overloads call getFoTfApi().FO_TF_MI_Favourite_Actions with different
        // request types, the API interface must declare a matching method for each request type.
        Call<TF_OS_FVActionResponse> call = getFoTfApi().FO_TF_MI_Favourite_Actions(paras);
        call.enqueue(new Callback<TF_OS_FVActionResponse>() {
            @Override
            public void onResponse(Call<TF_OS_FVActionResponse> call, Response<TF_OS_FVActionResponse> response) {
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
            public void onFailure(Call<TF_OS_FVActionResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * The second overload, chosen at compile time for a TF_SQ_FVActionRequest; it routes the
     * outcome identically but converts the reply into a TF_SQ_FVActionResponse.
     */
    public void FO_TF_MI_Favourite_Actions(TF_SQ_FVActionRequest paras, final APICallBack callBack) {
        Call<TF_SQ_FVActionResponse> call = getFoTfApi().FO_TF_MI_Favourite_Actions(paras);
        call.enqueue(new Callback<TF_SQ_FVActionResponse>() {
            @Override
            public void onResponse(Call<TF_SQ_FVActionResponse> call, Response<TF_SQ_FVActionResponse> response) {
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
            public void onFailure(Call<TF_SQ_FVActionResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches market information through getFoTfApi; the response type is spelled
     * TF_MI_MarketInfoRespone, and the same spelling must be used wherever the result is cast.
     */
    public void FO_TF_MI_Get_MarketInformation(TF_MI_MarketInfoRequest paras, final APICallBack callBack) {
        Call<TF_MI_MarketInfoRespone> call = getFoTfApi().FO_TF_MI_Get_MarketInformation(paras);
        call.enqueue(new Callback<TF_MI_MarketInfoRespone>() {
            @Override
            public void onResponse(Call<TF_MI_MarketInfoRespone> call, Response<TF_MI_MarketInfoRespone> response) {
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
            public void onFailure(Call<TF_MI_MarketInfoRespone> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches market transactions through getFoTfApi; the history variant at the end of the class
     * uses separate FO_TF_MI request and response types.
     */
    public void FO_TF_MI_GetMarketTransactions(TF_MI_GetMarketTransactionsRequest paras, final APICallBack callBack) {
        Call<TF_MI_GetMarketTransactionsResponse> call = getFoTfApi().FO_TF_MI_GetMarketTransactions(paras);
        call.enqueue(new Callback<TF_MI_GetMarketTransactionsResponse>() {
            @Override
            public void onResponse(Call<TF_MI_GetMarketTransactionsResponse> call, Response<TF_MI_GetMarketTransactionsResponse> response) {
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
            public void onFailure(Call<TF_MI_GetMarketTransactionsResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * The public name differs from the endpoint: this sends a TF_MI_WatchListFavoriteRequest to
     * FO_TF_MI_Favourite_GetFavouriteList, so both names matter when tracing the watch-list flow.
     */
    public void TF_MI_WatchListFavorite(TF_MI_WatchListFavoriteRequest paras, final APICallBack callBack) {
        Call<TF_MI_WatchListFavoriteResponse> call = getFoTfApi().FO_TF_MI_Favourite_GetFavouriteList(paras);
        call.enqueue(new Callback<TF_MI_WatchListFavoriteResponse>() {
            @Override
            public void onResponse(Call<TF_MI_WatchListFavoriteResponse> call, Response<TF_MI_WatchListFavoriteResponse> response) {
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
            public void onFailure(Call<TF_MI_WatchListFavoriteResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Sends a TF_MI_DeleteFavoriteRequest through the API method named FO_TF_MI_Favourite_OrderBy.
     * Since the argument and the Call type differ from those in the method at the top of the
     * class, the API interface must declare a separate overload of that name for this request
     * type.
     */
    public void TF_MI_DeleteFavorite(TF_MI_DeleteFavoriteRequest paras, final APICallBack callBack) {
        Call<TF_MI_DeleteFavoriteResponse> call = getFoTfApi().FO_TF_MI_Favourite_OrderBy(paras);
        call.enqueue(new Callback<TF_MI_DeleteFavoriteResponse>() {
            @Override
            public void onResponse(Call<TF_MI_DeleteFavoriteResponse> call, Response<TF_MI_DeleteFavoriteResponse> response) {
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
            public void onFailure(Call<TF_MI_DeleteFavoriteResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches the basket list through getFoCmApi. This method, FO_CM_PM_GetMarginStockList and
     * FO_CM_PM_GetRemainRoom are the three that use that handle.
     */
    public void FO_CM_PM_GetBasketList(FO_CM_PM_GetBasketListRequest paras, final APICallBack callBack) {
        Call<FO_CM_PM_GetBasketListResponse> call = getFoCmApi().FO_CM_PM_GetBasketList(paras);
        call.enqueue(new Callback<FO_CM_PM_GetBasketListResponse>() {
            @Override
            public void onResponse(Call<FO_CM_PM_GetBasketListResponse> call, Response<FO_CM_PM_GetBasketListResponse> response) {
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
            public void onFailure(Call<FO_CM_PM_GetBasketListResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches the margin stock list; the request and response types are spelled
     * FO_CM_PM_GetMarginStockListResquest and FO_CM_PM_GetMarginStockListRespone and must be
     * referenced with those exact spellings.
     */
    public void FO_CM_PM_GetMarginStockList(FO_CM_PM_GetMarginStockListResquest paras, final APICallBack callBack) {
        Call<FO_CM_PM_GetMarginStockListRespone> call = getFoCmApi().FO_CM_PM_GetMarginStockList(paras);
        call.enqueue(new Callback<FO_CM_PM_GetMarginStockListRespone>() {
            @Override
            public void onResponse(Call<FO_CM_PM_GetMarginStockListRespone> call, Response<FO_CM_PM_GetMarginStockListRespone> response) {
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
            public void onFailure(Call<FO_CM_PM_GetMarginStockListRespone> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }
    /**
     * Fetches the remaining-room data through getFoCmApi and reports a
     * FO_CM_PM_GetRemainRoomResponse on success.
     */
    public void FO_CM_PM_GetRemainRoom(FO_CM_PM_GetRemainRoomRequest paras, final APICallBack callBack) {
        Call<FO_CM_PM_GetRemainRoomResponse> call = getFoCmApi().FO_CM_PM_GetRemainRoom(paras);
        call.enqueue(new Callback<FO_CM_PM_GetRemainRoomResponse>() {
            @Override
            public void onResponse(Call<FO_CM_PM_GetRemainRoomResponse> call, Response<FO_CM_PM_GetRemainRoomResponse> response) {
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
            public void onFailure(Call<FO_CM_PM_GetRemainRoomResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Creates a price alert through getFoUfApi's FO_UF_AS_NewPriceNotifier, despite the _DTO
     * suffix on this method's name. All of the notifier create, update, delete and confirm calls
     * in this class receive the shared ResponseData type, so processSuccessful gets a
     * Response<ResponseData> rather than a call-specific class.
     */
    public void FO_UF_AS_AddNewPriceNotifier_DTO(FO_UF_AS_NewPriceNotifier_Request paras, final APICallBack callBack) {
        // Only the request type tells these ResponseData calls apart on the client side; a caller
        // handling several of them through one callback must track which request it sent.
        Call<ResponseData> call = getFoUfApi().FO_UF_AS_NewPriceNotifier(paras);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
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
            public void onFailure(Call<ResponseData> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Updates an existing price alert through getFoUfApi and gets back the shared ResponseData,
     * like the creation call above.
     */
    public void FO_UF_AS_UpdatePriceNotifier(FO_UF_AS_UpdatePriceNotifier_Request paras, final APICallBack callBack) {
        Call<ResponseData> call = getFoUfApi().FO_UF_AS_UpdatePriceNotifier(paras);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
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
            public void onFailure(Call<ResponseData> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches the alerts registered for the request's criteria and reports a
     * FO_UF_AS_GetNotifierRegistered_Response, which unlike the write calls has its own response
     * class.
     */
    public void FO_UF_AS_GetNotifierRegistered(FO_UF_AS_GetNotifierRegistered_Request paras, final APICallBack callBack) {
        Call<FO_UF_AS_GetNotifierRegistered_Response> call = getFoUfApi().FO_UF_AS_GetNotifierRegistered(paras);
        call.enqueue(new Callback<FO_UF_AS_GetNotifierRegistered_Response>() {
            @Override
            public void onResponse(Call<FO_UF_AS_GetNotifierRegistered_Response> call, Response<FO_UF_AS_GetNotifierRegistered_Response> response) {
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
            public void onFailure(Call<FO_UF_AS_GetNotifierRegistered_Response> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }


    /**
     * Deletes an alert through getFoUfApi; the reply uses the shared ResponseData type, like the
     * other notifier writes.
     */
    public void FO_UF_AS_DeleteNotifier(FO_UF_AS_DeleteNotifier_Request paras, final APICallBack callBack) {
        Call<ResponseData> call = getFoUfApi().FO_UF_AS_DeleteNotifier(paras);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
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
            public void onFailure(Call<ResponseData> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }


    /**
     * Creates an index alert; it mirrors the price-alert creation call but takes a
     * FO_UF_AS_NewIndexNotifier_Request and calls a separate endpoint.
     */
    public void FO_UF_AS_NewIndexNotifier(FO_UF_AS_NewIndexNotifier_Request paras, final APICallBack callBack) {
        Call<ResponseData> call = getFoUfApi().FO_UF_AS_NewIndexNotifier(paras);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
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
            public void onFailure(Call<ResponseData> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Updates an index alert through FO_UF_AS_UpdateIndexNotifier, mirroring
     * FO_UF_AS_UpdatePriceNotifier for index alerts.
     */
    public void FO_UF_AS_UpdateIndexNotifier(FO_UF_AS_UpdateIndexNotifier_Request paras, final APICallBack callBack) {
        Call<ResponseData> call = getFoUfApi().FO_UF_AS_UpdateIndexNotifier(paras);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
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
            public void onFailure(Call<ResponseData> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches alert history. The method and API call are named GetNotifierHistory, while the
     * request and response classes carry the longer IndexNotifierRegisteredHistory names.
     */
    public void FO_UF_AS_GetNotifierHistory(FO_UF_AS_GetIndexNotifierRegisteredHistory_Request paras, final APICallBack callBack) {
        Call<FO_UF_AS_GetIndexNotifierRegisteredHistory_Response> call = getFoUfApi().FO_UF_AS_GetNotifierHistory(paras);
        call.enqueue(new Callback<FO_UF_AS_GetIndexNotifierRegisteredHistory_Response>() {
            @Override
            public void onResponse(Call<FO_UF_AS_GetIndexNotifierRegisteredHistory_Response> call, Response<FO_UF_AS_GetIndexNotifierRegisteredHistory_Response> response) {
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
            public void onFailure(Call<FO_UF_AS_GetIndexNotifierRegisteredHistory_Response> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches alerts through FO_UF_AS_GetNotifier; the response class is spelled
     * FO_UF_AS_GetNotifierRespone.
     */
    public void FO_UF_AS_GetNotifier(FO_UF_AS_GetNotifierRequest paras, final APICallBack callBack) {
        Call<FO_UF_AS_GetNotifierRespone> call = getFoUfApi().FO_UF_AS_GetNotifier(paras);
        call.enqueue(new Callback<FO_UF_AS_GetNotifierRespone>() {
            @Override
            public void onResponse(Call<FO_UF_AS_GetNotifierRespone> call, Response<FO_UF_AS_GetNotifierRespone> response) {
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
            public void onFailure(Call<FO_UF_AS_GetNotifierRespone> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Confirms an alert through getFoUfApi and gets back the shared ResponseData, so success
     * handling depends only on processSuccessful.
     */
    public void FO_UF_AS_ConfirmNotifier(FO_UF_AS_ConfirmNotifier_Request paras, final APICallBack callBack) {
        Call<ResponseData> call = getFoUfApi().FO_UF_AS_ConfirmNotifier(paras);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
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
            public void onFailure(Call<ResponseData> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches market transaction history through getFoTfApi, using FO_TF_MI request and response
     * types that are separate from those of FO_TF_MI_GetMarketTransactions.
     */
    public void FO_TF_MI_GetMarketTransactionsHistory(FO_TF_MI_GetMarketTransactionsHistoryRequest paras, final APICallBack callBack) {
        Call<FO_TF_MI_GetMarketTransactionsHistoryResponse> call = getFoTfApi().FO_TF_MI_GetMarketTransactionsHistory(paras);
        call.enqueue(new Callback<FO_TF_MI_GetMarketTransactionsHistoryResponse>() {
            @Override
            public void onResponse(Call<FO_TF_MI_GetMarketTransactionsHistoryResponse> call, Response<FO_TF_MI_GetMarketTransactionsHistoryResponse> response) {
                // Failure reporting here follows the same order as every other method: the
                // caller's onFailed runs first, then the Crashlytics log.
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
            public void onFailure(Call<FO_TF_MI_GetMarketTransactionsHistoryResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

}
