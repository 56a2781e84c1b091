/*
 * Shows the live detail screen for one stock symbol: a header of prices, volumes and
 * foreign-trading figures, plus a paged area of charts and tabs built by StockDetailPageAdapterV2.
 * While resumed, an RxJava interval on the io scheduler requests stock info and intraday
 * transactions on each tick, and each success posts a message to mHandler, which updates the views
 * on the handler's thread. The chart state fields travel to and from
 * StockChartFullScreenActivityV2 in a Bundle under the key "extra", and rotating to landscape on
 * the chart page opens that activity. Rotation and a return from full screen rebuild the layout
 * through populateViewForOrientation.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.StartupWebActivity;
import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.StockAPIClient;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_StaticStockDataDto;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayRequest;
import com.brinotia.android.mts.dto.stock.FO_TF_SQ_StockIntradayResponse;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfoRequest;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfoResponse;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.component.ActionItem;
import com.brinotia.android.mts.view.component.MTSViewPager;
import com.brinotia.android.mts.view.component.QuickAction;
import com.brinotia.android.mts.view.slidemenustyle.tf.TF_OE_BuySellActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class StockDetailFragment extends MTSFragment implements StockDetailPageAdapterV2.OnChangeChartType {

    /**
     * Message codes read in mHandler: show a dialog, redraw the header from siDto, or create the
     * pager adapter or feed it new intraday data.
     */
    public static final int MSG_DIALOG = 0x04;
    public static final int REFRESH_STOCK_INFO = 0x05;
    public static final int REFRESH_INTRADAY_DATA = 0x06;

  private View view;

    /**
     * Counts intraday refreshes skipped while the adapter is locked to its view; the fourth one
     * unlocks it and resets this to 0.
     */
    int countPause = 0;
    /**
     * Position handed in by setExtras; -1 means none was given, and the buy and sell buttons then
     * do nothing.
     */
    private int index = -1;
    private String sym = "";

    /**
     * Set from the last configuration change; together with currentIndexOfViewPager it decides
     * whether to open the full-screen chart.
     */
    private Boolean isLandScape = false;
    /**
     * Set when returning from the full-screen chart so the pager goes back to page 0 instead of
     * reopening that activity.
     */
    private Boolean isFromLandscapeMode = false;

    /**
     * Page last selected in the pager, kept by the page-change listener; page 0 is the one that
     * leads to the full-screen chart.
     */
    private int currentIndexOfViewPager = 0;

    /**
     * Chart settings sent to the full-screen activity and read back from its result;
     * changeChartType also updates them from the adapter.
     */
    private boolean isChartShowOneDay = true;
    private int currentChartPosition = 1;
    private int currentChartStyle = 0;
    /**
     * Lets the first stock-info refresh after the adapter exists also reload the chart and
     * matched-price data; it is then cleared for the life of the fragment.
     */
    boolean reloadForColor = true;


    private int currentChartType = 0;
  private LinearLayout part1_layout;

    private ImageView btnExpand;

    private TextView tvStockTitle, tvCompany, tvPrice, tvChangePrice, tvChangePct;
    private TextView tvVol, tvTotalVol, tvFroom;
    private TextView tcForeignerBuy, tcForeignerSell;
    private TextView tvCeiling, tvRef, tvFloor, tvHigh, tvAvg, tvLow, tvMarket;

  private ImageView imgView;


    /**
     * region StockDetailTab data controls
     */
    private Button btn_option_info;
    /**
     * Option-info panel that the close button hides.
     */
    private RelativeLayout relativeLayout;
    //end region

    private Disposable subsLoadStockInfo;
    /**
     * Latest stock snapshot: filled from StockDataManager on first resume if still null, then
     * replaced by each stock-info response and copied into the adapter.
     */
    private TF_OE_StockInfo siDto;

    /**
     * Stays null until the first intraday response, and initView sets it back to null, so every
     * rebuilt layout gets a new adapter and pager binding on the next refresh.
     */
    private StockDetailPageAdapterV2 adapter;
    private MTSViewPager viewTimeViewPage;

    private RadioGroup radioGroupIndicator;

    //QuickAction view
    private RelativeLayout layoutCwInfo;
    private TextView stock_info_cw_CoveredWarrantID;
    private TextView stock_info_cw_CoveredWarrantName;
    private TextView stock_info_cw_MaturityDate;
    private TextView stock_info_cw_LastTradingDate;
    private TextView stock_info_cw_CoveredWarrantType;
    private TextView stock_info_cw_ExerciseRatio;
    private TextView stock_info_cw_ExercisePrice;
    /**
     * Two popups on layoutCwInfo: one filled with covered-warrant fields, one holding a single "no
     * information" item.
     */
    private QuickAction tooltipCwInfo, tooltipNoInfo;
    private TextView stock_info_cw_ListedShare;

    //end region

    @Override
    public int getUniqueId() {
        return 39;
    }

    /**
     * set data for sending from forward screen
     *
     * @param symbol
     * @param index
     */
    public void setExtras(String symbol, int index) {
        // Must run before onCreateView, because initView writes sym into the title and onResume
        // starts polling with it.
        this.sym = symbol;
        this.index = index;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.mts_stock_detail, container, false);

        initView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDynamicComponents();
        intervalLoadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopIntervalLoadData();
    }

    @Override
    public void onStop() {
        // Drops queued refresh messages so none update the views after the fragment stops.
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mHandler.removeCallbacksAndMessages(null);

        // On landscape with the chart page showing, and not just back from full screen, opens the
        // full-screen chart and returns before rebuilding the layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandScape = true;
            if (currentIndexOfViewPager == 0 && isLandScape && !isFromLandscapeMode) {
                startActivity(StockChartFullScreenActivityV2.class, false);
                return;
            } else {
                // Back from full screen: the pager returns to page 0 and the flag is cleared so
                // the next rotation can open full screen again.
                if (isFromLandscapeMode) {
                    currentIndexOfViewPager = 0;
                    isFromLandscapeMode = false;
                }
                viewTimeViewPage.setCurrentItem(currentIndexOfViewPager);
            }

        } else {
            isLandScape = false;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Any case not returned above rebuilds the whole layout for the new orientation.
        populateViewForOrientation(inflater, (ViewGroup) getView());
    }

    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        // Removes the old content so only the newly inflated layout remains; initView then rebinds
        // every field to the new views and nulls the adapter.
        viewGroup.removeAllViewsInLayout();

        view = inflater.inflate(R.layout.mts_stock_detail, viewGroup, false);
        initBackButton(view);
        initView();

        viewGroup.addView(view);
    }


    private void initView() {

        //Common data controls
        view.findViewById(R.id.btnBack_tf_mi_stock_view_controller).setOnClickListener(this);

        // Header section whose visibility the expand button toggles.
        this.part1_layout = (LinearLayout) view.findViewById(R.id.stock_info_part_1);

        // Instance data controls
        this.btnExpand = (ImageView) view.findViewById(R.id.stock_info_btnExpand);
        btnExpand.setOnClickListener(this);

        this.tvStockTitle = (TextView) view.findViewById(R.id.tvTitle_tf_mi_stck_view_controller);
        this.tvMarket = (TextView) view.findViewById(R.id.tvMarket_tf_mi_stockview_controller);
        this.btn_option_info = (Button) view.findViewById(R.id.btn_option_info_controller);
        this.tvCompany = (TextView) view.findViewById(R.id.tvCompany_tf_mi_stockview_controller);
        this.tvPrice = (TextView) view.findViewById(R.id.tvPrice_tf_mi_stockview_controller);
        this.tvChangePrice = (TextView) view.findViewById(R.id.tvChangePrice_tf_mi_stockview_controller);
        this.tvChangePct = (TextView) view.findViewById(R.id.tvChangePct_tf_mi_stockview_controller);
        this.tvVol = (TextView) view.findViewById(R.id.tvVol_tf_mi_stockview_controller);
        this.tvTotalVol = (TextView) view.findViewById(R.id.tvTotalVol_tf_mi_stockview_controller);
        this.tvFroom = (TextView) view.findViewById(R.id.tvFroom_tf_mi_stockview_controller);
        this.tcForeignerBuy = (TextView) view.findViewById(R.id.txt_foreign_buy);
        this.tcForeignerSell = (TextView) view.findViewById(R.id.txt_foreign_sell);
        this.tvCeiling = (TextView) view.findViewById(R.id.txt_ceiling_label);
        this.tvRef = (TextView) view.findViewById(R.id.txt_ref_label);
        this.tvFloor = (TextView) view.findViewById(R.id.txt_floor_label);
        this.tvHigh = (TextView) view.findViewById(R.id.txt_high_label);
        this.tvAvg = (TextView) view.findViewById(R.id.txt_avg_label);
        this.tvLow = (TextView) view.findViewById(R.id.txt_low_label_tf_mi_stock_view_controller);
        this.relativeLayout = (RelativeLayout) view.findViewById(R.id.layout_stock_detail_option_info_controller);

        this.imgView = (ImageView) view.findViewById(R.id.watch_list_cell_change_image);

        tvStockTitle.setText(sym);

        btn_option_info.setOnClickListener(this);

        //Image view
        {
            // Sets the trend image before any data arrives, using siDto if a snapshot is already
            // held.
            changeImage();
        }

        //Stock detail tab view pager
        {
            adapter = null;
        }

        tooltipCwInfo = new QuickAction(MTSHelper.context, LinearLayout.VERTICAL);
        tooltipNoInfo = new QuickAction(MTSHelper.context, LinearLayout.VERTICAL);

        // The covered-warrant TextViews below are looked up inside this popup's content view, not
        // inside the fragment layout.
        tooltipCwInfo.setRootViewId(R.layout.mts_stock_detail_cw_info_tooltip);

        layoutCwInfo = (RelativeLayout) view.findViewById(R.id.stock_detail_cwInfo);

        //Set the QuickAction layout
        stock_info_cw_CoveredWarrantID = (TextView) tooltipCwInfo.getContentView().findViewById(R.id.stock_info_cw_CoveredWarrantID);
        stock_info_cw_CoveredWarrantType = (TextView) tooltipCwInfo.getContentView().findViewById(R.id.stock_info_cw_CoveredWarrantType);
        stock_info_cw_MaturityDate = (TextView) tooltipCwInfo.getContentView().findViewById(R.id.stock_info_cw_MaturityDate);
        stock_info_cw_LastTradingDate = (TextView) tooltipCwInfo.getContentView().findViewById(R.id.stock_info_cw_LastTradingDate);
        stock_info_cw_CoveredWarrantName = (TextView) tooltipCwInfo.getContentView().findViewById(R.id.stock_info_cw_CoveredWarrantName);
        stock_info_cw_ExercisePrice = (TextView) tooltipCwInfo.getContentView().findViewById(R.id.stock_info_cw_ExercisePrice);
        stock_info_cw_ExerciseRatio = (TextView) tooltipCwInfo.getContentView().findViewById(R.id.stock_info_cw_ExerciseRatio);
        stock_info_cw_ListedShare = (TextView) tooltipCwInfo.getContentView().findViewById(R.id.stock_info_cw_ListedShare);

            /*
             * "No information available" QuickAction
             */
        ActionItem aiTip1 = new ActionItem(1, MTSHelper.getString(R.string.stock_info_cw_noInfo));
        tooltipNoInfo.addActionItem(aiTip1);

        layoutCwInfo.setOnClickListener(this);

    }

    /**
     * Picks the trend image from siDto's last, prior-close, ceiling and floor prices through
     * Utils; with no snapshot it passes the fixed trend value 4.
     */
    private void changeImage() {
      if (siDto != null) {
          int priceTrend = Utils.getPriceTrend(siDto.lastSalePrice, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
          imgView.setBackgroundResource(Utils.getStockIndicatorImage(priceTrend));
      } else {
          int priceTrend = 4;
          imgView.setBackgroundResource(Utils.getStockIndicatorImage(priceTrend));
      }
    }


    /**
     * Opens the full-screen chart with the symbol and current chart settings under "extra";
     * onActivityResult reads the same keys back. _forceLandscape is true only from the expand
     * button.
     */
    protected void startActivity(Class<StockChartFullScreenActivityV2> clazz, boolean _forceLandscape) {
        Intent intent = MTSHelper.createIntent(clazz);
        Bundle extra = new Bundle();
        extra.putString("key", sym);
        extra.putBoolean("isChartShowOneDay", isChartShowOneDay);
        extra.putInt("currentChartPosition", currentChartPosition);
        extra.putInt("currentChartStyle", currentChartStyle);
        extra.putInt("currentChartType", currentChartType);
        extra.putBoolean("forceLandscape", _forceLandscape);
        intent.putExtra("extra", extra);
        startActivityForResult(intent, 100);
    }

    private void loadStockIntraday() {
        FO_TF_SQ_StockIntradayRequest request = new FO_TF_SQ_StockIntradayRequest();
        // Symbol is upper-cased with the default locale, or sent as an empty string when sym is
        // empty.
        request.symbol = TextUtils.isEmpty(sym) ? "" : sym.toUpperCase(Locale.getDefault());
        // Asks for transactions from the time StockDataManager keeps for this symbol, and the
        // response is passed back to it through handlerTransactionData.
        request.time = StockDataManager.getInstance().getStockTransactionTime(sym);
        StockAPIClient.getInstance().FO_TF_SQ_StockIntraday(request, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                FO_TF_SQ_StockIntradayResponse responseDTO = (FO_TF_SQ_StockIntradayResponse) response;
                StockDataManager.getInstance().handlerTransactionData(sym, responseDTO.result);
                // The handler then either creates the pager adapter or passes the new data to it.
                mHandler.sendEmptyMessage(REFRESH_INTRADAY_DATA);
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    @Override
    public void onClickInternal(View v) {
        int btnId = v.getId();

        if (btnId == R.id.btnBackTrading || btnId == R.id.btnBack_tf_mi_stock_view_controller) {
            if(getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (btnId == R.id.btn_option_info_controller) {
           Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String
                   .format("https://broker.example/Overview.aspx?Symbol=%s", sym)));
           // Opens the stock overview page for sym in an outside viewer.
           startActivity(browserIntent);
        } else if (btnId == R.id.btn_buy_stock_controller) {
            // Buy and sell open the order screen with the order type and symbol, but only when
            // setExtras gave an index.
            if (index != -1) {
                Intent intBuySellView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);
                intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_BUY);
                intBuySellView.putExtra("OrderRequestSecSymbol", sym);
                MTSHelper.startActivity("TF_OE_BuySellActivity",intBuySellView);
            }
        } else if (btnId == R.id.btn_sell_stock_controller) {// sell stock
            if (index != -1) {
                Intent intBuySellView = new Intent(MTSHelper.context, TF_OE_BuySellActivity.class);
                intBuySellView.putExtra("OrderType", Enums.ORDER_TYPE_SELL);
                intBuySellView.putExtra("OrderRequestSecSymbol", sym);
                MTSHelper.startActivity("TF_OE_BuySellActivity",intBuySellView);
            }
        } else if (btnId == R.id.btn_stock_info_controller) {
            Intent intStartUpView = new Intent(MTSHelper.context,
                    StartupWebActivity.class);
            // Code 7 together with the symbol is passed to StartupWebActivity.
            intStartUpView.putExtra("code", 7);
            if (sym != null) {
                intStartUpView.putExtra("StockSymbol", sym);
            }
            startActivity(intStartUpView);

        } else if (btnId == R.id.btn_stock_close_controller) {
            relativeLayout.setVisibility(View.GONE);
        } else if (btnId == btnExpand.getId()) {
            // With the pager built and the chart page showing, expand opens the full-screen chart
            // forced to landscape instead of toggling the header.
            if(adapter != null && viewTimeViewPage.getCurrentItem() == 0) {
                startActivity(StockChartFullScreenActivityV2.class, true);
                return;
            }
            if (part1_layout != null) {
                // Toggles the header; the icon then shows zoom out while the header is visible and
                // zoom in while it is hidden.
                part1_layout.setVisibility(part1_layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                int resourceId = R.drawable.zoom_in_active;
                if (part1_layout.getVisibility() == View.VISIBLE) {
                    resourceId = R.drawable.zoom_out_active;
                }
                btnExpand.setImageResource(resourceId);
            }

        } else if (btnId == R.id.stock_detail_cwInfo) {
            // Only stock type "W", in any case, fills the warrant popup; any other type, or no
            // snapshot, shows the no-information popup.
            if (siDto != null && siDto.stockType != null && siDto.stockType.equalsIgnoreCase("W")) {
                TF_MI_StaticStockDataDto staticDto = StockDataManager.getInstance().getStaticStockData(siDto.stockSymbol);

                stock_info_cw_CoveredWarrantID.setText(staticDto.underlyingAssetCode);

                String cwType = "";
                // Warrant type "C" shows the buy label and "P" the sell label; any other value
                // leaves the type empty.
                if (staticDto.coveredWarrantType.equals("C")) {
                    cwType = MTSHelper.getString(R.string.mts_buy);
                } else if (staticDto.coveredWarrantType.equals("P")) {
                    cwType = MTSHelper.getString(R.string.mts_sell);
                }
                stock_info_cw_CoveredWarrantType.setText(cwType);

                stock_info_cw_MaturityDate.setText(Utils.getStringFormatDateTime(staticDto.maturityDate, ""));
                stock_info_cw_LastTradingDate.setText(Utils.getStringFormatDateTime(staticDto.lastTradingDate, ""));

                stock_info_cw_CoveredWarrantName.setText(staticDto.underLyingAssetName);
                stock_info_cw_ExercisePrice.setText(Utils.formatStockPrice(staticDto.exercisePrice));

                stock_info_cw_ExerciseRatio.setText(staticDto.exerciseRatio);

                stock_info_cw_ListedShare.setText(Utils.formatAsStockVolume(staticDto.listedShare));

                tooltipCwInfo.show(layoutCwInfo);
            } else {
                tooltipNoInfo.show(layoutCwInfo);
            }
        }
    }

    /**
     * Fills the header from siDto; it is run on resume and on every REFRESH_STOCK_INFO message.
     */
    private void updateDynamicComponents() {

        if (siDto == null) {
            // On the first resume the header is drawn from data StockDataManager already holds,
            // before any network reply.
            siDto = StockDataManager.getInstance().transformToStockInfo(sym);
        }

        // The covered warrant info layout is kept hidden for every stock type
        if(siDto != null && siDto.stockType != null && siDto.stockType.equalsIgnoreCase("W"))
        {
            layoutCwInfo.setVisibility(View.GONE);
        } else {
            layoutCwInfo.setVisibility(View.GONE);
        }


        if (siDto != null) {
            tvMarket.setText(Utils.getMarketName(siDto.market));
            tvCompany.setText(siDto.getStockName());

            String priceStr = Utils.formatStockPrice(siDto.lastSalePrice, siDto.lastSaleVol, siDto.marketPhase);
            // When the formatted last price equals the empty-string resource, the prior close is
            // shown underlined in its place, rendered through Html.
            if (priceStr.equals(MTSHelper.getString(R.string.mts_empty_string))) {
                priceStr = "<u>" + Utils.formatStockPriceWithDongUnit(siDto.priorClose) + "</u>";
            }
            tvPrice.setText(Html.fromHtml(priceStr));

            // Text colors come from comparing each price with the prior close, ceiling and floor;
            // high, low and average are colored separately against the same three values.
            int textColor = Utils.getStockColor(siDto.lastSalePrice, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
            tvPrice.setTextColor(getResources().getColor(textColor));
            tvChangePrice.setText(Utils.formatStockChange(siDto.change));
            tvChangePrice.setTextColor(getResources().getColor(textColor));
            tvChangePct.setText(Utils.formatStockChangePct(siDto.changePercent));
            tvChangePct.setTextColor(getResources().getColor(textColor));
            tvVol.setText(Utils.formatStockVolume(siDto.lastSaleVol));
            tvTotalVol.setText(Utils.formatAsStockVolume(siDto.totalShares));
            tvFroom.setText(Utils.formatAsStockVolume(siDto.remainRoom));
            tcForeignerBuy.setText(Utils.formatAsStockVolume(siDto.foreignBuy));
            tcForeignerSell.setText(Utils.formatAsStockVolume(siDto.foreignSell));
            tvCeiling.setText(Utils.formatStockPriceWithDongUnit(siDto.ceilingPrice));

            tvRef.setText(Utils.formatStockPriceWithDongUnit(siDto.priorClose));

            tvFloor.setText(Utils.formatStockPriceWithDongUnit(siDto.floorPrice));
            textColor = Utils.getStockColor(siDto.highPrice, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
            tvHigh.setText(Utils.formatStockPriceWithDongUnit(siDto.highPrice));
            tvHigh.setTextColor(getResources().getColor(textColor));

            textColor = Utils.getStockColor(siDto.lowPrice, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
            tvLow.setText(Utils.formatStockPriceWithDongUnit(siDto.lowPrice));
            tvLow.setTextColor(getResources().getColor(textColor));

            textColor = Utils.getStockColor(siDto.avgPrice, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
            tvAvg.setText(Utils.formatStockPriceWithDongUnit(siDto.avgPrice));
            tvAvg.setTextColor(getResources().getColor(textColor));
            // Refreshes the trend image from the same snapshot.
            changeImage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a result code of 100 and reads back the chart settings the full-screen
        // activity returns in "extra".
        if(resultCode == 100) {
            Bundle extra = data.getBundleExtra("extra");
            isChartShowOneDay = extra.getBoolean("isChartShowOneDay");
            currentChartPosition = extra.getInt("currentChartPosition");
            currentChartStyle = extra.getInt("currentChartStyle");
            currentChartType = extra.getInt("currentChartType");

            isFromLandscapeMode = true;

            mHandler.removeCallbacksAndMessages(null);
            // The flag was set just above, so control always reaches the else branch: the pager
            // goes back to page 0, the flag is cleared and the layout is rebuilt.
            if (currentIndexOfViewPager == 0 && isLandScape && !isFromLandscapeMode) {
                startActivity(StockChartFullScreenActivityV2.class, false);
            } else {
                if (isFromLandscapeMode) {
                    currentIndexOfViewPager = 0;
                    isFromLandscapeMode = false;
                }
                if (viewTimeViewPage != null) {
                    viewTimeViewPage.setCurrentItem(currentIndexOfViewPager);
                }

                LayoutInflater inflater = LayoutInflater.from(getActivity());
                populateViewForOrientation(inflater, (ViewGroup) getView());
            }
        }
    }

    private void intervalLoadData() {
        // Poll period in milliseconds from BuildConfig; an initial delay of 0 makes the first load
        // happen at once.
        long fetchMarketDataInterval  = BuildConfig.getInstance().fetchMarketDataInterval;
        subsLoadStockInfo = Observable.interval(0, fetchMarketDataInterval, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribe(aLong -> {
                    // Each tick sends both requests from an io thread; their replies reach the
                    // views only through mHandler.
                    loadStockInfo(sym);
                    loadStockIntraday();
                });
    }

    private void stopIntervalLoadData() {
        // Disposing ends the interval, so no requests go out while paused; onResume starts a new
        // one.
        if(subsLoadStockInfo != null && !subsLoadStockInfo.isDisposed()) {
            subsLoadStockInfo.dispose();
        }
    }

    private void loadStockInfo(String sym) {
        TF_OE_StockInfoRequest paras = new TF_OE_StockInfoRequest();
        // The request carries the logged-in user name as customer id.
        paras.customerId = AccountManager.getInstance().getLoggedUserName();
        paras.symbol = sym;

        TradingAPIClient.getInstance().getStockInfo(paras, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // Replies that arrive after the fragment is detached, or are null, are dropped and
                // do not replace siDto.
                if(isAdded() && response != null) {
                    TF_OE_StockInfoResponse responseDTO = (TF_OE_StockInfoResponse) response;
                    siDto = responseDTO.result;

                    mHandler.sendEmptyMessage(REFRESH_STOCK_INFO);
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    /**
     * handler
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

          // Messages that arrive when the fragment is not attached are ignored.
          if (isAdded()) {
              if (msg.what == MSG_DIALOG) {
                  showDialog(msg, null);
              } else if (msg.what == REFRESH_STOCK_INFO) {

                  updateDynamicComponents();

                  if (adapter != null) {
                      // Keeps the adapter's snapshot in step with the header before asking it to
                      // redraw.
                      adapter.siDto = siDto;

                      if (reloadForColor) {
                          reloadForColor = false;
                          adapter.reloadDataChart();
                          adapter.updateStockInfo4MatchedPrice();
                      }
                      adapter.updateDynamicComponents();
                  }

              } else if (msg.what == REFRESH_INTRADAY_DATA) {

                  // The first intraday reply after the layout is built creates the adapter, binds
                  // it to the pager and restores the selected page.
                  if (adapter == null) {
                      viewTimeViewPage = (MTSViewPager) view.findViewById(R.id.stockPageView);
                      radioGroupIndicator = (RadioGroup) view.findViewById(R.id.radiogroupIndicator);
                      adapter = new StockDetailPageAdapterV2(sym, callBackRequest,viewTimeViewPage, StockDetailFragment.this);
                      adapter.siDto = siDto;

                      // Keeps pages up to four positions from the current one alive, so moving
                      // among the indicated pages does not recreate them.
                      viewTimeViewPage.setOffscreenPageLimit(4);
                      viewTimeViewPage.setAdapter(adapter);
                      adapter.reloadDataChart();

                      viewTimeViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                          @Override
                          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                          }

                          @Override
                          public void onPageSelected(int position) {
                              // Records the page and checks the matching indicator button for
                              // positions 0 to 4.
                              currentIndexOfViewPager = position;
                              switch (position) {
                                  case 0:
                                      radioGroupIndicator.check(R.id.rbIndicator1);
                                      break;
                                  case 1:
                                      radioGroupIndicator.check(R.id.rbIndicator2);
                                      break;
                                  case 2:
                                      radioGroupIndicator.check(R.id.rbIndicator3);
                                      break;
                                  case 3:
                                      radioGroupIndicator.check(R.id.rbIndicator4);
                                      break;

                                  case 4:
                                      radioGroupIndicator.check(R.id.rbIndicator5);
                                      break;
                              }
                          }

                          @Override
                          public void onPageScrollStateChanged(int state) {

                          }

                      });

                      // If this is already landscape on the chart page, the full-screen chart
                      // opens right away instead of showing the pager.
                      if (currentIndexOfViewPager == 0 && isLandScape) {
                          startActivity(StockChartFullScreenActivityV2.class, false);
                      } else {
                          viewTimeViewPage.setCurrentItem(currentIndexOfViewPager);
                      }
                  } else {
                      // Later replies go to the adapter unless it is locked to its view; for
                      // example, after three skipped replies the fourth unlocks it, and the one
                      // after that is delivered again.
                      if (adapter.isLockToView() == false) {
                          adapter.onReceiveData();
                      } else {
                          countPause++;
                          if (countPause == 4) {
                              adapter.setLockToView(false);
                              countPause = 0;
                          }
                      }
                  }
              }
          }

            return false;
        }
    });

    /**
     * Called by the adapter when the user changes the chart, so the next full-screen launch starts
     * with the same settings.
     */
    @Override
    public void changeChartType(Boolean _showOneDay, int _currentChartPos, int _currentChartStyle, int _currentChartType) {
        this.isChartShowOneDay = _showOneDay;
        this.currentChartPosition = _currentChartPos;
        this.currentChartStyle = _currentChartStyle;
        this.currentChartType = _currentChartType;

    }


}
