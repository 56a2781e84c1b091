package vn.brinotia.bsc.mts;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_CancelOrderActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_CancelOrderAllViewActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OS_NightOrdersDetailActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OS_TodayOrdersDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 16–25: orders, from the login through the screens a user uses, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private Activity main;

    @Rule
    public final TestName name = new TestName();

    /** A fresh stand-in for each test; the night tests run it in the night session "N". */
    @Before
    public void login() {
        System.setProperty("stubserver.session", name.getMethodName().startsWith("night") ? "N" : "O");
        AppHarness.startServer();
        main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    private static <T extends Activity> T follow(Class<T> cls) {
        Activity a = AppHarness.follow(5000);
        assertTrue(String.valueOf(a), cls.isInstance(a));
        AppHarness.settle(500);
        return cls.cast(a);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : String.join("|", AppHarness.texts(d.getWindow().getDecorView()));
    }

    /** Fills the order screen and presses send; answers the text of the dialog that opens. */
    private static String send(Activity a, String sym, String vol, String price, String pin) {
        if (sym != null) {
            ((EditText) a.findViewById(R.id.edittext_stocksymbol_tf_oe_buy_sell)).setText(sym);
            AppHarness.settle(800);
        }
        ((EditText) a.findViewById(R.id.edittext_volume_tf_oe_buy_sell)).setText(vol);
        ((EditText) a.findViewById(R.id.edittext_price_tf_oe_buy_sell)).setText(price);
        ((EditText) a.findViewById(R.id.orderConfirmPin)).setText(pin);
        a.findViewById(R.id.btnSendOrder).performClick();
        AppHarness.settle(200);
        return dialogText();
    }

    /** Confirms the order dialog; answers the server's verdict the screen shows. */
    private static String confirm() {
        Dialog c = ShadowDialog.getLatestDialog();
        c.findViewById(R.id.dialog_btn_positive).performClick();
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != c && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return dialogText();
    }

    private String place(int button, String sym, String vol, String price) {
        main.findViewById(button).performClick();
        TF_OE_BuySellActivity a = follow(TF_OE_BuySellActivity.class);
        assertTrue(send(a, sym, vol, price, "123456").contains(sym));
        String r = confirm();
        a.finish();
        return r;
    }

    /** The order status button of the left menu: today's orders, or the night orders in the night session. */
    private ListView orders(int listId) {
        main.findViewById(R.id.btn_leftmenu_status).performClick();
        ListView[] lv = new ListView[1];
        assertTrue(AppHarness.waitFor(() -> {
            Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mts_main_content_layout);
            lv[0] = f == null || f.getView() == null ? null : f.getView().findViewById(listId);
            return lv[0] != null && lv[0].getAdapter() != null && lv[0].getAdapter().getCount() > 0;
        }, 5000));
        return lv[0];
    }

    private ListView todayOrders() {
        return orders(R.id.todayOrderListView);
    }

    private static String row(ListView lv, int i) {
        return String.join("|", AppHarness.texts(lv.getAdapter().getView(i, null, lv)));
    }

    @Test
    public void placeBuyOrderShowsInTodaysOrders() {
        assertTrue(place(R.id.btn_leftmenu_buy, "BRV", "100", "24.3").contains("The order was placed."));
        ListView lv = todayOrders();
        System.out.println("ROW " + row(lv, 0));
    }

    @Test
    public void editThenCancelTodayOrder() {
        assertTrue(place(R.id.btn_leftmenu_buy, "BRV", "100", "22.6").contains("The order was placed."));
        ListView lv = todayOrders();
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        TF_OS_TodayOrdersDetailActivity d = follow(TF_OS_TodayOrdersDetailActivity.class);
        System.out.println("DETAIL " + AppHarness.texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.btn_edit_today_detail_controller).performClick();
        TF_OE_BuySellActivity e = follow(TF_OE_BuySellActivity.class);
        System.out.println("EDIT " + send(e, null, "100", "22.7", "123456"));
        System.out.println("EDITED " + confirm());
        e.finish();
        AppHarness.settle(3500);
        System.out.println("ROW " + row(lv, 0));
        d.findViewById(R.id.btn_cancel_today_detail_controller).performClick();
        TF_OE_CancelOrderActivity c = follow(TF_OE_CancelOrderActivity.class);
        c.findViewById(R.id.cancel_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.waitFor(c::isFinishing, 5000));
        AppHarness.settle(3500);
        System.out.println("ROW " + row(lv, 0));
    }

    @Test
    public void cancelSeveralTodayOrders() {
        place(R.id.btn_leftmenu_buy, "BRV", "100", "22.6");
        place(R.id.btn_leftmenu_sell, "ALP", "100", "77.5");
        todayOrders();
        main.findViewById(R.id.btnCancel).performClick();
        TF_OE_CancelOrderAllViewActivity c = follow(TF_OE_CancelOrderAllViewActivity.class);
        ListView lv = c.findViewById(R.id.listViewAll);
        assertTrue(AppHarness.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2, 5000));
        ((EditText) c.findViewById(R.id.orderConfirmPin)).setText("123456");
        c.findViewById(R.id.confirm_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        AppHarness.settle(1500);
        System.out.println("AFTER " + row(lv, 0) + " / " + (lv.getAdapter().getCount() > 1 ? row(lv, 1) : ""));
        ListView today = todayOrders();
        System.out.println("TODAY " + row(today, 0) + " / " + row(today, 1));
    }

    @Test
    public void nightOrderEditAndCancel() {
        String r = place(R.id.btn_leftmenu_sell, "IND", "100", "21.4");
        System.out.println("NIGHT " + r);
        ListView lv = orders(R.id.listViewAll);
        System.out.println("NROW " + row(lv, 0));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        TF_OS_NightOrdersDetailActivity d = follow(TF_OS_NightOrdersDetailActivity.class);
        System.out.println("NDETAIL " + AppHarness.texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.btn_edit_detail_night_controller).performClick();
        TF_OE_BuySellActivity e = follow(TF_OE_BuySellActivity.class);
        System.out.println("NEDIT " + send(e, null, "200", "21.4", "123456"));
        System.out.println("NEDITED " + confirm());
        e.finish();
        d.findViewById(R.id.btn_cancel_night_controller).performClick();
        TF_OE_CancelOrderActivity c = follow(TF_OE_CancelOrderActivity.class);
        c.findViewById(R.id.cancel_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.waitFor(c::isFinishing, 5000));
        System.out.println("NROW " + row(orders(R.id.listViewAll), 0));
    }
}
