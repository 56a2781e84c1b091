package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.security.keystore.KeyGenParameterSpec;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brinotia.MTS.AgreementViewController;
import com.brinotia.MTS.StartupWebActivity;
import com.brinotia.MTS.bsc.ForceChangePinPassActivity;
import com.brinotia.MTS.bsc.HelpActivity;
import com.brinotia.MTS.bsc.LoginActivity;
import com.brinotia.android.mts.MTSApplication;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_CustomerInfoDTO;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.TinyDB;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.ConfigActivity;
import com.brinotia.android.mts.view.PDFViewActivity;
import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;
import com.brinotia.android.mts.view.slidemenustyle.cm.TF_CM_PM_CashBalanceActivity;
import com.brinotia.android.mts.view.slidemenustyle.fingerprint.FingerprintRegistration;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.MarketInsightFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer;

/** Jobs 1–7 from the launcher: log in, fingerprint, forgot password, settings, help, update check, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = AppHarness.startServer();
    }

    /** Frees the port for the next class, which may run in another sandbox with its own harness. */
    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static View v(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static void type(Activity a, String id, String text) {
        ((EditText) v(a, id)).setText(text);
    }

    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return String.join(" | ", AppHarness.texts(d.getWindow().getDecorView()));
    }

    private static void shows(String text) {
        assertTrue(dialog(), dialog().contains(text));
    }

    private static void click(Activity a, String id) {
        v(a, id).performClick();
        AppHarness.settle(300);
    }

    /** Runs the action and waits for the dialog it opens. */
    private static String answer(Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != before, 5000));
        return dialog();
    }

    /** Presses login again once the app's one-second guard against double clicks has passed. */
    private static String retype(Activity login, String id, String pwd) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return answer(() -> AppHarness.typeLogin(login, id, pwd));
    }

    /** A field of the stand-in's state, or of an object in it. */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    private static <T> T state(String name) throws Exception {
        return field(field(server, "state"), name);
    }

    private static Object user(String id) throws Exception {
        Map<String, Object> users = state("users");
        return users.get(id);
    }

    /** The launcher, with the connectivity broadcast Android sends to a new receiver. */
    private static Activity launcher() {
        Activity login = AppHarness.startLogin();
        login.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHarness.settle(500);
        return login;
    }

    @Test
    public void logsInAndOutFromTheLeftMenu() throws Exception {
        Activity main = AppHarness.loginToMain("DEMO1", "Demo@123");
        assertTrue(main instanceof MTSMainActivity);
        assertEquals("0001001", AccountManager.getInstance().getDefaultAccountId());
        ExpandableListView list = (ExpandableListView) v(main, "menuItemExpandleListView");
        assertTrue(list.getExpandableListAdapter().getGroupCount() >= 8); // Market ... Settings (Community once configured)
        assertEquals("[Settings]", AppHarness.texts(list.getExpandableListAdapter().getGroupView(7, false, null, list)).toString());
        assertTrue(((MTSMainActivity) main).getSupportFragmentManager().getFragments().get(1) instanceof MarketInsightFragment);
        boolean confirmBefore = v(main, "btn_agree_logout").isShown(); click(main, "btn_logout");
        assertTrue(!confirmBefore && v(main, "btn_agree_logout").isShown()); // the main screen's logout confirmation shows only on Logout
        Map<String, Object> sessions = state("sessions");
        String sid = AccountManager.getInstance().getSessionId();
        assertTrue(sessions.containsKey(sid));
        assertEquals(View.INVISIBLE, v(main, "layout_logout_leftmenu").getVisibility());
        click(main, "btnLogoutAccount_leftmenu");
        assertEquals(View.VISIBLE, v(main, "layout_logout_leftmenu").getVisibility());
        click(main, "btn_agree_logout_leftmenu");
        assertTrue(main.isFinishing());
        assertTrue(AppHarness.follow(3000) instanceof LoginActivity);
        assertTrue(AppHarness.waitFor(() -> !sessions.containsKey(sid), 3000));
    }

    @Test
    public void loginChecksAndFailCounter() {
        Activity login = launcher();
        AppHarness.typeLogin(login, "", "x");
        AppHarness.settle(300);
        shows(login.getString(R.string.ECI041));
        assertTrue(retype(login, "DEMO2", "").contains(login.getString(R.string.ECI042)));
        assertFalse(retype(login, "DEMO2", "bad1").contains(login.getString(R.string.MessageResetPassword)));
        retype(login, "DEMO2", "bad2");
        retype(login, "DEMO2", "bad3");
        // from the third failure on, the app offers a password reset; "yes" opens the forgot panel
        shows(login.getString(R.string.MessageResetPassword));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals(View.VISIBLE, v(login, "linear_forgot_password").getVisibility());
        assertEquals("DEMO2", ((EditText) v(login, "activity_startup_tf_customer_id_forgot_pass")).getText().toString());
        retype(login, "DEMO2", "bad4");
        retype(login, "DEMO2", "bad5");
        retype(login, "DEMO2", "Demo@123");
        // the server locked the ID at five; past five the app counts down
        shows(login.getString(R.string.ECS717));
        shows("300 seconds");
    }

    @Test
    public void captchaAfterAFailedLogon() throws Exception {
        Activity login = launcher();
        String refused = retype(login, "DEMO1", "bad1");
        assertTrue(refused, refused.contains(login.getString(R.string.ECS3)));
        assertEquals(View.VISIBLE, v(login, "captcha_frame_layout").getVisibility());
        ImageView image = (ImageView) v(login, "iv_captcha");
        assertTrue(AppHarness.waitFor(() -> image.getDrawable() != null, 5000)); // the stand-in's image, through Glide
        assertTrue(image.getWidth() + "px", image.getWidth() >= 100 * login.getResources().getDisplayMetrics().density);
        assertEquals(View.GONE, v(login, "captcha_progress").getVisibility());
        String code = field(user("DEMO1"), "captcha");
        // its refresh on this screen, just opened, shows a new image with a new code
        View progress = v(login, "captcha_progress");
        AppHarness.tap(v(login, "iv_refresh_captcha"));
        assertTrue(AppHarness.waitFor(() -> progress.getVisibility() == View.GONE && image.getDrawable() != null
                && !(image.getDrawable() instanceof android.graphics.drawable.ColorDrawable), 5000));
        assertNotEquals(code, field(user("DEMO1"), "captcha"));
        // the app closed and opened again: the logon still asks for the code
        login = launcher();
        String again = retype(login, "DEMO1", "Demo@123");
        assertTrue(again, again.contains(login.getString(R.string.ECS3)));
        assertEquals(View.VISIBLE, v(login, "captcha_frame_layout").getVisibility());
        code = field(user("DEMO1"), "captcha");
        type(login, "edt_captcha", "0000");
        String wrong = retype(login, "DEMO1", "Demo@123");
        assertTrue(wrong, wrong.contains(login.getString(R.string.ECS3)));
        assertNotEquals(code, field(user("DEMO1"), "captcha")); // a new image with a new code
        type(login, "edt_captcha", field(user("DEMO1"), "captcha"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHarness.typeLogin(login, "DEMO1", "Demo@123");
        assertTrue(AppHarness.follow(20000) instanceof MTSMainActivity);
    }

    @Test
    public void newAccountAgreesToTermsThenChangesPasswordAndPin() throws Exception {
        // a broker logged out before, and the fee ratio and favourites are those of a fresh start
        TF_AM_AI_CustomerInfoDTO broker = new TF_AM_AI_CustomerInfoDTO();
        broker.isAgent = 1;
        broker.agentType = 1;
        AccountManager.getInstance().setIsBrokerAccount(broker);
        AccountManager.getInstance().setFeeRatioConfiguration(0.3);
        MarketDataManager.resetAll();
        Activity login = AppHarness.startLogin();
        AppHarness.typeLogin(login, "DEMO3", "Demo@123");
        Activity terms = AppHarness.follow(10000);
        assertTrue(terms instanceof AgreementViewController);
        click(terms, "btn_agree_agreement");
        assertTrue(AppHarness.waitFor(terms::isFinishing, 3000));
        assertTrue(field(user("DEMO3"), "agreed"));

        // Android hands the terms' answer back; the login goes on by itself
        shadowOf(login).receiveResult(terms.getIntent(), shadowOf(terms).getResultCode(), null);
        Activity change = AppHarness.follow(10000);
        assertTrue(change instanceof ForceChangePinPassActivity);
        AppHarness.settle(500);
        assertTrue(AppHarness.texts(change.getWindow().getDecorView()).contains("Pham Van Cuong"));
        String[] f = {"oldPass", "newPass", "newPassRetype", "oldPin", "newPin", "newPinRetype"};
        String[] val = {"Demo@123", "Cuong@456", "Cuong@456", "333333", "334455", "334456"};
        for (int i = 0; i < f.length; i++) // each field's hint says whether it takes the password or the PIN
            assertTrue(f[i], String.valueOf(((EditText) v(change, "force_change_pin_pass_" + f[i])).getHint()).contains(i < 3 ? "password" : "PIN"));
        for (int i = 0; i < f.length; i++) type(change, "force_change_pin_pass_" + f[i], val[i]);
        click(change, "force_change_pin_pass_accept");
        shows(change.getString(R.string.ECI283));
        type(change, "force_change_pin_pass_newPinRetype", "334455");
        type(change, "force_change_pin_pass_oldPass", "Demo@124"); // a mistyped current password, then the right one
        click(change, "force_change_pin_pass_accept");
        AppHarness.waitFor(() -> change.getString(R.string.ECS3).equals(ShadowToast.getTextOfLatestToast()), 5000); // refused
        type(change, "force_change_pin_pass_oldPass", "Demo@123");
        click(change, "force_change_pin_pass_accept");
        Activity main = AppHarness.follow(10000);
        assertTrue(main instanceof MTSMainActivity);
        assertEquals("DEMO3", AccountManager.getInstance().getTargetCustomerId());
        assertFalse(((TextView) v(main, "txt_left_accountNumber")).getText().toString().contains("DEMO3")); // not shown as a broker
        assertTrue(AppHarness.waitFor(() -> Math.abs(AccountManager.getInstance().getFeeRatioConfiguration() - 0.15) < 1e-6, 3000));
        assertTrue(AppHarness.waitFor(() -> MarketDataManager.getInstance().getTF_MI_WatchListFavorite() != null, 3000));
        assertEquals("Cuong@456", field(user("DEMO3"), "password"));
        assertEquals("334455", field(user("DEMO3"), "pin"));
        assertEquals("N", field(user("DEMO3"), "isReset"));
    }

    @Test
    public void fingerprintLogin() throws Exception {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new AndroidKeyStore());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        Activity login = AppHarness.startLogin();
        click(login, "iv_finger_print");
        shows(app.getString(com.an.biometric.R.string.ECI826));

        // register the finger after a password login (Settings > fingerprint), then log out; ID and password saved
        Field pw = user("DEMO1").getClass().getDeclaredField("password");
        pw.setAccessible(true);
        pw.set(user("DEMO1"), "An:2024x");
        AppConfig.getInstance().willSaveID_PIN = true;
        Activity main = AppHarness.loginToMain("DEMO1", "An:2024x");
        sensor.setDefaultFingerprints(1);
        FingerprintRegistration reg = new FingerprintRegistration();
        MTSMainActivity.switchContent(reg);
        AppHarness.settle(300);
        ((EditText) reg.getView().findViewById(R.id.edt_password_enable_fingerprint)).setText("An:2024x");
        reg.getView().findViewById(R.id.btn_register_fingerprint).performClick();
        sensor.authenticationSucceeds();
        AppHarness.settle(300);
        assertTrue(AppConfig.getInstance().isRegisteredFingerPrint());
        click(main, "btnLogoutAccount_leftmenu");
        click(main, "btn_agree_logout_leftmenu");

        login = AppHarness.follow(3000);
        AppHarness.settle(300);
        assertEquals("DEMO1", ((EditText) v(login, "activity_startup_tf_customer_id")).getText().toString());
        TinyDB remembered = new TinyDB(app);
        remembered.remove("FrequentlyAccountList"); // the user took DEMO1 off the remembered accounts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(login, "iv_finger_print");
        shows("DEMO1");
        sensor.authenticationSucceeds();
        assertTrue(AppHarness.follow(10000) instanceof MTSMainActivity);
        assertEquals("An:2024x", AppConfig.getInstance().passwordSaved);
        assertTrue(remembered.getListObject("FrequentlyAccountList", Object.class).isEmpty()); // a finger login adds no row
        AppConfig.getInstance().setRegisteredFingerPrint(false);
        pw.set(user("DEMO1"), "Demo@123");
    }

    @Test
    public void forgotPassword() throws Exception {
        Activity login = AppHarness.startLogin();
        assertEquals(View.GONE, v(login, "linear_forgot_password").getVisibility());
        click(login, "btn_forgot_password");
        assertEquals(View.GONE, v(login, "loginframe_layout").getVisibility());
        click(login, "btn_forgot_request");
        shows(login.getString(R.string.ECI041));
        type(login, "activity_startup_tf_customer_id_forgot_pass", "DEMO2");
        click(login, "btn_forgot_request");
        shows(login.getString(R.string.mts_account_id_card_missing));
        type(login, "activity_startup_tf_idCard", "079010000001");
        click(login, "btn_forgot_request");
        shows(login.getString(R.string.ECI344));
        type(login, "activity_startup_tf_fullName", "Tran Van Binh");
        String refused = answer(() -> click(login, "btn_forgot_request"));
        assertTrue(refused, refused.contains(login.getString(R.string.ECS3)));
        assertEquals("Demo@123", field(user("DEMO2"), "password"));

        type(login, "activity_startup_tf_fullName", "Tran Thi Binh");
        String sent = answer(() -> click(login, "btn_forgot_request"));
        assertTrue(sent, sent.contains(login.getString(R.string.mts_string_forgot_password_successful)));
        assertEquals("Y", field(user("DEMO2"), "isReset"));
        click(login, "btn_forgot_go_back");
        String old = retype(login, "DEMO2", "Demo@123");
        assertTrue(old, old.contains(login.getString(R.string.ECS3)));

        // a user asked for a captcha after a failed logon: the panel's captcha shows its code as typed, and once
        // the password is reset, after a refused request, the mailed one logs in at the first try with the code shown
        Activity again = launcher();
        retype(again, "BROKER1", "bad1");
        String shown = field(user("BROKER1"), "captcha");
        AppHarness.tap(v(again, "btn_forgot_password"));
        type(again, "activity_startup_tf_customer_id_forgot_pass", "BROKER1");
        type(again, "activity_startup_tf_idCard", "079010000020");
        type(again, "activity_startup_tf_fullName", "Le Minh Chau");
        answer(() -> AppHarness.tap(v(again, "btn_forgot_request")));
        EditText code = (EditText) v(again, "edt_captcha_forgot_pass");
        type(again, "edt_captcha_forgot_pass", "12345");
        AppHarness.settle(100);
        assertTrue(code.isShown());
        assertEquals("12345", code.getLayout().getText().toString()); // the code as typed, not dots
        type(again, "activity_startup_tf_idCard", "079010000002");
        answer(() -> AppHarness.tap(v(again, "btn_forgot_request")));
        AppHarness.tap(v(again, "btn_forgot_go_back"));
        type(again, "edt_captcha", shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHarness.typeLogin(again, "BROKER1", field(user("BROKER1"), "password"));
        assertTrue(AppHarness.follow(10000) instanceof ForceChangePinPassActivity);
    }

    @Test
    public void settingsAreSavedAndReadBack() {
        Activity login = AppHarness.startLogin();
        click(login, "img_flag_en");
        ViewGroup choices = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String changed = answer(() -> choices.getChildAt(1).performClick()); // English
        assertTrue(changed, changed.contains(login.getString(R.string.change_language_successful)));
        assertEquals(2, AppConfig.getInstance().getLangId());
        click(login, "img_setting");
        Activity cfg = AppHarness.follow(3000);
        assertEquals("English", ((Spinner) v(cfg, "spinner_language_change")).getSelectedItem());
        ((Spinner) v(cfg, "spinner_language_change")).setSelection(2);
        ((Spinner) v(cfg, "spinner_change_logouttime")).setSelection(0);
        AppHarness.settle(300); // a picked language reloads the screen from the saved settings
        ((ToggleButton) v(cfg, "btn_auto_lock_prevent")).setChecked(true);
        ((ToggleButton) v(cfg, "btn_saveid_pass")).setChecked(true);
        ((ToggleButton) v(cfg, "btn_autofill")).setChecked(false);
        click(cfg, "btn_done_setting");
        assertTrue(cfg.isFinishing());

        SharedPreferences p = login.getSharedPreferences(login.getPackageName(), 0);
        assertEquals(1, p.getInt("saveLanguage", 0));
        assertEquals(0, p.getInt("saveLogoutTime", 3));
        assertTrue(p.getBoolean("autoLockPrevent", false) && p.getBoolean("save_id", false));
        AppConfig.getInstance().autoFillVolumeWhenBuySell = true; // as a restarted app starts
        AppConfig.getInstance().load(login, p);
        Activity again = AppHarness.launch(ConfigActivity.class, null);
        List<String> shown = AppHarness.texts(again.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Tiếng Việt") && shown.contains("5 minutes"));
        assertTrue(((ToggleButton) v(again, "btn_saveid")).isChecked());
        assertFalse(((ToggleButton) v(again, "btn_autofill")).isChecked());

        // keep-screen-on reaches the next screen, and the saved ID the login form
        Activity next = AppHarness.startLogin();
        assertTrue((next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        AppHarness.typeLogin(next, "DEMO1", "Demo@123");
        AppHarness.follow(20000);
        assertEquals("Demo@123", p.getString("password", ""));
    }

    @Test
    public void mobileDataNeedsTheSetting() {
        Activity login = AppHarness.startLogin();
        ConnectivityManager cm = login.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        String ask = answer(() -> AppHarness.typeLogin(login, "DEMO1", "Demo@123"));
        assertTrue(ask, ask.contains(login.getString(R.string.mts_logon_not_using_3g)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Activity cfg = AppHarness.follow(3000);
        assertTrue(cfg instanceof ConfigActivity);
        ((ToggleButton) v(cfg, "btn_using_3g")).setChecked(true);
        click(cfg, "btn_done_setting");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHarness.typeLogin(login, "DEMO1", "Demo@123");
        assertTrue(AppHarness.follow(20000) instanceof MTSMainActivity);
    }

    @Test
    public void helpAndWebPages() {
        Activity login = AppHarness.startLogin();
        click(login, "img_help");
        Activity help = AppHarness.follow(3000);
        assertTrue(help instanceof HelpActivity);
        click(help, "btnCall");
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + help.getString(R.string.hotlineNumberForCall1), dial.getDataString());
        click(help, "txtWebsite");
        Activity web = AppHarness.follow(3000);
        assertTrue(web instanceof StartupWebActivity);
        assertEquals(web.getString(R.string.ClientLink), shadowOf((WebView) v(web, "webView")).getLastLoadedUrl());
        click(help, "btn_done");
        assertTrue(help.isFinishing());

        click(login, "txt_recommendation");
        web = AppHarness.follow(3000);
        assertEquals(web.getString(R.string.RecommendationInfoLink), shadowOf((WebView) v(web, "webView")).getLastLoadedUrl());
        click(login, "txt_user_guide");
        Intent pdf = shadowOf(login).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(login.getString(R.string.userGuideLink), pdf.getStringExtra("url"));
        pdf.putExtra("url", pdf.getStringExtra("url").replace(":18080/", ":" + AppHarness.PORT + "/"));
        Activity guide = AppHarness.launch(PDFViewActivity.class, pdf);
        File saved = new File(Utils.getInstalledDir(guide), "InnoFiles/brinotia.pdf");
        assertTrue(AppHarness.waitFor(() -> saved.length() > 0, 5000));
        AppHarness.settle(300);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateIsOfferedBeforeLogin() throws Exception {
        Map<String, String> pre = state("preLogonConfig");
        pre.put("AndroidEnableCheckVersion", "true");
        launcher();
        assertEquals(null, ShadowDialog.getLatestDialog());
        pre.put("AndroidLastestVersion", "1.0.2");
        Activity login = launcher();
        shows("Version 1.0.2 is available (you have 1.0.1)");
        shows(login.getString(R.string.mts_cancel));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_negative).performClick();
        assertEquals("market://details?id=vn.brinotia.bsc.mts", shadowOf(login).getNextStartedActivity().getDataString());
        pre.put("AndroidVersionMustUpdate", "true");
        launcher();
        assertFalse(dialog(), dialog().contains(login.getString(R.string.mts_cancel)));
        pre.put("AndroidEnableCheckVersion", "false");
        pre.put("AndroidVersionMustUpdate", "false");
    }

    @Test
    public void sessionEndedByTheServerLogsOut() throws Exception {
        Activity main = AppHarness.loginToMain("DEMO1", "Demo@123");
        Map<String, Object> sessions = state("sessions");
        sessions.clear();
        String warning = answer(() -> click(main, "btn_leftmenu_status"));
        assertTrue(warning, warning.contains(main.getString(R.string.ECS30)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppHarness.settle(300);
        assertTrue(main.isFinishing());
        assertEquals(null, AccountManager.getInstance().getSessionId());
        assertTrue(AppHarness.follow(3000) instanceof LoginActivity);
    }

    @Test
    public void backgroundTimeLogsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity login = AppHarness.startLogin();
        AppHarness.typeLogin(login, "DEMO1", "Demo@123");
        Intent[] next = new Intent[1];
        assertTrue(AppHarness.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 20000));
        ActivityController<MTSMainActivity> main = Robolectric.buildActivity(MTSMainActivity.class, next[0]).setup();
        AppHarness.settle(500);
        AppConfig.getInstance().setLogoutTime(0); // 5 minutes
        // the user opens a sub-screen, then leaves the app
        ActivityController<TF_CM_PM_CashBalanceActivity> sub = Robolectric.buildActivity(TF_CM_PM_CashBalanceActivity.class).create().start();
        main.pause().stop();
        sub.resume().pause().stop();
        assertTrue(AppHarness.waitFor(() -> ((MTSApplication) app).wasInBackground, 4000));
        main.destroy(); // the system reclaims the main screen in the background
        // stands in for five minutes passing in the background (again, should a tick overwrite it)
        Field t = MTSApplication.class.getDeclaredField("timeInBackground");
        t.setAccessible(true);
        assertTrue(AppHarness.waitFor(() -> {
            try {
                t.setInt(app, Math.max(t.getInt(app), 300000));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            return AccountManager.getInstance().getSessionId() == null;
        }, 8000));
        assertTrue(main.get().isFinishing() && sub.get().isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ((MTSApplication) app).stopActivityTransitionTimer(); // ends the background count, which outlives this test
    }

    /** The phone's key store: keys the fingerprint prompt makes live in memory under their alias. */
    public static final class AndroidKeyStore extends Provider {
        static final Map<String, Key> KEYS = new HashMap<>();

        public AndroidKeyStore() {
            super("AndroidKeyStore", 1.0, "device key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Gen.class.getName());
        }

        public static final class Gen extends KeyGeneratorSpi {
            private String alias;

            protected void engineInit(SecureRandom random) { }
            protected void engineInit(int keysize, SecureRandom random) { }
            protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
                alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
            }

            protected SecretKey engineGenerateKey() {
                byte[] b = new byte[16];
                new SecureRandom().nextBytes(b);
                SecretKey k = new SecretKeySpec(b, "AES");
                KEYS.put(alias, k);
                return k;
            }
        }

        public static final class Store extends KeyStoreSpi {
            public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            public Certificate[] engineGetCertificateChain(String alias) { return null; }
            public Certificate engineGetCertificate(String alias) { return null; }
            public Date engineGetCreationDate(String alias) { return null; }
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
            public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
            public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            public int engineSize() { return KEYS.size(); }
            public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            public boolean engineIsCertificateEntry(String alias) { return false; }
            public String engineGetCertificateAlias(Certificate cert) { return null; }
            public void engineStore(OutputStream stream, char[] password) { }
            public void engineLoad(InputStream stream, char[] password) { }
        }
    }
}
