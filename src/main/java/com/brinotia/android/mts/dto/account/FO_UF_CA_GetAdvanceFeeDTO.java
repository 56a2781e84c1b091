/*
 * Advance fee figures for one trade: gross, net, fee, tax, finished amount, trade date and due
 * date, usable as a Parcel or through Java serialization. The Parcel constructor and writeToParcel
 * share one field order and mix types (double, long, int, two doubles, two strings), so the two
 * must be edited together.
 */
package com.brinotia.android.mts.dto.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FO_UF_CA_GetAdvanceFeeDTO implements Parcelable, Serializable {

    /**
     *	Số tiền ứng trước
     */
    public double grossAdvance;
    /**
     *	Số tiền ứng thực nhận
     */
    public long netAdvance;
    /**
     *	Phí ứng trước
     */
    public int advanceFee;
    /**
     *	Thuế
     */
    public double tax;
    /**
     *	Số tiền sẽ thanh toán
     */
    public double finishedAdvance;
    /**
     *	Ngày giao dịch
     */
    public String tradeDate;
    /**
     *	Ngày về
     */
    public String dueDate;

    /**
     * An explicit no-arg constructor keeps plain construction possible, because declaring the
     * Parcel constructor removes Java's implicit default one.
     */
    public FO_UF_CA_GetAdvanceFeeDTO(){

    }

    /**
     * Reads in writeToParcel's order; netAdvance is a long and advanceFee an int, so their read
     * calls must match those types.
     */
    protected FO_UF_CA_GetAdvanceFeeDTO(Parcel in) {
        grossAdvance = in.readDouble();
        netAdvance = in.readLong();
        advanceFee = in.readInt();
        tax = in.readDouble();
        finishedAdvance = in.readDouble();
        tradeDate = in.readString();
        dueDate = in.readString();
    }

    public static final Creator<FO_UF_CA_GetAdvanceFeeDTO> CREATOR = new Creator<FO_UF_CA_GetAdvanceFeeDTO>() {
        @Override
        public FO_UF_CA_GetAdvanceFeeDTO createFromParcel(Parcel in) {
            return new FO_UF_CA_GetAdvanceFeeDTO(in);
        }

        @Override
        public FO_UF_CA_GetAdvanceFeeDTO[] newArray(int size) {
            return new FO_UF_CA_GetAdvanceFeeDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all seven fields in the order the Parcel constructor reads them; flags is unused.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(grossAdvance);
        dest.writeLong(netAdvance);
        dest.writeInt(advanceFee);
        dest.writeDouble(tax);
        dest.writeDouble(finishedAdvance);
        dest.writeString(tradeDate);
        dest.writeString(dueDate);
    }
}
