package vn.brinotia.bsc.mts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.webservices.RestApiService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app as Android would under Robolectric, against the server stand-in on loopback. */
public final class AppHarness {
    /** The app's settings name 18080; another port (-Dstub.port) lets two builds run side by side. */
    public static final int PORT = Integer.getInteger("stub.port", 18080);
    static StubServer server;

    private AppHarness() {
    }

    /** Starts the stand-in once per test JVM (a fresh one for each test class: its state starts anew). */
    public static synchronized StubServer startServer() {
        if (server != null) server.stop();
        server = StubServer.start(PORT);
        return server;
    }

    /** The phone is on Wi-Fi, as LoginActivity asks before it logs in. */
    public static void useWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /**
     * Runs the main looper until the condition holds, letting the stand-in's answers arrive. The time given is
     * tripled, so that a busy or slower machine still passes; a condition that holds returns at once.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        return run(condition, 3 * timeoutMs);
    }

    private static boolean run(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    public static void settle(long ms) {
        run(() -> false, ms);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** Starts the activity the app asked Android to start last, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        if (next[0] == null || next[0].getComponent() == null) return null;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return launch(cls, next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Activity startLogin() {
        useWifi();
        if (PORT != 18080) {
            AppConfig.getInstance().currentServiceUrl = "http://127.0.0.1:" + PORT + "/";
            RestApiService.resetInstance();
        }
        return launch(com.brinotia.MTS.bsc.LoginActivity.class, null);
    }

    /** Types the ID and password into the login screen and presses the login button. */
    public static void typeLogin(Activity login, String id, String password) {
        ((EditText) login.findViewById(vn.brinotia.bsc.mts.R.id.activity_startup_tf_customer_id)).setText(id);
        ((EditText) login.findViewById(vn.brinotia.bsc.mts.R.id.activity_startup_tf_password)).setText(password);
        login.findViewById(vn.brinotia.bsc.mts.R.id.btnLogin).performClick();
    }

    /** From the launcher to the main screen. */
    public static Activity loginToMain(String id, String password) {
        Activity login = startLogin();
        typeLogin(login, id, password);
        Activity main = follow(20000);
        if (main == null) throw new AssertionError("login did not reach the main screen: " + texts(login.getWindow().getDecorView()));
        settle(500);
        return main;
    }

    /**
     * Taps the middle of the view as a finger does: scrolled into sight, a touch at its place on screen, sent to its
     * window, so that a view of no size, or one that another view covers, does not get it.
     */
    public static void tap(View v) {
        press(v, 0);
    }

    /** A finger on the middle of the view, as tap puts it, held for heldMs of the app's clock (a long press) before it is lifted. */
    public static void press(View v, long heldMs) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0)
            throw new AssertionError("a finger can't tap " + v + ": " + v.getWidth() + "x" + v.getHeight());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        if (heldMs > 0) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(heldMs));
        MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /** The middle of a view in its window. */
    public static int[] centre(View v) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        return new int[]{p[0] + v.getWidth() / 2, p[1] + v.getHeight() / 2};
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Every text shown in these views (and their children) reads: contrast 4.5 or more against what is behind it. */
    public static void assertReadable(View... views) {
        for (View v : views) {
            if (v.getVisibility() != View.VISIBLE) continue;
            if (v instanceof TextView && contrast((TextView) v) < 4.5) {
                throw new AssertionError("can't be read: " + ((TextView) v).getText() + " " + ((TextView) v).getHint() + " contrast " + contrast((TextView) v));
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) assertReadable(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Contrast (1-21) of the text, or of its hint while empty, dimmed by the view's alpha, against the first colour drawn behind it. */
    static double contrast(TextView t) {
        int fg = t.getText().length() > 0 ? t.getCurrentTextColor() : t.getCurrentHintTextColor();
        fg = android.support.v4.graphics.ColorUtils.setAlphaComponent(fg, Math.round(Color.alpha(fg) * t.getAlpha()));
        int[] bg = background(t);
        if (bg == null) throw new AssertionError("nothing drawn behind " + t.getText());
        double worst = 21; // a gradient counts at its worst end
        for (int c : bg) {
            int seen = android.support.v4.graphics.ColorUtils.compositeColors(fg, c);
            double a = Color.luminance(seen) + 0.05, b = Color.luminance(c) + 0.05;
            worst = Math.min(worst, Math.max(a, b) / Math.min(a, b));
        }
        return worst;
    }

    /** The first colour (a gradient's colours) drawn behind the view, itself or a parent; null when none is. */
    static int[] background(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable d = v.getBackground() == null ? null : v.getBackground().getCurrent();
            // what is not a plain colour (a 9-patch, nothing) lets the parent show through
            if (d instanceof ColorDrawable && Color.alpha(((ColorDrawable) d).getColor()) > 0) return new int[] {((ColorDrawable) d).getColor()};
            if (d instanceof GradientDrawable && ((GradientDrawable) d).getColors() != null) return ((GradientDrawable) d).getColors();
            if (d instanceof GradientDrawable && ((GradientDrawable) d).getColor() != null) return new int[] {((GradientDrawable) d).getColor().getDefaultColor()};
        }
        return null;
    }

    public static File savePng(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("build.dir", "target"), name);
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        return out;
    }
}
