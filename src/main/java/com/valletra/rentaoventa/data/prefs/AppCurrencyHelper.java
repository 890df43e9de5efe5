/*
 * Stores CER values as floats in the private "CurrencyDb" preference file, one key per getType(),
 * and records when they were last saved. saveCurrencies writes each value and then stamps
 * LAST_CURRENCY_UPDATE through CommonUtils.dateToInt. isCurrencyUpdatedToday compares that stamp
 * with the current date, while getCurrency and getCurrencyList read the stored floats back.
 */
package com.valletra.rentaoventa.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.valletra.rentaoventa.data.db.model.complex.CER;
import com.valletra.rentaoventa.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AppCurrencyHelper implements CurrencyHelper {

    private final String prefFileName = "CurrencyDb";
    private SharedPreferences mPrefs;
    private static final String LAST_CURRENCY_UPDATE = "LAST_CURRENCY_UPDATE";

    public AppCurrencyHelper(Context context) {
        mPrefs = context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
    }

    @Override
    public void saveCurrencies(CER... currencies) {
        for (CER cer : currencies) {
            // The double value is narrowed to float, and each entry is committed by its own apply.
            // A repeated type overwrites the earlier value.
            mPrefs.edit().putFloat(cer.getType(), (float) cer.getValue()).apply();
        }
        // Runs even for an empty argument list, so the stamp can advance with no values saved.
        setLastUpdate(new Date());
    }

    private void setLastUpdate(Date currencyUpdate) {
        mPrefs.edit().putInt(LAST_CURRENCY_UPDATE, CommonUtils.dateToInt(currencyUpdate)).apply();
    }

    @Override
    public float getCurrency(String type) {
        // -1 signals a type that was never saved.
        return mPrefs.getFloat(type, -1);
    }

    @Override
    public boolean isCurrencyUpdatedToday() {
        return mPrefs.getInt(LAST_CURRENCY_UPDATE, 0) == CommonUtils.dateToInt(new Date());
    }

    @Override
    public List<CER> getCurrencyList() {
        List<CER> currencies = new ArrayList<>();
        Map<String, ?> map = mPrefs.getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // The float check skips the int LAST_CURRENCY_UPDATE stamp, which is kept in the same
            // file.
            if (entry.getValue() instanceof  Float) {
                currencies.add(new CER(entry.getKey(), (Float)entry.getValue()));
            }
        }
        return currencies;
    }

}
