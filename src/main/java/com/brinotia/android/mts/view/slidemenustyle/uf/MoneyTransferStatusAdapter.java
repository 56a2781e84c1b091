/*
 * Binds a list of money transfer status records to rows and tracks which row the user tapped.
 * getView reuses row views through a holder, highlights the row at selectedIndex, stripes the
 * others and fills each text view from the record at that position. Tapping a row stores its
 * position, redraws, copies the record's status and contract number into the owning activity for
 * its panel and cancel call, and shows a tooltip with the remark and, for status kRejected, the
 * rejection reason. loadData swaps the list without redrawing, so callers follow it with
 * notifyDataSetChanged.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.account.UF_MT_GetMoneyTransferStatusDto;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.component.MTSToolTip;

import java.util.ArrayList;

public class MoneyTransferStatusAdapter extends BaseAdapter {

    private ArrayList<UF_MT_GetMoneyTransferStatusDto> dataDto;
    private LayoutInflater mInflater;
    private String txtContent = "";
    private String txtReason = "";
    /**
     * Status value for which a tapped row also shows its rejection reason.
     */
    private int kRejected = 4;
    private MoneyTransferStatusActivity _parent;
    /**
     * Position of the tapped row, -1 until a row is tapped; getView highlights the row at this
     * position.
     */
    private int selectedIndex = -1;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public MoneyTransferStatusAdapter(Context mContext, MoneyTransferStatusActivity parent,
                                      ArrayList<UF_MT_GetMoneyTransferStatusDto> dataDto) {
        this._parent = parent;
        this.dataDto = dataDto;
        mInflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void loadData(ArrayList<UF_MT_GetMoneyTransferStatusDto> dataDto) {
        // Only the reference is replaced; nothing is redrawn until notifyDataSetChanged is called.
        this.dataDto = dataDto;

    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so getView is not asked for any position.
        return dataDto == null ? 0 : dataDto.size();
    }

    @Override
    public Object getItem(int position) {
        return dataDto.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolderTodayOrders viewHolder;
        // A row is inflated only when there is no view to recycle; its child views are found once
        // and kept in the holder stored as the tag, which recycled views reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.uf_mt_money_transfer_status_cell_controller, parent,
                    false);
            viewHolder = new ViewHolderTodayOrders();

            viewHolder.txtRequestTime = (TextView) convertView
                    .findViewById(R.id.uf_mt_money_transfer_status_requestime);
            viewHolder.txtBeneficiary = (TextView) convertView
                    .findViewById(R.id.uf_mt_money_transfer_status_beneficiary);
            viewHolder.txtTransferAmount = (TextView) convertView
                    .findViewById(R.id.uf_mt_money_transfer_status_transfer_amount);
            viewHolder.txtAccountNumber = (TextView) convertView
                    .findViewById(R.id.uf_mt_money_transfer_status_acountnumber);
            viewHolder.txtTransferFee = (TextView) convertView
                    .findViewById(R.id.uf_mt_money_transfer_status_transferfee);
            viewHolder.txtBenefucuaryBank = (TextView) convertView
                    .findViewById(R.id.uf_mt_money_transfer_status_beneficiarybank);
            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.uf_mt_money_transfer_status_status);
            viewHolder.txtSenderAccount = (TextView) convertView
                    .findViewById(R.id.uf_mt_money_transfer_status_senderaccount);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.uf_mt_money_trasfer_status_cell);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolderTodayOrders) convertView.getTag();

        }

        // The holder records the position it is bound to now, which the click listener reads.
        viewHolder.index = position;
        if (position == selectedIndex) {
            viewHolder.layout.setBackgroundColor(_parent.getResources().getColor(R.color.listview_bg_color_selected));
            viewHolder.setTextColor(_parent.getResources().getColor(R.color.entry_highlight_text));
        } else {
            // Unselected rows alternate by parity: position 0 gets row_3_cell_state, 1 gets
            // row_4_cell_state, 2 gets row_3_cell_state again.
            if (position % 2 == 0) {
                viewHolder.layout.setBackgroundResource(R.drawable.row_3_cell_state);
            } else {
                viewHolder.layout.setBackgroundResource(R.drawable.row_4_cell_state);
            }
            viewHolder.setTextColor(_parent.getResources().getColor(R.color.white));
        }

        final ViewHolderTodayOrders orders = viewHolder;
        // A new listener is set on every bind, replacing the one from the row this view showed
        // before, so a recycled view never acts on a stale position.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedIndex = orders.index;
                notifyDataSetChanged();

                _parent.statusIndex = dataDto.get(position).status;
                _parent.contracNo = dataDto.get(position).contractNo;

                MTSToolTip toolTip = new MTSToolTip(_parent);

                // Remark
                if (!dataDto.get(position).remark.equals("")) {
                    txtContent = _parent.getString(R.string.mts_moneytransfer_content) + ": "
                            + dataDto.get(position).remark;
                    toolTip.setText(txtContent);
                    toolTip.show(orders.layout);
                }

                // Reason Rejected
                if (dataDto.get(position).status == kRejected
                        && !dataDto.get(position).rejectedReason.equals("")) {
                    // When the remark and rejection reason are both present, the same tooltip
                    // first gets and shows the remark, then gets this text and is shown again.
                    txtReason = _parent.getString(R.string.mts_string_rejected_reason) + ": "
                            + dataDto.get(position).rejectedReason;
                    toolTip.setText(txtReason);
                    toolTip.show(orders.layout);
                }

            }
        });

        // Date and time strings are joined and parsed with yyyyMMddHHmmss, so an 8-character date
        // followed by a 6-character time gives the 14 characters it expects; the output format
        // comes from BuildConfig.
        String datetime = dataDto.get(position).transDate + dataDto.get(position).transTime;
        viewHolder.txtRequestTime.setText(MTSHelper.parseDate(datetime, "yyyyMMddHHmmss",
                BuildConfig.getInstance().MoneyTransferStatus_TimeFormat));
        viewHolder.txtBeneficiary.setText(dataDto.get(position).receiverName);
        viewHolder.txtAccountNumber.setText(dataDto.get(position).receiverAccount);
        viewHolder.txtBenefucuaryBank.setText(dataDto.get(position).bankName);
        viewHolder.txtTransferAmount.setText(Utils.formatMoneySplitLine((long) dataDto.get(position).amount));
        // With the BuildConfig flag set the fee column shows the fee type text; without it the
        // column is written only for transferType 3, where it is set empty.
        if (BuildConfig.getInstance().enableShowTransferFeeByKeyWithdrawIndentityCardOnTransferMoney) {
            viewHolder.txtTransferFee.setText(Utils.getMoneyTransferFeeType(dataDto.get(position).feeType));
        } else {
            if (dataDto.get(position).transferType == 3) {
                viewHolder.txtTransferFee.setText("");
            }
        }
        viewHolder.txtSenderAccount.setText(dataDto.get(position).accountNo);
        viewHolder.txtStatus.setText(Utils.getMoneyTransferStatusMsg(_parent, dataDto.get(position).status));

        return convertView;
    }

    /**
     * Child views of one row plus the position it is bound to; setTextColor recolours all eight
     * text views at once for the selected or normal look.
     */
    private class ViewHolderTodayOrders {
        private TextView txtRequestTime;
        private TextView txtBeneficiary;
        private TextView txtAccountNumber;
        private TextView txtTransferAmount;
        private TextView txtTransferFee;
        private TextView txtBenefucuaryBank;
        private TextView txtSenderAccount;
        private TextView txtStatus;
        private RelativeLayout layout;
        private int index;

        private void setTextColor(int color) {
            txtRequestTime.setTextColor(color);
            txtBeneficiary.setTextColor(color);
            txtTransferAmount.setTextColor(color);
            txtAccountNumber.setTextColor(color);
            txtTransferFee.setTextColor(color);
            txtBenefucuaryBank.setTextColor(color);
            txtSenderAccount.setTextColor(color);
            txtStatus.setTextColor(color);
        }
    }

}
