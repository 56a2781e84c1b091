package vn.brinotia.bsc.mts;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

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

    private TF_OE_BuySellActivity openOrder(int buttonId) {
        main.findViewById(buttonId).performClick();
        Activity a = AppHarness.follow(5000);
        assertTrue(String.valueOf(a), a instanceof TF_OE_BuySellActivity);
        AppHarness.settle(800);
        return (TF_OE_BuySellActivity) a;
    }

    private static String fill(Activity a, String sym, String vol, String price, String pin) {
        ((EditText) a.findViewById(R.id.edittext_stocksymbol_tf_oe_buy_sell)).setText(sym);
        AppHarness.settle(800);
        ((EditText) a.findViewById(R.id.edittext_volume_tf_oe_buy_sell)).setText(vol);
        ((EditText) a.findViewById(R.id.edittext_price_tf_oe_buy_sell)).setText(price);
        ((EditText) a.findViewById(R.id.orderConfirmPin)).setText(pin);
        a.findViewById(R.id.btnSendOrder).performClick();
        AppHarness.settle(300);
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : String.join("|", AppHarness.texts(d.getWindow().getDecorView()));
    }

    @Test
    public void placeBuyOrder() {
        TF_OE_BuySellActivity a = openOrder(R.id.btn_leftmenu_buy);
        System.out.println("BUY: " + AppHarness.texts(a.getWindow().getDecorView()));
        String d = fill(a, "BRV", "100", "24.3", "123456");
        System.out.println("DIALOG: " + d);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog, 5000);
        System.out.println("RESULT: " + AppHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }
}
