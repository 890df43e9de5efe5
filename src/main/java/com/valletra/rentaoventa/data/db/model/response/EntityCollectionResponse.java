package com.valletra.rentaoventa.data.db.model.response;

import java.util.List;

/**
 * Backend reply carrying one page of objects, e.g. {"code":200,"items":[...],"nextPageToken":"..."}.
 */
public class EntityCollectionResponse<T> extends DefaultResponse {

    private List<T> items;

    private String nextPageToken;

    public List<T> getItems() {
        return items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }
}
