package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSExpandleItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 38–45: cash advance, money transfer, stock transfer, rights and term deposits, from the login on. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {
    private Activity main;

    @BeforeClass
    public static void server() {
        // The phone keeps the exchange's time, as the stand-in does, so "today" is the same day on both.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
        AppHarness.startServer();
    }

    @Before
    public void login() {
        main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    @Test
    public void exploreSt() {
        menu(23);
        System.out.println("ST menu: " + shown(main));
        row(main, R.id.list_fo_uf_st_controller, 0);
        Activity d = AppHarness.follow(5000);
        AppHarness.settle(1500);
        System.out.println("ST detail: " + shown(d));
        android.widget.ListView l = (android.widget.ListView) d.findViewById(R.id.mts_stock_transfer_detail_listview);
        l.getChildAt(0).findViewById(R.id.mts_stock_transfer_detail_stock_symbol).performClick();
        AppHarness.settle(300);
        EditText vol = (EditText) l.getChildAt(0).findViewById(R.id.mts_stock_transfer_detail_volume);
        System.out.println("ST checked: " + shown(d));
        vol.setText("5000");
        System.out.println("ST over: " + vol.getError());
        vol.setText("100");
        d.findViewById(R.id.mts_stock_transfer_detail_next).performClick();
        Activity c = AppHarness.follow(5000);
        AppHarness.settle(500);
        System.out.println("ST confirm: " + shown(c));
        type(c, R.id.orderConfirmPin, "123456");
        c.findViewById(R.id.btn_money_transfer_uf_mt_confirm).performClick();
        AppHarness.settle(1500);
        System.out.println("ST done: " + dialog());
        row(main, R.id.list_fo_uf_st_controller, 1);
        Activity st = AppHarness.follow(5000);
        AppHarness.settle(1500);
        System.out.println("ST status: " + shown(st));
        row(main, R.id.list_fo_uf_st_controller, 2);
        Activity h = AppHarness.follow(5000);
        AppHarness.settle(1500);
        System.out.println("ST hist: " + shown(h));
    }

    @Test
    public void exploreRir() {
        menu(44);
        System.out.println("RIR menu: " + shown(main));
        row(main, R.id.list_fo_uf_rir_controller, 0);
        AppHarness.settle(1500);
        System.out.println("RIR info: " + shown(main));
        main.findViewById(R.id.fo_uf_rir_info_btnOpenAction).performClick();
        main.findViewById(R.id.fo_uf_rir_info_action_ViewDetail).performClick();
        Activity det = AppHarness.follow(5000);
        System.out.println("RIR detail: " + shown(det));
        main.findViewById(R.id.fo_uf_rir_info_action_Register).performClick();
        Activity reg = AppHarness.follow(5000);
        AppHarness.settle(500);
        System.out.println("RIR reg: " + shown(reg));
        reg.findViewById(R.id.fo_uf_rir_right_info_register_btn_accept).performClick();
        AppHarness.settle(200);
        System.out.println("RIR nobox: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) reg.findViewById(R.id.cb_confirm)).setChecked(true);
        reg.findViewById(R.id.fo_uf_rir_right_info_register_btn_accept).performClick();
        AppHarness.settle(200);
        System.out.println("RIR novol: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(reg, R.id.fo_uf_rir_right_info_register_registerVolume, "100");
        type(reg, R.id.orderConfirmPin, "123456");
        reg.findViewById(R.id.fo_uf_rir_right_info_register_btn_accept).performClick();
        AppHarness.settle(1500);
        System.out.println("RIR done: " + dialog());
        menu(44);
        row(main, R.id.list_fo_uf_rir_controller, 1);
        AppHarness.settle(1500);
        System.out.println("RIR hist: " + shown(main));
    }

    @Test
    public void exploreSav() {
        menu(45);
        System.out.println("SAV menu: " + shown(main));
        row(main, R.id.list_fo_uf_sav_controller, 0);
        AppHarness.settle(1500);
        System.out.println("SAV new: " + shown(main));
        main.findViewById(R.id.fo_uf_sav_Accept).performClick();
        AppHarness.settle(200);
        System.out.println("SAV noamt: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.fo_uf_sav_deposit)).setText("1000500");
        main.findViewById(R.id.fo_uf_sav_Accept).performClick();
        AppHarness.settle(200);
        System.out.println("SAV bad: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.fo_uf_sav_deposit)).setText("10000000");
        main.findViewById(R.id.fo_uf_sav_Accept).performClick();
        Activity c = AppHarness.follow(5000);
        AppHarness.settle(500);
        System.out.println("SAV confirm: " + shown(c));
        type(c, R.id.orderConfirmPin, "123456");
        ((android.widget.CheckBox) c.findViewById(R.id.deposit_confirm_checkAccept)).setChecked(true);
        c.findViewById(R.id.deposit_confirm_btnAccept).performClick();
        AppHarness.settle(1500);
        System.out.println("SAV done: " + dialog());
        menu(45);
        row(main, R.id.list_fo_uf_sav_controller, 1);
        AppHarness.settle(1500);
        System.out.println("SAV books: " + shown(main));
    }

    @Test
    public void exploreMt() {
        menu(69);
        System.out.println("MT menu: " + shown(main));
        row(main, R.id.list_fo_uf_mt_controller, 0);
        Activity mt = AppHarness.follow(5000);
        AppHarness.settle(1500);
        System.out.println("MT: " + shown(mt));
        mt.findViewById(R.id.btn_money_transfer_uf_mt).performClick();
        Activity send = AppHarness.follow(5000);
        AppHarness.settle(2000);
        System.out.println("MT send: " + shown(send));
        later(1500);
        System.out.println("MT send2: " + shown(send));
        send.findViewById(R.id.btn_accept_uf_mt_money_transfer_internal_account_view).performClick();
        System.out.println("MT nopin: " + ((EditText) send.findViewById(R.id.orderConfirmPin)).getError());
        type(send, R.id.orderConfirmPin, "123456");
        send.findViewById(R.id.btn_accept_uf_mt_money_transfer_internal_account_view).performClick();
        AppHarness.settle(300);
        System.out.println("MT empty: " + dialog());
        type(send, R.id.et_transfer_amount_uf_mt_money_transfer_internal_account_view, "999999999999");
        send.findViewById(R.id.btn_accept_uf_mt_money_transfer_internal_account_view).performClick();
        AppHarness.settle(300);
        System.out.println("MT max: " + dialog());
        type(send, R.id.et_transfer_amount_uf_mt_money_transfer_internal_account_view, "5000000");
        send.findViewById(R.id.btn_accept_uf_mt_money_transfer_internal_account_view).performClick();
        AppHarness.settle(1500);
        System.out.println("MT done: " + dialog() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        row(main, R.id.list_fo_uf_mt_controller, 1);
        Activity status = AppHarness.follow(5000);
        AppHarness.settle(1500);
        System.out.println("MT status: " + shown(status));
    }

    @Test
    public void explore() {
        menu(16);
        row(main, R.id.list_fo_uf_ca_controller, 0);
        Activity req = AppHarness.follow(5000);
        AppHarness.settle(1500);
        req.findViewById(R.id.btn_ca_request_accept).performClick();
        AppHarness.settle(300);
        System.out.println("CA empty: " + dialog());
        type(req, R.id.edt_ca_request_cash_receive, "10000000");
        req.findViewById(R.id.btn_ca_request_accept).performClick();
        Activity conf = AppHarness.follow(5000);
        AppHarness.settle(500);
        System.out.println("CA confirm: " + shown(conf));
        conf.findViewById(R.id.btn_fo_uf_ca_request_confirm_accept).performClick();
        AppHarness.settle(300);
        System.out.println("CA nopin: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(conf, R.id.orderConfirmPin, "123456");
        conf.findViewById(R.id.btn_fo_uf_ca_request_confirm_accept).performClick();
        AppHarness.settle(1500);
        System.out.println("CA done: " + dialog());
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.button3);
        main.findViewById(R.id.menuItemExpandleListView);
        menu(16);
        row(main, R.id.list_fo_uf_ca_controller, 1);
        AppHarness.settle(1500);
        System.out.println("CA hist: " + shown(main));
    }

    /** Lets the main looper's clock run on, so messages the app posts for later arrive too. */
    private static void later(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            AppHarness.settle(20);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        AppHarness.settle(200);
    }

    /** The texts of the dialog shown last, or "" when none shows. */
    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        return String.join(" | ", AppHarness.texts(d.getWindow().getDecorView()));
    }

    /** Taps the left menu's trading entry with this key, as the user does. */
    private void menu(int key) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.menuItemExpandleListView);
        android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                Object item = a.getChild(g, c);
                if (item instanceof MTSExpandleItem && ((MTSExpandleItem) item).getKey() == key) {
                    list.expandGroup(g);
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, flat + list.getHeaderViewsCount(), 0);
                    AppHarness.settle(800);
                    return;
                }
            }
        }
        throw new AssertionError("no menu entry " + key);
    }

    private static void row(Activity a, int listId, int pos) {
        AbsListView l = (AbsListView) a.findViewById(listId);
        l.performItemClick(null, pos, 0);
        AppHarness.settle(500);
    }

    private static List<String> shown(Activity a) {
        return AppHarness.texts(a.getWindow().getDecorView());
    }
}
