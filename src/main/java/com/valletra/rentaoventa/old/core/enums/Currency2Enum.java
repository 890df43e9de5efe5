/*
 * Deprecated enum with a single constant, MXN, and no other members.
 */
package com.valletra.rentaoventa.old.core.enums;

@Deprecated
public enum Currency2Enum {
    MXN
}
