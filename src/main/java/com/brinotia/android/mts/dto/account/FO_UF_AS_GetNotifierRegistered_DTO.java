/*
 * Holds notifier settings for a customer, account and symbol: price, index and volume bounds, an
 * action, and effective dates and times. Instances can pass between Android components as a Parcel
 * or go through Java serialization. writeToParcel writes eighteen fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Those two
 * sequences form the wire format and must change together. Longs and strings are interleaved, so a
 * step out of place would read the wrong type from the stream.
 */
package com.brinotia.android.mts.dto.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FO_UF_AS_GetNotifierRegistered_DTO implements Serializable, Parcelable {
    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable after compatible field edits;
     * changing it makes earlier serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     *	notifierId
     */
    public long id;
    /**
     *	Customer Id
     */
    public String customerId;
    /**
     *	AccountNo
     */
    public String accountNo;
    /**
     *	Symbol
     */
    public String symbol;
    /**
     *	Max buy price
     */
    public long maxBuyPrice;
    /**
     *	Min sell price
     */
    public long minSellPrice;
    /**
     *	Max price
     */
    public long maxPrice;
    /**
     *	Min price
     */
    public long minPrice;
    /**
     *	Max index
     */
    public long maxIndex;
    /**
     *	Min index
     */
    public long minIndex;
    /**
     *	Market
     */
    public String market;
    /**
     *	Max volume
     */
    public long maxVolume;
    /**
     *	Action of notifier service
     */
    public String notifyAction;
    /**
     *	Time get notified
     */
    public long getNotifyAction;
    /**
     *	Time effective from
     */
    public String effectiveFromDateTime;
    /**
     *	Time effective to
     */
    public String effectiveToDateTime;
    /**
     *	Date effective from
     */
    public String effectiveFromDate;
    /**
     *	Date effective to
     */
    public String effectiveToDate;

    /**
     * Rebuilds an instance by reading fields in exactly writeToParcel's order: id, three strings,
     * six longs, market, maxVolume, notifyAction, getNotifyAction, then four date strings. Strings
     * written as null come back as null.
     */
    protected FO_UF_AS_GetNotifierRegistered_DTO(Parcel in) {
        id = in.readLong();
        customerId = in.readString();
        accountNo = in.readString();
        symbol = in.readString();
        maxBuyPrice = in.readLong();
        minSellPrice = in.readLong();
        maxPrice = in.readLong();
        minPrice = in.readLong();
        maxIndex = in.readLong();
        minIndex = in.readLong();
        market = in.readString();
        maxVolume = in.readLong();
        notifyAction = in.readString();
        getNotifyAction = in.readLong();
        effectiveFromDateTime = in.readString();
        effectiveToDateTime = in.readString();
        effectiveFromDate = in.readString();
        effectiveToDate = in.readString();
    }

    /**
     * Android uses this factory to unparcel single objects and to allocate typed arrays; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<FO_UF_AS_GetNotifierRegistered_DTO> CREATOR = new Creator<FO_UF_AS_GetNotifierRegistered_DTO>() {
        @Override
        public FO_UF_AS_GetNotifierRegistered_DTO createFromParcel(Parcel in) {
            return new FO_UF_AS_GetNotifierRegistered_DTO(in);
        }

        @Override
        public FO_UF_AS_GetNotifierRegistered_DTO[] newArray(int size) {
            return new FO_UF_AS_GetNotifierRegistered_DTO[size];
        }
    };

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens all eighteen fields and ignores flags; a new field has to be added both here and at
     * the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(customerId);
        dest.writeString(accountNo);
        dest.writeString(symbol);
        dest.writeLong(maxBuyPrice);
        dest.writeLong(minSellPrice);
        dest.writeLong(maxPrice);
        dest.writeLong(minPrice);
        dest.writeLong(maxIndex);
        dest.writeLong(minIndex);
        dest.writeString(market);
        dest.writeLong(maxVolume);
        dest.writeString(notifyAction);
        dest.writeLong(getNotifyAction);
        dest.writeString(effectiveFromDateTime);
        dest.writeString(effectiveToDateTime);
        dest.writeString(effectiveFromDate);
        dest.writeString(effectiveToDate);
    }
}
