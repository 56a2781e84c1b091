package vn.brinotia.bsc.mts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static vn.brinotia.bsc.mts.MarketJobsTest.ask;
import static vn.brinotia.bsc.mts.MarketJobsTest.clickRow;
import static vn.brinotia.bsc.mts.MarketJobsTest.content;
import static vn.brinotia.bsc.mts.MarketJobsTest.list;
import static vn.brinotia.bsc.mts.MarketJobsTest.menu;
import static vn.brinotia.bsc.mts.MarketJobsTest.rows;
import static vn.brinotia.bsc.mts.MarketJobsTest.shown;
import static vn.brinotia.bsc.mts.MarketJobsTest.tap;
import static vn.brinotia.bsc.mts.MarketJobsTest.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brinotia.android.mts.view.TechnicalChartActivity;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.MarketInsightCallDetail;
import com.brinotia.android.mts.view.slidemenustyle.marketinsight.StockPickDetailFragment;
import com.brinotia.chart.engine.EODDataManager;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 13-15: news and research, hot news, market insight. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Before
    public void login() {
        MarketJobsTest.main = AppHarness.loginToMain("DEMO1", "Demo@123");
    }

    private static String text(Activity a) {
        AppHarness.settle(1500);
        return String.join("|", AppHarness.texts(a.getWindow().getDecorView()));
    }

    /** Job 13: Market > News & research: the groups, one category, a search, an article. */
    @Test
    public void newsAndResearch() throws Exception {
        menu(31);
        assertTrue(shown(), shown().contains("MARKET NEWS") && shown().contains("COMPANY NEWS"));
        tap(R.id.img_show_category);
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        clickRow(dlg.getListView(), 0);
        List<String> market = rows(list(R.id.listNewsView));
        System.out.println("MKT " + market);
        clickRow(list(R.id.listNewsView), 0);
        Activity detail = AppHarness.follow(3000);
        assertNotNull("no article opened", detail);
        System.out.println("DET " + text(detail));

        tap(R.id.searchButton);
        type(R.id.searchEditText, "Golf");
        ((EditText) MarketJobsTest.main.findViewById(R.id.searchEditText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.settle(1500);
        System.out.println("SRCH " + rows(list(R.id.listNewsView)));
    }

    /** Job 14: Market > Hot news lists the stand-in's latest news; a row opens the article. */
    @Test
    public void hotNews() throws Exception {
        menu(32);
        List<String> hot = rows(list(R.id.hotNewsListView));
        JsonElement latest = ask("FO_UF_NLS_GetLatestNews", "NumberNews", "10");
        System.out.println("HOT " + hot + " " + latest);
        clickRow(list(R.id.hotNewsListView), 1);
        Activity detail = AppHarness.follow(3000);
        assertNotNull("no article opened", detail);
        System.out.println("HDET " + text(detail));
    }

    /** Job 15: Market insight > Stock pick: the picks, a pick's detail, its call, the technical chart. */
    @Test
    public void marketInsight() throws Exception {
        menu(341);
        List<String> picks = rows(list(R.id.mi_sp_listview_stock));
        System.out.println("PICKS " + picks);
        clickRow(list(R.id.mi_sp_listview_stock), 0);
        assertTrue(content() instanceof StockPickDetailFragment);
        System.out.println("SPD " + shown());
        tap(R.id.mi_spd_suggest_nest);
        assertTrue(content() instanceof MarketInsightCallDetail);
        System.out.println("CALL " + shown());
        MarketJobsTest.main.onBackPressed();
        AppHarness.settle(800);
        tap(R.id.mi_spd_layout_info_right);
        Activity chart = AppHarness.follow(3000);
        assertTrue(chart instanceof TechnicalChartActivity);
        AppHarness.settle(2000);
        System.out.println("TC " + EODDataManager.getInstance().getDataSize("ALP"));
    }
}
