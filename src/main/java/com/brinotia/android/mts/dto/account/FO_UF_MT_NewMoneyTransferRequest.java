/*
 * Money transfer request fields on top of RequestParam: sender account, receiver name, card and
 * account, bank and branch, fee and transfer types, amount, remark, pinCode, amountType, tax and
 * fee. It also overrides toString.
 */
package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.RequestParam;

public class FO_UF_MT_NewMoneyTransferRequest extends RequestParam {

    /**
     *	Account sender no
     */
    public String senderAccountNo;
    /**
     *	Receiver name
     */
    public String receiverName;
    /**
     *	Identity card
     */
    public String identityCard;
    /**
     *	Receiver account
     */
    public String receiverAccount;

    /**
     *	Ngan hang nhân
     */
    public String bankName;

    /**
     *	Chi nhanh ngan hang nhan
     */
    public String branchBankName;

    /**
     *	Fee type
     */
    public int feeType;
    /**
     *	Transfer type
     */
    public int transferType;
    /**
     *	Amount
     */
    public long amount;
    /**
     *	Remark
     */
    public String remark;
    /**
     * Pin code
     */
    public String pinCode;
    /**
     *	Loại tiền muốn rút. VND: 1; USD: 2
     */
    public int amountType;
    /**
     *    Tax
     */
    public String tax;
    /**
     *    Fee
     */
    public String fee;


    /**
     * Builds one labelled piece per field and joins them after a class-name marker. The first
     * piece is customerId, which is inherited because this class does not declare it. tax and fee
     * are not part of the output.
     */
    @Override
    public String toString() {
        String customerId = "customerId: " + this.customerId;
        String senderAccountNo = "senderAccountNo: " + this.senderAccountNo;
        String receiverName = "receiverName: " + this.receiverName;
        String identityCard = "identityCard: " + this.identityCard;
        String receiverAccount = "receiverAccount: " + this.receiverAccount;
        String bankName = "bankName: " + this.bankName;
        String branchBankName = "branchBankName: " + this.branchBankName;
        String feeType = "feeType: " + this.feeType;
        String transferType = "transferType: " + this.transferType;
        String amount = "amount: " + this.amount;
        String remark = "remark: " + this.remark;
        String pinCode = "pinCode: " + this.pinCode;
        String amountType = "amountType: " + this.amountType;
        // Pieces are joined with no separator. With customerId C1 and senderAccountNo A2, the
        // output starts ">>> FO_UF_MT_NewMoneyTransferRequestcustomerId: C1senderAccountNo: A2".
        // Null fields print as "null".
        return ">>> FO_UF_MT_NewMoneyTransferRequest"
                + customerId + senderAccountNo + receiverName
                + identityCard + receiverAccount + bankName
                + branchBankName + feeType + transferType
                + amount + remark + pinCode +amountType;
    }
}
