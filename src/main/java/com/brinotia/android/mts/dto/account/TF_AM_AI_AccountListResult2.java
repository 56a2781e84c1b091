package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.utils.Utils;

import java.util.ArrayList;

/**
 * cOREBANK defaults to empty text; the other reference fields start null, including permissions,
 * which is not an empty list.
 */
public class TF_AM_AI_AccountListResult2 {
    /**
     *  Số tài khoản khách hàng
     */
    public String customerId;
    /**
     *  Tên người dùng
     */
    public String customerName;
    /**
     *  ID người sở hữu tài khoản
     */
    public String  customerNo;
    /**
     *  Số tài khoản
     */
    public String accountNo;
    /**
     *  Loại tài khoản
     */
    public int accountType;
    /**
     *  - Cái này cần show lên truoc ben tai khoan
     *  - Tai khoan mac dinh (=0: co 1 tai khoan mac dinh, =-1: khong co)
     */
    public int isDefault;
    /**
     *  Cần binding lên UI
     */
    public String aUTOADV;
    /**
     *  Cần binding lên UI
     */
    public String creditType;
    /**
     *  Cần binding lên UI
     */
    public int rowIndex;
    /**
     *  Cần binding lên UI
     */
    public int totalRow;
    /**
     *	Cần binding lên UI
     */
    public String bANKNAME;
    /**
     *	Cần binding lên UI
     */
    public String cOREBANK = "";
    /**
     *	Cần binding lên UI
     */
    public int isDelegate;
    /**
     * Danh sach permission
     */
    public ArrayList<TF_AM_AI_AccountListResultPermission> permissions;

    /**
     * Returns customerName passed through Utils.decodeHTML; reading the field directly gives the
     * raw text.
     */
    public String getCustomerName() {
        return Utils.decodeHTML(customerName);
    }
}
