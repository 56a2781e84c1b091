package com.lanviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanviza.session.SessionController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.util.Random;
import java.util.concurrent.Callable;

import stubserver.SessionUploadServer;

/**
 * The README example for com.lanviza: start a session through SessionController, log an event and
 * stop, with the session upload stand-in on 127.0.0.1 receiving what the SDK sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LanvizaExampleTest {

    private SessionUploadServer server;

    @Before
    public void startServer() throws Exception {
        server = SessionUploadServer.start(SessionUploadServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void sessionLogAndStopReachTheServer() throws Exception {
        String token = runExample(null);
        JsonObject session = server.session(token);
        assertEquals("example-app-token", session.getAsJsonObject("start").get("appToken").getAsString());
        assertTrue(hasEvent(session, "hello from the example"));
        assertTrue(hasMetaState(session, 19));
        System.out.println("Stand-in received for session " + token + ":\n" + session);
    }

    @Test
    public void aKeyTooSmallForTheAesKeyLeavesLogsUnencrypted() throws Exception {
        // A 384-bit RSA key parses, but one PKCS#1 block holds at most 37 bytes, fewer than the
        // 44 characters of the Base64 AES key, so the key is never sent.
        BigInteger modulus = BigInteger.probablePrime(192, new Random(1)).multiply(BigInteger.probablePrime(192, new Random(2)));
        byte[] x509 = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, BigInteger.valueOf(65537))).getEncoded();
        String token = runExample(Base64.encodeToString(x509, Base64.NO_WRAP));

        String sent = null;
        for (JsonElement e : server.session(token).getAsJsonArray("events")) {
            // Type 29 is an encrypted log line; the key failure's own type-29 event has no text.
            JsonObject event = e.getAsJsonObject();
            if (event.get("type").getAsInt() == 29 && event.getAsJsonObject("data").has("text")) {
                sent = new String(Base64.decode(event.getAsJsonObject("data").get("text").getAsString(), Base64.NO_WRAP), "UTF-8");
            }
        }
        assertEquals("hello from the example", sent);
    }

    /** Runs the README example, with the public key when one is given; returns its session's token once it stopped. */
    private String runExample(String publicKey) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);

        // --- the README example ---
        final SessionController lanviza = new SessionController();
        if (publicKey != null) lanviza.setPublicKey(publicKey);
        lanviza.addSessionStateListener(new SessionStateAdapter() {
            @Override
            public void onSessionStarted(String sessionUrl) {
                lanviza.log("Example", "hello from the example");
                lanviza.stop();
            }
        });
        lanviza.begin(app, "example-app-token");
        // --- end of the example ---

        final String[] token = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (server.sessionTokens().isEmpty()) {
                    return false;
                }
                token[0] = server.sessionTokens().get(0);
                return hasMetaState(server.session(token[0]), 19);
            }
        });
        return token[0];
    }

    private static boolean hasEvent(JsonObject session, String text) {
        for (JsonElement e : session.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            if (event.get("type").getAsInt() == 1 && event.has("data")
                    && text.equals(event.getAsJsonObject("data").get("text").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasMetaState(JsonObject session, int metaType) {
        for (JsonElement e : session.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            if (event.get("type").getAsInt() == 16 && event.getAsJsonObject("data").get("type").getAsInt() == metaType) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper (where the SDK's HTTP callbacks arrive) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000L;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50L);
        }
    }

    /** A SessionStateListener with empty methods, so the example overrides only what it needs. */
    abstract static class SessionStateAdapter implements SessionStateListener {
        public void onSessionStarted(String sessionUrl) { }
        public void onSessionStopped() { }
        public void onSessionFailed() { }
        public void onNoAutoUpdateAvailable() { }
        public void onAutoUpdateAvailable(String newVersion) { }
        public void onAutoUpdateDismissed() { }
        public void onAutoUpdateDownloadStarted() { }
        public void onAutoUpdateDownloadCompleted() { }
        public void onAutoUpdateDownloadFailed() { }
    }
}
