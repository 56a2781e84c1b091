/*
 * Holds the app's shared integer and string constants: fragment screen identifiers, order
 * validation groups, page size, buy and sell side codes, transfer types, today's order statuses,
 * account types, a price unit, news category ids and two request timing values. Nothing here is
 * computed. Other code compares against these values or passes them along, so changing one affects
 * every place that matches on it.
 */
package com.brinotia.android.mts.utils;

/**
 * This class stores constant values
 */
public class MTSConstant {
    //Fragment
    public static final int FRAGMENT_LIST_PROPERTIES = 1;
    public static final int FRAGMENT_ACCOUNT_INFO = 2;
    public static final int FRAGMENT_ACCOUNT_LIST = 3;
    public static final int FRAGMENT_AUTH_PERSON_INFO = 4;
    public static final int FRAGMENT_BANK_ACCOUNT = 5;
    public static final int FRAGMENT_CHANGE_AUTH_TYPE = 6;
    public static final int FRAGMENT_CHANGE_PASSWORD = 7;
    public static final int FRAGMENT_CONTACT_INFO = 8;
    public static final int FRAGMENT_EDIT_ACCOUNT_INFO = 9;
    public static final int FRAGMENT_INTERNAL_ACCOUNT = 10;
    public static final int FRAGMENT_SYNC_TOKEN = 11;
    public static final int FRAGMENT_CONTACT_LIST = 12;
    public static final int FRAGMENT_ROOM_LIST = 13;
    public static final int FRAGMENT_GROUP_MESSAGE = 14;
    public static final int FRAGMENT_OFFLINE_MESSAGE = 15;
    public static final int FRAGMENT_CASH_ADVANCE = 16;
    public static final int FRAGMENT_CASH_BALANCE = 17;
    public static final int FRAGMENT_CONDITIONAL_ORDER = 18;
    public static final int FRAGMENT_ACCOUNT_INFO_GROUP = 19;
    public static final int FRAGMENT_TODAY_ORDER = 20;
    public static final int FRAGMENT_NIGHT_ORDER = 21;
    public static final int FRAGMENT_ORDER_HISTORY = 22;
    public static final int FRAGMENT_STOCK_TRANSFER_MENU = 23;
    public static final int FRAGMENT_STOCK_LIST = 24;
    public static final int FRAGMENT_STOCK_SEARCH = 25;
    public static final int FRAGMENT_EDIT_FAVORRITE = 26;
    public static final int FRAGMENT_TOP_RANKING = 27;
    public static final int FRAGMENT_MONEY_TRANSACTION_STATEMENT = 28;
    public static final int FRAGMENT_STOCK_TRANSACTION_STATEMENT = 29;
    public static final int FRAGMENT_MARKET_INFO = 30;
    public static final int FRAGMENT_NEWS_LIST = 31;
    public static final int FRAGMENT_HOT_NEWS_LIST = 32;
    public static final int FRAGMENT_MARKET_INSIGHT = 33;
    public static final int FRAGMENT_REALIZE_GAIN_LOSS = 34;
    public static final int FRAGMENT_STOCK_PICK_DETAIL = 35;
    public static final int FRAGMENT_MI_NEWS_LIST = 36;
    public static final int FRAGMENT_RIGHT_MENU = 37;
    public static final int FRAGMENT_LEFT_MENU = 38;
    public static final int FRAGMENT_STOCK_DETAIL = 39;
    public static final int FRAGMENT_MARKET_INSIGHT_DETAIL = 40;
    public static final int FRAGMENT_FAVORITE_CATEGORY = 41;
    public static final int FRAGMENT_PORTFOLIO = 42;
    public static final int FRAGMENT_TOTAL_PORTFOLIO = 43;
    public static final int FRAGMENT_RIGHT_INFORMATION = 44;
    public static final int FRAGMENT_TERM_DEPOSIT = 45;
    public static final int FRAGMENT_SAVING_MANAGEMENT = 46;
    public static final int FRAGMENT_USERGUIDE_FEEDBACK = 47;
    public static final int FRAGMENT_FEEDBACK = 48;
    public static final int FRAGMENT_TOTAL_ASSET = 49;
    /**
     * The sequence skips 50 here, so ids are not contiguous and code must not loop over a numeric
     * range to reach every fragment.
     */
    public static final int FRAGMENT_FINGERPRINT_REGISTRATION = 51;
    /**
     * This id is declared out of numeric order: 120 belongs with the higher ids listed below
     * rather than after 51.
     */
    public static final int FRAGMENT_TOTAL_LOAN = 120;
    public static final int FRAGMENT_CC_AGREEMENT = 81;
    public static final int FRAGMENT_CC_CHANGE = 82;
    public static final int FRAGMENT_CC_REGISTER = 83;
    public static final int FRAGMENT_CC_VIEW_MORE = 84;
    public static final int FRAGMENT_NOTIFICATION = 85;
    public static final int FRAGMENT_NOTIFICATION_PRICE_REGISTER = 86;
    public static final int FRAGMENT_NOTIFICATION_PRICE_HISTORY = 87;
    public static final int FRAGMENT_NOTIFICATION_INDEX_REGISTER = 88;
    public static final int FRAGMENT_NOTIFICATION_INDEX_HISTORY = 89;
    public static final int FRAGMENT_NOTIFICATION_REGISTER_HISTORY = 90;
    public static final int FRAGMENT_NOTIFICATION_SETTING = 91;
    public static final int FRAGMENT_BANK_CONNECTION = 92;
    public static final int FRAGMENT_SERVICE_INFO = 93;
    public static final int FRAGMENT_EMAIL_CONFIGUATION = 94;
    public static final int FRAGMENT_SMS_CONFIGUATION = 95;
    /**
     * The parent id 99 is larger than its three variants, 96 to 98, that follow it, so ordering by
     * value does not match the order in source.
     */
    public static final int FRAGMENT_CHANGE_AUTH_TYPE_BSC = 99;
    public static final int FRAGMENT_CHANGE_AUTH_TYPE_BSC_PIN = 96;
    public static final int FRAGMENT_CHANGE_AUTH_TYPE_BSC_TOKEN = 97;
    public static final int FRAGMENT_CHANGE_AUTH_TYPE_BSC_MATRIX = 98;

    /**
     * From here the ids fall into clusters, for example 181 to 189 and 191 to 193, mixed with
     * single ids such as 313 and 901.
     */
    public static final int FRAGMENT_MONEY_TRANSFER_MENU = 69;
    public static final int FRAGMENT_EDIT_ACCOUNT_GENDER = 70;
    public static final int FRAGMENT_EDIT_ACCOUNT_BIRTHDAY = 71;
    public static final int FRAGMENT_FAVORITE_MENU = 239;

    public static final int FRAGMENT_MANAGE_FAVORRITE = 235;
    public static final int FRAGMENT_MANAGE_FAVORITE_GROUP = 236;
    public static final int FRAGMENT_MANAGE_FAVORITE_GROUP_DEL = 237;
    public static final int FRAGMENT_MANAGE_FAVORITE_ADD = 238;

    public static final int FRAGMENT_STOCK_TRANSFER = 231;
    public static final int FRAGMENT_STOCK_TRANSFER_HISTORY = 233;

    public static final int FRAGMENT_ORDER_INFO_EXEC_TRANS = 121;
    public static final int FRAGMENT_MONEY = 119;
    public static final int FRAGMENT_CASH_ADVANCE_HIS = 161;

    public static final int FRAGMENT_TERM_DEPOSIT_MENU = 303;
    public static final int FRAGMENT_RIGHT_INFORMATION_INFO = 204;
    public static final int FRAGMENT_RIGHT_INFORMATION_HIS = 404;

    public static final int FRAGMENT_CONDITIONAL_ARAISING = 181;
    public static final int FRAGMENT_CONDITIONAL_MANAGEMENT = 182;
    public static final int FRAGMENT_CONDITIONAL_PRO = 183;
    public static final int FRAGMENT_CONDITIONAL_TS = 184;
    public static final int FRAGMENT_CONDITIONAL_TCO = 185;
    public static final int FRAGMENT_CONDITIONAL_ST = 186;
    public static final int FRAGMENT_CONDITIONAL_MANAGEMENT_DETAIL = 187;
    public static final int FRAGMENT_CONDITIONAL_ST_DETAIL = 188;
    public static final int FRAGMENT_CONDITIONAL_LISTVIEW = 189;

    public static final int FRAGMENT_MONEY_TRANSFER = 191;
    public static final int FRAGMENT_MONEY_TRANSFER_STATUS = 192;
    public static final int FRAGMENT_MONEY_TRANSFER_HISTORY = 193;
    public static final int FRAGMENT_DETAIL_VIEW_MARGIN_STOCK = 241;

    public static final int FRAGMENT_MARKET_DETAIL = 313;

    public static final int FRAGMENT_STOCK_PICK_STOCK = 341;
    public static final int FRAGMENT_STOCK_PICK_NEWS = 342;

    public static final int FRAGMENT_NOTIFICATION_CONFIRM = 901;

    /**
     * Validation group values start at 0, unlike the fragment ids, so they can be used directly as
     * zero-based positions.
     */
    public static final int GROUP_ORDER_VALIDATION_TYPE_1 = 0;
    public static final int GROUP_ORDER_VALIDATION_TYPE_2 = 1;
    public static final int GROUP_ORDER_VALIDATION_TYPE_3 = 2;

    /**
     * Page size of 10 items; for example, 35 items need four pages, with the last page holding 5.
     */
    public static final int PAGE_ISZE = 10;
    /**
     * Side codes are one-letter strings, so compare them with equals rather than ==.
     */
    public static final String SIDE_TYPE_BUY = "B";
    public static final String SIDE_TYPE_SELL = "S";

    /**
     * Transfer types 1 to 4 here and 5 to 7 below share one number space without overlap, so a
     * single int can hold either kind.
     */
    public static final int TRANSFER_TYPE_SAME_NAME = 1;
    public static final int TRANSFER_TYPE_BOOKING_BEFOR = 2;
    public static final int TRANSFER_TYPE_INTERNAL = 3;
    public static final int TRANSFER_TYPE_BANK = 4;

    public static final int TRANSFER_TYPE_INTERNAL_SAMEBRANCH = 5;
    public static final int TRANSFER_TYPE_INTERNAL_DIFBRANCH = 6;
    public static final int TRANSFER_TYPE_INTERNAL_CASHMARGIN = 7;

    /**
     * Status values are not in declaration order: pending is 0, waiting is 1, matched is 2,
     * rejected is 3, and need-to-be-approved is 12 after a gap. A range test such as status <= 3
     * therefore leaves out 12.
     */
    public static final int TODAY_ORDER_STATUS_NEED_TO_BE_APPROVED = 12;
    public static final int TODAY_ORDER_STATUS_MATCHED = 2;
    public static final int TODAY_ORDER_STATUS_PENDING = 0;
    public static final int TODAY_ORDER_STATUS_WAIT_MATCHED = 1;
    public static final int TODAY_ORDER_STATUS_REJECTED = 3;

    /**
     * Only two account type values are defined, 1 and 6; other numbers have no constant here.
     */
    public static final int ACCOUNT_TYPE_NORMAL = 1;
    public static final int ACCOUNT_TYPE_MARGIN = 6;

    public static final int STOCK_PRICE_UNIT = 1000;

    /**
     * Both values mark special categories. Because -1 is negative, it cannot coincide with 0 or
     * with any positive id.
     */
    public static final int NEWS_CATEGORY_ALL_ID = 0;
    public static final int NEWS_CATEGORY_BY_SYMBOL_ID = -1;

    /**
     * Both timing values are long, matching APIs that take long delays. The start value is a
     * hundred times smaller than the repeat delay: 50 against 5000.
     */
    public static final long TIME_DELAY_TO_REQUEST_STATUS = 5000;
    public static final long START_TIME_TO_REQUEST_STATUS = 50;

}
