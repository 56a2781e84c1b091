/*
 * List adapter for the symbols of one favourite. Each row shows the symbol and its security name,
 * looked up from static stock data. Tapping a row's delete icon opens that row's confirm area, and
 * only one row can be open at a time, tracked by selectedIndex. The confirm button joins every
 * other symbol with commas and passes the result to DeleteFavoriteListener. The adapter never
 * changes its own list; the owner reloads the data and calls setData.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_DeleteFavoriteDataDto;
import com.brinotia.android.mts.dto.market.TF_MI_StaticStockDataDto;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class ManageFavorite_Delete_ListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<TF_MI_DeleteFavoriteDataDto> dataDto;
    /**
     * Position of the row whose confirm area is shown; -1 means none is shown.
     */
    private int selectedIndex = -1;
    private String favoriteName;
    private DeleteFavoriteListener listener;

    /**
     * Receives the favourite name, the comma-joined symbols to keep, and an action code.
     */
    public interface DeleteFavoriteListener {
        void onDeleteFavorite(String favName, String favValue, int favType);
    }

    public ManageFavorite_Delete_ListAdapter(String name, DeleteFavoriteListener listener) {
        this.listener = listener;
        favoriteName = name;
        mInflater = (LayoutInflater)
                MTSHelper.context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the given list reference and clears the selection, because positions in the new data
     * may point to different symbols.
     */
    public void setData(ArrayList<TF_MI_DeleteFavoriteDataDto> data) {
        selectedIndex = -1;
        dataDto = data;
    }

    @Override
    public int getCount() {
        return (dataDto == null) ? 0 : dataDto.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null check; callers use only positions below getCount.
        return dataDto.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderDeleteFavo viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tf_mi_delete_favorite_cell_controller, parent, false);
            viewHolder = new ViewHolderDeleteFavo();

            viewHolder.root = convertView.findViewById(R.id.root);
            viewHolder.txtSymbol = (TextView) convertView.findViewById(R.id.tf_mi_favorite_name);
            viewHolder.txtFavoriteInfo = (TextView) convertView.findViewById(R.id.tf_mi_favorite_info);

            viewHolder.imgDelete = (ImageView) convertView.findViewById(R.id.delete_favorite);
            // This listener is created once per inflated row, so it reads the position from the
            // tag. The tag is set again on every bind, which lets recycled rows act on their
            // current position.
            viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int index = (Integer) v.getTag();
                    // Tapping the icon of the open row closes it; tapping another row's icon moves
                    // the selection there.
                    if (selectedIndex != index) {
                        selectedIndex = index;
                    } else {
                        selectedIndex = -1;
                    }
                    notifyDataSetChanged();
                }
            });
            viewHolder.linearDelete = (LinearLayout) convertView.findViewById(R.id.next);
            viewHolder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete);
            viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData((Integer) v.getTag());
                }
            });

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderDeleteFavo) convertView.getTag();
        }
        viewHolder.imgDelete.setTag(position);
        viewHolder.btnDelete.setTag(position);
        if (position == selectedIndex) {
            viewHolder.imgDelete.setBackgroundResource(R.drawable.ico_subactive);
            viewHolder.linearDelete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgDelete.setBackgroundResource(R.drawable.ico_sub);
            viewHolder.linearDelete.setVisibility(View.GONE);
        }

        TF_MI_StaticStockDataDto staticDto = StockDataManager.getInstance().getStaticStockData(dataDto.get(position).symbol);
        // Language id 2 shows the English security name. When no static data exists, the text is
        // cleared so a recycled row does not keep the previous name.
        if (AppConfig.getInstance().resolveLangId() == 2) {
            if (staticDto != null) {
                viewHolder.txtFavoriteInfo.setText(staticDto.securityNameEN);
            } else {
                viewHolder.txtFavoriteInfo.setText("");
            }
        } else {
            if (staticDto != null) {
                viewHolder.txtFavoriteInfo.setText(staticDto.securityName);
            } else {
                viewHolder.txtFavoriteInfo.setText("");
            }
        }

        // Even and odd rows get different backgrounds.
        if (position % 2 == 0) {
            viewHolder.root.setBackgroundResource(R.drawable.row_3_cell_state);
        } else {
            viewHolder.root.setBackgroundResource(R.drawable.row_4_cell_state);
        }
        viewHolder.txtSymbol.setText(dataDto.get(position).symbol);
        return convertView;
    }

    private void loadData(int position) {
        // Guards against a tag that no longer fits the current data.
        if (dataDto == null || dataDto.size() == 0 || position < 0 || position >= dataDto.size())
            return;

        // build string data item favorite
        String symbol = "";
        // Skips the chosen row and joins the rest with commas; for rows A, B, C and position 1 the
        // result is "A,C". Deleting the only row gives an empty string.
        for (int i = 0; i < dataDto.size(); i++) {
            if (i != position) {
                if (TextUtils.isEmpty(symbol))
                    symbol += dataDto.get(i).symbol;
                else {
                    symbol += (",");
                    symbol += dataDto.get(i).symbol;
                }
            }
        }

        if (listener != null) {
            // The fragment forwards 2 as the request action on the server path.
            listener.onDeleteFavorite(favoriteName, symbol, 2);
        }
    }

    private class ViewHolderDeleteFavo {
        private View root;
        private TextView txtSymbol;
        private TextView txtFavoriteInfo;

        private ImageView imgDelete;
        private LinearLayout linearDelete;
        private Button btnDelete;
    }
}
