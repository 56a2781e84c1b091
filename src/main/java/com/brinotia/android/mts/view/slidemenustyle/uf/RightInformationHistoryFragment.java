/*
 * Lets the user pick a date range and lists right-information history for the account being
 * viewed. On creation, the views are wired, the date fields get defaults, and a first search is
 * sent. The API response is stored in TradingManager, and a Handler message then makes initAdapter
 * build or refresh the list from that stored data. The date icons set mIsFromDate and open the
 * picker seeded from the chosen field's text. The picker callback writes the chosen value back
 * into whichever field that flag selects.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.MTS.utils.MTSDateTimePicker;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.TradingManager;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetHistoryOrStatusDTO;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetHistoryOrStatusRequest;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetHistoryOrStatusResponse;
import com.brinotia.android.mts.utils.AppConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.MTSFragment;

import java.util.ArrayList;

public class RightInformationHistoryFragment extends MTSFragment {
    private View view;
    /**
     * Value of the message posted after a successful load; handleMessage does not check it.
     */
    private static final int LOAD_DATA = 1;
    private ListView mlistView;

    private EditText mEtFromDate;
    private EditText mEtToDate;
    private MTSDateTimePicker mDateTimePicker;
    private ImageView mIvFromDate;
    private ImageView mIvToDate;
    private Button mBtnSearch;
    /**
     * Set by an icon click before the picker opens; decides which field showDateTime fills.
     */
    private boolean mIsFromDate;
    private RightInformationHistoryAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fo_uf_rir_right_information_history_layout, container,
                false);
        // Order matters: views must exist before defaults are set, and loadRIR_History reads the
        // date fields those defaults fill.
        initViews();
        setDateDefault();
        loadRIR_History();
        return view;
    }

    @Override
    public int getUniqueId() {
        // Fixed identifier returned to MTSFragment for this screen.
        return 404;
    }

    private void initViews() {
        mlistView = (ListView) view
                .findViewById(R.id.fo_uf_rir_history_listview);
        mlistView.setDividerHeight(0);
        mEtFromDate = (EditText)view.findViewById(R.id.fo_uf_rir_history_etFromDate);
        mEtToDate = (EditText)view.findViewById(R.id.fo_uf_rir_history_etToDate);
        mDateTimePicker = (MTSDateTimePicker)view.findViewById(R.id.fo_uf_rir_history_dateTimePicker);
        mIvFromDate = (ImageView)view.findViewById(R.id.fo_uf_rir_history_iv_fromDate);
        mIvToDate = (ImageView)view.findViewById(R.id.fo_uf_rir_history_iv_toDate);
        mBtnSearch = (Button)view.findViewById(R.id.fo_uf_rir_history_btn_search);
        initListener();

    }

    private void initListener(){
        mIvFromDate.setOnClickListener(this);
        mIvToDate.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        // The picker reports the chosen text here; mIsFromDate, set when the icon was clicked,
        // routes it to the from or the to field.
        mDateTimePicker.registerDateTimeDisplay(new MTSDateTimePicker.IDateTimePicker() {
            @Override
            public void showDateTime(String datetime) {
                if(mIsFromDate){
                    mEtFromDate.setText(datetime);
                } else {
                    mEtToDate.setText(datetime);
                }
            }

            @Override
            public void hideDateTime() {

            }
        });
    }

    /**
     * Created with the looper of the thread that constructs the fragment, so a message sent from
     * onSuccess is handled on that thread.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            initAdapter();
        }
    };

    /**
     * The first call creates the adapter and attaches it to the list; later calls swap its data
     * and redraw the list.
     */
    private void initAdapter() {
        ArrayList<FO_UF_RIR_GetHistoryOrStatusDTO> dataDto = TradingManager.getInstance().getRIR_Histroy();
        if (adapter == null) {
            adapter = new RightInformationHistoryAdapter(MTSHelper.context,dataDto);
            mlistView.setAdapter(adapter);
        } else {
            adapter.loadData(dataDto);
            adapter.notifyDataSetChanged();
        }

    }
    private void loadRIR_History() {
        FO_UF_RIR_GetHistoryOrStatusRequest req = new FO_UF_RIR_GetHistoryOrStatusRequest();
        req.accountNo = getCurrentAccountViewed();
        // Both dates are parsed from the fields' current text, so a search uses whatever the user
        // typed or picked.
        req.beginDate = Utils.parseDate(mEtFromDate.getText().toString());
        req.endDate = Utils.parseDate(mEtToDate.getText().toString());
        req.symbol = "";
        req.pageIndex = 0;
        req.pageSize = 200;
        req.status = -1;
        req.xtype = -1;
        TradingAPIClient.getInstance().FO_UF_RIR_GetHistory(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // The result must be stored before the message is sent, because initAdapter reads
                // it back from TradingManager rather than from the response.
                TradingManager.getInstance().setRIR_Histroy(((FO_UF_RIR_GetHistoryOrStatusResponse)response).result);
                mHandler.sendEmptyMessage(LOAD_DATA);
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    @Override
    public void onClickInternal(View v) {
        int id = v.getId();
        // The three ids are distinct, so at most one of these branches runs per click.
        if(id == R.id.fo_uf_rir_history_iv_fromDate){
            mIsFromDate = true;
            setTextDateTime();
        }
        if(id == R.id.fo_uf_rir_history_iv_toDate){
            mIsFromDate = false;
            setTextDateTime();
        }
        if(id == mBtnSearch.getId()){
            // Search sends a fresh request with the current field text and the same fixed paging
            // and filter values.
            loadRIR_History();
        }
    }

    private void setDateDefault(){
        // The same two values are used again by setTextDateTime when a field's text is not in the
        // a/b/c number form.
        mEtFromDate.setText(Utils.dateSubtractionDate(7));
        mEtToDate.setText(Utils.getCurrentDate());
    }

    /**
     * Reads the active field, checks its form, splits it into day, month and year by language,
     * then seeds and shows the picker; an invalid field is reset and no picker is shown.
     */
    private void setTextDateTime() {
        int inDay = 0;
        int inMonth = 0;
        int inYear = 0;
        if(mIsFromDate){
            // Split before the check, but the parts are used only after the text matches the
            // three-number pattern.
            String[] date = mEtFromDate.getText().toString().split("/");
            // Text that does not split into exactly three numeric parts on "/" is reset to its
            // default, and the picker is not shown.
            if(!mEtFromDate.getText().toString().matches("\\d+/\\d+/\\d+")) {
                mEtFromDate.setText(Utils.dateSubtractionDate(7));
                return;
            } else {
                // With language id 1 the parts are read as day/month/year, otherwise as
                // month/day/year. For "a/b/c" the day is a or b respectively, and the year is
                // always c.
                if (AppConfig.getInstance().resolveLangId() == 1) {
                    inDay = Integer.parseInt(date[0]);
                    inMonth = Integer.parseInt(date[1]);
                    inYear = Integer.parseInt(date[2]);
                } else {
                    inDay = Integer.parseInt(date[1]);
                    inMonth = Integer.parseInt(date[0]);
                    inYear = Integer.parseInt(date[2]);
                }
            }

        }else{
            String[] date = mEtToDate.getText().toString().split("/");
            // The to field follows the same rule, but is reset to the current date instead.
            if(!mEtToDate.getText().toString().matches("\\d+/\\d+/\\d+")) {
                mEtToDate.setText(Utils.getCurrentDate());
                return;
            } else {
                if (AppConfig.getInstance().resolveLangId() == 1) {
                    inDay = Integer.parseInt(date[0]);
                    inMonth = Integer.parseInt(date[1]);
                    inYear = Integer.parseInt(date[2]);
                } else {
                    inDay = Integer.parseInt(date[1]);
                    inMonth = Integer.parseInt(date[0]);
                    inYear = Integer.parseInt(date[2]);
                }
            }

        }

        // initData takes the parts in day, month, year order, whatever order the field text used.
        mDateTimePicker.initData(inDay,inMonth,inYear);
        mDateTimePicker.showDatePicker();
    }

}
