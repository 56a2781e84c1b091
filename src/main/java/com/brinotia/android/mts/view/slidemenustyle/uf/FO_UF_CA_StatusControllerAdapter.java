/*
 * Binds cash-advance status rows to the status screen's list and tracks which row is selected. It
 * holds the same list object the activity passes in, so redraws show any changes made to that
 * list. Tapping a row copies its contract number and status into the activity's public fields and
 * into Enums.index_CA_STATUS, asks the activity to refresh, and highlights the row on the next
 * redraw.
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
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceStatusDTO;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class FO_UF_CA_StatusControllerAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, which may be null; getCount and getItem then treat the
     * list as empty.
     */
    private ArrayList<FO_UF_CA_GetAdvanceStatusDTO> mData = new ArrayList<FO_UF_CA_GetAdvanceStatusDTO>();
    private LayoutInflater mInflater;
    private FO_UF_CA_StatusControllerActivity mActivity;

    /**
     * Scratch values reused by each getView call; they hold only the row bound last.
     */
    private int status = -1;
    private String caStatus;
    
    /**
     * Position of the highlighted row, or -1 for none; set by row taps.
     */
    public int selectedIndex = -1;
    
    /**
     * Caches a cell's views so that recycled cells skip findViewById; index records the position
     * the cell was last bound to.
     */
    private class ViewHolder {
        
        private LinearLayout layoutCell;
        private TextView txtRequestTime;
        private TextView txtAdvanceFee;
        private TextView txtSellDate;
        private TextView txtTax;
        private TextView txtReceiveDay;
        private TextView txtCashAdvance;
        private TextView txtGrossMoney;
        private TextView txtStatus;

        private int index;
        
        /**
         * Applies one colour to all eight text fields of the cell.
         */
        private void setTextColor(int color) {
            txtRequestTime.setTextColor(color);
            txtAdvanceFee.setTextColor(color);
            txtSellDate.setTextColor(color);
            txtTax.setTextColor(color);
            txtReceiveDay.setTextColor(color);
            txtCashAdvance.setTextColor(color);
            txtGrossMoney.setTextColor(color);
            txtStatus.setTextColor(color);
        }
    }

    public FO_UF_CA_StatusControllerAdapter(Context mContext, 
                                FO_UF_CA_StatusControllerActivity activity, 
                                ArrayList<FO_UF_CA_GetAdvanceStatusDTO> data) {
        mActivity = activity;
        mData = data;
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(final int position) {
        return mData == null ? null : mData.get(position);
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(final int position) {
        // The position serves as the id, so ids change when rows shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Views are inflated and looked up only for new cells; recycled cells reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fo_uf_ca_status_cell_controller, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.layoutCell = (LinearLayout)convertView.findViewById(R.id.layout_ca_status_cell);
            viewHolder.txtRequestTime = (TextView) convertView.findViewById(R.id.txt_ca_request_time);
            viewHolder.txtAdvanceFee = (TextView) convertView.findViewById(R.id.txt_ca_advance_fee);
            viewHolder.txtSellDate = (TextView) convertView.findViewById(R.id.txt_ca_sell_date);
            viewHolder.txtTax = (TextView) convertView.findViewById(R.id.txt_ca_tax);
            viewHolder.txtReceiveDay = (TextView) convertView.findViewById(R.id.txt_ca_receive_day);
            viewHolder.txtCashAdvance = (TextView) convertView.findViewById(R.id.txt_ca_cash_receive);
            viewHolder.txtGrossMoney = (TextView) convertView.findViewById(R.id.txt_ca_gross_money_request);
            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.txt_ca_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Updated on every bind, because a recycled holder may have shown another position before.
        viewHolder.index = position;
        
        viewHolder.txtRequestTime.setText(Utils.formatTime(mData.get(position).advanceTime));
        viewHolder.txtSellDate.setText(Utils.formatDateUnix(mData.get(position).tradeDate));
        viewHolder.txtReceiveDay.setText(Utils.formatDateUnix(mData.get(position).dueDate));
        viewHolder.txtGrossMoney.setText(Utils.formatAsStockVolume(mData.get(position).grossAdvance));
        viewHolder.txtAdvanceFee.setText(Utils.formatAsStockVolume(mData.get(position).advanceFEE));
        viewHolder.txtTax.setText(Utils.formatAsStockVolume(mData.get(position).tAX));
        viewHolder.txtCashAdvance.setText(Utils.formatAsStockVolume(mData.get(position).nETAdvance));
        
        // The numeric status is turned into display text by Utils.getCashAdvanceStatusMsg.
        status = mData.get(position).advanceStatus;
        caStatus = Utils.getCashAdvanceStatusMsg(mActivity, status);
        viewHolder.txtStatus.setText(caStatus.toString());
        
        // The selected row gets a solid colour; the others alternate, with even positions using
        // row_3 and odd ones row_4, so positions 0 and 2 look the same.
        if(position == selectedIndex){
            viewHolder.layoutCell.setBackgroundColor(mActivity.getResources()
                    .getColor(R.color.listview_bg_color_selected));
        } else {
            if (position % 2 == 0) {
                viewHolder.layoutCell.setBackgroundResource(R.drawable.row_3_cell_state);
            } else {
                viewHolder.layoutCell.setBackgroundResource(R.drawable.row_4_cell_state);
            }
        }
        
        final ViewHolder holder = viewHolder;

        // The listener is replaced on every bind, so it always reads the row this cell now shows.
        viewHolder.layoutCell.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Sets the activity's contract number and status that the cancel flow reads, with
                // statusIndex deciding whether cancelling is enabled; the highlight then moves to
                // this row and the list redraws.
                mActivity.advanceStatus = mData.get(position).advanceStatus;
                mActivity.contractNo = mData.get(position).contractNo;
                Enums.index_CA_STATUS = position;
                mActivity.loadRefreshDataCashAdvance();
                mActivity.statusIndex = mData.get(position).advanceStatus;
                selectedIndex = holder.index;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
