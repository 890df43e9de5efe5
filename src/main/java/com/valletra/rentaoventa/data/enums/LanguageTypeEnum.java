/*
 * Two languages, English and Spanish; unlike the other enums here, it has no NONE value.
 */
package com.valletra.rentaoventa.data.enums;

public enum LanguageTypeEnum {
    ENGLISH,
    SPANISH;
}
