package vn.brinotia.bsc.mts;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_CancelOrderActivity;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OS_TodayOrdersDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 16–25: orders, from the login through the screens a user uses, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private Activity main;

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Before
    public void login() {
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

    private ListView todayOrders() {
        main.findViewById(R.id.btn_leftmenu_status).performClick();
        assertTrue(AppHarness.waitFor(() -> {
            ListView lv = main.findViewById(R.id.todayOrderListView);
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
        }, 5000));
        return main.findViewById(R.id.todayOrderListView);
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
}
