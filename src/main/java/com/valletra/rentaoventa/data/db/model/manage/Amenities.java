package com.valletra.rentaoventa.data.db.model.manage;

/**
 * Amenities of a property and its surroundings (land features): one flag each, true when the
 * property has it.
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

    private boolean nearSchools;

    private boolean nearShops;

    private boolean nearHospital;

    private boolean nearPublicTransportation;

    private boolean nearFitnessCentre;

    private boolean goodReachableTraffic;

    private boolean nearHighway;

    private boolean downtown;

    private boolean countrySide;

    private boolean nearPark;

    private boolean onQuietRoad;

    private boolean onBusyRoad;

    private boolean onMainAvenue;

    private boolean inCommercialArea;

    /** The flags in the order the detail lists them. */
    public boolean[] flags() {
        return new boolean[]{pool, garden, gym, securityGuard, partyRoom, visitorParking, businessCenter, meetingRoom};
    }

    /** The land features in the order the detail lists them. */
    public boolean[] landFeatureFlags() {
        return new boolean[]{nearSchools, nearShops, nearHospital, nearPublicTransportation, nearFitnessCentre, goodReachableTraffic,
                nearHighway, downtown, countrySide, nearPark, onQuietRoad, onBusyRoad, onMainAvenue, inCommercialArea};
    }
}
