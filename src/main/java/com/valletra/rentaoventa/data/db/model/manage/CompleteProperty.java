package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.R;

import java.util.List;

/**
 * Groups a property with its office, authorized users and media lists. Any list may be null if it
 * was never filled.
 */
public class CompleteProperty {

  private List<AuthUser> authUsers; // usuarios autorizados

  private List<PFile> files; // archivos de la propiedad

  private List<PFile> images; // Todas las imagenes de la propiedad

  private Office office; // Descripcion de una office
  /**
   * Información de la propiedad
   */
  private Property property;

  private List<PFile> spherics; // Vistas spherics

  private List<PFile> videos; // Videos

  public List<AuthUser> getAuthUsers() {
    return authUsers;
  }

  public List<PFile> getFiles() {
    return files;
  }

  public List<PFile> getImages() {
    return images;
  }

  public Office getOffice() {
    return office;
  }

  public Property getProperty() {
    return property;
  }

  public List<PFile> getSpherics() {
    return spherics;
  }

  public List<PFile> getVideos() {
    return videos;
  }

  /**
   * Responde con la miniatura de la primera imagen de la propiedad
   */
  public String getFrontImage() {
    // Stays null when there are no images or the first image has no FileCS. Only the first image
    // is checked, even if later images have thumbnails.
    String info = null;

    if (getImages() != null && getImages().size() > 0) {
      if (getImages().get(0).getFileCS() != null) {
        info = getImages().get(0).getFileCS().getThumbnail();
      }
    }
    return info;
  }

  /**
   * Responde con una imagen comodin según el tipo de Propiedad
   */
  public int getStockImage() {
    int result;

    // property must be non-null with a non-null type, since a switch on a null enum throws
    // NullPointerException. Any type not listed here falls back to stock_house.
    switch (property.getType()) {
      case OFFICE:
        result = R.drawable.stock_office;
        break;
      case RETAIL:
        result = R.drawable.stock_retail;
        break;
      case LAND:
        result = R.drawable.stock_land;
        break;
      case WAREHOUSE:
        result = R.drawable.stock_warehouse;
        break;
      case APARTMENT:
        result = R.drawable.stock_apartment;
        break;
      case INVESTMENT:
        result = R.drawable.stock_investment;
        break;
      default:
        result = R.drawable.stock_house;
        break;
    }

    return result;
  }
}
