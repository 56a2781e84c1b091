/*
 * Shows a stock's three best bid and three best offer levels, with a bar that splits their total
 * volume between the two sides, and turns a tap on any level into a buy or sell request.
 * onCreateView inflates and wires the views, and update() fills them from a stock DTO. onClick
 * maps the tapped view to a side and level, and performAction and headerRight pass the result to
 * the Listener. update stores the DTO in stockInfo and onClick reads it, so taps act on the most
 * recent data. hideBuySellButtons only takes effect if it is called before the view is created.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Utils;

/**
 * Show Order book (Bid and Offer)
 * Clicking a sell row sells at that bid, clicking a buy row buys at that offer.
 */
public class TF_OE_BuySellPagerPartialBidsOffers extends Fragment implements View.OnClickListener {
    /**
     * Callback for a tapped level: actType is 1 for sell and 0 for buy, and conPrice is non-null
     * only when the level has volume but a zero price.
     */
    public interface Listener {
        public void onBuySellClicked(int actType, double price, long volume, String conPrice);
    }

    /**
     * Last DTO passed to update, including null; onClick ignores taps while it is null.
     */
    private TF_OE_StockInfo stockInfo;
    private Listener mListener;

    private Button btnBuy1, btnBuy2, btnBuy3, btnSell1, btnSell2, btnSell3;

    private View processLayout;

    private TextView tvBestBidPercent;
    private TextView tvBestOfferPercent;
    private ProgressBar buySellProgress;

    /**
     * Read only in onCreateView, so changing it later does not affect buttons that already exist.
     */
    private boolean hideBuySellButtons;

    private TextView tvBid1Vol, tvBid2Vol, tvBid3Vol, tvBid1Price, tvBid2Price, tvBid3Price, tvOff1Price, tvOff2Price, tvOff3Price, tvOff1Vol, tvOff2Vol, tvOff3Vol;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_bids_offers, container, false);

        processLayout = root.findViewById(R.id.processLayout);
        tvBestBidPercent = (TextView) root.findViewById(R.id.tv_best_bid_percent);
        tvBestOfferPercent = (TextView) root.findViewById(R.id.tv_best_offer_percent);
        buySellProgress = (ProgressBar) root.findViewById(R.id.progressBar_underButom3);

        tvBid1Vol = (TextView) root.findViewById(R.id.txt_bid1_vol);
        tvBid2Vol = (TextView) root.findViewById(R.id.txt_bid2_vol);
        tvBid3Vol = (TextView) root.findViewById(R.id.txt_bid3_vol);

        tvBid1Price = (TextView) root.findViewById(R.id.txt_bid_1_price);
        tvBid2Price = (TextView) root.findViewById(R.id.txt_bid_2_price);
        tvBid3Price = (TextView) root.findViewById(R.id.txt_bid_3_price);

        tvOff1Price = (TextView) root.findViewById(R.id.txt_off_1_price);
        tvOff2Price = (TextView) root.findViewById(R.id.txt_off_2_price);
        tvOff3Price = (TextView) root.findViewById(R.id.txt_off_3_price);

        tvOff1Vol = (TextView) root.findViewById(R.id.txt_off_1_vol);
        tvOff2Vol = (TextView) root.findViewById(R.id.txt_off_2_vol);
        tvOff3Vol = (TextView) root.findViewById(R.id.txt_off_3_vol);

        // Each level has a row layout and a button; both get this listener, and onClick treats
        // them as the same target.
        root.findViewById(R.id.layout_sell_stock_1).setOnClickListener(this);
        root.findViewById(R.id.layout_sell_stock_2).setOnClickListener(this);
        root.findViewById(R.id.layout_sell_stock_3).setOnClickListener(this);
        root.findViewById(R.id.layout_buy_stock_1).setOnClickListener(this);
        root.findViewById(R.id.layout_buy_stock_2).setOnClickListener(this);
        root.findViewById(R.id.layout_buy_stock_3).setOnClickListener(this);

        btnSell1 = (Button) root.findViewById(R.id.btn_sell_stock_1);
        btnSell1.setOnClickListener(this);
        btnSell2 = (Button) root.findViewById(R.id.btn_sell_stock_2);
        btnSell2.setOnClickListener(this);
        btnSell3 = (Button) root.findViewById(R.id.btn_sell_stock_3);
        btnSell3.setOnClickListener(this);
        btnBuy1 = (Button) root.findViewById(R.id.btn_buy_stock_1);
        btnBuy1.setOnClickListener(this);
        btnBuy2 = (Button) root.findViewById(R.id.btn_buy_stock_2);
        btnBuy2.setOnClickListener(this);
        btnBuy3 = (Button) root.findViewById(R.id.btn_buy_stock_3);
        btnBuy3.setOnClickListener(this);

        // Both branches set visibility explicitly, so a recreated view always matches the flag.
        if (hideBuySellButtons) {
            btnBuy1.setVisibility(View.GONE);
            btnBuy2.setVisibility(View.GONE);
            btnBuy3.setVisibility(View.GONE);
            btnSell1.setVisibility(View.GONE);
            btnSell2.setVisibility(View.GONE);
            btnSell3.setVisibility(View.GONE);
        } else {
            btnBuy1.setVisibility(View.VISIBLE);
            btnBuy2.setVisibility(View.VISIBLE);
            btnBuy3.setVisibility(View.VISIBLE);
            btnSell1.setVisibility(View.VISIBLE);
            btnSell2.setVisibility(View.VISIBLE);
            btnSell3.setVisibility(View.VISIBLE);
        }

        return root;
    }

    /**
     * Until a listener is set, onClick returns without doing anything.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Update order book with the new stockInfo data
     */
    public void update(TF_OE_StockInfo siDto) {
        // The DTO is stored before the guard, so clicks use it even when nothing can be drawn yet;
        // passing null disables clicks.
        stockInfo = siDto;
        if (siDto == null || !this.isAdded())
            return;

        // Fills a missing market code directly on the caller's DTO, so later readers of that
        // object see the looked-up value.
        if (TextUtils.isEmpty(siDto.market)) {
            siDto.market = StockDataManager.getInstance().determineMarketCodeForSymbol(siDto.stockSymbol);
        }

        // The market status stays null when there is no index data for the market; it is passed
        // with each level's volume to the price formatter.
        TF_MI_MarketInfo marketInfo = MarketDataManager.getInstance().getIndexData(siDto.market);
        String tmpmarketPhase = null;
        if (marketInfo != null) {
            tmpmarketPhase = marketInfo.marketStatus;
        }

        tvBid1Vol.setText(Utils.formatStockVolume(siDto.bestBidVol1));
        tvBid2Vol.setText(Utils.formatStockVolume(siDto.bestBidVol2));
        tvBid3Vol.setText(Utils.formatStockVolume(siDto.bestBidVol3));

        tvBid1Price.setText(Utils.formatStockPrice(siDto.bestBidPrice1, siDto.bestBidVol1, tmpmarketPhase));
        tvBid2Price.setText(Utils.formatStockPrice(siDto.bestBidPrice2, siDto.bestBidVol2, tmpmarketPhase));
        tvBid3Price.setText(Utils.formatStockPrice(siDto.bestBidPrice3, siDto.bestBidVol3, tmpmarketPhase));

        tvOff1Vol.setText(Utils.formatStockVolume(siDto.bestOfferVol1));
        tvOff2Vol.setText(Utils.formatStockVolume(siDto.bestOfferVol2));
        tvOff3Vol.setText(Utils.formatStockVolume(siDto.bestOfferVol3));

        tvOff1Price.setText(Utils.formatStockPrice(siDto.bestOfferPrice1, siDto.bestOfferVol1, tmpmarketPhase));
        tvOff2Price.setText(Utils.formatStockPrice(siDto.bestOfferPrice2, siDto.bestOfferVol2, tmpmarketPhase));
        tvOff3Price.setText(Utils.formatStockPrice(siDto.bestOfferPrice3, siDto.bestOfferVol3, tmpmarketPhase));

        // Volumes are summed as longs; the bid share is later taken from these totals.
        long totalBestBidVol, totalBestOfferVol;
        float percentOfBestBidVol;
        totalBestBidVol = siDto.bestBidVol1 + siDto.bestBidVol2 + siDto.bestBidVol3;
        totalBestOfferVol = siDto.bestOfferVol1 + siDto.bestOfferVol2 + siDto.bestOfferVol3;
        long totalVolume = totalBestBidVol + totalBestOfferVol;

        // The totalVolume > 0 check prevents division by zero when all six levels are empty; in
        // that case, or when the chart is disabled in the build config, the bar is hidden.
        if (totalVolume > 0 && BuildConfig.getInstance().enableBuySellStockChart) {
            // The multiplication by 100 is done in long before the cast to float; for example,
            // bids 100+100+100 and offers 50+30+20 give 30000 / 400 = 75.0.
            percentOfBestBidVol = (float) (totalBestBidVol * 100) / totalVolume;

            processLayout.setVisibility(View.VISIBLE);
            // The progress bar takes an int, so 66.67 is shown as 66, while the label keeps the
            // fractional value.
            buySellProgress.setProgress((int) percentOfBestBidVol);

            tvBestBidPercent.setText(Utils.formatStockChangePct_ForPieChart(percentOfBestBidVol));

            // The variable is reused for the offer share, which is the remainder: 75.0 becomes
            // 25.0.
            percentOfBestBidVol = 100 - percentOfBestBidVol;

            tvBestOfferPercent.setText(Utils.formatStockChangePct_ForPieChart(percentOfBestBidVol));
        } else {
            processLayout.setVisibility(View.GONE);
        }

        int clr;
        // Each level's color comes from its price compared with prior close, ceiling and floor;
        // the result is a color resource id resolved through getResources, and it is applied to
        // both the price and the volume of that level.
        clr = Utils.getStockColor(siDto.bestBidPrice1, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
        tvBid1Price.setTextColor(getResources().getColor(clr));
        tvBid1Vol.setTextColor(getResources().getColor(clr));
        clr = Utils.getStockColor(siDto.bestBidPrice2, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
        tvBid2Price.setTextColor(getResources().getColor(clr));
        tvBid2Vol.setTextColor(getResources().getColor(clr));
        clr = Utils.getStockColor(siDto.bestBidPrice3, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
        tvBid3Price.setTextColor(getResources().getColor(clr));
        tvBid3Vol.setTextColor(getResources().getColor(clr));

        clr = Utils.getStockColor(siDto.bestOfferPrice1, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
        tvOff1Price.setTextColor(getResources().getColor(clr));
        tvOff1Vol.setTextColor(getResources().getColor(clr));
        clr = Utils.getStockColor(siDto.bestOfferPrice2, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
        tvOff2Price.setTextColor(getResources().getColor(clr));
        tvOff2Vol.setTextColor(getResources().getColor(clr));
        clr = Utils.getStockColor(siDto.bestOfferPrice3, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
        tvOff3Price.setTextColor(getResources().getColor(clr));
        tvOff3Vol.setTextColor(getResources().getColor(clr));
    }

    @Override
    public void onClick(View v) {
        // Ignores taps until both data and a listener exist.
        if (stockInfo == null || mListener == null)
            return;
        // action type: 1 = sell, 0 = buy
        int id = v.getId();
        // Sell rows take the bid price and volume, buy rows the offer price and volume, with the
        // level number kept the same.
        if (id == R.id.btn_sell_stock_1 || id == R.id.layout_sell_stock_1) {
            performAction(1, stockInfo.bestBidPrice1, stockInfo.bestBidVol1);
        } else if (id == R.id.btn_sell_stock_2 || id == R.id.layout_sell_stock_2) {
            performAction(1, stockInfo.bestBidPrice2, stockInfo.bestBidVol2);
        } else if (id == R.id.btn_sell_stock_3 || id == R.id.layout_sell_stock_3) {
            performAction(1, stockInfo.bestBidPrice3, stockInfo.bestBidVol3);
        } else if (id == R.id.btn_buy_stock_1 || id == R.id.layout_buy_stock_1) {
            performAction(0, stockInfo.bestOfferPrice1, stockInfo.bestOfferVol1);
        } else if (id == R.id.btn_buy_stock_2 || id == R.id.layout_buy_stock_2) {
            performAction(0, stockInfo.bestOfferPrice2, stockInfo.bestOfferVol2);
        } else if (id == R.id.btn_buy_stock_3 || id == R.id.layout_buy_stock_3) {
            performAction(0, stockInfo.bestOfferPrice3, stockInfo.bestOfferVol3);
        }
    }

    /**
     * Action can be buy from offer or sell to bid
     */
    private void performAction(int actType, double price, long vol) {
        String tmpConPrice = null;
        // A conditional price string is built only for a level with volume but a zero price; it
        // uses the DTO's own marketPhase rather than the index status used in update, and the
        // volume is narrowed to int for the formatter.
        if (price == 0 && vol > 0) {
            tmpConPrice = Utils.formatStockPrice(price, (int) vol, stockInfo.marketPhase);
        }
        headerRight(actType, price, vol, tmpConPrice);

    }

    private void headerRight(int act, double price, long vol, String conPrice) {
        // When auto-fill is off, the listener always receives volume 0 while still getting the
        // price.
        if (!AppConfig.getInstance().autoFillVolumeWhenBuySell)
            vol = 0;
        mListener.onBuySellClicked(act, price, vol, conPrice);
    }

    /**
     * Only sets the flag; buttons are hidden the next time onCreateView runs.
     */
    public void hideBuySellButtons() {
        hideBuySellButtons = true;
    }

}
