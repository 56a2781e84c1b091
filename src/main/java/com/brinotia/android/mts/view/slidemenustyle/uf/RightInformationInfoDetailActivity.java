/*
 * Shows the details of one rights entry, which arrives as a serialized DTO in the launching
 * intent's extras under "RightInfoDTOSelected". onCreate inflates the layout, and then initView
 * binds every text view, fills each one from that DTO and wires the back button, whose click
 * closes the screen. Nothing is fetched here, so the screen shows only what the DTO carries.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.dto.trading.FO_UF_RIR_GetRightInfoDTO;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.utils.Utils;
import com.brinotia.android.mts.view.slidemenustyle.MTSActivity;

public class RightInformationInfoDetailActivity extends MTSActivity {

    private Button btnBack;
    /**
     * These text views are filled once in initView from the received DTO and are not changed
     * afterwards.
     */
    private TextView txtStockName, tvNgayDKCC, tvTiLe, tvTiLe2,
            tvThoiGianCN, tvLoaiCK, tvMaCK, tvMenhGia, tvGiaDatMua, tvThoiGianNopTien;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo_uf_rir_right_information_info_detail_layout);
        initView();
    }

    private void initView() {

        btnBack = (Button) findViewById(R.id.fo_uf_rir_right_info_detail_btnBack);
        txtStockName = (TextView) findViewById(R.id.fo_uf_rir_right_info_detail_stockName);

        tvNgayDKCC = (TextView) findViewById(R.id.tvNgayDKCC);
        tvTiLe = (TextView) findViewById(R.id.tvTiLe);
        tvTiLe2 = (TextView) findViewById(R.id.tvTiLe2);
        tvThoiGianCN = (TextView) findViewById(R.id.tvThoiGianCN);
        tvLoaiCK = (TextView) findViewById(R.id.tvLoaiCK);
        tvMaCK = (TextView) findViewById(R.id.tvMaCK);
        tvMenhGia = (TextView) findViewById(R.id.tvMenhGia);
        tvGiaDatMua = (TextView) findViewById(R.id.tvGiaDatMua);
        tvThoiGianNopTien = (TextView) findViewById(R.id.tvThoiGianNopTien);

        // Without extras every field keeps the layout's default text, and only the back button is
        // wired.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            FO_UF_RIR_GetRightInfoDTO selectedDto = ((FO_UF_RIR_GetRightInfoDTO) extras.getSerializable("RightInfoDTOSelected"));
            txtStockName.setText(selectedDto.symbol);

            tvNgayDKCC.setText(Utils.getStringFormatDateTime(selectedDto.confirmDate, ""));
            tvTiLe.setText("" + selectedDto.ownRate);
            tvTiLe2.setText("" + selectedDto.payRate);
            // Both ranges on this screen join two formatted dates with " - ", giving text of the
            // form start - end.
            tvThoiGianCN.setText(
                    Utils.getStringFormatDateTime(selectedDto.transferFromDate, "") + " - " +
                                    Utils.getStringFormatDateTime(selectedDto.transferToDate, "")
            );
            // The security type label is a fixed string resource and does not come from the DTO.
            tvLoaiCK.setText(MTSHelper.getString(R.string.RIR_StockType1));
            tvMaCK.setText(selectedDto.symbol);

            // The par value and the purchase price both show the DTO price times 1000, so a price
            // of 12 is formatted as 12000.
            tvMenhGia.setText(Utils.formatAsStockVolume(selectedDto.price*1000));
            tvGiaDatMua.setText(Utils.formatAsStockVolume(selectedDto.price*1000));
            tvThoiGianNopTien.setText(
                    Utils.getStringFormatDateTime(selectedDto.closeDate, "") + " - " +
                                    Utils.getStringFormatDateTime(selectedDto.dueDate, "")
            );
        }

        // The activity itself is the listener, so the click arrives in onClickInternal.
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClickInternal(View v) {
        int id = v.getId();
        if (id == R.id.fo_uf_rir_right_info_detail_btnBack) {
            finish();
        }
    }

}
