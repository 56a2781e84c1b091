/*
 * Keeps one shared, in-memory cache of trading data for the logged-in user: balances, stock info,
 * order lists, order history, stock transfers, cash transactions, realized gain/loss and rights
 * info. Each request method fills a request object with the customer id from AccountManager and
 * sends it through TradingAPIClient. Its success handler stores the server result in a field and
 * only then invokes the caller's callback, so callers must wait for the callback before reading
 * the value through the matching getter. Paged lists are rebuilt by a set or clear call followed
 * by add calls that append. Most list getters return copies: some give null when nothing is
 * stored, others an empty list.
 */
package com.brinotia.android.mts.data;

import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.dto.stock.TF_OE_BalanceRequest;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalanceResponse;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalance_V2;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalanceResponse;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfoRequest;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfoResponse;
import com.brinotia.android.mts.dto.trading.CM_CAH_CashTransDTO;
import com.brinotia.android.mts.dto.trading.FO_CM_OH_GetListChannelDataDto;
import com.brinotia.android.mts.dto.trading.FO_CM_OH_GetListChannelRequest;
import com.brinotia.android.mts.dto.trading.FO_CM_OH_GetListChannelResponse;
import com.brinotia.android.mts.dto.trading.FO_CM_RGRL_GetRealizeGainLossDTO;
import com.brinotia.android.mts.dto.trading.FO_CM_SEH_GetStockTransactionRequest;
import com.brinotia.android.mts.dto.trading.FO_CM_SEH_GetStockTransactionResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoDTOs;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_GetAvgPrice;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_GetAvgPriceResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_GetTriggerPriceRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_GetTriggerPriceRes2;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_ST_GetTriggerPriceResponse;
import com.brinotia.android.mts.dto.trading.FO_TF_OE_CheckApprovalAccountRequest;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderInfoDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetHistoryOrStatusDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetRightInfoDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_CancelStockTransferRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferHistoryDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferHistoryRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferHistoryResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferInfoDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferInfoRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferInfoResponse;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferStatusDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferStatusRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_ST_GetStockTransferStatusResponse;
import com.brinotia.android.mts.dto.trading.StockTransactionDetail;
import com.brinotia.android.mts.dto.trading.TF_COO_NO_NewOrderListDto;
import com.brinotia.android.mts.dto.trading.TF_OH_OrderHistoryDataDto;
import com.brinotia.android.mts.dto.trading.TF_OH_OrderHistoryRequest;
import com.brinotia.android.mts.dto.trading.TF_OH_OrderHistoryResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_DealInfoDataDto;
import com.brinotia.android.mts.dto.trading.TF_OS_DealInfoRequest;
import com.brinotia.android.mts.dto.trading.TF_OS_DealInfoResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrderDataDto;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrderResponse;
import com.brinotia.android.mts.dto.trading.TF_OS_NightOrdersRequest;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each field holds the latest result of one query. It is overwritten by that query's success
 * handler or setter and read back through a getter, so a new request silently replaces what
 * earlier readers saw.
 */
public class TradingManager {
    // region Variables
    private static TradingManager instance;

    /**
     * Holds only the detail list of the first entry of the stock transaction response, not the
     * whole response.
     */
    private List<StockTransactionDetail> stockTransactionsDetail;
    private ArrayList<FO_UF_RIR_GetHistoryOrStatusDTO> rightInfoHistory;
    private ArrayList<FO_UF_RIR_GetRightInfoDTO> rightInfo;
    private ArrayList<TF_OS_NightOrderDataDto> nightOrders;
    private ArrayList<TF_OS_DealInfoDataDto> dealInfos;
    private ArrayList<FO_TF_OS_Get_OrderInfoDTO> todayOrders;
    private ArrayList<FO_CM_OH_GetListChannelDataDto> channelList;
    private ArrayList<TF_OH_OrderHistoryDataDto> orderHistorys;
    private ArrayList<FO_TF_COO_Get_OrderInfoDTOs> orderInfos;
    private FO_TF_COO_ST_GetTriggerPriceRes2 triggerPrice;
    private FO_TF_COO_ST_GetAvgPrice avgPrice;
    /**
     * The two NO balances stay null until their first successful fetch, unlike the four balance
     * fields below, which start as empty objects so their getters never return null before a
     * fetch.
     */
    private TF_OE_CashBalance cashBalanceNO;
    private TF_OE_StockBalance stockBalanceNO;
    private TF_OE_CashBalance cashBalance = new TF_OE_CashBalance();
    private TF_OE_CashBalance cashBalanceCOO = new TF_OE_CashBalance();
    private TF_OE_StockBalance stockBalance = new TF_OE_StockBalance();
    private TF_OE_StockBalance stockBalanceCOO = new TF_OE_StockBalance();
    /**
     * Written by the stock information request or by setLastStockInfo, whichever ran last.
     */
    private TF_OE_StockInfo lastStockInfo;
    private ArrayList<TF_COO_NO_NewOrderListDto> orderListNO;
    private ArrayList<FO_UF_ST_GetStockTransferInfoDTO> stockTransferInfos;
    private ArrayList<FO_UF_ST_GetStockTransferHistoryDTO> stockTransferHistories;
    private ArrayList<FO_UF_ST_GetStockTransferStatusDTO> stockTransferStatuss;
    private ArrayList<CM_CAH_CashTransDTO> cashTransactions;
    private ArrayList<FO_CM_RGRL_GetRealizeGainLossDTO> realizeGainLoss;
    private boolean isCancelOrderListFlag;
    // endregion

    private TradingManager() {
    }

    /**
     * Returns the same object on every call until resetAll clears it; the next call then builds a
     * fresh instance with every cache empty.
     */
    public static TradingManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new TradingManager();
            return instance;
        }
    }

    /**
     * Linear scan comparing iD with ==. Returns true at the first match, and false for an empty
     * list. A null list throws NullPointerException in the for-each.
     */
    public static boolean containsId(ArrayList<FO_TF_OS_Get_OrderInfoDTO> list, int id) {
        for (FO_TF_OS_Get_OrderInfoDTO object : list) {
            if (object.iD == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Existing references to the old instance stay valid, and pending success handlers still write
     * into that old object, because each anonymous callback captured it. The new instance never
     * sees those late results.
     */
    public static void resetAll() {
        instance = null;
    }

    /**
     * Stores the result in cashBalanceNO for getCashBalanceNO. The error flag is not checked, so
     * an error response is cached as returned. On onFailed nothing is stored and the callback
     * never runs.
     */
    public void FO_TF_COO_NO_Get_CashBalance(String sym, String accountNo, final MTSCallBackRequest callBackRequest) {
        TF_OE_BalanceRequest paras = new TF_OE_BalanceRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = accountNo;
        paras.symbol = sym;

        // The anonymous APICallBack writes fields of this TradingManager, the instance that sent
        // the request.
        TradingAPIClient.getInstance().FO_TF_COO_NO_Get_CashBalance(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // The cast assumes the client hands back a TF_OE_CashBalanceResponse; any other
                // response type throws ClassCastException here, before the callback runs.
                cashBalanceNO = ((TF_OE_CashBalanceResponse) response).result;
                callBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * Same flow as the cash variant but fills stockBalanceNO, read through getStockBalanceNO.
     */
    public void FO_TF_COO_NO_Get_StockBalance(String sym, String accountNo, final MTSCallBackRequest callBackRequest) {
        TF_OE_BalanceRequest paras = new TF_OE_BalanceRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = accountNo;
        paras.symbol = sym;

        TradingAPIClient.getInstance().FO_TF_COO_NO_Get_StockBalance(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                stockBalanceNO = ((TF_OE_StockBalanceResponse) response).result;
                callBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * The only balance fetch that checks hasError. An error or a failure both leave cashBalanceCOO
     * unchanged and the caller waiting with no callback.
     */
    public void FO_TF_COO_GetCashBalance(String sym, String accountNo, final MTSCallBackRequest callBackRequest) {
        TF_OE_BalanceRequest paras = new TF_OE_BalanceRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = accountNo;
        paras.symbol = sym;

        TradingAPIClient.getInstance().FO_TF_COO_GetCashBalance(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // An error response is logged and ignored. The cached balance is kept and the
                // callback is skipped.
                if (response.hasError()) {
                    MTSHelper.logForBugTracker(">>> FO_TF_COO_GetCashBalance return error: " + response.getErrorString());
                    return;
                }

                cashBalanceCOO = ((TF_OE_CashBalanceResponse) response).result;
                callBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {
                MTSHelper.logForBugTracker(">>> FO_TF_COO_GetCashBalance unknow error");
            }
        });
    }

    /**
     * Fills stockBalanceCOO with no error check; until the first success the getter returns the
     * empty object created with the field.
     */
    public void FO_TF_COO_GetStockBalance(String sym, String accountNo, final MTSCallBackRequest callBackRequest) {
        TF_OE_BalanceRequest paras = new TF_OE_BalanceRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.accountNo = accountNo;
        paras.symbol = sym;

        TradingAPIClient.getInstance().FO_TF_COO_GetStockBalance(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                stockBalanceCOO = ((TF_OE_StockBalanceResponse) response).result;
                callBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * Returns the cached object itself, not a copy, so changes a caller makes to it are visible to
     * every other reader.
     */
    public final TF_OE_CashBalance getCashBalanceCOO() {
        return cashBalanceCOO;
    }

    public final TF_OE_StockBalance getStockBalanceCOO() {
        return stockBalanceCOO;
    }

    /**
     * Set directly by callers rather than by a request in this class; starts as an empty object,
     * so it is non-null until someone stores null.
     */
    public final TF_OE_StockBalance getStockBalance() {
        return stockBalance;
    }

    public final void setStockBalance(TF_OE_StockBalance value) {
        stockBalance = value;
    }

    /**
     * Like getStockBalance, the object is shared rather than copied, and it is replaced only by
     * setCashBalance.
     */
    public final TF_OE_CashBalance getCashBalance() {
        return cashBalance;
    }

    public final void setCashBalance(TF_OE_CashBalance value) {
        cashBalance = value;
    }

    public final void setCashBalance_V2(TF_OE_CashBalance_V2 value) {
    }

    public final TF_OE_StockBalance getStockBalanceNO() {
        return stockBalanceNO;
    }

    public final TF_OE_CashBalance getCashBalanceNO() {
        return cashBalanceNO;
    }

    //get Thong tin loai co phieu
    public void FO_TF_COO_NO_Get_StockInformation(String sym, final MTSCallBackRequest callBackRequest) {
        // Only the customer id and symbol are sent; no account number is needed for this query.
        TF_OE_StockInfoRequest paras = new TF_OE_StockInfoRequest();
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.symbol = sym;

        // The success handler overwrites lastStockInfo, so two overlapping requests for different
        // symbols leave whichever response arrived last.
        TradingAPIClient.getInstance().getStockInfoNO(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {    //TODO error return from server
                lastStockInfo = ((TF_OE_StockInfoResponse) response).result;
                callBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    public final TF_OE_StockInfo getLastStockInfo() {
        return lastStockInfo;
    }

    public final void setLastStockInfo(TF_OE_StockInfo value) {
        lastStockInfo = value;
    }

    //call request check biet thu lenh tu dong
    public void FO_TF_OE_CheckApprovalAccount(String accountNo, final MTSCallBackRequest callBackRequest) {
        // Nothing is cached here; the outcome is signalled only by whether the callback runs.
        FO_TF_OE_CheckApprovalAccountRequest checkAutoApproveReq = new FO_TF_OE_CheckApprovalAccountRequest();
        checkAutoApproveReq.accountNo = accountNo;
        checkAutoApproveReq.customerId = AccountManager.getInstance().getLoggedUserName();

        TradingAPIClient.getInstance().FO_TF_OE_CheckApprovalAccount(checkAutoApproveReq, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // An error response shows its message to the user and skips the callback, so the
                // caller proceeds only when the server reports no error.
                if (response.hasError()) {
                    MTSHelper.showError(response.errorMsg);
                } else {
                    callBackRequest.callBack();
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * Replaces the whole night order list with this response, which makes it the call for a first
     * page or a refresh.
     */
    public void TF_OS_NightOrderRequest(TF_OS_NightOrdersRequest req, final MTSCallBackRequest callBackRequest) {
        TradingAPIClient.getInstance().TF_OS_NightOrderRequest(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                nightOrders = ((TF_OS_NightOrderResponse) response).result;
                callBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * Appends the response to the existing list instead of replacing it, creating the list first
     * if nothing is cached. No duplicate check is done, so requesting the same page twice stores
     * its rows twice.
     */
    public void TF_OS_NightOrderLoadMoreRequest(TF_OS_NightOrdersRequest req, final MTSCallBackRequest callBackRequest) {
        TradingAPIClient.getInstance().TF_OS_NightOrderRequest(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {

                if (nightOrders == null) {
                    nightOrders = new ArrayList<>();
                }
                nightOrders.addAll(((TF_OS_NightOrderResponse) response).result);
                callBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * Takes an MTSCallBack rather than an MTSCallBackRequest; the result replaces dealInfos and is
     * read through getDealInfos.
     */
    public void TF_OS_DealInfo(String accountNo, String orderNo, final MTSCallBack callBackRequest) {
        TF_OS_DealInfoRequest req = new TF_OS_DealInfoRequest();
        req.accountNo = accountNo;
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.orderNo = orderNo;
        TradingAPIClient.getInstance().TF_OS_DealInfo(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                dealInfos = ((TF_OS_DealInfoResponse) response).result;
                callBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * Keeps the same list object when one exists. Copies already handed out by getTodayOrders are
     * unaffected, and afterwards the getter returns an empty list rather than null.
     */
    public void clearTodayOrderList() {

        if (todayOrders == null) {
            todayOrders = new ArrayList<>();
        } else {
            todayOrders.clear();
        }

    }

    /**
     * Stores the caller's list itself, so later addTodayOrderList calls also add to that
     * caller-owned list.
     */
    public void setTodayOrderList(ArrayList<FO_TF_OS_Get_OrderInfoDTO> value) {
        todayOrders = value;
    }

    /**
     * Appends only orders whose iD is not cached yet. Example: cache holds ids 1 and 2, value
     * holds 2 and 3, result is 1, 2, 3. Because each check runs against the growing list, an id
     * repeated inside value is also added once. A null value throws in the loop.
     */
    public void addTodayOrderList(ArrayList<FO_TF_OS_Get_OrderInfoDTO> value) {
        if (todayOrders == null) {
            todayOrders = new ArrayList<>();
        }
        for (FO_TF_OS_Get_OrderInfoDTO order : value) {
            if (!containsId(this.todayOrders, order.iD)) {
                this.todayOrders.add(order);
            }
        }
    }

    //orderhistory
    public void TF_OH_OrderChannel(final MTSCallBackRequest callBackRequest) {

        // Sends an empty channel id together with the customer id; the response replaces
        // channelList.
        FO_CM_OH_GetListChannelRequest req = new FO_CM_OH_GetListChannelRequest();
        req.channelId = "";
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        TradingAPIClient.getInstance().TF_OH_OrderChannel(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                channelList = ((FO_CM_OH_GetListChannelResponse) response).result;
                callBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * The caller builds the whole request, including any filters and paging; this method only
     * caches the returned page, replacing the previous one.
     */
    public void TF_OH_OrderHistory(TF_OH_OrderHistoryRequest req, final MTSCallBackRequest callBackRequest) {

        TradingAPIClient.getInstance().TF_OH_OrderHistory(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {

                orderHistorys = ((TF_OH_OrderHistoryResponse) response).result;
                callBackRequest.callBack();

            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * Returns a shallow copy so callers cannot resize the cache, though the element objects are
     * shared. Returns null before the first fetch, so callers must check.
     */
    public final ArrayList<TF_OS_NightOrderDataDto> getNightOrders() {
        return (nightOrders == null ? null : new ArrayList<>(nightOrders));
    }

    /**
     * Same pattern as clearTodayOrderList: after it the getter returns an empty list, not null.
     */
    public void clearNightOrderList() {
        if (nightOrders == null) {
            nightOrders = new ArrayList<>();
        } else {
            nightOrders.clear();
        }
    }

    /**
     * Null until a deal info request succeeds; each success replaces the list for the last order
     * number asked.
     */
    public final ArrayList<TF_OS_DealInfoDataDto> getDealInfos() {
        return (dealInfos == null ? null : new ArrayList<>(dealInfos));
    }

    public final ArrayList<FO_TF_OS_Get_OrderInfoDTO> getTodayOrders() {
        return (todayOrders == null ? null : new ArrayList<>(todayOrders));
    }

    public final ArrayList<FO_CM_OH_GetListChannelDataDto> getChannelList() {
        return (channelList == null ? null : new ArrayList<>(channelList));
    }

    public final ArrayList<TF_OH_OrderHistoryDataDto> getOrderHistorys() {
        return (orderHistorys == null ? null : new ArrayList<>(orderHistorys));
    }

    /**
     * Unlike most getters here, never returns null: an unset or empty cache both give a new empty
     * list.
     */
    public ArrayList<FO_TF_COO_Get_OrderInfoDTOs> getFO_TF_COO_Get_OrderInfo() {
        if (orderInfos == null || orderInfos.size() == 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(orderInfos);
    }

    /**
     * Stores the caller's list, so addOrderInfo afterwards changes that same list.
     */
    public void setOrderInfo(ArrayList<FO_TF_COO_Get_OrderInfoDTOs> value) {
        orderInfos = value;
    }

    /**
     * Appends everything in value with no duplicate check, unlike addTodayOrderList. A null value
     * throws NullPointerException in addAll.
     */
    public void addOrderInfo(ArrayList<FO_TF_COO_Get_OrderInfoDTOs> value) {
        if (orderInfos == null) {
            orderInfos = new ArrayList<>();
        }
        orderInfos.addAll(value);
    }

    public void clearOrderInfo() {
        if (orderInfos == null) {
            orderInfos = new ArrayList<>();
        } else {
            orderInfos.clear();
        }
    }

    /**
     * The price object sits two levels deep in the response, in result.result; that inner object
     * is what is cached.
     */
    public void FO_TF_COO_ST_GetTriggerPrice(FO_TF_COO_ST_GetTriggerPriceRequest req, final MTSCallBackRequest callBackRequest) {
        TradingAPIClient.getInstance().FO_TF_COO_ST_GetTriggerPrice(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                triggerPrice = ((FO_TF_COO_ST_GetTriggerPriceResponse) response).result.result;
                callBackRequest.callBack();
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    public final FO_TF_COO_ST_GetTriggerPriceRes2 getTriggerPrice() {
        return triggerPrice;
    }

    /**
     * The symbol is trimmed before sending, so surrounding spaces do not change the query; a null
     * symbol throws NullPointerException there.
     */
    public void FO_TF_COO_ST_GetAvgPrice(String sym, String accountNo, final MTSCallBackRequest callBackRequest) {
        TF_OE_BalanceRequest req = new TF_OE_BalanceRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.accountNo = accountNo;
        req.symbol = sym.trim();


        TradingAPIClient.getInstance().FO_TF_COO_ST_GetAvgPrice(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                avgPrice = ((FO_TF_COO_ST_GetAvgPriceResponse) response).result;
                callBackRequest.callBack();

            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    public final FO_TF_COO_ST_GetAvgPrice getAvgPrice() {
        return avgPrice;
    }

    /**
     * Stores the caller's list as the only source for getFO_TF_COO_NO_NewOrderList.
     */
    public void setOrderListNO(ArrayList<TF_COO_NO_NewOrderListDto> dtos) {
        orderListNO = dtos;
    }

    /**
     * Requires setOrderListNO to have stored a non-null list first, since the ArrayList copy
     * constructor throws NullPointerException on null.
     */
    public ArrayList<TF_COO_NO_NewOrderListDto> getFO_TF_COO_NO_NewOrderList() {
        return new ArrayList<>(orderListNO);
    }

    /**
     * Returns the first order whose id equals orderId, or null if none matches. orderInfos must
     * already be non-null, from setOrderInfo, addOrderInfo or clearOrderInfo.
     */
    public FO_TF_COO_Get_OrderInfoDTOs getFO_TF_COO_Get_OrderInfoById(long orderId) {

        for (FO_TF_COO_Get_OrderInfoDTOs os : orderInfos) {
            if (os.id == orderId)
                return os;
        }

        return null;
    }

    public void FO_UF_ST_GetStockTransferInfo(String accountNo, final MTSCallBackRequest mtsCallBackRequest) {
        // Sends page index 0, page size 0 and an empty symbol; the whole result replaces the
        // cached list.
        FO_UF_ST_GetStockTransferInfoRequest req = new FO_UF_ST_GetStockTransferInfoRequest();
        req.accountNo = accountNo;
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.pageIndex = 0;
        req.pageSize = 0;
        req.symbol = "";

        TradingAPIClient.getInstance().FO_UF_ST_GetStockTransferInfo(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // Empties the old list object before the new response replaces it. Copies from
                // getStockTransferInfos are separate lists and keep their rows.
                if (stockTransferInfos != null) {
                    stockTransferInfos.clear();
                }
                stockTransferInfos = ((FO_UF_ST_GetStockTransferInfoResponse) response).result;
                // The callback is optional here; a null callback just skips notification after
                // caching.
                if (mtsCallBackRequest != null) {
                    mtsCallBackRequest.callBack();
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    public void FO_UF_ST_GetStockTransferStatus(String accountNo, int status, final MTSCallBack callback) {
        // Contract number and symbol are sent empty, secType as -1, and only account and status
        // come from the caller.
        FO_UF_ST_GetStockTransferStatusRequest req = new FO_UF_ST_GetStockTransferStatusRequest();
        req.accountNo = accountNo;
        req.contractNo = "";
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.pageIndex = 0;
        req.pageSize = 0;
        req.status = status;
        req.symbol = "";
        req.secType = -1;

        TradingAPIClient.getInstance().FO_UF_ST_GetStockTransferStatus(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                stockTransferStatuss = ((FO_UF_ST_GetStockTransferStatusResponse) response).result;
                if (callback != null) {
                    callback.callBack();
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    public void FO_UF_ST_GetStockTransferHistory(String accountNo, String beginDate, String endDate, int status, final MTSCallBackRequest mtsCallBackRequest) {
        // Always requests page index 1 with page size 10 and replaces the cached history, so it
        // resets paging for the given date range and status.
        FO_UF_ST_GetStockTransferHistoryRequest req = new FO_UF_ST_GetStockTransferHistoryRequest();
        req.accountNo = accountNo;
        req.beginDate = beginDate;
        req.contractNo = "";
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.endDate = endDate;
        req.pageIndex = 1;
        req.pageSize = 10;
        req.secType = -1;
        req.symbol = "";
        req.status = status;

        TradingAPIClient.getInstance().FO_UF_ST_GetStockTransferHistory(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                stockTransferHistories = ((FO_UF_ST_GetStockTransferHistoryResponse) response).result;
                if (mtsCallBackRequest != null) {
                    mtsCallBackRequest.callBack();
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * load more stock transfer history list
     */
    public void FO_UF_ST_GetMoreStockTransferHistory(String accountNo, String beginDate, String endDate, int status, int pageIndex, final MTSCallBackRequest mtsCallBackRequest) {
        // Uses the same filters and page size 10, but sends the caller's page index and appends
        // the rows. It needs a prior successful first-page fetch, because addAll on a null history
        // list throws.
        FO_UF_ST_GetStockTransferHistoryRequest req = new FO_UF_ST_GetStockTransferHistoryRequest();
        req.accountNo = accountNo;
        req.beginDate = beginDate;
        req.contractNo = "";
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.endDate = endDate;
        req.pageIndex = pageIndex;
        req.pageSize = 10;
        req.secType = -1;
        req.symbol = "";
        req.status = status;

        TradingAPIClient.getInstance().FO_UF_ST_GetStockTransferHistory(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                stockTransferHistories.addAll(((FO_UF_ST_GetStockTransferHistoryResponse) response).result);
                if (mtsCallBackRequest != null) {
                    mtsCallBackRequest.callBack();
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * Has no callback and changes no cache; callers must request the transfer status or history
     * again to see the cancellation. Any return code other than the string "0" shows the error
     * text looked up for that code.
     */
    public void FO_UF_ST_CancelStockTransfer(String contractNo, long id) {
        FO_UF_ST_CancelStockTransferRequest req = new FO_UF_ST_CancelStockTransferRequest();
        req.contractNo = contractNo;
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.stockTransferId = id;

        TradingAPIClient.getInstance().FO_UF_ST_CancelStockTransfer(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                if (!response.retCode.equals("0")) {
                    MTSHelper.showError(MTSHelper.getErrorStringByCode(response.retCode));
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * Null until a history request succeeds; the copy includes every page appended so far.
     */
    public final ArrayList<FO_UF_ST_GetStockTransferHistoryDTO> getStockTransferHistories() {
        return (stockTransferHistories == null ? null : new ArrayList<>(stockTransferHistories));
    }

    /**
     * Null until a status request succeeds; each success replaces the list for the status last
     * asked.
     */
    public final ArrayList<FO_UF_ST_GetStockTransferStatusDTO> getStockTransferStatuss() {
        return (stockTransferStatuss == null ? null : new ArrayList<>(stockTransferStatuss));
    }

    public final ArrayList<FO_UF_ST_GetStockTransferInfoDTO> getStockTransferInfos() {
        return (stockTransferInfos == null ? null : new ArrayList<>(stockTransferInfos));
    }

    //Request transaction stock history
    public final void FO_CM_SEH_GetStockTransaction(String accountNo, String beginDate, String endDate, int pageIndex, int pageSize, final MTSCallBackRequest mtsCallback) {
        // Page index and page size are sent as given, and stock type is sent as an empty string.
        FO_CM_SEH_GetStockTransactionRequest req = new FO_CM_SEH_GetStockTransactionRequest();
        req.accountNo = accountNo;
        req.beginDate = beginDate;
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.endDate = endDate;
        req.pageIndex = pageIndex;
        req.pageSize = pageSize;
        req.stockType = "";

        TradingAPIClient.getInstance().FO_CM_SEH_GetStockTransaction(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // Keeps only the detail of the first result entry and ignores any others. An empty
                // result list gives an empty detail list.
                FO_CM_SEH_GetStockTransactionResponse res = (FO_CM_SEH_GetStockTransactionResponse) response;
                stockTransactionsDetail = res.result.isEmpty() ? new ArrayList<StockTransactionDetail>() : res.result.get(0).detail;

                if (mtsCallback != null) {
                    mtsCallback.callBack();
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * Null until set or cleared; the list is built only by setCashTranstactions,
     * clearCashTranstactions and addCashTransactions, since no request here fills it.
     */
    public final ArrayList<CM_CAH_CashTransDTO> getCashTransactions() {
        return cashTransactions == null ? null : new ArrayList<>(cashTransactions);
    }

    /**
     * Appends without a duplicate check; a null value throws NullPointerException in addAll,
     * unlike addRealizeGainLoss.
     */
    public void addCashTransactions(ArrayList<CM_CAH_CashTransDTO> value) {
        if (cashTransactions == null) {
            cashTransactions = new ArrayList<>();
        }
        cashTransactions.addAll(value);
    }

    /**
     * Stores the caller's list, so later adds also change that list.
     */
    public void setCashTranstactions(ArrayList<CM_CAH_CashTransDTO> value) {
        cashTransactions = value;
    }

    /**
     * Leaves an empty list, so getCashTransactions returns an empty copy rather than null
     * afterwards.
     */
    public void clearCashTranstactions() {
        if (cashTransactions == null) {
            cashTransactions = new ArrayList<>();
        } else {
            cashTransactions.clear();
        }
    }

    /**
     * Returns an empty list rather than null when nothing is stored.
     */
    public final ArrayList<FO_CM_RGRL_GetRealizeGainLossDTO> getRealizeGainLoss() {
        return realizeGainLoss == null ? new ArrayList<FO_CM_RGRL_GetRealizeGainLossDTO>() : new ArrayList<>(realizeGainLoss);
    }

    public void setRealizeGainLoss(ArrayList<FO_CM_RGRL_GetRealizeGainLossDTO> value) {
        realizeGainLoss = value;
    }

    /**
     * A null value is skipped, yet the list is still created, so after this call the field is
     * never null.
     */
    public void addRealizeGainLoss(ArrayList<FO_CM_RGRL_GetRealizeGainLossDTO> value) {
        if (realizeGainLoss == null) {
            realizeGainLoss = new ArrayList<>();
        }
        if (value != null) {
            realizeGainLoss.addAll(value);
        }
    }

    /**
     * Keeps the same list object when one exists, just like the other clear methods.
     */
    public void clearRealizeGainLoss() {
        if (realizeGainLoss == null) {
            realizeGainLoss = new ArrayList<>();
        } else {
            realizeGainLoss.clear();
        }
    }

    /**
     * Declared as List but returns an ArrayList copy; null until a stock transaction request
     * succeeds.
     */
    public final List<StockTransactionDetail> getStockTransactionsDetail() {
        return stockTransactionsDetail == null ? null : new ArrayList<>(stockTransactionsDetail);
    }

    /**
     * Gives an empty list when unset; the cache is filled only through setRightInfo.
     */
    public final ArrayList<FO_UF_RIR_GetRightInfoDTO> getRightInfo() {
        return rightInfo == null ? new ArrayList<FO_UF_RIR_GetRightInfoDTO>() : new ArrayList<>(rightInfo);
    }

    /**
     * Stores the caller's list directly; the getter's copy keeps later reads from resizing it.
     */
    public void setRightInfo(ArrayList<FO_UF_RIR_GetRightInfoDTO> value) {
        rightInfo = value;
    }

    /**
     * Like getRightInfo, returns an empty list when unset and a shallow copy otherwise.
     */
    public final ArrayList<FO_UF_RIR_GetHistoryOrStatusDTO> getRIR_Histroy() {
        return rightInfoHistory == null ? new ArrayList<FO_UF_RIR_GetHistoryOrStatusDTO>() : new ArrayList<>(rightInfoHistory);
    }

    /**
     * Stores the caller's list directly as the history read by getRIR_Histroy.
     */
    public void setRIR_Histroy(ArrayList<FO_UF_RIR_GetHistoryOrStatusDTO> value) {
        rightInfoHistory = value;
    }

}
