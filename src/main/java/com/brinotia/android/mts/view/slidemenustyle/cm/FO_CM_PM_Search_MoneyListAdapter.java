/*
 * Binds money entries to list rows, with a totals cell shown only under the last row. Each row
 * shows either the original and blocked amounts or the available-withdrawal and overdraft amounts,
 * chosen by display_oRGAMT. The fragment toggles that flag through display_oRGAMT(boolean), and
 * the same flag picks which sums the totals cell shows. Rows reuse views through a ViewHolder
 * stored as the view's tag, and setData swaps the whole list at once.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.account.FO_CM_PM_Search_MoneyDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class FO_CM_PM_Search_MoneyListAdapter extends BaseAdapter {
	
	private ArrayList<FO_CM_PM_Search_MoneyDTO> arrayDataItem;
	private LayoutInflater mInflater;
	/**
	 * True picks the original and blocked amount columns; false picks available withdrawal and
	 * overdraft.
	 */
	private boolean display_oRGAMT;
	private boolean display_oDAMT;
	
	public FO_CM_PM_Search_MoneyListAdapter(FO_CM_PM_Search_MoneyFragment fragment, ArrayList<FO_CM_PM_Search_MoneyDTO> data) {
		// The inflater comes from MTSHelper.context, not from the fragment passed in.
		this.mInflater = LayoutInflater.from(MTSHelper.context);
		display_oRGAMT = true;
		display_oDAMT=true;
		// The list is kept by reference; setData swaps it and redraws.
		arrayDataItem = data;
	}

	public void setData(ArrayList<FO_CM_PM_Search_MoneyDTO> dataItem) {
		arrayDataItem = dataItem;
		notifyDataSetChanged();
	}
	
	public void display_oRGAMT(boolean _display_oRGAMT) {
		display_oRGAMT = _display_oRGAMT;
		// Redrawing at once makes the visible rows and the totals switch columns together.
		notifyDataSetChanged();
	}
	
	public boolean getDisplay_oRGAMT(){
		return display_oRGAMT;
	}
	
	private class ViewHolder {
		private LinearLayout rootLayout;
		private LinearLayout detailsCell;
		private LinearLayout totalCell;
		private TextView tvAccountNo;
		private TextView tvBalance1;
		private TextView tvBalance1Total;
		private TextView tvBalance2;
		private TextView tvBalance2Total;
		private TextView tvGain;
		private TextView tvGainTotal;
		private TextView tvGainPer;
		private TextView tvPower;
		private TextView tvPowerTotal;
		private TextView tvPeriod;
		private TextView tvDateRelease;
		private TextView tvDate;
		/**
		 * Holds the row's current item, set again on every bind so a reused view never keeps an
		 * old one.
		 */
		public FO_CM_PM_Search_MoneyDTO dataItem;
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return arrayDataItem == null ? 0 : arrayDataItem.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list or an out-of-range position gives null instead of throwing.
		if(arrayDataItem == null || position < 0 || position >= arrayDataItem.size()) {
			return null;
		}else {
			return arrayDataItem.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FO_CM_PM_Search_MoneyDTO item = arrayDataItem.get(position);
		ViewHolder viewHolder;
		// A new view is inflated and its children are looked up once. Reused views read the holder
		// back from their tag instead of searching again.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.fo_cm_pm_search_money_list_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.rootLayout = (LinearLayout)convertView.findViewById(R.id.search_money_list_item_rootLayout);
			viewHolder.detailsCell = (LinearLayout)convertView.findViewById(R.id.search_money_list_item_details_cell);
			viewHolder.totalCell = (LinearLayout)convertView.findViewById(R.id.search_money_list_item_total_cell);
			viewHolder.tvAccountNo = (TextView)convertView.findViewById(R.id.search_money_list_item_tvAccountNo);
			viewHolder.tvBalance1 = (TextView)convertView.findViewById(R.id.search_money_list_item_tvBalance1);
			viewHolder.tvBalance1Total = (TextView)convertView.findViewById(R.id.search_money_list_item_tvBalance1Total);
			viewHolder.tvBalance2 = (TextView)convertView.findViewById(R.id.search_money_list_item_tvBalance2);
			viewHolder.tvBalance2Total = (TextView)convertView.findViewById(R.id.search_money_list_item_tvBalance2Total);
			viewHolder.tvGain = (TextView)convertView.findViewById(R.id.search_money_list_item_tvGain);
			viewHolder.tvGainTotal = (TextView)convertView.findViewById(R.id.search_money_list_item_tvGainTotal);
			viewHolder.tvGainPer = (TextView)convertView.findViewById(R.id.search_money_list_item_tvGainPer);
			viewHolder.tvPower = (TextView)convertView.findViewById(R.id.search_money_list_item_tvPower);
			viewHolder.tvPowerTotal = (TextView)convertView.findViewById(R.id.search_money_list_item_tvPowerTotal);
			viewHolder.tvPeriod = (TextView)convertView.findViewById(R.id.search_money_list_item_tvPeriod);
			viewHolder.tvDateRelease = (TextView)convertView.findViewById(R.id.search_money_list_item_tvDateRelease);
			viewHolder.tvDate = (TextView)convertView.findViewById(R.id.search_money_list_item_tvDate);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.dataItem = item;
		viewHolder.tvAccountNo.setText(item.cI_TYPE);
		if(display_oRGAMT){
			viewHolder.tvBalance1.setText(toString(position, (long)item.oRGAMT));
			viewHolder.tvBalance2.setText(toString(position, (long)item.bLOCKAMT));
		}else{
			viewHolder.tvBalance1.setText(toString(position, (long)item.aVLWITHDRAW));
			viewHolder.tvBalance2.setText(toString(position, (long)item.oDAMT));
		}
		viewHolder.tvGain.setText(Utils.formatAsMarketValue(item.vALUEFLINTRATE, false));
		viewHolder.tvGainPer.setText(""+Utils.formatStockPriceWithDongUnit(item.iNTRATE));
		viewHolder.tvPower.setText(toString(position, (long)item.pP0));
		// A missing term shows as a dash.
		if(item.tDTERM != null) {
			viewHolder.tvPeriod.setText(item.tDTERM);
		} else {
			viewHolder.tvPeriod.setText("-");
		}
		viewHolder.tvDateRelease.setText(Utils.getStringFormatDateTime(item.fRDATE, ""));
		viewHolder.tvDate.setText(Utils.getStringFormatDateTime(item.tODATE, ""));
		// Rows stripe by parity, and the totals cell takes the opposite shade of its row. For
		// example, row 0 gets row_4 for details and row_3 for totals, and row 1 the reverse.
		if(position %2 == 0) {
			viewHolder.detailsCell.setBackgroundResource(R.drawable.row_4_cell_state);
			viewHolder.totalCell.setBackgroundResource(R.drawable.row_3_cell_state);
		}else {
			viewHolder.detailsCell.setBackgroundResource(R.drawable.row_3_cell_state);
			viewHolder.totalCell.setBackgroundResource(R.drawable.row_4_cell_state);
		}
		// Rows other than the last hide the totals cell, because a reused view may have shown it
		// before.
		if(position != (arrayDataItem.size() - 1)) {
			viewHolder.totalCell.setVisibility(View.GONE);
		}else {
			viewHolder.totalCell.setVisibility(View.VISIBLE);
			long orgAmt = 0;
			long withdraw = 0;
			long odAmt = 0;
			long blockAmt = 0;
			double gain = 0;
			double pP0 = 0;
			
			// Totals are summed over the whole list each time the last row is bound. For example,
			// two rows with original amounts 100 and 250 give 350 in the first total while
			// display_oRGAMT is true.
			for(int i = 0 ; i < arrayDataItem.size() ; i++){
				FO_CM_PM_Search_MoneyDTO temp = arrayDataItem.get(i);
				orgAmt += temp.oRGAMT;
				withdraw += temp.aVLWITHDRAW;
				odAmt += temp.oDAMT;
				blockAmt += temp.bLOCKAMT;
				gain += temp.vALUEFLINTRATE;
				pP0 += temp.pP0;	
			}
			
			if(display_oRGAMT)
				viewHolder.tvBalance1Total.setText(toString(position, orgAmt));
			else
				viewHolder.tvBalance1Total.setText(toString(position, withdraw));
			
			// the second total follows the column shown in tvBalance2
			if(display_oRGAMT)
				viewHolder.tvBalance2Total.setText(toString(position, blockAmt));
			else
				viewHolder.tvBalance2Total.setText(toString(position, odAmt));
			// The gain and purchasing-power totals use the market-value format, while the per-row
			// power uses the stock-volume format.
			viewHolder.tvGainTotal.setText(Utils.formatAsMarketValue(gain, false));
			viewHolder.tvPowerTotal.setText(Utils.formatAsMarketValue(pP0, false));
		}
		
		return convertView;
	}
	
	/**
	 * Formats the number as a stock volume; the result depends only on number.
	 */
	private String toString(int position, long number) {
		return Utils.formatAsStockVolume(number);
	}
}
