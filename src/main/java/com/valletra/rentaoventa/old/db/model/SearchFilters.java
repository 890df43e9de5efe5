/*
 * Holds one saved set of property-search criteria as a Realm-persisted, Serializable object: map
 * position and zoom, search radius, price range, room and parking counts, integer codes for
 * property type, offering type, currency and brand, and fifty-three boolean amenity flags. An
 * instance is built either empty with defaults or from a FiltersDTO, whose list of amenity names
 * setPropertyAttributes turns into flags. getAmenities walks the same flags in the other direction
 * and rebuilds a list of name strings, so the two methods must keep an identical spelling for
 * every flag or a round trip will silently drop it. Coordinates passed through the setters are
 * trimmed to five fraction digits, while the DTO constructor stores them exactly as parsed.
 */
package com.valletra.rentaoventa.old.db.model;

import com.valletra.rentaoventa.utils.CommonUtils;
import com.google.android.gms.maps.model.LatLng;

import io.realm.RealmObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Extending RealmObject puts the fields under Realm's persistence, and Serializable lets the whole
 * object go through Java serialization, which covers every field here because none is transient.
 */
@Deprecated
public class SearchFilters extends RealmObject implements Serializable {

    /**
     * Neither constructor sets this flag, so it stays false until setPropertiesMls is called;
     * toString prints it, and getAmenities does not report it.
     */
    private boolean propertiesMls;
    /**
     * Latitude and longitude are floats, which hold about seven significant decimal digits, so a
     * five-fraction-digit value such as 19.43261 already uses all the precision the field can
     * keep.
     */
    private float latitude;
    private float longitude;
    /**
     * Both constructors start this at 16.0f; FiltersDTO supplies no zoom, so a DTO-built filter
     * always begins at that level until setZoom changes it.
     */
    private float zoom;
    /**
     * Copied from the DTO unchanged; unlike the prices and areas it stays a long, with no
     * narrowing cast.
     */
    private long distance;
    private int propertyType;
    private int offeringType;
    private int maxPrice;
    private int bedroomsNumber;
    private int bathroomsNumber;
    /**
     * A single area value; the DTO constructor picks it from up to four separate DTO area fields,
     * as traced at the assignments below.
     */
    private int principalArea;
    private int parkingPlaces;
    private int roi;
    private int minBuildIn;
    /**
     * Integer currency code; the DTO constructor also derives countryCode from it, but setCurrency
     * does not, so changing the currency later leaves countryCode as it was.
     */
    private int currency;
    /**
     * The DTO constructor always resets this to 0, whatever the DTO holds; only setUnitMeasure
     * gives it another value.
     */
    private int unitMeasure;
    private boolean hasSecurityGuard;
    private boolean hasParkingVisitor;
    private boolean hasStorage;
    private boolean hasDiningRoom;
    private boolean hasGarden;
    private boolean hasGym;
    private boolean hasPool;
    private boolean hasMeetingRoom;
    /**
     * Declared apart from maxPrice, but no code here checks that minPrice stays at or below
     * maxPrice.
     */
    private int minPrice;
    private boolean isLocalCurrency;
    private int brand;
    /**
     * Defaults to "US" in both constructors; the DTO constructor may replace it according to the
     * currency code.
     */
    private String countryCode;
    private boolean listPropertiesByOffice;

    /**
     * Each amenity flag from here down pairs with exactly one name string in getAmenities and
     * setPropertyAttributes; adding a flag means adding it to both methods with the same spelling.
     */
    private boolean balcony;
    private boolean maidsBathroom;
    private boolean jacuzzi;
    private boolean playGround;
    private boolean playRoom;
    private boolean furnished;
    private boolean highSpeedInternet;
    private boolean reception;
    private boolean adjacentPicnic;
    private boolean adjacentGym;
    private boolean openSpace;
    private boolean airConditioner;
    private boolean adjacentCommerce;
    private boolean nearTransportStation;
    private boolean mixedBuilding;
    private boolean facingStreet;
    private boolean maneuverArea;
    private boolean kitchenServices;
    private boolean finishings;
    private boolean mezzanine;
    private boolean inShoppingCenter;

    private boolean doubleHeight;
    private boolean railYard;
    private boolean railSpur;
    private boolean platforms;
    private boolean highResistanceFloors;
    private boolean offices;
    private boolean dressingRooms;
    private boolean inIndustrialPark;
    private boolean naturalLighting;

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
    private boolean customerParking;

    /**
     * Realm requires a public no-argument constructor to create managed instances, so this one
     * must stay; it only sets the country, brand and zoom defaults and leaves every other field at
     * its Java default of zero or false.
     */
    public SearchFilters() {
        this.countryCode = "US";
        this.brand = 0;
        this.zoom = 16.0f;
    }

    /**
     * Copies a FiltersDTO field by field, then applies the amenity name list and derives the
     * country code from the currency. The fixed defaults are assigned first so that the later
     * steps can override them.
     */
    public SearchFilters(FiltersDTO filtersDTO) {
        this.countryCode = "US";
        this.brand = 0;
        this.zoom = 16.0f;
        // Float.parseFloat throws NumberFormatException for text that is not a number and
        // NullPointerException for null, so the DTO must carry both coordinates as numeric
        // strings. These values bypass setLatitude and setLongitude and are therefore not rounded
        // to five fraction digits.
        this.latitude = Float.parseFloat(filtersDTO.getLatitude());
        this.longitude = Float.parseFloat(filtersDTO.getLongitude());
        this.distance = filtersDTO.getDistance();
        this.propertyType = filtersDTO.getPropertyType();
        this.offeringType = filtersDTO.getOfferingType();
        // The explicit casts narrow the DTO's price and bathroom values to int before they are
        // stored.
        this.minPrice = (int) filtersDTO.getMinPrice();
        this.maxPrice = (int) filtersDTO.getMaxPrice();
        this.bedroomsNumber = filtersDTO.getBedrooms();
        this.bathroomsNumber = (int) filtersDTO.getBathrooms();
        // Each later positive area overwrites the earlier one, so precedence runs warehouse, then
        // office, then land, then floor. Example: floor 120, land 300 and the rest 0 gives
        // principalArea 300; if every area is 0 or less, the field keeps its default of 0.
        if (filtersDTO.getFloorArea() > 0) this.principalArea = filtersDTO.getFloorArea();
        if (filtersDTO.getLandArea() > 0) this.principalArea = filtersDTO.getLandArea();
        if (filtersDTO.getOfficeArea() > 0) this.principalArea = filtersDTO.getOfficeArea();
        if (filtersDTO.getWareHouseArea() > 0) this.principalArea = filtersDTO.getWareHouseArea();
        this.parkingPlaces = filtersDTO.getParkingPlaces();
        this.roi = filtersDTO.getRoi();
        this.currency = filtersDTO.getCurrency();
        // Whatever unit the DTO might imply is discarded here; a DTO-built filter always starts
        // with unit code 0.
        this.unitMeasure = 0;
        // The eight has* flags come first from the DTO's own boolean getters, and in three cases
        // the DTO getter names differ from the field: isVisitorParking feeds hasParkingVisitor,
        // and isWarehouse feeds hasStorage.
        this.hasSecurityGuard = filtersDTO.isSecurityGuard();
        this.hasParkingVisitor = filtersDTO.isVisitorParking();
        this.hasStorage = filtersDTO.isWarehouse();
        this.hasDiningRoom = filtersDTO.isDiningRoom();
        this.hasGarden = filtersDTO.isGarden();
        this.hasGym = filtersDTO.isGym();
        this.hasPool = filtersDTO.isPool();
        this.hasMeetingRoom = filtersDTO.isMeetingRoom();
        // Runs after the eight explicit flag copies, so the name list can only add to them.
        // Example: if isGym() is false but the list contains "gym", hasGym ends true; a flag
        // already set true is never cleared.
        setPropertyAttributes(filtersDTO.getAmenities());
        // Always true for a DTO-built filter, whatever the currency; the no-arg constructor leaves
        // it false.
        this.isLocalCurrency = true;

        // Country code follows the selected currency
        switch (this.currency) {
            // 47 and 50 both map to "ES", 150 maps to "US" again, and any code not listed keeps
            // the "US" default assigned at the top, since the switch has no default branch.
            case 103:
                this.countryCode = "MX";
                break;
            case 47:
            case 50:
                this.countryCode = "ES";
                break;
            case 20:
                this.countryCode = "BR";
                break;
            case 150:
                this.countryCode = "US";
                break;
        }
        // Replaces the 0 set at the top, so for a DTO-built filter the brand always comes from the
        // DTO.
        this.brand = filtersDTO.getBrand();
    }

    public int getBathroomsNumber() {
        return bathroomsNumber;
    }

    public void setBathroomsNumber(int bathroomsNumber) {
        this.bathroomsNumber = bathroomsNumber;
    }

    public int getBedroomsNumber() {
        return bedroomsNumber;
    }

    public void setBedroomsNumber(int bedroomsNumber) {
        this.bedroomsNumber = bedroomsNumber;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public int getParkingPlaces() {
        return parkingPlaces;
    }

    public void setParkingPlaces(int parkingPlaces) {
        this.parkingPlaces = parkingPlaces;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    /**
     * These has* getters are the ones getAmenities reads for the first eight flags; the isHas*
     * getters further down return the same fields.
     */
    public boolean hasDiningRoom() {
        return hasDiningRoom;
    }

    public void setHasDiningRoom(boolean hasDiningRoom) {
        this.hasDiningRoom = hasDiningRoom;
    }

    public boolean hasGarden() {
        return hasGarden;
    }

    public void setHasGarden(boolean hasGarden) {
        this.hasGarden = hasGarden;
    }

    public boolean hasGym() {
        return hasGym;
    }

    public void setHasGym(boolean hasGym) {
        this.hasGym = hasGym;
    }

    public boolean hasMeetingRoom() {
        return hasMeetingRoom;
    }

    public void setHasMeetingRoom(boolean hasMeetingRoom) {
        this.hasMeetingRoom = hasMeetingRoom;
    }

    public boolean hasParkingVisitor() {
        return hasParkingVisitor;
    }

    public void setHasParkingVisitor(boolean hasParkingVisitor) {
        this.hasParkingVisitor = hasParkingVisitor;
    }

    public boolean hasPool() {
        return hasPool;
    }

    public void setHasPool(boolean hasPool) {
        this.hasPool = hasPool;
    }

    public boolean hasSecurityGuard() {
        return hasSecurityGuard;
    }

    public void setHasSecurityGuard(boolean hasSecurityGuard) {
        this.hasSecurityGuard = hasSecurityGuard;
    }

    public boolean hasStorage() {
        return hasStorage;
    }

    public void setHasStorage(boolean hasStorage) {
        this.hasStorage = hasStorage;
    }

    public boolean isPropertiesMls() {
        return propertiesMls;
    }

    public void setPropertiesMls(boolean propertiesMls) {
        this.propertiesMls = propertiesMls;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        // Formats the value with the pattern "##.#####", which keeps at most five fraction digits,
        // then parses it back; Float.parseFloat accepts only a dot as decimal separator, so the
        // format from CommonUtils must produce one. Example: 19.4326077 formats to "19.43261" and
        // is stored as about 19.43261f.
        this.latitude = Float.parseFloat(CommonUtils.getCustomDecimalFormat("##.#####").format(latitude));
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        // Applies the same five-fraction-digit trimming as setLatitude. Example: -99.1332081
        // becomes "-99.13321", which parses back to about -99.13321f.
        this.longitude = Float.parseFloat(CommonUtils.getCustomDecimalFormat("##.#####").format(longitude));
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public int getMinBuildIn() {
        return minBuildIn;
    }

    public void setMinBuildIn(int minBuildIn) {
        this.minBuildIn = minBuildIn;
    }

    public int getOfferingType() {
        return offeringType;
    }

    public void setOfferingType(int offeringType) {
        this.offeringType = offeringType;
    }

    public int getPrincipalArea() {
        return principalArea;
    }

    public void setPrincipalArea(int principalArea) {
        this.principalArea = principalArea;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public int getRoi() {
        return roi;
    }

    public void setRoi(int roi) {
        this.roi = roi;
    }

    public int getUnitMeasure() {
        return unitMeasure;
    }

    public void setUnitMeasure(int unitMeasure) {
        this.unitMeasure = unitMeasure;
    }

    public boolean isListPropertiesByOffice() {
        return listPropertiesByOffice;
    }

    public void setListPropertiesByOffice(boolean listPropertiesByOffice) {
        this.listPropertiesByOffice = listPropertiesByOffice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }


    /**
     * Each isHas* getter returns the same field as the matching has* getter, so the two read paths
     * always agree; there is no separate isHas* setter.
     */
    public boolean isHasSecurityGuard() {
        return hasSecurityGuard;
    }

    public boolean isHasParkingVisitor() {
        return hasParkingVisitor;
    }

    public boolean isHasStorage() {
        return hasStorage;
    }

    public boolean isHasDiningRoom() {
        return hasDiningRoom;
    }

    public boolean isHasGarden() {
        return hasGarden;
    }

    public boolean isHasGym() {
        return hasGym;
    }

    public boolean isHasPool() {
        return hasPool;
    }

    public boolean isHasMeetingRoom() {
        return hasMeetingRoom;
    }

    public boolean isBalcony() {
        return balcony;
    }

    public void setBalcony(boolean balcony) {
        this.balcony = balcony;
    }

    public boolean isMaidsBathroom() {
        return maidsBathroom;
    }

    public void setMaidsBathroom(boolean maidsBathroom) {
        this.maidsBathroom = maidsBathroom;
    }

    public boolean isJacuzzi() {
        return jacuzzi;
    }

    public void setJacuzzi(boolean jacuzzi) {
        this.jacuzzi = jacuzzi;
    }

    public boolean isPlayGround() {
        return playGround;
    }

    public void setPlayGround(boolean playGround) {
        this.playGround = playGround;
    }

    public boolean isPlayRoom() {
        return playRoom;
    }

    public void setPlayRoom(boolean playRoom) {
        this.playRoom = playRoom;
    }

    public boolean isFurnished() {
        return furnished;
    }

    public void setFurnished(boolean furnished) {
        this.furnished = furnished;
    }

    public boolean isHighSpeedInternet() {
        return highSpeedInternet;
    }

    public void setHighSpeedInternet(boolean highSpeedInternet) {
        this.highSpeedInternet = highSpeedInternet;
    }

    public boolean isReception() {
        return reception;
    }

    public void setReception(boolean reception) {
        this.reception = reception;
    }

    public boolean isAdjacentPicnic() {
        return adjacentPicnic;
    }

    public void setAdjacentPicnic(boolean adjacentPicnic) {
        this.adjacentPicnic = adjacentPicnic;
    }

    public boolean isAdjacentGym() {
        return adjacentGym;
    }


    public void setAdjacentGym(boolean adjacentGym) {
        this.adjacentGym = adjacentGym;
    }

    public boolean isOpenSpace() {
        return openSpace;
    }

    public void setOpenSpace(boolean openSpace) {
        this.openSpace = openSpace;
    }

    public boolean isAirConditioner() {
        return airConditioner;
    }

    public void setAirConditioner(boolean airConditioner) {
        this.airConditioner = airConditioner;
    }

    public boolean isAdjacentCommerce() {
        return adjacentCommerce;
    }

    public void setAdjacentCommerce(boolean adjacentCommerce) {
        this.adjacentCommerce = adjacentCommerce;
    }

    public boolean isNearTransportStation() {
        return nearTransportStation;
    }

    public void setNearTransportStation(boolean nearTransportStation) {
        this.nearTransportStation = nearTransportStation;
    }

    public boolean isMixedBuilding() {
        return mixedBuilding;
    }

    public void setMixedBuilding(boolean mixedBuilding) {
        this.mixedBuilding = mixedBuilding;
    }

    public boolean isFacingStreet() {
        return facingStreet;
    }

    public void setFacingStreet(boolean facingStreet) {
        this.facingStreet = facingStreet;
    }

    public boolean isManeuverArea() {
        return maneuverArea;
    }

    public void setManeuverArea(boolean maneuverArea) {
        this.maneuverArea = maneuverArea;
    }

    public boolean isKitchenServices() {
        return kitchenServices;
    }

    public void setKitchenServices(boolean kitchenServices) {
        this.kitchenServices = kitchenServices;
    }

    public boolean isFinishings() {
        return finishings;
    }

    public void setFinishings(boolean finishings) {
        this.finishings = finishings;
    }

    public boolean isMezzanine() {
        return mezzanine;
    }

    public void setMezzanine(boolean mezzanine) {
        this.mezzanine = mezzanine;
    }

    public boolean isInShoppingCenter() {
        return inShoppingCenter;
    }

    public void setInShoppingCenter(boolean inShoppingCenter) {
        this.inShoppingCenter = inShoppingCenter;
    }

    public boolean isOnMainAvenue() {
        return onMainAvenue;
    }

    public void setOnMainAvenue(boolean onMainAvenue) {
        this.onMainAvenue = onMainAvenue;
    }

    public boolean isInCommercialArea() {
        return inCommercialArea;
    }

    public void setInCommercialArea(boolean inCommercialArea) {
        this.inCommercialArea = inCommercialArea;
    }

    public boolean isCustomerParking() {
        return customerParking;
    }

    public void setCustomerParking(boolean customerParking) {
        this.customerParking = customerParking;
    }

    public boolean isDoubleHeight() {
        return doubleHeight;
    }

    public void setDoubleHeight(boolean doubleHeight) {
        this.doubleHeight = doubleHeight;
    }

    public boolean isRailYard() {
        return railYard;
    }

    public void setRailYard(boolean railYard) {
        this.railYard = railYard;
    }

    public boolean isPlatforms() {
        return platforms;
    }

    public void setPlatforms(boolean platforms) {
        this.platforms = platforms;
    }

    public boolean isHighResistanceFloors() {
        return highResistanceFloors;
    }

    public void setHighResistanceFloors(boolean highResistanceFloors) {
        this.highResistanceFloors = highResistanceFloors;
    }

    public boolean isOffices() {
        return offices;
    }

    public void setOffices(boolean offices) {
        this.offices = offices;
    }

    public boolean isDressingRooms() {
        return dressingRooms;
    }

    public void setDressingRooms(boolean dressingRooms) {
        this.dressingRooms = dressingRooms;
    }

    public boolean isInIndustrialPark() {
        return inIndustrialPark;
    }

    public void setInIndustrialPark(boolean inIndustrialPark) {
        this.inIndustrialPark = inIndustrialPark;
    }

    public boolean isNaturalLighting() {
        return naturalLighting;
    }

    public void setNaturalLighting(boolean naturalLighting) {
        this.naturalLighting = naturalLighting;
    }

    public boolean isRailSpur() {
        return railSpur;
    }

    public void setRailSpur(boolean railSpur) {
        this.railSpur = railSpur;
    }

    public boolean isNearSchools() {
        return nearSchools;
    }

    public void setNearSchools(boolean nearSchools) {
        this.nearSchools = nearSchools;
    }

    public boolean isNearShops() {
        return nearShops;
    }

    public void setNearShops(boolean nearShops) {
        this.nearShops = nearShops;
    }

    public boolean isOnQuietRoad() {
        return onQuietRoad;
    }

    public void setOnQuietRoad(boolean onQuietRoad) {
        this.onQuietRoad = onQuietRoad;
    }

    public boolean isNearHospital() {
        return nearHospital;
    }

    public void setNearHospital(boolean nearHospital) {
        this.nearHospital = nearHospital;
    }

    public boolean isNearPublicTransportation() {
        return nearPublicTransportation;
    }

    public void setNearPublicTransportation(boolean nearPublicTransportation) {
        this.nearPublicTransportation = nearPublicTransportation;
    }

    public boolean isNearFitnessCentre() {
        return nearFitnessCentre;
    }

    public void setNearFitnessCentre(boolean nearFitnessCentre) {
        this.nearFitnessCentre = nearFitnessCentre;
    }

    public boolean isGoodReachableTraffic() {
        return goodReachableTraffic;
    }

    public void setGoodReachableTraffic(boolean goodReachableTraffic) {
        this.goodReachableTraffic = goodReachableTraffic;
    }

    public boolean isNearHighway() {
        return nearHighway;
    }

    public void setNearHighway(boolean nearHighway) {
        this.nearHighway = nearHighway;
    }

    public boolean isDowntown() {
        return downtown;
    }

    public void setDowntown(boolean downtown) {
        this.downtown = downtown;
    }

    public boolean isNearPark() {
        return nearPark;
    }

    public void setNearPark(boolean nearPark) {
        this.nearPark = nearPark;
    }

    public boolean isOnBusyRoad() {
        return onBusyRoad;
    }

    public void setOnBusyRoad(boolean onBusyRoad) {
        this.onBusyRoad = onBusyRoad;
    }

    public boolean isCountrySide() {
        return countrySide;
    }

    public void setCountrySide(boolean countrySide) {
        this.countrySide = countrySide;
    }

    /**
     * The getter and the setter name drop the "is" prefix that the field itself carries; both read
     * and write the same isLocalCurrency field.
     */
    public boolean isLocalCurrency() {
        return isLocalCurrency;
    }

    public void setLocalCurrency(boolean localCurrency) {
        isLocalCurrency = localCurrency;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Builds a fresh LatLng on every call, widening the stored floats to doubles; it carries
     * whatever precision the floats hold, so it is trimmed only if the setters were used.
     */
    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * Walks all fifty-three flags in a fixed order and adds one name per true flag, so the list
     * length equals the number of true flags and is empty when none are set. Example: with only
     * hasPool and balcony true the result is ["pool", "balcony"].
     */
    public List<String> getAmenities() {
        List<String> amenities = new ArrayList<>();


        if (hasSecurityGuard()) amenities.add("securityGuard");
        if (hasParkingVisitor()) amenities.add("visitorParking");
        if (hasStorage()) amenities.add("storage");
        if (hasDiningRoom()) amenities.add("diningRoom");
        if (hasGarden()) amenities.add("garden");
        if (hasGym()) amenities.add("gym");
        if (hasPool()) amenities.add("pool");
        if (hasMeetingRoom()) amenities.add("meetingRoom");
        if (isBalcony()) amenities.add("balcony");
        if (isMaidsBathroom()) amenities.add("maidsBathroom");
        if (isJacuzzi()) amenities.add("jacuzzi");
        if (isPlayGround()) amenities.add("playground");
        if (isPlayRoom()) amenities.add("playroom");
        if (isFurnished()) amenities.add("furnished");
        if (isHighSpeedInternet()) amenities.add("highSpeedInternet");
        if (isReception()) amenities.add("reception");
        if (isAdjacentPicnic()) amenities.add("adjacentPicnic");
        if (isAdjacentGym()) amenities.add("adjacentGym");
        if (isOpenSpace()) amenities.add("openSpace");
        if (isAirConditioner()) amenities.add("airConditioner");
        if (isAdjacentCommerce()) amenities.add("adjacentCommerce");
        // The name is plural here although the field and getter are singular;
        // setPropertyAttributes matches this exact plural string.
        if (isNearTransportStation()) amenities.add("nearTransportStations");
        if (isMixedBuilding()) amenities.add("mixedBuilding");
        if (isFacingStreet()) amenities.add("facingStreet");
        if (isManeuverArea()) amenities.add("maneuverArea");
        if (isKitchenServices()) amenities.add("kitchenServices");
        if (isFinishings()) amenities.add("finishings");
        if (isMezzanine()) amenities.add("mezzanine");
        if (isInShoppingCenter()) amenities.add("inShoppingCenter");
        if (isOnMainAvenue()) amenities.add("onMainAvenue");
        if (isInCommercialArea()) amenities.add("inCommercialArea");
        if (isCustomerParking()) amenities.add("customerParking");
        if (isDoubleHeight()) amenities.add("doubleHeight");
        // Written in lowercase, unlike the railYard field name; setPropertyAttributes expects the
        // same lowercase form.
        if (isRailYard()) amenities.add("railyard");
        if (isPlatforms()) amenities.add("platforms");
        if (isHighResistanceFloors()) amenities.add("highResistanceFloors");
        if (isOffices()) amenities.add("offices");
        if (isDressingRooms()) amenities.add("dressingRooms");
        if (isInIndustrialPark()) amenities.add("inIndustrialPark");
        if (isNaturalLighting()) amenities.add("naturalLighting");
        if (isRailSpur()) amenities.add("railSpur");
        if (isNearSchools()) amenities.add("nearSchools");
        if (isNearShops()) amenities.add("nearShops");
        if (isOnQuietRoad()) amenities.add("onQuietRoad");
        if (isNearHospital()) amenities.add("nearHospital");
        if (isNearPublicTransportation()) amenities.add("nearPublicTransportation");
        if (isNearFitnessCentre()) amenities.add("nearFitnessCentre");
        if (isGoodReachableTraffic()) amenities.add("goodReachableTraffic");
        if (isNearHighway()) amenities.add("nearHighway");
        if (isDowntown()) amenities.add("downtown");
        if (isNearPark()) amenities.add("nearPark");
        if (isOnBusyRoad()) amenities.add("onBusyRoad");
        if (isCountrySide()) amenities.add("countrySide");
        return amenities;
    }

    /**
     * Turns amenity names into flags, so it undoes getAmenities: passing that method's output back
     * in sets the same flags. A null list returns at once, leaving every flag as it was.
     */
    private void setPropertyAttributes(List<String> attributes) {
        if (attributes == null) return;

        for (String attribute : attributes) {
            // The string switch is case-sensitive and has no default branch, so any name it does
            // not list is ignored and a repeated name just sets the same flag twice. A null
            // element would throw NullPointerException from the switch on a String.
            switch (attribute) {

                case "securityGuard": {
                    setHasSecurityGuard(true);
                    break;
                }

                case "visitorParking": {
                    setHasParkingVisitor(true);
                    break;
                }

                case "storage": {
                    setHasStorage(true);
                    break;
                }

                case "diningRoom": {
                    setHasDiningRoom(true);
                    break;
                }

                case "garden":{
                    setHasGarden(true);
                    break;
                }

                case "gym":{
                    setHasGym(true);
                    break;
                }

                case "pool":{
                    setHasPool(true);
                    break;
                }

                case "meetingRoom":{
                    setHasMeetingRoom(true);
                    break;
                }

                case "balcony": {
                    setBalcony(true);
                    break;
                }
                case "maidsBathroom": {
                    setMaidsBathroom(true);
                    break;
                }
                case "jacuzzi": {
                    setJacuzzi(true);
                    break;
                }


                // Matches the lowercase "playground" that getAmenities emits, not the camel-case
                // field name playGround; the same holds for "playroom" below.
                case "playground":{
                    setPlayGround(true);
                    break;
                }

                case "playroom":{
                    setPlayRoom(true);
                    break;
                }


                case "furnished":{
                    setFurnished(true);
                    break;
                }

                case "highSpeedInternet":{
                    setHighSpeedInternet(true);
                    break;
                }

                case "reception":{
                    setReception(true);
                    break;
                }

                case "adjacentPicnic":{
                    setAdjacentPicnic(true);
                    break;
                }

                case "adjacentGym":{
                    setAdjacentGym(true);
                    break;
                }


                case "openSpace":{
                    setOpenSpace(true);
                    break;
                }


                case "airConditioner":{
                    setAirConditioner(true);
                    break;
                }


                case "adjacentCommerce":{
                    setAdjacentCommerce(true);
                    break;
                }


                // Plural key, matching what getAmenities emits for nearTransportStation; the
                // singular form would fall through unmatched.
                case "nearTransportStations":{
                    setNearTransportStation(true);
                    break;
                }

                case "mixedBuilding":{
                    setMixedBuilding(true);
                    break;
                }


                case "facingStreet":{
                    setFacingStreet(true);
                    break;
                }

                case "maneuverArea":{
                    setManeuverArea(true);
                    break;
                }

                case "kitchenServices":{
                    setKitchenServices(true);
                    break;
                }

                case "finishings":{
                    setFinishings(true);
                    break;
                }

                case "mezzanine":{
                    setMezzanine(true);
                    break;
                }

                case "inShoppingCenter":{
                    setInShoppingCenter(true);
                    break;
                }


                case "onMainAvenue":{
                    setOnMainAvenue(true);
                    break;
                }


                case "inCommercialArea":{
                    setInCommercialArea(true);
                    break;
                }


                case "customerParking":{
                    setCustomerParking(true);
                    break;
                }

                case "doubleHeight":{
                    setDoubleHeight(true);
                    break;
                }


                // Lowercase key that pairs with getAmenities' "railyard"; a camel-case "railYard"
                // would not match.
                case "railyard":{
                    setRailYard(true);
                    break;
                }


                case "platforms":{
                    setPlatforms(true);
                    break;
                }


                case "highResistanceFloors":{
                    setHighResistanceFloors(true);
                    break;
                }

                case "offices":{
                    setOffices(true);
                    break;
                }


                case "dressingRooms":{
                    setDressingRooms(true);
                    break;
                }


                case "inIndustrialPark":{
                    setInIndustrialPark(true);
                    break;
                }


                case "naturalLighting":{
                    setNaturalLighting(true);
                    break;
                }


                case "railSpur":{
                    setRailSpur(true);
                    break;
                }


                case "nearSchools":{
                    setNearSchools(true);
                    break;
                }


                case "nearShops":{
                    setNearShops(true);
                    break;
                }


                case "onQuietRoad":{
                    setOnQuietRoad(true);
                    break;
                }


                case "nearHospital":{
                    setNearHospital(true);
                    break;
                }


                case "nearPublicTransportation":{
                    setNearPublicTransportation(true);
                    break;
                }


                case "nearFitnessCentre":{
                    setNearFitnessCentre(true);
                    break;
                }


                case "goodReachableTraffic":{
                    setGoodReachableTraffic(true);
                    break;
                }


                case "nearHighway":{
                    setNearHighway(true);
                    break;
                }


                case "downtown":{
                    setDowntown(true);
                    break;
                }


                case "nearPark":{
                    setNearPark(true);
                    break;
                }


                case "onBusyRoad":{
                    setOnBusyRoad(true);
                    break;
                }

                // Last of the fifty-three cases; together they cover exactly the names that
                // getAmenities can produce.
                case "countrySide":{
                    setCountrySide(true);
                    break;
                }
            }
        }
    }



    /**
     * Prints the scalar fields and the first eight amenity flags only; zoom, minPrice, brand,
     * countryCode, isLocalCurrency, listPropertiesByOffice and the later amenity flags do not
     * appear in the output.
     */
    @Override
    public String toString() {
        return "SearchFilters{" +
                ", propertiesMls=" + propertiesMls +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", distance=" + distance +
                ", propertyType=" + propertyType +
                ", offeringType=" + offeringType +
                ", maxPrice=" + maxPrice +
                ", bedroomsNumber=" + bedroomsNumber +
                ", bathroomsNumber=" + bathroomsNumber +
                ", principalArea=" + principalArea +
                ", parkingPlaces=" + parkingPlaces +
                ", roi=" + roi +
                ", minBuildIn=" + minBuildIn +
                ", currency=" + currency +
                ", unitMeasure=" + unitMeasure +
                ", hasSecurityGuard=" + hasSecurityGuard +
                ", hasParkingVisitor=" + hasParkingVisitor +
                ", hasStorage=" + hasStorage +
                ", hasDiningRoom=" + hasDiningRoom +
                ", hasGarden=" + hasGarden +
                ", hasGym=" + hasGym +
                ", hasPool=" + hasPool +
                ", hasMeetingRoom=" + hasMeetingRoom +
                '}';
    }
}
