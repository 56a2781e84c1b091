/*
 * Shows foreign investors' buy and sell volumes for one stock, the split between them as a
 * progress bar with two percentages, and the best bid and offer entries. update stores the latest
 * stock info, which onClick then reads. A tap on the sell or buy entry sends the best bid or best
 * offer price and volume to the listener. hideBuySellButtons must be called before the view is
 * created, because onCreateView is the only place that reads its flag.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.Utils;

public class TF_OE_BuySellPagerPartialForeignBuySell extends Fragment implements View.OnClickListener {
	private View processLayout;
	private TextView tvBestBidPercent, tvBestOfferPercent, tvBid1Vol, tvOff1Vol;
	private ProgressBar buySellProgress;
	private Button btnBuy1, btnSell1;
	private TF_OE_StockInfo stockInfo;
	/**
	 * The callback type comes from TF_OE_BuySellPagerPartialBidsOffers; if it is unset, taps do
	 * nothing.
	 */
	private TF_OE_BuySellPagerPartialBidsOffers.Listener mListener;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.layout_foreign_buy_sell,
				container, false);
		
		processLayout = view.findViewById(R.id.processLayout);
		tvBestBidPercent = (TextView) view.findViewById(R.id.tv_best_bid_percent);
		tvBestOfferPercent = (TextView) view.findViewById(R.id.tv_best_offer_percent);
		buySellProgress = (ProgressBar) view.findViewById(R.id.progressBar_underButom3);
		tvBid1Vol = (TextView) view.findViewById(R.id.txt_bid1_vol);
		tvOff1Vol = (TextView) view.findViewById(R.id.txt_off_1_vol);


		View layoutSell1 = view.findViewById(R.id.layout_sell_stock_1);
		layoutSell1.setOnClickListener(this);

		View layoutBuy1 = view.findViewById(R.id.layout_buy_stock_1);
		layoutBuy1.setOnClickListener(this);

		btnSell1 = (Button) view.findViewById(R.id.btn_sell_stock_1);
		btnSell1.setOnClickListener(this);
		
		btnBuy1 = (Button) view.findViewById(R.id.btn_buy_stock_1);
		btnBuy1.setOnClickListener(this);	
		
		if (hideBuySellButtons) {
			btnBuy1.setVisibility(View.GONE);
			btnSell1.setVisibility(View.GONE);
			
		}
		else {
			btnBuy1.setVisibility(View.VISIBLE);
			btnSell1.setVisibility(View.VISIBLE);
		}

		return view;
	}
	
	public void setListener(TF_OE_BuySellPagerPartialBidsOffers.Listener l) {
		mListener = l;
	}

	public void update(TF_OE_StockInfo siDto) {
		// The info is stored before the attached check so onClick still has it when the fragment
		// is detached.
		this.stockInfo = siDto;
		if (siDto == null || !isAdded()) return;


        // The bid-side text shows foreign selling and the offer-side text shows foreign buying.
        tvBid1Vol.setText(Utils.formatStockVolume(siDto.foreignSell));
        tvOff1Vol.setText(Utils.formatStockVolume(siDto.foreignBuy));
		
		long totalVolume = siDto.foreignBuy + siDto.foreignSell;
		if (totalVolume > 0) {
			// Integer division rounds down, and the other side is 100 minus this value, so the two
			// always add up to 100: sell 300 and buy 700 give 30 and 70.
			int percent = (int) (siDto.foreignSell * 100 / totalVolume);
			processLayout.setVisibility(View.VISIBLE);
			buySellProgress.setProgress(percent);
			tvBestBidPercent.setText(Utils.formatStockChangePct_ForPieChart(percent));
			
			percent = 100 - percent;
			
			tvBestOfferPercent.setText(Utils.formatStockChangePct_ForPieChart(percent));
		} else {
			processLayout.setVisibility(View.GONE);
		}
		
		int clr = Utils.getStockColor(siDto.bestBidPrice1, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
		tvBid1Vol.setTextColor(getResources().getColor(clr));
		
		clr = Utils.getStockColor(siDto.bestOfferPrice1, siDto.priorClose, siDto.ceilingPrice, siDto.floorPrice);
		tvOff1Vol.setTextColor(getResources().getColor(clr));
	}
	

	@Override
	public void onClick(View v) {
		if (stockInfo == null || mListener == null)
			return;

		// 1 = sell at best bid, 0 = buy at best offer
		int id = v.getId();
		if (id == R.id.btn_sell_stock_1 || id == R.id.layout_sell_stock_1) {
			performAction(1, stockInfo.bestBidPrice1, stockInfo.bestBidVol1);
		} else if (id == R.id.btn_buy_stock_1 || id == R.id.layout_buy_stock_1) {
			performAction(0, stockInfo.bestOfferPrice1, stockInfo.bestOfferVol1);
		}
	}
	
	private boolean hideBuySellButtons;    
    public void hideBuySellButtons() {
         hideBuySellButtons = true;
    }

	/**
	 * actType 1 sells at the best bid and 0 buys at the best offer; a text price is built only
	 * when the price is 0 and there is a volume.
	 */
	private void performAction(int actType,double price,long vol) {
        String tmpConPrice = null;
        if (price == 0 && vol > 0) {
            tmpConPrice =
            		Utils.formatStockPrice(price, (int)vol, stockInfo.marketPhase);
        }

        headerRight(actType,price,vol,tmpConPrice);
    }
   
    private void headerRight(int act, double price, long vol, String conPrice) {
        // The volume is passed on only when autoFillVolumeWhenBuySell is set; otherwise 0 is sent
        // so the order form stays empty.
        long l = AppConfig.getInstance().autoFillVolumeWhenBuySell ? vol : 0;
        mListener.onBuySellClicked(act,price,l,conPrice);
    }	
}
