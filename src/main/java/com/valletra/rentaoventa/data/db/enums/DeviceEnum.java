/*
 * Enumerates the device platforms: Android, iOS, web, plus UNKNOWN.
 */
package com.valletra.rentaoventa.data.db.enums;

public enum DeviceEnum {
    ANDROID,
    IOS,
    UNKNOWN,
    WEB
}
