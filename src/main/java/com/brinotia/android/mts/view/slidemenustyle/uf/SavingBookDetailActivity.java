/*
 * Shows the detail rows of one saving book and opens the discount, pay or withdraw screen for it.
 * initView reads the selected book from the "selectedDTO" extra, takes the book id and account
 * number from it, adjusts the action buttons and then requests the detail list. A response without
 * an error stores the rows and calls notifyData(0), and updateData builds or refreshes the list
 * adapter. Each action button forwards the same book DTO under the "selectedSavingBookDTO" key.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.APICallBack;
import com.brinotia.android.mts.APIResponse;
import com.brinotia.android.mts.TradingAPIClient;
import com.brinotia.android.mts.data.AccountManager;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_GetSavingBooksDTO;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_SavingBookDetailDTO;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_SavingBookDetailRequest;
import com.brinotia.android.mts.dto.trading.sav.FO_UF_SAV_SavingBookDetailResponse;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

import java.util.ArrayList;

public class SavingBookDetailActivity extends MTSActivity {

    private ListView listSavingBook;

    private SavingBookDetailAdapter adapter;

    private Button btnDiscount, btnPay, btnWithdraw;


    private ArrayList<FO_UF_SAV_SavingBookDetailDTO> mData;
    private String bookSavingId;
    private String accountNo;
    /**
     * Book DTO read from the extras and forwarded unchanged to each action screen.
     */
    FO_UF_SAV_GetSavingBooksDTO selectedSavingBookDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fo_uf_sav_saving_book_detail_activity);
        initView();
    }

    /**
     * init view
     */
    private void initView() {
        listSavingBook = (ListView) findViewById(R.id.fo_uf_sav_book_detail_listView);
        btnDiscount = (Button) findViewById(R.id.fo_uf_sav_book_detail_discount);
        btnPay = (Button) findViewById(R.id.fo_uf_sav_book_detail_pay);
        btnWithdraw = (Button) findViewById(R.id.fo_uf_sav_book_detail_withdraw);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            selectedSavingBookDTO = (FO_UF_SAV_GetSavingBooksDTO) extras.getSerializable("selectedDTO");
            // aCCTNO becomes the book id and aFACCTNO the account number that the detail request
            // sends.
            bookSavingId = selectedSavingBookDTO.aCCTNO;
            accountNo = selectedSavingBookDTO.aFACCTNO;
            // A book whose oDAMT is 0 has its pay button set to GONE, so it takes no space in the
            // layout.
            if (selectedSavingBookDTO.oDAMT == 0) {
                btnPay.setVisibility(View.GONE);
            }
        }

        // For a broker account all three buttons are disabled, but they keep their visibility, so
        // a pay button hidden above stays hidden.
        if (AccountManager.getInstance().getIsBrokerAccount()) {
            btnDiscount.setEnabled(false);
            btnPay.setEnabled(false);
            btnWithdraw.setEnabled(false);
        }

        // The request must come after the extras are read because it sends accountNo and
        // bookSavingId, and without extras both stay null.
        loadSavingBookList();
        initListener();
    }

    /**
     * initListener
     */
    private void initListener() {
        findViewById(R.id.fo_uf_sav_book_detail_btnBack).setOnClickListener(this);
        btnDiscount.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        btnWithdraw.setOnClickListener(this);
    }

    @Override
    protected void updateData(int key) {
        initAdapter();
    }

    private void initAdapter() {
        // The first call creates the adapter over mData, and later calls only notify the existing
        // adapter.
        if (adapter == null) {
            adapter = new SavingBookDetailAdapter(mData);
            listSavingBook.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadSavingBookList() {
        FO_UF_SAV_SavingBookDetailRequest req = new FO_UF_SAV_SavingBookDetailRequest();
        req.accountNo = accountNo;
        req.bookSavingId = bookSavingId;
        TradingAPIClient.getInstance().FO_UF_SAV_SavingBookDetail(req, new APICallBack() {
            @Override
            public void onSuccess(APIResponse response) {
                // An error response or a failure leaves mData and the list untouched and shows
                // nothing to the user.
                if (!response.hasError()) {
                    mData = ((FO_UF_SAV_SavingBookDetailResponse) response).result;
                    notifyData(0);
                }
            }

            @Override
            public void onFailed(Throwable t) {

            }
        });
    }

    @Override
    public void onClickInternal(View v) {
        int id = v.getId();
        if (id == R.id.fo_uf_sav_book_detail_btnBack) {
            finish();
        }
        // The action buttons are matched by their view ids, and each one starts its screen through
        // MTSHelper with a tag name.
        if (id == btnDiscount.getId()) {
            Intent intent = new Intent(MTSHelper.context, SavingBookDetailDiscountActivity.class);
            intent.putExtra("selectedSavingBookDTO", selectedSavingBookDTO);
            MTSHelper.startActivity("SavingBookDetailDiscountActivity", intent);
        }
        if (id == btnPay.getId()) {
            Intent intent = new Intent(MTSHelper.context, SavingBookDetailPayActivity.class);
            intent.putExtra("selectedSavingBookDTO", selectedSavingBookDTO);
            MTSHelper.startActivity("SavingBookDetailPayActivity", intent);
        }
        if (id == btnWithdraw.getId()) {
            Intent intent = new Intent(MTSHelper.context, SavingBookDetailWithdraw.class);
            intent.putExtra("selectedSavingBookDTO", selectedSavingBookDTO);
            MTSHelper.startActivity("SavingBookDetailWithdraw", intent);
        }
    }
}
