/*
 * Settings screen that shows the app version and binds six toggles and two spinners to the shared
 * AppConfig singleton. onCreate wires views and listeners in initView, then loadFromConfig fills
 * every label and control from AppConfig and the current resources. The language and logout-time
 * spinners write to AppConfig as soon as an item is picked, while toggle states are copied back
 * only when Done runs saveConfig, which also calls AppConfig.save(). Back finishes without copying
 * the toggles.
 */
package com.brinotia.android.mts.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.MTSApplication;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.view.slidemenustyle.MTSOutOfSecurityActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class ConfigActivity extends MTSOutOfSecurityActivity {
	
	/**
	 * Spinner positions and stored language ids differ: position 1 maps to id 2, position 2 to id
	 * 1, position 3 to id 3, and position 0 or any other value to id 0, in both directions.
	 */
	private static final int DEFAULT_ENGLISH_INDEX = 1;
	private static final int DEFAULT_VIETNAMESE_INDEX = 2;
	private static final int DEFAULT_JAPANESE_INDEX = 3;
	private static final int DEFAULT_LANGUAGE_INDEX = 0;
	private Spinner languageChangeSpinner;
	private Spinner logoutTimeChangeSpinner;
	
	private TextView mtsFooterVersionView, txtNaviTitle, txtAppName, txtCopyRight;
	private TextView autoFillTxt, txtLanguageChange, saveIdTxt, //save login name
	                 saveIdPassTxt, watchlistDetailTxt, using3GTxt, autoLockPreventTxt;
	private TextView using3GNoteTxt, autoLockPreventNoteTxt;
	private Button btnDone, btnBack;
	private ToggleButton autoFillButton, saveIdButton, saveIdPassButton, watchlistDetailButton, using3GButton, autoLockPreventButton;
	/**
	 * Result code passed by Done so the caller can tell it apart from Back, which sets none and so
	 * returns the default RESULT_CANCELED.
	 */
	private int RESULT_DONE = 2;
	
	private LanguageAdapter spinnerAdapter;
	private LogoutTimeAdapter logoutTimeAdapter;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mts_slidemenu_config_view_layout);
		// initView must run before loadFromConfig, since loadFromConfig writes to the views and
		// calls notifyDataSetChanged on spinnerAdapter, which initView creates.
		initView();
		mContext = this;
		loadFromConfig();
		hideKeyBoard();
	}

	private void initView() {
		txtNaviTitle = (TextView) findViewById(R.id.txt_navigation_title);
		mtsFooterVersionView = (TextView) findViewById(R.id.mtsFooterVersionView);
		txtAppName = (TextView) findViewById(R.id.txt_app_name);
		txtCopyRight = (TextView) findViewById(R.id.txt_copy_right);
		autoFillButton = (ToggleButton) findViewById(R.id.btn_autofill);
		saveIdButton = (ToggleButton) findViewById(R.id.btn_saveid);
		saveIdPassButton = (ToggleButton) findViewById(R.id.btn_saveid_pass);
		watchlistDetailButton = (ToggleButton) findViewById(R.id.btn_detail_watchlist);
		using3GButton = (ToggleButton) findViewById(R.id.btn_using_3g);
		autoLockPreventButton = (ToggleButton) findViewById(R.id.btn_auto_lock_prevent);
		autoFillTxt = (TextView) findViewById(R.id.txt_autofill);
		txtLanguageChange = (TextView) findViewById(R.id.txt_language_change);
		saveIdTxt = (TextView) findViewById(R.id.txt_saveid);
		saveIdPassTxt = (TextView) findViewById(R.id.txt_saveid_pass);
		watchlistDetailTxt = (TextView) findViewById(R.id.txt_detail_watchlist);
		using3GTxt = (TextView) findViewById(R.id.txt_using_3g);
		autoLockPreventTxt = (TextView) findViewById(R.id.txt_auto_lock_prevent);
		using3GNoteTxt = (TextView) findViewById(R.id.txt_using_3g_note);
		autoLockPreventNoteTxt = (TextView) findViewById(R.id.txt_auto_lock_prevent_note);
		btnDone = (Button) findViewById(R.id.btn_done_setting);
		// Done copies toggle states into AppConfig and saves them before finishing with
		// RESULT_DONE.
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveConfig();
				setResult(RESULT_DONE);
				finish();
			}
		});
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		languageChangeSpinner = (Spinner) findViewById(R.id.spinner_language_change);
		logoutTimeChangeSpinner = (Spinner) findViewById(R.id.spinner_change_logouttime);
		// Item layout for the closed spinner; the dropdown layout is set separately below.
		spinnerAdapter = new LanguageAdapter(ConfigActivity.this, android.R.layout.simple_spinner_item);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		languageChangeSpinner.setAdapter(spinnerAdapter);
		languageChangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				// Example: picking position 1 stores id 2 and picking position 2 stores id 1, the
				// reverse of the lookup in loadFromConfig.
				if (DEFAULT_ENGLISH_INDEX == position) {
					AppConfig.getInstance().setLanguage(2);
				} else if (DEFAULT_VIETNAMESE_INDEX == position) {
					AppConfig.getInstance().setLanguage(1);
				} else if (DEFAULT_JAPANESE_INDEX == position) {
					AppConfig.getInstance().setLanguage(3);
				} else {
					AppConfig.getInstance().setLanguage(0);
				}
				((MTSApplication) ConfigActivity.this.getApplication()).setLocale();
				loadFromConfig();
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		logoutTimeAdapter = new LogoutTimeAdapter(ConfigActivity.this, android.R.layout.simple_spinner_item);
		logoutTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		logoutTimeChangeSpinner.setAdapter(logoutTimeAdapter);
		// The logout time is stored as the spinner position itself, so the stored value must be a
		// valid index into logout_time_array.
		logoutTimeChangeSpinner.setSelection(AppConfig.getInstance().getLogoutTime());
		logoutTimeChangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// Stored on every pick without waiting for Done, so a choice made here stays in
				// AppConfig even when the user leaves with Back.
				AppConfig.getInstance().setLogoutTime(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		// Turning on ID-and-PIN saving also turns on ID saving, so the PIN option is never on
		// while ID saving is off.
		saveIdPassButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					saveIdButton.setChecked(isChecked);
				}
			}
		});
		
		// Turning off ID saving also turns off ID-and-PIN saving. The two listeners trigger each
		// other through setChecked, but each acts on only one direction of change, so the chain
		// stops after one step: unchecking the ID toggle sets the other to false, and that
		// listener ignores false.
		saveIdButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					saveIdPassButton.setChecked(isChecked);
				}
			}
		});
	}
	
	private void loadFromConfig() {
		txtNaviTitle.setText(R.string.mts_setting);
		
		try {
			// Reads this app's own package info for the footer. If lookup throws
			// NameNotFoundException, the trace is printed and the footer keeps its previous text.
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			if (pInfo != null) {
				// The footer format string receives versionName first and then versionCode,
				// formatted with the default locale.
				String version = String.format(Locale.getDefault(), this.getString(R.string.mts_footer_version), pInfo.versionName, pInfo.versionCode);
				mtsFooterVersionView.setText(version);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		txtAppName.setText(R.string.applicationName);
		txtCopyRight.setText(R.string.mts_footer_copyright);
		autoFillTxt.setText(R.string.mts_setting_auto_fill_vol);
		txtLanguageChange.setText(R.string.mts_setting_language);
		saveIdTxt.setText(R.string.mts_setting_save_customer_id);
		saveIdPassTxt.setText(R.string.mts_setting_save_customer_id_detail);
		watchlistDetailTxt.setText(R.string.mts_setting_show_detail_watchlist);
		using3GTxt.setText(R.string.mts_setting_using_3g);
		autoLockPreventTxt.setText(R.string.mts_setting_autolockscreen);
		using3GNoteTxt.setText(R.string.mts_setting_using_3g_detail);
		autoLockPreventNoteTxt.setText(R.string.mts_setting_autolockscreen_detail);
		btnDone.setText(R.string.mts_done);
		btnBack.setText(R.string.mts_back);
		// Makes the language adapter reload its names from resources so they follow the locale
		// applied before this call.
		spinnerAdapter.notifyDataSetChanged();
		// On and off captions are set again on each load because they come from locale-dependent
		// strings.
		autoFillButton.setTextOn(this.getString(R.string.mts_toggle_on));
	    autoFillButton.setTextOff(this.getString(R.string.mts_toggle_off));
		saveIdButton.setTextOn(this.getString(R.string.mts_toggle_on));
		saveIdButton.setTextOff(this.getString(R.string.mts_toggle_off));
		saveIdPassButton.setTextOn(this.getString(R.string.mts_toggle_on));
		saveIdPassButton.setTextOff(this.getString(R.string.mts_toggle_off));
		watchlistDetailButton.setTextOn(this.getString(R.string.mts_toggle_on));
		watchlistDetailButton.setTextOff(this.getString(R.string.mts_toggle_off));
		using3GButton.setTextOn(this.getString(R.string.mts_toggle_on));
		using3GButton.setTextOff(this.getString(R.string.mts_toggle_off));
		autoLockPreventButton.setTextOn(this.getString(R.string.mts_toggle_on));
		autoLockPreventButton.setTextOff(this.getString(R.string.mts_toggle_off));
		
		// Toggle states always come from AppConfig here, not from the current on-screen state.
		autoFillButton.setChecked(AppConfig.getInstance().autoFillVolumeWhenBuySell);
		saveIdButton.setChecked(AppConfig.getInstance().willSaveID);
		saveIdPassButton.setChecked(AppConfig.getInstance().willSaveID_PIN);
		watchlistDetailButton.setChecked(AppConfig.getInstance().showWatchlistDetail);
		using3GButton.setChecked(AppConfig.getInstance().using3G);
		autoLockPreventButton.setChecked(AppConfig.getInstance().autoLockPrevent);

		/*Get language*/
		int languageId = AppConfig.getInstance().getLangId();
		// Reverse of the position-to-id mapping in the language listener; an unknown id selects
		// position 0.
		if (languageId == 2) {
			languageChangeSpinner.setSelection(DEFAULT_ENGLISH_INDEX);
		} else if (languageId == 1) {
			languageChangeSpinner.setSelection(DEFAULT_VIETNAMESE_INDEX);
		} else if(languageId == 3) {
			languageChangeSpinner.setSelection(DEFAULT_JAPANESE_INDEX);
		} else {
			languageChangeSpinner.setSelection(DEFAULT_LANGUAGE_INDEX);
		}
		
	}

	/**
	 * Only the six toggles are copied here; language and logout time were already written to
	 * AppConfig by the spinner listeners.
	 */
	private void saveConfig() {
		AppConfig.getInstance().autoFillVolumeWhenBuySell = autoFillButton.isChecked();
		
		AppConfig.getInstance().willSaveID = saveIdButton.isChecked();
		AppConfig.getInstance().willSaveID_PIN = saveIdPassButton.isChecked();
		AppConfig.getInstance().showWatchlistDetail = watchlistDetailButton.isChecked();
		AppConfig.getInstance().using3G = using3GButton.isChecked();
		AppConfig.getInstance().autoLockPrevent = autoLockPreventButton.isChecked();

		// Writes AppConfig only after every toggle field has been set above.
		AppConfig.getInstance().save();
	}
	
	/**
	 * Hide editor view when screen on start
	 */
	private void hideKeyBoard() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Keeps its own list instead of the ArrayAdapter's internal storage and overrides getCount and
	 * getItem to read from it, so the base adapter's view building draws rows from this list.
	 * getResources resolves to the enclosing activity, since ArrayAdapter has no such method.
	 */
	private class LanguageAdapter extends ArrayAdapter<String> {
		private ArrayList<String> languages;
		
		public LanguageAdapter(Context con, int res) {
			super(con, res);
			// Copied into a fresh ArrayList so the list can be replaced as a whole when the locale
			// changes.
			languages = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.language_array)));
		}
		
		@Override
		public int getCount() {
			return languages.size();
		}
		
		@Override
		public String getItem(int position) {
			return languages.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The row id equals the position, which the language listener compares against the
			// DEFAULT_*_INDEX constants.
			return position;
		}
		
		@Override
		public void notifyDataSetChanged() {
			// The list must be rebuilt before super.notifyDataSetChanged so the spinner redraws
			// with names from the current locale.
			languages = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.language_array)));
			super.notifyDataSetChanged();
		}
	}
	/**
	 * Same pattern as LanguageAdapter for logout_time_array; the position chosen here is the value
	 * stored as the logout time.
	 */
	private class LogoutTimeAdapter extends ArrayAdapter<String> {
		/**
		 * Holds the logout_time_array entries.
		 */
		private ArrayList<String> logoutTimes;
		public LogoutTimeAdapter(Context con, int res) {
			super(con, res);
			logoutTimes = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.logout_time_array)));
		}
		@Override
		public int getCount() {
			return logoutTimes.size();
		}
		
		@Override
		public String getItem(int position) {
			return logoutTimes.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public void notifyDataSetChanged() {
			// Reloads the entries from resources before notifying the spinner, like the language
			// adapter.
			logoutTimes = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.logout_time_array)));
			super.notifyDataSetChanged();
		}
	}
}
