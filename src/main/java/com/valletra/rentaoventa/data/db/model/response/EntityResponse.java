package com.valletra.rentaoventa.data.db.model.response;

/**
 * Backend reply carrying one object, e.g. {"code":200,"item":{...}}.
 */
public class EntityResponse<T> extends DefaultResponse {

    private T item;

    public T getItem() {
        return item;
    }
}
