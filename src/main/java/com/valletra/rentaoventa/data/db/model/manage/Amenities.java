package com.valletra.rentaoventa.data.db.model.manage;

/**
 * Amenities of a property: one flag each, true when the property has it.
 */
public class Amenities {

    private boolean pool;

    private boolean garden;

    private boolean gym;

    private boolean securityGuard;

    private boolean partyRoom;

    private boolean visitorParking;

    private boolean businessCenter;

    private boolean meetingRoom;

    /** The flags in the order the detail lists them. */
    public boolean[] flags() {
        return new boolean[]{pool, garden, gym, securityGuard, partyRoom, visitorParking, businessCenter, meetingRoom};
    }
}
