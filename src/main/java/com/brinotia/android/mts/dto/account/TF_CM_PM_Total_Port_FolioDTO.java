package com.brinotia.android.mts.dto.account;

/**
 * One holding line of a portfolio: a symbol within an account, with its volumes, prices and
 * values. Numeric fields default to zero and strings to null when not set.
 */
public class TF_CM_PM_Total_Port_FolioDTO {

	/**
	 * Mã chứng khoán
	 */
	public String symbol;
	
	/**
	 * Số ptiểu của mã chứng khoán
	 */
	public String accountNo;
	
	/**
	 * Giá hiện tại của mã chứng khoán này
	 */
	public double marketPrice;	
	
	/**
	 * Tổng khối lượng trong tài khoản 
	 */
	public double totalInAccount;
	
	/**
	 * Tổng khối lượng trong tài khoản có thể bán ngay
	 */
	public int canSell;
	
	/**
	 * Tổng khối lượng vay ứng trước T0
	 */
	public double wTR_T0;
	
	/**
	 * Tổng khối lượng vay ứng trước T1
	 */
	public double wTR_T1;
	
	/**
	 * Tổng khối lượng vay ứng trước T2
	 */
	public double wTR_T2;
	
	/**
	 * Tổng khối lượng vay ứng trước T3
	 */
	public double wTR_T3;	
	
	/**
	 * Tổng khối lượng mua không bán được trong ngày 
	 */
	public double wTS_T0;
	
	/**
	 * Tổng khối lượng mua không bán được T1 
	 */
	public double wTS_T1;
	
	/**
	 * Tổng khối lượng mua không bán được T2 
	 */
	public double wTS_T2;
	
	/**
	 * Tổng khối lượng mua không bán được T3 
	 */
	public double wTS_T3;
	
	/**
	 * Giá mua trung bình
	 */
	public double averagePrice;
	
	public double startPrice;
	
	/**
	 * Giá trị vốn đầu tư
	 */
	public double investValue;
	
	/**
	 * Giá trị vốn đầu tư theo giá hiện tại
	 */
	public double currentInvestValue;
	
	/**
	 * Lãi/Lỗ tạm tính
	 */
	public double tempProfit;
	
	/**
	 * % Lãi/Lỗ
	 */
	public double percentProfit;
	
	public String dividendRemark;
	
	public String dividendType;
	
	/**
	 * Total volume in T0.
	 */
	public double totalVolume;
	
	/**
	 * Can sell in T0.
	 */
	public double available;	
	
	public double dividendShare;	
	
	/**
	 * Khối lượng sở hữu gần nhất theo chứng khoán
	 */
	public double total;	
	
	/**
	 *  Dư nợ hiện tại theo chứng khoán. GD cầm cố lúc nào chỗ này thay đổi ngay.	 
	 */
	public int pledgeShare;
			
	/**
	 * Hạn mức được pledge cho chứng khoán
	 */
	public double limitTransfer;
	
	/**
	 * 1: Quyền lợi đang được hưởng. 0 không có quyền lợi
	 */
	public int right;
	
	/**
	 *  Loại chứng khoán
	 */
	public int secType;
	
	
	
	/**
	 * Tỷ lệ vay cho mã chứng khoán này
	 */
	public double marginRatio;
	
	/**
	 * Giá trị vay chứng khoán theo mã
	 */
	public double marginValue;
	
	/**
	 * Giá trị cầm cố theo mã
	 */
	public double pledgePrice;
	
	/**
	 *  Giá trị chuyển nhượng theo mã
	 */
	public double limitTransferPrice;
	
	/**
	 * Giá trị quyền lợi của chứng khoán
	 */
	public double rightPrice;
	
	/**
	 * Tổng giá trị
	 */
	public double total4GainLoss;
	
	@Override
	public String toString(){
		// Writes one value per line with no labels. To match a line to a field, follow the append
		// order below, which is not the declaration order.
		StringBuilder sb = new StringBuilder();
		sb.append(accountNo).append("\n");
		sb.append(symbol).append("\n");
		sb.append(secType).append("\n");
		sb.append(total).append("\n");
		sb.append(totalVolume).append("\n");
		sb.append(dividendShare).append("\n");
		// A null remark or type is written as the text "null".
		sb.append(dividendRemark).append("\n");
		sb.append(dividendType).append("\n");
		sb.append(available).append("\n");
		sb.append(marketPrice).append("\n");
		sb.append(wTR_T0).append("\n");
		sb.append(wTR_T1).append("\n");
		sb.append(wTR_T2).append("\n");
		sb.append(wTR_T3).append("\n");
		// wTS_T1 is written before wTS_T0, unlike the wTR lines above.
		sb.append(wTS_T1).append("\n");
		sb.append(wTS_T0).append("\n");
		sb.append(wTS_T2).append("\n");
		sb.append(wTS_T3).append("\n");
		sb.append(averagePrice).append("\n");
		sb.append(startPrice).append("\n");
		sb.append(investValue).append("\n");
		sb.append(currentInvestValue).append("\n");
		sb.append(tempProfit).append("\n");
		sb.append(percentProfit).append("\n");
		sb.append(pledgeShare).append("\n");
		sb.append(limitTransfer).append("\n");
		sb.append(right).append("\n");
		sb.append(totalInAccount).append("\n");
		sb.append(canSell).append("\n");
		sb.append(marginRatio).append("\n");
		sb.append(marginValue).append("\n");
		sb.append(pledgePrice).append("\n");
		sb.append(limitTransferPrice).append("\n");
		sb.append(rightPrice).append("\n");
		sb.append(total4GainLoss).append("\n");
		return sb.toString();
	}
}
