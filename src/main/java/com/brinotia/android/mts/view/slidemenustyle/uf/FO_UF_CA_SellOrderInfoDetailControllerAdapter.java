/*
 * Binds each matched sell order for a trade date into a row that shows a 1-based index, deal date,
 * symbol, volume, price, matched value and commission. Rows alternate between two backgrounds by
 * position, and views are reused through a ViewHolder tag.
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
import com.brinotia.android.mts.dto.account.FO_UF_CA_SellOrderInfoDetailDTO;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class FO_UF_CA_SellOrderInfoDetailControllerAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is used exactly as it was handed in and is never replaced. A null list counts as
     * zero rows.
     */
    private ArrayList<FO_UF_CA_SellOrderInfoDetailDTO> mData;
    private LayoutInflater mInflater;

    public FO_UF_CA_SellOrderInfoDetailControllerAdapter(Context context, ArrayList<FO_UF_CA_SellOrderInfoDetailDTO> data) {
        super();
        this.mContext = context;
        this.mData = data;
        mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData == null? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check for null, so it throws when mData is null.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder stored as the view's tag when a recycled view is passed in, and inflates
     * and looks up the views only for a new one.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder bag;
        if (convertView == null) {
            bag = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fo_uf_ca_sell_order_info_detail_cell, parent, false);
            bag.layout = (LinearLayout) convertView.findViewById(R.id.ln_bg_uf_ca_sell_order_detail_index);
            bag.txtIndex = (TextView) convertView.findViewById(R.id.txt_uf_ca_sell_order_detail_index);
            bag.txtSoldDate = (TextView) convertView.findViewById(R.id.txt_fo_ca_sell_order_info_detail_sell_date);
            bag.txtStockSymbol = (TextView) convertView.findViewById(R.id.txt_fo_uf_ca_sell_order_info_detail_stock);
            bag.txtMatchedVolume = (TextView) convertView.findViewById(R.id.txt_fo_ca_sell_order_detail_match_vol);
            bag.txtMatchedPrice = (TextView) convertView.findViewById(R.id.txt_fo_uf_ca_sell_order_info_detail_match_price);
            bag.txtMatchedValue = (TextView) convertView.findViewById(R.id.txt_fo_uf_ca_sell_order_info_detail_match_value);
            bag.txtComission = (TextView) convertView.findViewById(R.id.txt_fo_uf_ca_sell_order_info_detail_commission);
            convertView.setTag(bag);
        } else {
            bag = (ViewHolder) convertView.getTag();
        }

        // Adapter positions leave out the activity's header view, so the first order is numbered
        // 1.
        bag.txtIndex.setText("" + (position + 1));
        bag.txtSoldDate.setText(Utils.formatDate(mData.get(position).dealDate));
        bag.txtStockSymbol.setText(mData.get(position).symbol);
        bag.txtMatchedVolume.setText(Utils.formatAsStockVolume(mData.get(position).dealVolume));
        // Price goes through formatAsMarketValue, while volume, value and commission all use
        // formatAsStockVolume.
        bag.txtMatchedPrice.setText(Utils.formatAsMarketValue(mData.get(position).dealPrice));
        bag.txtMatchedValue.setText(Utils.formatAsStockVolume(mData.get(position).matchValue));
        bag.txtComission.setText(Utils.formatAsStockVolume(mData.get(position).sumComm));

        // Even positions take the row_3 background and odd ones row_4, matching the stripe pattern
        // of the advance request list.
        if(position%2==0) {
            bag.layout.setBackgroundResource(R.drawable.row_3_cell_state);
        } else {
            bag.layout.setBackgroundResource(R.drawable.row_4_cell_state);
        }
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout layout;
        private TextView txtIndex;
        private TextView txtSoldDate;
        private TextView txtStockSymbol;
        private TextView txtMatchedVolume;
        private TextView txtMatchedPrice;
        private TextView txtMatchedValue;
        private TextView txtComission;
    }


}
