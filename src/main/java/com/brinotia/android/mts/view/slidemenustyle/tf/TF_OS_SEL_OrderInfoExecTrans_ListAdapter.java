/*
 * Turns a list of order execution DTOs into list rows, one inflated item layout per entry. Each
 * row's views are looked up once and kept in a ViewHolder stored as the view's tag, so recycled
 * rows are rebound without further lookups. getView fills ten text fields from the entry,
 * alternates row backgrounds by position, maps the transaction type to a label and chooses between
 * a formatted conditional price and the plain price. The adapter holds the caller's list by
 * reference; setData swaps in a new list and notifies the ListView so that counts and rows are
 * read again.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_SEL_OrderInfoExecTrans_DTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class TF_OS_SEL_OrderInfoExecTrans_ListAdapter extends BaseAdapter {

    private LayoutInflater mInflater ;
    private ArrayList<FO_TF_OS_SEL_OrderInfoExecTrans_DTO> arrayDataItem;

    /**
     * Keeps the given list itself, not a copy; the inflater comes from the static
     * MTSHelper.context rather than from a parameter.
     */
    public  TF_OS_SEL_OrderInfoExecTrans_ListAdapter(ArrayList<FO_TF_OS_SEL_OrderInfoExecTrans_DTO> arrayDataItem) {
        mInflater = LayoutInflater.from(MTSHelper.context);
        this.arrayDataItem = arrayDataItem;
    }

    /**
     * Replacing the reference and then notifying makes getCount and getView read the new list; a
     * null list is accepted and yields zero rows.
     */
    public void setData(ArrayList<FO_TF_OS_SEL_OrderInfoExecTrans_DTO> arrayDataItem) {
        this.arrayDataItem = arrayDataItem;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (arrayDataItem == null ? 0 : arrayDataItem.size());
    }

    @Override
    public Object getItem(int i) {
        // A null list or an out-of-range position gives null instead of throwing.
        if (arrayDataItem != null && i >= 0 && i < arrayDataItem.size()) {
            return arrayDataItem.get(i);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself is the row id, so ids do not follow an entry when the data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // Unlike getItem there is no bounds check here: it relies on the ListView asking only for
        // positions below getCount.
        FO_TF_OS_SEL_OrderInfoExecTrans_DTO item = arrayDataItem.get(i);

        if (view == null) {
            view = mInflater.inflate(R.layout.fo_tf_os_sel_order_info_exec_list_item_layout, viewGroup, false );
            /*create view holder*/
            mViewHolder = new ViewHolder();
            mViewHolder.rootLayout = (LinearLayout)view.findViewById(R.id.order_info_exec_list_item_rootLayout);
            // Captured right after inflation, before any alternate background is applied, so a
            // recycled view that moves to an even position can get its original look back.
            mViewHolder.defaultBackground = mViewHolder.rootLayout.getBackground();
            mViewHolder.txtView1 = (TextView) view.findViewById(R.id.order_info_exec_list_item_txtView1);
            mViewHolder.txtView2 = (TextView) view.findViewById(R.id.order_info_exec_list_item_txtView2);
            mViewHolder.txtView3 = (TextView) view.findViewById(R.id.order_info_exec_list_item_txtView3);
            mViewHolder.txtView4 = (TextView) view.findViewById(R.id.order_info_exec_list_item_txtView4);
            mViewHolder.txtView5 = (TextView) view.findViewById(R.id.order_info_exec_list_item_txtView5);
            mViewHolder.txtView6 = (TextView) view.findViewById(R.id.order_info_exec_list_item_txtView6);
            mViewHolder.txtView7 = (TextView) view.findViewById(R.id.order_info_exec_list_item_txtView7);
            mViewHolder.txtView8 = (TextView) view.findViewById(R.id.order_info_exec_list_item_txtView8);
            mViewHolder.txtView9 = (TextView) view.findViewById(R.id.order_info_exec_list_item_txtView9);
            mViewHolder.txtView10 = (TextView) view.findViewById(R.id.order_info_exec_list_item_txtView10);

            view.setTag(mViewHolder);
        } else {
            /*reuse the old view holder*/
            mViewHolder = (ViewHolder) view.getTag();
        }
        mViewHolder.dataItem = item;
        // Odd positions, such as 1 and 3, get the alternate background; even positions keep the
        // layout's own background.
        if (1 == i % 2) {
            mViewHolder.rootLayout.setBackgroundResource(R.drawable.tab_3_center);
        } else {
            mViewHolder.rootLayout.setBackgroundDrawable(mViewHolder.defaultBackground);
        }
        mViewHolder.txtView1.setText(Utils.getOrderChannel(item.orderSource));
        mViewHolder.txtView2.setText(item.secSymbol);
        mViewHolder.txtView3.setText(Utils.formatSideString(item.side));

        // Types 0, 1 and 2 get the order, cancel and edit labels; any other value, such as 5,
        // falls back to the order label.
        switch (item.execTransType) {
            case 0: {
                mViewHolder.txtView4.setText(MTSHelper.context.getString(R.string.Order_Order));
            }
            break;
            case 1: {
                mViewHolder.txtView4.setText(MTSHelper.context.getString(R.string.Order_Cancel));
            }
            break;
            case 2: {
                mViewHolder.txtView4.setText(MTSHelper.context.getString(R.string.mts_edit));
            }
            break;
            default: {
                mViewHolder.txtView4.setText(MTSHelper.context.getString(R.string.Order_Order));
            }
        }

        String price;
        // An empty or null conPrice falls back to the raw price turned into text by concatenation
        // with no formatting; otherwise the conditional price is formatted using the symbol.
        if(true == TextUtils.isEmpty(item.conPrice)) {
            price = "" + item.price;
        }
        else {
            price = Utils.formatStockConPrice(item.conPrice, item.secSymbol);
        }
        mViewHolder.txtView5.setText(price);
        mViewHolder.txtView6.setText(Utils.formatAsStockVolume(item.volume));
        mViewHolder.txtView7.setText(Utils.formatDateTime(item.orderTime));
        mViewHolder.txtView8.setText(Utils.formatDateTime(item.matchedTime));
        mViewHolder.txtView9.setText(Utils.formatAsStockVolume(item.matchedVolume));
        mViewHolder.txtView10.setText(Utils.formatStockPrice(item.matchedPrice));

        return view;
    }

    /**
     * Per-row cache of looked-up views plus that row's own default background; dataItem records
     * the entry last bound to the row.
     */
    private class ViewHolder {
        public FO_TF_OS_SEL_OrderInfoExecTrans_DTO dataItem;
        private TextView txtView1;
        private TextView txtView2;
        private TextView txtView3;
        private TextView txtView4;
        private TextView txtView5;
        private TextView txtView6;
        private TextView txtView7;
        private TextView txtView8;
        private TextView txtView9;
        private TextView txtView10;
        private LinearLayout rootLayout;
        private Drawable defaultBackground;
    }
}
