/*
 * Binds a list of saving-book records to list rows, and each row fills seven text fields. Four
 * display toggles decide which record fields those cells show. A caller flips a toggle through the
 * switch or set methods and then calls notifyDataSetChanged, because getView reads the toggles
 * only when rows are redrawn. setData likewise replaces only the list reference. Rows reuse their
 * inflated views through a ViewHolder kept in each view's tag.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetSavingBooksDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

/**
 * Adapter cho cac du lieu huy dong tiet kiem
 *
 */
public class SavingManagementAdapter extends BaseAdapter {
    /**
     * Backing list held by reference, not copied; a null list counts as zero rows in getCount.
     */
    private ArrayList<FO_UF_SAV_GetSavingBooksDTO> mData;
    private LayoutInflater mInflater;
    /**
     * Each flag picks one of two field pairs for a column. The defaults show the type name,
     * amounts rather than dates, loanable amounts rather than rates, and the two interest amounts
     * rather than rates.
     */
    private boolean showTypeName = true;
    private boolean showDate = false;
    private boolean showRate = false;
    private boolean showRutVaTamTinh = true;
    private int showWithdraw = 0;

    public SavingManagementAdapter(ArrayList<FO_UF_SAV_GetSavingBooksDTO> _data) {
        mData = _data;
        // The inflater comes from the shared MTSHelper.context rather than a constructor argument,
        // so that context must already be set when the adapter is built.
        mInflater =(LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Swaps only the reference; rows keep showing old values until notifyDataSetChanged is called,
     * as initAdapter does right after this.
     */
    public void setData(ArrayList<FO_UF_SAV_GetSavingBooksDTO> _data) {
        mData = _data;
    }
    @Override
    public int getCount() {
        // A null list yields zero rows, so the list never asks getView or getItem for a position.
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a new row; a recycled row gets its cached
        // holder back from the tag.
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself, while passing parent
            // still supplies its layout params.
            convertView = mInflater.inflate(R.layout.fo_uf_sav_saving_management_cell,parent, false);
            viewHolder = new ViewHolder();

            viewHolder.depositeType = (TextView) convertView.findViewById(R.id.fo_uf_sav_management_cell_DepositeType);
            viewHolder.tvGocGuiNgayGui = (TextView) convertView.findViewById(R.id.fo_uf_sav_management_cell_tvGocGuiNgayGui);
            viewHolder.tvDuGocNgayDenHan = (TextView) convertView.findViewById(R.id.fo_uf_sav_management_cell_tvDuGocNgayDenHan);
            viewHolder.tvSoTienCoTheVay = (TextView) convertView.findViewById(R.id.fo_uf_sav_management_cell_tvSoTienCoTheVay);
            viewHolder.tvSoTienDaVayCK = (TextView) convertView.findViewById(R.id.fo_uf_sav_management_cell_tvSoTienDaVayCK);
            viewHolder.tvLaiRutTruocHan = (TextView) convertView.findViewById(R.id.fo_uf_sav_management_cell_tvLaiRutTruocHan);
            viewHolder.tvLaiTamTinh = (TextView) convertView.findViewById(R.id.fo_uf_sav_management_cell_tvLaiTamTinh);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every toggle branch writes the same TextViews in both cases, so a recycled row never
        // keeps text from the record it showed before.
        FO_UF_SAV_GetSavingBooksDTO item = mData.get(position);
        if (showTypeName) {
            viewHolder.depositeType.setText(item.tYPENAME);
        }else{
            viewHolder.depositeType.setText(item.aCCTNO);
        }
        if (showDate) {
            viewHolder.tvGocGuiNgayGui.setText(Utils.getStringFormatDateTime(item.oPNDATE, ""));
            viewHolder.tvDuGocNgayDenHan.setText(Utils.getStringFormatDateTime(item.tODATE, ""));
        }else{
            // These values are turned into text by plain string concatenation, so they carry no
            // grouping, unlike the columns passed through formatAsStockVolume.
            viewHolder.tvGocGuiNgayGui.setText(item.oRGAMT + "");
            viewHolder.tvDuGocNgayDenHan.setText(item.bALANCE + "");
        }

        if(showRate){
            viewHolder.tvSoTienCoTheVay.setText(item.oDINTRATE + "");
            viewHolder.tvSoTienDaVayCK.setText(Utils.formatAsStockVolume( item.oDMAXMORTGAGE));
        }else{
            viewHolder.tvSoTienCoTheVay.setText(Utils.formatAsStockVolume( item.aVLMORTGAGE));
            viewHolder.tvSoTienDaVayCK.setText(Utils.formatAsStockVolume( item.oDAMT));
        }

        if (showRutVaTamTinh) {
            viewHolder.tvLaiRutTruocHan.setText(item.iNTAVLAMT + "");
            viewHolder.tvLaiTamTinh.setText(item.iNTAMT+ "");

        }else{
            viewHolder.tvLaiRutTruocHan.setText(item.vALUEFLINTRATE + "");
            viewHolder.tvLaiTamTinh.setText(item.iNTRATE + "");
        }

        return convertView;
    }


    /**
     * Flips between the type name and the account number; the caller must still call
     * notifyDataSetChanged.
     */
    public void switchShowTypeName()
    {
        showTypeName = !showTypeName;
    }
    public boolean getShowTypeName(){return showTypeName;}
    public void setShowDate(boolean _showDate) {
        showDate = _showDate;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowRate(boolean _showRate) {
        showRate = _showRate;
    }

    public boolean isShowRate() {
        return showRate;
    }

    public void setShowRutVaTamTinh(boolean _showRutVaTamTinh) {
        showRutVaTamTinh = _showRutVaTamTinh;
    }

    public boolean isShowRutVaTamTinh() {
        return showRutVaTamTinh;
    }

    /**
     * Caches the seven cell TextViews so findViewById runs once per inflated row, not once per
     * bind.
     */
    class ViewHolder{
        TextView depositeType;
        TextView tvGocGuiNgayGui;
        TextView tvDuGocNgayDenHan;
        TextView tvSoTienCoTheVay;
        TextView tvSoTienDaVayCK;
        TextView tvLaiRutTruocHan;
        TextView tvLaiTamTinh;
    }
}
