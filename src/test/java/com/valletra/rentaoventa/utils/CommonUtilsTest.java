package com.valletra.rentaoventa.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.valletra.rentaoventa.data.db.model.gae.GeoPt;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.enums.AreaUnitEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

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

    @Test
    public void qrLinkGivesThePropertyId() {
        assertEquals("123", CommonUtils.getIdFromUrl("https://www.property-portal.example/property/casa-venta-centro-merida-123"));
        assertEquals("", CommonUtils.getIdFromUrl("https://www.property-portal.example/property/casa-venta"));
        assertEquals("", CommonUtils.getIdFromUrl("hello"));
    }

    @Test
    public void validation() {
        assertTrue(CommonUtils.isEmailValid("ana@example.com"));
        assertFalse(CommonUtils.isEmailValid("ana@"));
        assertFalse(CommonUtils.isEmailValid(null));
        assertTrue(CommonUtils.isPhoneValid(null));
        assertTrue(CommonUtils.isPhoneValid("5512345678"));
        assertFalse(CommonUtils.isPhoneValid("1234567"));
        assertFalse(CommonUtils.isPhoneValid("55-1234-5678"));
    }

    @Test
    public void defaultFiltersResetTheCriteriaAndKeepThePlace() {
        FiltersBigQuery fresh = CommonUtils.getDefaulFiltersBigQuery(PropertyTypeEnum.RESIDENTIAL, null);
        assertEquals(PropertyTypeEnum.RESIDENTIAL, fresh.getType());
        assertEquals(OfferingTypeEnum.SALE, fresh.getOffering());
        assertEquals("MXN", fresh.getCurrency());
        assertEquals(AreaUnitEnum.M2, fresh.getAreaUnit());

        FiltersBigQuery used = fresh.clone();
        used.setOffering(OfferingTypeEnum.RENT);
        used.setBedrooms(3);
        used.setUpLimitPrice(2000000);
        used.setCurrency("USD");
        used.setState("Jalisco");
        used.setLocation(new GeoPt(20.6, -103.3));
        FiltersBigQuery reset = CommonUtils.getDefaulFiltersBigQuery(PropertyTypeEnum.HOUSE, used);
        assertEquals(PropertyTypeEnum.HOUSE, reset.getType());
        assertEquals(OfferingTypeEnum.SALE, reset.getOffering());
        assertEquals(0, reset.getBedrooms());
        assertEquals(0, reset.getUpLimitPrice(), 0);
        assertEquals("USD", reset.getCurrency());
        assertEquals("Jalisco", reset.getState());
        assertEquals(20.6f, reset.getLocation().getLatitude(), 0f);
        // The given filters are left as they were.
        assertEquals(3, used.getBedrooms());
    }
}
