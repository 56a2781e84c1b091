/*
 * Wraps the remote account, cash-advance, money-transfer, portfolio and configuration endpoints.
 * Each endpoint method starts an asynchronous Retrofit call and routes its outcome to an
 * APICallBack supplied by the caller. One lazily created instance is reached through getInstance.
 * Each endpoint method builds its call from one of four service getters: getFoAmApi, getFoUfApi,
 * getFoCmApi or getFoAdApi. A 2xx response goes to processSuccessful with the callback; a non-2xx
 * response with an error body becomes an Exception carrying the body text, and transport or
 * conversion failures arrive as Retrofit's Throwable. Except in the captcha check, every failure
 * is also sent to Crashlytics after the callback is notified.
 */
package com.brinotia.android.mts;

import com.crashlytics.android.Crashlytics;
import com.brinotia.android.mts.dto.GeneralAPIResponse;
import com.brinotia.android.mts.dto.ResponseData;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetAllConfigurationRequest;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetAllConfigurationResponse;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationHolidayRequest;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationHolidayResponse;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationWorkingRequest;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationWorkingResponse;
import com.brinotia.android.mts.dto.account.FO_AM_AI_ForgotPinRequest;
import com.brinotia.android.mts.dto.account.FO_AM_AI_ForgotPinResponse;
import com.brinotia.android.mts.dto.account.FO_AM_AI_GetEmailSmsInfoRequest;
import com.brinotia.android.mts.dto.account.FO_AM_AI_GetEmailSmsInfoResponse;
import com.brinotia.android.mts.dto.account.FO_AM_AI_RegisterEmailInfoRequest;
import com.brinotia.android.mts.dto.account.FO_AM_AI_RegisterEmailInfoResponse;
import com.brinotia.android.mts.dto.account.FO_AM_AI_SendFeedBackRequest;
import com.brinotia.android.mts.dto.account.FO_AM_AI_SendFeedBackResponse;
import com.brinotia.android.mts.dto.account.FO_AM_CAI_NewRequest;
import com.brinotia.android.mts.dto.account.FO_AM_CAI_NewResponse;
import com.brinotia.android.mts.dto.account.FO_AM_CP_ChangePinAndPasswordRequest;
import com.brinotia.android.mts.dto.account.FO_AM_CP_ChangePinAndPasswordResponse;
import com.brinotia.android.mts.dto.account.FO_AM_CheckPasswordPinRequest;
import com.brinotia.android.mts.dto.account.FO_AM_CheckPasswordPinResponse;
import com.brinotia.android.mts.dto.account.FO_AM_Forgot_PasswordRequest;
import com.brinotia.android.mts.dto.account.FO_AM_Forgot_PasswordResponse;
import com.brinotia.android.mts.dto.account.FO_AM_Forgot_PinResponse;
import com.brinotia.android.mts.dto.account.FO_AM_Get_DelegateInfoRequest;
import com.brinotia.android.mts.dto.account.FO_AM_Get_DelegateInfoResponse;
import com.brinotia.android.mts.dto.account.FO_AM_InitMatrixValidationCodeRequest;
import com.brinotia.android.mts.dto.account.FO_AM_InitMatrixValidationCodeResponse;
import com.brinotia.android.mts.dto.account.FO_AM_LogonResponse;
import com.brinotia.android.mts.dto.account.FO_AM_NS_DeleteNotifySettingRequest;
import com.brinotia.android.mts.dto.account.FO_AM_NS_GetNotifySetting_Request;
import com.brinotia.android.mts.dto.account.FO_AM_NS_GetNotifySetting_Response;
import com.brinotia.android.mts.dto.account.FO_AM_NS_NewNotifySetting_Request;
import com.brinotia.android.mts.dto.account.FO_AM_NS_UpdateNotifySetting_Request;
import com.brinotia.android.mts.dto.account.FO_AM_SetAgreementRequest;
import com.brinotia.android.mts.dto.account.FO_AM_SetDefaultAccountResponse;
import com.brinotia.android.mts.dto.account.FO_AM_Token_SynchronizeRequest;
import com.brinotia.android.mts.dto.account.FO_AM_Token_SynchronizeResponse;
import com.brinotia.android.mts.dto.account.FO_AM_UpdateInternalAccountRequest;
import com.brinotia.android.mts.dto.account.FO_AM_VerifyCaptchaRequest;
import com.brinotia.android.mts.dto.account.FO_AM_VerifyCaptchaResponse;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GET_Total_Loan_InfoRespone;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GET_Total_Loan_Info_Request;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GetBankBalanceRequest;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GetBankBalanceResponse;
import com.brinotia.android.mts.dto.account.FO_CM_PM_Get_CashBalanceResponse;
import com.brinotia.android.mts.dto.account.FO_CM_PM_Search_MoneyRequest;
import com.brinotia.android.mts.dto.account.FO_CM_PM_Search_MoneyRespone;
import com.brinotia.android.mts.dto.account.FO_CM_PM_TotalAsset_Request;
import com.brinotia.android.mts.dto.account.FO_CM_PM_TotalAsset_Response;
import com.brinotia.android.mts.dto.account.FO_UF_CA_CancelAdvanceResponse;
import com.brinotia.android.mts.dto.account.FO_UF_CA_CancelAdvanceSatusRequest;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceFeeRequest;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceFeeResponse;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceHistoryRequest;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceHistoryResponse;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceInfoRequest;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceInfoResponse;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceStatusRequest;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceStatusResponse;
import com.brinotia.android.mts.dto.account.FO_UF_CA_NewCashAdvanceRequest;
import com.brinotia.android.mts.dto.account.FO_UF_CA_NewCashAdvanceResponse;
import com.brinotia.android.mts.dto.account.FO_UF_CA_SellOrderInfoDetailRequest;
import com.brinotia.android.mts.dto.account.FO_UF_CA_SellOrderInfoDetailResponse;
import com.brinotia.android.mts.dto.account.FO_UF_MT_GetConfigMoneyTransferRequest;
import com.brinotia.android.mts.dto.account.FO_UF_MT_GetConfigMoneyTransferResponse;
import com.brinotia.android.mts.dto.account.FO_UF_MT_NewMoneyTransferRequest;
import com.brinotia.android.mts.dto.account.FO_UF_MT_NewMoneyTransferResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Change_AuthenticateRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Change_AuthenticateResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Change_PasswordRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Change_PasswordResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Change_PinRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_ContactCenterPhonesRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Forgot_PinRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_GetInternalAccountResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Get_BankAccountResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Get_ContactInfoResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Get_PhonesResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_LogonRequest;
import com.brinotia.android.mts.dto.account.TF_CM_PM_GetPurchasePowerResponse;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Port_Folio_Request;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Port_Folio_Response;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_Folio_Request;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_Folio_Response;
import com.brinotia.android.mts.dto.account.UF_MT_CancelMoneyTransferRequest;
import com.brinotia.android.mts.dto.account.UF_MT_CancelMoneyTransferResponse;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferHistoryRequest;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferHistoryResponse;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferStatusRequest;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferStatusResponse;
import com.brinotia.android.mts.dto.account.cc.FO_AM_CC_GetCC_Request;
import com.brinotia.android.mts.dto.account.cc.FO_AM_CC_GetCC_Response;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_GetFeeRatioConfigurationRequest;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_GetFeeRatioConfigurationResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_GetMaxTransferAmountRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_GetMaxTransferAmountResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends BaseApiClient to reuse its service getters and processSuccessful. The only field is the
 * static cached instance, so no per-request data is kept between calls.
 */
public class AccountAPIClient extends BaseApiClient {

    /**
     * Holds the cached client; null until the first getInstance call and reused by every later
     * call.
     */
    private static AccountAPIClient instance = null;

    /**
     * Private so that instances come only through getInstance.
     */
    private AccountAPIClient() {
    }

    /**
     * Returns the cached client, creating and storing it on the first call. For example, two calls
     * in a row return the same object because the second finds the field already set.
     */
    public static AccountAPIClient getInstance() {
        // This local shadows the static field of the same name, which is why the field is read and
        // written through the class name below.
        AccountAPIClient instance;
        if (AccountAPIClient.instance != null) {
            instance = AccountAPIClient.instance;
        } else {
            instance = new AccountAPIClient();
            // Storing the new object makes later calls take the first branch instead of
            // constructing another client.
            AccountAPIClient.instance = instance;
        }

        return instance;
    }

    /**
     * Sends the logon request through the account-management service and reports either the parsed
     * FO_AM_LogonResponse or a failure to callBack. The method returns at once because the call is
     * only enqueued.
     */
    public void FO_AM_Logon(TF_AM_AI_LogonRequest paras, final APICallBack callBack) {
        // Each invocation needs a fresh Call because a Retrofit Call can be executed only once;
        // the service interface builds a new one per request.
        Call<FO_AM_LogonResponse> call = getFoAmApi().loginUser(paras);
        // enqueue runs the request off the calling thread and later invokes exactly one of
        // onResponse or onFailure for this call.
        call.enqueue(new Callback<FO_AM_LogonResponse>() {
            @Override
            public void onResponse(Call<FO_AM_LogonResponse> call, Response<FO_AM_LogonResponse> response) {
                // isSuccessful is true only for HTTP codes 200 to 299. For example, a 401 or 500
                // reply skips processSuccessful and takes the error-body branch below.
                if (response.isSuccessful()) {
                    // The whole Response, not only its body, is handed on together with the
                    // caller's callback.
                    processSuccessful(response, callBack);
                } else {
                    try {
                        // The error body is checked for null before it is read, and only when it
                        // exists is a failure built from its text.
                        if (response.errorBody() != null) {
                            // string() reads and consumes the entire error body, so it can be read
                            // only once and may throw IOException if the stream breaks. The body
                            // text becomes the exception message.
                            Exception ex = new Exception(response.errorBody().string());
                            // The callback is notified before logging, so an exception thrown from
                            // onFailed would skip the Crashlytics report on this line's successor.
                            callBack.onFailed(ex);
                            Crashlytics.logException(ex);
                        }
                    } catch (IOException e) {
                        // Reading the error body failed, so the IOException itself is reported in
                        // place of the server's message.
                        e.printStackTrace();
                        callBack.onFailed(e);
                        Crashlytics.logException(e);
                    }
                }
            }

            // Retrofit calls onFailure for network errors and for exceptions raised while creating
            // the request or converting the response, so an unparseable 2xx body also ends up
            // here.
            @Override
            public void onFailure(Call<FO_AM_LogonResponse> call, Throwable t) {
                // The Throwable is passed through unchanged, so callers may receive an IOException
                // or a conversion error rather than a wrapped Exception.
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches the account list through getAccountInfo. The same TF_AM_AI_AccountListRequest type
     * also drives FO_AM_SetDefaultAccount, so one built request shape serves both.
     */
    public void FO_AM_GetAccountInfo(TF_AM_AI_AccountListRequest paras, final APICallBack callBack) {
        Call<TF_AM_AI_AccountListResponse> call = getFoAmApi().getAccountInfo(paras);
        call.enqueue(new Callback<TF_AM_AI_AccountListResponse>() {
            @Override
            public void onResponse(Call<TF_AM_AI_AccountListResponse> call, Response<TF_AM_AI_AccountListResponse> response) {
                // The success rule is the same as for logon: only a 2xx status hands the
                // account-list response to processSuccessful.
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // The server's error text becomes the exception message, so what the
                            // backend returned is visible to the caller and in the Crashlytics
                            // report.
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
            public void onFailure(Call<TF_AM_AI_AccountListResponse> call, Throwable t) {
                // Covers requests that never got a usable reply, such as connection loss, and
                // sends the cause to the caller unchanged.
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Logs out by sending the same TF_AM_AI_LogonRequest type used for logon. The reply is parsed
     * only as the generic GeneralAPIResponse.
     */
    public void FO_AM_Logout(TF_AM_AI_LogonRequest paras, final APICallBack callBack) {
        Call<GeneralAPIResponse> call = getFoAmApi().logoutUser(paras);
        call.enqueue(new Callback<GeneralAPIResponse>() {
            @Override
            public void onResponse(Call<GeneralAPIResponse> call, Response<GeneralAPIResponse> response) {
                // A 2xx logout reply still goes through processSuccessful, so any result checks it
                // performs apply here as well.
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // A non-2xx logout reply is surfaced as an Exception whose message is
                            // the raw error text.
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
                // A logout that never reaches the server, for instance with no network, is
                // reported here and also logged.
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Calls forgotPassword with a FO_AM_AI_ForgotPinRequest and expects
     * FO_AM_AI_ForgotPinResponse, so the payload types here are the PIN ones rather than password
     * ones.
     */
    public void FO_AM_ForgotPassword(FO_AM_AI_ForgotPinRequest paras, final APICallBack callBack) {
        Call<FO_AM_AI_ForgotPinResponse> call = getFoAmApi().forgotPassword(paras);
        call.enqueue(new Callback<FO_AM_AI_ForgotPinResponse>() {
            @Override
            public void onResponse(Call<FO_AM_AI_ForgotPinResponse> call, Response<FO_AM_AI_ForgotPinResponse> response) {
                if (response.isSuccessful()) {
                    // The forgot-PIN typed response is what processSuccessful receives for this
                    // call.
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // Server-side rejections, such as non-2xx replies to an unknown user,
                            // surface as an Exception holding the error body text.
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
            public void onFailure(Call<FO_AM_AI_ForgotPinResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * A second forgot-password route that calls forgotPasswordBSC with the FO_AM_Forgot_Password
     * request and response types. It shares nothing with FO_AM_ForgotPassword beyond the handling
     * pattern.
     */
    public void FO_AM_ForgotPasswordBSC(FO_AM_Forgot_PasswordRequest paras, final APICallBack callBack) {
        Call<FO_AM_Forgot_PasswordResponse> call = getFoAmApi().forgotPasswordBSC(paras);
        call.enqueue(new Callback<FO_AM_Forgot_PasswordResponse>() {
            @Override
            public void onResponse(Call<FO_AM_Forgot_PasswordResponse> call, Response<FO_AM_Forgot_PasswordResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // The error text from this endpoint is wrapped the same way, so
                            // callers cannot tell from the exception type which forgot-password
                            // route failed.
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
            public void onFailure(Call<FO_AM_Forgot_PasswordResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Posts the account-list request type used by FO_AM_GetAccountInfo to
     * setDefaultAccountResponse. The reply is parsed as FO_AM_SetDefaultAccountResponse.
     */
    public void FO_AM_SetDefaultAccount(TF_AM_AI_AccountListRequest paras, final APICallBack callBack) {
        Call<FO_AM_SetDefaultAccountResponse> call = getFoAmApi().setDefaultAccountResponse(paras);
        call.enqueue(new Callback<FO_AM_SetDefaultAccountResponse>() {
            @Override
            public void onResponse(Call<FO_AM_SetDefaultAccountResponse> call, Response<FO_AM_SetDefaultAccountResponse> response) {
                if (response.isSuccessful()) {
                    // Only a 2xx reply is forwarded; whether the default account actually changed
                    // is left to processSuccessful and the caller.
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
            public void onFailure(Call<FO_AM_SetDefaultAccountResponse> call, Throwable t) {
                // Network or conversion failures while setting the default account are passed on
                // and logged.
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Loads customer details via getCustomerInfo. TF_AM_AI_CustomerInfoRequest is also the input
     * type for contact info, bank account, internal account, cash balance and purchase power, so
     * the same request type is built for all of them.
     */
    public void FO_AM_GetCustomerInfo(TF_AM_AI_CustomerInfoRequest paras, final APICallBack callBack) {
        Call<TF_AM_AI_CustomerInfoResponse> call = getFoAmApi().getCustomerInfo(paras);
        call.enqueue(new Callback<TF_AM_AI_CustomerInfoResponse>() {
            @Override
            public void onResponse(Call<TF_AM_AI_CustomerInfoResponse> call, Response<TF_AM_AI_CustomerInfoResponse> response) {
                if (response.isSuccessful()) {
                    // The customer-info response reaches the caller only through processSuccessful
                    // and callBack, never as a return value.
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
            public void onFailure(Call<TF_AM_AI_CustomerInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Queries delegate information through the account-management endpoint method of the same
     * name, using its own request and response types.
     */
    public void FO_AM_Get_DelegateInfo(FO_AM_Get_DelegateInfoRequest paras, final APICallBack callBack) {
        Call<FO_AM_Get_DelegateInfoResponse> call = getFoAmApi().FO_AM_Get_DelegateInfo(paras);
        call.enqueue(new Callback<FO_AM_Get_DelegateInfoResponse>() {
            @Override
            public void onResponse(Call<FO_AM_Get_DelegateInfoResponse> call, Response<FO_AM_Get_DelegateInfoResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // A non-2xx reply with an error body becomes an Exception carrying the
                            // text of that body.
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
            public void onFailure(Call<FO_AM_Get_DelegateInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Uses getContactInfo with the customer-info request and parses
     * TF_AM_AI_Get_ContactInfoResponse.
     */
    public void FO_AM_Get_ContactInfo(TF_AM_AI_CustomerInfoRequest paras, final APICallBack callBack) {
        Call<TF_AM_AI_Get_ContactInfoResponse> call = getFoAmApi().getContactInfo(paras);
        call.enqueue(new Callback<TF_AM_AI_Get_ContactInfoResponse>() {
            @Override
            public void onResponse(Call<TF_AM_AI_Get_ContactInfoResponse> call, Response<TF_AM_AI_Get_ContactInfoResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // Contact-info errors are reported with the raw body text as the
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
            public void onFailure(Call<TF_AM_AI_Get_ContactInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Takes a TF_AM_AI_ContactCenterPhonesRequest and calls FO_AM_AI_GetPhones. FO_AM_CC_GetCC
     * further down is a separate call with different request and response types.
     */
    public void FO_AM_Get_Phones(TF_AM_AI_ContactCenterPhonesRequest paras, final APICallBack callBack) {
        Call<TF_AM_AI_Get_PhonesResponse> call = getFoAmApi().FO_AM_AI_GetPhones(paras);
        call.enqueue(new Callback<TF_AM_AI_Get_PhonesResponse>() {
            @Override
            public void onResponse(Call<TF_AM_AI_Get_PhonesResponse> call, Response<TF_AM_AI_Get_PhonesResponse> response) {
                if (response.isSuccessful()) {
                    // The phones response is forwarded on any 2xx status.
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
            public void onFailure(Call<TF_AM_AI_Get_PhonesResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Requests bank account data through FO_AM_Get_BankAccount with the shared customer-info
     * request type.
     */
    public void FO_AM_Get_BankAccount(TF_AM_AI_CustomerInfoRequest paras, final APICallBack callBack) {
        Call<TF_AM_AI_Get_BankAccountResponse> call = getFoAmApi().FO_AM_Get_BankAccount(paras);
        call.enqueue(new Callback<TF_AM_AI_Get_BankAccountResponse>() {
            @Override
            public void onResponse(Call<TF_AM_AI_Get_BankAccountResponse> call, Response<TF_AM_AI_Get_BankAccountResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // Bank-account errors follow the same path: the error body text
                            // becomes the exception message, the callback is told, and the
                            // exception is logged.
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
            public void onFailure(Call<TF_AM_AI_Get_BankAccountResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Reads internal account data. FO_AM_UpdateInternalAccount sends changes back with a different
     * request type and only a generic reply.
     */
    public void FO_AM_GetInternalAccount(TF_AM_AI_CustomerInfoRequest paras, final APICallBack callBack) {
        Call<TF_AM_AI_GetInternalAccountResponse> call = getFoAmApi().FO_AM_GetInternalAccount(paras);
        call.enqueue(new Callback<TF_AM_AI_GetInternalAccountResponse>() {
            @Override
            public void onResponse(Call<TF_AM_AI_GetInternalAccountResponse> call, Response<TF_AM_AI_GetInternalAccountResponse> response) {
                if (response.isSuccessful()) {
                    // The internal-account response goes to processSuccessful on a 2xx status.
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
            public void onFailure(Call<TF_AM_AI_GetInternalAccountResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Changes the password through changePassword and parses TF_AM_AI_Change_PasswordResponse. It
     * is independent of changePinAndPassword and FO_AM_Change_Pin.
     */
    public void FO_AM_Change_Password(TF_AM_AI_Change_PasswordRequest paras, final APICallBack callBack) {
        Call<TF_AM_AI_Change_PasswordResponse> call = getFoAmApi().changePassword(paras);
        call.enqueue(new Callback<TF_AM_AI_Change_PasswordResponse>() {
            @Override
            public void onResponse(Call<TF_AM_AI_Change_PasswordResponse> call, Response<TF_AM_AI_Change_PasswordResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // A rejected password change, for example a 4xx reply, reaches the
                            // caller as an Exception with the server text.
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
            public void onFailure(Call<TF_AM_AI_Change_PasswordResponse> call, Throwable t) {
                callBack.onFailed(t);
                // Failures are logged even for credential operations, so the Throwable message is
                // what gets reported.
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Changes PIN and password in one request via changePinAndPassword, parsed as
     * FO_AM_CP_ChangePinAndPasswordResponse.
     */
    public void changePinAndPassword(FO_AM_CP_ChangePinAndPasswordRequest paras, final APICallBack callBack) {
        Call<FO_AM_CP_ChangePinAndPasswordResponse> call = getFoAmApi().changePinAndPassword(paras);
        call.enqueue(new Callback<FO_AM_CP_ChangePinAndPasswordResponse>() {
            @Override
            public void onResponse(Call<FO_AM_CP_ChangePinAndPasswordResponse> call, Response<FO_AM_CP_ChangePinAndPasswordResponse> response) {
                if (response.isSuccessful()) {
                    // The combined-change response is forwarded only on 2xx.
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
            public void onFailure(Call<FO_AM_CP_ChangePinAndPasswordResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Sends the PIN change through changePin; the reply is the generic GeneralAPIResponse with no
     * PIN-specific type.
     */
    public void FO_AM_Change_Pin(TF_AM_AI_Change_PinRequest paras, final APICallBack callBack) {
        Call<GeneralAPIResponse> call = getFoAmApi().changePin(paras);
        call.enqueue(new Callback<GeneralAPIResponse>() {
            @Override
            public void onResponse(Call<GeneralAPIResponse> call, Response<GeneralAPIResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // A failed PIN change becomes an Exception with the error body as its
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
            public void onFailure(Call<GeneralAPIResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Starts the forgot-PIN flow through FO_AM_Forgot_Pin with TF_AM_AI_Forgot_PinRequest, parsing
     * FO_AM_Forgot_PinResponse. It is separate from FO_AM_ForgotPassword, which also uses
     * PIN-named types.
     */
    public void FO_AM_Forgot_Pin_Request(TF_AM_AI_Forgot_PinRequest paras, final APICallBack callBack) {
        Call<FO_AM_Forgot_PinResponse> call = getFoAmApi().FO_AM_Forgot_Pin(paras);
        call.enqueue(new Callback<FO_AM_Forgot_PinResponse>() {
            @Override
            public void onResponse(Call<FO_AM_Forgot_PinResponse> call, Response<FO_AM_Forgot_PinResponse> response) {
                if (response.isSuccessful()) {
                    // The forgot-PIN response goes to processSuccessful on 2xx.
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
            public void onFailure(Call<FO_AM_Forgot_PinResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Switches the authentication setting via changeAuthentication and parses
     * TF_AM_AI_Change_AuthenticateResponse.
     */
    public void FO_AM_Change_Authenticate(TF_AM_AI_Change_AuthenticateRequest paras, final APICallBack callBack) {
        Call<TF_AM_AI_Change_AuthenticateResponse> call = getFoAmApi().changeAuthentication(paras);
        call.enqueue(new Callback<TF_AM_AI_Change_AuthenticateResponse>() {
            @Override
            public void onResponse(Call<TF_AM_AI_Change_AuthenticateResponse> call, Response<TF_AM_AI_Change_AuthenticateResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // Non-2xx replies to the authentication change surface as an Exception
                            // holding the server's text.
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
            public void onFailure(Call<TF_AM_AI_Change_AuthenticateResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Records the agreement through setAgreement; only a GeneralAPIResponse comes back.
     */
    public void FO_AM_SetAgreement(FO_AM_SetAgreementRequest paras, final APICallBack callBack) {
        Call<GeneralAPIResponse> call = getFoAmApi().setAgreement(paras);
        call.enqueue(new Callback<GeneralAPIResponse>() {
            @Override
            public void onResponse(Call<GeneralAPIResponse> call, Response<GeneralAPIResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // An agreement call that the server refuses with a non-2xx status is
                            // reported with its error body text.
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
     * Sends internal-account changes through FO_AM_UpdateInternalAccount; the reply is the generic
     * GeneralAPIResponse.
     */
    public void FO_AM_UpdateInternalAccount(FO_AM_UpdateInternalAccountRequest paras, final APICallBack callBack) {
        Call<GeneralAPIResponse> call = getFoAmApi().FO_AM_UpdateInternalAccount(paras);
        call.enqueue(new Callback<GeneralAPIResponse>() {
            @Override
            public void onResponse(Call<GeneralAPIResponse> call, Response<GeneralAPIResponse> response) {
                if (response.isSuccessful()) {
                    // A 2xx update reply is forwarded without any result data beyond the general
                    // fields.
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
            public void onFailure(Call<GeneralAPIResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * The first of the methods that use getFoUfApi; every cash-advance and money-transfer call
     * below goes through that service. This one cancels an advance via cancelAdvance.
     */
    public void FO_UF_CA_CancelAdvance(FO_UF_CA_CancelAdvanceSatusRequest paras, final APICallBack callBack) {
        Call<FO_UF_CA_CancelAdvanceResponse> call = getFoUfApi().cancelAdvance(paras);
        call.enqueue(new Callback<FO_UF_CA_CancelAdvanceResponse>() {
            @Override
            public void onResponse(Call<FO_UF_CA_CancelAdvanceResponse> call, Response<FO_UF_CA_CancelAdvanceResponse> response) {
                if (response.isSuccessful()) {
                    // The cancel response is forwarded only on 2xx, so a cancellation the server
                    // refuses with an error status never reaches processSuccessful.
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
            public void onFailure(Call<FO_UF_CA_CancelAdvanceResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Fetches advance information through getInfoAdvance with its own request and response types.
     */
    public void FO_UF_CA_GetAdvanceInfo(FO_UF_CA_GetAdvanceInfoRequest paras, final APICallBack callBack) {
        Call<FO_UF_CA_GetAdvanceInfoResponse> call = getFoUfApi().getInfoAdvance(paras);
        call.enqueue(new Callback<FO_UF_CA_GetAdvanceInfoResponse>() {
            @Override
            public void onResponse(Call<FO_UF_CA_GetAdvanceInfoResponse> call, Response<FO_UF_CA_GetAdvanceInfoResponse> response) {
                if (response.isSuccessful()) {
                    // The advance-info response reaches callBack through processSuccessful.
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
            public void onFailure(Call<FO_UF_CA_GetAdvanceInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Requests sell-order detail for cash advance through FO_UF_CA_GetSellOrderInfo.
     */
    public void FO_UF_CA_GetSellOrderInfo(FO_UF_CA_SellOrderInfoDetailRequest paras, final APICallBack callBack) {
        Call<FO_UF_CA_SellOrderInfoDetailResponse> call = getFoUfApi().FO_UF_CA_GetSellOrderInfo(paras);
        call.enqueue(new Callback<FO_UF_CA_SellOrderInfoDetailResponse>() {
            @Override
            public void onResponse(Call<FO_UF_CA_SellOrderInfoDetailResponse> call, Response<FO_UF_CA_SellOrderInfoDetailResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // Sell-order lookup errors carry the raw error body text.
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
            public void onFailure(Call<FO_UF_CA_SellOrderInfoDetailResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });

    }

    /**
     * Calls the FO_UF_CA_Get_AdvanceFee_V2 endpoint method while keeping the request and response
     * types without a version suffix.
     */
    public void FO_UF_CA_GetAdvanceFee(FO_UF_CA_GetAdvanceFeeRequest paras, final APICallBack callBack) {
        Call<FO_UF_CA_GetAdvanceFeeResponse> call = getFoUfApi().FO_UF_CA_Get_AdvanceFee_V2(paras);
        call.enqueue(new Callback<FO_UF_CA_GetAdvanceFeeResponse>() {
            @Override
            public void onResponse(Call<FO_UF_CA_GetAdvanceFeeResponse> call, Response<FO_UF_CA_GetAdvanceFeeResponse> response) {
                if (response.isSuccessful()) {
                    // The fee response is handed on for any 2xx status.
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
            public void onFailure(Call<FO_UF_CA_GetAdvanceFeeResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Creates a cash advance through FO_UF_CA_NewCashAdvance. The outcome arrives only through
     * callBack, after this method has already returned.
     */
    public void FO_UF_CA_NewCashAdvance(FO_UF_CA_NewCashAdvanceRequest paras, final APICallBack callBack) {
        Call<FO_UF_CA_NewCashAdvanceResponse> call = getFoUfApi().FO_UF_CA_NewCashAdvance(paras);
        call.enqueue(new Callback<FO_UF_CA_NewCashAdvanceResponse>() {
            @Override
            public void onResponse(Call<FO_UF_CA_NewCashAdvanceResponse> call, Response<FO_UF_CA_NewCashAdvanceResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // A rejected advance request reaches the caller as an Exception whose
                            // message is the server's error body.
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
            public void onFailure(Call<FO_UF_CA_NewCashAdvanceResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Loads advance history through getHistoryAdvance; the parameters are wrapped over two lines
     * but match the other methods.
     */
    public void FO_UF_CA_AdvanceHistory(FO_UF_CA_GetAdvanceHistoryRequest paras,
                                        final APICallBack callBack) {
        Call<FO_UF_CA_GetAdvanceHistoryResponse> call = getFoUfApi().getHistoryAdvance(paras);
        call.enqueue(new Callback<FO_UF_CA_GetAdvanceHistoryResponse>() {
            @Override
            public void onResponse(Call<FO_UF_CA_GetAdvanceHistoryResponse> call, Response<FO_UF_CA_GetAdvanceHistoryResponse> response) {
                if (response.isSuccessful()) {
                    // The history response is forwarded on 2xx.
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
            public void onFailure(Call<FO_UF_CA_GetAdvanceHistoryResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * Queries the status of advances through getStatusAdvance.
     */
    public void FO_UF_CA_GetAdvanceStatus(FO_UF_CA_GetAdvanceStatusRequest paras,
                                          final APICallBack callBack) {
        Call<FO_UF_CA_GetAdvanceStatusResponse> call = getFoUfApi().getStatusAdvance(paras);
        call.enqueue(new Callback<FO_UF_CA_GetAdvanceStatusResponse>() {
            @Override
            public void onResponse(Call<FO_UF_CA_GetAdvanceStatusResponse> call, Response<FO_UF_CA_GetAdvanceStatusResponse> response) {
                // Only a 2xx status forwards the status response.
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
            public void onFailure(Call<FO_UF_CA_GetAdvanceStatusResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    /**
     * CancelMoneyTransfer
     */
    public void FO_UF_MT_GetCancelMoneyTransferStatus(UF_MT_CancelMoneyTransferRequest paras,
                                                      final APICallBack callBack) {
        // Sends the request to the cancelMoneyTransfer endpoint method and parses
        // UF_MT_CancelMoneyTransferResponse. It performs a cancel, not a status lookup.
        Call<UF_MT_CancelMoneyTransferResponse> call = getFoUfApi().cancelMoneyTransfer(paras);
        call.enqueue(new Callback<UF_MT_CancelMoneyTransferResponse>() {
            @Override
            public void onResponse(Call<UF_MT_CancelMoneyTransferResponse> call, Response<UF_MT_CancelMoneyTransferResponse> response) {
                if (response.isSuccessful()) {
                    // The cancel-transfer response goes to processSuccessful on 2xx.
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
            public void onFailure(Call<UF_MT_CancelMoneyTransferResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_UF_MT_GetConfigMoneyTransfer(FO_UF_MT_GetConfigMoneyTransferRequest paras,
                                                final APICallBack callBack) {
        // Fetches money-transfer configuration through getConfigMoneyTransfer.
        Call<FO_UF_MT_GetConfigMoneyTransferResponse> call = getFoUfApi().getConfigMoneyTransfer(paras);
        call.enqueue(new Callback<FO_UF_MT_GetConfigMoneyTransferResponse>() {
            @Override
            public void onResponse(Call<FO_UF_MT_GetConfigMoneyTransferResponse> call, Response<FO_UF_MT_GetConfigMoneyTransferResponse> response) {
                if (response.isSuccessful()) {
                    // The configuration response is forwarded on 2xx.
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
            public void onFailure(Call<FO_UF_MT_GetConfigMoneyTransferResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_UF_MT_GetMoneyTransferStatus(UF_MT_GetMoneyTransferStatusRequest paras,
                                                final APICallBack callBack) {
        // Reads money-transfer status through getMoneyTransferStatus.
        Call<UF_MT_GetMoneyTransferStatusResponse> call = getFoUfApi().getMoneyTransferStatus(paras);
        call.enqueue(new Callback<UF_MT_GetMoneyTransferStatusResponse>() {
            @Override
            public void onResponse(Call<UF_MT_GetMoneyTransferStatusResponse> call, Response<UF_MT_GetMoneyTransferStatusResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // Status lookup errors carry the server text as the message.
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
            public void onFailure(Call<UF_MT_GetMoneyTransferStatusResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_UF_MT_NewMoneyTransfer(FO_UF_MT_NewMoneyTransferRequest paras,
                                          final APICallBack callBack) {
        // Submits a new money transfer through createNewMoneyTransfer. As with every method here,
        // the request is only enqueued and the result comes later through callBack.
        Call<FO_UF_MT_NewMoneyTransferResponse> call = getFoUfApi().createNewMoneyTransfer(paras);
        call.enqueue(new Callback<FO_UF_MT_NewMoneyTransferResponse>() {
            @Override
            public void onResponse(Call<FO_UF_MT_NewMoneyTransferResponse> call, Response<FO_UF_MT_NewMoneyTransferResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // A rejected transfer is reported with the error body text and logged.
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
            public void onFailure(Call<FO_UF_MT_NewMoneyTransferResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void UF_MT_TransferHistory(UF_MT_GetMoneyTransferHistoryRequest paras,
                                      final APICallBack callBack) {
        // Loads transfer history through getMoneyTransferHistory. The request and response types
        // have no FO_ prefix, unlike most others in this service.
        Call<UF_MT_GetMoneyTransferHistoryResponse> call = getFoUfApi().getMoneyTransferHistory(paras);
        call.enqueue(new Callback<UF_MT_GetMoneyTransferHistoryResponse>() {
            @Override
            public void onResponse(Call<UF_MT_GetMoneyTransferHistoryResponse> call, Response<UF_MT_GetMoneyTransferHistoryResponse> response) {
                if (response.isSuccessful()) {
                    // The history response is forwarded on 2xx.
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
            public void onFailure(Call<UF_MT_GetMoneyTransferHistoryResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_UF_MT_GetMaxTransferAmount(FO_UF_MT_GetMaxTransferAmountRequest paras,
                                              final APICallBack callBack) {
        // Requests the maximum transferable amount. Its request and response types come from the
        // trading dto package, yet the call still goes through getFoUfApi.
        Call<FO_UF_MT_GetMaxTransferAmountResponse> call = getFoUfApi().FO_UF_MT_GetMaxTransferAmount(paras);
        call.enqueue(new Callback<FO_UF_MT_GetMaxTransferAmountResponse>() {
            @Override
            public void onResponse(Call<FO_UF_MT_GetMaxTransferAmountResponse> call, Response<FO_UF_MT_GetMaxTransferAmountResponse> response) {
                if (response.isSuccessful()) {
                    // The max-amount response is handed on for any 2xx status.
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
            public void onFailure(Call<FO_UF_MT_GetMaxTransferAmountResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_CM_PM_Get_CashBalance(TF_AM_AI_CustomerInfoRequest paras, final APICallBack callBack) {
        // The first getFoCmApi call; the balance, portfolio, asset, loan and money-search methods
        // that follow use the same service. It reads the cash balance with the customer-info
        // request.
        Call<FO_CM_PM_Get_CashBalanceResponse> call = getFoCmApi().getCashBalance(paras);
        call.enqueue(new Callback<FO_CM_PM_Get_CashBalanceResponse>() {
            @Override
            public void onResponse(Call<FO_CM_PM_Get_CashBalanceResponse> call, Response<FO_CM_PM_Get_CashBalanceResponse> response) {
                if (response.isSuccessful()) {
                    // The cash-balance response goes to processSuccessful on 2xx.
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
            public void onFailure(Call<FO_CM_PM_Get_CashBalanceResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_CM_PM_GetPurchasePower(TF_AM_AI_CustomerInfoRequest paras, final APICallBack callBack) {
        // Reads purchase power via getPurchasePower, again using the customer-info request type.
        Call<TF_CM_PM_GetPurchasePowerResponse> call = getFoCmApi().getPurchasePower(paras);
        call.enqueue(new Callback<TF_CM_PM_GetPurchasePowerResponse>() {
            @Override
            public void onResponse(Call<TF_CM_PM_GetPurchasePowerResponse> call, Response<TF_CM_PM_GetPurchasePowerResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // Purchase-power errors surface with the error body text as the
                            // message.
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
            public void onFailure(Call<TF_CM_PM_GetPurchasePowerResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_CM_PM_Get_Total_Portfolio(TF_CM_PM_Total_Port_Folio_Request paras, final APICallBack callBack) {
        // Requests the portfolio total through getTotalPortFolio with its own request type.
        Call<TF_CM_PM_Total_Port_Folio_Response> call = getFoCmApi().getTotalPortFolio(paras);
        call.enqueue(new Callback<TF_CM_PM_Total_Port_Folio_Response>() {
            @Override
            public void onResponse(Call<TF_CM_PM_Total_Port_Folio_Response> call, Response<TF_CM_PM_Total_Port_Folio_Response> response) {
                if (response.isSuccessful()) {
                    // The total-portfolio response is forwarded on 2xx.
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
            public void onFailure(Call<TF_CM_PM_Total_Port_Folio_Response> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_CM_PM_TotalAsset(FO_CM_PM_TotalAsset_Request paras, final APICallBack callBack) {
        // Fetches the total asset figures through FO_CM_PM_TotalAsset.
        Call<FO_CM_PM_TotalAsset_Response> call = getFoCmApi().FO_CM_PM_TotalAsset(paras);
        call.enqueue(new Callback<FO_CM_PM_TotalAsset_Response>() {
            @Override
            public void onResponse(Call<FO_CM_PM_TotalAsset_Response> call, Response<FO_CM_PM_TotalAsset_Response> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // A non-2xx reply to the asset query becomes an Exception with the
                            // body text.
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
            public void onFailure(Call<FO_CM_PM_TotalAsset_Response> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_CM_PM_Get_StockBalance(TF_CM_PM_Port_Folio_Request paras, final APICallBack callBack) {
        // Shares its request and response types with FO_CM_PM_Get_Portfolio_V2. Only the endpoint
        // method differs, getStockBalance versus getStockBalanceV2, so the method called decides
        // which endpoint runs.
        Call<TF_CM_PM_Port_Folio_Response> call = getFoCmApi().getStockBalance(paras);
        call.enqueue(new Callback<TF_CM_PM_Port_Folio_Response>() {
            @Override
            public void onResponse(Call<TF_CM_PM_Port_Folio_Response> call, Response<TF_CM_PM_Port_Folio_Response> response) {
                if (response.isSuccessful()) {
                    // The stock-balance response is forwarded on 2xx.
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
            public void onFailure(Call<TF_CM_PM_Port_Folio_Response> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_CM_PM_Get_Portfolio_V2(TF_CM_PM_Port_Folio_Request paras, final APICallBack callBack) {
        // Calls getStockBalanceV2 but parses into the same TF_CM_PM_Port_Folio_Response as
        // FO_CM_PM_Get_StockBalance, so both feed the same response handling.
        Call<TF_CM_PM_Port_Folio_Response> call = getFoCmApi().getStockBalanceV2(paras);
        call.enqueue(new Callback<TF_CM_PM_Port_Folio_Response>() {
            @Override
            public void onResponse(Call<TF_CM_PM_Port_Folio_Response> call, Response<TF_CM_PM_Port_Folio_Response> response) {
                if (response.isSuccessful()) {
                    // The V2 portfolio response also goes through processSuccessful on 2xx.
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
            public void onFailure(Call<TF_CM_PM_Port_Folio_Response> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_CM_PM_GET_Total_Loan_Info(FO_CM_PM_GET_Total_Loan_Info_Request paras, final APICallBack callBack) {
        // Fetches total loan information through FO_CM_PM_GET_Total_Loan_Info; the response type
        // is spelled Respone and is used exactly as named.
        Call<FO_CM_PM_GET_Total_Loan_InfoRespone> call = getFoCmApi().FO_CM_PM_GET_Total_Loan_Info(paras);
        call.enqueue(new Callback<FO_CM_PM_GET_Total_Loan_InfoRespone>() {
            @Override
            public void onResponse(Call<FO_CM_PM_GET_Total_Loan_InfoRespone> call, Response<FO_CM_PM_GET_Total_Loan_InfoRespone> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // Loan-info errors carry the server's error body text.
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
            public void onFailure(Call<FO_CM_PM_GET_Total_Loan_InfoRespone> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_CM_PM_Search_Money(FO_CM_PM_Search_MoneyRequest paras, final APICallBack callBack) {
        // Searches money records through FO_CM_PM_Search_Money and parses
        // FO_CM_PM_Search_MoneyRespone.
        Call<FO_CM_PM_Search_MoneyRespone> call = getFoCmApi().FO_CM_PM_Search_Money(paras);
        call.enqueue(new Callback<FO_CM_PM_Search_MoneyRespone>() {
            @Override
            public void onResponse(Call<FO_CM_PM_Search_MoneyRespone> call, Response<FO_CM_PM_Search_MoneyRespone> response) {
                if (response.isSuccessful()) {
                    // The search response is forwarded on 2xx.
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
            public void onFailure(Call<FO_CM_PM_Search_MoneyRespone> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AD_SC_GetFeeRatioConfiguration(FO_AD_SC_GetFeeRatioConfigurationRequest paras, final APICallBack callBack) {
        // The first getFoAdApi call; the configuration methods below also use it. Fee-ratio types
        // come from the trading dto package.
        Call<FO_AD_SC_GetFeeRatioConfigurationResponse> call = getFoAdApi().getFeeRatioConfiguration(paras);
        call.enqueue(new Callback<FO_AD_SC_GetFeeRatioConfigurationResponse>() {
            @Override
            public void onResponse(Call<FO_AD_SC_GetFeeRatioConfigurationResponse> call, Response<FO_AD_SC_GetFeeRatioConfigurationResponse> response) {
                if (response.isSuccessful()) {
                    // The fee-ratio response goes to processSuccessful on 2xx.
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
            public void onFailure(Call<FO_AD_SC_GetFeeRatioConfigurationResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AD_SC_GetConfiguration4AppPreLogon(RequestParam paras, final APICallBack callBack) {
        // Takes a plain RequestParam rather than a dedicated request type, yet parses the same
        // FO_AD_SC_GetAllConfigurationResponse as FO_AD_SC_GetAllConfiguration. The two differ
        // only in the endpoint method called.
        Call<FO_AD_SC_GetAllConfigurationResponse> call = getFoAdApi().getConfiguration4AppPreLogon(paras);
        call.enqueue(new Callback<FO_AD_SC_GetAllConfigurationResponse>() {
            @Override
            public void onResponse(Call<FO_AD_SC_GetAllConfigurationResponse> call, Response<FO_AD_SC_GetAllConfigurationResponse> response) {
                if (response.isSuccessful()) {
                    // The configuration response is forwarded on 2xx, exactly as in the
                    // full-configuration call.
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
            public void onFailure(Call<FO_AD_SC_GetAllConfigurationResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AD_SC_GetAllConfiguration(FO_AD_SC_GetAllConfigurationRequest paras, final APICallBack callBack) {
        // Loads the full configuration via getAllConfiguration with
        // FO_AD_SC_GetAllConfigurationRequest.
        Call<FO_AD_SC_GetAllConfigurationResponse> call = getFoAdApi().getAllConfiguration(paras);
        call.enqueue(new Callback<FO_AD_SC_GetAllConfigurationResponse>() {
            @Override
            public void onResponse(Call<FO_AD_SC_GetAllConfigurationResponse> call, Response<FO_AD_SC_GetAllConfigurationResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // A configuration fetch that fails with a non-2xx status is reported
                            // with its body text.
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
            public void onFailure(Call<FO_AD_SC_GetAllConfigurationResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AD_SC_GetConfigurationHoliday(FO_AD_SC_GetConfigurationHolidayRequest paras, final APICallBack callBack) {
        // Fetches holiday configuration through getConfigurationHoliday.
        Call<FO_AD_SC_GetConfigurationHolidayResponse> call = getFoAdApi().getConfigurationHoliday(paras);
        call.enqueue(new Callback<FO_AD_SC_GetConfigurationHolidayResponse>() {
            @Override
            public void onResponse(Call<FO_AD_SC_GetConfigurationHolidayResponse> call, Response<FO_AD_SC_GetConfigurationHolidayResponse> response) {
                if (response.isSuccessful()) {
                    // The holiday response is forwarded on 2xx.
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
            public void onFailure(Call<FO_AD_SC_GetConfigurationHolidayResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AD_SC_GetConfigurationWorking(FO_AD_SC_GetConfigurationWorkingRequest paras, final APICallBack callBack) {
        // Fetches working-time configuration through getConfigurationWorking.
        Call<FO_AD_SC_GetConfigurationWorkingResponse> call = getFoAdApi().getConfigurationWorking(paras);
        call.enqueue(new Callback<FO_AD_SC_GetConfigurationWorkingResponse>() {
            @Override
            public void onResponse(Call<FO_AD_SC_GetConfigurationWorkingResponse> call, Response<FO_AD_SC_GetConfigurationWorkingResponse> response) {
                if (response.isSuccessful()) {
                    // The working configuration goes to processSuccessful on 2xx.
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
            public void onFailure(Call<FO_AD_SC_GetConfigurationWorkingResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AM_CAI_New(FO_AM_CAI_NewRequest paras, final APICallBack callBack) {
        // Returns to getFoAmApi for the remaining account calls; this one posts
        // FO_AM_CAI_NewRequest to FO_AM_CAI_New.
        Call<FO_AM_CAI_NewResponse> call = getFoAmApi().FO_AM_CAI_New(paras);
        call.enqueue(new Callback<FO_AM_CAI_NewResponse>() {
            @Override
            public void onResponse(Call<FO_AM_CAI_NewResponse> call, Response<FO_AM_CAI_NewResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // A rejected create request surfaces as an Exception holding the error
                            // text.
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
            public void onFailure(Call<FO_AM_CAI_NewResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AM_Token_Synchronize(FO_AM_Token_SynchronizeRequest paras, final APICallBack callBack) {
        // Synchronizes a token through synchronizeToken and parses
        // FO_AM_Token_SynchronizeResponse.
        Call<FO_AM_Token_SynchronizeResponse> call = getFoAmApi().synchronizeToken(paras);
        call.enqueue(new Callback<FO_AM_Token_SynchronizeResponse>() {
            @Override
            public void onResponse(Call<FO_AM_Token_SynchronizeResponse> call, Response<FO_AM_Token_SynchronizeResponse> response) {
                if (response.isSuccessful()) {
                    // The token-synchronize response is forwarded on 2xx.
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
            public void onFailure(Call<FO_AM_Token_SynchronizeResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AM_CC_GetCC(FO_AM_CC_GetCC_Request paras, final APICallBack callBack) {
        // Reads contact-center information through getContactCenterInfo, using the types in the
        // dto account cc package.
        Call<FO_AM_CC_GetCC_Response> call = getFoAmApi().getContactCenterInfo(paras);
        call.enqueue(new Callback<FO_AM_CC_GetCC_Response>() {
            @Override
            public void onResponse(Call<FO_AM_CC_GetCC_Response> call, Response<FO_AM_CC_GetCC_Response> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // Contact-center lookup errors carry the error body text.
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
            public void onFailure(Call<FO_AM_CC_GetCC_Response> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AM_AI_SendFeedBack(FO_AM_AI_SendFeedBackRequest paras, final APICallBack callBack) {
        // Sends user feedback through FO_AM_AI_SendFeedBack.
        Call<FO_AM_AI_SendFeedBackResponse> call = getFoAmApi().FO_AM_AI_SendFeedBack(paras);
        call.enqueue(new Callback<FO_AM_AI_SendFeedBackResponse>() {
            @Override
            public void onResponse(Call<FO_AM_AI_SendFeedBackResponse> call, Response<FO_AM_AI_SendFeedBackResponse> response) {
                if (response.isSuccessful()) {
                    // The feedback acknowledgement is forwarded only on 2xx.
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
            public void onFailure(Call<FO_AM_AI_SendFeedBackResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AM_AI_GetEmailSmsInfo(FO_AM_AI_GetEmailSmsInfoRequest paras, final APICallBack callBack) {
        // Reads email and SMS information through FO_AM_AI_GetEmailSmsInfo.
        Call<FO_AM_AI_GetEmailSmsInfoResponse> call = getFoAmApi().FO_AM_AI_GetEmailSmsInfo(paras);
        call.enqueue(new Callback<FO_AM_AI_GetEmailSmsInfoResponse>() {
            @Override
            public void onResponse(Call<FO_AM_AI_GetEmailSmsInfoResponse> call, Response<FO_AM_AI_GetEmailSmsInfoResponse> response) {
                if (response.isSuccessful()) {
                    // The email/SMS response goes to processSuccessful on 2xx.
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
            public void onFailure(Call<FO_AM_AI_GetEmailSmsInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AM_AI_RegisterEmailInfo(FO_AM_AI_RegisterEmailInfoRequest params, final APICallBack callBack) {
        // Registers email information; the parameter here is named params, but it is used the same
        // way as paras in the other methods.
        Call<FO_AM_AI_RegisterEmailInfoResponse> call = getFoAmApi().FO_AM_AI_RegisterEmailInfo(params);
        call.enqueue(new Callback<FO_AM_AI_RegisterEmailInfoResponse>() {
            @Override
            public void onResponse(Call<FO_AM_AI_RegisterEmailInfoResponse> call, Response<FO_AM_AI_RegisterEmailInfoResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // A failed registration surfaces as an Exception with the server text.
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
            public void onFailure(Call<FO_AM_AI_RegisterEmailInfoResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AM_CheckPasswordPin(FO_AM_CheckPasswordPinRequest paras, final APICallBack callBack) {
        // Checks a password or PIN through FO_AM_CheckPasswordPin. The verdict is inside the
        // response that processSuccessful receives, not in the HTTP outcome alone.
        Call<FO_AM_CheckPasswordPinResponse> call = getFoAmApi().FO_AM_CheckPasswordPin(paras);
        call.enqueue(new Callback<FO_AM_CheckPasswordPinResponse>() {
            @Override
            public void onResponse(Call<FO_AM_CheckPasswordPinResponse> call, Response<FO_AM_CheckPasswordPinResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // Only non-2xx replies reach this branch; a 2xx reply that says the
                            // check failed still goes through processSuccessful.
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
            public void onFailure(Call<FO_AM_CheckPasswordPinResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AM_InitMatrixValidationCode(FO_AM_InitMatrixValidationCodeRequest paras, final APICallBack callBack) {
        // Requests a matrix validation code through FO_AM_InitMatrixValidationCode.
        Call<FO_AM_InitMatrixValidationCodeResponse> call = getFoAmApi().FO_AM_InitMatrixValidationCode(paras);
        call.enqueue(new Callback<FO_AM_InitMatrixValidationCodeResponse>() {
            @Override
            public void onResponse(Call<FO_AM_InitMatrixValidationCodeResponse> call, Response<FO_AM_InitMatrixValidationCodeResponse> response) {
                if (response.isSuccessful()) {
                    // The matrix-code response is forwarded on 2xx.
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
            public void onFailure(Call<FO_AM_InitMatrixValidationCodeResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_CM_PM_GetBankBalance(FO_CM_PM_GetBankBalanceRequest paras, final APICallBack callBack) {
        // Although it sits among account-management calls, this one uses getFoCmApi to read the
        // bank balance through FO_CM_PM_GetBankBalance.
        Call<FO_CM_PM_GetBankBalanceResponse> call = getFoCmApi().FO_CM_PM_GetBankBalance(paras);
        call.enqueue(new Callback<FO_CM_PM_GetBankBalanceResponse>() {
            @Override
            public void onResponse(Call<FO_CM_PM_GetBankBalanceResponse> call, Response<FO_CM_PM_GetBankBalanceResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // Bank-balance errors carry the error body text.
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
            public void onFailure(Call<FO_CM_PM_GetBankBalanceResponse> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AM_NS_DeleteNotifySetting(FO_AM_NS_DeleteNotifySettingRequest paras, final APICallBack callBack) {
        // Deletes a notification setting. This method, FO_AM_NS_NewNotifySetting and
        // FO_AM_NS_UpdateNotifySetting all parse the reply only as ResponseData.
        Call<ResponseData> call = getFoAmApi().FO_AM_NS_DeleteNotifySetting(paras);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    // The ResponseData reply goes to processSuccessful on 2xx.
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
            public void onFailure(Call<ResponseData> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AM_NS_GetNotifySetting(FO_AM_NS_GetNotifySetting_Request paras, final APICallBack callBack) {
        // Reads notification settings; unlike the other three notification calls, it has a
        // dedicated response type, FO_AM_NS_GetNotifySetting_Response.
        Call<FO_AM_NS_GetNotifySetting_Response> call = getFoAmApi().FO_AM_NS_GetNotifySetting(paras);
        call.enqueue(new Callback<FO_AM_NS_GetNotifySetting_Response>() {
            @Override
            public void onResponse(Call<FO_AM_NS_GetNotifySetting_Response> call, Response<FO_AM_NS_GetNotifySetting_Response> response) {
                if (response.isSuccessful()) {
                    // The settings response is forwarded on 2xx.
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
            public void onFailure(Call<FO_AM_NS_GetNotifySetting_Response> call, Throwable t) {
                callBack.onFailed(t);
                Crashlytics.logException(t);
            }
        });
    }

    public void FO_AM_NS_NewNotifySetting(FO_AM_NS_NewNotifySetting_Request paras, final APICallBack callBack) {
        // Creates a notification setting through FO_AM_NS_NewNotifySetting, with a ResponseData
        // reply.
        Call<ResponseData> call = getFoAmApi().FO_AM_NS_NewNotifySetting(paras);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // A refused create surfaces as an Exception with the body text.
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

    public void FO_AM_NS_UpdateNotifySetting(FO_AM_NS_UpdateNotifySetting_Request paras, final APICallBack callBack) {
        // Updates a notification setting through FO_AM_NS_UpdateNotifySetting, with a ResponseData
        // reply.
        Call<ResponseData> call = getFoAmApi().FO_AM_NS_UpdateNotifySetting(paras);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            Exception ex = new Exception(response.errorBody().string());
                            // Update errors carry the server's error body text.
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
     * Verifies a captcha with the same success and error-body handling as the other methods. None
     * of its failure paths report to Crashlytics; failures reach only callBack.
     */
    public void FO_AM_VerifyCaptcha(FO_AM_VerifyCaptchaRequest paras, final APICallBack callBack) {
        Call<FO_AM_VerifyCaptchaResponse> call = getFoAmApi().FO_AM_VerifyCaptcha(paras);
        call.enqueue(new Callback<FO_AM_VerifyCaptchaResponse>() {
            @Override
            public void onResponse(Call<FO_AM_VerifyCaptchaResponse> call, Response<FO_AM_VerifyCaptchaResponse> response) {
                if (response.isSuccessful()) {
                    processSuccessful(response, callBack);
                } else {
                    try {
                        if (response.errorBody() != null) {
                            // The Exception is built and passed in one expression, so no reference
                            // to it is kept for any other use.
                            callBack.onFailed(new Exception(response.errorBody().string()));
                        }
                    } catch (IOException e) {
                        // An IOException while reading the error body goes to the callback and is
                        // printed, but it is not logged remotely.
                        e.printStackTrace();
                        callBack.onFailed(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<FO_AM_VerifyCaptchaResponse> call, Throwable t) {
                // Transport and conversion failures here go to the callback alone.
                callBack.onFailed(t);
            }
        });
    }

}
