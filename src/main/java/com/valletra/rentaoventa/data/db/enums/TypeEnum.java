/*
 * Enumerates event kinds such as clicks, views, shares, prints and contact actions, with NONE as
 * unset.
 */
package com.valletra.rentaoventa.data.db.enums;

public enum TypeEnum {
    NONE,
    CLICK,
    CLICKAGENT,
    DETAIL,
    EMAIL,
    INFO,
    LIKE,
    PHONE,
    PRINTAGENT,
    QR,
    SENDINFO,
    SHAREDETAIL,
    SHARELIST,
    STREET,
    STREETVIEW,
    VIEW,
    VIEWDETAIL,
    VIEWLIST,
    WHATS,
    PRINTLIST
}
