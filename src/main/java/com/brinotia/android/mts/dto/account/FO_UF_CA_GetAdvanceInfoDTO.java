/*
 * Cash advance snapshot for a trade date and due date: cash amount, maximum advance, gross and net
 * advance, fee, tax, finished and pending amounts, and days remaining. It can be passed as a
 * Parcel or serialized. The parcel order (dates, cashAmount, advanceFinished, advancePending,
 * maximumAdvance, netAdvance, grossAdvance, advanceFee, tax, numberOfday) differs from the
 * declaration order. Reading and writing both follow it identically.
 */
package com.brinotia.android.mts.dto.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FO_UF_CA_GetAdvanceInfoDTO implements Parcelable, Serializable {

    /**
     *	Ngày về
     */
    public String dueDate;
    /**
     *	Ngày giao dịch
     */
    public String tradeDate;
    /**
     *	Số tiền
     */
    public double cashAmount;
    /**
     *	Số tiền ứng tối đa có thể
     */
    public double maximumAdvance;
    /**
     *	Số tiền ứng trước
     */
    public double grossAdvance;
    /**
     *	Phí ứng trước
     */
    public double advanceFee;
    /**
     *	Thuế
     */
    public double tax;
    /**
     *	Số tiền ứng đã thực hiện xong
     */
    public double advanceFinished;
    /**
     *	Số tiền ứng đang chờ thực hiện
     */
    public double advancePending;
    /**
     *	Số tiền ứng thực nhận
     */
    public double netAdvance;
    /**
     *	Số ngày còn lại
     */
    public int numberOfday;

    /**
     * The public no-arg constructor stays available because declaring the Parcel constructor
     * removes Java's implicit default one.
     */
    public FO_UF_CA_GetAdvanceInfoDTO(){

    }

    /**
     * Eight doubles are read one after another here, so swapping two of them would silently put
     * values into the wrong fields instead of failing; keep this list aligned line by line with
     * writeToParcel.
     */
    protected FO_UF_CA_GetAdvanceInfoDTO(Parcel in) {
        dueDate = in.readString();
        tradeDate = in.readString();
        cashAmount = in.readDouble();
        advanceFinished = in.readDouble();
        advancePending = in.readDouble();
        maximumAdvance = in.readDouble();
        netAdvance = in.readDouble();
        grossAdvance = in.readDouble();
        advanceFee = in.readDouble();
        tax = in.readDouble();
        numberOfday = in.readInt();
    }

    public static final Creator<FO_UF_CA_GetAdvanceInfoDTO> CREATOR = new Creator<FO_UF_CA_GetAdvanceInfoDTO>() {
        @Override
        public FO_UF_CA_GetAdvanceInfoDTO createFromParcel(Parcel in) {
            return new FO_UF_CA_GetAdvanceInfoDTO(in);
        }

        @Override
        public FO_UF_CA_GetAdvanceInfoDTO[] newArray(int size) {
            return new FO_UF_CA_GetAdvanceInfoDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven fields in the constructor's order, ending with the int numberOfday; flags is
     * unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dueDate);
        dest.writeString(tradeDate);
        dest.writeDouble(cashAmount);
        dest.writeDouble(advanceFinished);
        dest.writeDouble(advancePending);
        dest.writeDouble(maximumAdvance);
        dest.writeDouble(netAdvance);
        dest.writeDouble(grossAdvance);
        dest.writeDouble(advanceFee);
        dest.writeDouble(tax);
        dest.writeInt(numberOfday);
    }
}
