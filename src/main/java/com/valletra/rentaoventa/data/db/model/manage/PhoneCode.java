/*
 * Holds a country name, its phone dialling code and its ISO code. populateData builds the full
 * list from three Android string-array resources read in parallel.
 */
package com.valletra.rentaoventa.data.db.model.manage;

import android.content.Context;

import com.valletra.rentaoventa.R;

public class PhoneCode {

    private String country;
    private String code;
    private String iso;

    /**
     * Leaves all three fields null.
     */
    public PhoneCode() {
    }

    public PhoneCode(String country, String code, String iso) {
        this.country=country;
        this.code=code;
        this.iso=iso;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    /**
     * Pairs the three arrays by index, so entry i of each must describe the same country. For
     * example, element 0 becomes new PhoneCode(country[0], codes[0], iso[0]).
     */
    public static PhoneCode[] populateData(Context context){
        String[] country = context.getResources().getStringArray(R.array.CountryName);
        String[] codes = context.getResources().getStringArray(R.array.CountryCode);
        String[] iso = context.getResources().getStringArray(R.array.CountryIso);

        // The result size comes from the country-name array alone. If codes or iso has fewer
        // entries, the loop throws ArrayIndexOutOfBoundsException, and any extra entries in them
        // are ignored.
        PhoneCode[] list = new PhoneCode[country.length];

        for (int i = 0; i < country.length; i++) {
            list[i]= new PhoneCode(country[i], codes[i], iso[i]);
        }
        return list;
    }
}
