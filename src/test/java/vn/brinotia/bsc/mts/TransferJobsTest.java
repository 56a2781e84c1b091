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
        AppHarness.startServer();
    }

    @Before
    public void login() {
        main = AppHarness.loginToMain("DEMO1", "Demo@123");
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
