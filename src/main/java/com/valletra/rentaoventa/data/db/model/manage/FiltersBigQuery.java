package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.db.enums.LocationTypeEnum;
import com.valletra.rentaoventa.data.db.model.gae.GeoPt;

import java.util.List;

/**
 * Search filter sent as the body of the BigQuery endpoints and kept in preferences, clonable:
 * the Filter with the searched place and the map's view.
 * Prices at 0 and empty or null places mean "not set".
 */
public class FiltersBigQuery extends Filter {

    private String state;

    private String municipality;

    private String colony;

    private LocationTypeEnum locationType;

    private double zoom;

    /**
     * Corners of the visible map area.
     */
    private List<GeoPt> polygon;

    private FilterLocation filterLocation = new FilterLocation();

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMunicipality() {
        return municipality;
    }

    public void setMunicipality(String municipality) {
        this.municipality = municipality;
    }

    public String getColony() {
        return colony;
    }

    public void setColony(String colony) {
        this.colony = colony;
    }

    public void setLocationType(LocationTypeEnum locationType) {
        this.locationType = locationType;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public void setPolygon(List<GeoPt> polygon) {
        this.polygon = polygon;
    }

    public FilterLocation getFilterLocation() {
        return filterLocation;
    }

    public void setFilterLocation(FilterLocation filterLocation) {
        this.filterLocation = filterLocation;
    }

    @Override
    public FiltersBigQuery clone() {
        return (FiltersBigQuery) super.clone();
    }
}
