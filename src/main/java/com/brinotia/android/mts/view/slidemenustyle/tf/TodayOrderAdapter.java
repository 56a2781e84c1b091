/*
 * Supplies the rows of a list of today's trading orders, binding each FO_TF_OS_Get_OrderInfoDTO to
 * a recycled row that shows symbol, volume, price, a remaining or matched value, status text,
 * side, order number and a status icon. Three boolean flags choose which figure of each pair a row
 * shows, and they are read again on every bind. A row tap either opens order details through the
 * fragment, when one was given, or toggles the order's iD in a checked list. That checked list
 * also drives checkAll, the checkbox colour and getSelectedOrders.
 */
package com.brinotia.android.mts.view.slidemenustyle.tf;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.StockDataManager;
import com.brinotia.android.mts.dto.trading.FO_TF_OS_Get_OrderInfoDTO;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

public class TodayOrderAdapter extends BaseAdapter {
    /**
     * Holds the iDs of orders ticked for cancelling. Duplicates do not arise here, because a tap
     * checks contains before adding and checkAll clears the list before refilling it.
     */
    private ArrayList<Integer>   checkedList;
    /**
     * Only checkAll sets this, so it can stay true after the user unticks single rows.
     */
    private boolean              isSelectedAll;
    /**
     * Resolved once in the constructors and used only as the checkbox background.
     */
    int                          item_color_checked;
    int                          item_color_unchecked;
    private ItemClickedListener              itemClickedListener;
    /**
     * When non-null, a row tap opens order details instead of toggling the selection. It is null
     * only through the one-argument constructor.
     */
    private TodayOrderFragment               mTodayFragment;

    private LayoutInflater                   mInflater;
    private ArrayList<FO_TF_OS_Get_OrderInfoDTO> dataDto;

    /**
     * With a fragment, row taps go to startOrderInfoExecTransActivity and never change the
     * selection.
     */
    public TodayOrderAdapter(TodayOrderFragment fragment, ArrayList<FO_TF_OS_Get_OrderInfoDTO> data) {
        dataDto = data;
        mInflater = LayoutInflater.from(MTSHelper.context);
        mTodayFragment = fragment;
        checkedList = new ArrayList<Integer>();
        item_color_checked = MTSHelper.context.getResources().getColor(R.color.order_status_item_checked_color);
        item_color_unchecked = MTSHelper.context.getResources().getColor(R.color.order_status_item_unchecked_color);
    }

    /**
     * Without a fragment, row taps toggle the order's selection and notify itemClickedListener.
     */
    public TodayOrderAdapter(ArrayList<FO_TF_OS_Get_OrderInfoDTO> data) {
        dataDto = data;
        mInflater = LayoutInflater.from(MTSHelper.context);
        mTodayFragment = null;
        checkedList = new ArrayList<Integer>();
        item_color_checked = MTSHelper.context.getResources().getColor(R.color.order_status_item_checked_color);
        item_color_unchecked = MTSHelper.context.getResources().getColor(R.color.order_status_item_unchecked_color);
    }

    //Keep track status of Original Volume / Match Volume
    boolean isVolume   = true;
    /**
     * True shows the original volume and false shows the matched volume.
     */
    public boolean isVolume() {
        return isVolume;
    }

    /**
     * Only assigns the flag. Rows already on screen keep their old figures until
     * notifyDataSetChanged or setData rebinds them. The same holds for setPrice and setRemain.
     */
    public void setVolume(boolean volume) {
        isVolume = volume;
    }

    //Keep track status of Original Price / Match Price
    boolean isPrice    = true;
    /**
     * True shows the order price, or the condition price for non-limit orders. False shows the
     * matched price.
     */
    public boolean isPrice() {
        return isPrice;
    }

    public void setPrice(boolean price) {
        isPrice = price;
    }

    //Keep track status of Remain / Value
    boolean isRemain   = true;
    /**
     * True shows the remaining order value and false shows the matched value.
     */
    public boolean isRemain() {
        return isRemain;
    }

    public void setRemain(boolean remain) {
        isRemain = remain;
    }

    /**
     * Swaps the list reference without clearing checkedList, so iDs ticked earlier still show as
     * checked if the new data contains them.
     */
    public void setData(ArrayList<FO_TF_OS_Get_OrderInfoDTO> data) {
        dataDto = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, which also keeps getView from reading the null list.
        return dataDto == null ? 0 : dataDto.size();
    }

    @Override
    public FO_TF_OS_Get_OrderInfoDTO getItem(int position) {
        return dataDto != null && position >= 0 && position < dataDto.size() ? dataDto.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getItem, there is no bounds or null check here. The code relies on the list
        // asking only for positions below getCount.
        FO_TF_OS_Get_OrderInfoDTO item = dataDto.get(position);

        return initDataView(convertView, parent, position, R.layout.tf_os_today_orders_cell_view_controller, item);
    }

    private View initDataView(View convertView, ViewGroup parent, final int position, final int viewId, FO_TF_OS_Get_OrderInfoDTO item) {
        ViewHolderTodayOrders viewHolderTFTodayOrders;
        // New views are inflated and given their click handler once, and recycled views reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(viewId, parent, false);
            viewHolderTFTodayOrders = new ViewHolderTodayOrders();
            viewHolderTFTodayOrders.orderImageLable = (ImageView) convertView.findViewById(R.id.imageLable);
            viewHolderTFTodayOrders.orderNoLable = (TextView) convertView.findViewById(R.id.odersNoLable);
            viewHolderTFTodayOrders.orderPriceLable = (TextView) convertView.findViewById(R.id.priceLbl);
            viewHolderTFTodayOrders.orderStatusLable = (TextView) convertView.findViewById(R.id.orderStatusLable);
            viewHolderTFTodayOrders.remainLabel = (TextView) convertView.findViewById(R.id.remainLb);
            viewHolderTFTodayOrders.orderSymbolLable = (TextView) convertView.findViewById(R.id.symbolLbl);
            viewHolderTFTodayOrders.orderTypeLable = (TextView) convertView.findViewById(R.id.orderTypeLbl);
            viewHolderTFTodayOrders.orderVolumeLable = (TextView) convertView.findViewById(R.id.volumeLbl);
            viewHolderTFTodayOrders.layout = (LinearLayout) convertView.findViewById(R.id.tf_os_orders_cell_linear);
            viewHolderTFTodayOrders.orderCheckedBox = (RelativeLayout) convertView.findViewById(R.id.orderCheckedBox);
            viewHolderTFTodayOrders.orderCheckedLayout = (RelativeLayout) convertView.findViewById(R.id.orderCheckedLayout);

            // The handler reads orders.item when the tap happens, not an item captured now,
            // because this view is rebound to other orders as it is recycled.
            final ViewHolderTodayOrders orders = viewHolderTFTodayOrders;
            viewHolderTFTodayOrders.orderCheckedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FO_TF_OS_Get_OrderInfoDTO itemClicked = orders.item;
                    if (mTodayFragment != null) {
                        mTodayFragment.startOrderInfoExecTransActivity(itemClicked);
                    }
                    else {
                        // A non-cancellable order only gets its box hidden. The selection stays
                        // unchanged and the listener is not called.
                        if (itemClicked.canCancel == 0) {
                            orders.orderCheckedBox.setVisibility(View.GONE);
                        }
                        else {
                            if (checkedList.contains(itemClicked.iD)) {
                                removeItem(itemClicked);
                                orders.orderCheckedBox.setBackgroundColor(item_color_unchecked);
                            }
                            else {
                                selectItem(itemClicked);
                                orders.orderCheckedBox.setBackgroundColor(item_color_checked);
                            }

                            if (itemClickedListener != null) {
                                // This always passes 0, not the row position, so a listener learns
                                // only that the selection changed and must ask getSelectedCount or
                                // getSelectedOrders for details.
                                itemClickedListener.onItemClicked(0);
                            }
                        }
                    }
                }
            });
            convertView.setTag(viewHolderTFTodayOrders);
        } else {
            viewHolderTFTodayOrders = (ViewHolderTodayOrders) convertView.getTag();
        }
        // Rebinding the item on every call keeps the tap handler acting on the order this recycled
        // row now shows.
        viewHolderTFTodayOrders.item = item;

        // The colour is set in both branches because a recycled view may still carry the previous
        // row's colour.
        if (checkedList.contains(item.iD)) {
            viewHolderTFTodayOrders.orderCheckedBox.setBackgroundColor(item_color_checked);
        }
        else {
            viewHolderTFTodayOrders.orderCheckedBox.setBackgroundColor(item_color_unchecked);
        }

        if (item.canCancel == 0) {
            viewHolderTFTodayOrders.orderCheckedBox.setVisibility(View.GONE);
        }
        else {
            viewHolderTFTodayOrders.orderCheckedBox.setVisibility(View.VISIBLE);
        }

        viewHolderTFTodayOrders.orderSymbolLable.setText(item.secSymbol);
        if (isVolume()) {
            viewHolderTFTodayOrders.orderVolumeLable.setText(Utils.formatStockVolume(item.volume));
        }
        else {
            viewHolderTFTodayOrders.orderVolumeLable.setText(Utils.formatStockVolume(item.matchedVolume));
        }

        // The market code is used only to format the condition price. When the stock data has no
        // code for the symbol, the code falls back to the order's own market field.
        String tmpMarketCode = StockDataManager.getInstance().determineMarketCodeForSymbol(item.secSymbol);

        if (TextUtils.isEmpty(tmpMarketCode)) {
            tmpMarketCode = item.market;
        }

        if (isPrice()) {
            // Limit orders show their numeric price. Other order types show their condition price,
            // formatted for the market.
            String s = Utils.isTypeOfLimitOrder(item.conPrice) ? Utils.formatStockPriceWithDongUnit(item.price) : Utils.formatStockConPrice(item.conPrice, tmpMarketCode);
            viewHolderTFTodayOrders.orderPriceLable.setText(s);
        }
        else {
            viewHolderTFTodayOrders.orderPriceLable.setText(Utils.formatStockPrice(item.matchedPrice));
        }

        // Prices are scaled by 1000 to get the value. For example, a matched volume of 100 at a
        // matched price of 25.5 gives 100 × 25.5 × 1000 = 2,550,000.
        double match = item.matchedVolume * item.matchedPrice * 1000.0F;
        // The unit price is scaled and cast to long before it is multiplied by the open quantity,
        // so any fraction left after scaling is dropped. For example, a price of 25.5 with volume
        // 1000, matched 300 and cancelled 200 gives 25500 × 500 = 12,750,000.
        long remainvalue =(long)(item.price * 1000.0F) * (item.volume - item.matchedVolume - item.cancelVolume);

        if (isRemain()) {
            viewHolderTFTodayOrders.remainLabel.setText(Utils.formatAsStockVolume(remainvalue));
        } else {
            viewHolderTFTodayOrders.remainLabel.setText(Utils.formatAsStockPrice(Double.valueOf(match)));
        }

        String status = Utils.getOrderStatus(
                item.orderStatus,
                item.matchedVolume,
                item.volume,
                item.cancelStatus,
                item.cancelledVolume,
                item.cancelRejectReason);

        // An empty status from Utils is shown as the rejected text rather than a blank label.
        if (TextUtils.isEmpty(status)) {
            status = MTSHelper.context.getString(R.string.MT_Rejected);
        }

        viewHolderTFTodayOrders.orderStatusLable.setText(status);
        viewHolderTFTodayOrders.orderTypeLable.setText(Utils.formatSideString(item.side));
        // The same side string both labels the row and picks its colour.
        Utils.applySideColor(viewHolderTFTodayOrders.orderTypeLable, Utils.formatSideString(item.side));
        viewHolderTFTodayOrders.orderNoLable.setText(item.orderNo);

        viewHolderTFTodayOrders.orderImageLable.setBackgroundResource(getOrderStatusImage(item));
        // Even positions get one background and odd positions the other, so rows alternate
        // whatever the data order.
        if (position % 2 == 0) {
            viewHolderTFTodayOrders.layout.setBackgroundResource(R.drawable.row_4_cell_state);
        }
        else {
            viewHolderTFTodayOrders.layout.setBackgroundResource(R.drawable.row_3_cell_state);
        }

        // This runs after the canCancel check above. With the flag off the box is hidden; with it
        // on, the box is shown only for orders whose canCancel is not 0.
        if(BuildConfig.getInstance().enableCancelMultipleOrder
            && item.canCancel != 0){
                viewHolderTFTodayOrders.orderCheckedBox.setVisibility(View.VISIBLE);
        }
        else {
            viewHolderTFTodayOrders.orderCheckedBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Cached once per inflated row and stored in its tag, so each bind avoids repeated
     * findViewById calls.
     */
    private class ViewHolderTodayOrders {
        private ImageView    orderImageLable;
        private TextView     orderNoLable;
        private TextView     orderPriceLable;
        private TextView     orderStatusLable;
        private TextView     remainLabel;
        private TextView     orderSymbolLable;
        private TextView     orderTypeLable;

        private TextView     orderVolumeLable;
        private RelativeLayout orderCheckedLayout;
        private RelativeLayout orderCheckedBox;
        private LinearLayout layout;
        public FO_TF_OS_Get_OrderInfoDTO item;
    }

    //convert from order status into image
    private int getOrderStatusImage(FO_TF_OS_Get_OrderInfoDTO dto) {
        // The icon comes from a second, detailed status string. An empty string maps straight to
        // the cancelled image.
        String tmpStatus = Utils.getOrderDetailStatus(dto.orderStatus, dto.matchedVolume, dto.cancelStatus, dto.sourceID, dto.cancelRejectReason, dto.orderRejectReason);

        // The tests run top to bottom and the first tooltip text found inside the status wins.
        // Reordering them can change the icon whenever one tooltip's text contains another's. If
        // no text matches, orderStatus 12 gets its own drawable and everything else gets the
        // matched image.
        return true == TextUtils.isEmpty(tmpStatus) ? R.drawable.cancelled :
               //Cancel Order
               tmpStatus.contains(MTSHelper.getString(R.string.TO_OrderInfo_StatusCanceledTooltip))
            ? R.drawable.cancelled
            : tmpStatus.contains(MTSHelper.getString(R.string.TO_OrderInfo_StatusSemiMatchedTooltip))
            ? R.drawable.semi_matched
            : tmpStatus.contains(MTSHelper.getString(R.string.TO_OrderInfo_StatusSemiMatched_CancelTooltip))
            ? R.drawable.semi_matched_cancelled
            : tmpStatus.contains(MTSHelper.getString(R.string.TO_OrderInfo_StatusMatchedTooltip))
            ? R.drawable.matched
            : tmpStatus.contains(MTSHelper.getString(R.string.TO_OrderInfo_StatusRejectedAtCenterTooltip))
            ? R.drawable.rejected
            : tmpStatus.contains(MTSHelper.getString(R.string.TO_OrderInfo_StatusRejectedAtTCSCTooltip))
            ? R.drawable.rejected_sec
            : tmpStatus.contains(MTSHelper.getString(R.string.TO_OrderInfo_StatusPendingAtCenterTooltip))
            ? R.drawable.pending
            : tmpStatus.contains(MTSHelper.getString(R.string.TO_OrderInfo_StatusPendingTCSCTooltip))
            ? R.drawable.pending_sec
            : tmpStatus.contains(MTSHelper.getString(R.string.TO_OrderInfo_StatusCancellingAtTCSCTooltip))
            ? R.drawable.cancelling //cancelling at TCSC


            : tmpStatus.contains(MTSHelper.getString(R.string.TO_OrderInfo_StatusCancellingAtCenterTooltip))
            ? R.drawable.cancelling_center //cancelling at center

            :dto.orderStatus == 12 ? R.drawable.mts_today_order_status_need_to_be_approved//need approving
            :R.drawable.matched;
}

    /* Select All */
    public void checkAll(boolean isChecked) {
        // The list is cleared first, so passing false empties the selection and passing true
        // rebuilds it without duplicates.
        isSelectedAll = isChecked;
        checkedList.clear();
        if (isSelectedAll && dataDto != null) {
            for (FO_TF_OS_Get_OrderInfoDTO item : dataDto) {
                // Only a positive canCancel is selected here. A single tap treats any nonzero
                // value, including negative ones, as cancellable.
                if (item.canCancel > 0) {
                    selectItem(item);
                }
            }
        }
        // This redraws every visible row so its checkbox colour matches the new selection.
        notifyDataSetChanged();
    }

    private void selectItem(FO_TF_OS_Get_OrderInfoDTO item) {
        // There is no duplicate check here, so callers must test contains first or clear the list
        // beforehand.
        checkedList.add(item.iD);
    }

    private void removeItem(FO_TF_OS_Get_OrderInfoDTO item) {
        // The Integer cast makes this remove by value. With a plain int it would call remove(int
        // index) and drop whichever entry sits at that position.
        checkedList.remove((Integer)item.iD);
    }

    public final boolean isSelectedAll() {
        return isSelectedAll;
    }

    public ArrayList<Integer> getSelectedOrders() {
        // This returns the live list, not a copy, so callers that modify it change the adapter's
        // selection directly.
        return checkedList == null ? new ArrayList<Integer>() : checkedList;
    }

    public int getSelectedCount() {
        return checkedList.size();
    }

    public final ItemClickedListener getItemClickedListener() {
        return itemClickedListener;
    }

    public final void setItemClickedListener(ItemClickedListener itemClickedListener) {
        this.itemClickedListener = itemClickedListener;
    }

    /**
     * The position argument is always 0 from this adapter's click handler.
     */
    public interface ItemClickedListener {
        public void onItemClicked(int position);
    }
}
