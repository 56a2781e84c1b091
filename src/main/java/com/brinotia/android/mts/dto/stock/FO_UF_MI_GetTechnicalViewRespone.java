package com.brinotia.android.mts.dto.stock;

import com.brinotia.android.mts.dto.ResponseData;
import java.util.List;

public class FO_UF_MI_GetTechnicalViewRespone extends ResponseData {
    public List<FO_UF_MI_GetTechnicalViewDTO> result;
}
