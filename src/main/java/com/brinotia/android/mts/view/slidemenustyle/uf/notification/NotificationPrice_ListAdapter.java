/*
 * Feeds a ListView with registered notifier rows, drawing each one either as an index alert or as
 * a price alert, depending on the notifyAction given at construction. In an index alert the row
 * shows the market name, the minimum and maximum index, and the volume. In a price alert it shows
 * the symbol, the buy or sell price, the minimum or maximum price, and the volume. Both renderers
 * inflate the same row layout and reuse a ViewHolder kept in the row's tag. Header strings set
 * through UpdateHeader or UpdateIndexHeader decide which DTO field fills each switchable column,
 * and the selected position overrides the striped row background.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.MarketDataManager;
import com.brinotia.android.mts.dto.account.FO_UF_AS_GetNotifierRegistered_DTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class NotificationPrice_ListAdapter extends BaseAdapter
{
    /**
     * Set only by the index constructor, and read only by initIndexDataView to load resource
     * strings, so the index action must be paired with this constructor.
     */
    private NotificationIndexHistoryFragment    mIndexFragment;
    /**
     * Set only by the price constructor, and read only by initPriceDataView to load the header
     * resource strings.
     */
    private NotificationPriceHistoryFragment    mPriceFragment;
    private LayoutInflater mInflater;
    private ArrayList<FO_UF_AS_GetNotifierRegistered_DTO> arrayNotifierRegisteredItem;
    /**
     * Position of the highlighted row; -1 means none, and UpdateSelectItem rejects negatives, so
     * no method here sets it back to -1.
     */
    private int selectItemIndex = -1;
    /**
     * Compared in getView against NotificationMenuFragment.NOTIFY_INDEX_ACTION and
     * NOTIFY_PRICE_ACTION to pick the renderer.
     */
    private int notifyAction = 0;

    /* Header Text*/
    private String header_best_buy_price, header_price_end_min, header_price_start_date;

    /**
     * Headers start empty, so the date column of index rows is not filled until UpdateIndexHeader
     * names a start or end date.
     */
    public NotificationPrice_ListAdapter(NotificationIndexHistoryFragment fragment, int notifyActionIn, ArrayList<FO_UF_AS_GetNotifierRegistered_DTO> data)
    {
        mInflater = LayoutInflater.from(MTSHelper.context);
        arrayNotifierRegisteredItem = data;
        mIndexFragment                 = fragment;
        this.notifyAction           = notifyActionIn;
        header_best_buy_price       = "";
        header_price_end_min        = "";
        header_price_start_date     = "";
    }

    /**
     * Headers start empty, so the buy/sell, min/max price and date columns are not filled until
     * UpdateHeader supplies matching labels.
     */
    public NotificationPrice_ListAdapter(NotificationPriceHistoryFragment fragment, int notifyActionIn, ArrayList<FO_UF_AS_GetNotifierRegistered_DTO> data)
    {
        mInflater = LayoutInflater.from(MTSHelper.context);
        arrayNotifierRegisteredItem      = data;
        mPriceFragment                     = fragment;
        this.notifyAction               = notifyActionIn;
        header_best_buy_price           = "";
        header_price_end_min            = "";
        header_price_start_date         = "";
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws.
     */
    public void setData(ArrayList<FO_UF_AS_GetNotifierRegistered_DTO> data) {
        this.arrayNotifierRegisteredItem = data;
        notifyDataSetChanged();
    }

    /**
     * header1 selects buy or sell price, header2 selects minimum or maximum price, and header3
     * selects the from or to date. Each takes effect only when it equals the matching resource
     * string, ignoring case.
     */
    public void UpdateHeader(String header1, String header2, String header3) {
        header_best_buy_price       = header1;
        header_price_end_min        = header2;
        header_price_start_date     = header3;
        notifyDataSetChanged();
    }

    /**
     * Index rows depend only on the date header, so the two price headers are cleared.
     */
    public void UpdateIndexHeader(String header3) {
        header_best_buy_price       = "";
        header_price_end_min        = "";
        header_price_start_date     = header3;
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored, which leaves the previous highlight in place.
     */
    public void UpdateSelectItem(int postion){
        if(postion >= arrayNotifierRegisteredItem.size()||postion<0)
            return;
        selectItemIndex = postion;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return arrayNotifierRegisteredItem == null ? 0 : arrayNotifierRegisteredItem.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayNotifierRegisteredItem == null ? null :
                ((position < 0 || position >= arrayNotifierRegisteredItem.size()) ? null : arrayNotifierRegisteredItem.get(position));
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids are not stable across setData calls.
        return i;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The position is taken to be within the list, as the ListView only asks for positions
        // below getCount.
        FO_UF_AS_GetNotifierRegistered_DTO item = this.arrayNotifierRegisteredItem.get(position);
        // For any other action the recycled view is returned as it was passed in.
        if (notifyAction == NotificationMenuFragment.NOTIFY_INDEX_ACTION) {
            convertView = initIndexDataView(convertView, viewGroup, position, R.layout.mts_slidemenu_notify_price_list_item_layout, item);
        } else if (notifyAction == NotificationMenuFragment.NOTIFY_PRICE_ACTION) {
            convertView = initPriceDataView(convertView, viewGroup, position, R.layout.mts_slidemenu_notify_price_list_item_layout, item);
        }
        return convertView;
    }

    private View initIndexDataView(View convertView, ViewGroup parent, int pos, int static_view_id, FO_UF_AS_GetNotifierRegistered_DTO dataDTO)
    {
        ViewHolder holder;
        // The view lookups are done once per inflated row and cached in the tag; recycled rows
        // fetch the holder back.
        if(convertView == null){
            convertView = mInflater.inflate(static_view_id,parent,false);
            holder = new ViewHolder();
            holder.rootLayout = (LinearLayout)convertView.findViewById(R.id.notify_price_list_item_rootLayout);
            holder.txtView_StockIdentifier = (TextView)convertView.findViewById(R.id.notify_price_list_item_stock_identifier);
            holder.txtView_BestPrice = (TextView)convertView.findViewById(R.id.notify_price_list_item_best_price);
            holder.txtView_EndPrice = (TextView)convertView.findViewById(R.id.notify_price_list_item_end_price);
            holder.txtView_MatchedVolume = (TextView)convertView.findViewById(R.id.notify_price_list_item_matched_volume);
            holder.txtView_PriceDate = (TextView)convertView.findViewById(R.id.notify_price_list_item_price_date);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        holder.dataItem = dataDTO;

        // Stripes alternate by position; for example, position 3 gives 3 % 2 = 1, which selects
        // row_3_cell_state.
        if((pos%2)==0)
            holder.rootLayout.setBackgroundResource(R.drawable.row_4_cell_state);
        else
            holder.rootLayout.setBackgroundResource(R.drawable.row_3_cell_state);

        // Runs after the stripe is set, so the selection colour replaces it for the chosen row.
        if(pos == selectItemIndex)
            holder.rootLayout.setBackgroundResource(R.color.listview_bg_color_selected_transparent);

        String market_name = MarketDataManager.getInstance().getMarketNameDisplayByCode(dataDTO.market);
        holder.txtView_StockIdentifier.setText( market_name );

        // Index rows put minIndex in the best-price column and maxIndex in the end-price column,
        // both formatted as volumes.
        holder.txtView_BestPrice.setText(Utils.formatAsStockVolume(dataDTO.minIndex));
        holder.txtView_EndPrice.setText(Utils.formatAsStockVolume(dataDTO.maxIndex));

        // If header_price_start_date matches neither the start-date nor the end-date string, this
        // call leaves the date text as it was.
        if(this.header_price_start_date.equalsIgnoreCase(mIndexFragment.getString(R.string.Notifier_PriceStartDate)))
            holder.txtView_PriceDate.setText(Utils.convertToDateTime(dataDTO.effectiveFromDate));
        else if(this.header_price_start_date.equalsIgnoreCase(mIndexFragment.getString(R.string.Notifier_PriceEndDate)))
            holder.txtView_PriceDate.setText( Utils.convertToDateTime(dataDTO.effectiveToDate) );

        holder.txtView_MatchedVolume.setText(Utils.formatAsStockVolume(dataDTO.maxVolume));

        return(convertView);
    }

    private View initPriceDataView(View convertView, ViewGroup parent, int pos, int static_view_id, FO_UF_AS_GetNotifierRegistered_DTO dataDTO)
    {
        ViewHolder holder;
        if(convertView == null){
            convertView = mInflater.inflate(static_view_id,parent,false);
            holder = new ViewHolder();
            holder.rootLayout = (LinearLayout)convertView.findViewById(R.id.notify_price_list_item_rootLayout);
            holder.txtView_StockIdentifier = (TextView)convertView.findViewById(R.id.notify_price_list_item_stock_identifier);
            holder.txtView_BestPrice = (TextView)convertView.findViewById(R.id.notify_price_list_item_best_price);
            holder.txtView_EndPrice = (TextView)convertView.findViewById(R.id.notify_price_list_item_end_price);
            holder.txtView_MatchedVolume = (TextView)convertView.findViewById(R.id.notify_price_list_item_matched_volume);
            holder.txtView_PriceDate = (TextView)convertView.findViewById(R.id.notify_price_list_item_price_date);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        holder.dataItem = dataDTO;

        if((pos%2)==0)
            holder.rootLayout.setBackgroundResource(R.drawable.row_4_cell_state);
        else
            holder.rootLayout.setBackgroundResource(R.drawable.row_3_cell_state);

        if(pos == this.selectItemIndex)
            holder.rootLayout.setBackgroundResource(R.color.listview_bg_color_selected_transparent);

        // Price rows are labelled by symbol, whereas index rows use the market display name.
        holder.txtView_StockIdentifier.setText(dataDTO.symbol);

        // For example, a header1 equal to the buy-price label shows maxBuyPrice, and one equal to
        // the sell-price label shows minSellPrice.
        if( this.header_best_buy_price.equalsIgnoreCase(mPriceFragment.getString(R.string.Notifier_BuyPrice)))
            holder.txtView_BestPrice.setText(Utils.formatAsStockVolume(dataDTO.maxBuyPrice));
        else if( this.header_best_buy_price.equalsIgnoreCase(mPriceFragment.getString(R.string.Notifier_SellPrice)))
            holder.txtView_BestPrice.setText(Utils.formatAsStockVolume(dataDTO.minSellPrice));

        // header_price_end_min picks minPrice or maxPrice for the end-price column in the same
        // way.
        if( this.header_price_end_min.equalsIgnoreCase(mPriceFragment.getString(R.string.Notifier_PriceEndMin)))
            holder.txtView_EndPrice.setText(Utils.formatAsStockVolume(dataDTO.minPrice));
        else if( this.header_price_end_min.equalsIgnoreCase(mPriceFragment.getString(R.string.Notifier_PriceEndMax)))
            holder.txtView_EndPrice.setText(Utils.formatAsStockVolume(dataDTO.maxPrice));

        if(this.header_price_start_date.equalsIgnoreCase(mPriceFragment.getString(R.string.Notifier_PriceStartDate)))
            holder.txtView_PriceDate.setText( Utils.convertToDateTime(dataDTO.effectiveFromDate));
        else if(this.header_price_start_date.equalsIgnoreCase(mPriceFragment.getString(R.string.Notifier_PriceEndDate)))
            holder.txtView_PriceDate.setText(Utils.convertToDateTime(dataDTO.effectiveToDate) );

        holder.txtView_MatchedVolume.setText(Utils.formatAsStockVolume(dataDTO.maxVolume));

        return(convertView);
    }

    /**
     * Holds the row's views so getView avoids repeated findViewById calls; dataItem records which
     * DTO the row currently shows.
     */
    private class ViewHolder
    {
        private TextView txtView_StockIdentifier;
        private TextView txtView_PriceDate;
        private TextView txtView_BestPrice;
        private TextView txtView_EndPrice;
        private TextView txtView_MatchedVolume;
        private LinearLayout rootLayout;
        public FO_UF_AS_GetNotifierRegistered_DTO dataItem;
    }
}
