/*
 * Adapter that renders advance-info entries as table rows, where the last entry is drawn as a
 * totals row. getView inflates one layout holding both a detail row and a totals block and caches
 * its views in a ViewHolder. It shows the detail row for every position except the last and the
 * totals block for the last. Detail rows whose advanceFee is not positive are shown blank, and row
 * backgrounds alternate by position parity.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceInfoDTO;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class FO_UF_CA_RequestConfirmControllerAdapter extends BaseAdapter {
	
	/**
	 * Supplies the LayoutInflater used for every row.
	 */
	private FO_UF_CA_RequestConfirmControllerActivity mActivity;
	private ArrayList<FO_UF_CA_GetAdvanceInfoDTO> mData;
	private LayoutInflater mInflater;
	
	public FO_UF_CA_RequestConfirmControllerAdapter(Context mContext, 
							FO_UF_CA_RequestConfirmControllerActivity activity, ArrayList<FO_UF_CA_GetAdvanceInfoDTO> data){
		mActivity = activity;
		mData = data;
		mInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Null data shows an empty list instead of failing.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the data order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// Inflates and looks up views only for new rows; recycled rows reuse the holder stored in
		// the tag.
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.fo_uf_ca_request_confirm_header_controller, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.layoutMain = (LinearLayout)convertView.findViewById(R.id.layout_fo_uf_ca_request_confirm_row_main);
			viewHolder.layoutRow = (LinearLayout)convertView.findViewById(R.id.layout_fo_uf_ca_request_confirm_row);
			viewHolder.txtNo = (TextView)convertView.findViewById(R.id.txt_fo_uf_ca_request_confirm_header_no);		
			viewHolder.txtSoldDate = (TextView)convertView.findViewById(R.id.txt_fo_uf_ca_request_confirm_header_sold_date);		
			viewHolder.txtCARequested= (TextView)convertView.findViewById(R.id.txt_fo_uf_ca_request_confirm_header_ca_requested);	
			viewHolder.txtAdvanceFee = (TextView)convertView.findViewById(R.id.txt_fo_uf_ca_request_confirm_header_advance_fee);		
			viewHolder.txtTax= (TextView)convertView.findViewById(R.id.txt_fo_uf_ca_request_confirm_header_tax);	
			viewHolder.txtCashReceive = (TextView)convertView.findViewById(R.id.txt_fo_uf_ca_request_confirm_header_cash_advance);	
			
			viewHolder.layoutTotal = (LinearLayout)convertView.findViewById(R.id.layout_fo_uf_ca_request_confirm_total);
			viewHolder.txtCARequestedTotal= (TextView)convertView.findViewById(R.id.txt_fo_uf_ca_request_confirm_requested_value_total);
			viewHolder.txtAdvanceFeeTotal= (TextView)convertView.findViewById(R.id.txt_fo_uf_ca_request_confirm_advance_fee_total);
			viewHolder.txtTaxTotal = (TextView)convertView.findViewById(R.id.txt_fo_uf_ca_request_confirm_tax_total);
			viewHolder.txtCashReceiveTotal = (TextView)convertView.findViewById(R.id.txt_fo_uf_ca_request_confirm_cash_receive_total);

			convertView.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder)convertView.getTag();
		}
		
		
		//Processing data
		if(position!=mData.size()-1){
			viewHolder.layoutRow.setVisibility(View.VISIBLE);
			viewHolder.layoutTotal.setVisibility(View.GONE);
			// Only rows with a positive fee are filled. Others are cleared explicitly, because a
			// recycled view may still hold an earlier row's text. Numbering uses position + 1, so
			// fees 10, 0, 5 show rows 1, blank, 3.
			if(mData.get(position).advanceFee > 0){
				viewHolder.txtNo.setText(String.valueOf(position+1));
				viewHolder.txtSoldDate.setText(Utils.formatDate(mData.get(position).tradeDate));
				viewHolder.txtCARequested.setText(Utils.formatAsStockVolume(mData.get(position).grossAdvance));
				viewHolder.txtAdvanceFee.setText(Utils.formatAsStockVolume(mData.get(position).advanceFee));
				viewHolder.txtTax.setText(Utils.formatAsStockVolume(mData.get(position).tax));
				viewHolder.txtCashReceive.setText(Utils.formatAsStockVolume(mData.get(position).netAdvance));
			}else{
				viewHolder.txtNo.setText("");
				viewHolder.txtSoldDate.setText("");
				viewHolder.txtCARequested.setText("");
				viewHolder.txtAdvanceFee.setText("");
				viewHolder.txtTax.setText("");
				viewHolder.txtCashReceive.setText("");
			}
		}else{
			// The last entry is treated as the totals; with a single entry only the totals block
			// is shown.
			viewHolder.layoutRow.setVisibility(View.GONE);
			viewHolder.layoutTotal.setVisibility(View.VISIBLE);
			viewHolder.txtCARequestedTotal.setText(Utils.formatAsStockVolume(mData.get(position).grossAdvance));
			viewHolder.txtAdvanceFeeTotal.setText(Utils.formatAsStockVolume(mData.get(position).advanceFee));
			viewHolder.txtTaxTotal.setText(Utils.formatAsStockVolume(mData.get(position).tax));
			viewHolder.txtCashReceiveTotal.setText(Utils.formatAsStockVolume(mData.get(position).netAdvance));
		}
		// Set on every call because recycled views keep the previous row's background; even
		// positions use row_3 and odd positions use row_4.
		if(position%2==0)
			viewHolder.layoutMain.setBackgroundResource(R.drawable.row_3_cell_state);
		else
			viewHolder.layoutMain.setBackgroundResource(R.drawable.row_4_cell_state);
		
		return convertView;
	}
	
	/**
	 * Holds references to both the detail-row views and the totals views, because one layout
	 * serves both kinds of row.
	 */
	private class ViewHolder{
		private LinearLayout layoutMain;
		private LinearLayout layoutRow;
		private TextView txtNo ;
		private TextView txtSoldDate;
		private TextView txtCARequested;
		private TextView txtAdvanceFee;
		private TextView txtTax;
		private TextView txtCashReceive;
		private LinearLayout layoutTotal;
		private TextView txtCARequestedTotal;
		private TextView txtAdvanceFeeTotal;
		private TextView txtTaxTotal;
		private TextView txtCashReceiveTotal;
	}
}
