/*
 * Shows one row per advance entry and treats the list's last entry as a summary row, which takes a
 * different layout and sums the rows above it. getView binds each row through a ViewHolder, and
 * only the summary row recomputes the public totals. Every row's amount field shares one
 * TextWatcher logic that writes into a single inputAmount and caps it at the summary row's
 * maximumAdvance. The activity reads and resets that amount through getInputAmount and
 * resetInputAmount. notifyDataSetChanged swaps in the list held by AccountManager instead of the
 * one passed to the constructor.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.FO_UF_CA_GetAdvanceInfoDTO;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Rows and totals are bound on demand as the ListView asks for views, so the total fields only
 * hold values after the summary row has been bound.
 */
public class FO_UF_CA_RequestControllerAdapter extends BaseAdapter {

    private ArrayList<FO_UF_CA_GetAdvanceInfoDTO> mData;
    private FO_UF_CA_RequestControllerActivity activity;
    private LayoutInflater mInflater;

    /**
     * Running sums over every entry except the last, rebuilt from zero each time the summary row
     * is bound.
     */
    public double grossAdvanceTotal = 0;
    public double taxTotal = 0;
    public double advanceFeeTotal = 0;
    public double cashAmountTotal = 0;
    public double netAdvanceTotal = 0;
    /**
     * Only read and written through its getter and setter; the clamp in getView uses the summary
     * entry's own maximumAdvance instead.
     */
    public double maximumAdvance = 0 ;

    /**
     * One value shared by every row: whichever amount field changed last overwrites it.
     */
    long inputAmount = 0;

    public Map<Integer,String> listPosition;
    int positionCurrent = -1;
    public FO_UF_CA_RequestControllerAdapter(Context mContext,FO_UF_CA_RequestControllerActivity activity, ArrayList<FO_UF_CA_GetAdvanceInfoDTO> data) {
        super();
        this.mData = data;
        this.activity = activity;
        listPosition = new HashMap<>();
        mInflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Reloads the rows from the AccountManager singleton, so an update reaches the list only after
     * that list has been refreshed there.
     */
    @Override
    public void notifyDataSetChanged() {
        mData = AccountManager.getInstance().getAdvanceInfos();
        listPosition = new HashMap<>();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Passing a position outside 0..size-1 throws from ArrayList.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fo_uf_ca_request_cell_controller, parent, false);
            holder = new ViewHolder();
            holder.position = position;

            holder.txtSoldDate = (TextView) convertView
                    .findViewById(R.id.txt_ca_request_sold_date);
            holder.txtDueDate = (TextView) convertView
                    .findViewById(R.id.txt_ca_request_due_date);
            holder.txtNetSellValue = (TextView) convertView
                    .findViewById(R.id.txt_ca_request_net_sell_value);
            holder.txtCashAdvance = (TextView) convertView
                    .findViewById(R.id.txt_ca_request_cash_advance);
            holder.txtNumberOfDay = (TextView) convertView
                    .findViewById(R.id.txt_ca_cash_advance_days);
            holder.layoutMain = (LinearLayout) convertView
                    .findViewById(R.id.layout_ca_request_cell_main);
            holder.layoutCell = (LinearLayout) convertView
                    .findViewById(R.id.layout_ca_request_cell);
            holder.layoutCellTotal = (LinearLayout) convertView
                    .findViewById(R.id.layout_ca_request_cell_total);
            holder.edtCashAdvanceReceive = (EditText) convertView
                    .findViewById(R.id.edt_ca_request_cash_receive);

            holder.txtNetSellValueTotal = (TextView) convertView
                    .findViewById(R.id.txt_ca_request_net_sell_value_total);
            holder.txtCashAdvanceTotal = (TextView) convertView
                    .findViewById(R.id.txt_ca_request_cash_advance_total);
            holder.txtCARequestValueTotal = (TextView) convertView
                    .findViewById(R.id.txt_ca_request_requested_value_total);
            holder.txtRequestAdvanced = (TextView) convertView
                    .findViewById(R.id.txt_ca_request_advanced);

            holder.txtRequestAdvancedTotal = (TextView) convertView
                    .findViewById(R.id.txt_ca_request_advancedTotal);
            // The anonymous watcher below needs a final reference to this holder so that it edits
            // the field it was attached to.
            final ViewHolder parentViewHolder = holder;

            holder.edtCashAdvanceReceive.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Detaching the watcher before setText stops the rewrite below from calling
                    // afterTextChanged again in a loop; it is attached again at the end.
                    parentViewHolder.edtCashAdvanceReceive.removeTextChangedListener(this);
                    // The capped value is what getInputAmount returns; the text is parsed again on
                    // the next line for the comparison.
                    inputAmount = Utils.parseLong(s.toString());
                    // Clamp the entered amount to the maximum advance of the total row
                    if(Utils.parseLong(s.toString())>mData.get(mData.size()-1).maximumAdvance) {
                        // Example: with a summary maximumAdvance of 5000.7, typing 7000 sets
                        // inputAmount to 5000, since the cast drops the fraction, and the field
                        // shows "5000" with the cursor placed after its fourth digit.
                        inputAmount = (long) mData.get(mData.size() - 1).maximumAdvance;
                        parentViewHolder.edtCashAdvanceReceive.setText(String.valueOf(inputAmount));
                        parentViewHolder.edtCashAdvanceReceive.setSelection(String.valueOf(inputAmount).length());
                    }
                    parentViewHolder.edtCashAdvanceReceive.addTextChangedListener(this);
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // A list with only one entry shows just the summary row, with every sum at zero.
        if(position == mData.size()-1) { //Row total
            // Cleared first so that binding the summary row again, for example after scrolling,
            // does not add the same entries twice.
            grossAdvanceTotal = 0;
            taxTotal = 0;
            advanceFeeTotal = 0;
            cashAmountTotal = 0;
            netAdvanceTotal = 0;
            holder.layoutCell.setVisibility(View.GONE);
            holder.layoutCellTotal.setVisibility(View.VISIBLE);
            holder.txtCashAdvanceTotal.setText(Utils.formatAsStockVolume(mData.get(position).maximumAdvance));
            holder.txtNetSellValueTotal.setText(Utils.formatAsStockVolume(mData.get(position).cashAmount));

            // Skips index size-1, the summary entry itself. Example: fees 10 and 0 with net
            // advances 500 and 300 give netAdvanceTotal 500, while gross advances 600 and 400 give
            // grossAdvanceTotal 1000.
            for (int i = 0; i < mData.size()-1; i++) {
                grossAdvanceTotal += mData.get(i).grossAdvance;
                taxTotal += mData.get(i).tax;
                advanceFeeTotal += mData.get(i).advanceFee;
                cashAmountTotal += mData.get(i).cashAmount;
                if(mData.get(i).advanceFee>0){
                    // only rows with an advance fee count toward the net advance total
                    netAdvanceTotal += mData.get(i).netAdvance;
                }

            }
            holder.txtCARequestValueTotal.setText(Utils.formatAsStockVolume(grossAdvanceTotal));
            // The summary row shows advanceFinished from the summary entry rather than a sum over
            // the rows.
            holder.txtRequestAdvancedTotal.setText(Utils.formatAsStockVolume(mData.get(position).advanceFinished));
        } else {
            holder.layoutCell.setVisibility(View.VISIBLE);
            holder.layoutCellTotal.setVisibility(View.GONE);
            holder.txtRequestAdvanced.setText(Utils.formatAsStockVolume(mData.get(position).advanceFinished));
            holder.txtSoldDate.setText(Utils.formatDate(mData.get(position).tradeDate));
            holder.txtDueDate.setText(Utils.formatDate(mData.get(position).dueDate));
            holder.txtNetSellValue.setText(Utils.formatAsStockVolume(mData.get(position).cashAmount));
            holder.txtCashAdvance.setText(Utils.formatAsStockVolume(mData.get(position).maximumAdvance));
            // Entries that carry an advance fee always show their netAdvance, replacing whatever
            // was typed into the field.
            if(mData.get(position).advanceFee>0) {
                holder.edtCashAdvanceReceive.setText(Utils.formatAsStockVolume(mData.get(position).netAdvance));
            } else if (holder.position != position) {
                // A recycled view drops the text it showed for another row; the row's own typing stays.
                holder.edtCashAdvanceReceive.setText("");
            }
            holder.txtNumberOfDay.setText("" + mData.get(position).numberOfday);
            holder.txtNumberOfDay.setBackgroundResource(R.drawable.row_3_cell_state);
        }
        // Stored after binding, so the next time this view is reused the check above can tell
        // whether it last showed a different row.
        holder.position = position;

        // Even and odd positions get alternating row backgrounds, and the summary row follows the
        // same rule.
        if(position%2 == 0) {
            holder.layoutMain.setBackgroundResource(R.drawable.row_3_cell_state);
        } else {
            holder.layoutMain.setBackgroundResource(R.drawable.row_4_cell_state);
        }

        return convertView;
    }

    /**
     * Caches the views found once at inflation time, together with the position the view was last
     * bound to.
     */
    public class ViewHolder {
        private TextView txtSoldDate;
        private TextView txtDueDate;
        private TextView txtNetSellValue;
        private TextView txtCashAdvance;
        private TextView txtNumberOfDay;
        private LinearLayout layoutMain;
        private LinearLayout layoutCell;
        private LinearLayout layoutCellTotal;

        private EditText edtCashAdvanceReceive;
        private TextView txtNetSellValueTotal;
        private TextView txtCashAdvanceTotal;
        private TextView txtCARequestValueTotal;
        private TextView txtRequestAdvanced;
        private TextView txtRequestAdvancedTotal;
        private int position;

    }

    /**
     * Holds the last value typed into any row, after the cap, or 0 after resetInputAmount.
     */
    public long getInputAmount() {
        return inputAmount;
    }

    public void resetInputAmount() {
        inputAmount = 0;
    }

    public double getMaximumAdvance() {
        return maximumAdvance;
    }

    public void setMaximumAdvance(double maximumAdvance) {
        this.maximumAdvance = maximumAdvance;
    }

    /**
     * Zeroes the five sums; binding the summary row again rebuilds them from the data.
     */
    public void resetTotalRow() {
        grossAdvanceTotal = 0;
        taxTotal = 0;
        advanceFeeTotal = 0;
        cashAmountTotal = 0;
        netAdvanceTotal = 0;
    }
}
