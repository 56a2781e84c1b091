/*
 * Holds the details of one money transfer as a Serializable bean: title, transfer type, PIN code,
 * receiver and sender account data, amount, remark, fee, tax, fee code and maximum allowed amount.
 * The no-argument constructor and most setters are package-private, so only classes in this
 * package can create an instance and fill those fields, while every getter is public; the tax, fee
 * code and maximum-allowed setters are public too. No method validates the fields or relates them
 * to each other.
 */
package com.brinotia.android.mts.view.slidemenustyle.uf;

import java.io.Serializable;

public class MoneyTransferSessionData implements Serializable {

    /**
     * Fixed at 1; Java serialization checks this value on read, so changing it makes instances
     * serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields with an empty-string initializer read back as empty rather than null until set;
     * pinCode, customerId, fee, tax and feeCD read as null until set, and every setter stores null
     * as given.
     */
    private String title = "";
    private int transferType;
    private String pinCode;
    private String receiverName = "";
    private String receiverAccountNo = "";
    private String receiverBankName = "";
    private String receiverBankBranch = "";
    private long amount;
    private String remark = "";
    private String transferName = "";
    private String transferAccountNo = "";
    private String transferCardId = "";
    private String transferTo = "";
    /**
     * Public and without accessors, unlike every other field, so callers read and write it
     * directly.
     */
    public String customerId;
    private int amountType;
    private String fee;
    private String tax;
    private String feeCD;
    /**
     * Stored as given; nothing here compares amount against it.
     */
    private long maxAllow;

    MoneyTransferSessionData() {
    }

    /**
     * Exposes the serialization constant through a static method.
     */
    public static final long getSerialversionuid() {
        return serialVersionUID;
    }

    public final String getTitle() {
        return title;
    }

    public final int getTransferType() {
        return transferType;
    }

    public final String getPinCode() {
        return pinCode;
    }

    public final String getReceiverName() {
        return receiverName;
    }

    public final String getReceiverAccountNo() {
        return receiverAccountNo;
    }

    public final String getReceiverBankName() {
        return receiverBankName;
    }

    public final String getReceiverBankBranch() {
        return receiverBankBranch;
    }

    public final long getAmount() {
        return amount;
    }

    public final String getRemark() {
        return remark;
    }

    public final String getTransferName() {
        return transferName;
    }

    public final String getTransferAccountNo() {
        return transferAccountNo;
    }

    public final String getTransferCardId() {
        return transferCardId;
    }

    public final String getTransferTo() {
        return transferTo;
    }

    final void setTitle(String title) {
        this.title = title;
    }

    final void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    final void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    final void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    final void setReceiverAccountNo(String receiverAccountNo) {
        this.receiverAccountNo = receiverAccountNo;
    }

    final void setReceiverBankName(String receiverBankName) {
        this.receiverBankName = receiverBankName;
    }

    final void setReceiverBankBranch(String receiverBankBranch) {
        this.receiverBankBranch = receiverBankBranch;
    }

    final void setAmount(long amount) {
        this.amount = amount;
    }

    final void setRemark(String remark) {
        this.remark = remark;
    }

    final void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    final void setTransferAccountNo(String transferAccountNo) {
        this.transferAccountNo = transferAccountNo;
    }

    final void setTransferCardId(String transferCardId) {
        this.transferCardId = transferCardId;
    }

    final void setTransferTo(String transferTo) {
        this.transferTo = transferTo;
    }

    final void setAmountType(int amountType) {
        this.amountType = amountType;
    }

    public final int getAmountType() {
        return amountType;
    }

    final void setFee(String fee) {
        this.fee = fee;
    }

    public final String getFee() {
        return fee;
    }

    public void setTax(String _tax) {
        this.tax = _tax;
    }

    public String getTax() {
        return this.tax;
    }

    public void setFeeCD(String _feecd) {
        this.feeCD = _feecd;
    }

    public String getFeeCD() {
        return this.feeCD;
    }

    public void setMaxAllow(long _maxAllow) {
        this.maxAllow = _maxAllow;
    }

    public long getMaxAllow() {
        return this.maxAllow;
    }
}
