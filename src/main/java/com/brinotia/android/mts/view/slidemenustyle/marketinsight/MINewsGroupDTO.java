package com.brinotia.android.mts.view.slidemenustyle.marketinsight;

import com.brinotia.android.mts.dto.news.NewsDetailDTO;

import java.util.ArrayList;

/**
 * A named group of news items (a category, the top view, market talks or related news).
 */
public class MINewsGroupDTO {
    public int id;
    public String name;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A group without items of its own returns null.
     */
    public ArrayList<NewsDetailDTO> getItems() {
        return null;
    }
}
