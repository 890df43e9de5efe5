/*
 * Device platforms: Android, iOS and web, with NONE as the unset value.
 */
package com.valletra.rentaoventa.data.enums;

public enum DeviceTypeEnum {
    NONE,
    ANDROID,
    IOS,
    WEB;
}
