package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSExpandleItem;
import com.brinotia.android.mts.view.slidemenustyle.leftmenu.MTSLeftMenuExpandleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Jobs 8-15: market indexes, price board, favourites, stock detail, margin room, news, hot news, market insight. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    private static StubServer server;
    private Activity main;

    @BeforeClass
    public static void server() {
        server = AppHarness.startServer();
    }

    @Before
    public void login() {
        main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    private Fragment content() {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.mts_main_content_layout);
    }

    private String shown() {
        return String.join("|", AppHarness.texts(content().getView()));
    }

    private void tap(int id) {
        View v = main.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        AppHarness.settle(800);
    }

    /** Picks the left-menu item with the given key, as a user taps it. */
    private void menu(int key) {
        ExpandableListView list = find(main.getWindow().getDecorView(), ExpandableListView.class);
        MTSLeftMenuExpandleAdapter a = (MTSLeftMenuExpandleAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                MTSExpandleItem item = a.getChild(g, c);
                if (item.getKey() == key) {
                    list.expandGroup(g);
                    AppHarness.settle(200);
                    int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, flat, a.getChildId(g, c));
                    AppHarness.settle(800);
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + key);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    private void p(String tag) {
        System.out.println(tag + " " + content().getClass().getSimpleName() + " " + shown());
    }

    private android.widget.ListView list(int id) {
        return content().getView().findViewById(id);
    }

    private static List<String> rows(android.widget.ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(String.join(" ", AppHarness.texts(lv.getAdapter().getView(i, null, lv))));
        }
        return out;
    }

    private static void clickRow(android.widget.ListView lv, int pos) {
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
        AppHarness.settle(1500);
    }

    @Test
    public void explore() {
        tap(R.id.mi_btn_watch_list);
        AppHarness.settle(1000);
        tap(R.id.tf_mi_left_view_header);
        p("FAVCAT");
        android.widget.ListView lv = list(R.id.list_favorite_tf_sq_fav_category);
        System.out.println("ROOT " + rows(lv));
    }
}
