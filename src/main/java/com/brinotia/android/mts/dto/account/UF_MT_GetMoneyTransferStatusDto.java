package com.brinotia.android.mts.dto.account;

/**
 * Carries nearly the same fields as UF_MT_GetMoneyTransferHistoryInfoDTO, but amountType is an int
 * here and a String there, and this class has no tRFPLACE and no toString. Copying values between
 * the two therefore needs amountType converted.
 */
public class UF_MT_GetMoneyTransferStatusDto {

	/**
	 * String Ngày giao dịch: yyyy/MM/dd transDate
	 */
	public String transDate;

	/**
	 * String Thời gian giao dịch: HH.mm.ss transTime
	 */
	public String transTime;

	/**
	 * id Giao dịch iD
	 */
	public int iD;

	/**
	 * String Người tạo lệnh userId
	 */
	public String userId;

	/**
	 * String Tên người tạo user Name
	 */
	public String userName;

	/**
	 * String Số hợp đồng contractNo X30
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
	 * String Tên chi nhánh ngân hàng bankName
	 */
	public String bankName;

	/**
	 * double Số tiền chuyển amount
	 */
	public double amount;

	/**
	 * String Tên người nhận receiverName
	 */
	public String receiverName;

	/**
	 * String Chứng minh thư Identity card
	 */
	public String identityCard;

	/**
	 * String (40) Số tài khoản mới muốn chuyển: nội bộ hoặc ngoài ngân hàng re ceiverAccount X 40
	 */
	public String receiverAccount;

	/**
	 * String Nội dung remark
	 */
	public String remark;

	/**
	 * int Trạng thái status
	 */
	public int status;

	/**
	 * String Ai duyệt approveId
	 */
	public String approveId;

	/**
	 * document chú thích rejectedReason
	 */
	public String rejectedReason;

	/**
	 * String Giờ duyệt lệnh approveTime
	 */
	public String approveTime;

	/**
	 * tui khoan ma muon chuyen tien toi amountType X
	 * 30
	 */

	public int amountType;

	/**
	 * String Giờ chuẩn hóa lệnh editTime
	 */

	public String editTime;

	/**
	 * Có phí không feeType
	 */
	public int feeType;

	/**
	 * int Loại chuyển tiền transType
	 */
	public int transType;

	/**
	 * Phí chuyển tiền fee
	 */
	public double fee;

	/**
	 * customerId X 30
	 */
	public String customerId;

	/**
	 * int Chuyển tiền nội bộ hay ngoài ngân hàng transfertype 0: Ngân hàng nội
	 * bộ 1: Ngoài ngân hàng
	 */

	public int transferType;
}
