/*
 * Holds one favorite entry; getName returns the stored name after passing it through
 * Utils.decodeHTML, not the raw text.
 */
package com.brinotia.android.mts.dto.market;

import com.brinotia.android.mts.utils.Utils;

public class FavoriteItemDTO {
	public long id;
	public long codeName;
	public String name;
	public int childKey;

	public String getName() {
		return Utils.decodeHTML(this.name);
	}

	public long getCodeName() {
		return this.codeName;
	}
}
