/*
 * Carries three lists of places, named colony, municipalty and state, set together by the
 * constructor and replaceable one at a time through setters. The lists are kept by reference with
 * no copying and no null check, so there is no empty default.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import java.util.List;

public class SQLResultsMC {
    private List<SQLPlaces> colony;
    private List<SQLPlaces> municipalty;
    private List<SQLPlaces> state;

    public SQLResultsMC(List<SQLPlaces> colony, List<SQLPlaces> municipalty, List<SQLPlaces> state) {
        this.colony = colony;
        this.municipalty = municipalty;
        this.state = state;
    }

    public List<SQLPlaces> getColony() {
        return colony;
    }

    public void setColony(List<SQLPlaces> colony) {
        this.colony = colony;
    }

    public List<SQLPlaces> getMunicipalty() {
        return municipalty;
    }

    public void setMunicipalty(List<SQLPlaces> municipalty) {
        this.municipalty = municipalty;
    }

    public List<SQLPlaces> getState() {
        return state;
    }

    public void setState(List<SQLPlaces> state) {
        this.state = state;
    }
}
