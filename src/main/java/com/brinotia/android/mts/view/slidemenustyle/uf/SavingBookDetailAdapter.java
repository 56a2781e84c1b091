/*
 * Binds a list of saving-book transaction records to list rows, one row per record, each showing a
 * formatted date, a formatted amount and a transaction-type label. The adapter keeps the list it
 * was given and reads it on every call, so changes to that list appear only after the host view
 * refreshes, and a null list shows as empty. Rows are recycled through a holder stored in the
 * row's tag, so the three text views are looked up only when a row is first inflated.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_SavingBookDetailDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class SavingBookDetailAdapter extends BaseAdapter {
    ArrayList<FO_UF_SAV_SavingBookDetailDTO> mData;
    LayoutInflater mInflater;

    public SavingBookDetailAdapter(ArrayList<FO_UF_SAV_SavingBookDetailDTO> _data) {
        mData = _data;
        // The inflater comes from the shared context held in MTSHelper rather than from a context
        // passed in by the caller.
        mInflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (null == mData) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must lie in 0..getCount()-1, and the list's own bounds check applies.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id follows the position rather than the record
        // if the list is reordered.
        return position;
    }

    class ViewHolder {
        TextView excuteDate, pay, transactionType;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (contentView == null) {
            contentView = mInflater.inflate(R.layout.fo_uf_sav_saving_book_detail_cell, parent, false);
            holder.excuteDate = (TextView) contentView.findViewById(R.id.fo_uf_sav_book_detail_excuteDate);
            holder.pay = (TextView) contentView.findViewById(R.id.fo_uf_sav_book_detail_pay);
            holder.transactionType = (TextView) contentView.findViewById(R.id.fo_uf_sav_book_detail_TransactionType);
            // Storing the holder on the row lets a recycled row skip the findViewById lookups in
            // the else branch.
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        FO_UF_SAV_SavingBookDetailDTO dto = mData.get(position);
        holder.excuteDate.setText(Utils.getStringFormatDateTime(dto.date, ""));
        // The boxed amount is converted to double before it is handed to the shared volume
        // formatter.
        holder.pay.setText(Utils.formatAsStockVolume(dto.amount.doubleValue()));
        // Type 1 maps to the deposit label and 2 to the discount label; every other value,
        // including 0 or a negative one, falls through to the discount-loan label.
        if (dto.type == 1) {
            holder.transactionType.setText(MTSHelper.getString(R.string.SAV_DepositTypeTitle));
        } else if (dto.type == 2) {
            holder.transactionType.setText(MTSHelper.getString(R.string.SAV_DiscountTypeTitle));
        } else {
            holder.transactionType.setText(MTSHelper.getString(R.string.SAV_DiscountLoans));
        }

        return contentView;
    }
}
