/*
 * Lists realized gain/loss records. Every row except the last shows one trade, and the last row
 * shows the totals. getView reuses cells through the inner ViewHolder and switches which of two
 * layouts is visible. Prices go through formatStockPrice, and volume and gain go through
 * formatStockVolume. Tapping a detail row stores its position in itemIndex and redraws, which
 * gives that row the selected background. loadData swaps the list without redrawing, so a caller
 * must trigger the refresh.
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
import com.brinotia.android.mts.dto.trading.FO_CM_RGRL_GetRealizeGainLossDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class RealizeGainLostAdapter extends BaseAdapter {

	private ArrayList<FO_CM_RGRL_GetRealizeGainLossDTO> dataDto;
	/**
	 * Position of the tapped detail row; -1 matches no row.
	 */
	private int itemIndex = -1;
	private LayoutInflater mInflater;

	public RealizeGainLostAdapter(Context mContext,ArrayList<FO_CM_RGRL_GetRealizeGainLossDTO> dataDto) {
		this.dataDto = dataDto;
		mInflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so nothing is drawn.
		return (dataDto==null) ? 0 : dataDto.size();
	}

	@Override
	public Object getItem(int position) {		
		// No null check here; the position must be within range.
		return dataDto.get(position);
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unnecessary calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no need
		// to re-inflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) {
			// A new cell is inflated only when no recycled view is offered; the holder set as the
			// tag makes later binds cheap.
			convertView = mInflater.inflate(R.layout.fo_cm_rgrl_realize_gain_lost_list_cell, parent, false);
			// Creates a ViewHolder and stores references to the children views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.layoutNormalItem = (LinearLayout) convertView.findViewById(R.id.fo_cm_rgrl_item);
			holder.txtDate = (TextView) convertView.findViewById(R.id.fo_cm_rgrl_date);
			holder.txtStockSymbol = (TextView) convertView.findViewById(R.id.fo_cm_rgrl_stock_symbol);
			holder.txtVolume = (TextView) convertView.findViewById(R.id.fo_cm_rgrl_volume);
			holder.txtSellPrice = (TextView) convertView.findViewById(R.id.fo_cm_rgrl_sell_price);
			holder.txtBuyPrice = (TextView) convertView.findViewById(R.id.fo_cm_rgrl_buy_price);
			holder.txtGainLoss = (TextView) convertView.findViewById(R.id.fo_cm_rgrl_gain_loss);
			holder.layoutTotalItem = (LinearLayout) convertView.findViewById(R.id.fo_cm_rgrl_item_total);
			holder.txtVolumeTotal = (TextView) convertView.findViewById(R.id.fo_cm_rgrl_volume_total);
			holder.txtSellPriceTotal = (TextView) convertView.findViewById(R.id.fo_cm_rgrl_sell_price_total);
			holder.txtBuyPriceTotal = (TextView) convertView.findViewById(R.id.fo_cm_rgrl_buy_price_total);
			holder.txtGainLossTotal = (TextView) convertView.findViewById(R.id.fo_cm_rgrl_gain_loss_total);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();
		}
		// Bind the data efficiently with the holder.
		FO_CM_RGRL_GetRealizeGainLossDTO item = dataDto.get(position);
		// The last item holds the totals: with 4 items, positions 0 to 2 are trades and position 3
		// is the totals row.
		if(position != dataDto.size() - 1){
			holder.layoutTotalItem.setVisibility(View.GONE);
			holder.layoutNormalItem.setVisibility(View.VISIBLE);
			// Any exception from date formatting is ignored, and the date view keeps whatever text
			// it already had.
			try {
				holder.txtDate.setText(Utils.getStringFormatDateTime(item.tradeDate, ""));
			} catch (Exception e) {}
			//Alternate color
			if(position % 2 == 0){
				holder.layoutNormalItem.setBackgroundResource(R.drawable.row_4_cell_state);
			}else{
				holder.layoutNormalItem.setBackgroundResource(R.drawable.row_3_cell_state);
			}
			// Volume and gain use the volume formatter, while buy and sell prices use the price
			// formatter.
			holder.txtStockSymbol.setText(item.symbol);
			holder.txtVolume.setText(toStringDontHasDecimal(position, item.volume));
			holder.txtBuyPrice.setText(toString(position, item.buyPrice));
			holder.txtSellPrice.setText(toString(position, item.sellPrice));
			holder.txtGainLoss.setText(toStringDontHasDecimal(position, item.gainLoss));
			//Change color on click
			if(position ==itemIndex){
				// Set after the stripe so the selected colour replaces it. Only detail rows can
				// show it, because the totals row never sets itemIndex.
				holder.layoutNormalItem.setBackgroundResource(R.color.listview_bg_color_selected);
			}
		}else{
			// Both layouts are toggled on each bind because recycled cells may have shown the
			// other kind of row.
			holder.layoutTotalItem.setVisibility(View.VISIBLE);
			holder.layoutNormalItem.setVisibility(View.GONE);
			//Alternate color
			if(position % 2 == 0){
				holder.layoutTotalItem.setBackgroundResource(R.drawable.row_4_cell_state);
			}else{
				holder.layoutTotalItem.setBackgroundResource(R.drawable.row_3_cell_state);
			}
			holder.txtVolumeTotal.setText(toStringDontHasDecimal(position, item.volume));
			holder.txtBuyPriceTotal.setText(toString(position, item.buyPrice));
			holder.txtSellPriceTotal.setText(toString(position, item.sellPrice));
			holder.txtGainLossTotal.setText(toStringDontHasDecimal(position, item.gainLoss));
		}
		// Only the detail layout gets a click listener, and it is hidden on the totals row, so the
		// totals row cannot be selected.
		holder.layoutNormalItem.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Stores the tapped position and redraws, so the background logic above highlights
				// it on the next bind.
				itemIndex = position;
				notifyDataSetChanged();
			}

		});
		return convertView;
	}

	/**
	 * Formats prices through Utils.formatStockPrice; the position argument plays no part in the
	 * result.
	 */
	private String toString(int pos, double value) {
		return Utils.formatStockPrice(value);
	}
	
	/**
	 * Formats volume and gain through Utils.formatStockVolume.
	 */
	private String toStringDontHasDecimal(int pos, double value){
		return Utils.formatStockVolume(value);

	}

	/*
	 * ViewHolder allows to avoid the call to findViewById() at runtime.
	 * findViewById() can potentially be an expensive operation.
	 */
	private class ViewHolder {
		private TextView txtDate;           
		private TextView txtStockSymbol;    
		private TextView txtVolume;         
		private TextView txtSellPrice;      
		private TextView txtBuyPrice;       
		private TextView txtGainLoss;     	
		private TextView txtVolumeTotal;         
		private TextView txtSellPriceTotal;      
		private TextView txtBuyPriceTotal;       
		private TextView txtGainLossTotal;     
		private LinearLayout layoutNormalItem;
		private LinearLayout layoutTotalItem;

	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so rows change only after the caller
	 * triggers a redraw. itemIndex is kept, so the same position stays highlighted in the new
	 * data.
	 */
	public void loadData(ArrayList<FO_CM_RGRL_GetRealizeGainLossDTO> _dataDto){
		dataDto = _dataDto;
	}
}
