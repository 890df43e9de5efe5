/*
 * Holds one place result with colony, municipality and state names, a GeoPt location and a total
 * count, plus an int type and optional property and offering enums. The three constructors fill
 * different subsets, so which fields are meaningful depends on how an instance was built.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.db.model.gae.GeoPt;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

public class SQLPlaces {
    private String colony;
    private GeoPt location;
    private String municipality;
    private String state;
    private int total;
    private int type;
    private PropertyTypeEnum propertyTypeEnum;
    private OfferingTypeEnum offeringTypeEnum;


    /**
     * Starts with empty strings, a fresh GeoPt and total 0 so the string and location getters
     * return non-null; type stays 0 and both enums stay null.
     */
    public SQLPlaces() {
        this.colony = "";
        this.location = new GeoPt();
        this.municipality = "";
        this.state = "";
        this.total = 0;
    }

    /**
     * Sets the five place fields only; type is left at 0 and both enums at null, and the arguments
     * are stored as passed, including null.
     */
    public SQLPlaces(String colony, GeoPt location, String municipality, String state, int total) {
        this.colony = colony;
        this.location = location;
        this.municipality = municipality;
        this.state = state;
        this.total = total;
    }

    /**
     * Like the five-argument constructor but also sets both enums; type still stays 0, since no
     * constructor assigns it and only setType changes it.
     */
    public SQLPlaces(String colony, GeoPt location, String municipality, String state, int total, PropertyTypeEnum propertyTypeEnum, OfferingTypeEnum offeringTypeEnum) {
        this.colony = colony;
        this.location = location;
        this.municipality = municipality;
        this.state = state;
        this.total = total;
        this.propertyTypeEnum = propertyTypeEnum;
        this.offeringTypeEnum = offeringTypeEnum;
    }

    public String getColony() {
        return colony;
    }

    public void setColony(String colony) {
        this.colony = colony;
    }

    public GeoPt getLocation() {
        return location;
    }

    public void setLocation(GeoPt location) {
        this.location = location;
    }

    public String getMunicipality() {
        return municipality;
    }

    public void setMunicipality(String municipality) {
        this.municipality = municipality;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PropertyTypeEnum getPropertyTypeEnum() {
        return propertyTypeEnum;
    }

    public void setPropertyTypeEnum(PropertyTypeEnum propertyTypeEnum) {
        this.propertyTypeEnum = propertyTypeEnum;
    }

    public OfferingTypeEnum getOfferingTypeEnum() {
        return offeringTypeEnum;
    }

    public void setOfferingTypeEnum(OfferingTypeEnum offeringTypeEnum) {
        this.offeringTypeEnum = offeringTypeEnum;
    }
}
