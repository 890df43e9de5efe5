package com.valletra.rentaoventa.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.utils.security.MHash;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's DataManager against the backend stand-in: the rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private DataManager manager;

    @Before
    public void setUp() {
        Host.backend();
        manager = new AppDataManager(RuntimeEnvironment.getApplication());
    }

    private int total(FiltersBigQuery filters) {
        return Host.<EntityResponse<Integer>>reply(
                cb -> manager.queryTotalPropertiesWithFilters(filters, cb)).body().getItem();
    }

    @Test
    public void aSearchNarrowsByPriceAndItsPagesEndAtTheCount() {
        FiltersBigQuery filters = manager.getFiltersBigQuery();
        int all = total(filters);
        int seen = 0;
        for (int page = 0; ; page++) {
            final int cursor = page;
            int size = Host.<EntityCollectionResponse<PropertyLite>>reply(
                    cb -> manager.queryPropertyLiteWithFiltersPagedBQ(5, cursor, filters, cb)).body().getItems().size();
            if (size == 0) break;
            seen += size;
        }
        assertTrue(all > 5);
        assertEquals(all, seen);
        filters.setUpLimitPrice(5_000_000);
        int cheap = total(filters);
        assertTrue(cheap > 0 && cheap < all);
    }

    @Test
    public void signInAndSignUpAnswerTheCodesTheScreensSwitchOn() {
        assertEquals(471, Host.<EntityResponse<UserML>>reply(
                cb -> manager.signIn("nobody@example.com", MHash.md5("x"), cb)).body().getCode().intValue());
        assertEquals(472, Host.<EntityResponse<UserML>>reply(
                cb -> manager.signIn("ana.garcia@example.com", MHash.md5("wrong"), cb)).body().getCode().intValue());
        assertEquals(200, Host.<EntityResponse<UserML>>reply(
                cb -> manager.signIn("ana.garcia@example.com", MHash.md5("ana12345"), cb)).body().getCode().intValue());
        UserML taken = new UserML();
        taken.setEmail("luis.perez@example.com");
        taken.setPassword(MHash.md5("secret"));
        assertEquals(470, Host.<EntityResponse<UserML>>reply(
                cb -> manager.createUser(taken, cb)).body().getCode().intValue());
    }
}
