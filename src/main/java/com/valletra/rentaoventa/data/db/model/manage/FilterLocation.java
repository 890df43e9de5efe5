/*
 * Holds a list of SQLPlaces together with a text result and a zoom value. The no-argument
 * constructor starts with empty text, a new empty list and zoom 10. The other constructor stores
 * exactly what it is given.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import java.util.ArrayList;
import java.util.List;

public class FilterLocation {

    private List<SQLPlaces> sqlPlaces;

    private String textSqlResult;

    private double zoom;

    public FilterLocation(){
        this.textSqlResult = "";
        this.sqlPlaces = new ArrayList<>();
        this.zoom = 10;
    }

    /**
     * The list reference is kept as given. If it is null, isEmpty still works, but setSqlPlace and
     * getSqlPlaces(int) throw NullPointerException.
     */
    public FilterLocation(String textSqlResult, List<SQLPlaces> sqlPlaces,double zoom){
        this.textSqlResult=textSqlResult;
        this.sqlPlaces=sqlPlaces;
        this.zoom= zoom;
    }

    public String getTextSqlResult() {
        return textSqlResult;
    }

    public void setTextSqlResult(String textSqlResult) {
        this.textSqlResult = textSqlResult;
    }

    /**
     * position must be between 0 and size minus 1, or the list throws IndexOutOfBoundsException.
     */
    public SQLPlaces getSqlPlaces(int position) {
        return sqlPlaces.get(position);
    }

    /**
     * Appends to the current list rather than replacing it.
     */
    public void setSqlPlace(SQLPlaces sqlPlace) {
        this.sqlPlaces.add(sqlPlace);
    }

    public List<SQLPlaces> getSqlPlaces() {
        return sqlPlaces;
    }

    public void setSqlPlaces(List<SQLPlaces> sqlPlaces) {
        this.sqlPlaces = sqlPlaces;
    }

  /**
   * Returns true both when the list is null and when it has no entries.
   */
  public boolean isEmpty(){
    return null == sqlPlaces || sqlPlaces.isEmpty();
  }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }
}
