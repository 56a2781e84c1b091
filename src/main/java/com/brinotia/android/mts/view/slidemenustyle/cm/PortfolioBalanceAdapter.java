/*
 * Binds portfolio rows to a list view. Every row except the last shows one holding, and the last
 * row shows the portfolio totals. getView inflates or reuses a cell and fills it through a
 * PortfolioBalanceViewHolder. curChange picks the quantity pair shown in the first two columns,
 * curT picks the settlement-day buy/sell pair, and the row at selectedIndex gets the selected
 * background. A tap or long press on a row writes its position and symbol into static fields of
 * Enums, calls the listener's refresh and setViews, then marks the row selected.
 * notifyDataSetChanged always reloads the list from AccountManager before redrawing, so the
 * constructor's list is shown only until the first redraw.
 */
package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.account.TF_CM_PM_Total_Port_FolioDTO;
import com.brinotia.android.mts.utils.Enums;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.PortfolioViewListener;

import java.util.ArrayList;

public class PortfolioBalanceAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<TF_CM_PM_Total_Port_FolioDTO> mData;
    private PortfolioViewListener listener;
    /**
     * Position drawn with the selected background; -1 matches no row because positions start at 0.
     */
    private int selectedIndex = -1;

    /**
     * Mode for the total and available columns: 0 shows total and available, 1 shows pledged share
     * and pledge price, and any other value shows margin value and right.
     */
    private int curChange;
    /**
     * Picks the settlement-day pair (0 to 3) for the buy and sell columns; any other value leaves
     * those columns with whatever text a recycled cell already held.
     */
    private int curT;

    private Context mContext;

    public PortfolioBalanceAdapter(Context _context, PortfolioViewListener _listener, ArrayList<TF_CM_PM_Total_Port_FolioDTO> _data, int _curChange, int _curT) {
        mContext = _context;
        listener = _listener;
        mData = _data;
        curChange = _curChange;
        curT = _curT;
        // The inflater is taken from the shared MTSHelper.context rather than from the context
        // argument.
        mInflater = (LayoutInflater) MTSHelper.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Redraws only when the index really changes, so repeating the current index costs nothing;
     * the redraw also reloads the rows from AccountManager.
     */
    public void setSelectedIndex(int _selectedIndex) {
        if (selectedIndex != _selectedIndex) {
            selectedIndex = _selectedIndex;
            notifyDataSetChanged();
        }
    }

    /**
     * Does not redraw; the new mode shows only when rows are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setCurChange(int _curChange) {
        curChange = _curChange;
    }

    /**
     * Like setCurChange, this only stores the value; visible rows keep the old day until they are
     * rebound.
     */
    public void setCurT(int _curT) {
        curT = _curT;
    }

    /**
     * A null list counts as empty, so the list view draws no rows instead of failing.
     */
    public int getCount() {
        return (mData == null) ? 0 : mData.size();
    }

    /**
     * Unlike getCount there is no null check; the index must lie in 0..getCount()-1.
     */
    public Object getItem(int index) {
        return mData.get(index);
    }

    /**
     * The id is just the position, so ids are not stable across reloads.
     */
    public long getItemId(int index) {
        return index;
    }

    @Override
    public void notifyDataSetChanged() {
        // Replaces the held list with the one AccountManager currently returns on every call, so
        // setSelectedIndex, clear and the click handlers all redraw with freshly fetched rows.
        mData = AccountManager.getInstance().getTF_CM_PM_Total_Port_FolioDTO();
        super.notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        PortfolioBalanceViewHolder viewHolder;
        final PortfolioBalanceViewHolder holder;
        // A new cell is inflated only when the list view offers no recycled one; the holder stored
        // as the tag lets later binds skip every findViewById lookup.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tf_cm_total_portfolio_cell_controller, parent, false);
            viewHolder = new PortfolioBalanceViewHolder();
            viewHolder.linearCell = (LinearLayout) convertView.findViewById(R.id.linear_tf_cm_total_portfolio_cell);
            viewHolder.linearDetailsCell = (LinearLayout) convertView.findViewById(R.id.linear_tf_cm_total_portfolio_details_cell);
            viewHolder.linearTotalCell = (LinearLayout) convertView.findViewById(R.id.linear_tf_cm_total_portfolio_total_cell);
            viewHolder.txtStockSymbol = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_stock_symbol);
            viewHolder.txtTotal = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_total);
            viewHolder.txtAvail = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_avail);
            viewHolder.txtBuy = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_buy);
            viewHolder.txtSell = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_sell);
            viewHolder.txtAvgPrice = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_avg_price);
            viewHolder.txtMarketPrice = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_market_price);
            viewHolder.txtValue = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_value);
            viewHolder.txtMarketValue = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_market_value);
            viewHolder.txtGain = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_gain_loss);
            viewHolder.txtGL = (TextView) convertView.findViewById(R.id.txt_t_portfolio_cell_g_l);
            viewHolder.txtTotalValue = (TextView) convertView.findViewById(R.id.txt_t_portfolio_total_cell_value);
            viewHolder.txtTotalMarketValue = (TextView) convertView.findViewById(R.id.txt_t_portfolio_total_cell_market_value);
            viewHolder.txtTotalGain = (TextView) convertView.findViewById(R.id.txt_t_portfolio_total_cell_gain_loss);
            viewHolder.txtTotalGL = (TextView) convertView.findViewById(R.id.txt_t_portfolio_total_cell_g_l);
            viewHolder.lblTotal = (TextView) convertView.findViewById(R.id.txt_total);
            viewHolder.relativeOrderPlace = (RelativeLayout) convertView.findViewById(R.id.total_portfolio_cell_layout_order_place);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PortfolioBalanceViewHolder) convertView.getTag();
        }
        // The last position is the totals row: with 5 items, positions 0 to 3 show holding details
        // and position 4 shows totals. The list must hold at least one item for this bind to run.
        TF_CM_PM_Total_Port_FolioDTO item = mData.get(position);
        if (position != mData.size() - 1) {
            // Both visibilities are set on every bind because cells are recycled; a cell that last
            // showed the totals row would otherwise still show it.
            viewHolder.linearDetailsCell.setVisibility(View.VISIBLE);
            viewHolder.linearTotalCell.setVisibility(View.GONE);
            // Stock symbol
            viewHolder.txtStockSymbol.setText(item.symbol);

            // Total / available depending on the selected mode
            if (curChange == 0) {
                // The cast to long drops any fractional part, so a fractional amount such as
                // 1234.9 is shown as 1234.
                Utils.formatMoneySplitLine(viewHolder.txtTotal, (long) item.total);
                Utils.formatMoneySplitLine(viewHolder.txtAvail, (long) item.available);
            } else if (curChange == 1) {
                Utils.formatMoneySplitLine(viewHolder.txtTotal, item.pledgeShare);
                Utils.formatMoneySplitLine(viewHolder.txtAvail, (long) item.pledgePrice);
            } else {
                Utils.formatMoneySplitLine(viewHolder.txtTotal, (long) item.marginValue);
                // Right is shown as plain text rather than through the money formatter used by the
                // other modes.
                viewHolder.txtAvail.setText(String.valueOf(item.right));
            }

            // T
            switch (curT) {
                case 0:
                    // The wTR and wTS fields with suffix T0 to T3 line up with curT 0 to 3.
                    viewHolder.txtBuy.setText(Utils.formatStockVolume(item.wTR_T0));
                    viewHolder.txtSell.setText(Utils.formatStockVolume(item.wTS_T0));
                    break;
                case 1:
                    viewHolder.txtBuy.setText(Utils.formatStockVolume(item.wTR_T1));
                    viewHolder.txtSell.setText(Utils.formatStockVolume(item.wTS_T1));
                    break;
                case 2:
                    viewHolder.txtBuy.setText(Utils.formatStockVolume(item.wTR_T2));
                    viewHolder.txtSell.setText(Utils.formatStockVolume(item.wTS_T2));
                    break;
                case 3:
                    viewHolder.txtBuy.setText(Utils.formatStockVolume(item.wTR_T3));
                    viewHolder.txtSell.setText(Utils.formatStockVolume(item.wTS_T3));
                    break;
                default:
                    break;
            }

            //Avg price
            viewHolder.txtAvgPrice.setText(Utils.formatMarketIndex(item.averagePrice, 3));

            // Market price
            viewHolder.txtMarketPrice.setText(Utils.formatMarketIndex(item.marketPrice));

            //Value
            Utils.formatMoneySplitLine(viewHolder.txtValue, (long) item.investValue);

            //Value
            Utils.formatMoneySplitLine(viewHolder.txtValue, (long) item.investValue);

            //Market value
            Utils.formatMoneySplitLine(viewHolder.txtMarketValue, (long) item.currentInvestValue);

            //Gain
            viewHolder.txtGain.setTextColor(MTSHelper.getColor(Utils.getStockColorForChange(item.tempProfit)));
            // Colour and text are set separately; the colour comes from
            // Utils.getStockColorForChange applied to the same profit value.
            Utils.formatMoneySplitLine(viewHolder.txtGain, (long) item.tempProfit);

            //GL
            viewHolder.txtGL.setText(Utils.formatStockChangePct(item.percentProfit));
            // The percentage gets its own colour from percentProfit, so it is coloured by its own
            // value.
            viewHolder.txtGL.setTextColor(MTSHelper.getColor(Utils.getStockColorForChange(item.percentProfit)));
        } else {
            // The totals row shows only the aggregate value, market value, gain and percentage;
            // symbol, quantity and price columns stay hidden.
            viewHolder.linearDetailsCell.setVisibility(View.GONE);
            viewHolder.linearTotalCell.setVisibility(View.VISIBLE);
            //Investment value
            Utils.formatMoneySplitLine(viewHolder.txtTotalValue, (long) item.investValue);

            //Market value
            Utils.formatMoneySplitLine(viewHolder.txtTotalMarketValue, (long) item.currentInvestValue);

            //Gain
            viewHolder.txtTotalGain.setTextColor(MTSHelper.getColor(Utils.getStockColorForChange(item.tempProfit)));
            Utils.formatMoneySplitLine(viewHolder.txtTotalGain, (long) item.tempProfit);

            //GL
            viewHolder.txtTotalGL.setText(Utils.formatStockChangePct(item.percentProfit));
            viewHolder.txtTotalGL.setTextColor(MTSHelper.getColor(Utils.getStockColorForChange(item.percentProfit)));
        }
        // Records the position this cell now shows, so the click handlers can copy it into
        // selectedIndex.
        viewHolder.index = position;
        // Selection overrides striping. Position 3 with selectedIndex 3 gets the selected colour,
        // otherwise even positions use row_4_cell_state and odd positions use row_3_cell_state.
        if (position == selectedIndex) {
            viewHolder.linearCell.setBackgroundColor(MTSHelper.getColor(R.color.listview_bg_color_selected));
        } else if (position % 2 == 0) {
            viewHolder.linearCell.setBackgroundResource(R.drawable.row_4_cell_state);
        } else {
            viewHolder.linearCell.setBackgroundResource(R.drawable.row_3_cell_state);
        }
        // A final copy so the anonymous listeners below can read the holder's index when they
        // fire.
        holder = viewHolder;
        // Listener for Details cell
        viewHolder.linearDetailsCell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Listeners are set again on every bind so they capture the current position. The
                // index is stored even when nothing else changes. The refresh is skipped when the
                // tapped symbol equals the stored one.
                Enums.index_PORTFOLIO = position;
                // Continues when no symbol is stored yet or the tapped row's symbol differs. The
                // new symbol is stored before refresh and setViews are called.
                if ((Enums.name_SYMBOL_PORT == null || Enums.name_SYMBOL_PORT.length() <= 0)
                        || !(mData.get(position).symbol.equals(Enums.name_SYMBOL_PORT))) {
                    Enums.name_SYMBOL_PORT = mData.get(position).symbol;
                    listener.refresh();
                    listener.setViews(Enums.index_PORTFOLIO);
                    selectedIndex = holder.index;
                    notifyDataSetChanged();
                }
            }
        });
        // Listener for total cell
        viewHolder.linearTotalCell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps on the totals row follow the same rule, so the totals row's symbol is
                // stored like any holding's.
                Enums.index_PORTFOLIO = position;
                if ((Enums.name_SYMBOL_PORT == null || Enums.name_SYMBOL_PORT.length() <= 0)
                        || !(mData.get(position).symbol.equals(Enums.name_SYMBOL_PORT))) {
                    Enums.name_SYMBOL_PORT = mData.get(position).symbol;
                    listener.refresh();
                    listener.setViews(Enums.index_PORTFOLIO);
                    selectedIndex = holder.index;
                    notifyDataSetChanged();
                }
            }
        });

        //Listener for main cell
        viewHolder.linearCell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same rule for taps on the outer cell layout.
                Enums.index_PORTFOLIO = position;
                if ((Enums.name_SYMBOL_PORT == null || Enums.name_SYMBOL_PORT.length() <= 0)
                        || !(mData.get(position).symbol.equals(Enums.name_SYMBOL_PORT))) {
                    Enums.name_SYMBOL_PORT = mData.get(position).symbol;
                    listener.refresh();
                    listener.setViews(Enums.index_PORTFOLIO);
                    selectedIndex = holder.index;
                    notifyDataSetChanged();
                }
            }
        });

        //Long click listener
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Long presses run the same selection logic as taps.
                Enums.index_PORTFOLIO = position;
                if ((Enums.name_SYMBOL_PORT == null || Enums.name_SYMBOL_PORT.length() <= 0)
                        || !(mData.get(position).symbol.equals(Enums.name_SYMBOL_PORT))) {
                    Enums.name_SYMBOL_PORT = mData.get(position).symbol;
                    listener.refresh();
                    listener.setViews(Enums.index_PORTFOLIO);
                    selectedIndex = holder.index;
                    notifyDataSetChanged();
                }
                // Returning false leaves the long press unconsumed, so a normal click can still
                // follow on release; that click finds the symbol already stored and only resets
                // the index.
                return false;
            }
        };
        // One listener instance serves all three layouts of the cell.
        viewHolder.linearDetailsCell.setOnLongClickListener(longClickListener);
        viewHolder.linearTotalCell.setOnLongClickListener(longClickListener);
        viewHolder.linearCell.setOnLongClickListener(longClickListener);
        return convertView;
    }

    /**
     * Empties the held list, or creates one if none is held, before redrawing. The redraw then
     * reloads mData from AccountManager, so the rows shown are whatever that list contains.
     */
    public void clear() {
        if (mData != null)
            mData.clear();
        else
            mData = new ArrayList<TF_CM_PM_Total_Port_FolioDTO>();
        notifyDataSetChanged();
    }

}
