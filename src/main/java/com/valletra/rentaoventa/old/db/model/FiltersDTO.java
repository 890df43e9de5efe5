package com.valletra.rentaoventa.old.db.model;

import com.valletra.rentaoventa.data.db.model.manage.Currency;

import java.util.List;

/**
 * Filtros que el agente puede aplicar a la busqueda de propiedades en la plataforma.
 */

@Deprecated
public class FiltersDTO {

    /**
     * Lista de amenidades que tiene la propiedad que el agente quiere buscar
     */
    private List<String> amenities;

    /**
     * Numero de baños que la propiedad que se está buscando debe de tener.
     */
    private float bathrooms;

    /**
     * Número de rocimientos que la propiedad a buscar debe de tener.
     */
    private int bedrooms;

    /**
     * Caracteristica que tendrá el búsqueda filtrada por marca...
     */
    private int brand;

    /**
     * Año de construcción de la propiedad a buscar.
     */
    private int buildingYear;

    /**
     * Indica si se está filtrando por propiedades que te centro de negocios.
     * true = Es filtrado por propiedades que tengan centros de negocios.
     */
    private boolean businessCenter;

    /**
     * Fields start at Java defaults: 0, false, or null for strings and lists. No setter validates
     * its input. This int is kept separately from the Currency price lists, and nothing here keeps
     * the two consistent.
     */
    private int currency;

    /**
     * Indica si se está filtrando por propiedades que tengan cuarto comedor.
     * true = Es filtrado por propiedades que tengan cuarto comedor.
     */
    private boolean diningRoom;

    /**
     * Distancia para buscar propiedades a partir de la latitud y longitud.
     */
    private long distance;

    /**
     * Stored by reference as given, with no copy made.
     */
    private List<Currency> downLimitPrice;

    /**
     * Area que debe de tener la propiedad a buscar.
     */
    private int floorArea;

    /**
     * Indica si se está filtrando por propiedades que tengan jardin.
     * true = Es filtrado por propiedades que tengan jardin.
     */
    private boolean garden;

    /**
     * Indica si se está filtrando por propiedades que te gimnasio.
     * true = Es filtrado por propiedades que tengan gimnasio.
     */
    private boolean gym;

    /**
     * Indica si se está filtrando por propiedades que tengan cocina.
     * true = Es filtrado por propiedades que tengan cocinas.
     */
    private boolean kitchen;

    /**
     * Tamaño de terreno que debe de tener la propiedad para que se le muestre al agente.
     */
    private int landArea;

    /**
     * Latitud, usada para encontrar propiedades en una zona.
     */
    private String latitude;

    /**
     * Indica si se está filtrando por propiedades que tengan sala.
     * true = Es filtrado por propiedades que tengan sala.
     */
    private boolean livingRoom;

    /**
     * Longitud, usada para encontrar propiedades en una zona.
     */
    private String longitude;

    /**
     * Precio máximo.
     */
    private long maxPrice;

    /**
     * Indica si se está filtrando por propiedades que tengan salas de juntas.
     * true = Es filtrado por propiedades que tengan salas de juntas.
     */
    private boolean meetingRoom;

    /**
     * Precio mínimo.
     */
    private long minPrice;

    /**
     * Indica si las propiedades que se mostrarán deben de ser propiedades del mls.
     */
    private boolean mls;

    /**
     * Indica el tipo de ofertas que tendrán la propiedades a mostrar.
     * 0 = Venta
     * 1 = Renta
     */
    private int offeringType;

    /**
     * Area de oficina que debe de tener la propiedad a buscar.
     */
    private int officeArea;

    /**
     * Indica el número de lugares estacionamiento que debe de tener
     * la propiedad a buscar
     */
    private int parkingPlaces;

    /**
     * True filters by properties that have a party room.
     */
    private boolean partyRoom;

    /**
     * Indica si se está filtrando por propiedades que tengan piscina.
     * true = Es filtrado por propiedades que tengan piscina.
     */
    private boolean pool;

    /**
     * Indica el tipo de propiedades que debe de ser mostrada al agente
     * 0 = Casa
     * 1 = Oficina
     * 2 = Comercial
     * 3 = Terreno
     * 4 = Bodega
     * 5 = Departamento
     */
    private int propertyType;

    /**
     * Stored as given, with no range check.
     */
    private int roi;

    /**
     * Indica si se está filtrando por propiedades que tengan vigilancia.
     * true = Es filtrado por propiedades que cuenten con vigilancia.
     */
    private boolean securityGuard;

    /**
     * Stored by reference as given, with no copy made.
     */
    private List<Currency> upLimitPrice;

    /**
     * Indica si se está filtrando por propiedades que tengan estacionamiento de visitas.
     * true = Es filtrado por propiedades que tengan estacionamiento de visitas.
     */
    private boolean visitorParking;

    /**
     * Area de bodega que debe de tener la propiedad a buscar.
     */
    private int wareHouseArea;

    /**
     * Indica si se está filtrando por propiedades que tengan a disposición bodegas.
     * true = Es filtrado por propiedades que tengan a disposición bodegas.
     */
    private boolean warehouse;


    //Getters and Setter

    public List<String> getAmenities() {
        // Returns the same list object the caller set, so changes to it on either side show up
        // here.
        return amenities;
    }

    public void setAmenities(List<String> amenities) {
        this.amenities = amenities;
    }

    public float getBathrooms() {
        return bathrooms;
    }

    /**
     * A float allows fractional counts, for example 1.5 bathrooms.
     */
    public void setBathrooms(float bathrooms) {
        this.bathrooms = bathrooms;
    }

    public int getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(int bedrooms) {
        this.bedrooms = bedrooms;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public int getBuildingYear() {
        return buildingYear;
    }

    public void setBuildingYear(int buildingYear) {
        this.buildingYear = buildingYear;
    }

    public boolean isBusinessCenter() {
        return businessCenter;
    }

    public void setBusinessCenter(boolean businessCenter) {
        this.businessCenter = businessCenter;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public boolean isDiningRoom() {
        return diningRoom;
    }

    public void setDiningRoom(boolean diningRoom) {
        this.diningRoom = diningRoom;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public List<Currency> getDownLimitPrice() {
        return downLimitPrice;
    }

    public void setDownLimitPrice(List<Currency> downLimitPrice) {
        this.downLimitPrice = downLimitPrice;
    }

    public int getFloorArea() {
        return floorArea;
    }

    public void setFloorArea(int floorArea) {
        this.floorArea = floorArea;
    }

    public boolean isGarden() {
        return garden;
    }

    public void setGarden(boolean garden) {
        this.garden = garden;
    }

    public boolean isGym() {
        return gym;
    }

    public void setGym(boolean gym) {
        this.gym = gym;
    }

    public boolean isKitchen() {
        return kitchen;
    }

    public void setKitchen(boolean kitchen) {
        this.kitchen = kitchen;
    }

    public int getLandArea() {
        return landArea;
    }

    public void setLandArea(int landArea) {
        this.landArea = landArea;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Kept as text. Nothing here parses latitude or longitude or checks their range.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public boolean isLivingRoom() {
        return livingRoom;
    }

    public void setLivingRoom(boolean livingRoom) {
        this.livingRoom = livingRoom;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public long getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(long maxPrice) {
        this.maxPrice = maxPrice;
    }

    public boolean isMeetingRoom() {
        return meetingRoom;
    }

    public void setMeetingRoom(boolean meetingRoom) {
        this.meetingRoom = meetingRoom;
    }

    public long getMinPrice() {
        return minPrice;
    }

    /**
     * 0 is also the unset default. Neither setter compares minPrice with maxPrice.
     */
    public void setMinPrice(long minPrice) {
        this.minPrice = minPrice;
    }

    public boolean isMls() {
        return mls;
    }

    public void setMls(boolean mls) {
        this.mls = mls;
    }

    public int getOfferingType() {
        return offeringType;
    }

    /**
     * 0 and 1 match the ordinals of OfferingTypeEnum.SELL and LEASE.
     * OfferingTypeEnum.getFromOrdinal(offeringType) maps back, and any other value throws there.
     */
    public void setOfferingType(int offeringType) {
        this.offeringType = offeringType;
    }

    public int getOfficeArea() {
        return officeArea;
    }

    public void setOfficeArea(int officeArea) {
        this.officeArea = officeArea;
    }

    public int getParkingPlaces() {
        return parkingPlaces;
    }

    public void setParkingPlaces(int parkingPlaces) {
        this.parkingPlaces = parkingPlaces;
    }

    public boolean isPartyRoom() {
        return partyRoom;
    }

    public void setPartyRoom(boolean partyRoom) {
        this.partyRoom = partyRoom;
    }

    public boolean isPool() {
        return pool;
    }

    public void setPool(boolean pool) {
        this.pool = pool;
    }

    public int getPropertyType() {
        return propertyType;
    }

    /**
     * 0-5 match the PropertyTypeEnum ordinals HOUSE through APPARTMENT. The enum continues with
     * INVESTMENT at 6 and runs up to NEW_DWELLING at 10, and getFromOrdinal throws beyond that.
     */
    public void setPropertyType(int propertyType) {
        this.propertyType = propertyType;
    }

    public int getRoi() {
        return roi;
    }

    public void setRoi(int roi) {
        this.roi = roi;
    }

    public boolean isSecurityGuard() {
        return securityGuard;
    }

    public void setSecurityGuard(boolean securityGuard) {
        this.securityGuard = securityGuard;
    }

    public List<Currency> getUpLimitPrice() {
        return upLimitPrice;
    }

    /**
     * The list is kept as passed in, with no copy made.
     */
    public void setUpLimitPrice(List<Currency> upLimitPrice) {
        this.upLimitPrice = upLimitPrice;
    }

    public boolean isVisitorParking() {
        return visitorParking;
    }

    public void setVisitorParking(boolean visitorParking) {
        this.visitorParking = visitorParking;
    }

    public int getWareHouseArea() {
        return wareHouseArea;
    }

    public void setWareHouseArea(int wareHouseArea) {
        this.wareHouseArea = wareHouseArea;
    }

    public boolean isWarehouse() {
        return warehouse;
    }

    public void setWarehouse(boolean warehouse) {
        this.warehouse = warehouse;
    }
}
