/*
 * Contract for storing float values by CER type and checking the day of the last save.
 */
package com.valletra.rentaoventa.data.prefs;

import com.valletra.rentaoventa.data.db.model.complex.CER;

import java.util.List;

public interface CurrencyHelper {
    void saveCurrencies(CER... currencies);

    float getCurrency(String type);

    boolean isCurrencyUpdatedToday();

    List<CER> getCurrencyList();
}
