/*
 * Groups place results into colony, municipality and state lists. The single-item setColonies,
 * setMunicipalities and setStates append one entry, while the List overloads replace the whole
 * list; clone and isEmpty work over all three lists.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import java.util.ArrayList;
import java.util.List;

public class SQLResultWord  implements  Cloneable{
    private List<SQLPlaces> colonies;
    private List<SQLPlaces> municipalities;
    private List<SQLPlaces> states;

    /**
     * Stores the given lists by reference, so later changes by the caller show up here; a null
     * list makes isEmpty and the indexed getters throw NullPointerException.
     */
    public SQLResultWord(List<SQLPlaces> colonies, List<SQLPlaces> municipalities, List<SQLPlaces> states) {
        this.colonies = colonies;
        this.municipalities = municipalities;
        this.states = states;
    }

    public SQLResultWord() {
        this.colonies = new ArrayList<>();
        this.municipalities = new ArrayList<>();
        this.states = new ArrayList<>();
    }

    /**
     * position must lie between 0 and size minus one, or List.get throws
     * IndexOutOfBoundsException.
     */
    public SQLPlaces getColonies(int position) {
        return colonies.get(position);
    }

    public void setColonies(SQLPlaces places) {
        this.colonies.add(places);
    }

    public SQLPlaces getMunicipalities(int position) {
        return municipalities.get(position);
    }

    public void setMunicipalities(SQLPlaces places) {
        this.municipalities.add(places);
    }

    public SQLPlaces getStates(int position) {
        return states.get(position);
    }

    public void setStates(SQLPlaces places) {
        this.states.add(places);
    }

    public List<SQLPlaces> getColonies() {
        return colonies;
    }

    public void setColonies(List<SQLPlaces> colonies) {
        this.colonies = colonies;
    }

    public List<SQLPlaces> getMunicipalities() {
        return municipalities;
    }

    public void setMunicipalities(List<SQLPlaces> municipalities) {
        this.municipalities = municipalities;
    }

    public List<SQLPlaces> getStates() {
        return states;
    }

    public void setStates(List<SQLPlaces> states) {
        this.states = states;
    }

    @Override
    public SQLResultWord clone(){
        try {
            return (SQLResultWord)super.clone();
        }catch (CloneNotSupportedException e){
            e.printStackTrace();
            return null;
        }
    }

    public boolean isEmpty(){
        if (colonies.isEmpty() && municipalities.isEmpty() && states.isEmpty())
            return true;
        else
            return false;
    }
}
