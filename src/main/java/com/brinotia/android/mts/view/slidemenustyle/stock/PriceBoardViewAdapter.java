/*
 * Binds each row of a price board list to live quote data for the symbol at that position, reading
 * the quote from the StockDataManager singleton on every getView call. A row shows price, change,
 * volume and a total, plus one bid/offer depth level chosen by stepOffers. nextStep advances that
 * level 0, 1, 2, 0, and rows only show the new level when they are next bound. changeData fills
 * the chosen level and setVisible hides the other two, while the changedItems flags decide which
 * fields get a change animation. Rows with no symbol or no quote are blanked through clearRow,
 * because list rows are recycled.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_DynamicStockDataDto;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

public class PriceBoardViewAdapter extends StockListBaseAdapter {
    /**
     * Depth level indices: STEP1 shows bid/offer level 1, STEP2 level 2 and STEP3 level 3.
     * stepOffers always holds one of these three values, because it starts at 0 and only nextStep
     * changes it.
     */
    private static final int STEP1 = 0;
    private static final int STEP2 = 1;
    private static final int STEP3 = 2;
    /**
     * Index of the depth level shown in every row. It is shared by all rows, so one nextStep call
     * changes every row on its next bind.
     */
    private int stepOffers = 0;

    PriceBoardViewAdapter(PriceBoardFragment context) {
        super(context);
    }

    /**
     * Returns the depth level currently shown, always 0 to 2.
     */
    @Override
	protected int getStepOffers(){
		return stepOffers;
	}
	
    @Override
    public void nextStep() {
        // Wraps from STEP3 back to STEP1, so repeated calls give 1, 2, 0, 1 and so on. Rows that
        // are already bound keep their old level until the list binds them again.
        if (stepOffers == STEP3) {
            stepOffers = STEP1;
        } else {
            stepOffers++;
        }
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        WatchListPriceBoardCellHolder viewHolder;
        // A fresh row is inflated and its views are looked up once into a holder stored as the
        // view's tag. A recycled row reuses that holder, so every field below must be overwritten
        // or cleared, or it would show the previous symbol's values.
        if (convertView == null) {
            viewHolder = new WatchListPriceBoardCellHolder();
            convertView = inflater.inflate(R.layout.tf_sq_price_board_cell_controller, parent, false);
            viewHolder.txtSymboy = (AnimTextView) convertView.findViewById(R.id.tf_sq_symboy);
            // The text size is set only when the row is inflated, so recycled rows keep it.
            viewHolder.txtSymboy.setTextSize(15.4f);
            viewHolder.txtPrice = (AnimTextView) convertView.findViewById(R.id.tf_sq_price);
            viewHolder.txtChange = (AnimTextView) convertView.findViewById(R.id.tf_sq_change);
            viewHolder.txtVolume = (AnimTextView) convertView.findViewById(R.id.tf_sq_volume);
            viewHolder.txtTotal = (AnimTextView) convertView.findViewById(R.id.tf_sq_total);

            viewHolder.txtBid1Price = (AnimTextView) convertView.findViewById(R.id.tf_sq_bid1_price);
            viewHolder.txtBid2Price = (AnimTextView) convertView.findViewById(R.id.tf_sq_bid2_price);
            viewHolder.txtBid3Price = (AnimTextView) convertView.findViewById(R.id.tf_sq_bid3_price);

            viewHolder.txtBid1Vol = (AnimTextView) convertView.findViewById(R.id.tf_sq_bid1_vol);
            viewHolder.txtBid2Vol = (AnimTextView) convertView.findViewById(R.id.tf_sq_bid2_vol);
            viewHolder.txtBid3Vol = (AnimTextView) convertView.findViewById(R.id.tf_sq_bid3_vol);

            viewHolder.txtOffer1Price = (AnimTextView) convertView.findViewById(R.id.tf_sq_offer1_price);
            viewHolder.txtOffer2Price = (AnimTextView) convertView.findViewById(R.id.tf_sq_offer2_price);
            viewHolder.txtOffer3Price = (AnimTextView) convertView.findViewById(R.id.tf_sq_offer3_price);

            viewHolder.txtOffer1Vol = (AnimTextView) convertView.findViewById(R.id.tf_sq_offer1_vol);
            viewHolder.txtOffer2Vol = (AnimTextView) convertView.findViewById(R.id.tf_sq_offer2_vol);
            viewHolder.txtOffer3Vol = (AnimTextView) convertView.findViewById(R.id.tf_sq_offer3_vol);

            viewHolder.imgChange = (ImageView) convertView.findViewById(R.id.tf_sq_imgchange);
            viewHolder.imgPriceBoardCellBackground = (ImageView) convertView.findViewById(R.id.price_board_list_cell_in_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WatchListPriceBoardCellHolder) convertView.getTag();
        }

        // The symbol is taken by position from the data list held by the base class.
        String sym = data.get(position);
        // Rows with an empty symbol, or with no data yet, are cleared instead of bound.
        if (!TextUtils.isEmpty(sym)) {
            viewHolder.txtSymboy.setText(sym);
            TF_MI_DynamicStockDataDto si = StockDataManager.getInstance().getDynamicStockData(sym);
            if (si != null) {
                // One trend, from the last sale price against the prior close, ceiling and floor,
                // picks the colour shared by the symbol, price, change, volume and total labels
                // and by the indicator image.
                int priceTrend = Utils.getPriceTrend(si.lastSalePrice, si.priorClose, si.ceiling, si.floor);
                int clr = Utils.getStockColor(priceTrend);
                viewHolder.txtSymboy.setTextColor(MTSHelper.getColor(clr));
                viewHolder.txtSymboy.setHighlightColor(MTSHelper.getColor(clr));

                viewHolder.imgChange.setBackgroundResource(Utils.getStockIndicatorImage(priceTrend));
                // The same resource id that getStockColor returns for the label colours is applied
                // here as the cell's background resource.
                viewHolder.imgPriceBoardCellBackground.setBackgroundResource(Utils.getStockColor(priceTrend));

                viewHolder.txtPrice.setText(Utils.formatStockPriceWithDongUnit(si.lastSalePrice));
                viewHolder.txtPrice.setTextColor(MTSHelper.getColor(clr));
                viewHolder.txtChange.setText(Utils.formatStockChange(si.change));
                viewHolder.txtChange.setTextColor(MTSHelper.getColor(clr));
                viewHolder.txtVolume.setText(Utils.formatStockVolume(si.lastSaleVol));
                viewHolder.txtVolume.setTextColor(MTSHelper.getColor(clr));
                // The total column shows traded value when the fragment reports the value ranking
                // key, and traded share count otherwise. Both go through the volume formatter.
                if (context.isTopRankingValueKey()) {
                    viewHolder.txtTotal.setText(Utils.formatStockVolume(si.totalValue));
                } else {
                    viewHolder.txtTotal.setText(Utils.formatStockVolume(si.totalShares));
                }
                viewHolder.txtTotal.setTextColor(MTSHelper.getColor(clr));

                //day la phan bind du lieu real time
                changeData(si, viewHolder);

                //applied effect for data changed here
                if (changedItems != null && changedItems.containsKey(si.stockSymbol)) {
                    // Each bit of flagChange marks one field that changed: 0x80 price, 0x100
                    // change, 0x200 volume, 0x400 total. 0x2 to 0x40 cover bid levels 1 to 3,
                    // price then volume, and 0x800 to 0x10000 cover offer levels 1 to 3 the same
                    // way. For example, flags 0x180 animate only price and change. The depth bits
                    // are tested whatever stepOffers is, so a level hidden by setVisible can still
                    // be passed to animateFieldChanged.
                    int flags = changedItems.get(si.stockSymbol).flagChange;
                    if ((flags & 0x80) > 0) {
                        animateFieldChanged(viewHolder.txtPrice, sym, clr);
                    }
                    if ((flags & 0x100) > 0) {
                        animateFieldChanged(viewHolder.txtChange, sym, clr);
                    }
                    if ((flags & 0x200) > 0) {
                        animateFieldChanged(viewHolder.txtVolume, sym, clr);
                    }
                    if ((flags & 0x400) > 0) {
                        animateFieldChanged(viewHolder.txtTotal, sym, clr);
                    }
                    if ((flags & 0x2) > 0) {
                        animateFieldChanged(viewHolder.txtBid1Price, sym, clr);
                    }
                    if ((flags & 0x4) > 0) {
                        animateFieldChanged(viewHolder.txtBid1Vol, sym, clr);
                    }
                    if ((flags & 0x8) > 0) {
                        animateFieldChanged(viewHolder.txtBid2Price, sym, clr);
                    }
                    if ((flags & 0x10) > 0) {
                        animateFieldChanged(viewHolder.txtBid2Vol, sym, clr);
                    }
                    if ((flags & 0x20) > 0) {
                        animateFieldChanged(viewHolder.txtBid3Price, sym, clr);
                    }
                    if ((flags & 0x40) > 0) {
                        animateFieldChanged(viewHolder.txtBid3Vol, sym, clr);
                    }
                    if ((flags & 0x800) > 0) {
                        animateFieldChanged(viewHolder.txtOffer1Price, sym, clr);
                    }
                    if ((flags & 0x1000) > 0) {
                        animateFieldChanged(viewHolder.txtOffer1Vol, sym, clr);
                    }
                    if ((flags & 0x2000) > 0) {
                        animateFieldChanged(viewHolder.txtOffer2Price, sym, clr);
                    }
                    if ((flags & 0x4000) > 0) {
                        animateFieldChanged(viewHolder.txtOffer2Vol, sym, clr);
                    }
                    if ((flags & 0x8000) > 0) {
                        animateFieldChanged(viewHolder.txtOffer3Price, sym, clr);
                    }
                    if ((flags & 0x10000) > 0) {
                        animateFieldChanged(viewHolder.txtOffer3Vol, sym, clr);
                    }
                }
            } else {
                // The symbol is known but has no quote yet, so its text stays and all values are
                // blanked.
                clearRow(viewHolder);
            }
        } else {
            // With an empty symbol the symbol label is cleared here too, because clearRow leaves
            // its text untouched.
            viewHolder.txtSymboy.setText("");
            clearRow(viewHolder);
        }

        return convertView;
	}

    /**
     * Writes one price/volume pair in the colour of the given trend. The price formatter also
     * receives the volume and the market phase, not just the price.
     */
    private void applyEffect(int trend, String sym, String phase, TextView lblPrice, TextView lblVol, double price, int vol) {
        String newPrice = Utils.formatStockPrice(price, vol, phase);
        int clr = Utils.getStockColor(trend);
        lblPrice.setText(newPrice);
        lblPrice.setTextColor(MTSHelper.getColor(clr));
        String newVol = Utils.formatStockVolume(vol);
        lblVol.setText(newVol);
        lblVol.setTextColor(MTSHelper.getColor(clr));
    }

    /**
     * Fills only the depth level selected by stepOffers. Its bid and offer each get their own
     * trend colour, computed from that price against the prior close, ceiling and floor. The other
     * two levels are hidden and not refreshed while hidden, so they are only rewritten once their
     * level is selected and the row is bound again.
     */
    private void changeData(TF_MI_DynamicStockDataDto si, WatchListPriceBoardCellHolder viewHolder) {
        if (si != null) {
            // Visibility is set before the switch, so a recycled row that last showed another
            // level hides it.
            setVisible(viewHolder, stepOffers);

            switch (stepOffers) {
                case STEP1:
                    int priceTrend = Utils.getPriceTrend(si.bestBidPrice1, si.priorClose, si.ceiling, si.floor);
                    applyEffect(priceTrend, si.stockSymbol, si.marketPhase, viewHolder.txtBid1Price, viewHolder.txtBid1Vol, si.bestBidPrice1, si.bestBidVol1);
                    priceTrend = Utils.getPriceTrend(si.bestOfferPrice1, si.priorClose, si.ceiling, si.floor);
                    applyEffect(priceTrend, si.stockSymbol, si.marketPhase, viewHolder.txtOffer1Price, viewHolder.txtOffer1Vol, si.bestOfferPrice1, si.bestOfferVol1);
                    break;
                case STEP2:
                    priceTrend = Utils.getPriceTrend(si.bestBidPrice2, si.priorClose, si.ceiling, si.floor);
                    applyEffect(priceTrend, si.stockSymbol, si.marketPhase, viewHolder.txtBid2Price, viewHolder.txtBid2Vol, si.bestBidPrice2, si.bestBidVol2);
                    priceTrend = Utils.getPriceTrend(si.bestOfferPrice2, si.priorClose, si.ceiling, si.floor);
                    applyEffect(priceTrend, si.stockSymbol, si.marketPhase, viewHolder.txtOffer2Price, viewHolder.txtOffer2Vol, si.bestOfferPrice2, si.bestOfferVol2);
                    break;
                case STEP3:
                    priceTrend = Utils.getPriceTrend(si.bestBidPrice3, si.priorClose, si.ceiling, si.floor);
                    applyEffect(priceTrend, si.stockSymbol, si.marketPhase, viewHolder.txtBid3Price, viewHolder.txtBid3Vol, si.bestBidPrice3, si.bestBidVol3);
                    priceTrend = Utils.getPriceTrend(si.bestOfferPrice3, si.priorClose, si.ceiling, si.floor);
                    applyEffect(priceTrend, si.stockSymbol, si.marketPhase, viewHolder.txtOffer3Price, viewHolder.txtOffer3Vol, si.bestOfferPrice3, si.bestOfferVol3);
                    break;
                default:
                    break;
            }
        } else {
            switch (stepOffers) {
                case STEP1:
                    int priceTrend = Utils.getPriceTrend(0.0, 0.0, 0.0, 0.0);
                    applyEffect(priceTrend, "", "", viewHolder.txtBid1Price, viewHolder.txtBid1Vol, 0.0, 0);
                    priceTrend = Utils.getPriceTrend(0.0, 0.0, 0.0, 0.0);
                    applyEffect(priceTrend, "", "", viewHolder.txtOffer1Price, viewHolder.txtOffer1Vol, 0.0, 0);
                    break;
                case STEP2:
                    priceTrend = Utils.getPriceTrend(0.0, 0.0, 0.0, 0.0);
                    applyEffect(priceTrend, "", "", viewHolder.txtBid2Price, viewHolder.txtBid2Vol, 0.0, 0);
                    priceTrend = Utils.getPriceTrend(0.0, 0.0, 0.0, 0.0);
                    applyEffect(priceTrend, "", "", viewHolder.txtOffer2Price, viewHolder.txtOffer2Vol, 0.0, 0);
                    break;
                case STEP3:
                    priceTrend = Utils.getPriceTrend(0.0, 0.0, 0.0, 0.0);
                    applyEffect(priceTrend, "", "", viewHolder.txtBid3Price, viewHolder.txtBid3Vol, 0.0, 0);
                    priceTrend = Utils.getPriceTrend(0.0, 0.0, 0.0, 0.0);
                    applyEffect(priceTrend, "", "", viewHolder.txtOffer3Price, viewHolder.txtOffer3Vol, 0.0, 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Exactly one group of four views is VISIBLE for each step from 0 to 2. GONE, rather than
     * INVISIBLE, takes the other eight views out of layout.
     */
    private void setVisible(WatchListPriceBoardCellHolder viewHolder, int step) {
        setVisible(viewHolder.txtBid1Price, step == STEP1);
        setVisible(viewHolder.txtBid1Vol, step == STEP1);
        setVisible(viewHolder.txtOffer1Price, step == STEP1);
        setVisible(viewHolder.txtOffer1Vol, step == STEP1);

        setVisible(viewHolder.txtBid2Price, step == STEP2);
        setVisible(viewHolder.txtBid2Vol, step == STEP2);
        setVisible(viewHolder.txtOffer2Price, step == STEP2);
        setVisible(viewHolder.txtOffer2Vol, step == STEP2);

        setVisible(viewHolder.txtBid3Price, step == STEP3);
        setVisible(viewHolder.txtBid3Vol, step == STEP3);
        setVisible(viewHolder.txtOffer3Price, step == STEP3);
        setVisible(viewHolder.txtOffer3Vol, step == STEP3);
    }

    private void setVisible(TextView textView, boolean isShow) {
        textView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Blanks every value label and removes both image backgrounds by passing resource 0. It also
     * resets the symbol colour to the one getPriceTrend gives for all-zero inputs, so a recycled
     * row does not keep the previous symbol's trend colour. The symbol text is left to the caller.
     */
    private void clearRow(WatchListPriceBoardCellHolder viewHolder) {
        int clr = Utils.getStockColor(Utils.getPriceTrend(0.0, 0.0, 0.0, 0.0));
        viewHolder.txtSymboy.setTextColor(MTSHelper.getColor(clr));
        TextView[] labels = {viewHolder.txtPrice, viewHolder.txtChange, viewHolder.txtVolume, viewHolder.txtTotal,
                viewHolder.txtBid1Price, viewHolder.txtBid2Price, viewHolder.txtBid3Price,
                viewHolder.txtBid1Vol, viewHolder.txtBid2Vol, viewHolder.txtBid3Vol,
                viewHolder.txtOffer1Price, viewHolder.txtOffer2Price, viewHolder.txtOffer3Price,
                viewHolder.txtOffer1Vol, viewHolder.txtOffer2Vol, viewHolder.txtOffer3Vol};
        for (TextView label : labels) {
            label.setText("");
        }
        viewHolder.imgChange.setBackgroundResource(0);
        viewHolder.imgPriceBoardCellBackground.setBackgroundResource(0);
    }

	/**
	 * Caches the row's view references so findViewById runs only when the row is inflated. The
	 * adapter reads and writes its fields directly.
	 */
	private class WatchListPriceBoardCellHolder {
		private AnimTextView txtSymboy;
        private AnimTextView txtPrice;
        private AnimTextView txtChange;
        private AnimTextView txtVolume;
        private AnimTextView txtTotal;
        private AnimTextView txtBid1Price;
        private AnimTextView txtBid2Price;
        private AnimTextView txtBid3Price;
        private AnimTextView txtBid1Vol;
        private AnimTextView txtBid2Vol;
        private AnimTextView txtBid3Vol;
        private AnimTextView txtOffer1Price;
        private AnimTextView txtOffer2Price;
        private AnimTextView txtOffer3Price;
        private AnimTextView txtOffer1Vol;
        private AnimTextView txtOffer2Vol;
        private AnimTextView txtOffer3Vol;
        private ImageView imgChange;
        private ImageView imgPriceBoardCellBackground;
	}
	
}
