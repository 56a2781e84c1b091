package vn.brinotia.bsc.mts;

import static vn.brinotia.bsc.mts.AlertJobsTest.*;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brinotia.android.mts.view.slidemenustyle.leftmenu.LeftMenuAccountGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountPeek;

/** Jobs 51–64: accounts, customer data, security settings, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Before
    public void login() {
        server = AppHarness.startServer();
        main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    @Test
    public void explore() {
        for (int key : new int[]{3, 2, 8, 4, 5, 10, 7, 11, 6, 51}) {
            try {
                menu(LeftMenuAccountGroup.class, key);
                AppHarness.settle(1500);
                Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mts_main_content_layout);
                System.out.println("EXPLORE " + key + " " + f + " " + (f.getView() == null ? null : AppHarness.texts(f.getView())));
            } catch (Throwable t) {
                System.out.println("EXPLORE " + key + " FAILED " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
