/*
 * Plain serializable record, one per element of the saving-books response list; amounts are held
 * as double or long and the date fields are kept as unparsed strings.
 */
package com.brinotia.android.mts.dto.trading.sav;

import java.io.Serializable;

public class FO_UF_SAV_GetSavingBooksDTO implements Serializable {
    public double aVLMORTGAGE;
    public double aVLWITHDRAW;
    public long bALANCE;
    public String cUSTODYCD;
    public String fULLNAME;
    public long iNTAMT;
    public double iNTAVLAMT;
    public double iNTRATE;
    public double oDAMT;
    public double oDINTACR;
    public double oDINTRATE;
    public double oDMAXMORTGAGE;
    public String oPNDATE;
    public long oRGAMT;
    public String tODATE;
    public String tYPENAME;
    public double vALUEFLINTRATE;
    public String aCCTNO;
    public String aFACCTNO;
}
