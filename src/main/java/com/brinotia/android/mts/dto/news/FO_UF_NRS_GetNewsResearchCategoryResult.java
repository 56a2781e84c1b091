package com.brinotia.android.mts.dto.news;

import com.brinotia.android.mts.view.slidemenustyle.marketinsight.MINewsGroupDTO;

/**
 * A news category; its id and name come from MINewsGroupDTO.
 */
public class FO_UF_NRS_GetNewsResearchCategoryResult extends MINewsGroupDTO {
}
