package com.brinotia.android.mts.view.slidemenustyle.cm;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.TF_OH_OrderHistoryDataDto;
import com.brinotia.android.mts.dto.trading.TF_OH_OrderHistoryRequest;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Order history of the account being viewed between two dates (the last 7 days by default). A row
 * opens OrderHistoryDetailActivity with the order's fields as extras.
 */
public class OrderHistoryFragment extends MTSFragment {

    private static final int LOAD_DATA = 0;
    private View view;
    private TextView txtFromDate, txtToDate;
    private Button btnSearch;
    private ListView listView;
    private OrderHistoryAdapter adapter;
    private ArrayList<TF_OH_OrderHistoryDataDto> dataDto;

    @Override
    public int getUniqueId() {
        return 22;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tf_oh_order_history_view_controller, container, false);
        initViews();
        return view;
    }

    private void initViews() {
        txtFromDate = (TextView) view.findViewById(R.id.tf_oh_order_history_from_date);
        txtToDate = (TextView) view.findViewById(R.id.tf_oh_order_history_to_date);
        btnSearch = (Button) view.findViewById(R.id.tf_oh_order_history_search);
        listView = (ListView) view.findViewById(R.id.list_tf_oh_order_history);

        txtFromDate.setText(Utils.dateSubtractionDate(7));
        txtToDate.setText(Utils.dateSubtractionDate(0));
        txtFromDate.setOnClickListener(this);
        txtToDate.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        adapter = new OrderHistoryAdapter(MTSHelper.context, dataDto);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                showDetail((TF_OH_OrderHistoryDataDto) adapter.getItem(position));
            }
        });
        fillDataTable();
    }

    @Override
    protected void reloadDataByAccountType() {
        fillDataTable();
    }

    private void fillDataTable() {
        TF_OH_OrderHistoryRequest req = new TF_OH_OrderHistoryRequest();
        req.customerId = AccountManager.getInstance().getLoggedUserName();
        req.accountNo = getCurrentAccountViewed();
        req.symbol = "";
        req.orderStatus = -1;
        req.channel = "";
        req.beginDate = Utils.parseDate(txtFromDate.getText().toString());
        req.endDate = Utils.parseDate(txtToDate.getText().toString());
        req.pageIndex = 0;
        req.pageSize = 0;
        TradingManager.getInstance().TF_OH_OrderHistory(req, callBackRequest.key(LOAD_DATA));
    }

    @Override
    protected void updateData(int key) {
        if (key == LOAD_DATA) {
            dataDto = TradingManager.getInstance().getOrderHistorys();
            adapter.setData(dataDto);
        }
    }

    private void showDetail(TF_OH_OrderHistoryDataDto dto) {
        Intent intent = MTSHelper.createIntent(OrderHistoryDetailActivity.class);
        intent.putExtra("id", String.valueOf(dto.orderNo));
        intent.putExtra("account", dto.accountNo);
        intent.putExtra("status", dto.orderStatus);
        intent.putExtra("volume", (long) dto.volume);
        intent.putExtra("matchedVol", (long) dto.matchVolume);
        intent.putExtra("canceledVol", (long) dto.cancelVolume);
        intent.putExtra("price", dto.price);
        intent.putExtra("conditionPrice", dto.conditionPrice);
        intent.putExtra("matchedPrice", dto.matchPrice);
        intent.putExtra("fee", dto.fee);
        intent.putExtra("tax", dto.tax);
        intent.putExtra("total", dto.totalValue);
        intent.putExtra("symbol", dto.symbol);
        // The detail screen parses both times, so a missing one is passed as "".
        intent.putExtra("sendTime", dto.sendTime == null ? "" : dto.sendTime);
        intent.putExtra("cancelTime", dto.cancelTime == null ? "" : dto.cancelTime);
        intent.putExtra("channel", dto.channel);
        intent.putExtra("side", dto.side);
        MTSHelper.startActivity("OrderHistoryDetailActivity", intent);
    }

    /**
     * Language 1 uses day-first dates, the others month-first, as Utils.dateSubtractionDate and
     * Utils.parseDate do.
     */
    private SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat(AppConfig.getInstance().resolveLangId() == 1 ? "dd/MM/yyyy" : "MM/dd/yyyy");
    }

    private void pickDate(final TextView field) {
        final Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(getDateFormat().parse(field.getText().toString()));
        } catch (ParseException e) {
            // the picker starts at today
        }
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                field.setText(getDateFormat().format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onClickInternal(View v) {
        if (v.getId() == R.id.tf_oh_order_history_search) {
            fillDataTable();
        } else if (v.getId() == R.id.tf_oh_order_history_from_date) {
            pickDate(txtFromDate);
        } else if (v.getId() == R.id.tf_oh_order_history_to_date) {
            pickDate(txtToDate);
        }
    }
}
