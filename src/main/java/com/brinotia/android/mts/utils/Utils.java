package com.brinotia.android.mts.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.account.AM_AI_MetaDataDTO;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_FolioDTO;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.dto.trading.FO_AD_SC_PriceStepDTO;
import com.brinotia.android.mts.status.CancelStatus;
import com.brinotia.android.mts.status.ChangeStatus;
import com.brinotia.android.mts.status.NewOrderStatus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Every member except convertStr2DateWithFormat is static. The lint suppression covers the
 * SimpleDateFormat objects built without an explicit Locale, so date text follows the device
 * default locale at the moment each formatter is created.
 */
@SuppressLint("SimpleDateFormat")
public class Utils {
    private static final int BILLION = 1000000000;
    private static final int MILLION = 1000000;
    private static final int THOUSAND = 1000;
    static double latitude, longitude;
    /**
     * Filled by getUserAgent and read by getMetadata; it stays empty until getUserAgent has run.
     */
    static String userAgent = "";
    public static final String EXTRA_KEY_AGREE = "agree";
    /**
     * Order status values that getOrderDetailStatus answers with a reject-reason message instead
     * of a status label.
     */
    private static int OptionsRejected = 6;
    private static int OptionsRejectedAtCenter = 10;

    /**
     * Status codes 11 to 15 with their own labels in getMoneyTransferStatusMsg; kStatus01 (12) is
     * also the order status that getNightOrderStatusRes labels as needing approval.
     */
    private static final int kStatus00 = 11;
    private static final int kStatus01 = 12;
    private static final int kStatus03 = 13;
    private static final int kStatus04 = 14;
    private static final int kStatus05 = 15;

    /**
     * Status codes shared by money transfers and cash advances; 81 and 82 are the first and second
     * approval stages.
     */
    private static final int kWaitingProcess = 1;
    private static final int kProcessing = 2;
    private static final int kAccepted = 3;
    private static final int kRejected = 4;
    private static final int kCanceled = 5;
    private static final int kWaitingConfirm = 6;
    private static final int kWaitingAtBank = 7;
    private static final int kProcessingAtBankByStaff = 8;
    private static final int kFinishedAtBank = 9;
    private static final int kRejectedAtBank = 10;
    private static final int kFirstApproval = 81;
    private static final int kSecondApproval = 82;

    /**
     * Fee type codes read by getMoneyTransferFeeType, with 0 meaning the fee prescribed by the
     * bank.
     */
    private static final int kTypeFeeSender = 1;
    private static final int kTypeFeeReceiver = 2;
    private static final int kTheFeePrescribedByTheBanking = 0;

    /**
     * Reads FLAG_DEBUGGABLE from the application info of MTSHelper.context; any exception, such as
     * one raised by a context that is not yet set, yields false instead of propagating.
     */
    public static boolean isDebuggableMode() {
        /** is in debug mode*/
        boolean isDebugMode = false;
        try {
            ApplicationInfo appInfo = MTSHelper.context.getApplicationInfo();
            isDebugMode = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            isDebugMode = false;
        }
        return isDebugMode;
    }

    /**
     * Null, empty and exactly "0" all count as success, so a response that carries no return code
     * is treated as succeeded; any other text, including " 0" or "00", counts as failure.
     */
    public static Boolean isRetCodeSuccess(String retCode) {
        return TextUtils.isEmpty(retCode) || retCode.equals("0");
    }

    /**
     * Fee types 0, 1 and 2 map to their labels; any other value gives an empty string.
     */
    public static String getMoneyTransferFeeType(int feeType) {

        String moneyTypeFee = "";

        switch (feeType) {
            case kTheFeePrescribedByTheBanking:
                moneyTypeFee = MTSHelper.getString(R.string.TheFeePrescribedByTheBanking);
                break;
            case kTypeFeeSender:
                moneyTypeFee = MTSHelper.getString(R.string.CashTransferSenderPay);
                break;
            case kTypeFeeReceiver:
                moneyTypeFee = MTSHelper.getString(R.string.CashTransferRecipientsPay);
                break;
            default:
                break;
        }

        return moneyTypeFee;
    }


    public static void showWaitingStatus(final ProgressDialog dialog) {
    }

    public static void showWaitingDialog(final ProgressDialog dialog) {
    }

    /**
     * Dismisses only a dialog that is showing, so a null dialog or a second call does nothing.
     */
    public static void hideWaitingStatus(final ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Steps back totalDay calendar days from now, letting Calendar roll over month and year
     * boundaries, so 5 days back from the 3rd of a month lands in the previous month. The pattern
     * is day-first for language id 1 and month-first otherwise; with 0 it yields today's date,
     * which isAllowMTTime relies on.
     */
    public static String dateSubtractionDate(int totalDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -totalDay);

        String pattern = "MM/dd/yyyy";
        if (AppConfig.getInstance().resolveLangId() == 1) {
            pattern = "dd/MM/yyyy";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Uses the same day-first or month-first choice as dateSubtractionDate, so the text can be
     * parsed back with convertStr2Date under the same language id.
     */
    public static String getCurrentDate() {
        String result;
        SimpleDateFormat df;
        if (AppConfig.getInstance().resolveLangId() == 1) {
            df = new SimpleDateFormat("dd/MM/yyyy");
            result = df.format(Calendar.getInstance().getTime());
        } else {
            df = new SimpleDateFormat("MM/dd/yyyy");
            result = df.format(Calendar.getInstance().getTime());
        }
        return result;
    }

    /**
     * Same date layout as getCurrentDate plus a 24-hour time, matching the pattern convertStr2Date
     * picks when the text contains a space.
     */
    public static String getFullCurrentDate() {
        String result;
        SimpleDateFormat df;
        if (AppConfig.getInstance().resolveLangId() == 1) {
            df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            result = df.format(Calendar.getInstance().getTime());
        } else {
            df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            result = df.format(Calendar.getInstance().getTime());
        }
        return result;
    }

    /**
     * HH gives a 24-hour clock, so a quarter past three in the afternoon is "15:15:00".
     */
    public static String getCurrentTime() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        return df.format(Calendar.getInstance().getTime());
    }

    /**
     * Looks the status up among the money-transfer codes 1 to 15, 81 and 82; any other code gives
     * an empty string, whereas getCashAdvanceStatusMsg answers "N/A" for unknown codes.
     */
    public static String getMoneyTransferStatusMsg(Context mContext, int status) {
        String result;

        switch (status) {
            case kWaitingProcess:
                result = mContext.getString(R.string.MT_WaitingProcess);
                break;
            case kProcessing:
                result = mContext.getString(R.string.MT_Processing);
                break;
            case kAccepted:
                result = mContext.getString(R.string.MT_Status_Finished);
                break;
            case kRejected:
                result = mContext.getString(R.string.MT_Rejected);
                break;
            case kCanceled:
                result = mContext.getString(R.string.MT_Canceled);
                break;
            case kWaitingConfirm:
                result = mContext.getString(R.string.MT_Waiting_Confirm);
                break;
            case kWaitingAtBank:
                result = mContext.getString(R.string.MT_Waiting_At_Bank);
                break;
            case kProcessingAtBankByStaff:
                result = mContext.getString(R.string.MT_Processing_At_Bank_By_Staff);
                break;
            case kFinishedAtBank:
                result = mContext.getString(R.string.MT_Finished_At_Bank);
                break;
            case kRejectedAtBank:
                result = mContext.getString(R.string.MT_Rejected_At_Bank);
                break;
            case kStatus00:
                result = mContext.getString(R.string.Status00);
                break;
            case kStatus01:
                result = mContext.getString(R.string.Status01);
                break;
            case kStatus03:
                result = mContext.getString(R.string.Status03);
                break;
            case kStatus04:
                result = mContext.getString(R.string.Status04);
                break;
            case kStatus05:
                result = mContext.getString(R.string.Status05);
                break;
            case kFirstApproval:
                result = mContext.getString(R.string.MT_First_Approval);
                break;
            case kSecondApproval:
                result = mContext.getString(R.string.MT_Second_Approval);
                break;
            default:
                result = "";
                break;
        }

        return result;
    }

    /**
     * Same code set as getMoneyTransferStatusMsg but without labels for 11 to 15, which fall to
     * "N/A" here together with every other unknown code.
     */
    public static String getCashAdvanceStatusMsg(Context mContext, int status) {
        String result;

        switch (status) {
            case kWaitingProcess:
                result = mContext.getString(R.string.CA_WaitingProcess);
                break;
            case kProcessing:
                result = mContext.getString(R.string.CA_Processing);
                break;
            case kAccepted:
                result = mContext.getString(R.string.CA_Status_Finished);
                break;
            case kRejected:
                result = mContext.getString(R.string.CA_Rejected);
                break;
            case kCanceled:
                result = mContext.getString(R.string.CA_Canceled);
                break;
            case kWaitingConfirm:
                result = mContext.getString(R.string.CA_Waiting_Confirm);
                break;
            case kWaitingAtBank:
                result = mContext.getString(R.string.CA_Waiting_At_Bank);
                break;
            case kProcessingAtBankByStaff:
                result = mContext.getString(R.string.CA_Processing_At_Bank_By_Staff);
                break;
            case kFinishedAtBank:
                result = mContext.getString(R.string.CA_Finished_At_Bank);
                break;
            case kRejectedAtBank:
                result = mContext.getString(R.string.CA_Rejected_At_Bank);
                break;
            case kFirstApproval:
                result = mContext.getString(R.string.CA_First_Approval);
                break;
            case kSecondApproval:
                result = mContext.getString(R.string.CA_Second_Approval);
                break;
            default:
                result = "N/A";
                break;
        }

        return result;
    }


    /**
     * Turns a slash date in the current language's order into yyyyMMdd by joining the parts
     * without separators: under language id 1 "01/07/2012" gives "20120701", otherwise the same
     * text is read month-first and gives "20120107". Text with fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and parts are not padded, so "1/7/2012" gives "201271".
     */
    public static String parseDate(String strDate) {
        String[] arrDate = strDate.split("/");
        String date = "";//2012 07 01
        if (AppConfig.getInstance().resolveLangId() == 1) {
            date = arrDate[2] + arrDate[1] + arrDate[0];
        } else {
            date = arrDate[2] + arrDate[0] + arrDate[1];
        }
        return date;
    }

    /**
     * Joins the three parts in the order given, so "01/07/2012" gives "01072012" whatever the
     * language id.
     */
    public static String parseDateDayMonthYear(String strDate) {
        String[] arrDate = strDate.split("/");
        String date = "";//01 07 2012
        date = arrDate[0] + arrDate[1] + arrDate[2];
        return date;
    }

    /**
     * Builds the alert on MTSHelper.context; the OK button only cancels the dialog, and show
     * returns at once, so the caller keeps running while the message is visible.
     */
    public static void showErrorDialog(String msg, String title) {
        AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    /**
     * Same alert as showErrorDialog with the mts_notice title. The validators in this class call
     * it just before returning false.
     */
    public static void showErrorMessage(String msg) {
        String errorTitle = MTSHelper.getString(R.string.mts_notice);
        AlertDialog.Builder alert = new AlertDialog.Builder(MTSHelper.context);
        alert.setTitle(errorTitle);
        alert.setMessage(msg);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        alert.show();
    }

    /**
     * A resource id of 0 means no label, which becomes an empty string rather than a failed
     * resource lookup.
     */
    public static String getNightOrderStatus(int orderStatus, double matchedVolume, int cancelStatus) {
        int statusRes = getNightOrderStatusRes(orderStatus, matchedVolume, cancelStatus);
        return (statusRes == 0) ? "" : MTSHelper.getString(statusRes);
    }

    /**
     * Maps order status and cancel status to a label resource. For statuses 0 and 1 the cancel
     * status is checked first: 0 and 1 mean cancelling, otherwise any matched volume gives
     * semi-matched and anything else pending, cancel status 3 included. Status 2 splits on cancel
     * status 2 and whether volume matched, 3 is rejected unless the cancel status is 3, and 5, 6
     * and 12 have fixed labels; every other status gives 0.
     */
    public static int getNightOrderStatusRes(int orderStatus, double matchedVolume, int cancelStatus) {
        int status;
        status = 0;
        if (orderStatus == 0) {
            if (cancelStatus == 0) {
                status = R.string.TO_OrderInfo_StatusCancellingAtTCSCTooltip;
            } else if (cancelStatus == 1) {
                status = R.string.TO_OrderInfo_StatusCancellingAtCenterTooltip;
            } else {
                if (matchedVolume > 0) {
                    status = R.string.TO_OrderInfo_StatusSemiMatched;
                } else if (cancelStatus == 3) {
                    status = R.string.TO_OrderInfo_StatusPendingTCSCTooltip;
                } else {
                    status = R.string.TO_OrderInfo_StatusPendingTCSCTooltip;
                }
            }
        } else if (orderStatus == 1) {
            if (cancelStatus == 0) {
                status = R.string.TO_OrderInfo_StatusCancellingAtTCSCTooltip;
            } else if (cancelStatus == 1) {
                status = R.string.TO_OrderInfo_StatusCancellingAtCenterTooltip;
            } else {
                if (matchedVolume > 0) {
                    status = R.string.TO_OrderInfo_StatusSemiMatched;
                } else if (cancelStatus == 3) {
                    status = R.string.TO_OrderInfo_StatusPendingTCSCTooltip;
                } else {
                    status = R.string.TO_OrderInfo_StatusPendingTCSCTooltip;
                }
            }
        } else if (orderStatus == 2) {
            // Example: status 2 with cancel status 2 and matched volume 0 gives canceled, with
            // matched volume 500 gives semi-matched then canceled, and with cancel status 4 gives
            // matched whatever the volume.
            if (cancelStatus == 2 && matchedVolume == 0) {
                status = R.string.TO_OrderInfo_StatusCanceledTooltip;
            } else if (cancelStatus == 2 && matchedVolume > 0) {
                status = R.string.TO_OrderInfo_StatusSemiMatched_Cancel;
            } else {
                status = R.string.mts_status_matched;
            }
        } else if (orderStatus == 3) {
            status = R.string.TO_OrderInfo_StatusRejected;
            if (cancelStatus == 3) {
                status = R.string.TO_OrderInfo_StatusPendingTCSCTooltip;
            }
        } else if (orderStatus == 5) {
            status = R.string.TO_OrderInfo_StatusSend;
        } else if (orderStatus == 6) {
            status = R.string.TO_OrderInfo_StatusCanceledTooltip;
        } else if (orderStatus == kStatus01) {
            status = R.string.TO_OrderInfo_Status_Need_To_Be_Approved;

        }
        return status;
    }

    /**
     * Reformats an 8-character yyyyMMdd date by language id and appends " - HH:mm:ss" when the
     * time has exactly 6 characters. Example: "20120701" and "093015" under language id 1 give
     * "01/07/2012 - 09:30:15". A date of another length leaves only the time part, " - 09:30:15",
     * and a null argument throws NullPointerException.
     */
    public static String getStringFormatDateTime(String date, String time) {

        String strYear, strDate, strMonth;
        String dateTime = "";

        if (date.length() == 8) {
            strYear = date.substring(0, 4);
            strDate = date.substring(6, 8);
            strMonth = date.substring(4, 6);

            if (AppConfig.getInstance().resolveLangId() == 1) {
                dateTime = strDate + "/" + strMonth + "/" + strYear;
            } else {
                dateTime = strMonth + "/" + strDate + "/" + strYear;
            }
        }

        if (time.length() == 6) {
            StringBuffer sb = new StringBuffer(time);
            sb.insert(2, ":");
            sb.insert(5, ":");
            dateTime += " - " + sb.toString();
        }

        return dateTime;

    }

    /**
     * Splits on "-" and, only when exactly two parts result, formats the date with formatDate,
     * which is always day-first, and the time with parseOrderTime on a second line:
     * "20120701-093015" gives "01/07/2012\n09:30:15". Any other number of parts returns the input
     * unchanged.
     */
    public static String formatDateTime(String dateTime) {
        String resultDate;
        String resultTime;
        String result;
        String[] values = dateTime.split("-");
        if (values.length == 2) {
            String date = values[0];
            String time = values[1];
            resultDate = formatDate(date);
            resultTime = parseOrderTime(time);
            result = resultDate + "\n" + resultTime;
            dateTime = result;
        }

        return dateTime;
    }

    /**
     * Inserts colons after the second and fourth characters of a 6-character time, so "093015"
     * gives "09:30:15"; other lengths pass through unchanged.
     */
    public static String parseOrderTime(String time) {
        String dateTime;
        if (time.length() == 6) {
            StringBuffer sb = new StringBuffer(time);
            sb.insert(2, ":");
            sb.insert(5, ":");
            dateTime = sb.toString();
        } else {
            dateTime = time;
        }
        return dateTime;
    }

    /**
     * Limit orders show the raw price through String.valueOf, so 25.5 gives "25.5" with no
     * localisation; any other condition code is replaced by its label from formatStockConPrice.
     */
    public static String formatStockPrice(double price, String conPrice, String market) {
        if (isTypeOfLimitOrder(conPrice)) {
            return String.valueOf(price);
        } else {
            return formatStockConPrice(conPrice, market);
        }
    }


    /**
     * Null, empty, a single space and "LO" all count as limit orders; null is tested first, so the
     * later equals calls cannot throw.
     */
    public static Boolean isTypeOfLimitOrder(String conPrice) {
        return conPrice == null || conPrice.length() == 0 || conPrice.equals(" ") || conPrice.equals("LO");
    }

    /**
     * Normalises a one-letter or full condition price code to its display label. An empty or null
     * market always blanks the code. The LO, ATO and ATC aliases apply on every market; the other
     * codes are mapped only for markets "N" and "U" while HNXChangeEnable is on, and elsewhere
     * only "M" becomes "MP". Unknown codes come back as given, and a null conPrice with a
     * non-empty market throws.
     */
    public static String formatStockConPrice(String conPrice, String market) {
        if (TextUtils.isEmpty(market)) {
            conPrice = "";
        } else {
            //--- set again stockprice for hnx
            if (conPrice.equals(" ") || conPrice.equals("LO")) {
                conPrice = "LO";
            } else if (conPrice.equals("A") || conPrice.equals("ATO")) {
                conPrice = "ATO";
            } else if (conPrice.equals("C") || conPrice.equals("ATC")) {
                conPrice = "ATC";
            } else {

                // Example: "K" on market "N" with HNXChangeEnable on gives "MAK"; the same "K" on
                // market "O" is returned as "K", and "M" there gives "MP".
                if (BuildConfig.getInstance().HNXChangeEnable && (market.equals("N") || market.equals("U"))) {
                    if (conPrice.equals(" ") || conPrice.equals("LO")) {
                        conPrice = "LO";
                    } else if (conPrice.equals("A") || conPrice.equals("ATO")) {
                        conPrice = "ATO";
                    } else if (conPrice.equals("C") || conPrice.equals("ATC")) {
                        conPrice = "ATC";
                    } else if (conPrice.equals("O") || conPrice.equals("MOK")) {
                        conPrice = "MOK";
                    } else if (conPrice.equals("K") || conPrice.equals("MAK")) {
                        conPrice = "MAK";
                    } else if (conPrice.equals("M") || conPrice.equals("MTL")) {
                        conPrice = "MTL";
                    } else if (conPrice.equals("S") || conPrice.equals("SBO")) {
                        conPrice = "SBO";
                    } else if (conPrice.equals("B") || conPrice.equals("OBO")) {
                        conPrice = "OBO";
                    } else if (conPrice.equals("P") || conPrice.equals("PLO")) {
                        conPrice = "PLO";
                    } else if (conPrice.equals("<")) {
                        conPrice = "SO>";
                    } else if (conPrice.equals(">")) {
                        conPrice = "SO<";
                    } else if (conPrice.equals("I")) {
                        conPrice = "IO";
                    }
                } else {
                    if (conPrice.equals("M") || conPrice.equals("MP")) {
                        conPrice = "MP";
                    }
                }

            }
        }

        return conPrice;
    }

    /**
     * Splits an HHmmss integer by division and remainder: 93015 gives hour 9, minutes 30, seconds
     * 15 and "09:30:15". Hours are not capped, so 250000 gives "25:00:00".
     */
    @SuppressLint("DefaultLocale")
    public static String formatIntTime(int time) {
        int secs = time % 100;
        int mins = (time / 100) % 100;
        int hour = time / 10000;

        return String.format("%02d:%02d:%02d", hour, mins, secs);
    }

    /**
     * commit writes synchronously and blocks until the value is stored; a null preferences object
     * throws the NullPointerException the signature declares. The boolean overload below works the
     * same way.
     */
    public static void savePreferences(String key, String value, SharedPreferences sharedPreferences) throws NullPointerException {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);

        editor.commit();
    }

    public static void savePreferences(String key, boolean value, SharedPreferences sharedPreferences) throws NullPointerException {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);

        editor.commit();
    }

    /**
     * A missing key gives null here, 0 from loadPreferencesInt and false from loadPreferencesBool.
     */
    public static String loadPreferences(SharedPreferences sharedPreferences, String key) {
        return sharedPreferences.getString(key, null);
    }

    public static int loadPreferencesInt(SharedPreferences sharedPreferences, String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public static boolean loadPreferencesBool(SharedPreferences sharedPreferences, String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Uses the calling Activity's private preferences file. When MTSHelper.context is not an
     * Activity the cast fails, the exception is swallowed and null is returned, so callers must
     * check the result.
     */
    public static SharedPreferences getSharedPreferences(int mode) {
        SharedPreferences preferences = null;
        try {
            preferences = ((Activity) MTSHelper.context).getPreferences(mode);
        } catch (Exception e) {

        }
        return preferences;
    }

    /**
     * Classifies a price against the reference price into the trend codes read by the colour and
     * icon helpers: 1 above, 2 below, 4 unchanged, 5 at ceiling, 6 at floor. A zero price, or a
     * reference that is still zero after the fallback, gives 4. Ceiling and floor are tested
     * before the reference, so a price equal to both the ceiling and the reference gives 5.
     */
    public static int getPriceTrend(double price, double refP, double ceilP, double floorP) {

        int change;
        // A missing reference falls back to the midpoint: reference 0, ceiling 11 and floor 9 give
        // 10, so a price of 10.5 then yields 1.
        if (refP == 0)
            refP = (ceilP + floorP) / 2;
        if (price == 0) {
            change = 4;
        } else if (refP == 0) {
            change = 4;
        } else if (price == ceilP) {
            change = 5;
        } else if (price == floorP) {
            change = 6;
        } else if (price == refP) {
            change = 4;
        } else {
            if (price > refP) {
                change = 1;
            } else if (price < refP) {
                change = 2;
            } else {
                change = 0;
            }
        }
        return change;
    }

    /**
     * Trend from a signed change: positive gives 1, negative 2 and zero 4, the same codes as the
     * four-argument version but never 5 or 6.
     */
    public static int getPriceTrend(double change) {
        if (change > 0) {
            return 1;
        } else if (change < 0) {
            return 2;
        } else {
            return 4;
        }

    }

    /**
     * Trend codes 3 and 4 share the unchanged colour; any code other than 1 to 6 gets
     * kPriceUnknownColor.
     */
    public static int getStockColor(int priceTrend) {
        if (priceTrend == 4) {
            return R.color.kPriceNocColor;
        } else if (priceTrend == 3) {
            return R.color.kPriceNocColor;
        } else if (priceTrend == 5) {
            return R.color.kPriceCeilColor;
        } else if (priceTrend == 6) {
            return R.color.kPriceFloorColor;
        } else if (priceTrend == 1) {
            return R.color.kPriceUpColor;
        } else if (priceTrend == 2) {
            return R.color.kPriceDowncColor;
        }
        return R.color.kPriceUnknownColor;
    }


    /**
     * Changes within ±0.010 count as unchanged, so a residue such as 0.004 stays neutral while
     * 0.02 shows the up colour.
     */
    public static int getStockColorForChange(double change) {

        if (change > 0.010) {
            return R.color.kPriceUpColor;
        } else if (change < -0.010) {
            return R.color.kPriceDowncColor;
        } else {
            return R.color.kPriceNocColor;
        }

    }

    /**
     * Applies the same rules as getPriceTrend followed by getStockColor in one pass, working on a
     * local copy of the reference price.
     */
    public static int getStockColor(double price, double refP, double ceilP, double floorP) {
        double ref = refP;
        if (ref == 0)
            ref = (ceilP + floorP) / 2;

        if (price == 0) {
            return R.color.kPriceNocColor;
        } else if (ref == 0) {
            return R.color.kPriceNocColor;
        }


        if (price == ceilP) {
            return R.color.kPriceCeilColor;
        } else if (price == floorP) {
            return R.color.kPriceFloorColor;
        } else if (price == ref) {
            return R.color.kPriceNocColor;
        } else if (price > ref) {
            return R.color.kPriceUpColor;
        } else if (price < ref) {
            return R.color.kPriceDowncColor;
        } else {
            return R.color.kPriceUnknownColor;
        }
    }

    /**
     * Icon for each trend code; codes other than 1 to 6 give 0, which is not a drawable id, so
     * callers must check before using it.
     */
    public static int getStockIndicatorImage(int priceTrend) {
        if (priceTrend == 4) {
            return R.drawable.ico_normal;
        } else if (priceTrend == 3) {
            return R.drawable.ico_normal;
        } else if (priceTrend == 5) {
            return R.drawable.ico_magenta;
        } else if (priceTrend == 6) {
            return R.drawable.ico_cyan;
        } else if (priceTrend == 1) {
            return R.drawable.ico_increase;
        } else if (priceTrend == 2) {
            return R.drawable.ico_decrease;
        }
        return 0;
    }

    /**
     * Line drawable for each trend code, with the same code grouping as getStockIndicatorImage and
     * 0 for codes outside 1 to 6.
     */
    public static int getStockLineIndicatorImage(int priceTrend) {
        if (priceTrend == 4) {
            return R.drawable.line_yellow;
        } else if (priceTrend == 3) {
            return R.drawable.line_yellow;
        } else if (priceTrend == 5) {
            return R.drawable.line_magenta;
        } else if (priceTrend == 6) {
            return R.drawable.line_cyan;
        } else if (priceTrend == 1) {
            return R.drawable.line_blue;
        } else if (priceTrend == 2) {
            return R.drawable.line_red;
        }
        return 0;
    }


    /**
     * Null becomes an empty string before the lookup, so getmarketCode is never handed null; the
     * code mapping itself lives in MarketDataManager.
     */
    public static String getMarket(String mktStr) {
        if (mktStr == null) {
            mktStr = "";
        }
        return MarketDataManager.getInstance().getmarketCode(mktStr);
    }

    /**
     * Only "B" and "S" are translated; any other text comes back unchanged, and null throws
     * NullPointerException.
     */
    public static String formatSideString(String side) {
        if (side.equals("B")) {
            side = MTSHelper.getString(R.string.mts_trading_order_buy);
        } else if (side.equals("S")) {
            side = MTSHelper.getString(R.string.mts_trading_order_sell);
        }
        return side;
    }

    /**
     * Exact, case-sensitive match, so "b" is not treated as a buy; null throws.
     */
    public static boolean isBuySide(String side) {
        return side.equals("B");
    }

    /**
     * Format stock change with percent sub-value, ex: 2.00(0.22%)
     */
    public static String formatStockChange(double change, double pct) {
        return formatStockChange(change) + "(" + formatStockChangePct(pct) + ")";
    }

    /**
     * Format stock change with percent sub-value, ex: 2.00\n(0.22%)
     */
    public static String formatStockChange_test(double change, double pct) {
        return formatStockChange(change) + "\n(" + formatStockChangePct(pct) + ")";
    }

    /**
     * Format stock change using default digit: 2, plus sign used, percent sign
     * not used
     */
    public static String formatStockChange(double priceChange) {
        return formatStockChange(priceChange, 2);
    }

    /**
     * Format stock change with plus sign, percent sign not used
     */
    public static String formatStockChange(double priceChange, int digit) {
        return formatStockChange(priceChange, digit, true, false);
    }

    /**
     * Shared by formatStockChange, formatStockChangePct and formatStockChangePct_ForPieChart, each
     * of which sets its own fraction digits before formatting, so no call depends on the previous
     * one. It takes the default locale when the class is loaded, so a later setLocale does not
     * change its symbols.
     */
    private static NumberFormat nf = NumberFormat.getInstance();

    /**
     * Forces the decimal symbol for the language id: every comma becomes a dot under id 2 and
     * every dot a comma under id 1, while other ids leave the text alone. Example: "12.5" under id
     * 1 gives "12,5".
     */
    public static String locatePresentValue(String value) {
        String output = value;
        int locale = AppConfig.getInstance().resolveLangId();

        if (locale == 2 && value.contains(",")) {
            output = value.replace(',', '.');
        } else if (locale == 1 && value.contains(".")) {
            output = value.replace('.', ',');
        }

        return output;
    }

    /**
     * Works on grouped whole numbers in the opposite direction to locatePresentValue: id 2 turns
     * dots into commas and id 1 commas into dots, so "1,234,567" under id 1 becomes "1.234.567".
     */
    private static String formatVolume(String strAfterFormat) {
        int locale = AppConfig.getInstance().resolveLangId();
        if (locale == 2 && strAfterFormat.contains(".")) {
            strAfterFormat = strAfterFormat.replace('.', ',');
        } else if (locale == 1 && strAfterFormat.contains(",")) {
            strAfterFormat = strAfterFormat.replace(',', '.');
        }
        return strAfterFormat;
    }

    /**
     * Formats with the shared nf, adds "+" only to strictly positive values and "%" on request,
     * then swaps the decimal symbol. Example with a default locale that uses a dot: 1.5 with digit
     * 2 gives "+1.50", and under language id 1 "+1,50"; zero and negative values never get a plus.
     */
    public static String formatStockChange(double priceChange, int digit, boolean addPlusToPosNumber,
                                           boolean addPercentSign) {
        nf.setMinimumFractionDigits(digit);
        // When digit is above 3, lowering the maximum to 3 also lowers the minimum to 3, so at
        // most three decimals ever show.
        nf.setMaximumFractionDigits(3);
        String output = nf.format(priceChange);

        if (priceChange > 0 && addPlusToPosNumber == true) {
            output = "+" + output;
        }

        if (addPercentSign == true) {
            output = output + "%";
        }

        return locatePresentValue(output);
    }

    /**
     * Two to three decimals, and the plus sign is added after the percent, so 0.2 gives "+0.20%",
     * -0.2 gives "-0.20%" and zero gives "0.00%".
     */
    public static String formatStockChangePct(double pct) {
        String value;
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(3);
        value = nf.format(pct);
        String output = value + "%";

        if (pct > 0) {
            output = "+" + output;
        }

        return locatePresentValue(output);
    }

    /**
     * Exactly one decimal and no plus sign, so 12.34 gives "12.3%" and 5 gives "5.0%".
     */
    public static String formatStockChangePct_ForPieChart(double pct) {
        String value;
        nf.setMinimumFractionDigits(1);
        nf.setMaximumFractionDigits(1);
        value = nf.format(pct);
        String output = value + "%";
        return locatePresentValue(output);
    }

    /**
     * Format VN-Index, HNX-Index value into ##.##
     */
    public static String formatMarketIndex(double price) {
        // "##.##" drops trailing zeros and uses no grouping, so 1000.5 gives "1000.5" and 1000
        // gives "1000" before the symbol swap.
        DecimalFormat df = new DecimalFormat("##.##");
        String strAfterFormat = df.format(price);
        return locatePresentValue(strAfterFormat);
    }

    /**
     * Zero shows the empty-string resource. Otherwise the pattern has numberOfDecimal zeros after
     * the point, or two when that count is 0 or negative: 3 gives "##.000", so 1234.5 gives
     * "1234.500" before the symbol swap.
     */
    public static String formatMarketIndex(double price, int numberOfDecimal) {
        String strAfterFormat;
        if (price == 0) {
            strAfterFormat = MTSHelper.getString(R.string.mts_empty_string);
        } else {
            String decimalPettern = "";
            for (int i = 0; i < numberOfDecimal; i++) {
                decimalPettern += "0";
            }
            if (TextUtils.isEmpty(decimalPettern)) {
                decimalPettern = "00";
            }
            String numberPattern = "##." + decimalPettern;
            DecimalFormat df = new DecimalFormat(numberPattern);
            strAfterFormat = df.format(price);
            strAfterFormat = locatePresentValue(strAfterFormat);
            // The "##" integer part prints no digit for values below 1, so 0.5 formats as ".50"
            // and the prefix turns it into "0.50".
            if (price < 1) {
                strAfterFormat = "0" + strAfterFormat;
            }
        }
        return strAfterFormat;
    }

    /**
     * Zero shows the empty-string resource; every other value, negatives included, goes to
     * formatStockNumber.
     */
    public static String formatStockVolume(double vol) {
        if (vol == 0) {
            return MTSHelper.getString(R.string.mts_empty_string);
        } else {
            return formatStockNumber(vol);
        }

    }

    public static String formatStockVolume(long vol) {
        if (vol == 0) {
            return MTSHelper.getString(R.string.mts_empty_string);
        } else {
            return formatStockNumber(vol);
        }

    }

    /**
     * Format a numeric value (volume, total) using format:###,###,###
     */
    public static String formatStockNumber(Number vol) {
        // DecimalFormat rounds to whole units half-even, so 1234.5 gives "1,234" and 1235.5 gives
        // "1,236". Grouping uses the default locale's symbol, which the swap then forces to "."
        // under language id 1 and "," under id 2.
        DecimalFormat df = new DecimalFormat("###,###,###");
        String strAfterFormat = df.format(vol);
        int locale = AppConfig.getInstance().resolveLangId();
        if (locale == 2 && strAfterFormat.contains(".")) {
            strAfterFormat = strAfterFormat.replace('.', ',');
        } else if (locale == 1 && strAfterFormat.contains(",")) {
            strAfterFormat = strAfterFormat.replace(',', '.');
        }

        return strAfterFormat;
    }

    /**
     * Format a numeric value (volume, total) using format:###,###,### Like
     * formatStockNumber but allow to parse input value as double
     */
    public static String formatAsStockVolume(double vol) {
        String result;
        if (vol == 0) {
            result = MTSHelper.getString(R.string.mts_empty_string);
        } else {
            DecimalFormat df = new DecimalFormat("###,###,###");
            String strAfterFormat = df.format(vol);
            result = formatVolume(strAfterFormat);
        }
        return result;
    }

    public static String formatAsStockVolume(long vol) {
        String result;
        if (vol == 0) {
            result = MTSHelper.getString(R.string.mts_empty_string);
        } else {
            DecimalFormat df = new DecimalFormat("###,###,###");
            String strAfterFormat = df.format(vol);
            result = formatVolume(strAfterFormat);
        }
        return result;
    }

    /**
     * Format a numeric value (stock price) using grouping and up to three
     * decimal digits
     */
    public static String formatAsStockPrice(Double price) {
        String result;
        // price is unboxed for the zero test, so a null Double throws NullPointerException.
        if (price == 0) {
            result = MTSHelper.getString(R.string.mts_empty_string);
        } else {
            // Grouped with up to three decimals; locatePresentValue then swaps the decimal symbol
            // by language id.
            DecimalFormat df = new DecimalFormat("###,###,###.###");
            String strAfterFormat = df.format(price);
            result = locatePresentValue(strAfterFormat);
        }
        return result;
    }

    /**
     * Without acceptZero a zero value shows the empty-string resource; a null Double throws when
     * unboxed for the call.
     */
    public static String formatAsStockValue(Double value) {
        return formatAsMarketValue(value, false);
    }

    public static String formatAsStockValue(Double value, boolean acceptZero) {
        return formatAsMarketValue(value, acceptZero);
    }

    /**
     * Grouped with the default locale's symbols and no language swap; checkPriceStep uses it to
     * print the range bounds and step in its messages.
     */
    public static String formatAsMarketValue(long num) {
        DecimalFormat df = new DecimalFormat("###,###,###.###");
        return df.format(num);
    }

    public static String formatAsMarketValue(double num) {
        return formatAsMarketValue(num, false);
    }

    /**
     * Formats without grouping, then for language ids 1 and 2 splits at the last "." in that text,
     * regroups the integer part and rejoins it with the id's decimal symbol. Example with a
     * default locale that uses "." for decimals: 1234567.89 becomes "1234567.89", then
     * "1,234,567.89" under id 2 and "1.234.567,89" under id 1. Text without a "." is regrouped
     * whole from num. Other ids keep the ungrouped text, and NumberFormat's default limit of three
     * decimals applies throughout.
     */
    public static String formatAsMarketValue(double num, boolean acceptZero) {
        String strAfterFormat;
        NumberFormat f;
        if (num == 0 && acceptZero == false) {
            strAfterFormat = MTSHelper.getString(R.string.mts_empty_string);
        } else {
            f = NumberFormat.getInstance();
            f.setGroupingUsed(false);
            strAfterFormat = f.format(num);
            int locale = AppConfig.getInstance().resolveLangId();
            int index = 0;

            if (locale == 2) {
                for (int fori = (strAfterFormat.length() - 1); fori >= 0; fori--) {
                    if (String.valueOf(strAfterFormat.charAt(fori)).equals(".")) {
                        index = fori;
                        break;
                    }
                }
                // The sign is recorded before the split and put back if the regrouped integer part
                // no longer starts with it.
                boolean negative = false;
                if (strAfterFormat.contains("-")) {
                    negative = true;
                }

                if (index > 0) {
                    String stringF = strAfterFormat.substring(0, index);
                    String stringL = strAfterFormat.substring(index + 1, strAfterFormat.length());
                    stringF = new DecimalFormat("###,###,###.###").format(Double.parseDouble(stringF)).replace('.', ',');
                    strAfterFormat = stringF + "." + stringL;

                    if (!strAfterFormat.startsWith("-") && negative) {
                        strAfterFormat = "-" + strAfterFormat;
                    }
                } else {
                    strAfterFormat = new DecimalFormat("###,###,###.###").format(num).replace('.', ',');
                }
            }

            if (locale == 1) {
                for (int fori = (strAfterFormat.length() - 1); fori >= 0; fori--) {
                    if (String.valueOf(strAfterFormat.charAt(fori)).equals(".")) {
                        index = fori;
                        break;
                    }
                }

                boolean negative = false;
                if (strAfterFormat.contains("-")) {
                    negative = true;
                }

                if (index > 0) {    // Locate "."
                    String stringF = strAfterFormat.substring(0, index);
                    String stringL = strAfterFormat.substring(index + 1, strAfterFormat.length());
                    stringF = new DecimalFormat("###,###,###.###").format(Double.parseDouble(stringF)).replace(',', '.');
                    strAfterFormat = stringF + "," + stringL;

                    if (!strAfterFormat.startsWith("-") && negative) {
                        strAfterFormat = "-" + strAfterFormat;
                    }
                } else {
                    strAfterFormat = new DecimalFormat("###,###,###.###").format(num).replace(',', '.');
                }
            }
        }

        return strAfterFormat;
    }

    /**
     * Zero shows the empty-string resource. For a long, String.valueOf gives plain digits with an
     * optional minus and no "." or "E", so the value is grouped whole: under language id 2 with
     * its grouping forced to ",", under id 1 with the default locale's grouping symbol. Other ids
     * return the plain digits, such as "1234567".
     */
    public static String formatMoneySplitLine(long num) {
        String strAfterFormat = "";
        int index, indexCheck;
        if (num == 0) {
            strAfterFormat = MTSHelper.getString(R.string.mts_empty_string);
        } else {
            int locale = AppConfig.getInstance().resolveLangId();
            index = indexCheck = 0;
            strAfterFormat = String.valueOf(num);
            indexCheck = strAfterFormat.indexOf("E");
            if (indexCheck > 0) {
                strAfterFormat = strAfterFormat.split("E")[0];
            }
            if (locale == 2) {
                for (int fori = (strAfterFormat.length() - 1); fori >= 0; fori--) {
                    if (String.valueOf(strAfterFormat.charAt(fori)).equals(".")) {
                        index = fori;
                        break;
                    }
                }
                if (index > 0) {
                    String stringF = strAfterFormat.substring(0, index);
                    String stringL = strAfterFormat.substring(index + 1, strAfterFormat.length());
                    if (indexCheck < 0) {
                        stringF = new DecimalFormat("###,###,###.###").format(Double.parseDouble(stringF));
                    } else {
                        stringF = new DecimalFormat("###,###,###.###").format(Double.parseDouble(stringF));
                    }
                    stringF = stringF.replace('.', ',');
                    strAfterFormat = stringF + "\n." + stringL;
                } else {
                    if (indexCheck < 0) {
                        strAfterFormat = new DecimalFormat("###,###,###.###").format(num);
                    } else {
                        strAfterFormat = new DecimalFormat("###,###,###.###")
                                .format(Double.parseDouble(strAfterFormat));
                    }
                    strAfterFormat = strAfterFormat.replace('.', ',');
                }
            }
            if (locale == 1) {
                for (int fori = (strAfterFormat.length() - 1); fori >= 0; fori--) {
                    if (String.valueOf(strAfterFormat.charAt(fori)).equals(".")) {
                        index = fori;
                        break;
                    }
                }

                if (index > 0) {
                    String stringF = strAfterFormat.substring(0, index);
                    String stringL = strAfterFormat.substring(index + 1, strAfterFormat.length());
                    if (indexCheck <= 0) {
                        stringF = new DecimalFormat("###,###,###.###").format(Double.parseDouble(stringF));
                    } else {
                        stringF = new DecimalFormat("##,###,###.###").format(Double.parseDouble(stringF));
                    }
                    strAfterFormat = stringF + "\n," + stringL;
                } else {
                    if (indexCheck <= 0) {
                        strAfterFormat = new DecimalFormat("###,###,###.###").format(num);
                    } else {
                        strAfterFormat = new DecimalFormat("###,###,###.###")
                                .format(Double.parseDouble(strAfterFormat));
                    }
                }
            }
        }
        return strAfterFormat;
    }

    /**
     * Plain digits with no grouping, so 1234567 gives "1234567"; locatePresentValue finds no
     * separator to swap.
     */
    public static String formatStockValueFromDouble(long num) {
        String result;
        if (num == 0) {
            result = MTSHelper.getString(R.string.mts_empty_string);
        } else {

            String strAfterFormat = String.valueOf(num);
            result = locatePresentValue(strAfterFormat);

        }
        return result;
    }

    /**
     * Format a numeric value (stock price) with up to three decimal digits
     */
    public static String formatStockPrice(double price) {
        String result;
        if (price == 0) {
            result = MTSHelper.getString(R.string.mts_empty_string);
        } else {
            // "0.###" keeps a leading zero and drops trailing zeros, so 12 gives "12", 12.5 gives
            // "12.5" and 0.25 gives "0.25".
            DecimalFormat df = new DecimalFormat("0.###");
            String strAfterFormat = df.format(price);
            result = locatePresentValue(strAfterFormat);
        }
        return result;
    }

    public static String formatStockPrice1Decial(double price) {
        return formatStockPrice1Decial(price, false);
    }

    /**
     * Always one decimal, so 12 gives "12.0" and 12.34 gives "12.3"; zero shows the empty-string
     * resource unless acceptZero is set, which yields "0.0" before the symbol swap.
     */
    public static String formatStockPrice1Decial(double price, boolean acceptZero) {
        String result;
        if (price == 0 && acceptZero == false) {
            result = MTSHelper.getString(R.string.mts_empty_string);
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            String strAfterFormat = df.format(price);
            result = locatePresentValue(strAfterFormat);
        }
        return result;
    }

    /**
     * Produces the same text as formatStockPrice1Decial(price).
     */
    public static String formatStockPrice1(double price) {
        String result;
        if (price == 0) {
            result = MTSHelper.getString(R.string.mts_empty_string);
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            String strAfterFormat = df.format(price);
            result = locatePresentValue(strAfterFormat);
        }
        return result;
    }

    /**
     * Format a numeric value (stock price) with at least one and at most two
     * decimal digits
     */
    public static String formatStockPrice_WithZero(double price) {

        // No zero test here: "0.0#" keeps one or two decimals, so 0 gives "0.0", 12 gives "12.0"
        // and 12.25 gives "12.25".
        DecimalFormat df = new DecimalFormat("0.0#");
        String strAfterFormat = df.format(price);
        return locatePresentValue(strAfterFormat);

    }

    /**
     * Null rather than zero shows the empty-string resource; a zero BigDecimal prints "0.0".
     */
    public static String formatStockPrice(BigDecimal price) {
        String result;
        if (price == null) {
            result = MTSHelper.getString(R.string.mts_empty_string);
        } else {
            DecimalFormat df = new DecimalFormat("0.0#");
            String strAfterFormat = df.format(price);
            result = locatePresentValue(strAfterFormat);
        }
        return result;
    }

    /**
     * Removes grouping commas only, so "1,234.5" gives "1234.5" and dots are kept; null throws.
     */
    public static String convert2NoSign(String str) {
        // Return original string if not contain
        if (str.contains(",")) {
            return str.replace(",", "");
        } else {
            return str;
        }
    }

    /**
     * Convert a localized decimal string to a plain decimal string by
     * replacing "," with ".". Empty input gives "", "-" gives "0".
     */
    public static String convertToOriginalDecimal(String localizeDecimal) {
        if (TextUtils.isEmpty(localizeDecimal)) {
            localizeDecimal = "";
        } else if (localizeDecimal.equals("-")) {
            localizeDecimal = "0";
        } else if (localizeDecimal.contains(",")) {
            localizeDecimal = localizeDecimal.replace(',', '.');
        }
        return localizeDecimal;
    }

    /**
     * Format a numeric value (stock price) with up to three decimal digits,
     * or the session price code when the price is empty
     */
    public static String formatStockPrice(double price, int vol, String code) {
        // A session code stands in for a missing price only when some volume exists: a price below
        // 0.01 with vol of at least 1 maps "P" to "ATO", "O" to "MP" and "A", "C" or "K" to "ATC",
        // ignoring case. Any other code, or zero volume, falls through to the plain price format,
        // where exactly 0 shows the empty-string resource.
        if (price < 0.01 && vol > 0.01)
        {
            if ("P".equalsIgnoreCase(code)) {
                return "ATO";
            } else if ("O".equalsIgnoreCase(code)) {
                return "MP";
            } else if ("A".equalsIgnoreCase(code) || "C".equalsIgnoreCase(code) || "K".equalsIgnoreCase(code)) {
                return "ATC";
            }
        }
        String result;
        if (price == 0) {
            result = MTSHelper.getString(R.string.mts_empty_string);
        } else {
            DecimalFormat df = new DecimalFormat("0.###");
            String strAfterFormat = df.format(price);
            result = locatePresentValue(strAfterFormat);
        }
        return result;
    }

    public static void applySideColor(TextView lbl, String side) {
        lbl.setTextColor(getSideColor(side));
    }

    /**
     * Accepts the raw side code or its translated label, so text already passed through
     * formatSideString still gets its colour. Anything else returns 0, which setTextColor reads as
     * a fully transparent colour.
     */
    public static int getSideColor(String side) {
        // buy = green, sell = red
        if (side.equals("B") || side.equals(MTSHelper.getString(R.string.mts_trading_order_buy))) {
            return MTSHelper.getColor(R.color.green_buy); // Green
        } else if (side.equals("S") || side.equals(MTSHelper.getString(R.string.mts_trading_order_sell))) {
            return MTSHelper.getColor(R.color.red_sell); // Red
        }

        return 0;
    }

    /**
     * Null or blank input gives "-". A dash is checked after a space and overwrites that split, so
     * it wins as separator. The trimmed part after the separator gets colons after its second and
     * fourth characters: "20120701 093015" gives "09:30:15". With no separator the whole string is
     * taken as the time, and text shorter than 4 characters throws StringIndexOutOfBoundsException
     * on the second insert.
     */
    public static String getOrderTimeString(String dt) {

        String time = "-";
        if (dt != null) {
            String[] arrTime = null;
            if (!dt.trim().equals("")) {
                if (dt.indexOf(" ") >= 0) {
                    arrTime = dt.split(" ");
                }
                if (dt.indexOf("-") >= 0) {
                    arrTime = dt.split("-");
                }

                if (arrTime != null && arrTime.length > 1) {
                    StringBuffer sb = new StringBuffer(arrTime[1].trim());
                    sb.insert(2, ":");
                    sb.insert(5, ":");
                    time = sb.toString();
                } else {
                    StringBuffer sb = new StringBuffer(dt);
                    sb.insert(2, ":");
                    sb.insert(5, ":");
                    time = sb.toString();
                }
            }
        }
        return time;
    }

    /**
     * Returns the input unchanged when it splits on a dash or space into at least two parts, and
     * "" otherwise, so a date part and a time part must both be present; null throws.
     */
    public static String parseOrderDateTime(String dt) {
        String time = "";
        String[] arrTime = null;
        if (!dt.trim().equals("")) {
            if (dt.indexOf(" ") >= 0) {
                arrTime = dt.split(" ");
            }
            if (dt.indexOf("-") >= 0) {
                arrTime = dt.split("-");
            }

            if (arrTime != null && arrTime.length > 1) {
                time = dt;
            } else {
                time = "";
            }
        }
        return time;
    }

    /**
     * Builds the long status text for one order. Statuses 6 and 10 answer with the reject reason:
     * source 2 looks up an ECS resource named after the code, other sources the RCC resource of
     * its number. Other statuses follow the pattern of getNightOrderStatusRes with tooltip texts,
     * and status 3 appends the reject code message below a label chosen by source id. Statuses
     * without a rule give "".
     */
    public static String getOrderDetailStatus(int orderStatus, double matchedVolume, int cancelStatus, int sourceID, String cancelRejectReason, String OrderRejectReason) {
        String s;


        int statusOpts = orderStatus;

        if (statusOpts == OptionsRejected || statusOpts == OptionsRejectedAtCenter) {
            if ((orderStatus == 0) && (cancelStatus == 3) && !TextUtils.isEmpty(cancelRejectReason) && cancelRejectReason.equals("82")) {
                if (sourceID == 2) {
                    s = GetMessageByErrorCode(cancelRejectReason);
                } else {
                    s = getRejectCodeMessage(getNumberFromString(cancelRejectReason).intValue());
                }
            } else {
                if (sourceID == 2) {
                    s = GetMessageByErrorCode(OrderRejectReason);
                } else {
                    s = getRejectCodeMessage(getNumberFromString(OrderRejectReason).intValue());
                }
            }
        } else {

            if (orderStatus == 0) {

                if (cancelStatus == 0) {
                    s = MTSHelper.getString(R.string.TO_OrderInfo_StatusCancellingAtTCSCTooltip);
                } else if (cancelStatus == 1) {
                    s = MTSHelper.getString(R.string.TO_OrderInfo_StatusCancellingAtCenterTooltip);
                } else if (cancelStatus == 3 && !TextUtils.isEmpty(cancelRejectReason) && cancelRejectReason.equals("82")) {
                    s = MTSHelper.getString(R.string.TO_OrderInfo_StatusRejectedAtCenterTooltip);
                } else {
                    if (matchedVolume > 0) {
                        s = MTSHelper.getString(R.string.TO_OrderInfo_StatusSemiMatchedTooltip);
                    } else {
                        s = MTSHelper.getString(R.string.TO_OrderInfo_StatusPendingTCSCTooltip);
                    }
                }

            } else if (orderStatus == 1) {


                if (cancelStatus == 0) {
                    s = MTSHelper.getString(R.string.TO_OrderInfo_StatusCancellingAtTCSCTooltip);
                } else if (cancelStatus == 1) {
                    s = MTSHelper.getString(R.string.TO_OrderInfo_StatusCancellingAtCenterTooltip);
                } else {
                    if (matchedVolume > 0) {
                        s = MTSHelper.getString(R.string.TO_OrderInfo_StatusSemiMatchedTooltip);
                    } else if (cancelStatus == 3) {
                        s = MTSHelper.getString(R.string.TO_OrderInfo_StatusRejectCancelTooltip);
                    } else {
                        s = MTSHelper.getString(R.string.TO_OrderInfo_StatusPendingAtCenterTooltip);
                    }

                }

            } else if (orderStatus == 2) {


                if (cancelStatus == 2 && matchedVolume == 0) {
                    s = MTSHelper.getString(R.string.TO_OrderInfo_StatusCanceledTooltip);
                } else if (cancelStatus == 2 && matchedVolume > 0) {
                    s = MTSHelper.getString(R.string.TO_OrderInfo_StatusSemiMatched_CancelTooltip);
                } else {
                    s = MTSHelper.getString(R.string.TO_OrderInfo_StatusMatchedTooltip);
                }

            } else if (orderStatus == 3) {
                if (cancelStatus == 3) {
                    String rejStr = MTSHelper.getString(R.string.TO_OrderInfo_StatusRejectCancelTooltip);
                    s = rejStr + "\n" + getRejectCodeMessage(getNumberFromString(OrderRejectReason).intValue());
                } else {
                    // Source 3 and any unknown source use the at-center label, sources 0, 1 and 2
                    // the TCSC label. The reason goes through getNumberFromString, so an empty or
                    // unparsable reason becomes code 0.
                    if (sourceID == 3) {
                        String rejStr = MTSHelper.getString(R.string.TO_OrderInfo_StatusRejectedAtCenterTooltip);
                        s = rejStr + "\n" + getRejectCodeMessage(getNumberFromString(OrderRejectReason).intValue());
                    } else if (sourceID == 1 || sourceID == 2 || sourceID == 0) {
                        String rejStr = MTSHelper.getString(R.string.TO_OrderInfo_StatusRejectedAtTCSCTooltip);
                        s = rejStr + "\n" + getRejectCodeMessage(getNumberFromString(OrderRejectReason).intValue());
                    } else {
                        String rejStr = MTSHelper.getString(R.string.TO_OrderInfo_StatusRejectedAtCenterTooltip);
                        s = rejStr + "\n" + getRejectCodeMessage(getNumberFromString(OrderRejectReason).intValue());
                    }
                }
            } else if (orderStatus == 12) {
                s = MTSHelper.getString(R.string.TO_OrderInfo_Status_Need_To_Be_Approved);
            } else {
                s = "";
            }
        }
        return s;
    }


    /**
     * An empty code gives "". "ECS-2" is not a valid Android resource name, so "-2" has its own
     * resource; other codes are looked up as "ECS" plus the code, and a missing resource gives ""
     * through getStringResourceByName.
     */
    private static String GetMessageByErrorCode(String ncode) {
        if (TextUtils.isEmpty(ncode)) {
            return "";
        }
        if (ncode.equals("-2")) {
            return MTSHelper.getString(R.string.ECSPlus2);
        }
        return getStringResourceByName(MTSHelper.context, "ECS" + ncode);
    }

    /**
     * Pads the code to three digits, so 5 looks up "RCC005" and 123 looks up "RCC123"; a missing
     * resource gives "".
     */
    public static String getRejectCodeMessage(int ncode) {
        return getStringResourceByName(MTSHelper.context, "RCC" + String.format("%03d", ncode, "0"));
    }

    /**
     * Short status label in priority order: a pending or waiting cancel wins, then a finished
     * cancel, then a pending or waiting change, and only then the order status. For a finished
     * order of 500: matched 300 with 200 canceled gives semi-matched then canceled, matched 500
     * gives matched, canceled 500 gives canceled, and matched 200 with nothing canceled gives
     * semi-matched. The numeric values come from CancelStatus, ChangeStatus and NewOrderStatus.
     */
    public static String getOrderStatus(int orderStatus, long matchedVolume, long volume, int cancelStatus, long canceledVolume, String cancelRejectReason) {
        String s;
        if (cancelStatus == CancelStatus.PENDING.getValue() || cancelStatus == CancelStatus.WAITING.getValue()) {
            s = MTSHelper.getString(R.string.TO_OrderInfo_StatusCancelling);
        } else if (cancelStatus == CancelStatus.FINISHED.getValue()) {
            if (matchedVolume > 0) {
                s = MTSHelper.getString(R.string.TO_OrderInfo_StatusSemiMatched_Cancel);
            } else {
                s = MTSHelper.getString(R.string.mts_status_canceled);
            }
        } else {
            // The change state arrives in cancelRejectReason as the decimal text of a ChangeStatus
            // value, so it is compared as a string.
            if (!TextUtils.isEmpty(cancelRejectReason) && (cancelRejectReason.equals(String.valueOf(ChangeStatus.PENDING.getValue())) || cancelRejectReason.equals(String.valueOf(ChangeStatus.WAITING.getValue())))) {

                s = MTSHelper.getString(R.string.TF_OS_StatusChanging);
            } else {
                if (orderStatus == NewOrderStatus.PENDING.getValue()) {
                    s = MTSHelper.getString(R.string.TO_OrderInfo_StatusPending);
                } else if (orderStatus == NewOrderStatus.WAITING.getValue()) {
                    if (matchedVolume > 0) {
                        s = MTSHelper.getString(R.string.DealStatus_SemiMatched);
                    } else {
                        s = MTSHelper.getString(R.string.TO_OrderInfo_StatusPending);
                    }
                } else if (orderStatus == NewOrderStatus.FINISHED.getValue()) {

                    if (matchedVolume > 0 && canceledVolume > 0) {
                        s = MTSHelper.getString(R.string.TO_OrderInfo_StatusSemiMatched_Cancel);
                    } else if (matchedVolume == volume) {
                        s = MTSHelper.getString(R.string.mts_status_matched);
                    } else if (canceledVolume >= volume) {
                        s = MTSHelper.getString(R.string.mts_status_canceled);
                    } else if (matchedVolume < volume) {
                        s = MTSHelper.getString(R.string.DealStatus_SemiMatched);
                    } else {
                        s = "";
                    }
                } else if (orderStatus == NewOrderStatus.REJECTED.getValue()) {
                    s = MTSHelper.getString(R.string.TO_OrderInfo_StatusRejected);
                } else if (orderStatus == NewOrderStatus.EXPIRED.getValue()) {
                    if (matchedVolume > 0 && canceledVolume > 0) {
                        s = MTSHelper.getString(R.string.TO_OrderInfo_StatusSemiMatched_Cancel);
                    } else if (matchedVolume > 0) {
                        s = MTSHelper.getString(R.string.TO_OrderInfo_StatusSemiMatched);
                    } else if (canceledVolume > 0) {
                        s = MTSHelper.getString(R.string.mts_status_canceled);
                    } else {
                        s = MTSHelper.getString(R.string.TO_OrderInfo_StatusExpiry);
                    }
                } else if (orderStatus == NewOrderStatus.NTBA.getValue()) {
                    s = MTSHelper.getString(R.string.TO_OrderInfo_Status_Need_To_Be_Approved);
                } else {
                    s = "";
                }

            }
        }
        return s;
    }

    /**
     * Format stock price with up to three decimal digits and the decimal
     * symbol of the current language.
     */
    public static String formatStockPriceWithDongUnit(double price) {
        // Appends no unit; produces the same text as formatStockPrice(double).
        String strAfterFormat;
        if (price == 0) {
            strAfterFormat = MTSHelper.getString(R.string.mts_empty_string);
        } else {
            DecimalFormat df = new DecimalFormat("0.###");
            strAfterFormat = df.format(price);
            int locale = AppConfig.getInstance().resolveLangId();
            if (locale == 2 && strAfterFormat.contains(",")) {
                strAfterFormat = strAfterFormat.replace(',', '.');
            } else if (locale == 1 && strAfterFormat.contains(".")) {
                strAfterFormat = strAfterFormat.replace('.', ',');
            }
        }

        return strAfterFormat;
    }

    /**
     * "###.00" always shows two decimals but no digit before the point for values below 1, so 0.5
     * gives ".50" and 12.3 gives "12.30".
     */
    public static String formatStockAvgPrice(double price) {
        String result;
        if (price == 0) {
            result = MTSHelper.getString(R.string.mts_empty_string);
        } else {
            DecimalFormat df = new DecimalFormat("###.00");
            String strAfterFormat = df.format(price);
            result = locatePresentValue(strAfterFormat);
        }
        return result;
    }

    /**
     * Unlike GetMessageByErrorCode there is no empty or "-2" handling, so the code is appended to
     * "ECS" as it is.
     */
    public static String getErrorString(String retCode) {
        return getStringResourceByName(MTSHelper.context, "ECS" + retCode);
    }

    /**
     * Looks up "ChanelType_" plus the code as spelled there; a missing resource gives "" and null
     * gives "" without a lookup.
     */
    public static String getOrderChannel(String vals) {
        if (vals == null) {
            return "";
        } else {
            return getStringResourceByName(MTSHelper.context, "ChanelType_" + vals);
        }
    }

    /**
     * Resolves a string resource by name at run time with getIdentifier. Id 0 means no such
     * resource, which is reported through MTSHelper.logForBugTracker and returned as "" instead of
     * throwing.
     */
    public static String getStringResourceByName(Context context, String resName) {
        String packageName = context.getPackageName();
        String result;
        int resId = context.getResources().getIdentifier(resName, "string", packageName);
        if (resId == 0) {
            MTSHelper.logForBugTracker(resName + " is undifined in xml");
            result = "";
        } else {
            result = context.getString(resId);
        }

        return result;
    }

    /**
     * Maps one-letter market codes "O", "N", "U", "V" and "H" to display names; null gives "" and
     * any other code comes back unchanged.
     */
    public static String getMarketName(String s) {
        if (s == null) {
            s = "";
            return s;
        }
        if (s.equals("O")) {
            s = new String("HOSE");
        } else if (s.equals("N")) {
            s = new String("HNX");
        } else if (s.equals("U")) {
            s = new String("UPCOM");
        } else if (s.equals("V")) {
            s = new String("VN30");
        } else if (s.equals("H")) {
            s = new String("HNX30");
        }

        return s;
    }

    /**
     * Index display name per market code; null and unknown codes give "". Codes "P", "X" and "Q"
     * have index names here but no entry in getMarketName.
     */
    public static String getMarketIndexName(String mkt) {

        if (mkt == null) {
            return "";
        } else if (mkt.equals("O")) {
            return "VN-INDEX";
        } else if (mkt.equals("V")) {
            return "VN30-INDEX";
        } else if (mkt.equals("N")) {
            return "HNX-INDEX";
        } else if (mkt.equals("H")) {
            return "HNX30-INDEX";
        } else if (mkt.equals("U")) {
            return "UPCOM-INDEX";
        } else if (mkt.equals("P")) {
            return "VNX50-INDEX";
        } else if (mkt.equals("X")) {
            return "VNX-ALL";
        } else if (mkt.equals("Q")) {
            return "VNX200-INDEX";
        } else {
            return "";
        }
    }

    /**
     * Turns a session code into a label, where "O" and "C" also depend on HNXChangeEnable and the
     * market. With the flag on, "O" is session 2 on every market and "C" is put-through, with the
     * PLO variant for markets "N" and "H" when the server config enables it. With the flag off,
     * "O" and "C" mean open and closed except on markets "O" and "V", where they mean session 2
     * and put-through. "W" and "N" return fixed English words, and unknown codes give "".
     */
    public static String getMarketStatus(String code, String mkt) {
        String s;
        if (code == null) {
            return "";
        } else if (code.equals("S")) {
            s = MTSHelper.getString(R.string.MarketCloseStatus);
        } else if (code.equals("P")) {
            s = MTSHelper.getString(R.string.MarketOpenStatusSession1);
        } else if (code.equals("O")) {
            if (BuildConfig.getInstance().HNXChangeEnable) {
                s = MTSHelper.getString(R.string.MarketOpenStatusSession2);
            } else {
                if (!"O".equals(mkt) && !"V".equals(mkt)) {
                    s = MTSHelper.getString(R.string.MarketOpenStatus);
                } else {
                    s = MTSHelper.getString(R.string.MarketOpenStatusSession2);
                }
            }
        } else if (code.equals("A")) {
            s = MTSHelper.getString(R.string.MarketOpenStatusSession3);
        } else if (code.equals("C")) {
            if (BuildConfig.getInstance().HNXChangeEnable) {
                boolean enableHNXPLO = AppConfigKeyFromAPI.getInstance().isHNX_Enable_PLO();
                if ((mkt.equals("N") || mkt.equals("H"))
                        && enableHNXPLO) {
                    s = MTSHelper.getString(R.string.MarketOpenStatusPutThroughtWithPLO);
                } else {
                    s = MTSHelper.getString(R.string.MarketOpenStatusPutThrought);
                }
            } else {
                if (!"O".equals(mkt) && !"V".equals(mkt)) {
                    s = MTSHelper.getString(R.string.MarketCloseStatus);
                } else {
                    s = MTSHelper.getString(R.string.MarketOpenStatusPutThrought);
                }
            }

        } else if (code.equals(" ")) {
            s = MTSHelper.getString(R.string.MarketCloseStatus);
        } else if (code.equals("K")) {
            s = MTSHelper.getString(R.string.MarketCloseStatus);
        } else if (code.equals("I")) {
            s = MTSHelper.getString(R.string.MarketCloseStatus);
        } else if (code.equals("W")) {
            s = "WAITING";
        } else if (code.equals("N")) {
            s = "NIGHT";
        } else if (code.equals("B")) {
            s = MTSHelper.getString(R.string.BreakingTime);
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Nine codes are forced to the canceled label here, among them "O", "PO", "DS" and "XS", which
     * getDealStatus labels as open or pending. Everything else goes to the numeric codes of
     * getDealStatusV2, so a letter code such as "M" gives "".
     */
    public static String getDealStatusForOH(String status) {
        if (status.equals("O")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equals("PO")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equals("POA")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equals("PX")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equals("PXC")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equals("DS")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equals("DC")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equals("XS")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equals("XB")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else {
            status = getDealStatusV2(status);
        }
        return status;
    }

    /**
     * Only the numeric codes "1" to "5" have labels; any other code gives "".
     */
    public static String getDealStatusV2(String status) {
        if (status.equalsIgnoreCase("1")) {
            return MTSHelper.getString(R.string.DealStatus_Open);
        } else if (status.equalsIgnoreCase("2")) {
            return MTSHelper.getString(R.string.DealStatus_Matched);
        } else if (status.equalsIgnoreCase("3")) {
            return MTSHelper.getString(R.string.mts_trading_order_searching_partical_matched_button);
        } else if (status.equalsIgnoreCase("4")) {
            return MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equalsIgnoreCase("5")) {
            return MTSHelper.getString(R.string.DealStatus_Expired);
        }
        return "";
    }

    /**
     * Letter codes are case-sensitive: "X" is canceled while lower-case "x" is cancel-deal and "m"
     * semi-matched. Unknown codes are returned unchanged, so the raw code shows rather than a
     * blank.
     */
    public static String getDealStatus(String status) {
        if (status.equals("A")) {
            status = MTSHelper.getString(R.string.DealStatus_Approved);
        } else if (status.equals("C")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equals("D")) {
            status = MTSHelper.getString(R.string.DealStatus_Rejected);
        } else if (status.equals("M")) {
            status = MTSHelper.getString(R.string.DealStatus_Matched);
        } else if (status.equals("MA")) {
            status = MTSHelper.getString(R.string.DealStatus_Matched);
        } else if (status.equals("MC")) {
            status = MTSHelper.getString(R.string.DealStatus_Change);
        } else if (status.equals("MAC")) {
            status = MTSHelper.getString(R.string.DealStatus_Approved);
        } else if (status.equals("O")) {
            status = MTSHelper.getString(R.string.DealStatus_Open);
        } else if (status.equals("OA")) {
            status = MTSHelper.getString(R.string.DealStatus_Approved);
        } else if (status.equals("OAC")) {
            status = MTSHelper.getString(R.string.DealStatus_Change);
        } else if (status.equals("OC")) {
            status = MTSHelper.getString(R.string.DealStatus_Change);
        } else if (status.equals("PO")) {
            status = MTSHelper.getString(R.string.DealStatus_Pending);
        } else if (status.equals("POA")) {
            status = MTSHelper.getString(R.string.DealStatus_Pending);
        } else if (status.equals("PX")) {
            status = MTSHelper.getString(R.string.DealStatus_Pending);
        } else if (status.equals("PXC")) {
            status = MTSHelper.getString(R.string.DealStatus_Pending);
        } else if (status.equals("R")) {
            status = MTSHelper.getString(R.string.DealStatus_Rejected);
        } else if (status.equals("RC")) {
            status = MTSHelper.getString(R.string.DealStatus_Rejected);
        } else if (status.equals("X")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equals("XA")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equals("XC")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equals("XAC")) {
            status = MTSHelper.getString(R.string.DealStatus_Canceled);
        } else if (status.equals("UO")) {
            status = MTSHelper.getString(R.string.DealStatus_Other);
        } else if (status.equals("UX")) {
            status = MTSHelper.getString(R.string.DealStatus_Other);
        } else if (status.equals("DS")) {
            status = MTSHelper.getString(R.string.DealStatus_Pending);
        } else if (status.equals("DC")) {
            status = MTSHelper.getString(R.string.DealStatus_Pending);
        } else if (status.equals("SD")) {
            status = MTSHelper.getString(R.string.DealStatus_Rejected);
        } else if (status.equals("CD")) {
            status = MTSHelper.getString(R.string.DealStatus_Rejected);
        } else if (status.equals("MD")) {
            status = MTSHelper.getString(R.string.DealStatus_Matched);
        } else if (status.equals("XS")) {
            status = MTSHelper.getString(R.string.DealStatus_Pending);
        } else if (status.equals("XB")) {
            status = MTSHelper.getString(R.string.DealStatus_Pending);
        } else if (status.equals("U")) {
            status = MTSHelper.getString(R.string.DealStatus_Other);
        } else if (status.equals("x")) {
            status = MTSHelper.getString(R.string.DealStatus_CancelDeal);
        } else if (status.equals("m")) {
            status = MTSHelper.getString(R.string.DealStatus_SemiMatched);
        }

        return status;
    }

    /**
     * Divides by scaledDensity, which includes the user's font scale, so 30 px at a scale of 1.5
     * gives 20 sp; dpToPixels below uses the plain dip unit instead.
     */
    public static float pixelsToSp(Float px) {
        final float scaledDensity = MTSHelper.getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    public static float spToPixels(Float sp) {
        final float scaledDensity = MTSHelper.getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }

    public static float dpToPixels(float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, MTSHelper.getDisplayMetrics());
        return px;
    }

    public static String decodeHTML(String encodeString) {
        return decodeHTML(encodeString, false);
    }

    /**
     * Null or empty input gives "". Only &amp;, &lt; and &quot; start the unescape loop, so text
     * whose only entity is another one, such as "&gt;", is returned untouched. With
     * extracPlainText the result is parsed as HTML and trimmed, so "<b>Hi</b> " becomes "Hi".
     */
    public static String decodeHTML(String encodeString, boolean extracPlainText) {

        if (!TextUtils.isEmpty(encodeString)) {
            String temp = encodeString;
            // Repeats until no &amp;, &lt; or &quot; is left, so text escaped several times ends
            // up plain: "&amp;amp;lt;" gives "&amp;lt;", then "&lt;", then "<".
            while (temp.contains("&amp;") || temp.contains("&lt;") || temp.contains("&quot;")) {
                temp = StringEscapeUtils.unescapeHtml(temp);
            }
            if (extracPlainText) {
                temp = Html.fromHtml(temp).toString();
                temp = temp.trim();
            }
            return temp;
        } else {
            return "";
        }
    }

    /**
     * Always day-first whatever the language id: "20120701" gives "01/07/2012". Any length other
     * than 8 after trimming gives "".
     */
    public static String formatDate(String date) {
        String s;
        if (date.trim().length() == 8) {
            String y, m, d;
            y = date.substring(0, 4);
            m = date.substring(4, 6);
            d = date.substring(6, 8);
            s = d + "/" + m + "/" + y;
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Any failure, such as an invalid pattern or a null date, yields "" instead of an exception.
     */
    public static String formatDate(Date date, String pattern) {
        String s = "";
        try {
            SimpleDateFormat formater = new SimpleDateFormat(pattern);
            s = formater.format(date);
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Parses the ten characters at offsets 6 to 15 as seconds since the epoch; for text that
     * starts with "/Date(" followed by a millisecond count these are its first ten digits, so the
     * millisecond tail and any zone suffix are dropped. The date is then formatted by language id
     * in the device time zone, and strings of 17 characters or fewer give "".
     */
    public static String formatDateUnix(String dateUnix) {
        String s;
        if (dateUnix.length() > 17) {
            String str = dateUnix;
            Long d = Long.parseLong(str.substring(6, 16));
            s = (AppConfig.getInstance().resolveLangId() == 1) ? String.valueOf(DateFormat.format("dd/MM/yyyy", d * 1000)) : String.valueOf(DateFormat.format("MM/dd/yyyy", d * 1000));
        } else {
            s = "";
        }

        return s;
    }

    /**
     * Exactly six characters after trimming become "HH:mm:ss"; any other length gives "".
     */
    public static String formatTime(String time) {
        String s;
        if (time.trim().length() == 6) {
            String h, m, s1;
            h = time.substring(0, 2);
            m = time.substring(2, 4);
            s1 = time.substring(4, 6);
            s = h + ":" + m + ":" + s1;
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Builds hours:minutes:seconds from the digits of an HHmmss number below 1000000, taking
     * seconds and minutes from the right: 93015 gives "9:30:15", 1530 gives ":15:30" and 5 gives
     * "::", because fields with too few digits stay empty. Values of 1000000 or more give "".
     */
    public static String formatTime(long time) {
        String s;
        if (time < 1000000) {
            String string = "" + time;
            if ("".equals(string)) {
                s = "";
            } else {
                int length = string.length();
                String hour = "";
                String min = "";
                String sec = "";
                if (length >= 2) {
                    sec = string.substring(length - 2);
                }
                if (length >= 4) {
                    min = string.substring(length - 4, length - 2);
                }
                if (length > 4) {
                    hour = string.substring(0, length - 4);
                }
                s = hour + ":" + min + ":" + sec;
            }
        } else {
            s = "";
        }
        return s;
    }

    /**
     * Format price for cash advance from: abcd,efg.hk -> abcdefghk
     */
    public static String formatPriceCashAdvance(String price) {
        if (price.contains(",")) {
            price = price.replace(",", "");
        }
        if (price.contains(".")) {
            price = price.replace(".", "");
        }
        return price;
    }

    public static void logI(String msg) {
        Log.i("MTS_API", "---" + msg);
    }

    /**
     * Convert string value to double value after removing ",". ex:
     * "123,456.78" -> 123456.78
     */
    public static double convertFromString(String str) {
        // Text that is still not a number after the commas are removed throws
        // NumberFormatException, and null throws NullPointerException.
        if (str.contains(",")) {
            str = str.replace(",", "");
        }
        return Double.parseDouble(str);
    }

    /**
     * Removes every "," and "." through removeDecimal before parsing, so "1.234" and "1,234" both
     * give 1234 while "12.5" gives 125. Empty text, "-" (turned into "0") and anything unparsable
     * give 0.
     */
    public static long parseLong(String str) {
        String s = removeDecimal(str);
        long l = 0;
        try {
            l = Long.parseLong(s);
        } catch (Exception ignored) {

        }
        return l;
    }

    /**
     * Null and empty become "", a lone "-" becomes "0", and otherwise every comma and dot is
     * removed.
     */
    public static String removeDecimal(String localizeDecimal) {
        if (TextUtils.isEmpty(localizeDecimal)) {
            localizeDecimal = "";
        } else if (localizeDecimal.equals("-")) {
            localizeDecimal = "0";
        } else {
            if (localizeDecimal.contains(",") || localizeDecimal.contains(".")) {
                localizeDecimal = localizeDecimal.replace(",", "").replace(".", "");
            }
        }
        return localizeDecimal;
    }

    /**
     * Parse a volume string: removes "," if present, otherwise "." if
     * present, otherwise turns "-" into "0".
     */
    public static long parseLongVolumeCanBuy(String str) {
        // Only the first matching rule applies, so "1,234.5" keeps its dot and throws
        // NumberFormatException, and "-10" has its dash replaced and parses as 10.
        long temp;
        if (str.contains(",")) {
            str = str.replace(",", "");
        } else if (str.contains(".")) {
            str = str.replace(".", "");
        } else if (str.contains("-")) {
            str = str.replace("-", "0");
        }
        temp = Long.parseLong(str);
        return temp;
    }

    /**
     * Picks the pattern by language id and by whether the text has a space, so a time part must be
     * "HH:mm:ss". SimpleDateFormat is lenient by default, so a day of 32 rolls into the next month
     * instead of failing. A ParseException is printed and null returned, which
     * isAllowToOrderCOO_TCO and the other COO checks treat as no time limit.
     */
    public static Date convertStr2Date(String date) {
        Date result = null;
        String format;
        if (AppConfig.getInstance().resolveLangId() == 1) {
            if (date.contains(" ")) {
                format = "dd/MM/yyyy HH:mm:ss";
            } else {
                format = "dd/MM/yyyy";
            }

        } else {
            if (date.contains(" ")) {
                format = "MM/dd/yyyy HH:mm:ss";
            } else {
                format = "MM/dd/yyyy";
            }

        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            result = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True when every part of a date split on "/" is a number that Integer.parseInt takes.
     */
    public static boolean isNumericDate(String[] date) {
        // An empty array returns true, and signed parts such as "+5" or "-1" also pass because
        // Integer.parseInt accepts a sign.
        try {
            for (String part : date) {
                Integer.parseInt(part);
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Checks the span between two slash dates, reading day and month in the order the language id
     * gives. Anything other than three parts per date returns false, while a non-numeric part
     * throws NumberFormatException. Only ranges within one calendar year or into the next one can
     * pass, following the month and day rules below.
     */
    public static boolean isValidSearchDateRange(String fromDate, String toDate) {
        int locale = AppConfig.getInstance().resolveLangId();
        String[] arrFrDate = fromDate.split("/");
        String[] arrToDate = toDate.split("/");

        int frDay, frMonth, toDay, toMonth;
        if (arrFrDate.length != 3 || arrToDate.length != 3) {
            return false;
        }
        int frYear = Integer.parseInt(arrFrDate[2]);
        int toYear = Integer.parseInt(arrToDate[2]);

        // Language id 1 reads day/month/year; every other id reads month/day/year.
        if (locale == 1) {
            frDay = Integer.parseInt(arrFrDate[0]);
            frMonth = Integer.parseInt(arrFrDate[1]);
            toDay = Integer.parseInt(arrToDate[0]);
            toMonth = Integer.parseInt(arrToDate[1]);
        } else {
            frDay = Integer.parseInt(arrFrDate[1]);
            frMonth = Integer.parseInt(arrFrDate[0]);
            toDay = Integer.parseInt(arrToDate[1]);
            toMonth = Integer.parseInt(arrToDate[0]);
        }

        if (arrFrDate.length != 3 || arrToDate.length != 3) {
            return false;
        } else {
            // Into the next year, the from-month must exceed the to-month by more than 9, or by
            // exactly 9 with to-day ≤ from-day. Day 15 of month 11 to day 10 of month 2 the next
            // year gives 11 - 2 = 9 and 10 ≤ 15, so it passes. Years further apart fail.
            if (frYear + 1 == toYear) {
                if (frMonth > toMonth) {
                    if ((frMonth - toMonth) > 9) {
                        return true;
                    } else if ((frMonth - toMonth) == 9) {
                        if (toDay <= frDay) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if (frYear == toYear) {
                // Example within one year: month 4 to month 6 passes because 4 + 3 > 6; the 20th
                // of month 4 to the 20th of month 7 passes, and to the 21st of month 7 fails.
                if ((frMonth + 3) > toMonth) {
                    return true;
                } else if (toMonth == (frMonth + 3)) {
                    if (frDay >= toDay) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * True when begin is not after end, equal dates included; both strings are parsed with
     * convertStr2Date, so they must match the language id's pattern.
     */
    public static boolean validateFrom_ToDateRange(String beginDate, String endDate) {

        Date begin = Utils.convertStr2Date(beginDate);
        Date end = Utils.convertStr2Date(endDate);

        if (begin.after(end)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fails with the ECI409 message only when the current date lies strictly between begin and
     * end; a current date equal to either end passes. Text without a time parses as midnight.
     */
    public static boolean validateBegin_EndDateTCO(String currentDate, String beginDate, String endDate) {

        Date current = Utils.convertStr2Date(currentDate);
        Date begin = Utils.convertStr2Date(beginDate);
        Date end = Utils.convertStr2Date(endDate);

        String errContent = "";

        if (current.after(begin) && current.before(end)) {
            errContent = MTSHelper.getString(R.string.ECI409);
            Utils.showErrorMessage(errContent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks order first, showing ECI251 when begin is after end, then that both ends are working
     * days and not holidays by AccountManager's calendar, showing ECI382; each failure shows its
     * message before returning false.
     */
    public static boolean validateFrom_ToDateTCO(String beginDate, String endDate) {

        Date begin = Utils.convertStr2Date(beginDate);
        Date end = Utils.convertStr2Date(endDate);

        if (begin.after(end)) {

            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI251));
            return false;

        } else if (!AccountManager.getInstance().checkIsWorksingDay(begin) || AccountManager.getInstance().checkIsHoliday(begin)
                || !AccountManager.getInstance().checkIsWorksingDay(end) || AccountManager.getInstance().checkIsHoliday(end)) {

            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI382));
            return false;

        } else {
            return true;
        }

    }

    /**
     * Runs the working-day checks on both ends before the order check, and also rejects an end
     * date too far ahead, with ECI374 carrying the limit. A missing or non-numeric COOMaxDuration
     * makes the parse throw, and the catch lets the range pass.
     */
    public static boolean validateFrom_ToDate(String beginDate, String endDate) {
        String errContent = "";
        Date begin = Utils.convertStr2Date(beginDate);
        Date end = Utils.convertStr2Date(endDate);

        // Check is working day?
        if (!AccountManager.getInstance().checkIsWorksingDay(begin) || AccountManager.getInstance().checkIsHoliday(begin)) {
            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI382));
            return false;
        }
        else if (!AccountManager.getInstance().checkIsWorksingDay(end) || AccountManager.getInstance().checkIsHoliday(end)) {
            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI382));
            return false;
        }
        else if (begin.after(end)) {
            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI251));
            return false;
        } else {
            try {
                // COOMaxDuration is a count of whole days: with 30, an end date 30 or more whole
                // days after now fails and one 29 days ahead passes.
                int days = Integer.parseInt(AccountManager.getInstance().loadValueConfigWithKey("COOMaxDuration"));
                if (daysBetweenDates(new Date(), end) >= days) {
                    errContent = MTSHelper.getString(R.string.ECI374).replace("{0}", "" + days);
                    Utils.showErrorMessage(errContent);
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                return true;
            }

        }
    }

    /**
     * Whole days from fromDate to toDate by millisecond difference, truncated toward zero: 36
     * hours ahead gives 1 and 12 hours behind gives 0, so an earlier time on the same day still
     * counts as day 0. Null on either side gives 0.
     */
    @SuppressWarnings("deprecation")
    private static int daysBetweenDates(Date fromDate, Date toDate) {
        if (fromDate == null || toDate == null) {
            return 0;
        }
        return (int) ((toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * Uses the default Calendar, so the weekday is taken in the device time zone.
     */
    public static boolean isWeekend(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
            return true;
        }
        return false;
    }

    /**
     * Returns an error message for a volume that breaks its market's lot rule, or null when it is
     * acceptable. Zero always fails with ECI003. A volume that is not a multiple of the lot size
     * in Enums fails, except for a limit order while that market's SOR flag is on and its
     * webTradingStatus is one of the listed codes: then, for a lot size L, a volume below L passes
     * and one above L that is not a multiple still fails.
     */
    public static String checkValidationTotalVolumn(long volume, String orderType, String market) {

        String errMsg = null;
        // All three index records are fetched up front; each is read only when the order's market,
        // the SOR flag and the order type let the condition reach its webTradingStatus. The market
        // argument is first mapped through getMarket.
        TF_MI_MarketInfo hoseMarketInfoModel = MarketDataManager.getInstance().getIndexData("O");
        TF_MI_MarketInfo hnxMarketInfoModel = MarketDataManager.getInstance().getIndexData("N");
        TF_MI_MarketInfo upcomMarketInfoModel = MarketDataManager.getInstance().getIndexData("U");

        if (volume == 0) {
            errMsg = MTSHelper.getString(R.string.ECI003);
        } else if (getMarket(market).equals("O") && volume % Enums.HOSEVolumeSub != 0) {
            if (BuildConfig.getInstance().enableHSX_SOR_InCore && isTypeOfLimitOrder(orderType)
                    && (hoseMarketInfoModel.webTradingStatus.equals("S")
                    || hoseMarketInfoModel.webTradingStatus.equals("O")
                    || hoseMarketInfoModel.webTradingStatus.equals("B"))) {
                if (volume > Enums.HOSEVolumeSub) {
                    errMsg = MTSHelper.getString(R.string.ECI014).replace("{0}", "" + Enums.HOSEVolumeSub);
                }
            } else {
                errMsg = MTSHelper.getString(R.string.ECI014).replace("{0}", "" + Enums.HOSEVolumeSub);
            }
        } else if (getMarket(market).equals("N") && volume % Enums.HNXVolumeSub != 0) {
            // The branch for market "N" also accepts status "N", and it and the "U" branch report
            // with ECI013 while the "O" branch uses ECI014.
            if (BuildConfig.getInstance().enableHNX_SOR_InCore && isTypeOfLimitOrder(orderType)
                    && (hnxMarketInfoModel.webTradingStatus.equals("S")
                    || hnxMarketInfoModel.webTradingStatus.equals("O")
                    || hnxMarketInfoModel.webTradingStatus.equals("B")
                    || hnxMarketInfoModel.webTradingStatus.equals("N"))) {
                if (volume > Enums.HNXVolumeSub) {
                    errMsg = MTSHelper.getString(R.string.ECI013).replace("{0}", "" + Enums.HNXVolumeSub);
                }
            } else {
                errMsg = MTSHelper.getString(R.string.ECI013).replace("{0}", "" + Enums.HNXVolumeSub);
            }
        } else if (getMarket(market).equals("U") && volume % Enums.UPCOMVolumeSub != 0) {
            if (BuildConfig.getInstance().enableUPCOM_SOR_InCore && isTypeOfLimitOrder(orderType)
                    && (upcomMarketInfoModel.webTradingStatus.equals("S")
                    || upcomMarketInfoModel.webTradingStatus.equals("O")
                    || upcomMarketInfoModel.webTradingStatus.equals("B"))) {
                if (volume > Enums.UPCOMVolumeSub) {
                    errMsg = MTSHelper.getString(R.string.ECI013).replace("{0}", "" + Enums.UPCOMVolumeSub);
                }
            } else {
                errMsg = MTSHelper.getString(R.string.ECI013).replace("{0}", "" + Enums.UPCOMVolumeSub);
            }
        }

        return errMsg;

    }

    /**
     * Only buy orders whose volume exceeds the parsed buyable volume can fail, showing ECI345 for
     * account type 6 or ECI018 for type 1; every other case returns true. The volume comparison
     * runs before the side test, so volCanBuy is parsed for sell orders too and unparsable text
     * throws for them as well.
     */
    public static boolean validateVolumeTCO(long vol, String volCanBuy, String volCanSell, String side, String accNo, int accountType) {

        if (vol > parseLongVolumeCanBuy(volCanBuy) && side.equals("B")) {
            if (accountType == 6) {
                Utils.showErrorMessage(MTSHelper.getString(R.string.ECI345));
                return false;
            } else if (accountType == 1) {
                Utils.showErrorMessage(MTSHelper.getString(R.string.ECI018));
                return false;
            }
        }
        return true;
    }


    /**
     * An empty symbol fails with ECI002 and one missing from StockDataManager's "ALL" list fails
     * with ECI010. For sells the symbol must also be in AccountManager's total portfolio (ECI166),
     * and stockVol must not exceed the available quantity of any matching entry (ECI017). Matching
     * is exact and case-sensitive, and buys skip the portfolio checks.
     */
    public static boolean validateSymbol(String symbol, String side, double stockVol) {

        if (symbol.length() == 0) {

            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI002));
            return false;
        } else {
            // Check symbol
            boolean containSymbol = false;
            ArrayList<String> allSymbol = StockDataManager.getInstance().getSymbols("ALL");
            for (int i = 0; i < allSymbol.size(); i++) {
                if (allSymbol.get(i).equals(symbol)) {
                    containSymbol = true;
                }
            }

            if (!containSymbol) {
                Utils.showErrorMessage(MTSHelper.getString(R.string.ECI010).replace("{0}", "08").replace("{1}", "30"));
                return false;
            } else {
                if (side.equals("S")) {
                    ArrayList<TF_CM_PM_Total_Port_FolioDTO> totalPortfolio;
                    totalPortfolio = AccountManager.getInstance().getTF_CM_PM_Total_Port_FolioDTO();
                    boolean containSymbolInCashBalance = false;
                    if (totalPortfolio != null) {
                        for (int i = 0; i < totalPortfolio.size(); i++) {
                            TF_CM_PM_Total_Port_FolioDTO objCheck = totalPortfolio.get(i);
                            if (objCheck.symbol.equals(symbol)) {
                                containSymbolInCashBalance = true;
                            }
                        }
                    }

                    for (int i = 0; totalPortfolio != null && i < totalPortfolio.size(); i++) {
                        TF_CM_PM_Total_Port_FolioDTO objCheck = totalPortfolio.get(i);
                        if (objCheck.symbol.equals(symbol)) {
                            containSymbolInCashBalance = true;
                        }
                    }

                    // A null portfolio leaves the flag false, so the sell is rejected here before
                    // the next loop reads the list.
                    if (!containSymbolInCashBalance) {
                        Utils.showErrorMessage(MTSHelper.getString(R.string.ECI166));
                        return false;
                    } else {
                        for (int i = 0; i < totalPortfolio.size(); i++) {
                            TF_CM_PM_Total_Port_FolioDTO objCheck = totalPortfolio.get(i);
                            if (objCheck.symbol.equals(symbol)) {
                                if (stockVol > objCheck.available) {
                                    Utils.showErrorMessage(MTSHelper.getString(R.string.ECI017));
                                    return false;
                                }
                            }
                        }
                    }
                }

            }

            return true;
        }
    }

    /**
     * Only the empty string fails; whitespace passes and null throws NullPointerException.
     */
    public static boolean validatePin(String pin) {
        if (pin.equals("")) {

            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI005));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Get COO order type string from string resources
     */
    public static String getOrderType(int type) {

        String result = "";
        switch (type) {
            case 2:
                result = MTSHelper.getString(R.string.COO_OderInfo_CooType_TCO);
                break;
            case 3:
                result = MTSHelper.getString(R.string.COO_OderInfo_CooType_PRO);
                break;
            case 4:
                result = MTSHelper.getString(R.string.COO_OderInfo_CooType_ST);
                break;
            case 5:
                result = MTSHelper.getString(R.string.COO_OderInfo_CooType_TS);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Strips the "/Date(" wrapper and a +0700 or -0700 suffix to get epoch milliseconds, then
     * formats the date by language id in the device time zone. Any other suffix stays in the text,
     * so parsing fails, the exception goes to Crashlytics and time 0 is used, showing the epoch
     * date instead of an error. Null gives "".
     */
    public static String convertRestDateTime(String date) {

        String s;
        if (date == null) {
            s = "";
        } else {
            String date_ = date;
            date_ = date_.replace("/Date(", "").replace("+0700", "").replace("-0700", "").replace(")/", "");
            long time = 0;
            try {
                time = Long.parseLong(date_);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            Date d = new Date(time);
            String format;

            if (AppConfig.getInstance().resolveLangId() == 1) {
                format = "dd/MM/yyyy";
            } else {
                format = "MM/dd/yyyy";
            }
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            s = sdf.format(d);
        }

        return s;
    }

    /**
     * Takes the year from characters 0 to 3, the month from 4 to 5 and the rest as the day, so
     * "20120701" gives "01/07/2012" under language id 1 and "07/01/2012" otherwise. Strings
     * shorter than 6 characters throw inside the try and give "".
     */
    public static String convertToDateTime(String date) {
        String s;
        s = "";
        if (date == null) {
            s = "";
        } else {

            try {

                String year = "", month = "", day = "";
                year = date.substring(0, 4);
                month = date.substring(4, 6);
                day = date.substring(6);

                if (AppConfig.getInstance().resolveLangId() == 1) {
                    s = day + "/" + month + "/" + year;
                } else {
                    s = month + "/" + day + "/" + year;
                }
            } catch (Exception e) {

            }
        }

        return s;
    }

    /**
     * Fills the order value and the buyable volume of the order form. A zero price takes the
     * ceiling price for side 0 and the floor price for side 1. The volume text loses its commas
     * and the product is scaled by 1000, so 2,000 shares at 25.5 give 51,000,000. Buyable volume
     * is the credit divided by the price plus the configured fee percentage, then rounded down to
     * the market lot by roundVolumeCanBuy.
     */
    public static void calcTotalValWithStockInfo(String conPrice, double price, String volCurr, int side, String market, String accountNo, TF_OE_StockInfo stockInfoModel, TF_OE_CashBalance cashBalanceModel, TextView txtVolumeCanBuy, TextView txtTotal) {

        // Calculate total value
        double prefPrice = price;
        if (prefPrice == 0) {
            if (side == 0)
                prefPrice = stockInfoModel.ceilingPrice;
            else if (side == 1)
                prefPrice = stockInfoModel.floorPrice;
        }

        // Double.parseDouble throws on an empty or non-numeric volume before either view is
        // updated.
        double val = Double.parseDouble(volCurr.contains(",") ? volCurr.replace(",", "") : volCurr) * prefPrice * 1000;

        if (txtTotal != null) {
            // For a limit order with no typed price the total shows "-" instead of the value at
            // the ceiling or floor; other condition codes show that fallback value.
            if (!conPrice.equals("LO")) {
                txtTotal.setText(formatAsStockVolume(val));
            } else {
                if (price == 0) {
                    txtTotal.setText("-");
                } else {
                    txtTotal.setText(formatAsStockVolume(val));
                }
            }
        }

        TF_OE_CashBalance cbm = cashBalanceModel;

        // Calculate buying power
        if (prefPrice == 0 || cbm == null) {
            // With no price to divide by, or no cash balance, the buyable volume is left blank.
            txtVolumeCanBuy.setText(MTSHelper.getString(R.string.mts_empty_string));
        } else {
            double decPrice = prefPrice * 1000;
            TF_AM_AI_AccountListResult2 accDTO = AccountManager.getInstance().getAccount(accountNo);
            double volCanBuy = 0;

            // Example: price 25.5 and a FeeRatioConfiguration of 0.15 give 25500 × 1.0015 =
            // 25538.25 per share, so a buyCredit of 10,000,000 allows about 391.57 shares before
            // rounding.
            double decPriceWithFee = decPrice * (1 + AppConfig.getInstance().FeeRatioConfiguration / 100.0F);

            // Account type 6 uses the smaller of eER and buyCredit; account types other than 1 and
            // 6 keep volCanBuy at 0.
            if (accDTO.accountType == 1)
            {
                volCanBuy = cbm.buyCredit / decPriceWithFee;
            } else if (accDTO.accountType == 6) {
                long cashbalance = Math.min(cashBalanceModel.eER, cashBalanceModel.buyCredit);
                volCanBuy = cashbalance / decPriceWithFee;
            }

            // A negative credit would give a negative volume, so it is clamped to 0 before
            // formatting.
            if (volCanBuy < 0) {
                volCanBuy = 0;
            }

            txtVolumeCanBuy.setText(formatAsStockVolume(roundVolumeCanBuy(volCanBuy, market)));
        }
    }

    // Rounds down to the market's lot size; odd lots are kept only when SOR is enabled
    private static double roundVolumeCanBuy(double vol, String market) {
        // Example: 391.57 on market "O" drops the remainder 1.57 and gives 390, and on "N" drops
        // 91.57 and gives 300. Markets other than "O", "V", "N" and "H" are returned unrounded,
        // and any fraction is only rounded later by formatAsStockVolume.
        double volume = vol;
        double d = volume;
        if (market.equals("O") || market.equals("V")) {
            if (volume >= 10) {
                double temp;
                temp = volume % 10;
                d = volume - temp;
            } else if (volume > 0) {
                d = BuildConfig.getInstance().enableHSX_SOR_InCore ? volume : 0;
            } else if (volume <= 0) {
                d = 0;
            }
        } else if (market.equals("N") || market.equals("H")) {
            if (volume >= 100) {
                double temp;
                temp = volume % 100;
                d = volume - temp;
            } else if (volume > 0) {
                d = BuildConfig.getInstance().enableHNX_SOR_InCore ? volume : 0;
            } else if (volume <= 0) {
                d = 0;
            }
        }
        return d;
    }

    /**
     * Commas become dots through convertToOriginalDecimal before parsing; null, empty and
     * unparsable text give 0.0, and so does "-".
     */
    public static double parseDouble(String string) {
        double d = 0.0;
        try {
            d = Double.parseDouble(convertToOriginalDecimal(string));
        } catch (Exception e) {

        }
        return d;
    }

    /**
     * Parse price value after removing ",".
     */
    public static float parsePrice(String value) {
        // Null throws NullPointerException, which the NumberFormatException handler does not
        // catch; unparsable text gives 0.
        String ungroupedValue = value;
        float f = 0;
        try {
            if (ungroupedValue.contains(",")) {
                ungroupedValue = ungroupedValue.replace(",", "");
            }
            f = Float.parseFloat(ungroupedValue);
        } catch (NumberFormatException e) {
            f = 0.0f;
        }
        return f;
    }

    /**
     * Groups the digits with "." every three places from the right, then either shows them on one
     * line or breaks at a group boundary so each line fits the view's measured width. Up to nine
     * characters the text is shown on one line after formatVolume applies the language id's
     * symbols. Longer text tries break points from the last group backwards and keeps the first
     * split where both halves fit, measured with a Paint that copies the view's colour, typeface
     * and text size.
     */
    public static void formatMoneySplitLine(TextView textView, long value) {
        boolean checkNegative = false;
        if (value < 0) {
            value = Math.abs(value);
            checkNegative = true;
        }
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder();
        // balance is the digit count modulo 3, so dots go before the indices with that remainder:
        // 1234567 has remainder 1 and gets dots before indices 1 and 4, giving "1.234.567";
        // "123456" has remainder 0 and gives "123.456".
        int balance = text.length() % 3, count = 0;
        char[] textAr = text.toCharArray();
        // Sized length/3, which covers every dot; unused slots stay 0 and the break search skips
        // them. Each entry is the position just after its dot in the dotted text, so a break
        // leaves the dot at the end of the first line.
        int[] dots = new int[textAr.length / 3];
        for (int i = 0; i < text.length(); i++) {
            if (i % 3 == balance && i != 0) {
                builder.append(".").append(textAr[i]);
                dots[count++] = i + count;
            } else
                builder.append(textAr[i]);
        }
        text = builder.toString();
        textView.setText(text);
        Paint paint = new Paint();
        paint.setColor(textView.getCurrentTextColor());
        paint.setTypeface(textView.getTypeface());
        paint.setTextSize(textView.getTextSize());
        // The count includes the dots but not the minus sign: "1.234.567" has nine characters and
        // stays on one line, while "12.345.678" goes to the split search.
        if (textView.getText().length() <= 9) {
            if (checkNegative)
                textView.setText("-" + formatVolume(text));
            else
                textView.setText(formatVolume(text));
        } else {
            // If no split fits, the view keeps the dotted text set before measuring.
            for (int i = dots.length - 1; i >= 0; i--) {
                if (dots[i] != 0) {
                    String firstLine = text.substring(0, dots[i]);
                    String secondLine = text.substring(dots[i]);
                    if (paint.measureText(firstLine) <= textView.getMeasuredWidth()
                            && paint.measureText(secondLine) <= textView.getMeasuredWidth()) {
                        if (checkNegative)
                            textView.setText(formatVolume("-" + firstLine + "\n" + secondLine));

                        else
                            textView.setText(formatVolume(firstLine + "\n" + secondLine));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Every "," and "." is removed before parsing, so "1.500" and "1,500" both give 1500;
     * unparsable text gives 0, while null throws before the try is reached.
     */
    public static long volumeFromString(String str) {
        String s = str.replace(",", "").replace(".", "");
        long l = 0;
        try {
            l = Long.parseLong(s);
        } catch (Exception ignored) {

        }
        return l;
    }

    /**
     * Same cleaning as volumeFromString; values outside the int range fail to parse and give 0.
     */
    public static int volumeIntFromString(String str) {
        String s = str.replace(",", "").replace(".", "");
        int i = 0;
        try {
            i = Integer.parseInt(s);
        } catch (Exception ignored) {

        }
        return i;
    }

    public static String formatStockVolumeFromLong(long vol) {
        return formatStockVolume(vol);
    }

    public static double priceFromString(String str) {
        return parseDouble(str);
    }

    /**
     * Like formatStockConPrice but picks the rule set from the symbol instead of the market. For
     * symbols accepted by isHNXContainSymbol or isUPCOMContainSymbol the extra codes are mapped
     * only while HNXChangeEnable is on, and with the flag off nothing beyond LO, ATO and ATC is
     * mapped, not even "M". Other symbols map only "M" to "MP".
     */
    public static String formatStockConPriceWithStockSymbol(String conPrice, String sym) {

        if (conPrice.equals(" ") || conPrice.equals("LO")) {
            conPrice = "LO";
        } else if (conPrice.equals("A") || conPrice.equals("ATO")) {
            conPrice = "ATO";
        } else if (conPrice.equals("C") || conPrice.equals("ATC")) {
            conPrice = "ATC";
        } else {

            // --- set again stockprice for hnx
            if (StockDataManager.getInstance().isHNXContainSymbol(sym) || StockDataManager.getInstance().isUPCOMContainSymbol(sym)) {
                if (BuildConfig.getInstance().HNXChangeEnable) {
                    if (conPrice.equals("O") || conPrice.equals("MOK")) {
                        conPrice = "MOK";
                    } else if (conPrice.equals("K") || conPrice.equals("MAK")) {
                        conPrice = "MAK";
                    } else if (conPrice.equals("M") || conPrice.equals("MTL")) {
                        conPrice = "MTL";
                    } else if (conPrice.equals("S") || conPrice.equals("SBO")) {
                        conPrice = "SBO";
                    } else if (conPrice.equals("B") || conPrice.equals("OBO")) {
                        conPrice = "OBO";
                    } else if (conPrice.equals("P") || conPrice.equals("PLO")) {
                        conPrice = "PLO";
                    } else if (conPrice.equals("<")) {
                        conPrice = "SO>";
                    } else if (conPrice.equals(">")) {
                        conPrice = "SO<";
                    } else if (conPrice.equals("I")) {
                        conPrice = "IO";
                    }
                }
            } else {
                if (conPrice.equals("M") || conPrice.equals("MP")) {
                    conPrice = "MP";
                }
            }

        }

        return conPrice;
    }

    /**
     * Anything that is not "S" or the translated sell label, ignoring case, is sent as "B", empty
     * text included.
     */
    public static String getformatSideForOTWS(String strSide) {
        String s;
        if (strSide.equalsIgnoreCase("S") || strSide.equalsIgnoreCase(MTSHelper.getString(R.string.mts_sell))) {
            s = "S";
        } else {
            s = "B";
        }
        return s;
    }

    /**
     * String.valueOf gives Java's own form, so 25.5 gives "25.5" and 25 gives "25.0", independent
     * of the language id.
     */
    public static String formatPriceForOTWS(double price) {
        return String.valueOf(price);
    }

    public static String formatVolForOTWS(long vol) {
        return String.valueOf(vol);
    }

    /**
     * Turns display labels back into one-letter codes, with both "MTL" and "MP" becoming "M". The
     * limit test looks at the original text rather than the upper-cased copy, so "LO", a space or
     * "" become " " while lower-case "lo" comes back as "LO". Any other text is returned
     * upper-cased.
     */
    public static String formatConditionPriceForOTWS(String conPrice) {
        String conPriceTemp;
        conPriceTemp = conPrice.toUpperCase(Locale.getDefault());
        if (conPriceTemp.equals("MOK")) {
            conPriceTemp = "O";
        } else if (conPriceTemp.equals("MAK")) {
            conPriceTemp = "K";
        } else if (conPriceTemp.equals("MTL")) {
            conPriceTemp = "M";
        } else if (conPriceTemp.equals("PLO")) {
            conPriceTemp = "P";
        } else if (conPriceTemp.equals("ATO")) {
            conPriceTemp = "A";
        } else if (conPriceTemp.equals("ATC")) {
            conPriceTemp = "C";
        } else if (conPriceTemp.equals("MP")) {
            conPriceTemp = "M";
        } else if (conPrice.equals("LO") || conPrice.equals(" ") || conPrice.equals("")) {
            conPriceTemp = " ";
        }

        return conPriceTemp;
    }

    /**
     * Same pattern choice as getCurrentDate; the COO checks append a time to this text, so it has
     * to stay readable by convertStr2Date.
     */
    public static String getDayMonthYear(Date date) {
        String dateFormated;
        SimpleDateFormat df;
        if (AppConfig.getInstance().resolveLangId() == 1) {
            df = new SimpleDateFormat("dd/MM/yyyy");
            dateFormated = df.format(date);
        } else {
            df = new SimpleDateFormat("MM/dd/yyyy");
            dateFormated = df.format(date);
        }

        return dateFormated;
    }

    /**
     * A from-date in the past fails with ECI373 and a later day passes. On the day itself
     * BeginTime4COO from AccountManager's config is joined to the date, and the order passes only
     * while now is before that time; a time convertStr2Date cannot parse makes the check pass.
     */
    public static boolean isAllowToOrderCOO_TCO(String fromDate) {
        Date checkTime = new Date(); // TimeZone of device
        Date orderDate = Utils.convertStr2Date(fromDate);

        // Because daysBetweenDates truncates, any date before today gives -1 or less, today's
        // midnight gives 0, and tomorrow's midnight, being under 24 hours away, also gives 0; the
        // cut-off is then built on tomorrow's date, which now is still before.
        if (Utils.daysBetweenDates(checkTime, orderDate) < 0) {
            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI373));
            return false;
        } else if (Utils.daysBetweenDates(checkTime, orderDate) == 0) {
            String beginTime4COO = AccountManager.getInstance().loadValueConfigWithKey("BeginTime4COO");
            Date beginTime = Utils.convertStr2Date(Utils.getDayMonthYear(orderDate) + " " + beginTime4COO);

            if (beginTime == null) {
                return true;
            } else {
                if (checkTime.before(beginTime)) {
                    return true;
                } else {
                    Utils.showErrorMessage(MTSHelper.getString(R.string.ECI409));
                    return false;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * Checks in order: the from-date must be a working day and not a holiday (ECI382), lie fewer
     * whole days ahead than COOMaxDuration (ECI406, skipped when that config value cannot be
     * parsed), and not be in the past (ECI373). On the day itself the session-3 time from the
     * config, PRO_Session3Time for market "O" and PRO_HNX_Session3Time for any other market, must
     * still be ahead.
     */
    public static boolean isAllowToOrderCOO_PRO(String fromDateStr, String marketCode) {

        Date checkTime = new Date(); // TimeZone of device
        Date fromDate = Utils.convertStr2Date(fromDateStr);

        if (!AccountManager.getInstance().checkIsWorksingDay(fromDate) || AccountManager.getInstance().checkIsHoliday(fromDate)) {
            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI382));
            return false;
        }

        try {
            int days = Integer.parseInt(AccountManager.getInstance().loadValueConfigWithKey("COOMaxDuration"));
            if (daysBetweenDates(new Date(), fromDate) >= days) {
                Utils.showErrorMessage(MTSHelper.getString(R.string.ECI406).replace("{0}", "" + days));
                return false;
            }
        } catch (Exception e) {
        }

        if (Utils.daysBetweenDates(checkTime, fromDate) < 0) {
            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI373));
            return false;
        } else if (Utils.daysBetweenDates(checkTime, fromDate) == 0) {
            Date session3Time;
            String session3TimeStr;
            if (marketCode.equals("O")) {
                session3TimeStr = AccountManager.getInstance().loadValueConfigWithKey("PRO_Session3Time");
            } else {
                session3TimeStr = AccountManager.getInstance().loadValueConfigWithKey("PRO_HNX_Session3Time");
            }
            session3Time = Utils.convertStr2Date(Utils.getDayMonthYear(fromDate) + " " + session3TimeStr);
            if (session3Time == null) {
                return true;
            } else {
                if (checkTime.before(session3Time)) {
                    return true;
                } else {
                    Utils.showErrorMessage(MTSHelper.getString(R.string.ECI409));
                    return false;
                }
            }
        } else {
            return true;
        }
    }

    /**
     * Same flow as isAllowToOrderCOO_TCO, with EndTime4COO as the cut-off on the day itself.
     */
    public static boolean isAllowToOrderCOO_ST_TS(String fromDate) {
        Date checkTime = new Date(); // TimeZone of device
        Date orderDate = Utils.convertStr2Date(fromDate);

        if (Utils.daysBetweenDates(checkTime, orderDate) < 0) {
            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI373));
            return false;
        } else if (Utils.daysBetweenDates(checkTime, orderDate) == 0) {
            String endTime4COO = AccountManager.getInstance().loadValueConfigWithKey("EndTime4COO");
            Date endTime = Utils.convertStr2Date(Utils.getDayMonthYear(orderDate) + " " + endTime4COO);

            if (endTime == null) {
                return true;
            } else {
                if (checkTime.before(endTime)) {
                    return true;
                } else {
                    Utils.showErrorMessage(MTSHelper.getString(R.string.ECI409));
                    return false;
                }
            }
        } else {
            return true;
        }
    }

    // Revert parsedecimal value from Original to View -> remove "."
    public static String removeOriginalDecimal(String convertToOriginalDecimal) {
        // Every dot is removed, so "1.234.567" gives "1234567" and "12.5" gives "125".
        return convertToOriginalDecimal.replace(".", "");
    }

    /**
     * Shows the last sale price or, when that formats as "-", the prior close underlined through
     * an HTML u tag, and colours the text by the trend of the last sale against the prior close.
     * Null arguments or any exception show the empty-string resource in the unknown colour.
     */
    public static void setNumpadPriceAndColor(Context context, TextView txtDifVol,
                                              String symbol, TF_OE_StockInfo stockDTO) {
        if (symbol == null || stockDTO == null) {
            txtDifVol.setText(context.getResources().getString(R.string.mts_empty_string));
            txtDifVol.setTextColor(context.getResources().getColor(R.color.kPriceUnknownColor));
        } else {
            try {
                String price = formatStockPrice(stockDTO.lastSalePrice);
                if (price.equals("-")) {
                    price = "<u>" + formatStockPrice(stockDTO.priorClose) + "</u>";
                }
                txtDifVol.setText(Html.fromHtml(price));
                int priceTrend = getPriceTrend(stockDTO.lastSalePrice, stockDTO.priorClose, stockDTO.ceilingPrice,
                        stockDTO.floorPrice);
                int color = getStockColor(priceTrend);
                txtDifVol.setTextColor(context.getResources().getColor(color));
            } catch (Exception e) {
                txtDifVol.setText(context.getResources().getString(R.string.mts_empty_string));
                txtDifVol.setTextColor(context.getResources().getColor(R.color.kPriceUnknownColor));
            }
        }

    }

    /**
     * dataDir of this package, or "" when the package manager cannot find it.
     */
    public static String getInstalledDir(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String s = context.getPackageName();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(s, 0);
            s = packageInfo.applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            s = "";
        }
        return s;
    }

    /**
     * Checks a price against the step table in Enums.priceStepList. A rule applies when its market
     * and stock type match and its range holds the price, a max of 0 meaning no upper bound. Every
     * applying rule marks the price as in range, and the first one it is off-step for sets ECI443
     * for open-ended ranges or ECI442 otherwise and ends the loop. No applying rule gives ECI441;
     * an empty table gives ECI441 only when isReturnFromOTWS is set, "" otherwise.
     */
    public static String checkPriceStep(double price, double volume, String market, String stockType, boolean isReturnFromOTWS) {
        // Scaling by 1000 and rounding to a whole number keeps float noise out of the step test:
        // 25.45 and 25.449999 both become 25450.
        long newPrice = (long) (Math.ceil(Math.round(price * 1000d)));
        String result = "";
        ArrayList<FO_AD_SC_PriceStepDTO> priceStepList = Enums.priceStepList;
        if (priceStepList.size() > 0) {
            boolean isValidRang = false;
            for (FO_AD_SC_PriceStepDTO dto : priceStepList) {
                if (dto.market.equals(market) && dto.stockType.equals(stockType)
                        && newPrice >= dto.min.intValue() && (newPrice <= dto.max || dto.max == 0)) {
                    isValidRang = true;

                    // Example with a step of 50: 25450 leaves 0 and passes, while 25460 leaves 10
                    // and sets the message.
                    if ((int) newPrice % dto.priceStep != 0) {

                        if (dto.max == 0)
                            result = MessageFormat.format(MTSHelper.context.getString(R.string.ECI443), formatAsMarketValue(dto.min.intValue()), formatAsMarketValue(dto.priceStep));
                        else
                            result = MessageFormat.format(MTSHelper.context.getString(R.string.ECI442), formatAsMarketValue(dto.min.intValue()), formatAsMarketValue(dto.max), formatAsMarketValue(dto.priceStep));
                        break;
                    }
                }
            }
            if (!isValidRang)
                result = MTSHelper.context.getString(R.string.ECI441);
        } else {
            if (isReturnFromOTWS)
                result = MTSHelper.context.getString(R.string.ECI441);
            else
                result = "";
        }

        return result;
    }

    /**
     * When some rule matches market, stock type and range, the price is rounded down to a multiple
     * of 100, so 25450 gives 25400 and 25400 stays; no matching rule or an empty table gives 0.
     */
    public static int getPriceByStepPrice(long price, String market, String stockType) {
        ArrayList<FO_AD_SC_PriceStepDTO> priceStepList = Enums.priceStepList;
        if (priceStepList.size() > 0) {
            for (FO_AD_SC_PriceStepDTO dto : priceStepList) {
                if (dto.market.equals(market) && dto.stockType.equals(stockType)
                        && price >= dto.min.intValue() && (price <= dto.max || dto.max == 0)) {
                    return price % 100 != 0 ? (int) (price - (price % 100)) : (int) price;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Returns ECI008 for a price above a non-zero ceiling and ECI009 below a non-zero floor; a
     * zero limit skips that side. When both limits are zero on market "N" or "U" (after
     * getMarket), prices above 1000 or below 1 fail with the same messages. A null stockInfo gives
     * ECI008.
     */
    public static String checkCellAndFloorPrice(TF_OE_StockInfo stockInfo, double price, String market) {
        String errMegs = "";
        if (stockInfo != null) {
            if ((stockInfo.ceilingPrice != 0) && price > stockInfo.ceilingPrice) {
                errMegs = MTSHelper.getString(R.string.ECI008);
            } else {
                if (stockInfo.floorPrice != 0 && price < stockInfo.floorPrice) {
                    errMegs = MTSHelper.getString(R.string.ECI009);
                } else {
                    if (getMarket(market).equals("N") && stockInfo.floorPrice == 0 && stockInfo.ceilingPrice == 0) {
                        if (price > 1000) {
                            errMegs = MTSHelper.getString(R.string.ECI008);
                        } else if (price < 1) {
                            errMegs = MTSHelper.getString(R.string.ECI009);
                        }
                    } else {
                        if (getMarket(market).equals("U") && stockInfo.floorPrice == 0 && stockInfo.ceilingPrice == 0) {
                            if (price > 1000) {
                                errMegs = MTSHelper.getString(R.string.ECI008);
                            } else if (price < 1) {
                                errMegs = MTSHelper.getString(R.string.ECI009);
                            }
                        }
                    }
                }
            }
        } else {
            errMegs = MTSHelper.getString(R.string.ECI008);
        }

        return errMegs;
    }

    /**
     * Drops the first two hex digits of the ARGB colour, so 0xFF336699 gives "336699" and the span
     * reads font color="#336699".
     */
    public static String tintTextByXML(int textColor, String text) {

        String colorString = String.format("%X", textColor).substring(2);
        String result = String.format(
                "<font color=\"#%s\">%s</font>", colorString, text);

        return result;
    }

    /**
     * Whole number grouped with the default locale's symbol, which formatVolume then forces per
     * language id, so 1234567 under id 1 gives "1.234.567".
     */
    public static String formatValueInput(double price) {
        DecimalFormat df = new DecimalFormat("###,###,###");
        String strAfterFormat = df.format(price);
        return formatVolume(strAfterFormat);
    }

    /**
     * Reformats the field with grouping after every edit, then moves the cursor to the end.
     * parseLong strips both separators, so typed "1.2345" reads as 12345 and is shown grouped;
     * zero, empty or unparsable input is left as typed.
     */
    public static void autoFormatNumber(final EditText edt) {
        edt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // setText would fire afterTextChanged again and recurse, so the watcher detaches
                // itself first and reattaches after the change.
                edt.removeTextChangedListener(this);

                try {

                    long tempValue = parseLong(s.toString());
                    if (tempValue > 0) {
                        edt.setText(formatValueInput(tempValue));
                        edt.setSelection(edt.getText().length());
                    }

                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();

                }
                edt.addTextChangedListener(this);
            }

        });
    }

    /**
     * Builds today's begin and end times from the MoneyTransferBeginTime and MoneyTransferEndTime
     * config values, which must be "HH:mm" because ":00" is appended, and passes when now lies
     * within them, ends included. Today's date is formatted and parsed back to drop the time of
     * day. Outside the window ECI446 is shown with both times filled in.
     */
    public static boolean isAllowMTTime() {
        String beginTimeMT = AccountManager.getInstance().loadValueConfigWithKey("MoneyTransferBeginTime");
        String endTimeMT = AccountManager.getInstance().loadValueConfigWithKey("MoneyTransferEndTime");
        Date currentDate = Utils.convertStr2Date(Utils.dateSubtractionDate(0));
        Date beginTime = Utils.convertStr2Date(Utils.getDayMonthYear(currentDate) + " " + beginTimeMT + ":00");
        Date endTime = Utils.convertStr2Date(Utils.getDayMonthYear(currentDate) + " " + endTimeMT + ":00");
        Date now = new Date();

        if (now.before(beginTime) || now.after(endTime)) {
            Utils.showErrorMessage(MTSHelper.getString(R.string.ECI446).replace("{0}", beginTimeMT).replace("{1}", endTimeMT));
            return false;
        } else {
            return true;
        }

    }

    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

    /**
     * Cached for the life of the process after the first getUUID call.
     */
    private static String uniqueID = null;

    /**
     * Reads the id from its own private preferences file, creating and committing a random UUID
     * the first time, so it stays the same across restarts until the app data is cleared. The
     * cache holds the upper-cased form while the file keeps randomUUID's lower case, so every call
     * returns the same upper-case text.
     */
    public static String getUUID() {
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = MTSHelper.context.getSharedPreferences(
                    PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);

            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                editor.commit();
            }

            if (uniqueID != null) {
                uniqueID = uniqueID.toUpperCase();
            }
        }
        return uniqueID;
    }

    /**
     * versionName of the installed package; a failed lookup is printed and gives "".
     */
    public static String getAppVersion() {
        String appVersion = "";
        try {
            PackageInfo pInfo = MTSHelper.context.getPackageManager().getPackageInfo(
                    MTSHelper.context.getPackageName(), 0);
            if (pInfo != null) {
                appVersion = pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Creates a WebView only to read its default user agent string, so it must be called on the UI
     * thread.
     */
    public static void getUserAgent() {
        userAgent = new WebView(MTSHelper.context).getSettings().getUserAgentString();
    }

    /**
     * Serialises device metadata to JSON with Gson, using the field names as keys; the device id
     * comes from getUUID and the version from getAppVersion, and IpAddress and LatLong are sent
     * empty.
     */
    public static String getMetadata() {
        AM_AI_MetaDataDTO metaObj = new AM_AI_MetaDataDTO();
        metaObj.IpAddress = "";
        metaObj.LatLong = "";
        metaObj.UserAgent = userAgent;
        metaObj.UserAgent = "";
        metaObj.DeviceID = getUUID();
        metaObj.AppVersion = getAppVersion();
        Gson gson = new Gson();
        return gson.toJson(metaObj);
    }


    // Set locale
    public static void setLocale(Context context) {
        Locale locale;
        // Language id 1 from getLangId selects "vi" and any other id "en". The default Locale is
        // changed together with the resources' configuration, so SimpleDateFormat and NumberFormat
        // objects created later follow it, while the shared nf keeps the symbols it was created
        // with.
        if (AppConfig.getInstance().getLangId() == 1) {
            locale = new Locale("vi");
        } else {
            locale = new Locale("en");
        }
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();

        // Configuration.setLocale exists from API 17; older versions assign the locale field
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.createConfigurationContext(config);
        }

        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Parses with the number conventions of vi-VN for language id 1 and en otherwise after
     * dropping "+" signs, so "1.234,5" gives 1234.5 under id 1 and "1,234.5" gives 1234.5
     * otherwise. NumberFormat.parse stops at the first character it cannot use, so "12abc" gives
     * 12. "-", empty and null give 0, and text that does not start with a number prints the
     * exception and gives 0.
     */
    public static Number getNumberFromString(String input) {
        Number number;
        if ("-".equals(input) || (TextUtils.isEmpty(input)))
            return 0;

        Locale locale;
        if (AppConfig.getInstance().resolveLangId() == 1) {
            locale = new Locale("vi", "VN");
        } else {
            locale = new Locale("en", "EN");
        }

        NumberFormat nf = NumberFormat.getInstance(locale);
        try {
            number = nf.parse(input.replace("+", ""));
        } catch (ParseException e) {
            e.printStackTrace();
            number = 0;
        }

        return number;
    }

    /**
     * The only instance method in the class, so it needs a Utils object; a parse failure is
     * printed and gives null.
     */
    public Date convertStr2DateWithFormat(String date, String format) {
        Date result = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            result = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null and zero show "-"; other values use the same locale choice as getNumberFromString with
     * grouping and at most three decimals, so getNumberFromString can read the text back up to
     * that rounding.
     */
    public static String getStringFromNumber(Number input) {
        String s;
        if (input == null)
            s = "-";
        else if (0 == input.doubleValue())
            s = "-";
        else {


            Locale locale;
            if (AppConfig.getInstance().resolveLangId() == 1) {
                locale = new Locale("vi", "VN");
            } else {
                locale = new Locale("en", "EN");
            }

            NumberFormat nf = NumberFormat.getInstance(locale);
            s = nf.format(input);
        }
        return s;
    }


    /**
     * Get Value String By Value Step
     *
     * @return String Value
     */
    public static String getValueString(double amount, double step) {
        // Scales the amount to a unit suffix, B from 1E9, M from 1E6 and K from 1000, and
        // truncates the kept decimals by casting instead of rounding. Example: 1,560,000 with step
        // 1 scales to 1.56 M, whose integer part is 1, so one decimal is kept and the text is "1.5
        // M"; 25,300,000 keeps none and gives "25 M". Unscaled values keep one decimal, so 500.37
        // gives "500.3".
        String s;
        float value = (float) amount;
        String unit = "";
        float unitChange = 1;
        if (value >= 1E09F) {
            value /= 1E09F;
            unit = "B";
        } else {
            if (value >= 1E06F) {
                value /= 1E06F;
                unit = "M";
            } else if (value >= 1000.0F) {
                value /= 1000.0F;
                unit = "K";
            } else {
                unitChange = 10f;
            }
        }
        // A step below 1 keeps two decimals whatever the scale; otherwise a scaled value whose
        // integer part is 1 keeps one.
        if (step < 1) {
            unitChange = 100;
        } else {
            if ((int) value == 1)
                unitChange = 10;
        }
        if (unitChange == 1) {
            s = (int) value + " " + unit;
        } else {
            float digit = value - (int) value;
            digit = (int) (digit * unitChange);
            value = (int) value + digit / unitChange;
            // Format
            if ("".equals(unit)) {
                DecimalFormat df = new DecimalFormat("0.0#");
                s = df.format(value);
            } else
                s = value + " " + unit;
        }
        return s;
    }
}
