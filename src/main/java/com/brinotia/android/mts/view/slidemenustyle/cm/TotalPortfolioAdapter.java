/*
 * Binds a list of portfolio rows to list cells. Every row except the last is drawn as a per-symbol
 * detail cell, and the last row is drawn as a totals cell. Two mode integers, set by the
 * constructor or by setChangeAndType, choose which DTO fields fill the first two columns and the
 * buy and sell columns. Each notifyDataSetChanged call replaces the list with the one held by the
 * AccountManager singleton before redrawing. A click or long click on a row whose symbol differs
 * from the one stored in Enums stores that symbol and index, asks the fragment to reload and
 * update its views, and highlights the row.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.AppConfigKeyFromAPI;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_FolioDTO;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class TotalPortfolioAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private TotalPortfolioFragment mFragment;
	private ArrayList<TF_CM_PM_Total_Port_FolioDTO> mData;

	/**
	 * Position of the highlighted row. No position equals -1, so no row is highlighted until a
	 * click selects one.
	 */
	private int selectedIndex = -1;
	
	/**
	 * Chooses the first two columns. With 0 they show total and available volumes, with 1 they
	 * show pledge share and right as prices, and with any other value they show margin value and
	 * margin ratio.
	 */
	private int curChange; 
	/**
	 * Settlement column, 0 to 3, used for the buy and sell cells. For any other value getView
	 * leaves those cells untouched.
	 */
	private int curT; 

	public TotalPortfolioAdapter(Context context, TotalPortfolioFragment fragment, ArrayList<TF_CM_PM_Total_Port_FolioDTO> data, int pri_change, int cur_t){
		mContext = context;
		mFragment = fragment;
		mData = data;
		curChange = pri_change;
		curT = cur_t;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Changing either mode redraws through the overridden notifyDataSetChanged, which also reloads
	 * the data list.
	 */
	public void setChangeAndType(int pri_change, int cur_t)
	{
		curChange = pri_change;
		curT = cur_t;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The list is re-read from AccountManager on every call. The list passed to the
		// constructor is used only until the first refresh, which includes one started by
		// setChangeAndType or by a row click.
		mData = AccountManager.getInstance().getTF_CM_PM_Total_Port_FolioDTO();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up once per inflated cell and cached in the tag. Recycled cells reuse
		// the cached holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tf_cm_total_portfolio_cell_controller, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.linearCell = (LinearLayout) convertView.findViewById(R.id.linear_tf_cm_total_portfolio_cell);
			viewHolder.linearDetailsCell = (LinearLayout) convertView.findViewById(R.id.linear_tf_cm_total_portfolio_details_cell);
			viewHolder.linearTotalCell = (LinearLayout) convertView.findViewById(R.id.linear_tf_cm_total_portfolio_total_cell);
			
			viewHolder.txtStockSymbol = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_stock_symbol);
			viewHolder.txtTotal = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_total);
			viewHolder.txtAvail = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_avail);
			viewHolder.txtBuy = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_buy);
			viewHolder.txtSell = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_sell);
			viewHolder.txtAvgPrice = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_avg_price);
			viewHolder.txtMarketPrice = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_market_price);
			viewHolder.txtValue = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_value);
			viewHolder.txtMarketValue = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_market_value);
			viewHolder.txtGain = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_gain_loss);
			viewHolder.txtGL = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_g_l);
			
			viewHolder.txtTotalValue = (TextView) convertView.findViewById(R.id.txt_t_portfolio_total_cell_value);
			viewHolder.txtTotalMarketValue = (TextView) convertView.findViewById(R.id.txt_t_portfolio_total_cell_market_value);
			viewHolder.txtTotalGain = (TextView) convertView.findViewById(R.id.txt_t_portfolio_total_cell_gain_loss);
			viewHolder.txtTotalGL = (TextView) convertView.findViewById(R.id.txt_t_portfolio_total_cell_g_l);
			
			viewHolder.lblTotal = (TextView) convertView.findViewById(R.id.txt_total);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Recorded on every bind so the click handlers read the position this recycled cell
		// currently shows.
		viewHolder.index = position;

		final TF_CM_PM_Total_Port_FolioDTO item = mData.get(position);

		// The last row holds the portfolio totals
		if (position != mData.size()-1) {
			// Detail and total sections share one cell layout. Exactly one of them is made visible
			// per bind, so a recycled cell never shows both.
			viewHolder.linearDetailsCell.setVisibility(View.VISIBLE);
			viewHolder.linearTotalCell.setVisibility(View.GONE);
			
			viewHolder.txtStockSymbol.setText(item.symbol);
			if(curChange == 0){	
				viewHolder.txtTotal.setText(Utils.formatAsStockVolume(item.total));
				viewHolder.txtAvail.setText(Utils.formatAsStockVolume(item.available));
			}
			else if(curChange == 1){
				viewHolder.txtTotal.setText(Utils.formatStockPrice(item.pledgeShare));
				viewHolder.txtAvail.setText(Utils.formatStockPrice(item.right));
			}
			else{
				viewHolder.txtTotal.setText(Utils.formatStockVolume(item.marginValue));
				// The config value decides how the ratio is shown. With option 0, a marginRatio of
				// 30 prints as stored. With any other option it prints 100.0 - 30, giving "70.0%".
				int option = AppConfigKeyFromAPI.getInstance().getAPIValueByKey("OptionkMarginRatio", 0);
				if(option == 0)
					viewHolder.txtAvail.setText(String.valueOf(item.marginRatio) + "%");
				else
					viewHolder.txtAvail.setText(String.valueOf(100.0-item.marginRatio) + "%");
			}
			// There is no default branch. With curT outside 0 to 3, the buy and sell cells keep
			// whatever text they last held.
			switch (curT) {
			case 0:
				viewHolder.txtBuy.setText(Utils.formatStockVolume(item.wTR_T0));
				viewHolder.txtSell.setText(Utils.formatStockVolume(item.wTS_T0));
				break;
			case 1:
				viewHolder.txtBuy.setText(Utils.formatStockVolume(item.wTR_T1));
				viewHolder.txtSell.setText(Utils.formatStockVolume(item.wTS_T1));
				break;
			case 2:
				viewHolder.txtBuy.setText(Utils.formatStockVolume(item.wTR_T2));
				viewHolder.txtSell.setText(Utils.formatStockVolume(item.wTS_T2));
				break;
			case 3:
				viewHolder.txtBuy.setText(Utils.formatStockVolume(item.wTR_T3));
				viewHolder.txtSell.setText(Utils.formatStockVolume(item.wTS_T3));
				break;
			}
			
			// Average price passes an explicit 3 to formatMarketIndex, while market price uses the
			// one-argument overload.
			viewHolder.txtAvgPrice.setText(Utils.formatMarketIndex(item.averagePrice,3));
			viewHolder.txtMarketPrice.setText(Utils.formatMarketIndex(item.marketPrice));
			// The (long) casts drop any fractional part before formatting, so 1234.9 is shown as
			// 1234.
			Utils.formatMoneySplitLine(viewHolder.txtValue, (long) item.investValue);
			Utils.formatMoneySplitLine(viewHolder.txtMarketValue, (long) item.currentInvestValue);
			Utils.formatMoneySplitLine(viewHolder.txtGain, (long) item.tempProfit);
			// The colour resource comes from Utils.getStockColorForChange fed the same value that
			// was printed, so text and colour follow the same number.
			viewHolder.txtGain.setTextColor(mFragment.getResources().getColor(Utils.getStockColorForChange(item.tempProfit)));
			viewHolder.txtGL.setText(Utils.formatStockChangePct(item.percentProfit));
			viewHolder.txtGL.setTextColor(mFragment.getResources().getColor(Utils.getStockColorForChange(item.percentProfit)));
		} else {
			viewHolder.linearDetailsCell.setVisibility(View.GONE);
			viewHolder.linearTotalCell.setVisibility(View.VISIBLE);
			
			// The totals row reuses the same DTO fields as a detail row but writes them into the
			// total section's views.
			Utils.formatMoneySplitLine(viewHolder.txtTotalValue, (long) item.investValue);
			Utils.formatMoneySplitLine(viewHolder.txtTotalMarketValue, (long) item.currentInvestValue);
			Utils.formatMoneySplitLine(viewHolder.txtTotalGain, (long) item.tempProfit);
			viewHolder.txtTotalGain.setTextColor(mFragment.getResources().getColor(Utils.getStockColorForChange(item.tempProfit)));
			viewHolder.txtTotalGL.setText(Utils.formatStockChangePct(item.percentProfit));
			viewHolder.txtTotalGL.setTextColor(mFragment.getResources().getColor(Utils.getStockColorForChange(item.percentProfit)));
		}

		// Alternating drawables stripe the rows by position parity.
		if (position %2 == 0) {
			viewHolder.linearCell.setBackgroundResource(R.drawable.row_3_cell_state);
		} else {
			viewHolder.linearCell.setBackgroundResource(R.drawable.row_4_cell_state);
		}

		// The selected row gets a solid colour over its background and the selected text colour.
		// Other rows get the stripe again and the normal text colour, which resets recycled cells
		// that were highlighted earlier.
		if (position == selectedIndex) {
			viewHolder.linearCell.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_color_selected));
			viewHolder.setTextColor(mContext.getResources().getColor(R.color.listview_text_color_selected));
		} else {
			if (position %2 == 0) {
				viewHolder.linearCell.setBackgroundResource(R.drawable.row_3_cell_state);
			} else {
				viewHolder.linearCell.setBackgroundResource(R.drawable.row_4_cell_state);
			}
			viewHolder.setTextColor(mContext.getResources().getColor(R.color.listview_text_color_normal));
		}
 
		// A final copy lets the listeners read holder.index at click time.
		final ViewHolder holder = viewHolder;
		View.OnClickListener clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				// Enums fields are static, so the chosen index and symbol are shared with the
				// fragment and with any other code reading them.
				Enums.index_PORTFOLIO = position;
				// Only acts when no symbol is stored yet or the row's symbol differs from the
				// stored one. The symbol is stored before the fragment reloads, and
				// notifyDataSetChanged comes last so the new highlight is drawn on fresh data.
				if(Enums.name_SYMBOL_T_PORT == null || Enums.name_SYMBOL_T_PORT.length() <= 0 || 
						!mData.get(position).symbol.equals(Enums.name_SYMBOL_T_PORT)){
					Enums.name_SYMBOL_T_PORT = mData.get(position).symbol;
					mFragment.loadRefreshDataTotalPortFolio();
					mFragment.setViews(Enums.index_PORTFOLIO);
					selectedIndex = holder.index;
					notifyDataSetChanged();
				}
			};
		};
		
		// The same listener goes on the outer cell and on both sections, so a tap anywhere in the
		// row selects it.
		viewHolder.linearCell.setOnClickListener(clickListener);
		viewHolder.linearDetailsCell.setOnClickListener(clickListener);
		viewHolder.linearTotalCell.setOnClickListener(clickListener);
		
		View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// Repeats the click logic so that a long press also selects the row.
				Enums.index_PORTFOLIO = position;
				if(Enums.name_SYMBOL_T_PORT == null || Enums.name_SYMBOL_T_PORT.length() <= 0 || 
						!mData.get(position).symbol.equals(Enums.name_SYMBOL_T_PORT)){
					Enums.name_SYMBOL_T_PORT = mData.get(position).symbol;
					mFragment.loadRefreshDataTotalPortFolio();
					mFragment.setViews(Enums.index_PORTFOLIO);
					selectedIndex = holder.index;
					notifyDataSetChanged();
				}
				// Returning false leaves the long press unconsumed.
				return false;
			};
		};
		
		viewHolder.linearDetailsCell.setOnLongClickListener(onLongClickListener);
		viewHolder.linearTotalCell.setOnLongClickListener(onLongClickListener);
		viewHolder.linearCell.setOnLongClickListener(onLongClickListener);
		
		return convertView;
	}

	/**
	 * Caches one cell's views. index holds the position last bound to that cell.
	 */
	private class ViewHolder {
		private int index;
		LinearLayout linearCell;
		LinearLayout linearDetailsCell;
		LinearLayout linearTotalCell;
		TextView lblTotal;
		TextView txtStockSymbol;
		TextView txtTotal;
		TextView txtAvail;
		TextView txtBuy;
		TextView txtSell;
		TextView txtAvgPrice;
		TextView txtMarketPrice;
		TextView txtValue;
		TextView txtMarketValue;
		TextView txtGain;
		TextView txtGL;
		
		TextView txtTotalValue;
		TextView txtTotalMarketValue;
		TextView txtTotalGain;
		TextView txtTotalGL;

		/**
		 * Applies one colour to the labels listed here. The gain and percentage cells keep the
		 * colours set from their values.
		 */
		private void setTextColor(int color) {
			this.lblTotal.setTextColor(color);
			this.txtStockSymbol.setTextColor(color);
			this.txtTotal.setTextColor(color);
			this.txtAvail.setTextColor(color);
			this.txtBuy.setTextColor(color);
			this.txtSell.setTextColor(color);
			this.txtAvgPrice.setTextColor(color);
			this.txtMarketPrice.setTextColor(color);
			this.txtValue.setTextColor(color);
			this.txtMarketValue.setTextColor(color);
			this.txtTotalValue.setTextColor(color);
			this.txtTotalMarketValue.setTextColor(color);
		}
	}
}
