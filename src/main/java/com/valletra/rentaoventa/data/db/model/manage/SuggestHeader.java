package com.valletra.rentaoventa.data.db.model.manage;

import com.saber.stickyheader.stickyData.HeaderData;

/**
 * Sticky header of the suggestions list: its view type and layout.
 */
public class SuggestHeader implements HeaderData {

    private int headerType;

    private int layoutRes;

    public SuggestHeader(int headerType, int layoutRes) {
        this.headerType = headerType;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getHeaderLayout() {
        return layoutRes;
    }

    @Override
    public int getHeaderType() {
        return headerType;
    }
}
