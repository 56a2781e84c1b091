/*
 * Renders total loan records as list rows, one per DTO, each showing the loan type, dates,
 * reference name, amounts and interest rate. The fragment supplies the list at construction and
 * replaces it through setData, which also triggers a redraw. Rows reuse recycled views through a
 * ViewHolder kept as the view's tag. The last row also shows a totals strip summing four amount
 * fields over the whole list, and rows alternate between two background drawables.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.account.FO_CM_PM_GET_Total_Loan_Info_DTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

public class TotalLoan_ListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private java.util.ArrayList<FO_CM_PM_GET_Total_Loan_Info_DTO> arrayDataItem ;

	public TotalLoan_ListAdapter(TotalLoan_Fragment fragment,java.util.ArrayList<FO_CM_PM_GET_Total_Loan_Info_DTO> arrayData) {
		// Cache the LayoutInflate
		// to avoid asking for a new one
		// each time.
		mInflater = LayoutInflater.from(MTSHelper.context);
		// Keeps the caller's list itself; the fragment passes its initially empty list here.
		arrayDataItem = arrayData;
	}

	public void setData(java.util.ArrayList<FO_CM_PM_GET_Total_Loan_Info_DTO> arrayData) {
		// Replaces the reference rather than copying it, then notifies so the ListView asks for
		// counts and views again.
		arrayDataItem = arrayData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return arrayDataItem == null ? 0 : arrayDataItem.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or any position outside 0 to size minus one.
		return arrayDataItem != null && position >= 0 && position < arrayDataItem.size() ? arrayDataItem
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Indexes the list directly, relying on the ListView to pass only positions below
		// getCount.
		FO_CM_PM_GET_Total_Loan_Info_DTO item = arrayDataItem.get(position);
		ViewHolder holder;
		// Views are looked up once when inflated and cached in the tag; a recycled view reuses
		// that holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fo_cm_pm_total_loan_list_item_layout, parent, false);
			holder = new ViewHolder();
			holder.detailRow = (LinearLayout) convertView.findViewById(R.id.total_loan_list_item_DetailRow);
			holder.totalRow = (LinearLayout) convertView.findViewById(R.id.total_loan_list_item_TotalRow);
			
			holder.txtRefName = (TextView) convertView.findViewById(R.id.total_loan_list_item_refName);
			holder.txtPaid = (TextView) convertView.findViewById(R.id.total_loan_list_item_paid);
			holder.txtPaidTotal = (TextView) convertView.findViewById(R.id.total_loan_list_item_paidTotal);
			
			holder.txtrlsdate = (TextView) convertView.findViewById(R.id.total_loan_list_item_rlsdate);
			holder.txtView4 = (TextView) convertView.findViewById(R.id.total_loan_list_item_txtView4);
			holder.txtView5 = (TextView) convertView.findViewById(R.id.total_loan_list_item_txtView5);
			holder.txtNo_goc = (TextView) convertView.findViewById(R.id.total_loan_list_item_no_goc);
			holder.txtNo_gocTotal = (TextView) convertView.findViewById(R.id.total_loan_list_item_no_gocTotal);
			holder.txtGoc_conLai = (TextView) convertView.findViewById(R.id.total_loan_list_item_goc_conLai);
			holder.txtGoc_conLaiTotal = (TextView) convertView.findViewById(R.id.total_loan_list_item_goc_conLaiTotal);
			holder.txtLai_cong_don = (TextView) convertView.findViewById(R.id.total_loan_list_item_lai_cong_don);
			holder.txtLai_cong_donTotal = (TextView) convertView.findViewById(R.id.total_loan_list_item_lai_cong_donTotal);
			holder.txtLai_xuat = (TextView) convertView.findViewById(R.id.total_loan_list_item_lai_xuat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.dataItem = item;
		String refTypeString;
		try {
			// reftype is a string code: 1 gives the margin label, 2 advance, 3 mortgage, 4 T3, and
			// any other number falls back to the margin label.
			switch (Integer.parseInt(item.reftype)) {
				case 1:
					refTypeString = MTSHelper.context.getString(R.string.FO_CM_PM_Loan_Margin);
					break;
				
				case 2:
					refTypeString = MTSHelper.context.getString(R.string.FO_CM_PM_Loan_Advance);
					break;
					
				case 3:
					refTypeString = MTSHelper.context.getString(R.string.FO_CM_PM_Loan_Mortgage);
					break;

				case 4:
					refTypeString = MTSHelper.context.getString(R.string.FO_CM_PM_Loan_T3);
					break;	
	
				default:
					refTypeString = MTSHelper.context.getString(R.string.FO_CM_PM_Loan_Margin);
					break;
			}
			// If reftype is null or not a number, the parse throws, this line is skipped and the
			// label keeps whatever text the view already had.
			holder.txtRefName.setText(refTypeString);
			
		} catch (Exception e) {
			
		}
		
		// Amounts go through toString, which formats them as stock volumes; lai_xuat is set as
		// given.
		holder.txtPaid.setText(toString(item.paid));
		holder.txtrlsdate.setText(Utils.formatDate(item.rlsdate));
		// overduedate is shown in txtView4 and refName in txtView5.
		holder.txtView4.setText(Utils.formatDate(item.overduedate));
		holder.txtView5.setText(item.refName);
		holder.txtNo_goc.setText(toString(item.no_goc));
		holder.txtGoc_conLai.setText(toString(item.goc_conLai));
		holder.txtLai_cong_don.setText(toString(item.lai_cong_don));
		holder.txtLai_xuat.setText(item.lai_xuat);
		// Only the last row shows the totals strip; every other row sets it to GONE so it takes no
		// space, which matters because a recycled view may have had it visible.
		if(position != (arrayDataItem.size() - 1)){
			holder.totalRow.setVisibility(View.GONE);
		}else{
			holder.totalRow.setVisibility(View.VISIBLE);
			double paidTotal = 0;
			double noGocTotal = 0;
			double gocConLaiTotal = 0;
			double laiCongDonTotal = 0;
			// Sums over the whole list each time the last row is bound; for paid values 100 and
			// 250, the paid total shown is 350.
			for (int i = 0; i < arrayDataItem.size(); i++) {
				FO_CM_PM_GET_Total_Loan_Info_DTO temp = arrayDataItem.get(i);
				paidTotal += temp.paid;
				noGocTotal += temp.no_goc;
				gocConLaiTotal += temp.goc_conLai;
				laiCongDonTotal += temp.lai_cong_don;
			}
			holder.txtPaidTotal.setText(toString(paidTotal));
			holder.txtNo_gocTotal.setText(toString(noGocTotal));
			holder.txtGoc_conLaiTotal.setText(toString(gocConLaiTotal));
			holder.txtLai_cong_donTotal.setText(toString(laiCongDonTotal));
		}
		// Even positions use row_4 for the details and row_3 for the totals, odd positions the
		// reverse, so the totals strip always contrasts with its own detail row.
		if (position % 2 == 0) {
			holder.detailRow
					.setBackgroundResource(R.drawable.row_4_cell_state);
			holder.totalRow.setBackgroundResource(R.drawable.row_3_cell_state);
		} else {
			holder.detailRow
					.setBackgroundResource(R.drawable.row_3_cell_state);
			holder.totalRow.setBackgroundResource(R.drawable.row_4_cell_state);
		}

		return convertView;
	}
	private String toString(double vol){
		// Keeps all amount cells on the same stock-volume format from Utils.
		return Utils.formatAsStockVolume(vol);
	}

	private class ViewHolder {
		private TextView txtRefName;
		private TextView txtPaid;
		private TextView txtrlsdate;
		private TextView txtView4;
		private TextView txtView5;
		private TextView txtNo_goc;
		private TextView txtGoc_conLai;
		private TextView txtLai_cong_don;
		private TextView txtLai_xuat;
		private LinearLayout detailRow;
		private LinearLayout totalRow;
		private TextView txtPaidTotal ;
		private TextView txtNo_gocTotal;
		private TextView txtGoc_conLaiTotal;
		private TextView txtLai_cong_donTotal;
		/**
		 * Points to the DTO the row currently shows and is updated on every bind.
		 */
		public FO_CM_PM_GET_Total_Loan_Info_DTO dataItem;
		
	}

}
