package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSExpandleGroup;
import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSLeftMenuExpandleAdapter;
import com.brinotia.android.mts.view.slidemenustyle.leftmenu.LeftMenuNotificationGroup;
import com.brinotia.android.mts.view.slidemenustyle.uf.notification.*;
import com.brinotia.android.mts.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

import stubserver.AccountPeek;
import stubserver.StubServer;

/** Jobs 46–50: price and index alerts, their lists and history, triggered alerts, delivery settings. */
@RunWith(RobolectricTestRunner.class)
public class AlertJobsTest {
    static StubServer server;
    static Activity main;

    @Before
    public void login() {
        server = AppHarness.startServer();
        main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    // ---- steps a user takes, shared with AccountJobsTest ----

    /** Expands the left-menu group of the given class and, for key >= 0, taps its item with that key. */
    static void menu(Class<? extends MTSExpandleGroup> group, int key) {
        ExpandableListView list = main.findViewById(R.id.menuItemExpandleListView);
        MTSLeftMenuExpandleAdapter a = (MTSLeftMenuExpandleAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            if (!group.isInstance(a.getGroup(g))) continue;
            list.expandGroup(g);
            AppHarness.settle(100);
            if (key < 0) return;
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (a.getChild(g, c).getKey() == key) {
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, flat, a.getChildId(g, c));
                    AppHarness.settle(300);
                    return;
                }
            }
            throw new AssertionError("no item " + key + " in " + a.getGroup(g).getName());
        }
        throw new AssertionError("no menu group " + group.getSimpleName());
    }

    /** The screen shown in the main content area, once it is of the given class. */
    static <T extends Fragment> T screen(Class<T> cls) {
        Supplier<Fragment> f = () -> ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mts_main_content_layout);
        AppHarness.waitFor(() -> cls.isInstance(f.get()) && f.get().isResumed(), 5000);
        assertTrue("screen is " + f.get(), cls.isInstance(f.get()));
        AppHarness.settle(150);
        return cls.cast(f.get());
    }

    static void type(Fragment f, int id, String text) {
        ((TextView) f.getView().findViewById(id)).setText(text);
    }

    static void tap(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        AppHarness.settle(300);
    }

    static void tapRow(ListView list, int row) {
        AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row, 5000);
        list.performItemClick(null, row, row);
        AppHarness.settle(300);
    }

    /** The message of the alert dialog the app shows (waiting for it), which is then closed. */
    static String alert() {
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) return null;
        String m = String.valueOf(shadowOf(d).getMessage());
        d.dismiss();
        ShadowAlertDialog.reset();
        return m;
    }

    static String toast() {
        AppHarness.waitFor(() -> ShadowToast.getLatestToast() != null, 5000);
        String t = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return t;
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static String alerts() {
        return AccountPeek.alerts(server);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ---- the jobs ----

    /** Left menu, Notification group, then the row of the notification menu. */
    static void alertMenu(int row) {
        menu(LeftMenuNotificationGroup.class, -1);
        tapRow(screen(NotificationMenuFragment.class).getView().findViewById(R.id.listViewNotify), row);
    }

    /** Registers a price alert on the symbol with the given price ceiling, as a user fills the form. */
    static void registerPriceAlert(String symbol, String maxPrice) {
        alertMenu(0);
        NotificationPriceRegisterFragment f = screen(NotificationPriceRegisterFragment.class);
        type(f, R.id.mts_common_autocomplete_autoCompleteTextView, symbol);
        type(f, R.id.notify_price_fragment_editText_maxPrice, maxPrice);
        tap(f, R.id.btnAccept);
        assertEquals(str(R.string.Notifier_AddNotifyComplete), toast());
    }

    @Test
    public void job46_registerAndEditPriceAlert() {
        registerPriceAlert("ALP", "90");
        assertTrue(alerts(), alerts().contains("MaxPrice=90000"));
        // edit it from the list of registered price alerts
        alertMenu(1);
        NotificationPriceHistoryFragment list = screen(NotificationPriceHistoryFragment.class);
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(list.getView()).contains("ALP"), 5000));
        assertTrue(AppHarness.texts(list.getView()).contains(Utils.getCurrentDate())); // the start-date column
        tap(list, R.id.btn_port_folio_action);
        tap(list, R.id.layout_notify_index_option_btnEdit);
        NotificationPriceRegisterFragment edit = screen(NotificationPriceRegisterFragment.class);
        assertEquals("ALP", text(edit, R.id.mts_common_autocomplete_autoCompleteTextView));
        assertEquals("90", text(edit, R.id.notify_price_fragment_editText_maxPrice));
        type(edit, R.id.notify_price_fragment_editText_maxPrice, "95");
        tap(edit, R.id.btnAccept);
        assertEquals(str(R.string.Notifier_EditNotifyComplete), toast());
        assertTrue(alerts(), alerts().contains("MaxPrice=95000"));
        screen(NotificationPriceHistoryFragment.class);
        // the reply to an alert sent just before the user goes back still shows its message
        alertMenu(0);
        NotificationPriceRegisterFragment left = screen(NotificationPriceRegisterFragment.class);
        type(left, R.id.mts_common_autocomplete_autoCompleteTextView, "BRV");
        type(left, R.id.notify_price_fragment_editText_maxPrice, "90");
        left.getView().findViewById(R.id.btnAccept).performClick();
        main.onBackPressed();
        assertEquals(str(R.string.Notifier_AddNotifyComplete), toast());
        assertTrue(alerts(), alerts().contains("Symbol=BRV"));
    }

    @Test
    public void job47_registerAndEditIndexAlert() {
        alertMenu(2);
        NotificationIndexFragment f = screen(NotificationIndexFragment.class);
        type(f, R.id.mts_common_autocomplete_autoCompleteTextView, "HNX30");
        type(f, R.id.notify_index_fragment_editText_maxIndex, "5000");
        tap(f, R.id.btnAccept);
        assertEquals(str(R.string.Notifier_AddNotifyComplete), toast());
        assertTrue(alerts(), alerts().contains("MaxIndex=5000"));
        alertMenu(3);
        NotificationIndexHistoryFragment list = screen(NotificationIndexHistoryFragment.class);
        AppHarness.waitFor(() -> ((ListView) list.getView().findViewById(R.id.notify_index_fragment_listView)).getCount() > 0, 5000);
        tap(list, R.id.btn_port_folio_action);
        tap(list, R.id.layout_notify_index_option_btnEdit);
        NotificationIndexFragment edit = screen(NotificationIndexFragment.class);
        assertEquals("HNX", text(edit, R.id.mts_common_autocomplete_autoCompleteTextView));
        type(edit, R.id.notify_index_fragment_editText_maxIndex, "6000");
        tap(edit, R.id.btnAccept);
        assertEquals(str(R.string.Notifier_EditNotifyComplete), toast());
        assertTrue(alerts(), alerts().contains("Market=H, MaxIndex=6000")); // still HNX30
    }

    /** Taps a button of the two-button confirm dialog the app shows last. */
    static void confirm(int buttonId) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        d.findViewById(buttonId).performClick();
        AppHarness.settle(300);
    }

    @Test
    public void job48_historyAndDeleteOfPriceAlert() {
        registerPriceAlert("ALP", "90");
        registerPriceAlert("BRV", "1"); // met at once: BRV trades above 1,000 VND
        alertMenu(1);
        NotificationPriceHistoryFragment list = screen(NotificationPriceHistoryFragment.class);
        AppHarness.waitFor(() -> AppHarness.texts(list.getView()).contains("BRV"), 5000);
        tapRow(list.getView().findViewById(R.id.notify_price_fragment_listView), 1); // BRV, the second row
        tap(list, R.id.btn_port_folio_action);
        tap(list, R.id.layout_notify_index_option_btnDetail);
        NotificationRegisteredFragment history = screen(NotificationRegisteredFragment.class);
        ListView rows = history.getView().findViewById(R.id.notify_listView);
        assertTrue(AppHarness.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 5000));
        main.onBackPressed();
        NotificationPriceHistoryFragment back = screen(NotificationPriceHistoryFragment.class);
        tap(back, R.id.btn_port_folio_action);
        tap(back, R.id.layout_notify_index_option_btnDelete);
        confirm(R.id.dialog_btn_positive);
        assertTrue(AppHarness.waitFor(() -> !AppHarness.texts(back.getView()).contains("BRV"), 5000));
        assertTrue(alerts(), alerts().split(" hits=")[0].contains("Symbol=ALP"));
    }

    @Test
    public void job49_confirmTriggeredAlert() {
        registerPriceAlert("IND", "1");
        // the main screen asks for triggered alerts every 30 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(AppHarness.waitFor(() -> main.findViewById(R.id.leftmenu_notifier_item_txtViewCondition) != null, 5000));
        main.findViewById(R.id.leftmenu_notifier_item_txtViewCondition).performClick();
        Activity confirm = AppHarness.follow(5000);
        assertTrue(confirm instanceof NotificationConfirmActivity);
        AppHarness.settle(300);
        assertTrue(AppHarness.texts(confirm.getWindow().getDecorView()).contains("IND"));
        ListView l = confirm.findViewById(R.id.notification_confirm_listNotification);
        View row = l.getAdapter().getView(0, null, l);
        row.findViewById(R.id.notification_confirm_confirm).performClick();
        assertTrue(AppHarness.waitFor(() -> alerts().contains("Confirmed=true"), 5000));
    }

    @Test
    public void job50_deliverySettings() {
        alertMenu(4);
        NotificationSettingFragment f = screen(NotificationSettingFragment.class);
        LinearLayout rows = f.getView().findViewById(R.id.notify_setting_fragment_listLayout);
        assertTrue(AppHarness.waitFor(() -> rows.getChildCount() == 1, 5000));
        // a finger on the row's type text chooses it
        AppHarness.tap(rows.getChildAt(0).findViewById(R.id.notify_setting_listItem_txtNotifyType));
        assertEquals(main.getColor(R.color.listview_bg_color_selected), AppHarness.background(rows.getChildAt(0))[0]);
        // a finger held on it opens the options, which the add's reload closes
        AppHarness.press(rows.getChildAt(0).findViewById(R.id.notify_setting_listItem_txtNotifyType), ViewConfiguration.getLongPressTimeout() + 100);
        View options = f.getView().findViewById(R.id.layout_notify_index_detail_option);
        // a new setting: index alerts, to the screen only
        f.getView().findViewById(R.id.notify_setting_layoutType).findViewById(R.id.mts_common_autocomplete_next).performClick();
        f.getView().findViewById(R.id.notify_setting_layoutChannel).findViewById(R.id.mts_common_autocomplete_next).performClick();
        tap(f, R.id.btnAccept);
        assertTrue(AppHarness.waitFor(() -> rows.getChildCount() == 2, 5000));
        String held = AccountPeek.user(server, "DEMO1");
        assertTrue(held, held.contains("NotifyAction=3, NotifyType=4"));
        assertTrue(!options.isShown());
        // the reloaded list shows no row chosen, so Actions offers neither Edit nor Delete
        View edit = f.getView().findViewById(R.id.layout_notify_index_option_btnEdit);
        View delete = f.getView().findViewById(R.id.layout_notify_index_option_btnDelete);
        AppHarness.tap(f.getView().findViewById(R.id.btn_port_folio_action));
        assertTrue(!edit.isEnabled() && !delete.isEnabled());
        AppHarness.tap(f.getView().findViewById(R.id.layout_notify_index_option_btnClose));
        // a finger held on the new row's channel text opens its options, Edit and Delete usable; Edit takes it to
        // the pickers, sent to the email instead
        AppHarness.press(rows.getChildAt(1).findViewById(R.id.notify_setting_listItem_txtNotifyChannel), ViewConfiguration.getLongPressTimeout() + 100);
        assertTrue(edit.isEnabled() && delete.isEnabled());
        AppHarness.tap(edit);
        View channel = f.getView().findViewById(R.id.notify_setting_layoutChannel);
        assertEquals(str(R.string.Notify_Screen), ((TextView) channel.findViewById(R.id.mts_common_autocomplete_autoCompleteTextView)).getText().toString());
        AppHarness.tap(channel.findViewById(R.id.mts_common_autocomplete_next));
        AppHarness.tap(f.getView().findViewById(R.id.btnAccept));
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(rows.getChildAt(1)).contains(str(R.string.mts_account_email)), 5000));
        held = AccountPeek.user(server, "DEMO1");
        assertTrue(held, held.contains("NotifyAction=3, NotifyType=1"));
        // an edit of the second row under way ends when deleting the first reloads the list
        AppHarness.tap(rows.getChildAt(1).findViewById(R.id.notify_setting_listItem_btnEdit));
        // a tap chooses the first row, and the options delete it
        AppHarness.tap(rows.getChildAt(0).findViewById(R.id.notify_setting_listItem_txtAccountNumber));
        assertEquals(main.getColor(R.color.listview_bg_color_selected), ((ColorDrawable) rows.getChildAt(0).getBackground()).getColor());
        AppHarness.tap(f.getView().findViewById(R.id.btn_port_folio_action));
        AppHarness.tap(delete);
        confirm(R.id.dialog_btn_positive);
        assertTrue(AppHarness.waitFor(() -> rows.getChildCount() == 1, 5000));
        held = AccountPeek.user(server, "DEMO1");
        assertTrue(held, !held.contains("NotifyAction=2"));
        assertEquals(str(R.string.mts_accept), ((TextView) f.getView().findViewById(R.id.btnAccept)).getText().toString());
        // Reset fetches the list again, so the row then edited from a held finger is the one changed; the
        // channel set elsewhere, screen and email (5), stays when only the type is changed
        AccountPeek.notifyType(server, "DEMO1", 5);
        View shown = rows.getChildAt(0);
        AppHarness.tap(f.getView().findViewById(R.id.btnRefresh));
        assertTrue(AppHarness.waitFor(() -> rows.getChildAt(0) != shown, 5000));
        AppHarness.press(rows.getChildAt(0).findViewById(R.id.notify_setting_listItem_txtNotifyType), ViewConfiguration.getLongPressTimeout() + 100);
        AppHarness.tap(edit);
        AppHarness.tap(f.getView().findViewById(R.id.notify_setting_layoutType).findViewById(R.id.mts_common_autocomplete_back));
        AppHarness.tap(f.getView().findViewById(R.id.btnAccept));
        assertTrue(AppHarness.waitFor(() -> AccountPeek.user(server, "DEMO1").contains("Id=1001, NotifyAction=2, NotifyType=5"), 5000));
    }

    @Test
    public void alertFormChecks() {
        alertMenu(0);
        NotificationPriceRegisterFragment f = screen(NotificationPriceRegisterFragment.class);
        tap(f, R.id.btnAccept);
        assertEquals(str(R.string.ECI002), alert());
        type(f, R.id.mts_common_autocomplete_autoCompleteTextView, "ALP");
        tap(f, R.id.btnAccept);
        assertEquals(str(R.string.Notifier_InfosEmpty), alert());
        type(f, R.id.notify_price_fragment_editText_minPrice, "50");
        String today = text(f, R.id.tf_oh_from_date_history);
        type(f, R.id.tf_oh_from_date_history, "01/01/2020");
        tap(f, R.id.btnAccept);
        assertEquals(str(R.string.Notifier_FromDateError), alert());
        type(f, R.id.tf_oh_from_date_history, today);
        type(f, R.id.tf_oh_to_date_history, "01/01/2020");
        tap(f, R.id.btnAccept);
        assertEquals(str(R.string.Notifier_ToDateError), alert());
        // the server refuses a symbol it does not list
        type(f, R.id.tf_oh_to_date_history, today);
        type(f, R.id.mts_common_autocomplete_autoCompleteTextView, "ZZZ");
        tap(f, R.id.btnAccept);
        assertEquals(str(R.string.ECS10), toast());
        assertTrue(alerts().startsWith("alerts=[] "));

        main.onBackPressed();
        alertMenu(2);
        NotificationIndexFragment i = screen(NotificationIndexFragment.class);
        type(i, R.id.notify_index_fragment_editText_minIndex, "900");
        type(i, R.id.mts_common_autocomplete_autoCompleteTextView, "");
        tap(i, R.id.btnAccept);
        assertEquals(str(R.string.ECI002), alert());
    }
}
