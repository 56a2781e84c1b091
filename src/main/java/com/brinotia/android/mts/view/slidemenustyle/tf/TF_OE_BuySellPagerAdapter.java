/*
 * Supplies the buy/sell screen's pager with up to three pages: price entry, bids/offers, and
 * foreign buy/sell, the third only when BuildConfig enables it. Each page fragment is created
 * lazily and kept in a field, so later getItem calls and the update methods reach the same
 * instance. Most update methods are forwarded to the price fragment, which is created on first use
 * even before the pager asks for it; bid and offer data goes only to pages already built.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brinotia.android.mts.dto.stock.TF_OE_CashBalance_V2;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.utils.BuildConfig;

public class TF_OE_BuySellPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * bidOfferFragment and foreignBuySellFragment stay null until the pager first asks for page 1
     * or 2.
     */
    private TF_OE_BuySellPagerPartialBidsOffers bidOfferFragment;
    private TF_OE_BuySellPagerPartialForeignBuySell foreignBuySellFragment;
    /**
     * Handed to each page when it is built, so setBidOfferListener must run before those pages
     * exist; a later call does not reach pages already created.
     */
    private TF_OE_BuySellPagerPartialBidsOffers.Listener mListener;
    public TF_OE_BuySellPagerPartialBuySellPrice priceFragment;

    public TF_OE_BuySellPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setBidOfferListener(TF_OE_BuySellPagerPartialBidsOffers.Listener listener) {
        this.mListener = listener;
    }

    public Fragment getItem(int page) {
        // Page 0 is the price page, 1 is bids/offers, and any other index gives the foreign page;
        // getCount limits indexes to 0..2.
        if (page == 0) {
            return getPriceFragment();
        }
        if (page == 1) {
            if (this.bidOfferFragment == null) {
                this.bidOfferFragment = new TF_OE_BuySellPagerPartialBidsOffers();
                this.bidOfferFragment.setListener(this.mListener);
            }
            return this.bidOfferFragment;
        }
        if (this.foreignBuySellFragment == null) {
            this.foreignBuySellFragment = new TF_OE_BuySellPagerPartialForeignBuySell();
            this.foreignBuySellFragment.setListener(this.mListener);
        }
        return this.foreignBuySellFragment;
    }

    public int getCount() {
        // With the flag off only two pages exist, so page 2 and its fragment are never requested.
        return BuildConfig.getInstance().enableForeignBuySell ? 3 : 2;
    }

    public void setupStockInfo(TF_OE_StockInfo model) {
        getPriceFragment().setupStockInfo(model);
    }

    public void clearData() {
        getPriceFragment().clearData();
    }

    public void updatePowerBuySell(String accountNo) {
        getPriceFragment().updatePowerBuySell(accountNo);
    }

    public void updateChangeOrder(int order) {
        getPriceFragment().updateChangeOrder(order);
    }

    public void calcTotalValue(String accountNo, String ordType, double prefPrice, TF_OE_StockInfo stockInfoModel, TF_OE_CashBalance_V2 cashBalanceNO) {
        getPriceFragment().calcTotalValue(accountNo, ordType, prefPrice, stockInfoModel, cashBalanceNO);
    }

    public void updateLabels(String symbol) {
        getPriceFragment().updateLabels(symbol);
    }

    public void updateAvailableOfStock(TF_OE_StockBalance model) {
        getPriceFragment().updateAvailableOfStock(model);
    }

    public void updateCashBalanceViews(TF_OE_CashBalance_V2 cashBalanceNO) {
        getPriceFragment().updateCashBalanceViews(cashBalanceNO);
    }

    /**
     * Pages not yet created are skipped, so they show no data until an update arrives after they
     * are built.
     */
    public void updateBidsOffers(TF_OE_StockInfo siDto) {
        if (this.bidOfferFragment != null) {
            this.bidOfferFragment.update(siDto);
        }
        if (this.foreignBuySellFragment != null) {
            this.foreignBuySellFragment.update(siDto);
        }
    }

    /**
     * Creates the price page on first call; every forwarding method uses this, so they work before
     * the pager has asked for page 0. Reading the public priceFragment field directly can still
     * see null before then.
     */
    public TF_OE_BuySellPagerPartialBuySellPrice getPriceFragment() {
        if (this.priceFragment == null) {
            this.priceFragment = new TF_OE_BuySellPagerPartialBuySellPrice();
        }
        return this.priceFragment;
    }
}
