/*
 * Holds the signed-in user's account state for the app as one lazily created shared instance:
 * session id, user name, account list, default account, broker target customer and the cached
 * results of many account, cash, transfer and calendar queries. Most request methods build a
 * request DTO from the logged-in user name, send it through AccountAPIClient, and in the success
 * callback overwrite one cached field and then run the caller's MTSCallBackRequest. Getters simply
 * return whatever the latest callback stored, so they can be null until the matching request has
 * completed. logout, forceLogout, clearSessionAndData and resetAll tear down the session and,
 * except resetAll, the other data managers. checkIsHoliday and checkIsWorksingDay read the holiday
 * and weekday tables, and start loading them when they are missing.
 */
package com.brinotia.android.mts.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.AccountAPIClient;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetAllConfigurationRequest;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetAllConfigurationResponse;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationHolidayDTO;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationHolidayRequest;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationHolidayResponse;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationWorkingDTO;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationWorkingRequest;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetConfigurationWorkingResponse;
import com.brinotia.android.mts.dto.account.FO_AM_AI_GetPhones;
import com.brinotia.android.mts.dto.account.FO_AM_InitMatrixValidationCodeRequest;
import com.brinotia.android.mts.dto.account.FO_AM_InitMatrixValidationCodeResponse;
import com.brinotia.android.mts.dto.account.FO_AM_SetDefaultAccountResponse;
import com.brinotia.android.mts.dto.account.FO_AM_UpdateInternalAccountRequest;
import com.brinotia.android.mts.dto.account.FO_CM_PM_Get_CashBalanceResponse;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceHistoryDataDto;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceInfoDTO;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceStatusDTO;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceStatusRequest;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceStatusResponse;
import com.brinotia.android.mts.dto.account.FO_UF_CA_SellOrderInfoDetailDTO;
import com.brinotia.android.mts.dto.account.FO_UF_MT_GetConfigMoneyTransferDTO;
import com.brinotia.android.mts.dto.account.FO_UF_MT_GetConfigMoneyTransferRequest;
import com.brinotia.android.mts.dto.account.FO_UF_MT_GetConfigMoneyTransferResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.dto.account.TF_AM_AI_ContactCenterPhonesRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoRequest;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_GetInternalAccountDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_GetInternalAccountResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Get_BankAccountDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Get_BankAccountResponse;
import com.brinotia.android.mts.dto.account.TF_AM_AI_Get_ContactInfoDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_LogonRequest;
import com.brinotia.android.mts.dto.account.TF_CM_PM_CashBalanceDTO;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Port_Folio_Request;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Port_Folio_Response;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_FolioDTO;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferHistoryInfoDTO;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferHistoryRequest;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferHistoryResponse;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferStatusDto;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferStatusRequest;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferStatusResponse;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_GetFeeRatioConfigurationDto;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_GetFeeRatioConfigurationRequest;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_GetFeeRatioConfigurationResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_GetMaxTransferAmountRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_MT_GetMaxTransferAmountResponse;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.OnBrokerChangeAccount;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.account.AccountListFragment;
import com.brinotia.android.mts.webservices.RestApiService;
import com.brinotia.chart.engine.EODDataManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AccountManager {
    // *** Singleton Pattern ****
    private static AccountManager instance;
    private AccountManager() {

    }

    /**
     * Creates the instance on first use and returns the same object afterwards, until resetAll
     * drops it and the next call builds a fresh one with every cached field empty.
     */
    public static AccountManager getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new AccountManager();
        return instance;
    }

    /**
     * Clears the session flag and id, then discards the instance, so all cached accounts, balances
     * and listeners go with it; does nothing if no instance exists yet.
     */
    public static void resetAll(){
        if (instance != null) {
            instance.isLogging = false;
            instance.sessionId = "";
            instance = null;
        }
    }

    private String sessionId;
    /**
     * @return the sessionId
     */
    public final String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId the sessionId to set
     */
    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Single-method listener told after refreshMatrixCode has stored a newly fetched matrix code.
     */
    public interface RefreshMatrixCode { // Listener
        void onRefresh();
    }
    private RefreshMatrixCode refreshMatrixCodeListener;
    public void setRefreshMatrixCodeListener(RefreshMatrixCode refreshMatrixCodeListener) {
        this.refreshMatrixCodeListener = refreshMatrixCodeListener;
    }


    /**
     * Requests the full account list (page index and size 0) for the logged-in user and, for
     * brokers, the target customer. The response replaces accountList. When getIsBrokerAccount is
     * true and the list is not empty, the first account becomes the default and its
     * "customerNo-customerName" pair is remembered in shared preferences.
     * loadFeeRatioConfiguration is sent right after this request, without waiting for its
     * response.
     */
    public void requestAccountInformation() {
        TF_AM_AI_AccountListRequest accListReq = new TF_AM_AI_AccountListRequest();
        accListReq.sessionId     = sessionId;
        accListReq.customerId    = loggedUserName;
        accListReq.accountNo     = "";
        accListReq.pageIndex     = 0;
        accListReq.pageSize      = 0;
        accListReq.targetCustomerId = getTargetCustomerId();

        AccountAPIClient.getInstance().FO_AM_GetAccountInfo(accListReq, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // An error only shows a message; processing still goes on and relies on the null
                // check of result below.
                if (response.hasError()) {
                    MTSHelper.showMessage("AccManager requestAccountInformation hasError");
                }
                TF_AM_AI_AccountListResponse res = (TF_AM_AI_AccountListResponse) response;
                if (res.result == null){
                    return;
                }
                // Replaces any previously cached list; the inner result field is the list itself.
                accountList         = ((TF_AM_AI_AccountListResponse) response).result.result;
                if(getIsBrokerAccount() && !accountList.isEmpty()) {
                    setDefaultAccountId(accountList.get(0).accountNo);
                    SharedPreferences prefs = MTSHelper.context.getSharedPreferences(
                            AccountListFragment.ACC_NO_BROKER_CHOSE, Context.MODE_PRIVATE);
                    // Keeps the list of customers this broker has already chosen, stored as a
                    // string set; a missing set is treated as empty.
                    Set<String> set = prefs.getStringSet(AccountListFragment.ARR_ACC_NO_BROKER_CHOSE, null);
                    List<String> tempArr;
                    if (set != null) {
                        tempArr = new ArrayList<>(set);
                    } else {
                        tempArr = new ArrayList<>();
                    }
                    // Entries are "customerNo-customerName", for example customer 123 named A
                    // gives "123-A".
                    if (!tempArr.contains(accountList.get(0).customerNo + "-" + accountList.get(0).customerName)) {
                        SharedPreferences.Editor edit = prefs.edit();
                        // A new HashSet is built and saved instead of modifying the set returned
                        // by getStringSet, which Android does not allow to be changed in place.
                        Set<String> setToSave = new HashSet<>();
                        tempArr.add(accountList.get(0).customerNo + "-" + accountList.get(0).customerName);
                        setToSave.addAll(tempArr);
                        edit.putStringSet(AccountListFragment.ARR_ACC_NO_BROKER_CHOSE, setToSave);
                        edit.apply();
                    } else {
                        // The target customer name is set only when the pair was already stored; a
                        // newly added pair leaves the name unchanged.
                        AccountManager.getInstance().setTargetCustomerName(accountList.get(0).customerName);
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                MTSHelper.showMessage("AccManager requestAccountInformation onError");
            }
        });
        loadFeeRatioConfiguration();
    }

    /**
     * Passes the caller's request and callback straight to the API client; nothing is cached here,
     * and setAccountPhones stores a phone list separately.
     */
    public void requestAccountPhones(TF_AM_AI_ContactCenterPhonesRequest phonesReq, APICallBack callBack) {
        AccountAPIClient.getInstance().FO_AM_Get_Phones(phonesReq, callBack);
    }

    /**
     * Fetches fee ratios for this build's channel and copies the value whose key equals the
     * ChannelId into AppConfig, not into this class's feeRatioConfiguration field. When several
     * entries match, the last one wins; errors and failures leave the old value.
     */
    private void loadFeeRatioConfiguration() {
        FO_AD_SC_GetFeeRatioConfigurationRequest req = new FO_AD_SC_GetFeeRatioConfigurationRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.channelId  = BuildConfig.getInstance().ChannelId;

        AccountAPIClient.getInstance().FO_AD_SC_GetFeeRatioConfiguration(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if (response != null && !response.hasError()) {
                    ArrayList<FO_AD_SC_GetFeeRatioConfigurationDto> lstDto = ((FO_AD_SC_GetFeeRatioConfigurationResponse)response).result;
                    for (FO_AD_SC_GetFeeRatioConfigurationDto item:lstDto) {
                        if (item.key.equals(BuildConfig.getInstance().ChannelId))
                            AppConfig.getInstance().FeeRatioConfiguration = item.value;
                        }
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * @return the loggedUserName
     */
    public String getLoggedUserName() {
        return loggedUserName;
    }

    /**
     * @param loggedUserName the loggedUserName to set
     */
    public void setLoggedUserName(String loggedUserName) {
        this.loggedUserName = loggedUserName;
    }

    public ArrayList<FO_AM_AI_GetPhones> getAccountPhones() {
        return accountListPhone;
    }

    public void setAccountPhones(ArrayList<FO_AM_AI_GetPhones> list) {
        this.accountListPhone = list;
    }

    /**
     * Request Logout:
     */
    public void logout() {
        // The logout request is built before loggedUserName is cleared below, so the server still
        // receives the current user id. Its response and failure are ignored.
        isLogging = false;
        TF_AM_AI_LogonRequest paras = new TF_AM_AI_LogonRequest();
        paras.customerId = getLoggedUserName();
        AccountAPIClient.getInstance().FO_AM_Logout(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
        sessionId = null;
        loggedUserName = null;
        MTSProcessManager.reset();
        // The main activity is closed here only when the slide menu build flag is on; forceLogout
        // closes it unconditionally.
        if (BuildConfig.getInstance().isEnableSlideMenu) {
            MTSMainActivity.forceFinished();
        }
        // Each other data manager and the app config is reset so that no data from this session
        // carries over to the next login.
        MarketDataManager.resetAll();
        TradingManager.resetAll();
        StockDataManager.resetAll();
        NewsDataManager.resetAll();
        EODDataManager.resetAll();
        AppConfig.getInstance().resetAll();

    }

    /**
     * Clears the session the same way as clearSessionAndData and then always closes the main
     * activity, without telling the server.
     */
    public void forceLogout() {
        clearSessionAndData();
        MTSMainActivity.forceFinished();
    }

    /**
     * Resets the session and the other managers without a server call. Unlike logout it also
     * resets the REST service and marks the process manager as not running. This object's cached
     * account list, default account id and balances are left in place; resetAll discards them.
     */
    public void clearSessionAndData() {
        isLogging = false;
        sessionId = null;
        loggedUserName = null;
        RestApiService.resetInstance();
        MTSProcessManager.reset();
        MarketDataManager.resetAll();
        TradingManager.resetAll();
        StockDataManager.resetAll();
        NewsDataManager.resetAll();
        EODDataManager.resetAll();
        AppConfig.getInstance().resetAll();
        MTSProcessManager.isRunning = false;
    }

    // **** API and data *****

    private ArrayList<TF_AM_AI_AccountListResult2> accountList;
    /**
     * Cached query results: each is overwritten by the success callback of its request method and
     * stays null until that request has succeeded once.
     */
    private TF_AM_AI_CustomerInfoDTO customerInfo;
    private String defaultAccountId;
    private String loggedUserName;
    private boolean isLogging;
    private String matrixCodeInit;
    private String tokenCode;
    private ArrayList<TF_AM_AI_Get_BankAccountDTO> bankAccounts;
    private ArrayList<TF_AM_AI_GetInternalAccountDTO> internalAccounts;
    private TF_CM_PM_CashBalanceDTO cashBalance;
    private ArrayList<TF_CM_PM_Total_Port_FolioDTO> totalPortfolio;
    private ArrayList<FO_AM_AI_GetPhones> accountListPhone;
    /**
     * Filled by FO_UF_MT_GetMaxTransferAmount; stays 0 until a response without error arrives.
     */
    protected long maxTransferAmount;
    private ArrayList<UF_MT_GetMoneyTransferHistoryInfoDTO> moneyTranferHistorys;
    private FO_UF_MT_GetConfigMoneyTransferDTO configMoneyTranfer;
    protected ArrayList<UF_MT_GetMoneyTransferStatusDto> moneyTranferStatuss;
    private TF_AM_AI_Get_ContactInfoDTO contactInfo;
    protected ArrayList<FO_UF_CA_GetAdvanceHistoryDataDto> advanceHistories;
    protected ArrayList<FO_UF_CA_GetAdvanceInfoDTO> advanceInfos;
    protected ArrayList<FO_UF_CA_SellOrderInfoDetailDTO> sellOrderInfoDetails;
    protected ArrayList<FO_UF_CA_GetAdvanceStatusDTO> advanceStatus;
    /**
     * Each holiday is a map with string values for "day", "month" (zero-based, as Calendar.MONTH),
     * "year" and "repeat", built by loadHolidayFromAPI and parsed back by checkIsHoliday.
     */
    protected ArrayList<HashMap<String, String>> listHolidays;
    /**
     * Maps a Calendar day-of-week constant (SUNDAY=1 to SATURDAY=7) to whether it is a working
     * day.
     */
    protected HashMap<Integer, Boolean> workingDay;
    /**
     * Used until FO_AD_SC_GetFeeRatioConfiguration stores a server value.
     */
    private double feeRatioConfiguration = 0.3;
    /**
     * Customer a broker is acting for; setting it through setTargetCustomerId notifies the
     * registered broker listener.
     */
    private String tagetCustomerId;
    private OnBrokerChangeAccount brokerChangeAccount;
    private boolean isBroker;
    private String targetCustomerName;

    /**
     * Request the customer information.
     */
    public void getCustomerInfo(MTSCallBackRequest mtsCallBackRequest) {
        requestCustomerInfo("", mtsCallBackRequest);
    }

    public void getCustomerInfo(String accountNo, MTSCallBackRequest mtsCallBackRequest) {
        requestCustomerInfo(accountNo, mtsCallBackRequest);
    }

    /**
     * Tai khoan ngan hang khach hang
     */
    public void FO_AM_Get_BankAccount(String accountNo, final MTSCallBackRequest mtsCallBackRequest) {
        TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
        paras.customerId = getLoggedUserName();
        paras.accountNo = accountNo;
        AccountAPIClient.getInstance().FO_AM_Get_BankAccount(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                bankAccounts = ((TF_AM_AI_Get_BankAccountResponse) response).result;
                mtsCallBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

    // FO_UF_MT_GetMaxTransferAmount
    public void FO_UF_MT_GetMaxTransferAmount(String acccountNo, final MTSCallBackRequest mstCallBack) {
        // On an error response shows message ECI063 and does not call the callback; the callback
        // runs only after maxTransferAmount has been updated.
        FO_UF_MT_GetMaxTransferAmountRequest paras = new FO_UF_MT_GetMaxTransferAmountRequest();
        paras.customerId = getLoggedUserName();
        paras.accountNo = acccountNo;
        AccountAPIClient.getInstance().FO_UF_MT_GetMaxTransferAmount(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if (response.hasError()) {
                    MTSHelper.showError(R.string.ECI063);
                } else {
                    maxTransferAmount = ((FO_UF_MT_GetMaxTransferAmountResponse) response).result;
                    mstCallBack.callBack();
                }
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

    public long getMaxTransferAmount() {
        return maxTransferAmount;
    }

    /**
     * danh sach cac tai khoan.
     */

    public ArrayList<TF_AM_AI_AccountListResult2> getAccountList() {
        return accountList;
    }

    public void setAccountList(ArrayList<TF_AM_AI_AccountListResult2> list) {
        this.accountList = list;
    }

    public final String getDefaultAccountId() {
        return defaultAccountId;
    }

    public final void setDefaultAccountId(String defaultAccountId) {
        this.defaultAccountId = defaultAccountId;
    }

    // get account info
    public TF_AM_AI_AccountListResult2 getAccount(String accNo) {
        if ((accNo == null) || "".equals(accNo)) {
            return null;
        }

        if (accountList != null) {
            for (TF_AM_AI_AccountListResult2 result : accountList) {
                if (accNo.equals(result.accountNo)) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Always returns a new list, empty when no accounts are loaded, holding the account numbers in
     * list order.
     */
    public ArrayList<String> getAccountListAsString() {
        ArrayList<String> result = new ArrayList<String>();
        if (accountList != null) {
            for (TF_AM_AI_AccountListResult2 account : accountList) {
                result.add(account.accountNo);
            }
        }
        return result;
    }

    /**
     * Thong tin khach hang
     */
    public TF_AM_AI_CustomerInfoDTO getCustomerInfo() {
        if (customerInfo == null) {
            requestCustomerInfo(getDefaultAccountId(), null);
        }
        return customerInfo;
    }

    public void setCustomerInfo(TF_AM_AI_CustomerInfoDTO value) {
        customerInfo = value;
    }

    /**
     * Ma kich hoat ma tran.
     */
    public String FO_AM_GetMatrixCode() {
        return matrixCodeInit;
    }

    public void FO_AM_SetMatrixCode(String _matrixCodeInit) {
        matrixCodeInit = _matrixCodeInit;
    }

    /**
     * Runs only when customer info is loaded and its authType is 4; in every other case it returns
     * without a request or listener call.
     */
    public void refreshMatrixCode() {
        if (customerInfo == null)
            return;
        if (customerInfo.authType == 4) {
            FO_AM_InitMatrixValidationCodeRequest paras = new FO_AM_InitMatrixValidationCodeRequest();
            paras.authenType = 4;
            AccountAPIClient.getInstance().FO_AM_InitMatrixValidationCode(paras, new APICallBack() {
                @Override
                public void onSuccess(APIResponse response) {
                    // Stores the matrix code before notifying the listener, so onRefresh can read
                    // it through FO_AM_GetMatrixCode.
                    AccountManager.getInstance().FO_AM_SetMatrixCode(
                            ((FO_AM_InitMatrixValidationCodeResponse) response).result);
                    if (refreshMatrixCodeListener != null) {
                        refreshMatrixCodeListener.onRefresh();
                    }
                }

                @Override
                public void onFailed(Throwable t) {
                    MTSHelper.showMessage("LoadMatrixCode onError");
                }
            });
        }
    }

    public String getTokenCode() {
        return tokenCode;
    }

    public TF_AM_AI_Get_ContactInfoDTO getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(TF_AM_AI_Get_ContactInfoDTO dto) {
        this.contactInfo = dto;
    }

    /**
     * Tai khoan noi bo cung cap cho khach hang
     */
    public void FO_AM_GetInternalAccount(String accountNo, final MTSCallBackRequest mtsCallBackRequest) {
        TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
        paras.customerId = getLoggedUserName();
        paras.accountNo = accountNo;
        AccountAPIClient.getInstance().FO_AM_GetInternalAccount(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                internalAccounts = ((TF_AM_AI_GetInternalAccountResponse) response).result;
                mtsCallBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

    /**
     * Xin thong tin chi tiet danh muc(Portfolio) cua khach hang.
     */
    public void FO_CM_PM_Get_StockBalance(String accountNo, final MTSCallBackRequest mtsCallBackRequest) {
        TF_CM_PM_Port_Folio_Request paras = new TF_CM_PM_Port_Folio_Request();
        paras.customerId = getLoggedUserName();
        paras.accountNo = accountNo;
        paras.symbol = "";
        paras.pageIndex = 0;
        paras.pageSize = 0;
        AccountAPIClient.getInstance().FO_CM_PM_Get_StockBalance(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                totalPortfolio = ((TF_CM_PM_Port_Folio_Response) response).result;
                mtsCallBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

    /**
     * Xin thong tin chi tiet danh muc(Portfolio) cua khach hang.
     */
    public void FO_CM_PM_Get_Portfolio_V2(String accountNo, final MTSCallBackRequest mtsCallBackRequest) {
        TF_CM_PM_Port_Folio_Request paras = new TF_CM_PM_Port_Folio_Request();
        paras.customerId = getLoggedUserName();
        paras.accountNo = accountNo;
        paras.symbol = "";
        paras.pageIndex = 0;
        paras.pageSize = 0;
        AccountAPIClient.getInstance().FO_CM_PM_Get_Portfolio_V2(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                totalPortfolio = ((TF_CM_PM_Port_Folio_Response) response).result;
                mtsCallBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }


    public void setStockBalances(ArrayList<TF_CM_PM_Total_Port_FolioDTO> data) {
        this.totalPortfolio = data;
    }

    public ArrayList<TF_CM_PM_Total_Port_FolioDTO> getTF_CM_PM_Total_Port_FolioDTO() {
        return this.totalPortfolio;
    }

    /*
     * so du tai khoan tien mat.
     */
    public void FO_CM_PM_Get_CashBalance(String accountNo, final MTSCallBackRequest mtsCallBackRequest) {
        TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
        paras.customerId = getLoggedUserName();
        paras.accountNo = accountNo;
        AccountAPIClient.getInstance().FO_CM_PM_Get_CashBalance(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                cashBalance = ((FO_CM_PM_Get_CashBalanceResponse) response).result;
                mtsCallBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

    public TF_CM_PM_CashBalanceDTO getFO_CM_PM_Get_CashBalance() {
        return cashBalance;
    }


    /**
     * Requests one page of transfer history between the two given date strings, with a fixed page
     * size of 10 and any receiver account; selectedFilter is sent as the status. Each page
     * replaces the cached list rather than adding to it.
     */
    public void UF_MT_TransferHistory(String accountNo, String fromDate, String toDate, int page,
                                      int selectedFilter, final MTSCallBackRequest mtsCallBackRequest) {
        UF_MT_GetMoneyTransferHistoryRequest req = new UF_MT_GetMoneyTransferHistoryRequest();
        req.customerId = getLoggedUserName();
        req.accountNo = accountNo;
        req.beginDate = fromDate;
        req.endDate = toDate;
        req.receiverAccount = "";
        req.pageIndex = page;
        req.pageSize = 10;
        req.status = selectedFilter;

        AccountAPIClient.getInstance().UF_MT_TransferHistory(req, new APICallBack() {

            @Override
            public void onSuccess(APIResponse response) {
                moneyTranferHistorys = ((UF_MT_GetMoneyTransferHistoryResponse) response).result;
                mtsCallBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });

    }

    /**
     * Loads money-transfer configuration; unlike most request methods here, the callback may be
     * null.
     */
    public void FO_UF_MT_GetConfigMoneyTransfer(final MTSCallBackRequest callBackKey) {
        FO_UF_MT_GetConfigMoneyTransferRequest paras = new FO_UF_MT_GetConfigMoneyTransferRequest();
        AccountAPIClient.getInstance().FO_UF_MT_GetConfigMoneyTransfer(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                configMoneyTranfer = ((FO_UF_MT_GetConfigMoneyTransferResponse) response).result;
                if (callBackKey != null) {
                    callBackKey.callBack();
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });

    }

    /**
     * Queries transfer status with empty begin and end dates and status -1, paging by the given
     * size and index; the callback must not be null.
     */
    public void FO_UF_MT_GetMoneyTransferStatus(String accountNo, int pageSize, int page, final MTSCallBackRequest callBackKey) {
        UF_MT_GetMoneyTransferStatusRequest req = new UF_MT_GetMoneyTransferStatusRequest();
        req.customerId = getLoggedUserName();
        req.accountNo = accountNo;
        req.beginDate = "";
        req.endDate = "";
        req.status = -1;
        req.pageSize = pageSize;
        req.pageIndex = page;
        AccountAPIClient.getInstance().FO_UF_MT_GetMoneyTransferStatus(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                moneyTranferStatuss = ((UF_MT_GetMoneyTransferStatusResponse) response).result;
                callBackKey.callBack();
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });

    }

    /**
     * Shared by both getCustomerInfo overloads. On an error response it shows the error text and
     * keeps the old customerInfo; on success it replaces it and calls the callback when one was
     * given. A failed call also hides the waiting indicator.
     */
    public void requestCustomerInfo(String _accountId, final MTSCallBackRequest callBackKey) {
        TF_AM_AI_CustomerInfoRequest paras = new TF_AM_AI_CustomerInfoRequest();
        paras.customerId = getLoggedUserName();
        paras.accountNo = _accountId;
        AccountAPIClient.getInstance().FO_AM_GetCustomerInfo(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if (response.hasError()) {
                    MTSHelper.showMessage("has Error" + response.getErrorString());
                } else {
                    customerInfo = ((TF_AM_AI_CustomerInfoResponse) response).result;
                    if (callBackKey != null)
                        callBackKey.callBack();
                }
            }

            @Override
            public void onFailed(Throwable t) {
                MTSHelper.hideWaitingStatus();
                MTSHelper.showMessage("requestCustomerInfo onError");
            }
        });

    }

    public void setAdvanceHistory(ArrayList<FO_UF_CA_GetAdvanceHistoryDataDto> value) {
        advanceHistories = value;
    }

    /**
     * Ensures the field is a non-null empty list, creating one if needed, so getAdvanceHistories
     * returns an empty list afterwards instead of null.
     */
    public void clearAdvanceHistory() {
        if (advanceHistories == null) {
            advanceHistories = new ArrayList<FO_UF_CA_GetAdvanceHistoryDataDto>();
        }
        advanceHistories.clear();
    }

    // GETERS:

    public final ArrayList<TF_AM_AI_Get_BankAccountDTO> getBankAccounts() {
        return bankAccounts;
    }

    /**
     * With the bank-status check enabled, returns a new list holding only accounts with status 1,
     * empty when none are loaded. Otherwise returns the cached list itself, which may be null.
     */
    public final ArrayList<TF_AM_AI_Get_BankAccountDTO> getBankAccountsByStatus() {
        if (BuildConfig.getInstance().enableCheckBankStatus) {
            ArrayList<TF_AM_AI_Get_BankAccountDTO> validBankAccounts = new ArrayList<>();
            if (bankAccounts != null) {
                for (int i = 0; i < bankAccounts.size(); i++) {
                    if (bankAccounts.get(i).status == 1) {
                        validBankAccounts.add(bankAccounts.get(i));
                    }
                }
            }

            return validBankAccounts;
        }

        return bankAccounts;
    }
    public final ArrayList<TF_AM_AI_GetInternalAccountDTO> getInternalAccounts() {
        return internalAccounts;
    }

    public final TF_CM_PM_CashBalanceDTO getCashBalance() {
        return cashBalance;
    }

    public final ArrayList<UF_MT_GetMoneyTransferHistoryInfoDTO> getMoneyTranferHistorys() {
        return moneyTranferHistorys;
    }

    public final FO_UF_MT_GetConfigMoneyTransferDTO getConfigMoneyTranfer() {
        return configMoneyTranfer;
    }

    public final ArrayList<UF_MT_GetMoneyTransferStatusDto> getMoneyTranferStatuss() {
        return moneyTranferStatuss;
    }

    public final ArrayList<FO_UF_CA_GetAdvanceHistoryDataDto> getAdvanceHistories() {
        return advanceHistories;
    }

    public final ArrayList<FO_UF_CA_GetAdvanceInfoDTO> getAdvanceInfos() {
        return advanceInfos;
    }

    public void setAdvanceInfos(ArrayList<FO_UF_CA_GetAdvanceInfoDTO> data) {
        this.advanceInfos = data;
    }

    public final ArrayList<FO_UF_CA_SellOrderInfoDetailDTO> getSellOrderInfoDetails() {
        return sellOrderInfoDetails;
    }

    public final ArrayList<FO_UF_CA_GetAdvanceStatusDTO> getAdvanceStatus() {
        return advanceStatus;
    }

    /**
     * The caller builds the request; the reply replaces advanceStatus, and the non-null callback
     * runs only on success.
     */
    public void FO_UF_CA_GetAdvanceStatus(FO_UF_CA_GetAdvanceStatusRequest paras, final MTSCallBackRequest callBackRequest) {

        AccountAPIClient.getInstance().FO_UF_CA_GetAdvanceStatus(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                advanceStatus = ((FO_UF_CA_GetAdvanceStatusResponse) response).result;
                callBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });

    }

    /**
     * True only when the default account is found in the cached list and has account type 1.
     */
    public boolean isNormalAccount() {
        TF_AM_AI_AccountListResult2 account = getDefaultAccount();
        return (account != null && account.accountType == 1);
    }


    /**
     * Always acts on the current default account; the response goes straight to the caller's
     * listener.
     */
    public void updateInternalAccount(String InternalACcount, int status, int type, String reason, APICallBack listener) {
        FO_AM_UpdateInternalAccountRequest req = new FO_AM_UpdateInternalAccountRequest();
        req.customerId = getLoggedUserName();
        req.Accountno = getDefaultAccountId();
        req.InternalACcount = InternalACcount;
        req.Status = status;
        req.Type = type;
        req.Reason = reason;
        AccountAPIClient.getInstance().FO_AM_UpdateInternalAccount(req, listener);
    }

    /**
     * The local default id is changed at once, before the server answers, and stays changed even
     * if the call fails. Only a result of exactly "SUCCESS" shows the optional message and updates
     * the main screen.
     */
    public void setDefaultAccount(String defAccId, boolean showToast) {
        this.defaultAccountId = defAccId;

        TF_AM_AI_AccountListRequest req = new TF_AM_AI_AccountListRequest();
        req.customerId = getLoggedUserName();
        req.accountNo = defAccId;

        AccountAPIClient.getInstance().FO_AM_SetDefaultAccount(req, new APICallBack() {

            @Override
            public void onSuccess(APIResponse response) {
                String result = ((FO_AM_SetDefaultAccountResponse)response).result;
                if ("SUCCESS".equals(result)){
                    if (showToast) {
                        MTSHelper.showMessage(R.string.mts_string_account_margin_update_success);
                    }
                    MTSMainActivity.updateDefaultAccountIfNeed();
                }

            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

    public void setLogging(boolean isLogging) {
        this.isLogging = isLogging;
    }

    /**
     * Returns the number of the first account with the given type, or an empty string when the
     * list is missing, empty or has no such type.
     */
    public String getAccountNoByAccountType(int receivedAccType) {
        ArrayList<TF_AM_AI_AccountListResult2> al = getAccountList();
        if (al == null || al.size() == 0) {
            return "";
        }

        for (TF_AM_AI_AccountListResult2 account : al) {
            if (account != null && account.accountType == receivedAccType) {
                return account.accountNo;
            }
        }

        return "";
    }

    /**
     * Looks up the cached account whose number equals the default id; returns null while either is
     * not loaded or nothing matches.
     */
    public TF_AM_AI_AccountListResult2 getDefaultAccount() {
        ArrayList<TF_AM_AI_AccountListResult2> al = getAccountList();
        if (al != null) {
            for (TF_AM_AI_AccountListResult2 result : al) {
                if (result.accountNo.equals(getDefaultAccountId())) {
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Same as the two-argument overload with the success message always shown.
     */
    public void setDefaultAccount(String defAccId) {
        this.defaultAccountId = defAccId;

        TF_AM_AI_AccountListRequest req = new TF_AM_AI_AccountListRequest();
        req.customerId = getLoggedUserName();
        req.accountNo = defAccId;

        AccountAPIClient.getInstance().FO_AM_SetDefaultAccount(req, new APICallBack() {

            @Override
            public void onSuccess(APIResponse response) {
                String result = ((FO_AM_SetDefaultAccountResponse)response).result;
                if ("SUCCESS".equals(result)){
                    MTSHelper.showMessage(R.string.mts_string_account_margin_update_success); // Update success.
                    MTSMainActivity.updateDefaultAccountIfNeed();
                }

            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

    /**
     * Returns the type of the first account with this number, or 0 for a null number, an unloaded
     * list or no match.
     */
    public int getaccountTypeByAccountNo(String accountNo) {
        int accType = 0;

        if (accountNo == null) {
            return accType;
        }

        ArrayList<TF_AM_AI_AccountListResult2> al = getAccountList();
        if (al == null) {
            return accType;
        }

        for (TF_AM_AI_AccountListResult2 account : al) {
            if (account != null && accountNo.equals(account.accountNo)) {
                accType = account.accountType;
                break;
            }
        }

        return accType;
    }

    /**
     * Account type label in brackets, empty for unknown types.
     */
    public String getaccountTypeStrByAccountNo(String accountNo) {
        String strAccType = "";
        int accType = getaccountTypeByAccountNo(accountNo);
        // For example, an account of type 6 gives "(margin)", and type 0, returned for unknown
        // accounts, gives "".
        switch (accType) {
            case 1:
                strAccType = "(" + MTSHelper.getString(R.string.account_type_normal) + ")";
                break;
            case 3:
                strAccType = "(T3)";
                break;

            case 6:
                strAccType = "(margin)";
                break;
        }
        return strAccType;
    }


    /**
     * Matches by the decimal text of the type, so "6" finds an account of type 6. Unlike the int
     * overload, it returns null rather than an empty string when nothing matches.
     */
    public String getAccountNoByAccountType(String accountType) {
        String s = null;

        if (accountType == null) {
            return s;
        }

        ArrayList<TF_AM_AI_AccountListResult2> al = getAccountList();
        if (al == null) {
            return s;
        }

        for (TF_AM_AI_AccountListResult2 account : al) {
            if (account != null && accountType.equals(String.valueOf(account.accountType))) {
                s = account.accountNo;
                break;
            }
        }

        return s;
    }

    // Load all configuration form API
    public void loadAllConfigFromAPI() {
        // An empty name with page index and size 0 asks for every configuration entry; the result
        // is handed to AppConfigKeyFromAPI, where loadValueConfigWithKey reads it.
        FO_AD_SC_GetAllConfigurationRequest paras = new FO_AD_SC_GetAllConfigurationRequest();
        paras.name = "";
        paras.pageindex = 0;
        paras.pagesize = 0;
        AccountAPIClient.getInstance().FO_AD_SC_GetAllConfiguration(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                FO_AD_SC_GetAllConfigurationResponse res = (FO_AD_SC_GetAllConfigurationResponse) response;
                AppConfigKeyFromAPI.getInstance().updateKey(res.result);
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

    public double getFeeRatioConfiguration() {
        return feeRatioConfiguration;
    }

    public void setFeeRatioConfiguration(double _value) {
        feeRatioConfiguration = _value;
    }

    /**
     * Uses the trading client with channel "M" and stores only the first returned value in this
     * object's field; an empty or null result leaves the previous value, 0.3 by default.
     */
    public void FO_AD_SC_GetFeeRatioConfiguration() {
        FO_AD_SC_GetFeeRatioConfigurationRequest paras = new FO_AD_SC_GetFeeRatioConfigurationRequest();
        paras.channelId = "M";

        TradingAPIClient.getInstance().FO_AD_SC_GetFeeRatioConfiguration(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                ArrayList<FO_AD_SC_GetFeeRatioConfigurationDto> result =
                        ((FO_AD_SC_GetFeeRatioConfigurationResponse) response).result;
                if (result != null && result.size() > 0) {
                    setFeeRatioConfiguration(result.get(0).value);
                }

            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }
    /**
     * Load config data from config menu is load from API
     */
    public String loadValueConfigWithKey(String keyStr) {
        return AppConfigKeyFromAPI.getInstance().getAPIValueByKey(keyStr);
    }

    /*
     * Lay thong tin nghi le.
     */
    public void loadHolidayFromAPI() {
        FO_AD_SC_GetConfigurationHolidayRequest paras = new FO_AD_SC_GetConfigurationHolidayRequest();
        paras.customerId = getLoggedUserName();

        AccountAPIClient.getInstance().FO_AD_SC_GetConfigurationHoliday(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // The previous list is replaced by a new one before the loop, so a reload never
                // keeps old entries.
                listHolidays = new ArrayList<HashMap<String, String>>();
                ArrayList<FO_AD_SC_GetConfigurationHolidayDTO> holidays =
                        ((FO_AD_SC_GetConfigurationHolidayResponse) response).result;

                // Updated the listHoliday of user
                for (FO_AD_SC_GetConfigurationHolidayDTO dto : holidays) {
                    // Convert string to date
                    Date holiday = Utils.convertStr2Date(Utils.convertRestDateTime(dto.holiday));

                    // Get the day, month, year:
                    Calendar c = Calendar.getInstance();
                    c.setTime(holiday);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    // Calendar.MONTH is zero-based, so the stored month runs from 0 to 11;
                    // checkIsHoliday reads it with the same convention.
                    int month = c.get(Calendar.MONTH);
                    int year = c.get(Calendar.YEAR);

                    // Added to holiday list:
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("day", String.valueOf(day));
                    item.put("month", String.valueOf(month));
                    item.put("year", String.valueOf(year));
                    // checkIsHoliday reads this with Boolean.parseBoolean, so only the text "true"
                    // (in any case) makes the holiday repeat every year.
                    item.put("repeat", String.valueOf(dto.repeat));

                    listHolidays.add(item);
                }
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

    // Lay danh sach cac ngay lam viec bi cap nhat cua
    // he thong.
    public void loadWorkingDayFromAPI() {
        FO_AD_SC_GetConfigurationWorkingRequest paras = new FO_AD_SC_GetConfigurationWorkingRequest();
        paras.customerId = getLoggedUserName();

        AccountAPIClient.getInstance().FO_AD_SC_GetConfigurationWorking(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // A new map replaces the old one, so days missing from the response count as
                // non-working in checkIsWorksingDay.
                workingDay = new HashMap<Integer, Boolean>();
                ArrayList<FO_AD_SC_GetConfigurationWorkingDTO> listDay =
                        ((FO_AD_SC_GetConfigurationWorkingResponse) response).result;

                // Update the working days, keyed by Calendar day of week
                for (FO_AD_SC_GetConfigurationWorkingDTO dto : listDay) {
                    // Names must match exactly, case included; an unrecognised name is stored
                    // under key 0, which DAY_OF_WEEK never returns, so it is never looked up.
                    int weekday = 0;
                    if (dto.workingDay.equals("Monday")) {
                        weekday = Calendar.MONDAY;
                    } else if (dto.workingDay.equals("Tuesday")) {
                        weekday = Calendar.TUESDAY;
                    } else if (dto.workingDay.equals("Wednesday")) {
                        weekday = Calendar.WEDNESDAY;
                    } else if (dto.workingDay.equals("Thursday")) {
                        weekday = Calendar.THURSDAY;
                    } else if (dto.workingDay.equals("Friday")) {
                        weekday = Calendar.FRIDAY;
                    } else if (dto.workingDay.equals("Saturday")) {
                        weekday = Calendar.SATURDAY;
                    } else if (dto.workingDay.equals("Sunday")) {
                        weekday = Calendar.SUNDAY;
                    }

                    // If the response repeats a day, the later entry wins.
                    workingDay.put(weekday, dto.isWork);
                }
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

    // Check the day is a work day for client or not, by its day of week.
    public boolean checkIsWorksingDay(Date date) {
        // Returns false while the table is not loaded (and starts loading it) and for any weekday
        // missing from it; for example, a date falling on Saturday looks up key 7.
        boolean result = false;
        if (workingDay == null) {
            // Not loaded yet: request the latest values.
            loadWorkingDayFromAPI();
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

            if (workingDay.containsKey(dayOfWeek)) {
                result = workingDay.get(dayOfWeek);
            }
        }

        return result;
    }

    // Check the day is a holiday or not (National day or religion).
    public boolean checkIsHoliday(Date date) {


        // A null list means the table has not been loaded.
        if (listHolidays != null) {
            // Current values
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int curDay = c.get(Calendar.DAY_OF_MONTH);
            int curMonth = c.get(Calendar.MONTH);
            int curYear = c.get(Calendar.YEAR);

            for (HashMap<String, String> holiday : listHolidays) {
                // Convert the holiday to integer value.
                int day = Integer.parseInt(holiday.get("day"));
                int month = Integer.parseInt(holiday.get("month"));
                int year = Integer.parseInt(holiday.get("year"));
                boolean repeat = Boolean.parseBoolean(holiday.get("repeat"));

                // Check the day, month, and year.
                if (repeat) {
                    // A repeating holiday ignores the year: stored day 2 and month 8 match every
                    // date whose day-of-month is 2 and zero-based month is 8, in any year.
                    if (curDay == day && curMonth == month) {
                        return true;
                    }
                } else {
                    if (curDay == day && curMonth == month && curYear == year) {
                        return true;
                    }
                }
            }
        } else {
            // Not loaded yet: treated as a holiday. Request the latest values.
            loadHolidayFromAPI();
            // The answer is true while loading has only just been started.
            return true;
        }

        // Default is working day
        return false;

    }

    /**
     * Holds a single listener; registering another replaces the previous one.
     */
    public void registerBrokerChangeAccountListener(OnBrokerChangeAccount _brokerChangeAccount) {
        this.brokerChangeAccount = _brokerChangeAccount;
    }

    public String getTargetCustomerId() {
        return tagetCustomerId;
    }

    /**
     * Stores the new id before notifying the listener, so changeAccount can read it through
     * getTargetCustomerId.
     */
    public void setTargetCustomerId(String _targetCustomerId) {
        this.tagetCustomerId = _targetCustomerId;
        if (brokerChangeAccount != null) {
            brokerChangeAccount.changeAccount();
        }
    }

    public String getTargetCustomerName() {
        return targetCustomerName;
    }

    public void setTargetCustomerName(String _targetName) {
        targetCustomerName = _targetName;
    }

    public boolean getIsBrokerAccount() {
        return isBroker;
    }

    /**
     * Broker status needs the EnableBroker build flag, isAgent equal to 1.0 and agentType equal to
     * 1. accountInfo is only read when the flag is on, so null is allowed only when broker support
     * is off.
     */
    public void setIsBrokerAccount(TF_AM_AI_CustomerInfoDTO accountInfo) {
        if (BuildConfig.getInstance().EnableBroker) {
            if (accountInfo.isAgent == 1.0 && accountInfo.agentType == 1) {
                isBroker = true;
            } else {
                isBroker = false;
            }
        } else {
            isBroker = false;
        }
    }
}
