package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.brinotia.bsc.mts.AlertJobsTest.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ToggleButton;
import android.widget.TextView;

import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.view.component.CommonAdapter;
import com.brinotia.android.mts.view.slidemenustyle.account.*;
import com.brinotia.android.mts.view.slidemenustyle.fingerprint.FingerprintRegistration;
import com.brinotia.android.mts.view.slidemenustyle.leftmenu.LeftMenuAccountGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountPeek;

/** Jobs 51–64: sub-accounts, customer data, contact, bank accounts, security settings, feedback, FAQ. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public TestName name = new TestName();

    @Before
    public void login() {
        server = AppHarness.startServer();
        // jobs 56, 57 and 61 are listed only in the other shape of the Settings menu
        BuildConfig.getInstance().enableMoveAssetsManager = name.getMethodName().matches("job(56|57|61)_.*");
        main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    @After
    public void menuShape() {
        BuildConfig.getInstance().enableMoveAssetsManager = false;
    }

    /** Opens the Settings item with the given key. */
    static <T extends Fragment> T settings(int key, Class<T> cls) {
        menu(LeftMenuAccountGroup.class, key);
        return screen(cls);
    }

    /** The account-info menu of the other Settings shape (enableMoveAssetsManager): taps the row with this code. */
    static <T extends Fragment> T accountInfoRow(int code, Class<T> cls) {
        ListView l = settings(19, AccountInfoMenuFragment.class).getView().findViewById(R.id.list_tf_cm_pm_listview);
        AppHarness.waitFor(() -> l.getAdapter() != null, 5000);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (((CommonAdapter.DataHolder) l.getAdapter().getItem(i)).position == code) tapRow(l, i);
        }
        return screen(cls);
    }

    /** The text of the app's own dialog (waiting for it), which is then closed. */
    static String dialog() {
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        String m = ((TextView) d.findViewById(R.id.dialog_txt_content)).getText().toString();
        d.dismiss();
        return m;
    }

    static String held() {
        return AccountPeek.user(server, "DEMO1");
    }

    @Test
    public void job51_chooseDefaultSubAccount() {
        AccountListFragment f = settings(3, AccountListFragment.class);
        assertTrue(AppHarness.texts(f.getView()).contains("DEMO1.0001006 (Margin)"));
        LinearLayout owner = f.getView().findViewById(R.id.listview_owner_account);
        AppHarness.tap(owner.getChildAt(1).findViewById(R.id.tvCustomerName_am_cai_cell_controller));
        AppHarness.settle(500);
        assertEquals(str(R.string.mts_string_account_margin_update_success), toast());
        assertEquals(null, owner.getChildAt(0).findViewById(R.id.img_check_account).getBackground());
        assertTrue(held(), held().contains("default=0001006"));
        assertEquals("0001006", AccountManager.getInstance().getDefaultAccountId());
    }

    @Test
    public void job51_brokerChoosesCustomer() {
        main = AppHarness.loginToMain("BROKER1", "Broker@123");
        AccountListFragment f = settings(3, AccountListFragment.class);
        type(f, R.id.et_account_chose, "NOBODY");
        tap(f, R.id.btnAcceptAccountChose);
        assertEquals(str(R.string.broker_account_does_not_exits), toast());
        type(f, R.id.et_account_chose, "DEMO2");
        tap(f, R.id.btnAcceptAccountChose);
        assertEquals(str(R.string.mts_string_account_margin_update_success), toast());
        assertEquals("DEMO2", AccountManager.getInstance().getTargetCustomerId());
        assertEquals("0002001", AccountManager.getInstance().getDefaultAccountId());
    }

    @Test
    public void job52_customerInfoAndChangeRequest() {
        AccountInfoFragment f = settings(2, AccountInfoFragment.class);
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(f.getView()).contains("01/01/1985"), 5000));
        tap(f, R.id.img_cell_phone);
        EditAccountInfoFragment e = screen(EditAccountInfoFragment.class);
        tap(e, R.id.fragment_eai_btn_accept); // no PIN
        assertEquals(str(R.string.mts_stockTranfer_detail_empty_pin), String.valueOf(((TextView) e.getView().findViewById(R.id.orderConfirmPin)).getError()));
        type(e, R.id.orderConfirmPin, "123456");
        tap(e, R.id.fragment_eai_btn_accept); // no new value
        assertEquals(str(R.string.ECI268), toast());
        type(e, R.id.fragment_eai_edt_new_value, "0911222333");
        tap(e, R.id.fragment_eai_btn_accept);
        assertEquals(str(R.string.bank_connection_change_success), toast());
        assertTrue(held(), held().contains("Type=9, Content=0911222333"));
        // gender: male now, female asked for
        tap(screen(AccountInfoFragment.class), R.id.account_info_changeGender);
        EditAccountInfoGenderFragment g = screen(EditAccountInfoGenderFragment.class);
        tap(g, R.id.edit_account_info_gender_changeRight);
        type(g, R.id.orderConfirmPin, "123456");
        tap(g, R.id.edit_account_info_gender_accept);
        assertEquals(str(R.string.bank_connection_change_success), toast());
        assertTrue(held(), held().contains("Type=11, Content=002"));
    }

    @Test
    public void job53_contactInfoAndPhones() {
        ContactInfoFragment f = settings(8, ContactInfoFragment.class);
        assertTrue(AppHarness.waitFor(() -> text(f, R.id.txt_contact_email).equals("DEMO1@mail.example"), 5000));
        tap(f, R.id.img_contact_phone);
        ContactPhonesFragment p = screen(ContactPhonesFragment.class);
        ListView l = p.getView().findViewById(R.id.lvListPhones);
        assertTrue(AppHarness.waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1, 5000));
        // contact centre: not subscribed yet, so the terms lead to the subscription form
        main.onBackPressed();
        View subscribe = screen(ContactInfoFragment.class).getView().findViewById(R.id.btn_subcribe);
        assertEquals("[Subscribe]", AppHarness.texts(subscribe).toString());
        AppHarness.tap(subscribe);
        tap(screen(CCAgreementFragment.class), R.id.btn_agree);
        screen(CCRegisterFragment.class);
        // DEMO2 is subscribed: its details and their change form, each a labelled button
        main = AppHarness.loginToMain("DEMO2", "Demo@123");
        View subscribed = settings(8, ContactInfoFragment.class).getView().findViewById(R.id.layout_unsubcribe);
        assertTrue(AppHarness.waitFor(subscribed::isShown, 5000));
        assertEquals("[View more, Change, Unsubscribe]", AppHarness.texts(subscribed).toString());
        AppHarness.tap(subscribed.findViewById(R.id.btn_view_more));
        screen(CCViewMoreFragment.class);
        main.onBackPressed();
        AppHarness.tap(screen(ContactInfoFragment.class).getView().findViewById(R.id.btn_change));
        screen(CCChangeFragment.class);
    }

    @Test
    public void job54_authorisedPerson() {
        AuthorizedPersonInfoFragment f = settings(4, AuthorizedPersonInfoFragment.class);
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(f.getView()).contains("1 Example Street"), 5000));
    }

    @Test
    public void job55_bankAndInternalAccounts() {
        BankAccountFragment b = settings(5, BankAccountFragment.class);
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(b.getView()).contains("Bank of Example"), 5000));
        assertTrue(AppHarness.texts(b.getView()).contains("DEMO2.0002001"));
        InternalAccountFragment i = settings(10, InternalAccountFragment.class);
        assertTrue(AppHarness.waitFor(() -> text(i, R.id.txt_inter_customer_name).equals("Nguyen Van An"), 5000));
        // the other accounts side by side in the gallery, none drawn over the next
        android.widget.Gallery g = i.getView().findViewById(R.id.gallery_inter_account);
        assertTrue(AppHarness.waitFor(() -> g.getChildCount() > 1, 5000));
        for (int k = 1; k < g.getChildCount(); k++) assertTrue(g.getChildAt(k - 1).getRight() < g.getChildAt(k).getLeft());
        // DEMO2 registered DEMO1's account as a beneficiary; it waits for activation
        main = AppHarness.loginToMain("DEMO2", "Demo@123");
        InternalAccountFragment w = settings(10, InternalAccountFragment.class);
        assertTrue(AppHarness.waitFor(() -> w.getView().findViewById(R.id.account_Active_Group).isShown(), 5000));
        tap(w, R.id.btn_internal_active);
        assertTrue(AppHarness.waitFor(() -> !w.getView().findViewById(R.id.account_Active_Group).isShown(), 5000));
        assertEquals(text(w, R.id.txt_inter_customer_name), "Nguyen Van An");
    }

    @Test
    public void job56_bankConnectionAutoTransfer() {
        BankConnectionFragment f = accountInfoRow(9, BankConnectionFragment.class);
        tap(f, R.id.bank_connection_autoTransferAction);
        Activity a = AppHarness.follow(5000);
        assertTrue(String.valueOf(a), a instanceof BankConnectionChangeAutoTransferActivity);
        ((TextView) a.findViewById(R.id.orderConfirmPin)).setText("123456");
        a.findViewById(R.id.bank_connection_change_accept).performClick();
        assertEquals(str(R.string.bank_connection_change_success), toast());
        assertTrue(held(), held().contains("Type=12, Content=Y"));
    }

    @Test
    public void job57_serviceInfo() {
        ServiceInfoFragment f = accountInfoRow(10, ServiceInfoFragment.class);
        assertTrue(AppHarness.waitFor(() -> text(f, R.id.service_info_onlineTrading).equals(str(R.string.mts_yes)), 5000));
        // the account number, drawn black, reads on the account gallery's light background
        android.widget.Gallery g = f.getView().findViewById(R.id.service_info_accountNo);
        AppHarness.assertReadable(g.getSelectedView());
        // with the second account made default, the screen shows and keeps that account
        LinearLayout owner = accountInfoRow(0, AccountListFragment.class).getView().findViewById(R.id.listview_owner_account);
        AppHarness.tap(owner.getChildAt(1).findViewById(R.id.tvCustomerName_am_cai_cell_controller));
        AppHarness.settle(500);
        android.widget.Gallery s = accountInfoRow(10, ServiceInfoFragment.class).getView().findViewById(R.id.service_info_accountNo);
        AppHarness.settle(500);
        assertEquals("0001006", s.getSelectedItem());
    }

    @Test
    public void job58_changePassword() {
        ChangePasswordFragment f = settings(7, ChangePasswordFragment.class);
        type(f, R.id.edt_old_pass, "Demo@123");
        type(f, R.id.edt_new_pass, "Fresh@456");
        type(f, R.id.edt_new_pass_confirm, "Fresh@456");
        tap(f, R.id.btn_change_pass_accept);
        assertEquals(str(R.string.LossPass_SuccessChange), dialog());
        // the next login needs the new password
        Activity login = AppHarness.startLogin();
        AppHarness.typeLogin(login, "DEMO1", "Demo@123");
        assertEquals(null, AppHarness.follow(3000));
        // refused, the login asks for the captcha's code too
        ((android.widget.EditText) login.findViewById(R.id.edt_captcha)).setText(AccountPeek.captcha(server, "DEMO1"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100)); // the app's one-second guard against double clicks
        AppHarness.typeLogin(login, "DEMO1", "Fresh@456");
        main = AppHarness.follow(20000);
        assertTrue(main instanceof com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity);
    }

    @Test
    public void passwordChecks() {
        ChangePasswordFragment f = settings(7, ChangePasswordFragment.class);
        String[][] cases = {
                {"", "", "", str(R.string.ECI035)},
                {"Demo@123", "", "", str(R.string.ECI036)},
                {"Demo@123", "Fresh@456", "", str(R.string.ECI037)},
                {"Demo@123", "Fresh@456", "Fresh@457", str(R.string.ECI038)},
                {"Demo@123", "Demo@123", "Demo@123", str(R.string.ECI433)},
                {"Demo@123", "abc", "abc", String.format(str(R.string.ECI233), 6, 20)},
                {"Wrong@123", "Fresh@456", "Fresh@456", str(R.string.ECS3)}};
        for (String[] c : cases) {
            type(f, R.id.edt_old_pass, c[0]);
            type(f, R.id.edt_new_pass, c[1]);
            type(f, R.id.edt_new_pass_confirm, c[2]);
            tap(f, R.id.btn_change_pass_accept);
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], dialog());
        }
    }

    @Test
    public void job59_changeAndForgetPin() {
        ChangeAuthenticatedTypeFragment f = settings(6, ChangeAuthenticatedTypeFragment.class);
        tap(f, R.id.btn_change_pin_code);
        type(f, R.id.edt_old_pin, "123456");
        type(f, R.id.edt_new_pin, "246810");
        type(f, R.id.edt_confirm_new_pin, "246810");
        tap(f, R.id.btn_change_pin_accept);
        assertEquals(str(R.string.mts_string_loss_pin_success), dialog());
        assertTrue(held(), held().startsWith("pin=246810 "));
        // forgot PIN: confirm, and the server sets a new one
        tap(f, R.id.btn_forgot_pin_code);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle(500);
        assertEquals(str(R.string.mts_string_loss_pin_success), dialog());
        assertTrue(held(), !held().startsWith("pin=246810 "));
    }

    @Test
    public void job59_switchPinToToken() {
        ChangeAuthenticatedTypeFragment f = settings(6, ChangeAuthenticatedTypeFragment.class);
        ((RadioGroup) f.getView().findViewById(R.id.segment_authentication)).check(R.id.btn_authentication_use_token);
        int accept = R.id.linear_authentication_use_token_when_auth_type_is_pin_btnAccept;
        tap(f, accept);
        assertEquals(str(R.string.ECI034), dialog());
        type(f, R.id.linear_authentication_use_token_when_auth_type_is_pin_etPin, "123456");
        tap(f, accept);
        assertEquals(str(R.string.ECI407), dialog());
        type(f, R.id.linear_authentication_use_token_when_auth_type_is_pin_etNewToken, "778899");
        tap(f, accept);
        assertEquals(str(R.string.change_authernticate_success), dialog());
        assertTrue(held(), held().contains(" auth=1 "));
    }

    @Test
    public void pinChecks() {
        ChangeAuthenticatedTypeFragment f = settings(6, ChangeAuthenticatedTypeFragment.class);
        tap(f, R.id.btn_change_pin_code);
        String[][] cases = {
                {"", "", "", str(R.string.ECI405)},
                {"123456", "", "", str(R.string.ECI406)},
                {"123456", "246810", "", str(R.string.ECI407)},
                {"123456", "246810", "246811", str(R.string.ECI283)},
                {"123456", "123456", "123456", str(R.string.ECS642)},
                {"123456", "12", "12", String.format(str(R.string.ECI431), 6, 6)},
                {"999999", "246810", "246810", str(R.string.ECS206)}};
        for (String[] c : cases) {
            type(f, R.id.edt_old_pin, c[0]);
            type(f, R.id.edt_new_pin, c[1]);
            type(f, R.id.edt_confirm_new_pin, c[2]);
            tap(f, R.id.btn_change_pin_accept);
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], dialog());
        }
        assertTrue(held(), held().startsWith("pin=123456 "));
    }

    @Test
    public void job60_synchroniseToken() {
        SynchronizeTokenFragment f = settings(11, SynchronizeTokenFragment.class);
        tap(f, R.id.fragment_ast_btn_accept);
        assertEquals(str(R.string.ECS407), toast());
        type(f, R.id.txt_customer_token1, "123456");
        type(f, R.id.txt_customer_token2, "654321");
        tap(f, R.id.fragment_ast_btn_accept);
        assertEquals(str(R.string.tokensync_successful), toast());
    }

    @Test
    public void tokenSyncAnsweredAfterLeavingTheScreen() {
        // the user leaves by the Status button as soon as he has sent; the refusal of empty tokens and then an
        // accepted sync answer a screen that is gone
        for (String token : new String[] {"", "123456"}) {
            SynchronizeTokenFragment f = settings(11, SynchronizeTokenFragment.class);
            type(f, R.id.txt_customer_token1, token);
            type(f, R.id.txt_customer_token2, token);
            f.getView().findViewById(R.id.fragment_ast_btn_accept).performClick();
            main.findViewById(R.id.btn_leftmenu_status).performClick();
            screen(com.brinotia.android.mts.view.slidemenustyle.tf.TodayOrderFragment.class);
            AppHarness.settle(1000);
        }
    }

    @Test
    public void job61_emailAndSmsSubscriptions() {
        EmailConfigurationFragment e = settings(94, EmailConfigurationFragment.class);
        tap(e, R.id.fo_am_ai_email_conf_btnAccept);
        assertEquals(str(R.string.fo_am_ai_conf_not_change), toast());
        ExpandableListView l = e.getView().findViewById(R.id.fo_am_ai_email_conf_listOption);
        AppHarness.waitFor(() -> l.getExpandableListAdapter() != null, 5000);
        View child = l.getExpandableListAdapter().getChildView(0, 0, true, null, l);
        ((ToggleButton) child.findViewById(R.id.fo_am_ai_email_sms_conf_toggleOnOff)).setChecked(false);
        tap(e, R.id.fo_am_ai_email_conf_btnAccept);
        assertTrue(AppHarness.waitFor(() -> held().contains("emailSms={E01=N, S01=N}"), 5000));
        SMSConfigurationFragment s = settings(95, SMSConfigurationFragment.class);
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(s.getView()).contains("Order matched by SMS"), 5000));
    }

    @Test
    public void job62_fingerprintRegistration() {
        FingerprintRegistration f = settings(51, FingerprintRegistration.class);
        type(f, R.id.edt_password_enable_fingerprint, "Wrong@1");
        tap(f, R.id.btn_register_fingerprint);
        assertEquals(str(R.string.ECI829), alert());
        type(f, R.id.edt_password_enable_fingerprint, "Demo@123");
        tap(f, R.id.btn_register_fingerprint);
        assertEquals(str(R.string.ECI830), alert()); // a phone without a sensor
    }

    @Test
    public void job63_feedback() {
        main.findViewById(R.id.txtUseFeedback).performClick();
        FeedbackFragment f = screen(FeedbackFragment.class);
        tap(f, R.id.fo_am_ai_feedback_send);
        assertEquals(str(R.string.FO_AM_AI_TitleEmpty), toast());
        type(f, R.id.fo_am_ai_feedback_title, "Charts");
        tap(f, R.id.fo_am_ai_feedback_send);
        assertEquals(str(R.string.FO_AM_AI_ContentEmpty), toast());
        type(f, R.id.fo_am_ai_feedback_content, "Please add weekly bars.");
        tap(f, R.id.fo_am_ai_feedback_send);
        assertEquals(str(R.string.FO_AM_AI_SuccessSend), toast());
        assertTrue(held(), held().contains("Title=Charts, Content=Please add weekly bars."));
    }

    @Test
    public void job64_faqLink() {
        main.findViewById(R.id.txtUseGuideAndFeedback).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.securities.example/AnswerQuestions.aspx", i.getDataString());
    }
}
