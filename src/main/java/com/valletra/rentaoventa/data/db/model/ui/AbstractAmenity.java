package com.valletra.rentaoventa.data.db.model.ui;

/**
 * One feature shown in a property summary: a drawable id and its text.
 */
public class AbstractAmenity {

    private int type;

    private String description;

    public AbstractAmenity(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
