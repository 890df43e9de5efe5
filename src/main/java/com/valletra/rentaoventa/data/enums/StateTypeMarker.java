/*
 * Marker display states that PropertyTypeEnum.getMarker reads to choose a pin drawable.
 */
package com.valletra.rentaoventa.data.enums;

public enum StateTypeMarker {
    NONE,
    INACTIVE,
    ACTIVE,
    VIEWED;
}
