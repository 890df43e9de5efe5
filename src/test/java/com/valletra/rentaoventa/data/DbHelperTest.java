package com.valletra.rentaoventa.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.valletra.rentaoventa.data.db.AppDbHelper;
import com.valletra.rentaoventa.data.db.DbHelper;
import com.valletra.rentaoventa.data.db.model.complex.PropertyRange;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.PhoneCode;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private Context context;
    private DbHelper db;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        context = RuntimeEnvironment.getApplication();
        db = new AppDbHelper(context);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void favoritesAreSharedAndTheLiveDataFollowsChanges() {
        List<List<Favorite>> seen = new ArrayList<>();
        LiveData<List<Favorite>> live = db.listFavorites();
        live.observeForever(seen::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, seen.get(seen.size() - 1).size());

        Favorite favorite = new Favorite(7L);
        favorite.setLeadId(70L);
        db.addFavorite(favorite).blockingAwait();
        db.addFavorite(favorite).blockingAwait();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, seen.get(seen.size() - 1).size());

        // Another helper, as each AppDataManager makes, sees the same rows.
        DbHelper other = new AppDbHelper(context);
        assertEquals(Integer.valueOf(1), other.isFavoriteExist(7L).blockingGet());
        assertEquals(70L, other.getFavoriteByPropertyId(7L).blockingGet().getLeadId());

        other.removeFavorite(7L).blockingAwait();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, seen.get(seen.size() - 1).size());
        assertEquals(Integer.valueOf(0), db.isFavoriteExist(7L).blockingGet());

        db.addAllFavorites(Arrays.asList(new Favorite(1L), new Favorite(2L))).blockingAwait();
        db.deleteAllFavorites();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, seen.get(seen.size() - 1).size());
    }

    @Test(expected = NoSuchElementException.class)
    public void favoriteLookupFailsWithoutRow() {
        db.getFavoriteByPropertyId(99L).blockingGet();
    }

    @Test
    public void rangesAreFoundByTypeAndOffering() {
        assertTrue(db.getPropertyRangeBy(PropertyTypeEnum.HOUSE, OfferingTypeEnum.SALE).isEmpty().blockingGet());

        PropertyRange range = new PropertyRange();
        range.setType(PropertyTypeEnum.HOUSE);
        range.setOffering(OfferingTypeEnum.SALE);
        db.savePropertyRanges(Arrays.asList(range, range)).blockingAwait();

        PropertyRange found = db.getPropertyRangeBy(PropertyTypeEnum.HOUSE, OfferingTypeEnum.SALE).blockingGet();
        assertEquals(PropertyTypeEnum.HOUSE, found.getType());
        assertEquals(OfferingTypeEnum.SALE, found.getOffering());
        assertTrue(db.getPropertyRangeBy(PropertyTypeEnum.HOUSE, OfferingTypeEnum.RENT).isEmpty().blockingGet());
    }

    @Test
    public void phoneCodesAreFilledFromTheArrays() {
        List<PhoneCode> codes = db.listPhoneCodes().blockingGet();
        assertEquals(PhoneCode.populateData(context).length, codes.size());
        boolean mexico = false;
        for (PhoneCode code : codes) mexico |= "MX".equals(code.getIso()) && "52".equals(code.getCode());
        assertTrue(mexico);
    }
}
