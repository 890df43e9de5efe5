package com.valletra.rentaoventa.data.db.model.response;

/**
 * Backend reply with only a result code, e.g. {"code":200}.
 */
public class DefaultResponse {

    private Integer code;

    public Integer getCode() {
        return code;
    }
}
