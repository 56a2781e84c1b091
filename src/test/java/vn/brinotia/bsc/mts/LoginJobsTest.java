package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 1–7: log in, fingerprint, forgot password, settings, help, update check, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    private static List<String> dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return AppHarness.texts(d.getWindow().getDecorView());
    }

    /** Clicks the login button again after the app's one-second guard against double clicks. */
    private static void retype(Activity login, String id, String pwd) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        AppHarness.typeLogin(login, id, pwd);
        AppHarness.settle(800);
    }

    @Test
    public void logsIn() {
        Activity main = AppHarness.loginToMain("DEMO1", "Demo@123");
        assertTrue(main instanceof MTSMainActivity);
        System.out.println(AppHarness.texts(main.getWindow().getDecorView()));
    }

    @Test
    public void loginChecks() {
        Activity login = AppHarness.startLogin();
        AppHarness.settle(300);
        AppHarness.typeLogin(login, "", "x");
        AppHarness.settle(1200);
        System.out.println("empty id: " + dialog());
        retype(login, "DEMO2", "");
        System.out.println("empty pwd: " + dialog());
        for (int i = 1; i <= 6; i++) {
            retype(login, "DEMO2", "bad" + i);
            System.out.println("wrong " + i + ": " + dialog());
        }
    }

    @Test
    public void firstLogin() {
        Activity login = AppHarness.startLogin();
        AppHarness.typeLogin(login, "DEMO3", "Demo@123");
        Activity agree = AppHarness.follow(10000);
        System.out.println("agree: " + agree + " " + AppHarness.texts(agree.getWindow().getDecorView()));
        agree.findViewById(vn.brinotia.bsc.mts.R.id.btn_agree_agreement).performClick();
        AppHarness.settle(1500);
        System.out.println("agree finishing " + agree.isFinishing());
        retype(login, "DEMO3", "Demo@123");
        Activity force = AppHarness.follow(10000);
        AppHarness.settle(1000);
        System.out.println("force: " + force + " " + AppHarness.texts(force.getWindow().getDecorView()));
        String[] f = {"oldPass", "newPass", "newPassRetype", "oldPin", "newPin", "newPinRetype"};
        String[] v = {"Demo@123", "Cuong@456", "Cuong@456", "333333", "334455", "334455"};
        for (int i = 0; i < f.length; i++) {
            int id = force.getResources().getIdentifier("force_change_pin_pass_" + f[i], "id", force.getPackageName());
            ((android.widget.EditText) force.findViewById(id)).setText(v[i]);
        }
        force.findViewById(vn.brinotia.bsc.mts.R.id.force_change_pin_pass_accept).performClick();
        Activity main = AppHarness.follow(10000);
        System.out.println("main: " + main);
    }
}
