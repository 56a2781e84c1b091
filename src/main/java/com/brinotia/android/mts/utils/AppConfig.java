/*
 * Process-wide singleton holding the active service URL, login and PIN choices, language,
 * watchlist options and assorted counters, mostly backed by one SharedPreferences file.
 * load(context, pref) has to run before any method that touches pref or editor, since both are
 * only assigned there; loadDefaults also reads pref in debuggable builds, so it belongs after
 * load. load copies stored keys into the public fields, save writes them back in one commit, and
 * the smaller setters commit a single key each. Switching the service URL clears the account's
 * logging flag and resets MTSProcessManager, and updateLinkAPI also resets RestApiService.
 */
package com.brinotia.android.mts.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.market.TF_SQ_WatchListOptions;
import com.brinotia.android.mts.webservices.RestApiService;

import java.util.HashMap;

public class AppConfig {

    /**
     * volatile makes double-checked locking in getInstance correct: a thread that sees a non-null
     * reference also sees the fully constructed object.
     */
    private static volatile AppConfig instance = null;

    public static final boolean ENABLE_SPAM_LOG = true;

    public String currentServiceUrl;

    /**
     * Index into the server array last chosen through updateLink; updateLinkAPI leaves it
     * unchanged.
     */
    public int serviceUrlIndexAPI = 0;
    public HashMap<String, Object> fontConfigs;
    public HashMap<String, Object> colorConfigs;
    public HashMap<String, Object> sessionTimesConfigs;
    public HashMap<String, String> wlParameters;
    public String FeeRatioChanelID;
    public float FeeRatioConfiguration;
    public int selectedLogoutTime = 0;
    public boolean autoFillVolumeWhenBuySell = true;
    /**
     * Stays 0 until load, which defaults it to 1 when nothing is stored; isVieLang tests for 1 and
     * getDateTimePattern switches to month-first only for 2.
     */
    private int langId = 0;
    public boolean showWatchlistDetail = false;
    public boolean using3G = true;
    public boolean autoLockPrevent = false;


    // Application shared-configuration
    public String userNameSaved, passwordSaved, pinCode;
    /**
     * willSaveID keeps only the user name; willSaveID_PIN keeps the user name and the password.
     */
    public boolean willSaveID, willSaveID_PIN;
    /**
     * Boxed, so it is null until load or resetAll assigns it.
     */
    public Boolean savePinCode;
    /**
     * Both are assigned only in load; every other method that reads or commits settings depends on
     * them.
     */
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;

    /**
     * Kept only in memory, so it returns to true whenever the process starts.
     */
    private boolean isFirstRun = true;

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    private AppConfig() {
        // Do nothing
    }

    public int getLangId() {
        return langId;
    }

    public void loadDefaults(Context context) {
        // Release builds always use entry 0 of the server array; debuggable builds use a URL saved
        // by updateLinkAPI, or entry 1 when none has been saved.
        String[] data = context.getResources().getStringArray(R.array.choice_server);
        if (!(MTSHelper.isDebuggableMode())) {
            currentServiceUrl = data[0];
        }else{
            // Reads pref, so load must already have run; the empty default is what marks no saved
            // URL.
            String savedUrlApi = pref.getString("savedUrl", "");
                if(savedUrlApi.equals("")){
                    currentServiceUrl = data[1];
                }else{
                    currentServiceUrl = savedUrlApi;
                }
        }

        // The fee settings are reset to fixed defaults on every call, not read from storage.
        FeeRatioConfiguration = 0f;
        FeeRatioChanelID = "W";
    }

    public void load(Context context, SharedPreferences pref) {
        this.pref = pref;
        // One editor is created here and shared by every write method in the class.
        editor = pref.edit();
        willSaveID = pref.getBoolean("save_id", false);
        willSaveID_PIN = pref.getBoolean("save_id_pin", false);
        if (willSaveID) {
            userNameSaved = pref.getString("userName", "");
        }
        // When both flags are set, the user name is read twice with the same result; the password
        // is read only under willSaveID_PIN.
        if (willSaveID_PIN) {
            userNameSaved = pref.getString("userName", "");
            passwordSaved = pref.getString("password", "");
        }
        savePinCode = pref.getBoolean("savePinCode", false);
        pinCode = pref.getString("pinCode", "");
        langId = pref.getInt("saveLanguage", 1);
        showWatchlistDetail = pref.getBoolean("showWatchlistDetail", false);
        using3G = pref.getBoolean("using3G", false);
        autoFillVolumeWhenBuySell = pref.getBoolean("autoFillVolumeWhenBuySell", true);
        autoLockPrevent = pref.getBoolean("autoLockPrevent", false);
    }

    /**
     * Writes every mirrored field back and commits synchronously; a PIN is stored only while
     * savePinCode is true, otherwise an empty string replaces it on disk while the in-memory
     * pinCode is kept.
     */
    public void save() {
        editor.putBoolean("save_id", willSaveID);
        editor.putBoolean("save_id_pin", willSaveID_PIN);
        if (willSaveID) {
            editor.putString("userName", userNameSaved);
        }
        if (willSaveID_PIN) {
            editor.putString("userName", userNameSaved);
            editor.putString("password", passwordSaved);

        }
        editor.putBoolean("savePinCode", savePinCode);

        if (savePinCode) {
            editor.putString("pinCode", pinCode);
        } else {
            editor.putString("pinCode", "");
        }
        editor.putInt("saveLanguage", langId);
        editor.putBoolean("showWatchlistDetail", showWatchlistDetail);
        editor.putBoolean("using3G", using3G);
        editor.putBoolean("autoFillVolumeWhenBuySell", autoFillVolumeWhenBuySell);
        editor.putBoolean("autoLockPrevent", autoLockPrevent);
        editor.commit();
    }

    /**
     * Persists the position immediately under saveLogoutTime; getLogoutTime returns 3 when it was
     * never set, and the selectedLogoutTime field is not touched by either.
     */
    public void setLogoutTime(int _pos) {
        editor.putInt("saveLogoutTime", _pos);
        editor.commit();
    }

    public int getLogoutTime() {
        return pref.getInt("saveLogoutTime", 3);
    }

    /**
     * Commits only the PIN pair, leaving the other fields unsaved, unlike save().
     */
    public void savePinCode() {
        editor.putBoolean("savePinCode", savePinCode);
        if (savePinCode) {
            editor.putString("pinCode", pinCode);
        } else {
            editor.putString("pinCode", "");
        }
        editor.commit();
    }

    /**
     * Rebuilds wlParameters from scratch, reading eight wldf_ keys through
     * MTSHelper.loadPreferences.
     */
    public void loadDefaultWatchlist() {
        this.wlParameters = new HashMap<String, String>();
        String loadStr = null;
        loadStr = MTSHelper.loadPreferences(pref, "wldf_typeId");
        wlParameters.put("wldf_typeId", loadStr);

        loadStr = MTSHelper.loadPreferences(pref, "wldf_marketId");
        wlParameters.put("wldf_marketId", loadStr);

        loadStr = MTSHelper.loadPreferences(pref, "wldf_sectorId");
        wlParameters.put("wldf_sectorId", loadStr);

        loadStr = MTSHelper.loadPreferences(pref, "wldf_favId");
        wlParameters.put("wldf_favId", loadStr);

        loadStr = MTSHelper.loadPreferences(pref, "wldf_displayText");
        wlParameters.put("wldf_displayText", loadStr);

        loadStr = MTSHelper.loadPreferences(pref, "wldf_market");
        wlParameters.put("wldf_market", loadStr);

        loadStr = MTSHelper.loadPreferences(pref, "wldf_fieldSort");
        wlParameters.put("wldf_fieldSort", loadStr);

        loadStr = MTSHelper.loadPreferences(pref, "wldf_orderByType");
        wlParameters.put("wldf_orderByType", loadStr);
    }

    /**
     * Needs loadDefaultWatchlist to have run first, because wlParameters is only created there.
     */
    public void saveDefaultWatchlist() {
        for (String keyItem : wlParameters.keySet()) {
            Utils.savePreferences(keyItem, wlParameters.get(keyItem), pref);
        }
    }

    public int resolveLangId() {
        return this.langId;
    }

    public boolean isVieLang() {
        return this.langId == 1;
    }

    /**
     * Switches to data[index] and records the index, but unlike updateLinkAPI it does not persist
     * the URL, so the choice lasts only for this process.
     */
    public void updateLink(String[] data, int index) {
        currentServiceUrl = data[index];
        serviceUrlIndexAPI = index;
        AccountManager.getInstance().setLogging(false);
        MTSProcessManager.reset();
    }

    /**
     * Persists the URL under savedUrl, which loadDefaults reads back in debuggable builds, then
     * clears logging state and resets the process manager and the REST service singleton.
     */
    public void updateLinkAPI(String url) {
        currentServiceUrl = url;
        editor.putString("savedUrl", url);
        editor.commit();
        // Reset logging state
        AccountManager.getInstance().setLogging(false);
        MTSProcessManager.reset();
        RestApiService.resetInstance();
    }

    /**
     * Clears the PIN only in memory; the stored values change at the next save or savePinCode
     * call.
     */
    public void resetAll() {
        pinCode = "";
        savePinCode = false;
    }

    public void setLanguage(int id) {
        langId = id;
        editor.putInt("saveLanguage", id);
        editor.commit();
    }

    /**
     * langId 2 gives month-first; 0, 1 and any other value give day-first.
     */
    public String getDateTimePattern() {
        return langId == 2 ? "MM/dd/yyyy" : "dd/MM/yyyy";

    }

    /**
     * Unlike the other getters this checks pref for null, returning false before load has run.
     */
    public boolean checkWLChanged() {
        return pref != null ? pref.getBoolean("wl_changed", false) : false;
    }

    /**
     * Sets wl_changed to true alongside the options; checkWLChanged reads that flag.
     */
    public void saveWatchListOption(TF_SQ_WatchListOptions option) {
        editor.putBoolean("wl_changed", true);
        editor.putString("wldf_typeId", option.typeId);
        editor.putString("wldf_marketId", option.marketId);
        editor.putInt("wldf_sectorId", option.sectorId);
        editor.putInt("wldf_favId", option.favId);
        editor.putString("wldf_displayText", option.displayText);
        editor.putString("wldf_market", option.market);
        editor.putString("wldf_fieldSort", option.fieldSort);
        editor.putString("wldf_orderByType", option.orderByType);
        editor.commit();
    }

    /**
     * Each key falls back to its own default when it was never saved, so the result never holds
     * null from a missing key.
     */
    public TF_SQ_WatchListOptions loadWatchListOption() {
        TF_SQ_WatchListOptions option = new TF_SQ_WatchListOptions();
        option.typeId = pref.getString("wldf_typeId", "market");
        option.marketId = pref.getString("wldf_marketId", "V");
        option.sectorId = pref.getInt("wldf_sectorId", 0);
        option.favId = pref.getInt("wldf_favId", 0);
        option.displayText = pref.getString("wldf_displayText", "VN30");
        option.market = pref.getString("wldf_market", "");
        option.fieldSort = pref.getString("wldf_fieldSort", "");
        option.orderByType = pref.getString("wldf_orderByType", "ASC");
        return option;
    }

    /**
     * Login and forgot-password counters are stored as given and read back as 0 when never saved.
     */
    public void saveLoginCounter(int num) {
        editor.putInt("LoginCounter", num);
        editor.commit();
    }

    public int getLoginCounter() {
        return pref.getInt("LoginCounter", 0);
    }

    public void saveForgotPasswordCounter(int num) {
        editor.putInt("ForgotPasswordCounter", num);
        editor.commit();
    }

    public int getForgotPasswordCounter() {
        return pref.getInt("ForgotPasswordCounter", 0);
    }

    public boolean isRegisteredFingerPrint() {
        return pref.getBoolean("PREF_REGISTERED_FINGERPRINT", false);
    }

    public void setRegisteredFingerPrint(boolean isEnable) {
        editor.putBoolean("PREF_REGISTERED_FINGERPRINT", isEnable);
        editor.commit();
    }

    public String getFingerPrintData() {
        return pref.getString("PREF_DATA_FINGERPRINT", "");
    }

    /**
     * Writes the value staged by setTmpDataFingerPrint; if nothing was staged it is null, and
     * SharedPreferences treats putString with null as removing the key.
     */
    public void saveFingerPrintData() {
        editor.putString("PREF_DATA_FINGERPRINT", tmpDataFingerPrint);
        editor.commit();
    }

    /**
     * In-memory staging slot, filled by setTmpDataFingerPrint and persisted only by
     * saveFingerPrintData.
     */
    private String tmpDataFingerPrint;

    public void setTmpDataFingerPrint(String datatmp) {
        tmpDataFingerPrint = datatmp;
    }

    public String getTmpDataFingerPrint() {
        return tmpDataFingerPrint;
    }


    /**
     * Kept in memory only; nothing here writes it to preferences.
     */
    public void setFirstRun(boolean isFirstRun){
        this.isFirstRun = isFirstRun;
    }

    public boolean isFirstRun(){
        return isFirstRun;
    }
}
