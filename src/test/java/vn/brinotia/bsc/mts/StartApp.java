package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brinotia.android.mts.view.slidemenustyle.MTSMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: MTSApplication, then the launcher LoginActivity, as Android starts them, against the server
 * stand-in on loopback. Saves each screen as a PNG under target/ and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Test
    public void startsAndLogsIn() throws Exception {
        Activity login = AppHarness.startLogin();
        AppHarness.settle(1000);
        System.out.println("Login screen: " + AppHarness.savePng(login, "start-login.png"));
        System.out.println("  shows: " + AppHarness.texts(login.getWindow().getDecorView()));

        AppHarness.typeLogin(login, "DEMO1", "Demo@123");
        Activity main = AppHarness.follow(20000);
        assertNotNull("login reached no screen", main);
        assertTrue(main instanceof MTSMainActivity);
        AppHarness.settle(2000);
        System.out.println("Main screen: " + AppHarness.savePng(main, "start-main.png"));
        System.out.println("  shows: " + AppHarness.texts(main.getWindow().getDecorView()));
    }
}
