package com.brinotia.android.mts.dto.account;

import com.brinotia.android.mts.dto.ResponseData;

/**
 * Only holds values; none of the formulas in the field comments are computed in this class.
 */
public class FO_CM_PM_TotalAsset_Response extends ResponseData {

    /**
     * Non-static inner class: each instance needs an enclosing response object, so it cannot be
     * created standalone. Worked example of the noted formulas: balance 1,000,000 + interestAmt
     * 5,000 - minBalBond 200,000 gives bANKAVLBAL 805,000; EODTDVALUE 10,000,000 - ADVANDFEE
     * 30,000 + SESECURED 5,000,000 gives nETASSVAL 14,970,000.
     */
    public class TotalAssetItem {
        public double aCCOUNTVALUE;
        /**
         *	Thong tin ve tong GT trai phieu va tien mat
         */
        public double aDVANCELINE;
        /**
         *	Thong tin tong hop phi ung truoc
         */
        public double aDVANDFEE;
        /**
         *	Thong tin han muc song phuong
         */
        public double aVLLIMIT;
        /**
         *	Bang can doi ke toan - Tien trong TK (giong [BANKAVLBAL])
         */
        public double bALANCE;
        /**
         *	Thong tin so du cuoi ngay: [BANKAVLBAL] = [balance] + [interestAmt] - [minBalBond]
         */
        public double bANKAVLBAL;
        /**
         *	Ngay truy van thong tin ngan hang
         */
        public String bANKINQIRYDT;
        /**
         *	Thong tin CK cho ve
         */
        public double cARECEIVING;
        /**
         *	Thong tin tien CK sale van ve ngay T+0 [wttOnline]
         */
        public double cASH_RECEIVING_T0;
        /**
         *	Thong tin tien CK sale van ve ngay T+1 [vstock_t1_internal_client] ([vstock_t1_internal_client] là view dong bo tu he security ve intranet)
         */
        public double cASH_RECEIVING_T1;
        /**
         *	Thong tin tien CK sale van ve ngay T+2 [vstock_t2_internal_client] ([vstock_t2_internal_client] là view dong bo tu he security ve intranet)
         */
        public double cASH_RECEIVING_T2;
        /**
         *	Thong tin so du tien mat
         */
        public double cIBALANCE;
        /**
         *	Thong tin so du tien mat thuc te cuoi ngay
         */
        public double cIBALANCE2;
        /**
         *	Thong tin tra phi ung truoc (thong tin nay k can hien thi)
         */
        public double dEPOFEEAMT;
        /**
         *	Thong tin tai san GS giao dich T+0(khong can hien thi)
         */
        public double dFODAMT;
        /**
         *	Thong tin tai san CK giao dich T+0(khong can hien thi)
         */
        public double dFQTTYAMT;
        /**
         *	Thong tin tien phong toa
         */
        public double hOLDBALANCE;
        /**
         *	Lãi coi nhò định mức trong tháng
         */
        public double iNTBALANCE;
        /**
         *	Thong tin so du bao lanh
         */
        public double mRAMT;
        /**
         *	Thong tin han muc bao lanh
         */
        public double mRCRLIMIT;
        /**
         *	Thong tin tai khoan bao lanh
         */
        public double mRCRLIMITMAX;
        public double mRQTTYAMT;
        /**
         *	Thong tin ty le bao lanh
         */
        public double mRRATE;
        /**
         *	Bang can doi ke toan - Thuc co (Tong tai san bang tien = [EODTDVALUE] - [ADVANDFEE] + [SESECURED])
         */
        public double nETASSVAL;
        public double nONMRQTTYAMT;
        /**
         *	Thong tin GS trong pool
         */
        public double pP0;
        public double qTTYAMT;
        public double rCVADVAMT;
        /**
         *	Thong tin lech ky truoc (Qua 3 ngay)
         */
        public double rCVAMT;
        public double rCVAMT1;
        public double rCVR;
        /**
         *	Bang can doi ke toan - Phong toa tien mua MR
         */
        public double sECUREAMT;
        /**
         *	Thong tin gia tri CK trong TK
         */
        public double sESECURED;
        /**
         *	Thong tin gia tri CK co the ban
         */
        public double sESECURED_AVL;
        /**
         *	Thong tin gia tri CK dang cho khop
         */
        public double sESECURED_BUY;
        /**
         *	Thong tin tien giao dich T+0
         */
        public double t0AMT;
        /**
         *	Bang can doi ke toan - Tien chuyen tiep trong ngay
         */
        public double tDBALANCE;
        /**
         *	Thong tin tai san GS trong TK
         */
        public double tDODAMT;
        /**
         *	Bang can doi ke toan - Tong no vay trong ngay (Qua 0 ngay)
         */
        public double tOTALODAMT;
        /**
         *	Bang can doi ke toan - Tong no vay tru di han muc
         */
        public double tOTALODAMT2;
        public double tOTALSEAMT;
        /**
         *	Bang can doi ke toan - Phong toa tien mua tren SPSGD
         */
        public double tRFBUYAMT;

    }

    /**
     * Starts null until assigned; check before reading any asset value.
     */
    public TotalAssetItem result;
}
