/*
 * Static helper shared across the app: the single static context backs resource lookups, toasts,
 * dialogs, preferences, view inflation and connectivity checks, so it must be set before nearly
 * any method here runs. Toast requests are posted to a Handler, which dismisses the shared
 * progress dialog before showing the text. Price helpers compare a price with its reference,
 * ceiling and floor to get an integer trend code, and the color and drawable lookups turn that
 * code into resource ids. Date helpers convert between SimpleDateFormat patterns and a
 * "/Date(millis)/" form, and order-type lists are built per market code from build and API
 * configuration flags.
 */
package com.brinotia.android.mts.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.MTSProcessManager;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MTSSignalR;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSDialogListener;
import com.brinotia.android.mts.view.slidemenustyle.MTSFragmentActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.chart.engine.EODDataManager;

import java.lang.reflect.Field;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class MTSHelper {

	public static TinyDB tinydb;
	
	/**
	 * Shared context behind every lookup here. Several methods cast it to Activity or test it
	 * against activity classes, so the object it holds decides which branch they take, and most
	 * methods fail with NullPointerException while it is null.
	 */
	public static Context context;
	/**
	 * Waiting dialogs are shown only through this listener; while it is null, showWaitingStatus
	 * and showWaitingDialog do nothing.
	 */
	public static MTSDialogListener dialogListener;
	/**
	 * Created lazily by getProcessDialog from whatever context is set at that moment, then reused;
	 * assigning a new context later does not rebuild it.
	 */
	public static ProgressDialog processDialog;
	public static long lastUpdateTime;
	/**
	 * Message codes for toastHandler: 1 means msg.arg1 carries a string resource id, 0 means
	 * msg.obj carries the text itself.
	 */
	private static final int SHOW_MESSAGE_BY_ID = 1;
	private static final int SHOW_MESSAGE_DEFAULT = 0;
	/**
	 * Result code that finishActivity(MTSActivity) passes to setResult.
	 */
	public static final int MTS_ACTIVITY_RESULT_CODE = 1;
	public static final String MTS_ACTIVITY_RESULT_EXTRA_KEY = "mtsResultExtraKey";

	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that initializes this
	 * class, so toasts posted from any thread are shown on that one.
	 */
	private static Handler toastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every toast first closes a visible waiting dialog, so an error or message ends the
			// spinner as well.
			hideWaitingStatus();
			if (msg.what == SHOW_MESSAGE_BY_ID) {
				// The text travels with the message, so each send keeps its own value.
				Toast.makeText(context, msg.arg1, Toast.LENGTH_SHORT).show();
			} else {
				// showError(String) and showMessage(String) arrive here with the text in msg.obj.
				Toast.makeText(context, (String) msg.obj,Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * The certificate check is off whenever isDebuggableMode returns true; as written that method
	 * returns false, so the BuildConfig flag decides.
	 */
	public static boolean isVerifySSL() {
		return isDebuggableMode() ? false : BuildConfig.getInstance().EnableValidSSLCertificate;
	}
	
	public static boolean isDebuggableMode(){
		return false;
	}
	
	/**
	 * Login return codes accepted by isAcceptableLoginRetCode. They are compared as strings, so a
	 * padded form such as "032" does not match.
	 */
	public static final String ACCEPT1 = "32";
	public static final String ACCEPT2 = "33";
	public static final String ACCEPT3 = "34";
	public static final String ACCEPT4 = "27";
	public static final String ACCEPT5 = "207";
	public static final String ACCEPT6 = "578";
	public static final String ACCEPT7 = "576";
	public static final String ACCEPT8 = "577";


	/**
	 * Behaves exactly like showMessage(String): the text is only posted, so the toast appears once
	 * the handler's thread processes it.
	 */
	public static void showError(String _message) {
		toastHandler.obtainMessage(SHOW_MESSAGE_DEFAULT, _message).sendToTarget();
	}

	public static void showError(int _messageId) {
		// The resource id rides in arg1; arg2 is unused and set to 0.
		toastHandler.obtainMessage(SHOW_MESSAGE_BY_ID, _messageId, 0).sendToTarget();
	}

	public static void showMessage(String _message) {
		toastHandler.obtainMessage(SHOW_MESSAGE_DEFAULT, _message).sendToTarget();
	}

	public static void showMessage(int _messageId) {
		toastHandler.obtainMessage(SHOW_MESSAGE_BY_ID, _messageId, 0).sendToTarget();
	}
	
	/**
	 * The class builds the intent and className is passed along unchanged to startActivity(String,
	 * Intent).
	 */
	public static void startActivity(Class<? extends Activity> clazz, String className) {
		startActivity(className, createIntent(clazz));
	}

	/**
	 * The first call needs a non-null context; later calls return the same dialog.
	 */
	public static ProgressDialog getProcessDialog() {
		if (processDialog == null)
			processDialog = new ProgressDialog(context);
		return processDialog;
	}

	public static void hideWaitingStatus() {
		// Calling this before anything was shown still creates the dialog from context, because
		// getProcessDialog builds it on demand.
		ProgressDialog pDialog = getProcessDialog();
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	public static String getString(int id) {
		return context.getString(id);
	}

	/**
	 * Looks up R.string.ECS<code> by reflection, so code "101" reads R.string.ECS101. When no such
	 * field exists, the error code itself is returned.
	 */
	public static String getErrorStringByCode(String errorCode) {
		int _msgId = 0;
		Field f;
		try {
			// An unknown code lands in the NoSuchFieldException handler, which only prints the
			// trace before falling through to the final return.
			f = R.string.class.getDeclaredField("ECS" + errorCode);
			if (f != null) {
				try {
					// For a static field the object argument of getInt is ignored; _msgId is
					// passed here only to fill that slot.
					_msgId = f.getInt(_msgId);
					return context.getResources().getString(_msgId);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		// With no field ECS999, for example, the code "999" comes back unchanged as the message.
		return _msgId != 0 ? context.getResources().getString(_msgId) : errorCode;
	}

	public static void showWaitingStatus() {
		try {
			ProgressDialog loadingPopup = getProcessDialog();
			// The isShowing check keeps repeated calls from stacking dialogs, and any exception
			// from showing is printed and swallowed.
			if (!loadingPopup.isShowing() && dialogListener != null) {
				dialogListener.show(loadingPopup, R.layout.progress_dialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as showWaitingStatus, but the listener receives the progress_dialog_nomessages
	 * layout.
	 */
	public static void showWaitingDialog() {
		try {
			ProgressDialog loadingPopup = getProcessDialog();
			if (!loadingPopup.isShowing() && dialogListener != null) {
				dialogListener.show(loadingPopup, R.layout.progress_dialog_nomessages);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The button label is the literal "OK" rather than a string resource, and pressing it cancels
	 * the dialog.
	 */
	public static void showErrorDialog(String msg, String title) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		alert.show();
	}

	/**
	 * True only for the eight ACCEPT constants plus "536"; null yields false because equals is
	 * called on the constants.
	 */
	public static Boolean isAcceptableLoginRetCode(String retCode) {
		if (ACCEPT1.equals(retCode) || ACCEPT2.equals(retCode)
				|| ACCEPT3.equals(retCode) || ACCEPT4.equals(retCode)
				|| ACCEPT5.equals(retCode) || ACCEPT6.equals(retCode)
				|| "536".equals(retCode) || ACCEPT7.equals(retCode)
				|| ACCEPT8.equals(retCode))

			return true;

		return false;
	}

	/**
	 * Null and the empty string count as success along with "0"; any other text, including "00" or
	 * " 0", counts as failure.
	 */
	public static Boolean isRetCodeSuccess(String retCode) {
		if (retCode == null) {
			return true;
		}
		if (retCode.length() == 0) {
			return true;
		}
		if ("0".equals(retCode)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the current activity's private preferences, or null when context is not an Activity;
	 * the load and save helpers below then throw NullPointerException.
	 */
	public static SharedPreferences getSharedPreferences(int type) {
		SharedPreferences sharedPreferences = null;
		try {
			sharedPreferences = ((Activity) context).getPreferences(type);
		} catch (Exception e) {
			// context is not an Activity: no preferences
		}
		return sharedPreferences;
	}

	/**
	 * A missing key yields null, so an absent key and a stored null look the same.
	 */
	public static String loadPreferences(SharedPreferences sharedPreferences,String key) {
		return sharedPreferences.getString(key, null);
	}

	/**
	 * A missing key yields 0, which cannot be told apart from a stored 0.
	 */
	public static int loadPreferencesInt(SharedPreferences sharedPreferences,String key) {
		return sharedPreferences.getInt(key, 0);
	}

	/**
	 * A missing key yields false, which cannot be told apart from a stored false.
	 */
	public static boolean loadPreferencesBool(SharedPreferences sharedPreferences, String key) {
		return sharedPreferences.getBoolean(key, false);
	}

	/**
	 * commit writes synchronously and blocks the caller until the write finishes; the declared
	 * NullPointerException is what a null preferences object produces.
	 */
	public static void savePreferences(String key, String value,SharedPreferences sharedPreferences) throws NullPointerException {
		Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void savePreferences(String key, int value,SharedPreferences sharedPreferences) throws NullPointerException {
		Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void savePreferences(String key, boolean value,SharedPreferences sharedPreferences) throws NullPointerException {
		Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Checks run in a fixed order: ceiling, floor, reference, then above or below reference. A
	 * price equal to both ceiling and reference therefore reports ceiling. With reference 10.0,
	 * ceiling 10.7 and floor 9.3, a price of 10.7 gives 5, 10.2 gives 1 and 9.8 gives 2.
	 */
	public static int getPriceTrend(double focusPrice, double priceRef,double priceCeil, double priceFloor) {
		// Starts at 4, the ref code, which is also what a zero price or zero reference returns.
		int priceTrend = 4;
		if (focusPrice == 0 || priceRef == 0) {
			return priceTrend;
		}
		final int floor = 6;
		final int up = 1;
		final int down = 2;
		final int ref = 4;
		final int ceil = 5;

		if (focusPrice == priceCeil)
			priceTrend = ceil;
		else if (focusPrice == priceFloor)
			priceTrend = floor;
		else if (focusPrice == priceRef)
			priceTrend = ref;
		else if (focusPrice > priceRef)
			priceTrend = up;
		else if (focusPrice < priceRef)
			priceTrend = down;
		else
			priceTrend = 0;
		return priceTrend;
	}
	
	/**
	 * Only the sign matters: 0.5 gives 1, -0.5 gives 2, and zero or NaN keeps the ref code 4.
	 */
	public static int getPriceTrend(double change) {
		final int up = 1;
		final int down = 2;
		final int ref = 4;
		
		int priceTrend = ref;
		if(change > 0)
			priceTrend = up;
		else if(change < 0)
			priceTrend = down;
		
		return priceTrend;
	}

	/**
	 * Trend codes match getPriceTrend, plus 3 for noc, which getPriceTrend itself never returns.
	 * Codes outside 1 to 6, such as the 0 from a NaN price, get kPriceUnknownColor.
	 */
	public static int getStockColor(int trendType) {
		final int noc = 3;
		final int floor = 6;
		final int up = 1;
		final int down = 2;
		final int ref = 4;
		final int ceil = 5;

		int color_id = 0;
		color_id = R.color.kPriceUnknownColor;
		if (trendType == ref) {
			color_id = R.color.kPriceRefColor;
		} else if (trendType == noc) {
			color_id = R.color.kPriceNocColor;
		} else if (trendType == ceil) {
			color_id = R.color.kPriceCeilColor;
		} else if (trendType == floor) {
			color_id = R.color.kPriceFloorColor;
		} else if (trendType == up) {
			color_id = R.color.kPriceUpColor;
		} else if (trendType == down) {
			color_id = R.color.kPriceDowncColor;
		}
		return color_id;
	}
	
	/**
	 * Zero change maps to the noc color here, while getPriceTrend(double) maps zero to the ref
	 * code.
	 */
	public static int getStockColorForChange(double change) {
		int color_id = R.color.kPriceNocColor;
		if(change > 0)
			color_id = R.color.kPriceUpColor;
		else if(change < 0)
			color_id = R.color.kPriceDowncColor;
			
		return color_id;
	}

	/**
	 * Follows the same check order as getPriceTrend(double, double, double, double), but a zero
	 * price or reference returns the ref color. NaN falls through every branch and keeps the
	 * unknown color.
	 */
	public static int getStockColor(double focusPrice, double priceRef,
			double priceCeil, double priceFloor) {

		int color_id = 0;
		color_id = R.color.kPriceUnknownColor;
		if (focusPrice == 0 || priceRef == 0) {
			color_id = R.color.kPriceRefColor;
			return color_id;
		}
		if (focusPrice == priceCeil) {
			color_id = R.color.kPriceCeilColor;
		} else if (focusPrice == priceFloor) {
			color_id = R.color.kPriceFloorColor;
		} else if (focusPrice == priceRef) {
			color_id = R.color.kPriceRefColor;
		} else if (focusPrice > priceRef) {
			color_id = R.color.kPriceUpColor;
		} else if (focusPrice < priceRef) {
			color_id = R.color.kPriceDowncColor;
		}

		return color_id;
	}

	/**
	 * noc and ref share the neutral icon; any code outside 1 to 6 returns 0.
	 */
	public static int getStockIndicatorImage(int trendType) {
		final int noc = 3;
		final int floor = 6;
		final int up = 1;
		final int down = 2;
		final int ref = 4;
		final int ceil = 5;

		int image_id = 0;
		if (trendType == noc || trendType == ref) {
			image_id = R.drawable.ico_normal;
		} else if (trendType == ceil) {
			image_id = R.drawable.ico_magenta;
		} else if (trendType == floor) {
			image_id = R.drawable.ico_cyan;
		} else if (trendType == up) {
			image_id = R.drawable.ico_increase;
		} else if (trendType == down) {
			image_id = R.drawable.ico_decrease;
		}
		return image_id;
	}

	/**
	 * Same mapping as getStockIndicatorImage, but with line drawables; noc and ref both give the
	 * yellow line and other codes give 0.
	 */
	public static int getStockLineIndicatorImage(int trendType) {
		final int noc = 3;
		final int floor = 6;
		final int up = 1;
		final int down = 2;
		final int ref = 4;
		final int ceil = 5;

		int image_id = 0;
		if (trendType == noc || trendType == ref) {
			image_id = R.drawable.line_yellow;
		} else if (trendType == ceil) {
			image_id = R.drawable.line_magenta;
		} else if (trendType == floor) {
			image_id = R.drawable.line_cyan;
		} else if (trendType == up) {
			image_id = R.drawable.line_blue;
		} else if (trendType == down) {
			image_id = R.drawable.line_red;
		}

		return image_id;
	}

	
	public static String[] getStringArray(int resource_id){
		return context.getResources().getStringArray(resource_id);
	}
	
	public static void showLog(String tag, String msg) {
	}
	
	public static DisplayMetrics getDisplayMetrics() {
		return context.getResources().getDisplayMetrics();
	}

	public static int getColor(int resourceId) {
		return context.getResources().getColor(resourceId);
	}

	/**
	 * Resolves msgId through getString before building the same one-button dialog as the String
	 * overload.
	 */
	public static void showErrorDialog(int msgId, String title) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(getString(msgId));
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});

		alert.show();
	}

	public static void showErrorDialog(int msgId) {
		// Shows the dialog with an empty title.
		showErrorDialog(msgId, "");
	}

	public static void startActivity(String className, Intent intent) {
		// With the slide-menu flag on, an MTSActivity context starts the activity for result with
		// request code 1, so that activity's onActivityResult receives the child's result; other
		// contexts start it plainly. With the flag off, no activity is started and only
		// hideVirtualKeyboard runs.
		if(BuildConfig.getInstance().isEnableSlideMenu){
			if(context instanceof MTSActivity){
				((Activity)context).startActivityForResult(intent, 1);
			}
			else {
				context.startActivity(intent);
			}
		}
		else {
			hideVirtualKeyboard();
		}
	}

	private static void hideVirtualKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}


	public static Locale getLocate() {
		// Reads the primary locale from the current resource configuration, so it follows runtime
		// locale changes applied to those resources.
		Configuration conf = context.getResources().getConfiguration();
		return conf.locale;
	}
	/**
	 * Checks Wi-Fi, then mobile, then the active network, and returns true at the first one that
	 * is connected. getNetworkInfo can return null for a network type the device lacks, which is
	 * why each result is null-checked.
	 */
	public static boolean isOnline() {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
 
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }
 
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }
 
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
		return result;
        
	}
	
	/**
	 * Only Wi-Fi counts, so a device online through mobile data returns false.
	 */
	public static boolean isUsingWifi() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		if (wifiNetwork != null && wifiNetwork.isConnected()) {
			return true;
		}
		
		return false;
	}
	
	public static Drawable getDrawable(int resourceId) {
		return context.getResources().getDrawable(resourceId);
	}

	/**
	 * Delegates only when context is one of the two activity types; for any other context,
	 * including null, nothing happens.
	 */
	public static void forceLogout(String errorMessage, boolean _showDialog) {
		if(context != null){
			 if(context instanceof MTSActivity){
				 ((MTSActivity)context).forceLogout(errorMessage, _showDialog);
			 }
			 else if(context instanceof MTSMainActivity){
				 ((MTSMainActivity)context).forceLogout(errorMessage, _showDialog);
			 }
		}
	}
	
	public static LayoutInflater getInflater() {
		return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	


	public static boolean isLandScape() {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * Splits a digit string from the right: the last two characters are seconds, the two before
	 * are minutes, and the rest are hours. "93015" becomes "9:30:15" and "153045" becomes
	 * "15:30:45". Short input leaves parts empty, so "3045" gives ":30:45", "45" gives "::45" and
	 * "5" gives "::". Null or empty input gives "".
	 */
	public static String parseTime(String expiryTime) {
		if (expiryTime != null && !"".equals(expiryTime)) {
			int length = expiryTime.length();
			String expirySecond = "";
			String expiryMinute = "";
			String expiryHour = "";
			if (length >= 2) {
				expirySecond = expiryTime.substring(length - 2);
			}
			if (length >= 4) {
				expiryMinute = expiryTime.substring(length - 4, length - 2);
			}
			if (length > 4) {
				expiryHour = expiryTime.substring(0, length - 4);
			}
			expiryTime = expiryHour + ":" + expiryMinute + ":" + expirySecond;
		} else {
			expiryTime = "";
		}
		return expiryTime;
	}
	
	public static View getViewFromLayout(int layoutId) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the layout parameters declared on the XML root are not applied to the
		// returned view.
		return inflater.inflate(layoutId, null);
	}
	
	public static View getViewFromLayout(int layoutId, ViewGroup root) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, the inflated view is attached to root and root itself is returned,
		// not the new view.
		return inflater.inflate(layoutId, root);
	}
	
	public static Intent createIntent(Class<?> clazz) {
		return new MTSIntent(clazz);
	}
	
	public static Intent createIntent(String className) {
		return new MTSIntent(className);
	}
	
	public static void finishActivity(MTSActivity mtsActivity) {
		// setResult must come before finish so that the caller started with startActivityForResult
		// receives code 1 and the built result intent.
		mtsActivity.setResult(MTS_ACTIVITY_RESULT_CODE, mtsActivity.buildResult());
		mtsActivity.finish();
	}
	
	public static void finishActivity(MTSFragmentActivity mtsActivity) {
		// Finishes without setting a result, unlike the MTSActivity overload.
		mtsActivity.finish();
	}
	
	/**
	 * Resets every data manager and the SignalR connection, then System.exit(0) ends the process,
	 * so nothing after this call runs.
	 */
	public static void shutdown() {
		MTSProcessManager.reset();
		AccountManager.resetAll();
		TradingManager.resetAll();
		MarketDataManager.resetAll();
		StockDataManager.resetAll();
		EODDataManager.resetAll();
		MTSSignalR.reset();
		System.exit(0);
	}

	public static int getRandom(int min, int max) {
		Random rn = new Random();
		int range = max - min + 1;
		// The remainder of nextInt() by range lies between -(range-1) and range-1. With min 1 and
		// max 6, range is 6: -3 % 6 is -3, plus 1 gives -2, which is flipped to 2; a remainder of
		// -1 gives 0, which is below min and becomes 1. A range of zero, when max equals min - 1,
		// throws ArithmeticException.
		int randomNum = rn.nextInt() % range + min;
		if(randomNum < 0){
			randomNum *= -1;	
		}
		if(randomNum < min){
			randomNum += min;
		}
		return randomNum;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String stripAccents(String s) 
	{
		// NFD splits an accented letter into its base letter plus combining marks, and the regex
		// then drops the marks, so "é" becomes "e". Letters that have no decomposition, such as
		// "đ", pass through unchanged, and a null input throws.
		s = Normalizer.normalize(s, Normalizer.Form.NFD);
		s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
		return s;
	}
	
	public static void highLightView(TextView view, int colorHigh) {
		// Restores a background of 0, which is Color.TRANSPARENT, after 2000 ms, and restores the
		// text color to colorHigh itself.
		highLightView(view, colorHigh, 0, colorHigh, 2000);
	}
	
	public static void highLightView(TextView view, int colorHigh, int colorText) {
		// Same timing as the two-argument form, but the text returns to colorText.
		highLightView(view, colorHigh, 0, colorText, 2000);
	}
	
	public static void highLightView(final TextView view, int colorHigh, final int bgColorNormal, final int colorText, long durationMilis) {
		view.setBackgroundColor(colorHigh);
		// During the highlight the text is white whatever colorText is; the Runnable restores both
		// colors on the view's UI thread after durationMilis.
		view.setTextColor(Color.WHITE);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// change color
				view.setBackgroundColor(bgColorNormal);
				view.setTextColor(colorText);
			}
		}, durationMilis);
	}
	
	/**
	 * Only the form "/Date(<millis>...)/" is converted. The digits after the prefix are
	 * read as epoch milliseconds, and any offset suffix is dropped. For example,
	 * "/Date(1500000000000+0700)/" yields 1500000000000, formatted in the default time zone. Any
	 * other non-empty string is returned unchanged.
	 */
	public static String parseLongDate(String dateString, String outPattern) {
		if (TextUtils.isEmpty(dateString)) {
			// Null and empty input both come back as "".
			dateString = "";
		}
		else if(dateString.startsWith("/Date(") && dateString.endsWith(")/")) {
			String tmp = dateString.replaceAll("^/Date\\(", "");
			// Keeps only the optional minus sign and the leading digits, dropping a suffix such as
			// "+0700)/". If no digits follow the prefix, as in "/Date()/", tmp keeps its text and
			// parseLong throws NumberFormatException, which is not caught here.
			tmp = tmp.replaceAll("^(-?\\d+).*$", "$1");
			long milisecond = Long.parseLong(tmp);
			SimpleDateFormat sdf = new SimpleDateFormat(outPattern, Locale.getDefault());
			dateString = sdf.format(new Date(milisecond));
		}
		return dateString;
	}

	public static String parseDate(String dateString, String inPattern, String outPattern) {
		if (TextUtils.isEmpty(dateString)) {
			dateString = "";
		}
		else {
			// A parse failure returns "" rather than the input. SimpleDateFormat is lenient by
			// default, so an out-of-range field such as month 13 rolls over instead of failing.
			SimpleDateFormat sdf = new SimpleDateFormat(inPattern, Locale.getDefault());
			try {
				Date tmpDate = sdf.parse(dateString);
				sdf = new SimpleDateFormat(outPattern, Locale.getDefault());
				dateString = sdf.format(tmpDate);
			} catch (ParseException e) {
				dateString = "";
			}
		}
		return dateString;
	}

	public static String parseDate(String dateString, String inPattern, boolean isShowHHMMSS) {
		if (TextUtils.isEmpty(dateString)) {
			dateString = "";
		}
		else {
			SimpleDateFormat sdf = new SimpleDateFormat(inPattern, Locale.getDefault());
			try {
				Date tmpDate = sdf.parse(dateString);
				String outPattern = "";
				// && binds tighter than ||, so the date-only pattern is used when inPattern is
				// "yyyyMMdd", whatever the flag is, or when the flag is true and the text ends in
				// "-000000". A false flag never removes the time.
				if (isShowHHMMSS && dateString.endsWith("-000000") || inPattern.equals("yyyyMMdd")) {
					// Language id 1 gets day-first output; every other id gets month-first.
					if(AppConfig.getInstance().getLangId() == 1) {
						outPattern = "dd/MM/yyyy";
					}
					else {
						outPattern = "MM/dd/yyyy";
					}
				}
				else {
					if(AppConfig.getInstance().getLangId() == 1) {
						outPattern = "dd/MM/yyyy HH:mm:ss";
					}
					else {
						outPattern = "MM/dd/yyyy HH:mm:ss";
					}
				}
				
				sdf = new SimpleDateFormat(outPattern, Locale.getDefault());
				dateString = sdf.format(tmpDate);
			} catch (ParseException e) {
				dateString = "";
			}
		}
		return dateString;
	}

	public static void logForBugTracker(String message) {
		// Logs at warning level under the "MTSTracker" tag.
		Log.w("MTSTracker", message);
	}
	
	public static void logForBugTracker(String message, Throwable throwable) {
		Log.w("MTSTracker", message, throwable);
	}
	
	public static void logForDebug(String message) {
		// isDebuggableMode returns false as written, so this logs nothing.
		if (isDebuggableMode()) {
			Log.w("debug", message);
		}
	}
	
	/**
	 * Uses the shared context rather than the view's own context, and returns true whether or not
	 * the keyboard was actually hidden.
	 */
	public static boolean hideSoftKeyboard(EditText etText) {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(etText.getWindowToken(), 0);
		return true;
	}
	
	public static void showSoftKeyboard(Activity activity, EditText et){
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is only a request; the input method may decline it, for example when the
		// view lacks focus.
		imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);   
	}

	public static long dateStringToLong(String strDateTime) {
		// Parsed in the default time zone; a failed parse leaves the timestamp at 0, so 0 also
		// means "unparseable".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
		long timeStamp = 0;
		try {
			Date dt = sdf.parse(strDateTime);
			timeStamp = dt.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeStamp;
	}
	
	public static String getCurrentDate(String pattern){
		 Calendar calendar = Calendar.getInstance();
		 SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
		 // Formats the current moment in the default locale and time zone.
		 return dateFormat.format(calendar.getTime());
	}
	
	public static String subtractionDate(int totalYMW, String pattern) { // default: type = 1 //day
		// Defaults to type 1, which subtracts days.
		return subtractionDate(totalYMW, pattern, 1);
	}
	
	public static String subtractionDate(int totalYMW, String pattern, int type) { // Example: type = 1 //day
		return subtractionDate(totalYMW, pattern, type, 0);
	}
	
	public static String subtractionDate(int totalYMW, String pattern, int type, int limtd) { // Example: type = 1 //day
		// A negative amount or type gives ""; type 1 subtracts days, 2 subtracts months, and any
		// other non-negative value subtracts years.
		if (totalYMW < 0 || type < 0) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		if (type == 1) {
			cal.add(Calendar.DATE, -totalYMW);
		}
		else if (type == 2) {
			cal.add(Calendar.MONTH, -totalYMW);		
		}
		else {
			cal.add(Calendar.YEAR, -totalYMW);		
		}
		// limtd extra days are subtracted after the main step, so 3 months with limtd 1 means
		// three months back and then one more day. Month steps clamp the day, so a 31st moved into
		// a 30-day month lands on the 30th.
		cal.add(Calendar.DATE, -limtd);
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
		return dateFormat.format(cal.getTime());
	}
	
	public static boolean isTypeOfNightOrder(String symbol) {
		// The symbol is first mapped to its market code, and that market's session status decides;
		// only "N" counts.
		String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(symbol);
		String tmpTradingStatus = MarketDataManager.getInstance().getTradingSession(tmpMarketCode);
		return "N".equals(tmpTradingStatus);
	}
	
	public static boolean isTypeOfOpenSession(String marketCode) {
		String status = MarketDataManager.getInstance().getTradingSession(marketCode);
		// Only these six session codes count as open; null or any other status yields false.
		return "S".equals(status) || "O".equals(status) || "P".equals(status) || "A".equals(status) || "B".equals(status) || "C".equals(status);
	}
	
	public static boolean isTablet(Context context) {
		return false;
	}

	public static ArrayList<String> getOrderTypeForMarket(String marketId) {
		// Null or empty market id gets the three default types.
		if (TextUtils.isEmpty(marketId)) {
			ArrayList<String> arrOderType = new ArrayList<String>();
			arrOderType.add("ATO");
			arrOderType.add("ATC");
			arrOderType.add("MP");
			return arrOderType;
		}

		ArrayList<String> lstOrderType = new ArrayList<String>();
		// For market "N" with the change flag on, each type is added only if its flag is set, in
		// this fixed order; the PLO flag comes from AppConfigKeyFromAPI rather than BuildConfig.
		// With every flag off, the list is empty.
		if (marketId.equals("N")) {
			if (BuildConfig.getInstance().HNXChangeEnable) {
				// Order market for HNX
				if (BuildConfig.getInstance().HNXEnableATO)
					lstOrderType.add("ATO");
				if (BuildConfig.getInstance().HNXEnableATC)
					lstOrderType.add("ATC");
				if (BuildConfig.getInstance().HNXEnableMTL)
					lstOrderType.add("MTL");
				if (BuildConfig.getInstance().HNXEnableMOK)
					lstOrderType.add("MOK");
				if (BuildConfig.getInstance().HNXEnableMAK)
					lstOrderType.add("MAK");
				if (BuildConfig.getInstance().HNXEnableSBO)
					lstOrderType.add("SBO");
				if (BuildConfig.getInstance().HNXEnableOBO)
					lstOrderType.add("OBO");
				if (AppConfigKeyFromAPI.getInstance().isHNX_Enable_PLO())
					lstOrderType.add("PLO");
				if (BuildConfig.getInstance().HNXEnableSMALLERSO)
					lstOrderType.add("SMALLERSO");
				if (BuildConfig.getInstance().HNXEnableBIGGERSO)
					lstOrderType.add("BIGGERSO");
				if (BuildConfig.getInstance().HNXEnableIO)
					lstOrderType.add("IO");
			} else {
				lstOrderType.add("ATO");
				lstOrderType.add("ATC");
				lstOrderType.add("MP");
			}
			
		} else if(marketId.equals("U")) {
			// Market Code for UpCom
			if (BuildConfig.getInstance().UPCOMEnableATO)
				lstOrderType.add("ATO");
			if (BuildConfig.getInstance().UPCOMEnableATC)
				lstOrderType.add("ATC");
			if (BuildConfig.getInstance().UPCOMEnableMTL)
				lstOrderType.add("MTL");
			if (BuildConfig.getInstance().UPCOMEnableMOK)
				lstOrderType.add("MOK");
			if (BuildConfig.getInstance().UPCOMEnableMAK)
				lstOrderType.add("MAK");
			if (BuildConfig.getInstance().UPCOMEnableSBO)
				lstOrderType.add("SBO");
			if (BuildConfig.getInstance().UPCOMEnableOBO)
				lstOrderType.add("OBO");
			if (AppConfigKeyFromAPI.getInstance().isUPCOM_Enable_PLO())
				lstOrderType.add("PLO");
			if (BuildConfig.getInstance().UPCOMEnableSMALLERSO)
				lstOrderType.add("SMALLERSO");
			if (BuildConfig.getInstance().UPCOMEnableBIGGERSO)
				lstOrderType.add("BIGGERSO");
			if (BuildConfig.getInstance().UPCOMEnableIO)
				lstOrderType.add("IO");
		} else {
			// Any other market id gets the same three defaults as the empty case. Every call
			// returns a new list, so callers may modify it.
			lstOrderType.add("ATO");
			lstOrderType.add("ATC");
			lstOrderType.add("MP");
		}
		return lstOrderType;
	}

	public static boolean isEmptyTime(String time) {
		// Null, empty and whitespace-only strings all count as empty.
		return TextUtils.isEmpty(time) || TextUtils.isEmpty(time.trim());
	}
	
	public static String getInputTimeFormat(String time) {
		// The checks run in order: a "-" wins over a space, then length decides. "093015" gives
		// "HHmmss", a 14-digit string with no separator gives "", and null throws.
		if (time.contains("-")) { // yyyyMMdd-HHmmss
			return "yyyyMMdd-HHmmss";
		}
		if (time.contains(" ")) {
			return "yyyyMMdd HHmmss";
		}
		if (time.length() == 8) {
			return "yyyyMMdd";
		}
		if (time.length() == 6) {
			return "HHmmss";
		}
		return "";
	}

	public static void showDialogError(Context context, int messageRes) {
		// Uses the context passed in, not the shared one, to resolve the text.
		showDialogError(context, context.getString(messageRes));
	}
	
	public static void showDialogError(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dialog_title_error);
		builder.setMessage(message);
		// A null listener on the neutral button still dismisses the dialog when tapped.
		builder.setNeutralButton(R.string.ok, null);
		builder.show();
	}
	

	public static void configWheelViewText(TextView tv) {
		// setTextSize(float) reads the value as scaled pixels, and the vertical padding is 9 dp
		// converted to pixels through Utils.dpToPixels.
		tv.setTextSize((float) 12.25);
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		int value = (int) Utils.dpToPixels(9);
		tv.setPadding(0, value, 0, value);
		tv.setLines(2);
		tv.setSingleLine(false);
		tv.setTypeface(Typeface.SANS_SERIF);
	}

}
