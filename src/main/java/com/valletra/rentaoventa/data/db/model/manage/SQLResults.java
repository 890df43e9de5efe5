/*
 * Holds a place name, its property count, a type string and a location, plus three flags for the
 * client list. Every field has a getter, but title and municipalityAndColony have no setter, and
 * selected can also be flipped by toggleSelected.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import com.valletra.rentaoventa.data.db.model.gae.GeoPt;

/**
 * Number of properties in one place (state, municipality or colony). selected, title and
 * municipalityAndColony are list state of the client. Sorted by name.
 */
public class SQLResults implements Comparable<SQLResults> {

    private String name;

    /**
     * Boxed, so it may be null; unboxing a null total throws NullPointerException.
     */
    private Integer total;

    private String type;

    private GeoPt location;

    private boolean selected;

    private boolean title;

    private boolean municipalityAndColony;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public GeoPt getLocation() {
        return location;
    }

    public void setLocation(GeoPt location) {
        this.location = location;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Flips the flag in place: false becomes true and true becomes false.
     */
    public void toggleSelected() {
        selected = !selected;
    }

    public boolean isTitle() {
        return title;
    }

    public boolean isMunicipalityAndColony() {
        return municipalityAndColony;
    }

    @Override
    public int compareTo(SQLResults other) {
        // Case-sensitive String order, so "Zeta" sorts before "alpha"; a null name on either side
        // throws NullPointerException.
        return name.compareTo(other.name);
    }
}
