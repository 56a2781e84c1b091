package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brinotia.android.mts.data.CommunityManager;
import com.brinotia.android.mts.data.MTSSignalR;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.out.println("fresh key=" + com.brinotia.android.mts.AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableChatWithBroker4Mobile", false));
        Activity login = AppHarness.startLogin();
        AppHarness.typeLogin(login, "DEMO1", "Demo@123");
        System.out.println("before follow key=" + com.brinotia.android.mts.AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableChatWithBroker4Mobile", false));
        Activity main = AppHarness.follow(20000);
        System.out.println("after follow key=" + com.brinotia.android.mts.AppConfigKeyFromAPI.getInstance().getAPIValueByKey("EnableChatWithBroker4Mobile", false));
        try { java.lang.reflect.Field f = com.brinotia.android.mts.AppConfigKeyFromAPI.class.getDeclaredField("listener"); f.setAccessible(true);
        System.out.println("listener=" + f.get(com.brinotia.android.mts.AppConfigKeyFromAPI.getInstance())); } catch (Exception e) { throw new RuntimeException(e); }
        boolean ok = AppHarness.waitFor(() -> CommunityManager.getInstance().getAccountList().size() > 0, 10000);
        System.out.println("started=" + MTSSignalR.getInstance().isStarted() + " accounts=" + CommunityManager.getInstance().getAccountList().size());
        assertTrue(ok);
    }
}
