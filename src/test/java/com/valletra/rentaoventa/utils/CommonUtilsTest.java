package com.valletra.rentaoventa.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.valletra.rentaoventa.data.db.model.gae.GeoPt;
import com.valletra.rentaoventa.data.db.model.manage.Address;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.enums.AreaUnitEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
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
    public void conversions() {
        Calendar day = Calendar.getInstance();
        day.set(2022, Calendar.NOVEMBER, 1, 23, 59);
        assertEquals(20221101, CommonUtils.dateToInt(day.getTime()));

        String[] ids = CommonUtils.toObject(CommonUtils.toJson(new String[]{"a", "b"}), String[].class);
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(ids));
        assertNull(CommonUtils.toObject(null, String[].class));

        assertEquals("Cancun Mexico", CommonUtils.removeAccent("Cancún México"));
        assertEquals("HouseSelected", CommonUtils.getTipeMarker("Casa"));
        assertEquals("Casa", CommonUtils.getTipeMarker(CommonUtils.getTipeMarker("Casa")));
        assertEquals("Vivienda", CommonUtils.getTipeMarker("Vivienda"));
        assertEquals(20.6597, CommonUtils.getLocationState("jalisco").getLatLong().latitude, 1e-4);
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

    @Test
    public void markersSharingAPositionAreSpreadAroundIt() {
        PropertyLite a = property(1, 19.4f, -99.1f);
        PropertyLite b = property(2, 19.4f, -99.1f);
        PropertyLite c = property(3, 20.0f, -100.0f);

        HashMap<Long, List<GeoPt>> moved = CommonUtils.repositionMarkers3(Arrays.asList(a, b, c));

        assertEquals(2, moved.size());
        assertEquals(19.4f, moved.get(1L).get(0).getLatitude(), 0f);
        assertEquals(-99.1f, moved.get(1L).get(0).getLongitude(), 0f);
        assertEquals(a.getAddress().getLocation(), moved.get(1L).get(1));
        float dLat = a.getAddress().getLocation().getLatitude() - b.getAddress().getLocation().getLatitude();
        float dLng = a.getAddress().getLocation().getLongitude() - b.getAddress().getLocation().getLongitude();
        assertEquals(2 * CommonUtils.MARKER_SPREAD, Math.hypot(dLat, dLng), 1e-5);
        assertEquals(20.0f, c.getAddress().getLocation().getLatitude(), 0f);
    }

    private static PropertyLite property(long id, float lat, float lng) {
        Address address = new Address();
        address.setLocation(new GeoPt(lat, lng));
        PropertyLite property = new PropertyLite();
        property.setId(id);
        property.setAddress(address);
        return property;
    }
}
