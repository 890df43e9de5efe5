/*
 * Checks that CommonUtils groups with commas and uses a dot decimal separator even under a German
 * default locale. The JVM default locale is restored after each test.
 */
package com.valletra.rentaoventa.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /**
     * Captured when JUnit builds the instance for a test, so it holds the locale from before the
     * test changed it.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void numbersUseDotDecimalsWhateverTheLocale() {
        Locale.setDefault(Locale.GERMANY);
        assertEquals("1,500.00", CommonUtils.formatNumber(1500, 2));
        assertEquals("1,234,567.89", CommonUtils.formatNumber(1234567.891, 2));
        assertEquals("19.43261", CommonUtils.getCustomDecimalFormat("##.#####").format(19.432612));
        assertEquals(19.43261f, Float.parseFloat(CommonUtils.getCustomDecimalFormat("##.#####").format(19.432612)), 0f);
    }
}
