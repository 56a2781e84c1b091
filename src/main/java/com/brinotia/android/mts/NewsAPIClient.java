/*
 * Sends news and research requests asynchronously through the API from getFoUfApi, from a
 * singleton built on first use. Each public method builds one Retrofit call, enqueues it, and
 * passes the outcome to the caller's APICallBack. A 2xx response goes to processSuccessful, an
 * HTTP error body becomes an Exception passed to onFailed, and a transport failure passes its
 * Throwable to onFailed. Each failure is also sent to Crashlytics after the callback returns. The
 * seven methods differ only in their request and response types and in which API method they call.
 */
package com.brinotia.android.mts;

import com.crashlytics.android.Crashlytics;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_GetNewsResearchCategoryRequest;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_GetNewsResearchCategoryResponse;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsDetailDataRequest;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsDetailDataResponse;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataRequest;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataResponse;
import com.brinotia.android.mts.dto.news.UF_NRS_BreakingNewsRequest;
import com.brinotia.android.mts.dto.news.UF_NRS_BreakingNewsResponse;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchRequest;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchResponse;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_SearchNewsResearchRequest;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_SearchNewsResearchResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsAPIClient extends BaseApiClient {
    private static NewsAPIClient instance;

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private NewsAPIClient() {
    }

    /**
     * The first call creates the client, and later calls reuse it.
     */
    public static NewsAPIClient getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new NewsAPIClient();
        return instance;
    }

    /**
     * Fetches the news-research categories through the API method of the same name; the callback
     * gets either the response through processSuccessful or one failure.
     */
    public void FO_UF_NRS_GetNewsResearchCategory(FO_UF_NRS_GetNewsResearchCategoryRequest paras, final APICallBack callBack) {
        Call<FO_UF_NRS_GetNewsResearchCategoryResponse> call = getFoUfApi().FO_UF_NRS_GetNewsResearchCategory(paras);
        // enqueue returns at once, and onResponse or onFailure runs later on Retrofit's callback
        // executor, so no result exists when this method returns.
        call.enqueue(new Callback<FO_UF_NRS_GetNewsResearchCategoryResponse>() {
            @Override
            public void onResponse(Call<FO_UF_NRS_GetNewsResearchCategoryResponse> call, Response<FO_UF_NRS_GetNewsResearchCategoryResponse> response) {
                // isSuccessful is true for HTTP codes 200 to 299; other codes, such as 404 or 500,
                // take the error branch.
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        // If the code is not 2xx and there is no error body, neither callback
                        // method is called.
                        if (response.errorBody() != null) {
                            // The error body text becomes the exception message; string() reads
                            // and closes the body, so it can be read only once.
                            Exception ex = new Exception(response.errorBody().string());
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        // Reading the error body can fail with an IOException, and in that case
                        // that exception is reported instead.
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_UF_NRS_GetNewsResearchCategoryResponse> call, Throwable t) {
                // Called when no response was received, as on a network error, or when building
                // the request or converting the response threw.
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Sends the detail request through the API method FO_UF_NRS_GetNewsResearchDetail and handles
     * the response the same way as the category call.
     */
    public void FO_UF_NRS_SearchNewsDetail(FO_UF_NRS_ResearchNewsDetailDataRequest paras, final APICallBack callBack) {
        Call<FO_UF_NRS_ResearchNewsDetailDataResponse> call = getFoUfApi().FO_UF_NRS_GetNewsResearchDetail(paras);
        call.enqueue(new Callback<FO_UF_NRS_ResearchNewsDetailDataResponse>() {
            @Override
            public void onResponse(Call<FO_UF_NRS_ResearchNewsDetailDataResponse> call, Response<FO_UF_NRS_ResearchNewsDetailDataResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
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
            public void onFailure(Call<FO_UF_NRS_ResearchNewsDetailDataResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Latest news goes through the API method FO_UF_NLS_GetLatestNews and is parsed as
     * UF_NRS_BreakingNewsResponse.
     */
    public void UF_NRS_GetLatest_News(UF_NRS_BreakingNewsRequest paras, final APICallBack callBack) {
        Call<UF_NRS_BreakingNewsResponse> call = getFoUfApi().FO_UF_NLS_GetLatestNews(paras);
        call.enqueue(new Callback<UF_NRS_BreakingNewsResponse>() {
            @Override
            public void onResponse(Call<UF_NRS_BreakingNewsResponse> call, Response<UF_NRS_BreakingNewsResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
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
            public void onFailure(Call<UF_NRS_BreakingNewsResponse> call, Throwable t) {
                // The Throwable is passed on as it is, so callers may receive an Exception or an
                // Error.
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * This is one of two overloads with this name: it takes the ResearchNewsResearchData request
     * and calls reSearchNewsResearch. Java picks the overload from the static type of the argument
     * at compile time.
     */
    public void FO_UF_NRS_SearchNewsResearch(FO_UF_NRS_ResearchNewsResearchDataRequest paras, final APICallBack callBack) {
        Call<FO_UF_NRS_ResearchNewsResearchDataResponse> call = getFoUfApi().reSearchNewsResearch(paras);
        // Each method creates its own anonymous Callback that captures callBack, so requests
        // running at the same time share no state here.
        call.enqueue(new Callback<FO_UF_NRS_ResearchNewsResearchDataResponse>() {
            @Override
            public void onResponse(Call<FO_UF_NRS_ResearchNewsResearchDataResponse> call, Response<FO_UF_NRS_ResearchNewsResearchDataResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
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
            public void onFailure(Call<FO_UF_NRS_ResearchNewsResearchDataResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches a news-research list through FO_UF_NRS_GetNewsResearch; its request and response
     * types come from the marketinsight view package rather than dto.news.
     */
    public void FO_UF_NRS_GetNewsResearch(FO_UF_NRS_GetNewsResearchRequest param, final APICallBack callBack) {
        Call<FO_UF_NRS_GetNewsResearchResponse> call = getFoUfApi().FO_UF_NRS_GetNewsResearch(param);
        call.enqueue(new Callback<FO_UF_NRS_GetNewsResearchResponse>() {
            @Override
            public void onResponse(Call<FO_UF_NRS_GetNewsResearchResponse> call, Response<FO_UF_NRS_GetNewsResearchResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // The exception holds only the body text; the HTTP status code is not
                            // kept in it.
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
            public void onFailure(Call<FO_UF_NRS_GetNewsResearchResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Uses the same request and response types as the searchNewsResearch overload but calls the
     * TopView endpoint, so the same parameter object can be sent to either one.
     */
    public void FO_UF_NRS_GetNewsResearch_TopView(FO_UF_NRS_SearchNewsResearchRequest param, final APICallBack callBack) {
        Call<FO_UF_NRS_SearchNewsResearchResponse> call = getFoUfApi().FO_UF_NRS_GetNewsResearch_TopView(param);
        call.enqueue(new Callback<FO_UF_NRS_SearchNewsResearchResponse>() {
            @Override
            public void onResponse(Call<FO_UF_NRS_SearchNewsResearchResponse> call, Response<FO_UF_NRS_SearchNewsResearchResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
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
            public void onFailure(Call<FO_UF_NRS_SearchNewsResearchResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * This overload takes FO_UF_NRS_SearchNewsResearchRequest and calls searchNewsResearch, whose
     * result type is the same as the TopView call's.
     */
    public void FO_UF_NRS_SearchNewsResearch(FO_UF_NRS_SearchNewsResearchRequest param, final APICallBack callBack) {
        Call<FO_UF_NRS_SearchNewsResearchResponse> call = getFoUfApi().searchNewsResearch(param);
        call.enqueue(new Callback<FO_UF_NRS_SearchNewsResearchResponse>() {
            @Override
            public void onResponse(Call<FO_UF_NRS_SearchNewsResearchResponse> call, Response<FO_UF_NRS_SearchNewsResearchResponse> response) {
                if (response.isSuccessful()) {
                    // processSuccessful, inherited from BaseApiClient, receives the whole Response
                    // together with the callback.
                    processSuccessful(response, callBack);
                } else {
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
            public void onFailure(Call<FO_UF_NRS_SearchNewsResearchResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }
}
