/*
 * Holds the criteria for a property search: office and user ids, brand, type, offering, price
 * range, currency, area, room and parking counts, return on investment, a location with a
 * distance, status, address and a list of extra strings. The GeoPt location can be read and
 * written as a Maps LatLng. Converting from LatLng narrows the coordinates to float. clone gives a
 * copy with its own extras list and a cloned location, so changing one filter through the list or
 * location methods leaves the other unchanged.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.db.model.gae.GeoPt;
import com.valletra.rentaoventa.data.enums.AreaUnitEnum;
import com.valletra.rentaoventa.data.enums.BrandTypeEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.data.enums.StatusTypeEnum;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 *
 * Filtro de busqueda de propiedades, clonable.
 *
 */

public class Filter implements Cloneable{

  /**
   * Identificador de la inmobiliira
   */
  private Long officeId;

  /**
   * Usuario que realiza la consulta
   */
  private Long userId;


  /**
   * Si es uno de los listado del MLS
   */
  private boolean mls;

  /**
   * Marca inmobiliaria a la que pertenecen las propiedades
   */
  private BrandTypeEnum brand;

  /**
   * Para poder consultar por tipo de propiedad
   */
  private PropertyTypeEnum type;

  /**
   * Tipo de transaccion
   */
  private OfferingTypeEnum offering;

  /**
   * Limite inferior de precio
   */
  private double downLimitPrice;

  /**
   * Limite superior de precio
   */
  private double upLimitPrice;

  /**
   * Tipo de moneda
   */
  private String currency;

  /**
   * Medida del area longuitud, metros cuadrados, acres, etc
   */
  private AreaUnitEnum areaUnit;

  /**
   * Area intrerior, o de construccion
   */
  private float mainArea;


  /**
   * Numero de habitaciones
   */
  private int bedrooms;


  /**
   * Numero de banios
   */
  private float bathrooms;

  /**
   * Numero de parqueos
   */
  private int parkingPlaces;

  /**
   * En base a la renta
   */
  private float roi;

  /**
   * Punto de geolocalizacion
   */
  private GeoPt location;

  /**
   * Distancia de busqueda
   */
  private int distance;



  /**
   * Estado de la propiedad
   */
  private StatusTypeEnum status;

  /**
   * Direccion de la propiedad
   */
  private String address;

  /**
   * Lista de extras
   */
  private ArrayList<String> extras = new ArrayList<String>();


  public Long getOfficeId() {
    return officeId;
  }

  public void setOfficeId(Long officeId) {
    this.officeId = officeId;
  }

  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public boolean isMls() {
    return mls;
  }

  public void setMls(boolean mls) {
    this.mls = mls;
  }


  public BrandTypeEnum getBrand() {
    return brand;
  }

  public void setBrand(BrandTypeEnum brand) {
    this.brand = brand;
  }

  public PropertyTypeEnum getType() {
    return type;
  }

  public void setType(PropertyTypeEnum type) {
    this.type = type;
  }

  public OfferingTypeEnum getOffering() {
    return offering;
  }

  public void setOffering(OfferingTypeEnum offering) {
    this.offering = offering;
  }

  /**
   * Neither price setter compares the two limits, so a lower limit above the upper one is stored
   * unchanged.
   */
  public double getDownLimitPrice() {
    return downLimitPrice;
  }

  public void setDownLimitPrice(double downLimitPrice) {
    this.downLimitPrice = downLimitPrice;
  }

  public double getUpLimitPrice() {
    return upLimitPrice;
  }

  public void setUpLimitPrice(double upLimitPrice) {
    this.upLimitPrice = upLimitPrice;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public AreaUnitEnum getAreaUnit() {
    return areaUnit;
  }

  public void setAreaUnit(AreaUnitEnum areaUnit) {
    this.areaUnit = areaUnit;
  }

  public float getMainArea() {
    return mainArea;
  }

  public void setMainArea(float mainArea) {
    this.mainArea = mainArea;
  }

  public int getBedrooms() {
    return bedrooms;
  }

  public void setBedrooms(int bedrooms) {
    this.bedrooms = bedrooms;
  }

  public float getBathrooms() {
    return bathrooms;
  }

  public void setBathrooms(float bathrooms) {
    this.bathrooms = bathrooms;
  }

  public int getParkingPlaces() {
    return parkingPlaces;
  }

  public void setParkingPlaces(int parkingPlaces) {
    this.parkingPlaces = parkingPlaces;
  }

  public float getRoi() {
    return roi;
  }

  public void setRoi(float roi) {
    this.roi = roi;
  }

  public GeoPt getLocation() {
    return location;
  }

  public void setLocation(GeoPt location) {
    this.location = location;
  }

  public int getDistance() {
    return distance;
  }

  public void setDistance(int distance) {
    this.distance = distance;
  }

  public StatusTypeEnum getStatus() {
    return status;
  }

  public void setStatus(StatusTypeEnum status) {
    this.status = status;
  }

  /**
   * This returns the filter's own list, not a copy, so changes made through it change the filter.
   */
  public ArrayList<String> getExtras() {
    return extras;
  }

  /**
   * The given reference is stored directly, so it becomes shared with the caller. If it is null,
   * later addExtra or removeExtra calls throw NullPointerException.
   */
  public void setExtras(ArrayList<String> extras) {
    this.extras = extras;
  }

  /**
   * The list is an ArrayList, so the same extra can be added more than once.
   */
  public void addExtra(String extra){
    extras.add(extra);
  }

  /**
   * Only the first equal entry is removed. If the value is absent, nothing changes.
   */
  public void removeExtra(String extra){
    extras.remove(extra);
  }

  /**
   * Returns null when no location is set. Otherwise it builds a new LatLng from the stored float
   * coordinates, widened back to double.
   */
  public LatLng getGeoLocation(){
    if(null==location){
      return null;
    }
    return new LatLng(location.getLatitude(), location.getLongitude());
  }

  /**
   * A null argument is ignored, so it cannot clear an existing location.
   */
  public void setGeoLocation(LatLng geo){
    if(null==geo){
      return;
    }
    if(null==location){
      // The GeoPt is created only on first use. After that, the same object is updated in place,
      // which is why clone must not share it.
      location = new GeoPt();
    }
    // The casts keep only float precision, about seven significant digits, so very fine coordinate
    // digits are lost.
    location.setLatitude((float)geo.latitude);
    location.setLongitude((float)geo.longitude);
  }

  @Override
  public Filter clone() {
    try{
      // super.clone copies every field as it is, so at this point the copy shares the location and
      // extras objects with the original.
      Filter clone = (Filter)super.clone();
      if (officeId !=null){
        clone.setOfficeId(officeId);
      }
      if(location !=null){
        // Replaces the shared reference with location.clone(), so setGeoLocation on one filter
        // does not move the other's point.
        clone.setLocation(location.clone());
      }
      if(extras!=null){
        // A new ArrayList holding the same strings, so addExtra and removeExtra on either filter
        // do not affect the other.
        clone.setExtras(new ArrayList<String>(extras));
      }
      return clone;
    }catch(Exception e){
      // Any exception, including one from location.clone, returns a brand-new default Filter
      // instead of propagating. The caller then silently gets empty criteria.
      return new Filter();
    }
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }
}
