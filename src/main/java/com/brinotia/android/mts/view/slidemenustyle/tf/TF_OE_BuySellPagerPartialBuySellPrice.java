/*
 * Shows the price block of the buy/sell order screen: last, reference, ceiling and floor prices,
 * buying power, margin ratio, credit limit, and either the volume the account can buy or the stock
 * it holds for sale. Callers push data in through the public update methods, and each one returns
 * early until the fragment is attached. The order type and account number are stored before that
 * check, so onCreateView can replay them when the view is built later. calcTotalValue divides the
 * account's cash by the fee-loaded price and rounds the result to the market's lot size before
 * showing it as the buyable volume.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.account.TF_AM_AI_AccountListResult2;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.dto.stock.TF_OE_CashBalance_V2;
import com.brinotia.android.mts.dto.stock.TF_OE_StockBalance;
import com.brinotia.android.mts.dto.stock.TF_OE_StockInfo;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class TF_OE_BuySellPagerPartialBuySellPrice extends Fragment {
	private TextView tvPurchasePower, tvLastPrice, tvCeiling, tvRef, tvFloor, tvVolumeCanBuy, tvMarginTitleLable, tvAvailTitle, tvAvalableOfStock,tvMarginRatioOf,tvLimitedBuy;
	private View rlVolumeCanBuy,rlAvailableStock,layoutLimitedBuy,layoutMarginRatio;
	private TextView lbPurchasing;
	/**
	 * Symbols known to StockDataManager under "ALL"; a symbol not in this list gets dashes in
	 * setupStockInfo, and if the lookup throws the list is empty, so every symbol shows dashes.
	 */
	private ArrayList<String> allSymbols;
	/**
	 * Last account passed to updatePowerBuySell, kept so onCreateView can reapply it when the view
	 * is created after that call.
	 */
	private String accountNo;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_buysell_price, container, false);
		try {
			allSymbols = StockDataManager.getInstance().getSymbols("ALL");
		} catch (Exception ex) {
			allSymbols = new ArrayList<String>();
		}
		
		rlVolumeCanBuy = view.findViewById(R.id.rl_VolumeCanBy_tf_oe_buy_sell);
		rlAvailableStock = view.findViewById(R.id.rl_AvailTitle_tf_oe_buy_sell);

		layoutLimitedBuy= view.findViewById(R.id.rlLimitedBuy);
		layoutMarginRatio= view.findViewById(R.id.rlMarginRatio);

		lbPurchasing=(TextView) view.findViewById(R.id.lbPurchasing);

		tvVolumeCanBuy =(TextView) view.findViewById(R.id.tvVolumeCanBy_tf_oe_buy_sell);
		tvMarginTitleLable = (TextView) view.findViewById(R.id.txtMarginTitle_tf_oe_buy_sell);
		tvAvailTitle = (TextView) view.findViewById(R.id.txtAvailTitle__tf_oe_buy_sell);
		tvAvalableOfStock =(TextView) view.findViewById(R.id.tvAvalableOfStock_tf_oe_buy_sell);
		tvPurchasePower =(TextView) view.findViewById(R.id.tvPurchasePower_tf_oe_buy_sell);
		tvLimitedBuy =(TextView) view.findViewById(R.id.tvLimitedBuy_tf_oe_buy_sel);
		tvMarginRatioOf =(TextView) view.findViewById(R.id.tvMarginRatioOf_tf_oe_buy_sell);

		tvCeiling = (TextView) view.findViewById(R.id.tvCeiling_tf_oe_buy_sell);
		tvRef = (TextView) view.findViewById(R.id.tvRef_tf_oe_buy_sell);
		tvFloor = (TextView) view.findViewById(R.id.tvFloor_tf_oe_buy_sell);
		tvLastPrice = (TextView) view.findViewById(R.id.tvFLastPrice_tf_oe_buy_sell);

		// 0 = buy order: show buyable volume, otherwise show available stock
		if(orderType == 0) {
			this.rlVolumeCanBuy.setVisibility(View.VISIBLE);
			this.rlAvailableStock.setVisibility(View.GONE);
		}
		else {
			this.rlVolumeCanBuy.setVisibility(View.GONE);
			this.rlAvailableStock.setVisibility(View.VISIBLE);
		}
		// Replays an account set before the view existed, since updatePowerBuySell returned early
		// while the fragment was not added.
		if (!TextUtils.isEmpty(accountNo))
			updatePowerBuySell(accountNo);

		return view;
	}

	public void setupStockInfo(TF_OE_StockInfo stockInfoModel) {
		if (!isAdded())
			return;
		if (stockInfoModel != null) {
			tvLastPrice.setText(Utils.formatStockPriceWithDongUnit(stockInfoModel.lastSalePrice));
			// The colour resource comes from comparing the last price with the reference, ceiling
			// and floor prices.
			int clr = Utils.getStockColor(stockInfoModel.lastSalePrice, stockInfoModel.priorClose, stockInfoModel.ceilingPrice, stockInfoModel.floorPrice);
			tvLastPrice.setTextColor(getResources().getColor(clr));
			String symbol = stockInfoModel.stockSymbol;

			if (allSymbols.contains(symbol)) {
				tvRef.setText(Utils.formatStockPriceWithDongUnit(stockInfoModel.priorClose));
				tvCeiling.setText(Utils.formatStockPriceWithDongUnit(stockInfoModel.ceilingPrice));
				tvFloor.setText(Utils.formatStockPriceWithDongUnit(stockInfoModel.floorPrice));
			} else {
				tvRef.setText("-");
				tvCeiling.setText("-");
				tvFloor.setText("-");
				tvLastPrice.setText("-");
			}            
		}		
	}
	
	public void clearData() {
		if (tvRef!=null)
			tvRef.setText("-");
		if (tvCeiling!=null)
			tvCeiling.setText("-");
		if (tvFloor!=null)
			tvFloor.setText("-");				
		if (tvLastPrice!=null)
			tvLastPrice.setText("-");
		if (tvVolumeCanBuy != null)
			tvVolumeCanBuy.setText("-");
		if (tvAvalableOfStock != null)
			tvAvalableOfStock.setText("-");
	}
	/**
	 * Underlines the price fields.
	 */
	private void updateNOStockInfo() {
    	toggleBottomLine(true,tvRef);
		toggleBottomLine(true,tvCeiling);
		toggleBottomLine(true,tvFloor);	
		toggleBottomLine(true,tvLastPrice);
    }
    
    private void toggleBottomLine(boolean show,TextView view) {

		if (show) {			
			String str = view.getText().toString();
			SpannableString span = new SpannableString(str);
			span.setSpan(new UnderlineSpan(), 0, str.length(), 0);
			view
			.setText(span, TextView.BufferType.SPANNABLE);
		}
	}	

	/**
	 * Accounts of type 3 or 6 get the credit label and the limited-buy and margin-ratio rows; any
	 * other type, including -1 for an account AccountManager doesn't know, gets the available-cash
	 * label and hides both rows.
	 */
	public void updatePowerBuySell(String accountNo) {
		this.accountNo = accountNo;
		if (!isAdded())  return;
		int type=accountType(accountNo);
		if(type==6 || type== 3)
		{
			layoutLimitedBuy.setVisibility(View.VISIBLE);
			layoutMarginRatio.setVisibility(View.VISIBLE);
			lbPurchasing.setText(R.string.mts_portfolio_buy_credit);
		}
		else
		{
			layoutLimitedBuy.setVisibility(View.GONE);
			layoutMarginRatio.setVisibility(View.GONE);
			lbPurchasing.setText(R.string.mts_portfolio_available_cash);
		}
	}
	private int accountType(String accNo){
		TF_AM_AI_AccountListResult2 accDTO = AccountManager.getInstance().getAccount(accNo);
		if(accDTO != null) {
			return accDTO.accountType;
		}
		// -1 marks an account that AccountManager doesn't know, and it matches neither credit
		// type.
		return -1;
	}
	
	/**
	 * 0 means a buy order, anything else a sell; stored even while detached so onCreateView can
	 * read it.
	 */
	private int orderType = 0;
    public void updateChangeOrder(int orderType) {
        this.orderType = orderType;
        if (!isAdded())
        	return;
        
        if(this.orderType == 0) {
			this.rlVolumeCanBuy.setVisibility(View.VISIBLE);
			this.rlAvailableStock.setVisibility(View.GONE);
		}
		else {
			this.rlVolumeCanBuy.setVisibility(View.GONE);
			this.rlAvailableStock.setVisibility(View.VISIBLE);
		}
	}
	
	public void calcTotalValue(String accountNo, String ordType, double prefPrice, TF_OE_StockInfo stockInfoModel,
			TF_OE_CashBalance_V2 cashBalanceNO) {
		if (!isAdded())  return;
		TF_AM_AI_AccountListResult2 accDTO = AccountManager.getInstance().getAccount(accountNo);
		// A zero price or missing balance or account leaves the field empty, and this check keeps
		// the division below from dividing by zero.
		if (prefPrice == 0 || cashBalanceNO == null || accDTO ==null) {
			tvVolumeCanBuy.setText(getString(R.string.mts_empty_string));
			return;
		}

		TF_MI_MarketInfo hoseMarketInfo = MarketDataManager.getInstance().getIndexData("O");
		TF_MI_MarketInfo hnxMarketInfo = MarketDataManager.getInstance().getIndexData("N");

		// prefPrice is in thousands, and the fee ratio is a percent: a price of 10 with a fee of
		// 0.15 gives 10000 * 1.0015 = 10015 per share, so a cash total of 10,000,000 buys about
		// 998.5 shares.
		double decPrice = prefPrice * 1000;
		double decPriceWithFee = decPrice * (1 + AppConfig.getInstance().FeeRatioConfiguration / 100.0F);
		double volCanBuy = 0;

		// Only account types 1, 3 and 6 compute a volume; any other type keeps 0 and shows a
		// formatted zero.
		if(accDTO.accountType == 1 )
		{
			volCanBuy= cashBalanceNO.total/decPriceWithFee;
		}
		else if(accDTO.accountType	== 6)
		{
			// Type 6 can spend no more than the smaller of eER and the cash total.
			double cashbalance = Math.min(cashBalanceNO.eER, cashBalanceNO.total);
			volCanBuy= cashbalance/decPriceWithFee;		
		}
		else if(accDTO.accountType == 3)
		{
			volCanBuy= cashBalanceNO.total/decPriceWithFee;
		}
		if (volCanBuy < 0)
			volCanBuy = 0;
		
		// round the volume down to the market's lot size
		if (volCanBuy > 0) {
			if (stockInfoModel != null) {
				// HOSE ("O") volumes that are not a whole number of lots are trimmed; with a lot
				// of 100, 998.5 becomes 900.
				if (Utils.getMarket(stockInfoModel.market).equals("O") && volCanBuy % Enums.HOSEVolumeSub != 0 && hoseMarketInfo != null) {
					String webtradingStatus = hoseMarketInfo.webTradingStatus;
					// With the HOSE SOR flag, a limit order and a trading status of S, O or B, a
					// volume of one lot or less is kept as an odd lot; otherwise it is always
					// trimmed, even down to zero.
					if (BuildConfig.getInstance().enableHSX_SOR_InCore && Utils.isTypeOfLimitOrder(ordType)
							&& ("S".equals(webtradingStatus)
							|| "O".equals(webtradingStatus)
							|| "B".equals(webtradingStatus))) {
						if (volCanBuy > Enums.HOSEVolumeSub) {
							volCanBuy -= volCanBuy % Enums.HOSEVolumeSub;
						}
					} else {
						volCanBuy -= volCanBuy % Enums.HOSEVolumeSub;
					}
				} else if (Utils.getMarket(stockInfoModel.market).equals("N") && volCanBuy % Enums.HNXVolumeSub != 0 && hnxMarketInfo != null) {
					String webtradingStatus = hnxMarketInfo.webTradingStatus;
					// HNX follows the same rule with its own lot size, and status N also allows an
					// odd lot.
					if (BuildConfig.getInstance().enableHNX_SOR_InCore && Utils.isTypeOfLimitOrder(ordType)
							&& ("S".equals(webtradingStatus)
							|| "O".equals(webtradingStatus)
							|| "B".equals(webtradingStatus)
							|| "N".equals(webtradingStatus))) {
						if (volCanBuy > Enums.HNXVolumeSub) {
							volCanBuy -= volCanBuy % Enums.HNXVolumeSub;
						}
					} else {
						volCanBuy -= volCanBuy % Enums.HNXVolumeSub;
					}
				}
			}
		}
		tvVolumeCanBuy.setText(Utils.formatAsStockVolume(volCanBuy));
	}
	
	
	public void updateLabels(String symbol) {
		if (!isAdded())
	        return ;
		if(getContext()==null){
			return;
		}
		try {
			// Every "-" in the resource text is replaced by the symbol, and its first occurrence
			// is coloured opaque yellow; any exception is only logged.
			String str = getString(R.string.mts_trading_order_margin_ratio_of).replace("-", symbol);
			int index = str.indexOf(symbol);
			SpannableString span = new SpannableString(str);
			span.setSpan(new ForegroundColorSpan(0xffffff00), index, symbol.length() + index, 0);
			tvMarginTitleLable.setText(span, TextView.BufferType.SPANNABLE);		
			
			str = getString(R.string.mts_string_available_stock).replace("-", symbol);
			index = str.indexOf(symbol);
			span = new SpannableString(str);
			span.setSpan(new ForegroundColorSpan(0xffffff00), index, symbol.length() + index, 0);
			tvAvailTitle.setText(span, TextView.BufferType.SPANNABLE);
		} catch (Exception ex) {
			Log.e("PartialBuySellPrice", ex.getMessage());
		} 
	}

	public void updateAvailableOfStock(TF_OE_StockBalance stockBalanceNO) {
		if (!isAdded())
	        return ;
		if (stockBalanceNO != null) {
			// A sellable volume of zero shows as the empty string, the same as a missing balance.
			if(stockBalanceNO.volCanSell == 0) {
				tvAvalableOfStock.setText(getString(R.string.mts_empty_string));
			}
			else {
				tvAvalableOfStock.setText(Utils.formatStockVolume(stockBalanceNO.volCanSell));
			}
		}
		else {
			tvAvalableOfStock.setText(getString(R.string.mts_empty_string));
		}
		
	}

	public void updateCashBalanceViews(TF_OE_CashBalance_V2 cashBalanceNO) {
		
		if (!isAdded())
			return;
		// cashBalanceNO must not be null; a negative total is shown as zero.
		double total = cashBalanceNO.total< 0 ? 0 : cashBalanceNO.total;
		String totalTemp = Utils.formatAsStockVolume(total);

        // long amounts are split over two lines at a digit group boundary
        if (totalTemp.length() > 11) {
            // The split point moves back so that each line ends on a digit group, with 4
            // characters for three digits and their separator: a 17-character "1,234,567,890,123"
            // gives sub 6, 6 % 4 = 2, a split at 9, and the lines "1,234,567" and ",890,123".
            int sub = totalTemp.length() - 11 ;
            totalTemp.substring(0, 11);
            String strTemLine1,strTemLine2;
            if (sub % 4 == 0) {
                strTemLine1 = totalTemp.substring(0, 11);
                strTemLine2 = totalTemp.substring(11, totalTemp.length());
            } else {
                strTemLine1 = totalTemp.substring(0, 11 - (4 - sub % 4));
                strTemLine2 = totalTemp.substring(11 - (4 - sub % 4), totalTemp.length());
            }
            tvPurchasePower.setText(strTemLine1 + "\n" + strTemLine2);
        } else {
            tvPurchasePower.setText(Utils.formatAsStockVolume(total));
        }

		double rate = cashBalanceNO.marginRatio;
		// When the API option equals 1, the ratio shown is 100 minus the rate: rate 30 shows 70%,
		// a rate above 100 shows 0%, and a rate of 0 or less gives 100 or more and shows empty.
		// Otherwise the raw rate is shown unless it is zero.
		if(AppConfigKeyFromAPI.getInstance().getAPIValueByKey("OptionkMarginRatio", 0) == 1){
			double value = 100 < (rate) ? 0 : 100 - (rate);
			if(value >= 100) {
				tvMarginRatioOf.setText(R.string.mts_empty_string);
			}
			else {
				tvMarginRatioOf.setText(Utils.formatStockPrice(value) + "%");
			}
		} else {
			if (rate != 0.0d) {
				tvMarginRatioOf.setText(Utils.formatStockPrice(rate)+ "%");
			} else {
				tvMarginRatioOf.setText(R.string.mts_empty_string);
			}
		}
		
		// A negative eER is shown as a zero limit.
		long limitedBuy = cashBalanceNO.eER < 0 ? 0 : cashBalanceNO.eER;
		tvLimitedBuy.setText(Utils.formatStockVolume(limitedBuy));
	}
}
