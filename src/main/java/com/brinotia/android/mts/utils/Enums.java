/*
 * Holds app-wide constants and a few mutable static fields that screens share: log tags, storage
 * keys, bit flags for price-board columns, price-direction codes, market and side codes, volume
 * limits, and index or request codes that pick a screen or content to load. The non-final statics
 * act as global state, so a value one screen sets stays visible to every other reader until
 * something overwrites it. Nothing here synchronizes access, so callers on different threads see
 * these fields without any ordering guarantee.
 */
package com.brinotia.android.mts.utils;

import com.brinotia.android.mts.dto.trading.FO_AD_SC_PriceStepDTO;

import java.util.ArrayList;

public class Enums {
	public static final String MTS_GENERAL_LOG = "MTS";
	public static final String MTS_API_LOG = "MTS_API";
	
	public static final String FAVORITE_KEY = "favourite";
	public static final String PORTFOLIO_KEY = "porfolio";
	public static final String MARKET_KEY = "market";
	public static final String RIGHT_MENU_TAG = "rightmenu";
	
	public static final int MIN_YEAR_CALENDAR = 1900;
	public static final int MAX_YEAR_CALENDAR = 3000;
	public static final double HUGE_VAL = 1.0E50;
	public static final String RETCODE_AGREEMENT = "315";
	public static final String RETCODE_DYNAMICPINFAIL = "536";
	
	/**
	 * Each PBCF flag is a single bit, so flags can be ORed into one column mask and tested with
	 * (mask & flag) != 0; e.g. PBCF_PRICE | PBCF_VOL = 0x0080 | 0x0200 = 0x0280.
	 */
	public static final int PBCF_NONE = 0;
	public static final int PBCF_SYMBOL = 0x0001;
    public static final int  PBCF_BID1 = 0x0002;
    public static final int  PBCF_BID1VOL = 0x0004;
    public static final int  PBCF_BID2 = 0x0008;
    public static final int  PBCF_BID2VOL = 0x0010;
    public static final int  PBCF_BID3 = 0x0020;
    public static final int  PBCF_BID3VOL = 0x0040;
    public static final int  PBCF_PRICE = 0x0080;
    public static final int  PBCF_CHANGE = 0x0100;
    public static final int  PBCF_VOL = 0x0200;
    public static final int  PBCF_ACCVOL = 0x0400;
    public static final int  PBCF_OFF1 = 0x0800;
    public static final int  PBCF_OFF1VOL = 0x1000;
    public static final int  PBCF_OFF2 = 0x2000;
    public static final int  PBCF_OFF2VOL = 0x4000;
    public static final int  PBCF_OFF3 = 0x8000;
    public static final int  PBCF_OFF3VOL = 0x10000;
	
	public static final int  PBCF_CHANGE_PERCENT = 0x20000;
    /**
     * 0x3FFFF sets bits 0 to 17, which are exactly the 18 single-bit flags from PBCF_SYMBOL (bit
     * 0) to PBCF_CHANGE_PERCENT (bit 17), so this mask selects every column.
     */
    public static final int  PBCF_ALL = 0x3FFFF;
	
    /**
     * Unlike the PBCF flags, these are sequential values 0 to 6 rather than bits, so a price holds
     * exactly one of these states and they cannot be combined.
     */
    public static final int PRICE_UNKNOWN          = 0x00;
    public static final int PRICE_UP               = 0x01;
    public static final int PRICE_DOWN             = 0x02;
    public static final int PRICE_NOC              = 0x03;
    public static final int PRICE_REF              = 0x04;
    public static final int PRICE_CEIL             = 0x05;
    public static final int PRICE_FLOOR            = 0x06;
	
	// MTS
    public static final String SIDE_BUY_CODE = "B";
    public static final String SIDE_SELL_CODE = "S";
	
    // ORDER TYPE
	public static final int SplitOrderType = 0;
	public static final int GroupOrderType = 1;
	
	public static final String LO_ORDER = "LO";
	
	public static final int ACCOUNT_TYPE_CASH = 1;
	public static final int ACCOUNT_TYPE_MARGIN = 1;
	
	// MARKET
	public static final String HOSE_MARKET_CODE = "O";
	public static final String HNX_MARKET_CODE = "N";
	public static final String UPCOM_MARKET_CODE = "U";
	public static final String HNX30_MARKET_CODE = "H";
	public static final String VN30_MARKET_CODE = "V";
	
	// ACCOUNT TYPE
	public static final int ACC_TYPE_BSC_NORMAL = 1;
	public static final int ACC_TYPE_BSC_T3 = 3;
	public static final int ACC_TYPE_BSC_MARGIN = 6;
	
	// AGENT TYPE
	public static final int AGENT_NONE = 0;
	public static final int REAL_AGENT = 1;
	public static final int FREE_AGENT = 2;
	public static final int SELF_AGENT = 3;

	// MTS TRADING STATUS
	public static final int MTS_TRADING_STATUS_WAITING = 0;
	public static final int MTS_TRADING_STATUS_ALLOW = 1;
	public static final int MTS_TRADING_STATUS_NOTALLOW = 2;
	
	// MTS PURCHASE POWER TYPE
	public static final int MTS_PURCHASE_POWER_TYPE_NONE = 0;
	public static final int MTS_PURCHASE_POWER_TYPE_CALL_FORCE_SELL = 1;
	public static final int MTS_PURCHASE_POWER_TYPE_CALL_MARGIN = 2;
	
	// Language
	public static final int kLang_System = 0;
	public static final int kLang_VN = 1;
	public static final int kLang_EN = 2;
	public static final int kLang_JP = 3;
	
	// price unit
	public static final int STOCK_PRICE_UNIT = 1000;
	public static final int UPCOM_PRICE_UNIT = 1000;
	public static final int HOSE_PRICE_UNIT = 1000;
	public static final int HNX_PRICE_UNIT = 1000;
	public static final int DISPLAY_VOL_UNIT = 10;

	/**
	 * These lot sizes and maximums are not final, so any assignment at runtime changes them for
	 * every reader; as set here, each maximum is a whole multiple of its lot (19990 = 1999 × 10,
	 * 1000000 = 10000 × 100).
	 */
	public static int HNXVolumeSub = 100;
	public static int UPCOMVolumeSub = 100;
	
	public static int HOSEVolumeSub     = 10;
	public static int HOSEMaxVolume     = 19990;
	public static int HNXMaxVolume      = 1000000;
	public static int UPCOMMaxVolume    = 1000000;
	
	// select newsletter category id for load
	public static int newsCategoryID = 0;
	public static String newsCategoryTitle = "";
	
	/**
	 * Distinct codes 0 to 10 so one int can select which content to load, for example in a switch.
	 */
	public static final int LOAD_CLAUSE = 0;
	public static final int LOAD_SECURITY = 1;
	public static final int LOAD_NOTICE = 2;
	public static final int LOAD_CONTACT = 3;
	public static final int LOAD_REGISTER = 4;
	public static final int LOAD_LINK_MAYBANK = 5;
	public static final int LOAD_LINK_BRINOTIA = 6;
	public static final int LOAD_LINK_MAYBANK_DATA = 7;
	public static final int LOAD_LINK_AGREEMENT = 8;
	public static final int LOAD_LINK_USER_GUIDE = 9;
	public static final int LOAD_MARKET_INSIGHT_CALL = 10;

	/**
	 * Distinct codes 0 to 13, one per target screen; adding a screen needs a new unused value.
	 */
	public static final int SWITCH_ACTIVITY_TO_MARKET_INFO = 0;
	public static final int SWITCH_ACTIVITY_TO_WATCHLIST = 1;
	public static final int SWITCH_ACTIVITY_TO_WATCHLIST_WITH_SEARCH = 2;
	public static final int SWITCH_ACTIVITY_TO_WATCHLIST_WITH_TOP = 3;
	public static final int SWITCH_ACTIVITY_TO_NEWS_RESEARCH = 4;
	public static final int SWITCH_ACTIVITY_TO_TODAY_ORDER = 5;
	public static final int SWITCH_ACTIVITY_TO_NIGHT_ORDER = 6;
	public static final int SWITCH_ACTIVITY_TO_PURCHASE_POWER = 7;
	public static final int SWITCH_ACTIVITY_TO_ORDER_HISTORY = 8;
	public static final int SWITCH_ACTIVITY_TO_CASH_ADVANCE = 9;
	public static final int SWITCH_ACTIVITY_TO_MONEY_TRANSFER = 10;
	public static final int SWITCH_ACTIVITY_TO_ACCOUNT_INFO = 11;
	public static final int SWITCH_ACTIVITY_TO_BUY = 12;
	public static final int SWITCH_ACTIVITY_TO_SELL = 13;
	
	public static final String WILL_SAVE_ID = "save_id";
	public static final String WILL_SAVE_ID_PIN = "save_id_pin";

	public static int FLAG_SEARCH_MENU = 0;
	public static int FLAG_TOP_RANKING = 0;
	
	/**
	 * Both indexes start at -1, meaning nothing selected yet, the same sentinel used by
	 * watchListIndex and CHECK_ITEM_SELECT.
	 */
	public static int index_PORTFOLIO = -1;
	public static int index_CA_STATUS = -1;
	
	/**
	 * These start as null, so readers must check for null; lastSymbol starts as an empty string
	 * instead.
	 */
	public static String name_SYMBOL_PORT = null;	
	public static String name_SYMBOL_T_PORT = null;
	public static String lastSymbol = "";
	public static int watchListIndex = -1;
	
	public static int ACCOUNT_TYPE = 1;
	
	public static final int ORDER_TYPE_BUY = 0;
	public static final int ORDER_TYPE_SELL = 1;
	public static final int ORDER_TYPE_CANCEL = 2;
	
	public static int INDEX_OPTION_CA_REQUEST = 2;
	public static int INDEX_OPTION_TRADING = 0;
	public static int INDEX_OPTION_ORDER_HISTORY = 0;
	public static int INDEX_OPTION_ADVANCE_HISTORY = 0;
	public static int INDEX_OPTION_TRANSFER_HISTORY = 0;
	
	/**
	 * Values are not in declaration order (-1, 1, 3, 9, 0, 2), so compare against the named
	 * constants, not positions; CHECK_EVENT_BACK starts at the EVENT_BACK_NON value -1.
	 */
	public static final int EVENT_BACK_NON = -1;
	public static final int EVENT_BACK_FO_AM_CAI_AUTHENTICATION_ACTIVITY = 1;
	public static final int EVENT_BACK_FO_UF_CA_REQUEST_CONFIRM_CONTROLLER_ACTIVITY = 3;
	public static final int EVENT_BACK_TF_OE_CANCEL_ORDER_VIEW_CONTROLLER_ACTIVITY = 9;
	public static final int EVENT_BACK_STARTUP_VIEW_CONTROLLER_ACTIVITY = 0;
	public static final int EVENT_BACK_TF_OE_BUY_SELL_VIEW_CONTROLLER_ACTIVITY = 2;
	public static int CHECK_EVENT_BACK = -1;
	
	public static final int CHECK_ITEM_SELECT = -1;
	
	/*Fast Val Event*/
	final static public int kFVAction_AddList = 1;
	final static public int kFVAction_UpdateList = 2;
	final static public int kFVAction_DeleteList = 3;
	final static public int kFVAction_AddSymbol = 4;
	final static public int kFVAction_DeleteSymbol = 5;
	
	/**
	 * Authentication kinds use codes 0 to 4, one per kind.
	 */
	final public static int Authernticate_TypePIN = 0;
	final public static int Authernticate_TypeToken = 1;
	final public static int Authernticate_TypeOther = 2;
	final public static int Authernticate_TypeOTP = 3;
	final public static int Authernticate_TypeMatrix = 4;
	
	final public static int AppConnectStateNone = 0;
	final public static int AppConnectStateAvailable = 1;
	final public static int AppConnectStateUnavailable = 2;
	
	/**
	 * Each key string equals its constant's own name, so a stored entry can be matched back to the
	 * constant by text.
	 */
	public static final String wldf_favId = "wldf_favId";
	public static final String wldf_displayText = "wldf_displayText";
	public static final String wldf_marketId = "wldf_marketId";
	public static final String wldf_typeId = "wldf_typeId";
	public static final String wldf_sectorId = "wldf_sectorId";
	public static final String wldf_orderByType = "wldf_orderByType";
	public static final String wldf_fieldSort = "wldf_fieldSort";
	public static final String wldf_market = "wldf_market";
	
	public static final String wl_changed_or_not = "wl_changed";
	
	/**
	 * Both fields are mutable shared state; priceStepList is a plain ArrayList that starts empty,
	 * so concurrent modification would need outside locking.
	 */
	public static boolean enableNewStepPricevalidation = true;
	public static ArrayList<FO_AD_SC_PriceStepDTO> priceStepList = new ArrayList<FO_AD_SC_PriceStepDTO>();
	
	/**
	 * Fee kinds are string codes "0" and "1", so they must be compared with equals, not ==,
	 * against incoming values.
	 */
	public static String INTERNAL_FEE = "0"; // fee noi bo
	public static String EXTERNAL_FEE = "1"; // phi thi truong ngoai
	
	/**
	 * Integer codes 2 and 3, kept separate from the string fee codes above.
	 */
	public static int MT_EXTERNAL = 2;
	public static int MT_INTERNAL = 3;
}
