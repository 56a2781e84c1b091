/*
 * Fills a list of market index rows, one per market code. getData builds the ordered code list
 * from build flags and from whether two codes' transaction data came back from the API. getView
 * looks each code up in MarketDataManager and binds name, status, trend icon, index value, change
 * and total into a recycled cell. Two toggles choose between percentage and absolute change, and
 * between total value with a unit and share volume, while selectedIndex picks one highlighted row.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf.marketinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_MarketInfo;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSBaseAdapter;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class TF_MI_MarketInfoListAdapter extends MTSBaseAdapter<String> {

    private Boolean isShowChangePercent = false;
    private boolean isShowValue = true;
    /**
     * Row that gets the highlight background; it defaults to 0, so the first row is highlighted
     * until setSelectedIndex is called, and no range check is made.
     */
    private int selectedIndex = 0;

    public void setSelectedIndex(int pos) {
        this.selectedIndex = pos;
    }

    public Boolean getEnableShowChangePercent() {
        return isShowChangePercent;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Views are looked up once per inflated cell and cached in the tag; a recycled cell reuses
        // its holder, so every field below is rewritten on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tf_mi_market_info_list_cell_controller, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.txtNameMarket = (TextView) convertView
                    .findViewById(R.id.txtNameMarKet);
            viewHolder.txtStatusMarket = (TextView) convertView
                    .findViewById(R.id.txtStatusMarKet);
            viewHolder.linearMarKetListCell = (LinearLayout) convertView
                    .findViewById(R.id.test);
            viewHolder.imgStatusMarket = (ImageView) convertView
                    .findViewById(R.id.imgStatusMarket);
            viewHolder.txtMarketIndex = (TextView) convertView
                    .findViewById(R.id.txtMarketIndex_InfoListCell);
            viewHolder.txtMarKetIndexChange = (TextView) convertView
                    .findViewById(R.id.txtMarKetIndexChange);
            viewHolder.txtMarKetVolume = (TextView) convertView
                    .findViewById(R.id.txtMarKetVolume);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The code comes from the list built by getData; when MarketDataManager has no index
        // record for it, the else branch draws a name-only row.
        String marketCode = data.get(position);
        // show market data
        TF_MI_MarketInfo marketInfoModel = MarketDataManager.getInstance().getIndexData(marketCode);

        if (marketInfoModel != null) {
            String mainMkt = Utils.getMarket(marketInfoModel.market);
            viewHolder.txtNameMarket.setText(Utils
                    .getMarketIndexName(mainMkt));
            viewHolder.txtStatusMarket.setText(Utils.getMarketStatus(marketInfoModel.marketStatus, mainMkt));

            // One trend value drives the indicator image and the colour of both the index value
            // and change text, so the three stay consistent.
            int priceTrend = Utils.getPriceTrend(marketInfoModel.change);
            viewHolder.imgStatusMarket.setBackgroundResource(Utils
                    .getStockIndicatorImage(priceTrend));

            viewHolder.txtMarketIndex.setText(Utils.formatMarketIndex(marketInfoModel.indexValue));

            int textColor = Utils.getStockColor(priceTrend);

            viewHolder.txtMarketIndex.setTextColor(MTSHelper.getColor(textColor));

            if (isShowChangePercent) {
                viewHolder.txtMarKetIndexChange.setText(Utils.formatStockChangePct(marketInfoModel.percent));
            } else {
                viewHolder.txtMarKetIndexChange.setText(Utils.formatStockChange(marketInfoModel.change));
            }
            viewHolder.txtMarKetIndexChange
                    .setTextColor(MTSHelper.getColor(textColor));
            // isShowValue starts true, so rows first show total value followed by the unit string;
            // switchTotal swaps this to formatted share volume.
            if (isShowValue) {
                viewHolder.txtMarKetVolume.setText(Utils.formatStockPrice(
                        marketInfoModel.totalValue) + " " + MTSHelper.getString(R.string.mts_stock_unit));
            } else {
                viewHolder.txtMarKetVolume
                        .setText(Utils.formatAsStockVolume(marketInfoModel.totalShare));
            }
        } else {
            // Without data the name falls back to the raw row code, the indicator uses the fixed
            // value 4, and all four text fields are cleared so a recycled cell shows no numbers
            // from another market.
            viewHolder.txtNameMarket.setText(Utils
                    .getMarketIndexName(marketCode));
            viewHolder.imgStatusMarket.setBackgroundResource(Utils
                    .getStockIndicatorImage(4));
            viewHolder.txtMarketIndex.setText(null);
            viewHolder.txtMarKetIndexChange.setText(null);
            viewHolder.txtMarKetVolume.setText(null);
            viewHolder.txtStatusMarket.setText(null);
        }

        // Even positions get row_3 and odd ones row_4; the selected row's highlight is set
        // afterwards and so replaces either stripe.
        if (position % 2 == 0) {
            viewHolder.linearMarKetListCell
                    .setBackgroundResource(R.drawable.row_3_cell_state);
        } else {
            viewHolder.linearMarKetListCell
                    .setBackgroundResource(R.drawable.row_4_cell_state);
        }

        if (position == selectedIndex)
            viewHolder.linearMarKetListCell
                    .setBackgroundResource(R.drawable.btn_chart_time_current_selected);

        return convertView;
    }

    /**
     * Neither toggle refreshes the list; the new mode appears only when getView next runs for each
     * row.
     */
    public void switchShowChangeValue() {
        isShowChangePercent = !isShowChangePercent;
    }

    public void switchTotal() {
        isShowValue = !isShowValue;
    }

    public final boolean isShowValue() {
        return isShowValue;
    }

    @Override
    protected ArrayList<String> getData() {
        ArrayList<String> result = new ArrayList<String>();
        // P and X appear only once their transaction data reports isReturnFromAPI; O, N, V and Q
        // always appear, U and H follow build flags. Example: P absent, X returned, isEnableUPCOM
        // off, enableHNX30 on gives X, O, N, V, Q, H.
        if (MarketDataManager.getInstance().getMarketTransactionData("P").isReturnFromAPI)
            result.add("P");
        if (MarketDataManager.getInstance().getMarketTransactionData("X").isReturnFromAPI)
            result.add("X");
        result.add("O");
        result.add("N");
        if (BuildConfig.getInstance().isEnableUPCOM)
            result.add("U");
        result.add("V");
        result.add("Q");
        if (BuildConfig.getInstance().enableHNX30)
            result.add("H");
        return result;
    }

    private class ViewHolder {

        private TextView txtNameMarket;
        private TextView txtStatusMarket;
        private LinearLayout linearMarKetListCell;
        private ImageView imgStatusMarket;
        private TextView txtMarketIndex;
        private TextView txtMarKetIndexChange;
        private TextView txtMarKetVolume;

    }
}
