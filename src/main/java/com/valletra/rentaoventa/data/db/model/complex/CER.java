package com.valletra.rentaoventa.data.db.model.complex;

/**
 * Exchange rate of one currency: units of type per US dollar. Sorted by type.
 */
public class CER implements Comparable<CER> {

    private String type;

    private double value;

    public CER(String type, double value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public int compareTo(CER other) {
        return type.compareTo(other.type);
    }
}
