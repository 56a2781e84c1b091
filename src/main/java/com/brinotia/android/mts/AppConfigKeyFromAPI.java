/*
 * Keeps server-supplied app configuration as one shared map of lower-cased keys to string values,
 * with constants naming the keys callers look up. updateKey walks the server list, skips entries
 * with empty name or value, normalises true/false spellings, and copies a few entries into static
 * Enums fields or local flags. It may start a price-step fetch, stores each remaining pair and
 * then notifies the single registered listener. Overloaded getAPIValueByKey methods read the map
 * case-insensitively and parse to the type of the given default. Entries from earlier updates
 * remain, since the map is only added to.
 */
package com.brinotia.android.mts;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.brinotia.android.mts.data.StepPriceManager;
import com.brinotia.android.mts.dto.account.FO_AD_SC_GetAllConfigurationDTO;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_PriceStepRequest;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AppConfigKeyFromAPI
{
	/**
	 * This and SellTax lower-case to the same stored key, so either constant reads the same entry.
	 */
	public static final String sellTax = "sellTax";
	public static final String SellTax = "SellTax";
	/**
	 * Bắt đầu thời gian cho phép gửi CA device
	 */
	public static final String CAAutoApproveBeginTime = "CAAutoApproveBeginTime";
	/**
	 * Kết thúc thời gian cho phép gửi CA device
	 */
	public static final String CAAutoApproveEndTime = "CAAutoApproveEndTime";
	/**
	 * Lookups lower-case these constant values, so each spelling only has to match the server's
	 * confName up to case.
	 */
	public static final String CAAutoApproveEnable = "CAAutoApproveEnable";
	public static final String CAAutoApproveLimit = "CAAutoApproveLimit";
	public static final String CAAutoApproveCompanyLimit = "CAAutoApproveCompanyLimit";
	public static final String MTAutoApproveBeginTime = "MTAutoApproveBeginTime";
	public static final String MTAutoApproveEndTime = "MTAutoApproveEndTime";
	public static final String MTAutoApproveEnable = "MTAutoApproveEnable";
	public static final String MTAutoApproveLimit = "MTAutoApproveLimit";
	public static final String MaxStocksDisplay = "MaxStocksDisplay";
	public static final String NumOfMonth = "NumOfMonth";
	/**
	 * setting numbers of effected date
	 */
	public static final String NumberOfEffectedDates = "NumberOfEffectedDates";
	public static final String f = "f";
	public static final String MonthlyFromValue = "MonthlyFromValue";
	public static final String MonthlyToValue = "MonthlyToValue";
	public static final String MonthlyValueRange1 = "MonthlyValueRange1";
	/**
	 * MonthlyFormValue and MonthlyFromValue are separate keys; only differences of case are
	 * merged, not near-identical spellings.
	 */
	public static final String MonthlyFormValue = "MonthlyFormValue";
	public static final String PointValue = "PointValue";
	public static final String AccumulationPoint = "AccumulationPoint";
	public static final String LossLimitRatio = "LossLimitRatio";
	public static final String ProfitLimitRatio = "ProfitLimitRatio";
	public static final String FeePackage = "FeePackage";
	public static final String FeeRatio = "FeeRatio";
	public static final String ChannelRatio = "ChannelRatio";
	public static final String BeginDate = "BeginDate";
	public static final String EndDate = "EndDate";
	public static final String BeginTradingTime = "BeginTradingTime";
	public static final String EndTradingTime = "EndTradingTime";
	public static final String BeginTime4COO = "BeginTime4COO";
	public static final String EndTime4COO = "EndTime4COO";
	public static final String TCOTime4COO = "TCOTime4COO";
	public static final String COO_EffectiveDate = "COO_EffectiveDate";
	public static final String COOMaxDuration = "COOMaxDuration";
	/**
	 * Bát đầu thời gian chuyển khoản
	 */
	public static final String MoneyTransferBeginTime = "MoneyTransferBeginTime";
	/**
	 * Kết thúc thời gian chuyển khoản
	 */
	public static final String MoneyTransferEndTime = "MoneyTransferEndTime";
	public static final String AccountOddSlot = "AccountOddSlot";
	public static final String BeginDateOddSlot = "BeginDateOddSlot";
	public static final String EndDateOddSlot = "EndDateOddSlot";
	public static final String PriceRatioOddSlot = "PriceRatioOddSlot";
	public static final String RIRBeforeEndDate = "RIRBeforeEndDate";
	public static final String SORBeginCalPriceTime = "SORBeginCalPriceTime";
	public static final String SORBuyerAccount = "SORBuyerAccount";
	public static final String SORFeeRatio = "SORFeeRatio";
	public static final String SORMinFee = "SORMinFee";
	public static final String SORTaxRatio = "SORTaxRatio";
	public static final String RIRConfirmDate4SupperAcc = "RIRConfirmDate4SupperAcc";
	public static final String RIREndTime = "RIREndTime";
	/**
	 * Bước giá
	 */
	public static final String HOSEPriceType = "HOSEPriceType";
	/**
	 * The three MaxVolume keys are also copied into static Enums fields by updateKey, in addition
	 * to being stored in the map.
	 */
	public static final String HOSEMaxVolume = "HOSEMaxVolume";
	public static final String HOSEEnable = "HOSEEnable";
	public static final String HOSEEnableMP = "HOSEEnableMP";//config cho hsx SOR Mp order
	public static final String HNXPriceType = "HNXPriceType";
	public static final String HNXMaxVolume = "HNXMaxVolume";
	public static final String HNXEnable = "HNXEnable";
	/**
	 * Per-order-type switches for HNX; with the boolean getAPIValueByKey overload, any stored
	 * value other than true gives false.
	 */
	public static final String HNXEnableATO = "HNXEnableATO";
	public static final String HNXEnableATC = "HNXEnableATC";
	public static final String HNXEnableMTL = "HNXEnableMTL";
	public static final String HNXEnableMOK = "HNXEnableMOK";
	public static final String HNXEnableMAK = "HNXEnableMAK";
	public static final String UPCOMPriceType = "UPCOMPriceType";
	public static final String UPCOMMaxVolume = "UPCOMMaxVolume";
	public static final String UPCOMEnable = "UPCOMEnable";
	public static final String UPCOMEnableATO = "UPCOMEnableATO";
	public static final String UPCOMEnableATC = "UPCOMEnableATC";
	public static final String UPCOMEnableMTL = "UPCOMEnableMTL";
	public static final String UPCOMEnableMOK = "UPCOMEnableMOK";
	public static final String UPCOMEnableMAK = "UPCOMEnableMAK";
	/**
	 * AppConfig support SOR type
	 */
	public static final String EnableHSX_SOR_InCore = "EnableHSX_SOR_InCore";
	public static final String EnableHNX_SOR_InCore = "EnableHNX_SOR_InCore";
	public static final String EnableUPCOM_SOR_InCore = "EnableUPCOM_SOR_InCore";
	public static final String RIRPrice = "RIRPrice";
	/**
	 * Min / max  number of bank account
	 */
	public static final String NumberOfBanks = "NumberOfBanks";
	public static final String MaxDueDate = "MaxDueDate";
	public static final String MinMoneyTransfer = "MinMoneyTransfer";
	public static final String MaxMoneyTransfer = "MaxMoneyTransfer";
	public static final String PageSize = "PageSize";
	/*
	 *  Min / max PIN length
	 */
	public static final String PINMinLength = "PINMinLength";
	public static final String PINMaxLength = "PINMaxLength";
	public static final String PasswordMinLength = "PasswordMinLength";
	public static final String PasswordMaxLength = "PasswordMaxLength";
	/**
	 * add account
	 * MaxAgentCommission
	 */
	public static final String MaxAgentCommission = "MaxAgentCommission";
	public static final String MinAgentCommission = "MinAgentCommission";
	public static final String MaxAgentCommissionACP1 = "MaxAgentCommissionACP1";
	public static final String MinAgentCommissionACP1 = "MinAgentCommissionACP1";
	public static final String MaxAgentCommissionACP2 = "MaxAgentCommissionACP2";
	public static final String MinAgentCommissionACP2 = "MinAgentCommissionACP2";
	public static final String EnableTradingType = "EnableTradingType";
	public static final String EnableLoadTest = "EnableLoadTest";
	/**
	 * PIN_MinLength and PINMinLength lower-case to different stored keys, so they read separate
	 * entries.
	 */
	public static final String PIN_MinLength = "PIN_MinLength";
	public static final String PIN_MaxLength = "PIN_MaxLength";
	public static final String SORMarkTime = "SORMarkTime";
	/**
	 * Thời gian cho phép thuc hien phi lenh thuong
	 */
	public static final String BeginTime4ExceptStockT34NO = "BeginTime4ExceptStockT34NO";
	public static final String EndTime4ExceptStockT34NO = "EndTime4ExceptStockT34NO";
	public static final String CashTransferFee = "CashTransferFee";
	/**
	 * For account authorisation
	 */
	public static final String EnableGroupForMarginAbleList = "EnableGroupForMarginAbleList";
	public static final String GroupAcountAdmin = "GroupAcountAdmin";
	public static final String AgentIdList = "AgentIdList";
	public static final String AllowRIRTransfer = "AllowRIRTransfer";
	public static final String EnableSelfAgent = "EnableSelfAgent";
	public static final String EnableSelfAgentCanTrade = "EnableSelfAgentCanTrade";
	public static final String EnableSelfAgentCanViewTrade = "EnableSelfAgentCanViewTrade";
	public static final String EnableSelfAgentCanMoney = "EnableSelfAgentCanMoney";
	public static final String EnableSelfAgentCanViewMoney = "EnableSelfAgentCanViewMoney";
	public static final String EnableSelfAgentCanStock = "EnableSelfAgentCanStock";
	public static final String EnableSelfAgentCanViewStock = "EnableSelfAgentCanViewStock";
	public static final String EnableSelfAgentCanAccount = "EnableSelfAgentCanAccount";
	public static final String EnableSelfAgentCanViewAccount = "EnableSelfAgentCanViewAccount";
	public static final String EnableBroker = "EnableBroker";
	public static final String EnableBrokerCanTrade = "EnableBrokerCanTrade";
	public static final String EnableBrokerCanViewTrade = "EnableBrokerCanViewTrade";
	public static final String EnableBrokerCanMoney = "EnableBrokerCanMoney";
	public static final String EnableBrokerCanViewMoney = "EnableBrokerCanViewMoney";
	public static final String EnableBrokerCanStock = "EnableBrokerCanStock";
	public static final String EnableBrokerCanViewStock = "EnableBrokerCanViewStock";
	public static final String EnableBrokerCanAccount = "EnableBrokerCanAccount";
	public static final String EnableBrokerCanViewAccount = "EnableBrokerCanViewAccount";
	public static final String EnableECS207Msg = "EnableECS207Msg";
	public static final String EnableChatWithBroker4Mobile = "EnableChatWithBroker4Mobile";
	public static final String EnableChatRoom4Mobile = "EnableChatRoom4Mobile";
	public static final String EnableChatPrivate4Mobile = "EnableChatPrivate4Mobile";
	public static final String EnableChatBroadcast4Mobile = "EnableChatBroadcast4Mobile";
	public static final String EnableChangeAccountInfo = "EnableChangeAccountInfo";
	public static final String EnableOrderStatusV2 = "EnableOrderStatusV2";
	public static final String EnableEE_inc_app = "EnableEE_inc_app";
	public static final String EnableSignOnlineForeigner = "EnableSignOnlineForeigner";
	public static final String SORTaxRatio4ForeignOrg = "SORTaxRatio4ForeignOrg";
	public static final String SORTaxRatio4LocalOrg = "SORTaxRatio4LocalOrg";
	/**
	 * datlenh pro
	 */
	public static final String PRO_Session1Time = "PRO_Session1Time";
	public static final String PRO_Session2Time = "PRO_Session2Time";
	public static final String PRO_Session3Time = "PRO_Session3Time";
	public static final String PRO_HNX_Session1Time = "PRO_HNX_Session1Time";
	public static final String PRO_HNX_Session2Time = "PRO_HNX_Session2Time";
	public static final String PRO_HNX_Session3Time = "PRO_HNX_Session3Time";
	public static final String PRO_UPCOM_Session1Time = "PRO_UPCOM_Session1Time";
	public static final String PRO_UPCOM_Session2Time = "PRO_UPCOM_Session2Time";
	public static final String PRO_UPCOM_Session3Time = "PRO_UPCOM_Session3Time";
	/**
	 * Tợ động xử lí multi order
	 */
	public static final String MaxmizePutGroupOrder = "MaxmizePutGroupOrder";
	/**
	 * AdvLoanRatio
	 */
	public static final String AdvLoanRatio = "AdvLoanRatio";
	/**
	 * The constant's value is AdvFeeRatio; lookups lower-case it, so the entry is found whatever
	 * case the server used.
	 */
	public static final String advfeeRatio = "AdvFeeRatio";
	public static final String AdvMinFee = "AdvMinFee";
	public static final String StockParValue = "StockParValue";
	public static final String AdvTax = "AdvTax";
	public static final String AdvTradeBeginTime = "AdvTradeBeginTime";
	public static final String AdvTradeEndTime = "AdvTradeEndTime";
	public static final String AdvWithDrawBeginTime = "AdvWithDrawBeginTime";
	public static final String AdvWithDrawEndTime = "AdvWithDrawEndTime";
	public static final String AdvTradeBeginTimeAM = "AdvTradeBeginTimeAM";
	public static final String AdvTradeEndTimeAM = "AdvTradeEndTimeAM";
	public static final String AdvWithDrawBeginTimeAM = "AdvWithDrawBeginTimeAM";
	public static final String AdvWithDrawEndTimeAM = "AdvWithDrawEndTimeAM";
	public static final String AdvTradeBeginTimePM = "AdvTradeBeginTimePM";
	public static final String AdvTradeEndTimePM = "AdvTradeEndTimePM";
	public static final String AdvWithDrawBeginTimePM = "AdvWithDrawBeginTimePM";
	public static final String AdvWithDrawEndTimePM = "AdvWithDrawEndTimePM";

	public static final String ACR = "ACR";
	public static final String VAT = "VAT";
	public static final String CommNVat = "CommNVat";

	public static final String IsUseCashAdvanceType = "IsUseCashAdvanceType";
	public static final String OptionkMarginRatio = "OptionkMarginRatio";
	public static final String BUY_CR1 = "BUY_CR1";
	public static final String BUY_CR2 = "BUY_CR2";
	public static final String BUY_CR3 = "BUY_CR3";
	public static final String SumComm = "SumComm";
	public static final String SumVAT = "SumVAT";
	public static final String MT = "MT";
	public static final String NCTL = "NCTL";
	public static final String UF_MT_IntervalGetCashBalance = "UF_MT_IntervalGetCashBalance";
	public static final String ListBranchSignaturesReport ="ListBranchSignaturesReport";
	public static final String MarketStatusIntervalThread = "MarketStatusIntervalThread";
	public static final String UF_AS_EnableRequestInterval = "UF_AS_EnableRequestInterval";
	public static final String IntervalReload = "IntervalReload";
	public static final String LimitDayInterval = "LimitDayInterval";
	public static final String RecommendDayInterval = "RecommendDayInterval";
	/**
	 * Keys are stored trimmed and lower-cased with the default locale; values are the server
	 * strings, with any case of true/false written in lower case.
	 */
	private HashMap<String, String> apiMap = new HashMap<String, String>();
	/**
	 * Created by getInstance on its first call and reused after that.
	 */
	private static AppConfigKeyFromAPI instance;
	/**
	 * Only one listener is kept; a later setAPIConfigListener call replaces the earlier one, and
	 * passing null removes it.
	 */
	private APIConfigListener listener;
	/**
	 * Both PLO flags stay false until an updateKey call sees their key, matched ignoring case;
	 * they are kept apart from apiMap.
	 */
	private boolean HNX_Enable_PLO;
	private boolean UPCOM_Enable_PLO;

	public void setAPIConfigListener(APIConfigListener listener)
	{
		this.listener = listener;
	}
	
	public static AppConfigKeyFromAPI getInstance()
	{
		// Returns the shared instance, building it only on the first call; the constructor is
		// private, so other code obtains it through here.
		if (instance != null)
		{
			return instance;
		}
		instance = new AppConfigKeyFromAPI();
		return instance;
	}
	
	private AppConfigKeyFromAPI()
	{
		
	}
	
	/**
	 * Items are handled in list order, so a later item with the same key, up to case and
	 * surrounding spaces, overwrites an earlier one. Example: confName HOSEMaxVolume with
	 * confValue 5000 sets Enums.HOSEMaxVolume to 5000 and stores hosemaxvolume mapped to 5000; a
	 * confValue of TRUE is stored as true.
	 */
	public void updateKey(ArrayList<FO_AD_SC_GetAllConfigurationDTO> ListOfConfigAppAPI)
	{
		for (FO_AD_SC_GetAllConfigurationDTO item: ListOfConfigAppAPI)
		{
			String key = item.confName;
			// An empty name or value skips the item entirely, so any value stored for that key by
			// an earlier call stays unchanged.
			if(TextUtils.isEmpty(key)){
				continue;
			}
			String value = item.confValue;
			if(TextUtils.isEmpty(value)){
				continue;
			}
			// Only true/false spellings are rewritten, so stored booleans compare equal as text;
			// every other value is stored exactly as sent.
			if ("true".equalsIgnoreCase(value))
			{
				value = "true";
			}
			else if ("false".equalsIgnoreCase(value))
			{
				value = "false";
			}
			// Matched ignoring case and parsed from the raw confValue; Boolean.parseBoolean
			// accepts true in any case, so the flag agrees with the normalised value.
			if (key.equalsIgnoreCase("EnableNewStepPricevalidation"))
			{
				Enums.enableNewStepPricevalidation = Boolean.parseBoolean(item.confValue);
				// The price-step request is sent only when the flag is true, once for each
				// matching item, with an empty market string; a false value only clears the flag.
				if (Enums.enableNewStepPricevalidation)
				{
					FO_AD_SC_PriceStepRequest priceStepRq = new FO_AD_SC_PriceStepRequest();
					priceStepRq.market =/*  market cu the hoac all */"";
					StepPriceManager.getInstance().getlistPriceStep(priceStepRq);
				}
			}
			// These checks compare the untrimmed key with exact case, unlike the map key stored
			// below, so a confName that differs in case or spacing is stored but leaves Enums
			// unchanged. The cast to int keeps only the low 32 bits of the parsed long.
			if (key.equals(HOSEMaxVolume))
			{
				Enums.HOSEMaxVolume = (int) Utils.parseLong(item.confValue);
			}
			if (key.equals(HNXMaxVolume))
			{
				Enums.HNXMaxVolume =(int) Utils.parseLong(item.confValue);
			}
			if (key.equals(UPCOMMaxVolume))
			{
				Enums.UPCOMMaxVolume =(int) Utils.parseLong(item.confValue);
			}
			if (key.equals(MoneyTransferEndTime))
			{
				// Logs the transfer window time at error level; the value is still stored in the
				// map like any other.
				Log.e("checkTime", "" + item.confValue);
			}
			if (key.equals(MoneyTransferBeginTime))
			{
				Log.e("checkTime", "" + item.confValue);
			}
			if(key.equalsIgnoreCase("HNX_Enable_PLO"))
			{
				// Any value other than true, ignoring case, sets the flag to false.
				this.HNX_Enable_PLO = Boolean.parseBoolean(item.confValue);
			}
			if(key.equalsIgnoreCase("UPCOM_Enable_PLO"))
			{
				this.UPCOM_Enable_PLO = Boolean.parseBoolean(item.confValue);
			}
			// String.toLowerCase here and in the getters both use the default locale, but the
			// getters do not trim, so lookups must pass keys without surrounding spaces.
			String storedKey = key.trim().toLowerCase(Locale.getDefault());
			// Debug logging for this one key only; the value is still stored by the next step.
			if(storedKey.equals("EnableChatWithBroker4Mobile".toLowerCase())){
				MTSHelper.logForDebug("EnableChatWithBroker4Mobile = " + value);
			}
			apiMap.put(storedKey, value);
		}
		// Fires once per call, after all items, even when every item was skipped, so listeners
		// should re-read the keys they depend on.
		if (this.listener != null)
		{
			this.listener.onKeychange();
		}
	}
	
	public boolean isHNX_Enable_PLO()
	{
		return HNX_Enable_PLO;
	}

	public boolean isUPCOM_Enable_PLO()
	{
		return UPCOM_Enable_PLO;
	}
	
	
	/**
	 * A null or empty key returns an empty string. Otherwise the lower-cased key is looked up, and
	 * a key that was never stored is reported to the bug tracker and returns null, so callers must
	 * handle null.
	 */
	@SuppressLint("DefaultLocale")
	public String getAPIValueByKey(String key)
	{
		if (key != null && !"".equals(key))
		{
			if(!apiMap.containsKey(key.toLowerCase())){
				MTSHelper.logForBugTracker("API config is missed key: " + key);
			}
			return apiMap.get(key.toLowerCase());
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * An empty or absent key returns the default, and an absent key is also logged to the bug
	 * tracker. A present value is decided by Boolean.parseBoolean: true in any case gives true,
	 * and any other stored text, such as 1 or yes, gives false rather than the default.
	 */
	@SuppressLint("DefaultLocale")
	public boolean getAPIValueByKey(String key, boolean defaultReturn)
	{
		if (!TextUtils.isEmpty(key))
		{
			if(!apiMap.containsKey(key.toLowerCase())){
				MTSHelper.logForBugTracker("API config is missed key: " + key);
			}
			if (apiMap.containsKey(key.toLowerCase()))
			{
				String value = apiMap.get(key.toLowerCase());
				try
				{
					defaultReturn = Boolean.parseBoolean(value);
				}
				catch (NumberFormatException ne)
				{
					ne.printStackTrace();
				}
			}
		}
		return defaultReturn;
	}
	
	/**
	 * Parses the stored text with Float.parseFloat, and an absent key returns the default without
	 * a bug-tracker log. Example: stored 0.15 returns 0.15f; stored abc prints a stack trace and
	 * returns the default.
	 */
	@SuppressLint("DefaultLocale")
	public float getAPIValueByKey(String key, float defaultReturn)
	{
		if (key != null && !"".equals(key))
		{
			String value = apiMap.get(key.toLowerCase());
			if(value != null)
			{
				try
				{
					defaultReturn = Float.parseFloat(value);
				}
				catch (NumberFormatException ne)
				{
					ne.printStackTrace();
				}
			}
		}
		return defaultReturn;
	}
	
	/**
	 * Logs a missing key, then parses with Integer.parseInt. A decimal such as 1.5 or a number
	 * outside the int range throws inside the try, so the default is returned. Example: stored 20
	 * with default 10 returns 20.
	 */
	@SuppressLint("DefaultLocale")
	public int getAPIValueByKey(String key, int defaultReturn)
	{
		if (key != null && !"".equals(key))
		{
			if(!apiMap.containsKey(key.toLowerCase())){
				MTSHelper.logForBugTracker("API config is missed key: " + key);
			}
			String value = apiMap.get(key.toLowerCase());
			if(value != null)
			{
				try
				{
					defaultReturn = Integer.parseInt(value);
				}
				catch (NumberFormatException ne)
				{
					ne.printStackTrace();
				}
			}
		}
		return defaultReturn;
	}
	
	/**
	 * For an absent key the null value reaches Long.parseLong, which throws NumberFormatException;
	 * the catch prints the trace and the default is returned. Missing keys are not sent to the bug
	 * tracker here.
	 */
	@SuppressLint("DefaultLocale")
	public long getAPIValueByKey(String key, long defaultReturn)
	{
		if (key != null && !"".equals(key))
		{
			String value = apiMap.get(key.toLowerCase());
			try
			{
				defaultReturn = Long.parseLong(value);
			}
			catch (NumberFormatException ne)
			{
				ne.printStackTrace();
			}
		}
		return defaultReturn;
	}
	
	/**
	 * Same fallback as the float form, but a parse failure prints nothing, so a malformed value
	 * passes silently. Example: stored 1.5 returns 1.5; stored 1,5 returns the default.
	 */
	@SuppressLint("DefaultLocale")
	public double getAPIValueByKey(String key, double defaultReturn)
	{
		if (key != null && !"".equals(key))
		{
			String value = apiMap.get(key.toLowerCase());
			if(value != null)
			{
				try
				{
					defaultReturn = Double.parseDouble(value);
				}
				catch (NumberFormatException ne)
				{
				}
			}
		}
		return defaultReturn;
	}
	
	/**
	 * onKeychange carries no data, so an implementer reads the new values through
	 * getInstance().getAPIValueByKey.
	 */
	public interface APIConfigListener
	{
		void onKeychange();
	}
}
