/*
 * Brand kinds with NONE as the unset value and no behavior beyond the constants.
 */
package com.valletra.rentaoventa.data.enums;

public enum BrandTypeEnum {
    NONE,
    OPI,
    REMAX;
}
