/*
 * A plain holder for a property's numeric features plus its area unit and land use. Each field has
 * only a getter and a setter with no checks, so any value, including negatives, is stored as
 * given. The numeric fields start at 0 and the two enums start at null until they are set.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.enums.AreaUnitEnum;
import com.valletra.rentaoventa.data.enums.LandUseEnum;

public class Features {

     /**
      * The two areas are bare floats, and the unit they are measured in is stored separately in
      * areaUnit.
      */
     private float secondaryArea;
     private AreaUnitEnum areaUnit;
     private float roi;
     private float mainArea;
     private int bedrooms;
     /**
      * bathrooms is a float, unlike the int bedrooms, so fractional counts such as 2.5 can be
      * stored.
      */
     private float bathrooms;
     private int parkingSpaces;
     private int builtIn;
     /**
      * Stored as a float, so large amounts keep only about seven significant digits.
      */
     private float condominiumFeePrice;
     private LandUseEnum landUse;

    public float getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(float bathrooms) {
        this.bathrooms = bathrooms;
    }

    public int getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(int bedrooms) {
        this.bedrooms = bedrooms;
    }

    public int getBuiltIn() {
        return builtIn;
    }

    public void setBuiltIn(int builtIn) {
        this.builtIn = builtIn;
    }

    public float getCondominiumFeePrice() {
        return condominiumFeePrice;
    }

    public void setCondominiumFeePrice(float condominiumFeePrice) {
        this.condominiumFeePrice = condominiumFeePrice;
    }

    public float getRoi() {
        return roi;
    }

    public void setRoi(float roi) {
        this.roi = roi;
    }

    public LandUseEnum getLandUse() {
        return landUse;
    }

    public void setLandUse(LandUseEnum landUse) {
        this.landUse = landUse;
    }

    public float getMainArea() {
        return mainArea;
    }

    public void setMainArea(float mainArea) {
        this.mainArea = mainArea;
    }

    public int getParkingSpaces() {
        return parkingSpaces;
    }

    public void setParkingSpaces(int parkingSpaces) {
        this.parkingSpaces = parkingSpaces;
    }

    public float getSecondaryArea() {
        return secondaryArea;
    }

    public void setSecondaryArea(float secondaryArea) {
        this.secondaryArea = secondaryArea;
    }

    public AreaUnitEnum getAreaUnit() {
        return areaUnit;
    }

    public void setAreaUnit(AreaUnitEnum areaUnit) {
        this.areaUnit = areaUnit;
    }
}
