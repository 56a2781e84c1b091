package com.brinotia.android.mts.dto.account;

/**
 * One row of transfer history. transDate and transTime are separate strings, so sorting or
 * comparing rows by time means parsing and combining both. transferType, status, feeType and
 * transType are ints whose values are given only by the notes on them.
 */
public class UF_MT_GetMoneyTransferHistoryInfoDTO {
	/**
	 * 0: Ngân hàng nội bộ 
	 * 1: Ngoài ngân hàng 
	 * 
	 */
	public int transferType;

	/**
	 * String Ngày giao dịch: yyyy/MM/dd transDate x
	 */
	public String transDate;

	/**
	 * String Thời gian giao dịch: HH:mm:ss tranTime x
	 */
	public String transTime;

	/**
	 * id Giao dịch id X
	 */
	public int iD;

	/**
	 * String Người tạo lệnh userId x
	 */
	public String userId;

	/**
	 * String Tên người tạo user Name x
	 */
	public String userName;

	/**
	 * String Số hợp đồng contractNo X 30
	 */
	public String contractNo;

	/**
	 * String Số tiểu khoản accountNo X 30
	 */
	public String accountNo;

	/**
	 * String Số khách hàng customerNo X 30
	 */
	public String customerNo;

	/**
	 * String Tên chủ tài khoản accountName X 100
	 */
	public String accountName;

	/**
	 * String Tên ngân hàng branchBankName X 200
	 */
	public String branchBankName;

	/**
	 * String Tên chi nhánh ngân hàng bankName X
	 */
	public String bankName;

	/**
	 * double Số tiền chuyển amount X
	 */
	public double amount;

	/**
	 * String Tên người nhận receiverName X 100
	 */
	public String receiverName;

	/**
	 * String Chứng minh thư Identity card X 12
	 */
	public String identityCard;

	/**
	 * String (40) Số tài khoản mới muốn chuyển: nội bộ hoặc ngoài ngân hàng receiverAccount x
	 */

	public String receiverAccount;

	/**
	 * String Nội dung remark X 1000
	 */

	public String remark;

	/**
	 * int Trạng thái status X
	 */

	public int status;

	/**
	 * String Ai duyệt approveId X
	 */

	public String approveId;

	/**
	 * document chú thích rejectedReason X
	 */
	public String rejectedReason;

	/**
	 * String tui khoan ma muon chuyen tien toi amountType X 30
	 */

	public String amountType;

	/**
	 * String Giờ chuẩn hóa lệnh editTime X
	 */

	public String editTime;

	/**
	 * Có phí không feeType X
	 */

	public int feeType;

	/**
	 * int Loại chuyển tiền transType X
	 */

	public int transType;

	/**
	 * Phí chuyển tiền fee X
	 */

	public double fee;

	/**
	 * String Giờ duyệt lệnh approveTime X
	 */

	public String approveTime;

	/**
	 * String customerId X 30
	 */
	public String customerId;

	public String tRFPLACE;

	/**
	 * Multi-line dump with a label for each field. Each value is joined to "\n" before it is
	 * appended, so a null string prints as "null". The last entry, amountType, has no trailing
	 * newline.
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("-------------------------");
		sb.append("id: ").append(iD + "\n");
		sb.append("transDate: ").append(transDate + "\n");
		sb.append("transTime: ").append(transTime + "\n");
		sb.append("userId: ").append(userId + "\n");
		sb.append("userName: ").append(userName + "\n");
		sb.append("contractNo: ").append(contractNo + "\n");
		sb.append("accountNo: ").append(accountNo + "\n");
		sb.append("customerNo: ").append(customerNo + "\n");
		sb.append("accountName: ").append(accountName + "\n");
		sb.append("branchBankName: ").append(branchBankName + "\n");
		sb.append("bankName: ").append(bankName + "\n");
		sb.append("amount: ").append(amount + "\n");
		sb.append("receiverName: ").append(receiverName + "\n");
		sb.append("identityCard: ").append(identityCard + "\n");
		sb.append("receiverAccount: ").append(receiverAccount + "\n");
		sb.append("remark: ").append(remark + "\n");
		sb.append("status: ").append(status + "\n");
		sb.append("feeType: ").append(feeType + "\n");
		sb.append("transType: ").append(transType + "\n");
		sb.append("fee: ").append(fee + "\n");
		sb.append("rejectedReason: ").append(rejectedReason + "\n");
		sb.append("transferType: ").append(transferType + "\n");
		sb.append("approveTime: ").append(approveTime + "\n");
		sb.append("editTime: ").append(editTime + "\n");
		sb.append("approveId: ").append(approveId + "\n");
		sb.append("customerId: ").append(customerId + "\n");
		sb.append("amountType: ").append(amountType);

		return sb.toString();
	}

}
