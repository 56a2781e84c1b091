/*
 * Fills watchlist rows: each position's symbol comes from the inherited data list, which
 * StockListBaseAdapter reloads from MarketDataManager on every notifyDataSetChanged. Each symbol's
 * live quote is looked up in StockDataManager at bind time. The price trend, computed from last
 * sale, prior close, ceiling and floor, picks one color and indicator for the row. The listener
 * passed in decides whether the total field shows value or shares and, together with the detail
 * flag read from AppConfig, whether the bottom detail block appears. Labels flagged in
 * changedItems are animated.
 */
package com.brinotia.android.mts.view.slidemenustyle.stock;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.market.TF_MI_DynamicStockDataDto;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

public class StockListAdapter extends StockListBaseAdapter {

    // Set flag about showing detail
    private boolean isShowDetail = false;

    // ----------------------------------------------------------------------------------------
    /**
     * An adapter use for the tableview
     */
    public StockListAdapter(StockListBaseListener context) {
        super(context);
        // The setting is read once here, so a later change to it in AppConfig only takes effect in
        // a newly built adapter.
        isShowDetail = AppConfig.getInstance().showWatchlistDetail;
    }

    protected boolean showBottomDivider() {
        return true;
    }

    // ----------------------------------------------------------------------------------------
    /**
     * This method is used to provide views at each rows of tableview which have position(index
     * row) at the specified by given list Watch list stock.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the cell and caches its child views in a holder stored as the view's
        // tag. A recycled row reuses that holder, so every field has to be set again on each bind
        // or it keeps the previous symbol's value.
        WatchListCellHolder holder;
        if (convertView == null) {
            holder = new WatchListCellHolder();
            convertView = inflater.inflate(R.layout.tf_mi_watch_list_cell_controller, parent, false);
            holder.txtStockName = (TextView) convertView.findViewById(R.id.watch_list_cell_simple_label);
            holder.imgLineLeft = (ImageView) convertView.findViewById(R.id.watch_list_cell_in_image);
            holder.txtPriceStock = (AnimTextView) convertView.findViewById(R.id.watch_list_cell_price_label);
            holder.txtChangeStock = (AnimTextView) convertView.findViewById(R.id.watch_list_cell_change_label);
            holder.imgChange = (ImageView) convertView.findViewById(R.id.watch_list_cell_change_image);
            holder.linearDelete = (LinearLayout) convertView.findViewById(R.id.ln_delete_watchlist_cell);
            holder.btnDelete = (Button) convertView.findViewById(R.id.btn_delete_watchlist_cell);
            holder.txtChangePercentStock = (AnimTextView) convertView.findViewById(R.id.watch_list_cell_change_percent_label);
            holder.txtTotalVol = (AnimTextView) convertView.findViewById(R.id.watch_list_cell_total_volume_label);
            holder.txtTotalVolLabel = (AnimTextView) convertView.findViewById(R.id.totalValueLabel);
            holder.txtMarket = (AnimTextView) convertView.findViewById(R.id.watch_list_cell_market_label);
            holder.txtVol = (AnimTextView) convertView.findViewById(R.id.watch_list_cell_volume_label);
            holder.linearDetail = (LinearLayout) convertView.findViewById(R.id.watch_list_cell_bottom);
            convertView.setTag(holder);
        } else {
            holder = (WatchListCellHolder) convertView.getTag();
        }
        String sym = "";
        // A position past the end of data leaves sym as the empty string, which is still shown as
        // the name and still looked up.
        if (data != null && data.size() > position) {
            sym = data.get(position);
        }
        holder.txtStockName.setText(sym);
        if (sym != null) {
            // Fields after the name are cleared when no dynamic data exists for the symbol.
            TF_MI_DynamicStockDataDto si = StockDataManager.getInstance().getDynamicStockData(sym);

            if (si != null) {
                // The trend value feeds both getStockColor and getStockIndicatorImage, so the text
                // color, left line and arrow image of a row agree.
                int priceTrend = Utils.getPriceTrend(si.lastSalePrice, si.priorClose, si.ceiling, si.floor);
                int clr = Utils.getStockColor(priceTrend);

                holder.imgChange.setBackgroundResource(Utils.getStockIndicatorImage(priceTrend));

                // Lastest sale price
                String htmmltext = Utils.formatStockPrice(si.lastSalePrice, si.lastSaleVol, si.marketPhase);
                // When formatStockPrice yields "-", the row shows the prior close underlined
                // instead, rendered through Html.fromHtml.
                if (htmmltext.equals("-")) {
                    htmmltext = "<u>" + Utils.formatStockPriceWithDongUnit(si.priorClose) + "</u>";
                }
                holder.txtPriceStock.setText(Html.fromHtml(htmmltext));

                holder.txtPriceStock.setTextColor(MTSHelper.getColor(clr));

                holder.txtChangeStock.setText(Utils.formatStockChange(si.change));
                holder.txtChangeStock.setTextColor(MTSHelper.getColor(clr));

                // The value from getStockColor is used directly as a background resource here, and
                // passed through MTSHelper.getColor for the text colors.
                holder.imgLineLeft.setBackgroundResource(Utils.getStockColor(priceTrend));
                holder.txtChangePercentStock.setText(Utils.formatStockChangePct(si.changePercent));
                holder.txtChangePercentStock.setTextColor(MTSHelper.getColor(clr));
                // In value-ranking mode the total field shows totalValue with the total-value
                // label. Otherwise it shows totalShares with the total-volume label.
                if (context.isTopRankingValueKey()) {
                    holder.txtTotalVol.setText(Utils.formatStockVolume(si.totalValue));
                    holder.txtTotalVolLabel.setText(R.string.mts_string_total_value);
                } else {
                    holder.txtTotalVol.setText(Utils.formatStockVolume(si.totalShares));
                    holder.txtTotalVolLabel.setText(R.string.mts_string_total_volume);
                }

                holder.txtVol.setText(Utils.formatStockVolume(si.lastSaleVol));
                holder.txtVol.setTextColor(MTSHelper.getColor(clr));

                holder.txtMarket.setText(MarketDataManager.getInstance().getMarketNameDisplayByCode(si.market));
                // Show/hide detail
                if (isShowDetail || context.isShowingTopRanking()) {
                    holder.linearDetail.setVisibility(View.VISIBLE);
                } else {
                    holder.linearDetail.setVisibility(View.GONE);
                }

                // Animate changed value item
                if (changedItems != null && changedItems.containsKey(si.stockSymbol)) {
                    int flags = changedItems.get(si.stockSymbol).flagChange;
                    if ((flags & 0x80) > 0) {
                        animateFieldChanged(holder.txtPriceStock, sym, clr);
                    }
                    if ((flags & 0x100) > 0) {
                        animateFieldChanged(holder.txtChangeStock, sym, clr);
                    }
                    if ((flags & 0x20000) > 0) {
                        animateFieldChanged(holder.txtChangePercentStock, sym, clr);
                    }
                    if ((flags & 0x400) > 0) {
                        animateFieldChanged(holder.txtTotalVol, sym, clr);
                    }
                    if ((flags & 0x200) > 0) {
                        animateFieldChanged(holder.txtVol, sym, clr);
                    }
                }
            } else {
                // A resource id of 0 removes the background images from the indicator and the left
                // line.
                holder.imgChange.setBackgroundResource(0);
                holder.imgLineLeft.setBackgroundResource(0);
                holder.txtPriceStock.setText("");
                holder.txtChangeStock.setText("");
                holder.txtChangePercentStock.setText("");
                holder.txtTotalVol.setText("");
                holder.txtVol.setText("");
                holder.txtMarket.setText("");
            }
        }
        // A focusable button inside a list row takes focus away from the row, so turning focus off
        // lets row clicks reach the list. The delete area stays hidden in every row of this
        // adapter.
        holder.btnDelete.setFocusable(false);
        holder.linearDelete.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Returns 0, and nextStep does nothing; together they fill the abstract hooks of
     * StockListBaseAdapter.
     */
    @Override
    protected int getStepOffers() {
        return 0;
    }

    @Override
    protected void nextStep() {
    }

    // ----------------------------------------------------------------------------------------
    /**
     * This holder contains some item information about one stock of a watchlist.
     */
    private class WatchListCellHolder {
        private TextView txtStockName;
        private ImageView imgLineLeft;
        private AnimTextView txtMarket;
        private AnimTextView txtTotalVol;
        public AnimTextView txtTotalVolLabel;
        private AnimTextView txtVol;
        private AnimTextView txtPriceStock;
        private AnimTextView txtChangeStock;
        private AnimTextView txtChangePercentStock;
        private ImageView imgChange;
        private LinearLayout linearDelete;
        private Button btnDelete;
        private LinearLayout linearDetail;
    }
}
