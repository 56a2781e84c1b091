/*
 * Declares the Retrofit endpoints for account management: logon and logout; customer, account,
 * bank and contact details; PIN and password changes and recovery; captcha and matrix validation;
 * notification settings; feedback; and token synchronization. Each method posts its @Body object
 * to the path in its annotation and returns a Call that does nothing until it is executed or
 * enqueued. Method names do not always match their paths, and several request and response types
 * are shared across endpoints, so go by the annotation and the generic types rather than the
 * method name.
 */
package com.brinotia.android.mts.webservices.api;

import com.brinotia.android.mts.dto.GeneralAPIResponse;
import com.brinotia.android.mts.dto.ResponseData;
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
import com.brinotia.android.mts.dto.account.cc.FO_AM_CC_GetCC_Request;
import com.brinotia.android.mts.dto.account.cc.FO_AM_CC_GetCC_Response;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FO_AM_API {
    @POST("FO_AM_AI_GetEmailSmsInfo")
    Call<FO_AM_AI_GetEmailSmsInfoResponse> FO_AM_AI_GetEmailSmsInfo(@Body FO_AM_AI_GetEmailSmsInfoRequest request);

    /**
     * The path is FO_AM_AI_GetPhones, but the body is the contact-center phones request and the
     * result is parsed as TF_AM_AI_Get_PhonesResponse.
     */
    @POST("FO_AM_AI_GetPhones")
    Call<TF_AM_AI_Get_PhonesResponse> FO_AM_AI_GetPhones(@Body TF_AM_AI_ContactCenterPhonesRequest request);

    @POST("FO_AM_AI_RegisterEmailInfo")
    Call<FO_AM_AI_RegisterEmailInfoResponse> FO_AM_AI_RegisterEmailInfo(@Body FO_AM_AI_RegisterEmailInfoRequest request);

    @POST("FO_AM_AI_SendFeedBack")
    Call<FO_AM_AI_SendFeedBackResponse> FO_AM_AI_SendFeedBack(@Body FO_AM_AI_SendFeedBackRequest request);

    @POST("FO_AM_CAI_New")
    Call<FO_AM_CAI_NewResponse> FO_AM_CAI_New(@Body FO_AM_CAI_NewRequest request);

    @POST("FO_AM_CheckPasswordPin")
    Call<FO_AM_CheckPasswordPinResponse> FO_AM_CheckPasswordPin(@Body FO_AM_CheckPasswordPinRequest request);

    /**
     * Takes a TF_AM_AI_Forgot_PinRequest body but is parsed into FO_AM_Forgot_PinResponse.
     * forgotPassword, by contrast, uses the FO_AM_AI_ForgotPin types on a different path.
     */
    @POST("FO_AM_Forgot_Pin")
    Call<FO_AM_Forgot_PinResponse> FO_AM_Forgot_Pin(@Body TF_AM_AI_Forgot_PinRequest request);

    /**
     * TF_AM_AI_CustomerInfoRequest is the body here and for FO_AM_Get_BankAccount, getContactInfo
     * and getCustomerInfo, so a change to that type affects all four calls.
     */
    @POST("FO_AM_GetInternalAccount")
    Call<TF_AM_AI_GetInternalAccountResponse> FO_AM_GetInternalAccount(@Body TF_AM_AI_CustomerInfoRequest request);

    /**
     * The path is FO_AM_Get_Bank_Account, with an underscore that the method name drops.
     */
    @POST("FO_AM_Get_Bank_Account")
    Call<TF_AM_AI_Get_BankAccountResponse> FO_AM_Get_BankAccount(@Body TF_AM_AI_CustomerInfoRequest request);

    @POST("FO_AM_Get_DelegateInfo")
    Call<FO_AM_Get_DelegateInfoResponse> FO_AM_Get_DelegateInfo(@Body FO_AM_Get_DelegateInfoRequest request);

    @POST("FO_AM_InitMatrixValidationCode")
    Call<FO_AM_InitMatrixValidationCodeResponse> FO_AM_InitMatrixValidationCode(@Body FO_AM_InitMatrixValidationCodeRequest request);

    /**
     * The delete, new and update notification-setting calls all parse into the generic
     * ResponseData rather than a dedicated response type.
     */
    @POST("FO_AM_NS_DeleteNotifySetting")
    Call<ResponseData> FO_AM_NS_DeleteNotifySetting(@Body FO_AM_NS_DeleteNotifySettingRequest request);

    @POST("FO_AM_NS_GetNotifySetting")
    Call<FO_AM_NS_GetNotifySetting_Response> FO_AM_NS_GetNotifySetting(@Body FO_AM_NS_GetNotifySetting_Request request);

    @POST("FO_AM_NS_NewNotifySetting")
    Call<ResponseData> FO_AM_NS_NewNotifySetting(@Body FO_AM_NS_NewNotifySetting_Request request);

    @POST("FO_AM_NS_NewNotifySetting")
    Call<ResponseData> FO_AM_NS_UpdateNotifySetting(@Body FO_AM_NS_UpdateNotifySetting_Request request);

    /**
     * GeneralAPIResponse is the result type here and also for changePin, logoutUser and
     * setAgreement.
     */
    @POST("FO_AM_UpdateInternalAccount")
    Call<GeneralAPIResponse> FO_AM_UpdateInternalAccount(@Body FO_AM_UpdateInternalAccountRequest request);

    @POST("FO_AM_VerifyCaptcha")
    Call<FO_AM_VerifyCaptchaResponse> FO_AM_VerifyCaptcha(@Body FO_AM_VerifyCaptchaRequest request);

    @POST("FO_AM_Change_Authenticate")
    Call<TF_AM_AI_Change_AuthenticateResponse> changeAuthentication(@Body TF_AM_AI_Change_AuthenticateRequest request);

    @POST("FO_AM_Change_Password")
    Call<TF_AM_AI_Change_PasswordResponse> changePassword(@Body TF_AM_AI_Change_PasswordRequest request);

    /**
     * Unlike changePassword and changeAuthentication, this call parses into the shared
     * GeneralAPIResponse.
     */
    @POST("FO_AM_Change_Pin")
    Call<GeneralAPIResponse> changePin(@Body TF_AM_AI_Change_PinRequest request);

    @POST("FO_AM_CP_ChangePinAndPassword")
    Call<FO_AM_CP_ChangePinAndPasswordResponse> changePinAndPassword(@Body FO_AM_CP_ChangePinAndPasswordRequest request);

    /**
     * forgotPassword and forgotPasswordBSC both post to FO_AM_Forgot_Password, but they serialize
     * different request types and parse different response types. The method chosen therefore
     * decides what the server receives.
     */
    @POST("FO_AM_Forgot_Password")
    Call<FO_AM_AI_ForgotPinResponse> forgotPassword(@Body FO_AM_AI_ForgotPinRequest request);

    @POST("FO_AM_Forgot_Password")
    Call<FO_AM_Forgot_PasswordResponse> forgotPasswordBSC(@Body FO_AM_Forgot_PasswordRequest request);

    /**
     * The same TF_AM_AI_AccountListRequest body is used by setDefaultAccountResponse, which posts
     * to FO_AM_SetDefaultAccount.
     */
    @POST("FO_AM_GetAccountInfo")
    Call<TF_AM_AI_AccountListResponse> getAccountInfo(@Body TF_AM_AI_AccountListRequest request);

    /**
     * The request and response types for this call come from the account.cc package rather than
     * the account package.
     */
    @POST("FO_AM_CC_GetCC")
    Call<FO_AM_CC_GetCC_Response> getContactCenterInfo(@Body FO_AM_CC_GetCC_Request request);

    @POST("FO_AM_Get_ContactInfo")
    Call<TF_AM_AI_Get_ContactInfoResponse> getContactInfo(@Body TF_AM_AI_CustomerInfoRequest request);

    @POST("FO_AM_GetCustomerInfo")
    Call<TF_AM_AI_CustomerInfoResponse> getCustomerInfo(@Body TF_AM_AI_CustomerInfoRequest request);

    /**
     * loginUser and logoutUser send the same TF_AM_AI_LogonRequest body, and only the path and the
     * response type differ.
     */
    @POST("FO_AM_Logon")
    Call<FO_AM_LogonResponse> loginUser(@Body TF_AM_AI_LogonRequest request);

    @POST("FO_AM_Logout")
    Call<GeneralAPIResponse> logoutUser(@Body TF_AM_AI_LogonRequest request);

    @POST("FO_AM_SetAgreement")
    Call<GeneralAPIResponse> setAgreement(@Body FO_AM_SetAgreementRequest request);

    @POST("FO_AM_SetDefaultAccount")
    Call<FO_AM_SetDefaultAccountResponse> setDefaultAccountResponse(@Body TF_AM_AI_AccountListRequest request);

    @POST("FO_AM_Token_Synchronize")
    Call<FO_AM_Token_SynchronizeResponse> synchronizeToken(@Body FO_AM_Token_SynchronizeRequest request);
}
