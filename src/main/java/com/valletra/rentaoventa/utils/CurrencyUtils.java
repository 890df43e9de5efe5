/*
 * Turns prices into display strings for a fixed set of currency codes, and converts amounts
 * between currencies. formatPrice and formatShortPrice pick a pattern by code and fill it with the
 * number; unknown codes fall back to a plain dollar sign. convertCurrency reads a rate for each
 * currency from AppCurrencyHelper and treats the rates as units per US dollar.
 */
package com.valletra.rentaoventa.utils;

import android.content.Context;
import android.text.TextUtils;

import com.valletra.rentaoventa.data.prefs.AppCurrencyHelper;
import com.valletra.rentaoventa.data.prefs.CurrencyHelper;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CurrencyUtils {
    /**
     * The currency code must be non-null, because switching on a null String throws
     * NullPointerException. The same holds for the other two switches.
     */
    private static String getCurrencyFormat(String currency) {
        switch (currency) {
            case "USD":
                return "$%s USD";
            case "MXN":
                return "$%s MXN";
            case "EUR":
                return "%s€";
            case "GBP":
                return "£%s";
            case "CNY":
                return "¥%s";
            case "BRL":
                return "R$%s";
            default:
                return "$%s";
        }
    }

    private static String getCurrencyShortFormat(String currency) {
        switch (currency) {
            case "USD":
                return "$%s%s";
            case "MXN":
                return "$%s%s";
            case "EUR":
                return "%s%s€";
            case "GBP":
                return "£%s%s";
            case "CNY":
                return "¥%s%s";
            case "BRL":
                return "R$%s%s";
            default:
                return "$%s%s";
        }
    }

    public static String formatPrice(double price, String currency) {
        String format = getCurrencyFormat(currency);

        return String.format(format, CommonUtils.formatNumber(price, 2));
    }

    public static String formatShortPrice(double n, String currency) {
        String format = getCurrencyShortFormat(currency);
        String unit = "";

        // The value is scaled into K, M or B, so anything below a billion keeps at most three
        // integer digits. Amounts under 1000, including negatives, get no unit.
        if (n >= 1000 && n < 1000000) {
            n = n / 1000;
            unit = "K";
        } else if (n >= 1000000 & n < 1000000000) {
            n = n / 1000000;
            unit = "M";
        } else if (n >= 1000000000) {
            n = n / 1000000000;
            unit = "B";
        }

        NumberFormat nf = NumberFormat.getNumberInstance();

        // If does not contains decimal places...
        if (n % 1 == 0) {
            nf.setMaximumFractionDigits(0);
        }else {
            nf.setMaximumFractionDigits(3);
        }

        DecimalFormat formatter = new DecimalFormat("#.##");
        // CEILING rounds any remainder up at the second decimal: 1234 becomes 1.234 and then
        // "1.24", so "USD" yields "$1.24K". The decimal separator follows the default locale.
        formatter.setRoundingMode(RoundingMode.CEILING);

        return String.format(format, formatter.format(n), unit);
    }

    public static String getCurrency(String currency) {
        switch (currency) {
            case "USD":
                return "$";
            case "MXN":
                return "$";
            case "EUR":
                return "€";
            case "GBP":
                return "£";
            case "CNY":
                return "¥";
            case "BRL":
                return "R$";
            default:
                return "$";
        }
    }

    public static double convertCurrency(String from,
                                         String to,
                                         double value,
                                         Context context) {
        // A null or empty code on either side returns 0 without reading any rates.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return 0;
        }

        // Tasas
        CurrencyHelper currencyHelper = new AppCurrencyHelper(context);
        double rateFrom = currencyHelper.getCurrency(from);
        double rateTo = currencyHelper.getCurrency(to);

        // Convert using the USD-based rates
        double returnValue;
        // Converting to USD only divides by the source rate, and converting from USD only
        // multiplies by the target rate. Any other pair goes through USD: 3 units at a rate of 0.5
        // make 6 USD, which at a target rate of 20 gives 120.
        if (to.equals("USD")) {
            returnValue = value / rateFrom;
        } else {
            if (from.equals("USD")) {
                returnValue = value * rateTo;
            } else {
                returnValue = (value / rateFrom) * rateTo;
            }
        }

        // The result is always rounded up to a whole amount, so 100 at a rate of 16 gives 6.25 USD
        // and returns 7.
        return Math.ceil(returnValue);
    }
}
