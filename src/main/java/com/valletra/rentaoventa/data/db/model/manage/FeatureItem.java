package com.valletra.rentaoventa.data.db.model.manage;

/**
 * Clase para almacenar las caracteristicas de la casa
 */
public class FeatureItem {

  // recurso del icono de la caracteristica
  private int resFeature;
  // valor de la caracteristica
  private String value;

  /**
   * The value is stored as text, so the caller formats numbers before creating the item.
   */
  public FeatureItem(int resFeature, String value) {
    this.resFeature = resFeature;
    this.value = value;
  }

  public int getResFeature() {
    return resFeature;
  }

  public void setResFeature(int resFeature) {
    this.resFeature = resFeature;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
