package com.valletra.rentaoventa.data.db.model.manage;

/**
 * Una Clase que mejora la información de las sugerencias
 */
public class CustomPropertyLiteSuggest {

  /**
   * Fecha en que se hizo la consulta de las sugerencias
   */
  private int date;

  /**
   * Objeto que contiene toda la información de las sugerencias
   */
  private PropertyLiteSuggest suggest;

  /**
   * Leaves date at 0 and suggest at null until they are set.
   */
  public CustomPropertyLiteSuggest() {
  }

  /**
   * @param suggest Una clase con todas las sugerencias
   */
  public CustomPropertyLiteSuggest(PropertyLiteSuggest suggest) {
    // date stays 0 with this constructor.
    this.suggest = suggest;
  }

  /**
   * @param date Fecha de la consulta de las sugerencias
   */
  public CustomPropertyLiteSuggest(int date) {
    // suggest stays null with this constructor.
    this.date = date;
  }

  /**
   * Obtiene las sugerencias para mejorar el previo en la vista busqueda
   */
  public PropertyLiteSuggest getSuggest() {
    return suggest;
  }

  /**
   * Cambia las sugerencias por otras nueva para la vista busqueda
   */
  public void setSuggest(PropertyLiteSuggest suggest) {
    this.suggest = suggest;
  }

  /**
   * Obtiene la fecha en que se hizo la consulta con las sugerencia
   */
  public int getDate() {
    return date;
  }

  /**
   * Cambia la fecha de la consulta
   */
  public void setDate(int date) {
    this.date = date;
  }
}
