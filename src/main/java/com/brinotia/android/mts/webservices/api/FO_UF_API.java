/*
 * Declares a Retrofit service. Each method sends one HTTP POST to a fixed relative path, with its
 * request object serialized as the body. It returns an unexecuted Call typed to the class the
 * reply is converted into. Retrofit builds the implementation from the annotations, so the string
 * in each @POST, resolved against the Retrofit instance's base URL, is what selects the endpoint,
 * and the Java method name plays no part in the request. The methods share no state and impose no
 * call order among themselves. Paths fall into prefix groups (ST, RIR, MT, SAV, MI, CA, AS, NLS,
 * NRS), and several request or response classes are reused across paths.
 */
package com.brinotia.android.mts.webservices.api;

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
import com.brinotia.android.mts.dto.account.UF_MT_CancelMoneyTransferRequest;
import com.brinotia.android.mts.dto.account.UF_MT_CancelMoneyTransferResponse;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferBalanceRequest;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferBalanceResponse;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferHistoryRequest;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferHistoryResponse;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferStatusRequest;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferStatusResponse;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_GetNewsResearchCategoryRequest;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_GetNewsResearchCategoryResponse;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsDetailDataRequest;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsDetailDataResponse;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataRequest;
import com.brinotia.android.mts.dto.news.FO_UF_NRS_ResearchNewsResearchDataResponse;
import com.brinotia.android.mts.dto.news.UF_NRS_BreakingNewsRequest;
import com.brinotia.android.mts.dto.news.UF_NRS_BreakingNewsResponse;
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
import com.brinotia.android.mts.dto.stock.FO_UF_ST_GetMarginRateRequest;
import com.brinotia.android.mts.dto.stock.FO_UF_ST_GetMarginRateResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_CheckCashTransferRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_CheckCashTransferResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_GetMaxTransferAmountRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_GetMaxTransferAmountResponse;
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
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchRequest;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_GetNewsResearchResponse;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_SearchNewsResearchRequest;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.FO_UF_NRS_SearchNewsResearchResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Instances come from Retrofit.create, and every method returns a Call that sends nothing until
 * execute() runs it on the calling thread or enqueue() runs it asynchronously with a Callback. A
 * Call can be executed only once, so a retry needs clone() or a fresh call to the method. A
 * non-2xx reply still yields a Response, whose body() is null and whose errorBody() holds the raw
 * payload. Network failures surface as IOException from execute() or through onFailure for
 * enqueue().
 */
public interface FO_UF_API {

  //-----------------------------Common-------------------------------------

  @POST("FO_UF_MI_GetStockPicksCategory")
  Call<FO_UF_MI_GetStockPicksCategoryRespone> FO_UF_MI_GetStockPicksCategory(
      @Body FO_UF_MI_GetStockPicksCategoryRequest request);

  /**
   * Path and method name match here, as they do for most methods below. Where they differ, only
   * the annotation string reaches the server, so renaming a Java method leaves the endpoint alone,
   * but editing the string changes it.
   */
  @POST("FO_UF_ST_CancelStockTransfer")
  Call<FO_UF_ST_CancelStockTransferResponse> FO_UF_ST_CancelStockTransfer(
      @Body FO_UF_ST_CancelStockTransferRequest request);

  /**
   * Each path in the ST group has its own request and response classes, unlike the SAV, CA and NRS
   * groups below, where some classes are shared between paths.
   */
  @POST("FO_UF_ST_GetMarginRate")
  Call<FO_UF_ST_GetMarginRateResponse> FO_UF_ST_GetMarginRate(
      @Body FO_UF_ST_GetMarginRateRequest request);

  /**
   * The type argument of Call is the class Retrofit's converter deserializes the reply body into,
   * so editing FO_UF_ST_GetStockTransferHistoryResponse changes what callers can read from this
   * endpoint.
   */
  @POST("FO_UF_ST_GetStockTransferHistory")
  Call<FO_UF_ST_GetStockTransferHistoryResponse> FO_UF_ST_GetStockTransferHistory(
      @Body FO_UF_ST_GetStockTransferHistoryRequest request);

  /**
   * The info, status and history lookups each take a distinct request class, so passing one
   * lookup's request to another method fails at compile time rather than reaching the wrong path.
   */
  @POST("FO_UF_ST_GetStockTransferInfo")
  Call<FO_UF_ST_GetStockTransferInfoResponse> FO_UF_ST_GetStockTransferInfo(
      @Body FO_UF_ST_GetStockTransferInfoRequest request);

  /**
   * Each invocation returns a fresh Call, so repeated status checks mean calling this method again
   * or cloning the earlier Call, not re-executing a finished one.
   */
  @POST("FO_UF_ST_GetStockTransferStatus")
  Call<FO_UF_ST_GetStockTransferStatusResponse> FO_UF_ST_GetStockTransferStatus(
      @Body FO_UF_ST_GetStockTransferStatusRequest request);

  /**
   * The underscore in Get_ValCanTransFromMargin is part of the path and must stay exactly as
   * written for requests to reach the same endpoint.
   */
  @POST("FO_UF_ST_Get_ValCanTransFromMargin")
  Call<FO_UF_ST_Get_ValCanTransFromMarginResponse> FO_UF_ST_Get_ValCanTransFromMargin(
      @Body FO_UF_ST_Get_ValCanTransFromMarginRequest request);

  @POST("FO_UF_ST_NewStockTransfer")
  Call<FO_UF_ST_NewStockTransferResponse> FO_UF_ST_NewStockTransfer(
      @Body FO_UF_ST_NewStockTransferRequest request);

  /**
   * Posts FO_UF_RIR_GetHistoryOrStatusRequest and reads FO_UF_RIR_GetHistoryOrStatusResponse. A
   * field added to either class for one use is carried by every request built from that class.
   */
  @POST("FO_UF_RIR_GetHistory")
  Call<FO_UF_RIR_GetHistoryOrStatusResponse> FO_UF_RIR_GetHistory(
      @Body FO_UF_RIR_GetHistoryOrStatusRequest request);

  @POST("FO_UF_RIR_GetRightInfo")
  Call<FO_UF_RIR_GetRightInfoResponse> FO_UF_RIR_GetRightInfo(
      @Body FO_UF_RIR_GetRightInfoRequest request);

  @POST("FO_UF_RIR_NewRightInfoRegistration")
  Call<FO_UF_RIR_NewRightInfoRegistrationResponse> FO_UF_RIR_NewRightInfoRegistration(
      @Body FO_UF_RIR_NewRightInfoRegistrationRequest request);

  /**
   * Callers reach this endpoint through the method name FO_UF_MT_CheckCashTransferResponse, while
   * the path FO_UF_MT_CheckCashTransfer comes solely from the annotation.
   */
  @POST("FO_UF_MT_CheckCashTransfer")
  Call<FO_UF_MT_CheckCashTransferResponse> FO_UF_MT_CheckCashTransferResponse(
      @Body FO_UF_MT_CheckCashTransferRequest request);

  @POST("FO_UF_MT_GetMaxTransferAmount")
  Call<FO_UF_MT_GetMaxTransferAmountResponse> FO_UF_MT_GetMaxTransferAmount(
      @Body FO_UF_MT_GetMaxTransferAmountRequest request);

  /**
   * From here through cancelMoneyTransfer, the methods use camelCase names while their paths keep
   * the FO_UF_MT_ prefix. Searches for a caller must use the method name, and the server sees only
   * the path.
   */
  @POST("FO_UF_MT_GetConfigMoneyTransfer")
  Call<FO_UF_MT_GetConfigMoneyTransferResponse> getConfigMoneyTransfer(
      @Body FO_UF_MT_GetConfigMoneyTransferRequest request);

  @POST("FO_UF_MT_NewMoneyTransfer")
  Call<FO_UF_MT_NewMoneyTransferResponse> createNewMoneyTransfer(
      @Body FO_UF_MT_NewMoneyTransferRequest request);

  /**
   * These request and response classes lack the FO_ prefix that the path carries. The difference
   * affects only source names, not the URL that is sent.
   */
  @POST("FO_UF_MT_GetMoneyTransferBalance")
  Call<UF_MT_GetMoneyTransferBalanceResponse> getMoneyTransferBalance(
      @Body UF_MT_GetMoneyTransferBalanceRequest request);

  @POST("FO_UF_MT_GetMoneyTransferStatus")
  Call<UF_MT_GetMoneyTransferStatusResponse> getMoneyTransferStatus(
      @Body UF_MT_GetMoneyTransferStatusRequest request);

  @POST("FO_UF_MT_GetMoneyTransferHistory")
  Call<UF_MT_GetMoneyTransferHistoryResponse> getMoneyTransferHistory(
      @Body UF_MT_GetMoneyTransferHistoryRequest request);

  /**
   * Money-transfer cancellation uses its own path and classes, unrelated to
   * FO_UF_ST_CancelStockTransfer in the ST group.
   */
  @POST("FO_UF_MT_CancelMoneyTransfer")
  Call<UF_MT_CancelMoneyTransferResponse> cancelMoneyTransfer(
      @Body UF_MT_CancelMoneyTransferRequest request);

  //-----------------------------PrivateBankIng--------------------------------------

  @POST("FO_UF_SAV_DiscountLoan")
  Call<FO_UF_SAV_DiscountLoanResponse> FO_UF_SAV_DiscountLoan(
      @Body FO_UF_SAV_DiscountLoanRequest requestData);

  @POST("FO_UF_SAV_GetInfo")
  Call<FO_UF_SAV_GetInfoResponse> FO_UF_SAV_GetInfo(
      @Body FO_UF_SAV_GetInfoRequest requestData);

  /**
   * Reuses FO_UF_SAV_GetInfoRequest, the body class of FO_UF_SAV_GetInfo, for a different path
   * with its own response class. A change to that request class alters the body of both calls.
   */
  @POST("FO_UF_SAV_GetSavingBooks")
  Call<FO_UF_SAV_GetSavingBooksResponse> FO_UF_SAV_GetSavingBooks(
      @Body FO_UF_SAV_GetInfoRequest requestData);

  @POST("FO_UF_SAV_New")
  Call<FO_UF_SAV_NewResponse> FO_UF_SAV_New(
      @Body FO_UF_SAV_NewRequest requestData);

  @POST("FO_UF_SAV_PayDiscountLoan")
  Call<FO_UF_SAV_PayDiscountLoanResponse> FO_UF_SAV_PayDiscountLoan(
      @Body FO_UF_SAV_PayDiscountLoanRequest requestData);

  @POST("FO_UF_SAV_SavingBookDetail")
  Call<FO_UF_SAV_SavingBookDetailResponse> FO_UF_SAV_SavingBookDetail(
      @Body FO_UF_SAV_SavingBookDetailRequest requestData);

  @POST("FO_UF_SAV_WithdrawSavingBook")
  Call<FO_UF_SAV_WithdrawSavingBookResponse> FO_UF_SAV_WithdrawSavingBook(
      @Body FO_UF_SAV_WithdrawSavingBookRequest requestData);

  //-----------------------------PrivateBankIng--------------------------------------

  @POST("FO_UF_MI_GetMarketInSightCall")
  Call<FO_UF_MI_GetMarketInSightCallRespone> FO_UF_MI_GetMarketInSightCall(
      @Body FO_UF_MI_GetMarketInSightCallRequest request);

  /**
   * FO_UF_MI_GetStockPicks and FO_UF_MI_GetStockPicksCategory are separate paths with separate
   * classes. The latter is declared at the top of the interface rather than in this MI group.
   */
  @POST("FO_UF_MI_GetStockPicks")
  Call<FO_UF_MI_GetStockPicksRespone> FO_UF_MI_GetStockPicks(
      @Body FO_UF_MI_GetStockPicksRequest request);

  @POST("FO_UF_MI_GetOHLCV")
  Call<FO_UF_MI_GetOHLCVRespone> FO_UF_MI_GetOHLCV(
      @Body FO_UF_MI_GetOHLCVRequest request);

  @POST("FO_UF_MI_GetTechnicalView")
  Call<FO_UF_MI_GetTechnicalViewRespone> FO_UF_MI_GetTechnicalView(
      @Body FO_UF_MI_GetTechnicalViewRequest request);


  //-----Cash Advance--------

  @POST("FO_UF_CA_GetSellOrderInfo")
  Call<FO_UF_CA_SellOrderInfoDetailResponse> FO_UF_CA_GetSellOrderInfo(
      @Body FO_UF_CA_SellOrderInfoDetailRequest request);

  /**
   * Named getInfoAdvance but posts to FO_UF_CA_GetAdvanceInfo, since the annotation alone decides
   * the endpoint.
   */
  @POST("FO_UF_CA_GetAdvanceInfo")
  Call<FO_UF_CA_GetAdvanceInfoResponse> getInfoAdvance(
      @Body FO_UF_CA_GetAdvanceInfoRequest requestData);

  /**
   * This method and getInfoAdvanceFee both take FO_UF_CA_GetAdvanceFeeRequest and return
   * FO_UF_CA_GetAdvanceFeeResponse, but they target different paths. One request object can be
   * sent to either, and both replies are parsed into the same class.
   */
  @POST("FO_UF_CA_Get_AdvanceFee_V2")
  Call<FO_UF_CA_GetAdvanceFeeResponse> FO_UF_CA_Get_AdvanceFee_V2(
      @Body FO_UF_CA_GetAdvanceFeeRequest request);

  /**
   * Posts to the path without the _V2 suffix, using the same classes as
   * FO_UF_CA_Get_AdvanceFee_V2.
   */
  @POST("FO_UF_CA_GetAdvanceFee")
  Call<FO_UF_CA_GetAdvanceFeeResponse> getInfoAdvanceFee(
      @Body FO_UF_CA_GetAdvanceFeeRequest requestData);

  @POST("FO_UF_CA_NewCashAdvance")
  Call<FO_UF_CA_NewCashAdvanceResponse> FO_UF_CA_NewCashAdvance(
      @Body FO_UF_CA_NewCashAdvanceRequest requestData);

  /**
   * The request class is FO_UF_CA_CancelAdvanceSatusRequest, spelled as written. Callers must
   * build that class, not the FO_UF_CA_GetAdvanceStatusRequest taken by getStatusAdvance.
   */
  @POST("FO_UF_CA_CancelAdvance")
  Call<FO_UF_CA_CancelAdvanceResponse> cancelAdvance(
      @Body FO_UF_CA_CancelAdvanceSatusRequest requestData);

  @POST("FO_UF_CA_GetAdvanceHistory")
  Call<FO_UF_CA_GetAdvanceHistoryResponse> getHistoryAdvance(
      @Body FO_UF_CA_GetAdvanceHistoryRequest requestData);

  /**
   * Takes FO_UF_CA_GetAdvanceStatusRequest, a different class from the one cancelAdvance takes,
   * even though both names mention status.
   */
  @POST("FO_UF_CA_GetAdvanceStatus")
  Call<FO_UF_CA_GetAdvanceStatusResponse> getStatusAdvance(
      @Body FO_UF_CA_GetAdvanceStatusRequest requestData);

  /**
   * Returns the shared ResponseData class, as do the notifier create, confirm and update calls
   * below. All six of these replies are read through one common class instead of a per-endpoint
   * response.
   */
  @POST("FO_UF_AS_DeleteNotifier")
  Call<ResponseData> FO_UF_AS_DeleteNotifier(
      @Body FO_UF_AS_DeleteNotifier_Request request);

  @POST("FO_UF_AS_GetNotifier")
  Call<FO_UF_AS_GetNotifierRespone> FO_UF_AS_GetNotifier(
      @Body FO_UF_AS_GetNotifierRequest request);

  /**
   * Posts to GetNotifierHistory using the IndexNotifierRegisteredHistory request and response
   * classes. The path has no Index segment, so the class names and the endpoint name diverge.
   */
  @POST("FO_UF_AS_GetNotifierHistory")
  Call<FO_UF_AS_GetIndexNotifierRegisteredHistory_Response>
  FO_UF_AS_GetNotifierHistory(
      @Body FO_UF_AS_GetIndexNotifierRegisteredHistory_Request request);

  @POST("FO_UF_AS_GetNotifierRegistered")
  Call<FO_UF_AS_GetNotifierRegistered_Response>
  FO_UF_AS_GetNotifierRegistered(
      @Body FO_UF_AS_GetNotifierRegistered_Request request);

  @POST("FO_UF_AS_NewIndexNotifier")
  Call<ResponseData> FO_UF_AS_NewIndexNotifier(
      @Body FO_UF_AS_NewIndexNotifier_Request request);

  /**
   * Nothing in this interface ties confirmation to the create or update calls. Any ordering
   * between them must be enforced by the code that executes the Calls.
   */
  @POST("FO_UF_AS_ConfirmNotifier")
  Call<ResponseData> FO_UF_AS_ConfirmNotifier(
      @Body FO_UF_AS_ConfirmNotifier_Request request);

  @POST("FO_UF_AS_NewPriceNotifier")
  Call<ResponseData> FO_UF_AS_NewPriceNotifier(
      @Body FO_UF_AS_NewPriceNotifier_Request request);

  /**
   * Index and price notifiers have separate create and update paths, each with its own request
   * class. Choosing the method picks both the path and the body shape.
   */
  @POST("FO_UF_AS_UpdateIndexNotifier")
  Call<ResponseData> FO_UF_AS_UpdateIndexNotifier(
      @Body FO_UF_AS_UpdateIndexNotifier_Request request);

  @POST("FO_UF_AS_UpdatePriceNotifier")
  Call<ResponseData> FO_UF_AS_UpdatePriceNotifier(
      @Body FO_UF_AS_UpdatePriceNotifier_Request request);

  /**
   * Posts to an NLS path but uses the UF_NRS_BreakingNews request and response classes, which none
   * of the research methods below share.
   */
  @POST("FO_UF_NLS_GetLatestNews")
  Call<UF_NRS_BreakingNewsResponse> FO_UF_NLS_GetLatestNews(
      @Body UF_NRS_BreakingNewsRequest request);

  //----Researcher

  @POST("FO_UF_NRS_GetNewsResearch")
  Call<FO_UF_NRS_GetNewsResearchResponse> FO_UF_NRS_GetNewsResearch(
      @Body FO_UF_NRS_GetNewsResearchRequest request);

  /**
   * Category lookups use their own request and response pair, separate from the list, search and
   * detail calls around them.
   */
  @POST("FO_UF_NRS_GetNewsResearchCategory")
  Call<FO_UF_NRS_GetNewsResearchCategoryResponse> FO_UF_NRS_GetNewsResearchCategory(
      @Body FO_UF_NRS_GetNewsResearchCategoryRequest request);

  /**
   * Takes and returns the SearchNewsResearch classes, the same pair searchNewsResearch uses, while
   * posting to the TopView path.
   */
  @POST("FO_UF_NRS_GetNewsResearch_TopView")
  Call<FO_UF_NRS_SearchNewsResearchResponse> FO_UF_NRS_GetNewsResearch_TopView(
      @Body FO_UF_NRS_SearchNewsResearchRequest request);

  /**
   * reSearchNewsResearch and searchNewsResearch post to the same path,
   * FO_UF_NRS_SearchNewsResearch, with different body and response classes. The method a caller
   * picks decides how the request is serialized and which class the reply is converted into, while
   * the server sees the same endpoint either way.
   */
  @POST("FO_UF_NRS_SearchNewsResearch")
  Call<FO_UF_NRS_ResearchNewsResearchDataResponse> reSearchNewsResearch(
      @Body FO_UF_NRS_ResearchNewsResearchDataRequest request);

  /**
   * Shares its classes with FO_UF_NRS_GetNewsResearch_TopView, so a change to
   * FO_UF_NRS_SearchNewsResearchRequest or its response affects both the search and the top-view
   * calls.
   */
  @POST("FO_UF_NRS_SearchNewsResearch")
  Call<FO_UF_NRS_SearchNewsResearchResponse> searchNewsResearch(
      @Body FO_UF_NRS_SearchNewsResearchRequest request);

  /**
   * Pairs FO_UF_NRS_ResearchNewsDetailDataRequest with its detail response class. As everywhere
   * here, the returned Call must be executed or enqueued before any request is sent.
   */
  @POST("FO_UF_NRS_GetNewsResearchDetail")
  Call<FO_UF_NRS_ResearchNewsDetailDataResponse> FO_UF_NRS_GetNewsResearchDetail(
      @Body FO_UF_NRS_ResearchNewsDetailDataRequest request);
}
