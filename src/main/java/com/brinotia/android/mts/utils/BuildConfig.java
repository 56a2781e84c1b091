package com.brinotia.android.mts.utils;

/**
 * Build switches and limits of this build. Fields are public and can be changed at run time, for
 * example to show the other shape of a screen that depends on a switch.
 */
public class BuildConfig {

    private static volatile BuildConfig instance;

    public static BuildConfig getInstance() {
        if (instance == null) {
            synchronized (BuildConfig.class) {
                if (instance == null) {
                    instance = new BuildConfig();
                }
            }
        }
        return instance;
    }

    // Infrastructure
    public String ChannelId = "M";
    public boolean EnableValidSSLCertificate = true;
    public boolean PreventScreenCaptureNonSecure = true;
    public boolean isEnableSlideMenu = true;
    /** milliseconds */
    public long fetchMarketDataInterval = 5000;
    /** milliseconds */
    public int fetchPorfolioInterval = 10000;
    public int maxBreakingNews = 10;

    // Login and security
    public boolean EnableBroker = true;
    public boolean EnableSelfAgent = true;
    public int maxFailLogin = 5;
    public int maxFailLogin_Pre = 3;
    /** seconds */
    public int MaxFailLogin_Waittime = 300;
    public int PINMinLength = 4;
    public int PINMaxLength = 8;
    public int PasswordMinLength = 6;
    public int PasswordMaxLength = 20;
    public boolean enableFingerPrint = true;

    // Settings menu; with enableMoveAssetsManager the account items move into one account-info
    // screen and Trading > Balance is not listed.
    public boolean enableMoveAssetsManager = false;
    public boolean enableContactInfo = true;
    public boolean enableContactCenter = true;
    public boolean enableContactPhoneList = true;
    public boolean enableAuthorizedPersonInfo = true;
    public boolean isEnnableInternalAccount = true;
    public boolean enableChangeAuthenticationType = true;
    public boolean isEnnableToken = true;
    public boolean isEnnableMatrix = true;
    public boolean enableEmailSMSConfiguation = true;
    public boolean EnableDisplayFullAccountType = true;
    public boolean enableBankStatus = true;
    public boolean enableCheckBankStatus = true;
    public boolean enableInternalStatus = true;
    public boolean enableCheckInternalStatus = true;

    // Menus
    public boolean enableMarketInsight = true;
    public boolean enableConditionalOrder = true;
    public boolean enableNightOrder = true;
    public boolean enableMoneyTransfer = true;
    public boolean EnableMoneyTransferStatus = true;
    public boolean EnableHistoryTransferMoneyFilter = true;
    public boolean enableStockTransfer = true;
    public boolean isEnableRightInformation = true;
    public boolean isEnableTermDeposit = true;
    public boolean enableFunctionMoneyTransactionStatement = true;
    public boolean enableFunctionStockTransactionStatement = true;
    public boolean isEnableRealizedGainLoss = true;

    // Assets
    public boolean isEnable_FO_CM_PM_TotalAsset = true;
    public boolean isEnableListProperties = true;
    public boolean isEnnableBalance = true;
    public boolean isEnnableTotalPortfolio = true;
    public boolean CashBalance_EnableT3 = true;
    public boolean enableDisplayCashBalanceTotal = true;
    public boolean Portfolio_SwapHeaderT1vsT2 = false;
    public boolean EnableGroupForMarginAbleList = false;

    // Money transfer and cash advance
    public boolean usingGetAccountInfoForInternalTransfer = false;
    public boolean enableMoneyTransferCustomFee = true;
    public boolean enableMoneyTransferFeeExcluding = true;
    public boolean enableShowTransferFeeByKeyWithdrawIndentityCardOnTransferMoney = true;
    public String MoneyTransferStatus_TimeFormat = "dd/MM/yyyy HH:mm:ss";
    public boolean IsUseCashAdvanceType = false;
    public boolean EnableTradingType = false;

    // Order entry
    public boolean enableGroupOrder = true;
    public boolean enableSplitOrder = true;
    public boolean enableCancelMultipleOrder = true;
    public boolean enableAutoApprove = true;
    public boolean enableChangeStockOnEditOrder = false;
    public boolean enableChangeAccountOnEditOrder = false;
    public boolean enableChangeOrderTypeOnEditOrder = false;
    public boolean enableForeignBuySell = true;
    public boolean enableBuySellStockChart = true;
    public boolean enableOrderStatusV2 = true;
    public boolean isTF_OE_BUY_SELL_ONLY_FOR_API_DATA = false;
    /** 0: stop above the ceiling, 1: clamp to ceiling/floor, 2: fall back to the first price */
    public int groupOrderValidationStepPrice = 1;
    public int numberMaxGroupOrder = 10;

    // Order validation
    public boolean EnableMP = true;
    public boolean checkATC = true;
    public int isCheckCashBalance = 1;
    public boolean IsCheckCash = true;
    public boolean isCheckStockVal = true;
    public boolean EnableCheckCreditType = false;
    public boolean enableOrderInBreakingTime = false;
    public boolean enableHSX_SOR_InCore = true;
    public boolean enableHNX_SOR_InCore = true;
    public boolean enableUPCOM_SOR_InCore = true;

    // Order types per market
    public boolean HNXChangeEnable = true;
    public boolean HNXEnableATO = false;
    public boolean HNXEnableATC = true;
    public boolean HNXEnableMTL = true;
    public boolean HNXEnableMOK = true;
    public boolean HNXEnableMAK = true;
    public boolean HNXEnableSBO = false;
    public boolean HNXEnableOBO = false;
    public boolean HNXEnableSMALLERSO = false;
    public boolean HNXEnableBIGGERSO = false;
    public boolean HNXEnableIO = false;
    public boolean UPCOMEnableATO = false;
    public boolean UPCOMEnableATC = false;
    public boolean UPCOMEnableMTL = false;
    public boolean UPCOMEnableMOK = false;
    public boolean UPCOMEnableMAK = false;
    public boolean UPCOMEnableSBO = false;
    public boolean UPCOMEnableOBO = false;
    public boolean UPCOMEnableSMALLERSO = false;
    public boolean UPCOMEnableBIGGERSO = false;
    public boolean UPCOMEnableIO = false;

    // Market data
    public boolean isEnableUPCOM = true;
    public boolean enableHNX30 = true;
    public boolean enableTopRanking = true;
    public boolean enableUseLocalFavorite = true;
    public boolean useIntradayChart = true;
}
