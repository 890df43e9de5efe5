/*
 * User roles: administrator, coordinator and agent, with NONE as the unset value.
 */
package com.valletra.rentaoventa.data.enums;

public enum RoleTypeEnum {
    NONE, ADMINISTRATOR, COORDINATOR, AGENT;

}
