package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_StaticStockDataDto;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;

import java.util.ArrayList;

public class ManageFavorite_Add_ListAdapter extends BaseAdapter {

    private ArrayList<String> symbols;
    /**
     * The owning fragment rather than an Android Context; it holds the search text and the group's
     * membership.
     */
    private ManageFavorite_Add_Fragment context;

    ManageFavorite_Add_ListAdapter(ManageFavorite_Add_Fragment context) {
        this.context = context;
        // The fragment's search text is still null here, so the first list comes from a null
        // search.
        this.symbols = getSymbols();
    }

    @Override
    public int getCount() {
        return (symbols == null) ? 0 : symbols.size();
    }

    @Override
    public Object getItem(int position) {
        return (symbols == null) ? null : symbols.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Notify DataSet Changed
     */
    @Override
    public void notifyDataSetChanged() {
        // Re-querying before super means getCount and getView see the new list; the fragment's
        // search watcher and updateData depend on this.
        symbols = getSymbols();
        super.notifyDataSetChanged();
    }

    private ArrayList<String> getSymbols() {
        String searching = context.getSearching();
        // The null first argument and the possibly null search text go to StockDataManager
        // unchanged.
        return StockDataManager.getInstance().getSymbols(null, searching);
    }

    private class ViewHolder {
        public TextView symbolView;
        public TextView securitiesName;
        public ImageView image;

        /**
         * Row container whose background alternates by position.
         */
        public View root;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            final LayoutInflater inflater = MTSHelper.getInflater();
            convertView = inflater.inflate(R.layout.tf_mi_add_favorite_cell_controller, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.root = convertView.findViewById(R.id.root);
            viewHolder.symbolView = (TextView) convertView.findViewById(R.id.tf_mi_add_favorite_name);
            viewHolder.securitiesName = (TextView) convertView.findViewById(R.id.tf_mi_add_favorite_info);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.add_favorite);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Trimmed so the membership check, the toggle and the label all use the same value; " ABC
        // " becomes "ABC".
        final String symbol = symbols.get(position).trim();
        // Added symbols show the checkbox drawable and the rest show the add drawable.
        final boolean isAdded = context.containtSymbol(symbol);
        if (isAdded) {
            viewHolder.image.setBackgroundResource(R.drawable.checkbox);
        } else {
            viewHolder.image.setBackgroundResource(R.drawable.bg_ico_add_state);
        }
        if (position % 2 == 0) {
            viewHolder.root.setBackgroundResource(R.drawable.row_3_cell_state);
        } else {
            viewHolder.root.setBackgroundResource(R.drawable.row_4_cell_state);
        }
        // Set on every bind so a recycled row toggles its current symbol; after the fragment
        // saves, the refresh re-fetches and redraws the icons.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.addOrRemoveIfNeed(symbol);
                notifyDataSetChanged();
            }
        });
        viewHolder.symbolView.setText(symbol);
        // A null result means StockDataManager has no static data for the symbol, and the name
        // text is then blanked.
        TF_MI_StaticStockDataDto staticDto = StockDataManager.getInstance().getStaticStockData(symbol);

        // Language id 2 shows the English security name
        if (AppConfig.getInstance().resolveLangId() == 2) {
            // Blanking the text keeps a recycled row from showing a security name left over from
            // an earlier symbol.
            if (staticDto != null) {
                viewHolder.securitiesName.setText(staticDto.securityNameEN);
            } else {
                viewHolder.securitiesName.setText("");
            }
        } else {
            if (staticDto != null) {
                viewHolder.securitiesName.setText(staticDto.securityName);
            } else {
                viewHolder.securitiesName.setText("");
            }
        }
        return convertView;
    }

}
