/*
 * Renders order detail records as table rows, one row per list element, with a 1-based row number
 * and twelve formatted columns. Each row view is inflated once and then recycled, and a ViewHolder
 * stored in its tag caches the child views. The status column turns a numeric status into a
 * localized string through getOrderStatus.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.trading.FO_TF_COO_Get_OrderInfoDetail;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class TF_COO_AraisingAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Holds the caller's list reference, so changes the caller makes to that list show up after
     * the adapter is notified.
     */
    private ArrayList<FO_TF_COO_Get_OrderInfoDetail> mLsData;
    private LayoutInflater mInflater;

    public TF_COO_AraisingAdapter(Context aCtx, ArrayList<FO_TF_COO_Get_OrderInfoDetail> anArr) {
        this.mContext = aCtx;
        this.mLsData = anArr;
        // The inflater is resolved once here and reused for every new row.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mLsData.size();
    }

    @Override
    public Object getItem(int i) {
        return mLsData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available: inflate and cache the child lookups.
        // Otherwise reuse the holder saved in the tag so findViewById is skipped.
        if (view == null) {
            view = mInflater.inflate(R.layout.tf_coo_araising_cellview, null);
            viewHolder = new ViewHolder();

            viewHolder.mTxtNo = (TextView)view.findViewById(R.id.txt_orderNo_tf_coo_araising);
            viewHolder.mTxtOrderId = (TextView)view.findViewById(R.id.txt_orderID_tf_coo_araising);
            viewHolder.mTxtSide= (TextView)view.findViewById(R.id.txt_orderSide_tf_coo_araising);
            viewHolder.mTxtSymbol = (TextView)view.findViewById(R.id.txt_symbol_tf_coo_araising);
            viewHolder.mTxtOrderedVol = (TextView)view.findViewById(R.id.txt_orderVol_tf_coo_araising);
            viewHolder.mTxtMatchedVol = (TextView)view.findViewById(R.id.txt_matchedVol_tf_coo_araising);
            viewHolder.mTxtPlacedPrice= (TextView)view.findViewById(R.id.txt_placedPrice_tf_coo_araising);
            viewHolder.mTxtMatchedPrice = (TextView)view.findViewById(R.id.txt_matchedPrice_tf_coo_araising);
            viewHolder.mTxtTime = (TextView)view.findViewById(R.id.txt_time_tf_coo_araising);
            viewHolder.mTxtTotal= (TextView)view.findViewById(R.id.txt_total_tf_coo_araising);
            viewHolder.mTxtCanceledVol= (TextView)view.findViewById(R.id.txt_canceledVol_tf_coo_araising);
            viewHolder.mTxtStatus = (TextView)view.findViewById(R.id.txt_status_tf_coo_araising);
            viewHolder.mLnRoot = (LinearLayout)view.findViewById(R.id.ln_root_tf_coo_araising);
            // Storing the holder in the tag is what lets the else branch recover it when the row
            // is recycled.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        FO_TF_COO_Get_OrderInfoDetail mOrderDetail = mLsData.get(i);

        // Row numbers are 1-based, so position 0 shows "1" and position 4 shows "5".
        viewHolder.mTxtNo.setText(String.valueOf(i+1));
        viewHolder.mTxtOrderId.setText(String.valueOf(mOrderDetail.id));
        viewHolder.mTxtSide.setText(Utils.formatSideString(mOrderDetail.side));
        viewHolder.mTxtSymbol.setText(mOrderDetail.stockName);
        viewHolder.mTxtOrderedVol.setText(String.valueOf(mOrderDetail.volume));
        viewHolder.mTxtMatchedVol.setText(String.valueOf(mOrderDetail.matchedVolume));
        // The placed price is formatted from price, conPrice and market together rather than
        // printed raw like the matched price below.
        viewHolder.mTxtPlacedPrice.setText(Utils.formatStockPrice(mOrderDetail.price, mOrderDetail.conPrice, mOrderDetail.market));
        viewHolder.mTxtMatchedPrice.setText(String.valueOf(mOrderDetail.matchedPrice));
        // Date and time are separate fields joined into one display string.
        viewHolder.mTxtTime.setText(Utils.getStringFormatDateTime(mOrderDetail.orderDate, mOrderDetail.orderTime));
        viewHolder.mTxtTotal.setText(String.valueOf(mOrderDetail.value));
        viewHolder.mTxtCanceledVol.setText(String.valueOf(mOrderDetail.cancelVolume));
        viewHolder.mTxtStatus.setText(getOrderStatus(mOrderDetail.cOOOrderStatus));
        // Every row gets the same background, with no alternating by position.
        viewHolder.mLnRoot.setBackgroundResource(R.drawable.row_3_cell_state);

        return view;
    }

    private class ViewHolder {
        private TextView mTxtNo;
        private TextView mTxtOrderId;
        private TextView mTxtSide;
        private TextView mTxtSymbol;
        private TextView mTxtOrderedVol;
        private TextView mTxtMatchedVol;
        private TextView mTxtPlacedPrice;
        private TextView mTxtMatchedPrice;
        private TextView mTxtTime;
        private TextView mTxtTotal;
        private TextView mTxtCanceledVol;
        private TextView mTxtStatus;
        private LinearLayout mLnRoot;
    }

    /**
     * Maps statuses 1 to 7 and -1 to string resources. Any other value falls through the switch
     * and returns the empty string. For example, 6 gives the MATCHED text and 0 gives "".
     */
    private String getOrderStatus(int orderStatus) {
        String result = "";
        switch (orderStatus) {
            case 1:
                result = mContext.getResources().getString(R.string.COO_OderInfo_Status_OPEN);
                break;
            case 2:
                result = mContext.getResources().getString(R.string.COO_OderInfo_Status_WFBT);
                break;
            case 3:
                result = mContext.getResources().getString(R.string.COO_OderInfo_Status_TRIGGERED);
                break;
            case 4:
                result = mContext.getResources().getString(R.string.COO_OderInfo_Status_PMPC);
                break;
            case 5:
                result = mContext.getResources().getString(R.string.COO_OderInfo_Status_WFFM);
                break;
            case 6:
                result = mContext.getResources().getString(R.string.COO_OderInfo_Status_MATCHED);
                break;
            case 7:
                result = mContext.getResources().getString(R.string.COO_OderInfo_Status_CANCELED);
                break;
            case -1:
                // -1 uses the generic "all" text and not an order-state label.
                result = mContext.getResources().getString(R.string.mts_status_all);
                break;
        }
        return result;
    }

}
