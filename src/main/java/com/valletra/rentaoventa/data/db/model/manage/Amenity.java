/*
 * Holds one amenity: its description, an optional id, up to three drawable resource ids and a
 * public active flag. Each constructor fills a different subset of fields, and the rest keep Java
 * defaults (null id or description, 0 resources, false active). The nested comparator sorts
 * amenities alphabetically by description, ignoring case.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import java.util.Comparator;

public class Amenity {

  /**
   * Only the three-argument constructor with an id, or setId, assigns this, so the other
   * constructors leave it null.
   */
  private String id;

  /** Descripcion del lujo */
  private String description;

  /** Icono con el que se representa el lujo */
  private int drawableRes;

  /** Icono para indicar cuando no posee un lujo */
  private int drawableOffRes;

  /** Icono para indicar cuando posee un lujo */
  private int drawableOnRes;

  /**
   * Bandera que indica si el lujo es posee o no para cargar el icono adecuado
   */
  public boolean active;

  public Amenity() {}

  /**
   * drawableOffRes and drawableOnRes stay 0 and id stays null, so callers reading the on/off icons
   * get 0.
   */
  public Amenity(boolean active, String description, int drawableRes) {
    this.active = active;
    this.description = description;
    this.drawableRes = drawableRes;
  }

  /**
   * id is not taken here and stays null.
   */
  public Amenity(boolean active, String description, int drawableRes, int drawableOffRes, int drawableOnRes) {
    this.active = active;
    this.description = description;
    this.drawableOnRes = drawableOnRes;
    this.drawableOffRes = drawableOffRes;
    this.drawableRes = drawableRes;
  }

  /**
   * active is not taken here and starts false.
   */
  public Amenity(String description, int drawableRes, String id) {
    this.description = description;
    this.drawableRes = drawableRes;
    this.id = id;
  }

  public boolean isActive() {
    return active;
  }


  public void setActive(boolean active) {
    this.active = active;
  }

  public String getDescription() {
    return description;
  }


  public void setDescription(String description) {
    this.description = description;
  }


  public int getDrawableRes() {
    return drawableRes;
  }


  public void setDrawableRes(int drawableRes) {
    this.drawableRes = drawableRes;
  }


  public int getDrawableOffRes() {
    return drawableOffRes;
  }


  public void setDrawableOffRes(int drawableOffRes) {
    this.drawableOffRes = drawableOffRes;
  }


  public int getDrawableOnRes() {
    return drawableOnRes;
  }


  public void setDrawableOnRes(int drawableOnRes) {
    this.drawableOnRes = drawableOnRes;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public static class AmenityComparator implements Comparator<Amenity>
  {
    @Override
    public int compare(Amenity left, Amenity right) {
      // Both descriptions must be non-null, or compareToIgnoreCase throws NullPointerException.
      // Example: "pool" against "Garden" returns a positive number, so "Garden" sorts first.
      return left.getDescription().compareToIgnoreCase(right.getDescription());
    }
  }
}
