/*
 * Holds the app's shared constants: string keys for intent extras and preferences, int codes for
 * activities and change-info kinds, and two counter key names. Every member is a static final
 * value set from a literal, so it is a compile-time constant and code that uses it embeds the
 * value.
 */
package com.brinotia.android.mts;

public class Constants {
    // Activity case
    public static final String PARAM_NEWS_TITLE = "title";
    public static final String PARAM_NEWS_CONTENT = "content";
    public static final String PARAM_EXTRA = "extra";
    /**
     * These two keys start with a capital letter, unlike the lower-case keys above, and must be
     * matched with exactly that spelling.
     */
    public static final String PARAM_ROOM_ID = "RoomId";
    public static final String PARAM_MODE = "Mode";
    public static final String MODE_ADD_TO_ROOM = "AddContacts";

    /**
     * Three distinct int codes; callers can tell these cases apart only by value, so each must
     * stay unique.
     */
    public static final int ACTIVITY_CREATE_ROOM = 1;
    public static final int ACTIVITY_EDIT_ROOM = 2;
    public static final int ACTIVITY_CHAT_ROOM = 3;

    // Change info
    public static final int ChangeInfoAddress = 1;
    public static final int ChangeInfoOfficePhone = 2;
    public static final int ChangeInfoEmail = 4;
    /**
     * The values in this group are 1, 2, 4 and 9, which is not a contiguous range, so compare
     * against the names rather than looping over the numbers.
     */
    public static final int ChangeInfoCellPhone = 9;
    // Preferences

    public static final String PREF_USERNAME = "userName";
    public static final String PREF_PASSWORD = "password";
    public static final String PREF_PIN_CODE = "pinCode";
    public static final String PREF_WILL_SAVE_ID = "save_id";
    public static final String PREF_WILL_SAVE_ID_PIN = "save_id_pin";
    public static final String PREF_AUTO_LOCK_PREVENT = "autoLockPrevent";
    public static final String PREF_USING_3G = "using3G";
    public static final String PREF_SHOW_WATCHLIST_DETAIL = "showWatchlistDetail";
    public static final String PREF_SAVE_LANGUAGE = "saveLanguage";
    public static final String PREF_SAVE_PIN_CODE = "savePinCode";
    public static final String PREF_SAVE_URL = "savedUrl";
    public static final String PREF_SAVE_LOGOUT_TIME = "saveLogoutTime";
    /**
     * These two keys repeat their own constant names in upper case, unlike the camelCase and
     * snake_case keys above, so any literal lookup must copy them exactly.
     */
    public static final String PREF_REGISTERED_FINGERPRINT = "PREF_REGISTERED_FINGERPRINT";
    public static final String PREF_DATA_FINGERPRINT = "PREF_DATA_FINGERPRINT";

    public static final String LOGIN_COUNTER = "LoginCounter";
    public static final String FORGOT_PASSWORD_COUNTER = "ForgotPasswordCounter";
}
