/*
 * Stores favorites, property ranges and phone codes in one SQLite file, opened through a helper
 * shared by every instance built from the same application context. Each Rx method does its query
 * or write inside fromCallable or fromAction, so the work runs on whatever thread subscribes;
 * deleteAllFavorites alone runs on the caller's thread. Every favorite write ends with
 * publishFavorites, which rereads the whole table and posts it to the shared LiveData that
 * listFavorites returns.
 */
package com.valletra.rentaoventa.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.valletra.rentaoventa.data.db.model.Converters;
import com.valletra.rentaoventa.data.db.model.complex.PropertyRange;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.PhoneCode;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * SQLite implementation of DbHelper. AppDataManager is created per presenter and per service, so
 * the database and the favorites LiveData are shared by the whole process; a new application (as
 * in each test) opens its own.
 */
public class AppDbHelper implements DbHelper {

    /**
     * Application context that sOpenHelper and sFavorites were built for; a constructor call with
     * a different application context replaces all three together.
     */
    private static Context sAppContext;
    private static SQLiteOpenHelper sOpenHelper;
    private static MutableLiveData<List<Favorite>> sFavorites;

    private final SQLiteOpenHelper mOpenHelper;
    private final MutableLiveData<List<Favorite>> mFavorites;

    public AppDbHelper(Context context) {
        // Locking on the class keeps two threads from each building a helper and LiveData for the
        // same context.
        synchronized (AppDbHelper.class) {
            if (sAppContext != context.getApplicationContext()) {
                sAppContext = context.getApplicationContext();
                sOpenHelper = new OpenHelper(sAppContext);
                sFavorites = new MutableLiveData<>();
            }
            mOpenHelper = sOpenHelper;
            mFavorites = sFavorites;
        }
    }

    /**
     * getWritableDatabase opens the file, running onCreate on first use, then returns the cached
     * connection; it does disk work, which is why the Rx methods call it only at subscription.
     */
    private SQLiteDatabase db() {
        return mOpenHelper.getWritableDatabase();
    }

    @Override
    public Maybe<Integer> isFavoriteExist(long propertyId) {
        // propertyId is the primary key, so the count is 0 or 1; the callable never returns null,
        // so the Maybe emits 0 for a missing favorite instead of completing empty.
        return Maybe.fromCallable(() -> (int) DatabaseUtils.queryNumEntries(db(), "favorites",
                "propertyId = ?", new String[]{String.valueOf(propertyId)}));
    }

    @Override
    public Completable addFavorite(Favorite favorite) {
        // CONFLICT_REPLACE in insertFavorite overwrites the leadId when the property is already a
        // favorite.
        return Completable.fromAction(() -> {
            insertFavorite(favorite);
            publishFavorites();
        });
    }

    @Override
    public Completable addAllFavorites(List<Favorite> favorites) {
        // Each favorite is a separate insert, followed by one publish at the end. If an insert
        // throws, the rows already written stay, publishFavorites is skipped and the Completable
        // signals the error. An empty list still publishes the current rows.
        return Completable.fromAction(() -> {
            for (Favorite favorite : favorites) insertFavorite(favorite);
            publishFavorites();
        });
    }

    @Override
    public void deleteAllFavorites() {
        // Runs synchronously, so a call from the main thread does this disk I/O there; the null
        // where clause removes every row.
        db().delete("favorites", null, null);
        publishFavorites();
    }

    @Override
    public Completable removeFavorite(long propertyId) {
        return Completable.fromAction(() -> {
            // A property that is not a favorite deletes zero rows without error, and the unchanged
            // list is still posted.
            db().delete("favorites", "propertyId = ?", new String[]{String.valueOf(propertyId)});
            publishFavorites();
        });
    }

    @Override
    public LiveData<List<Favorite>> listFavorites() {
        // The current rows are read in the background; every change posts them again.
        Completable.fromAction(this::publishFavorites).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
        return mFavorites;
    }

    @Override
    public Single<Favorite> getFavoriteByPropertyId(long propertyId) {
        // An empty Maybe turns into a NoSuchElementException.
        return Maybe.fromCallable(() -> {
            List<Favorite> found = readFavorites("propertyId = ?", String.valueOf(propertyId));
            return found.isEmpty() ? null : found.get(0);
        }).toSingle();
    }

    @Override
    public Maybe<PropertyRange> getPropertyRangeBy(PropertyTypeEnum type, OfferingTypeEnum offering) {
        return Maybe.fromCallable(() -> {
            // Enum values are matched by their Converters text form, the same form
            // savePropertyRanges writes; the projection order fixes index 0 as type and 1 as
            // offering below.
            try (Cursor c = db().query("property_ranges", new String[]{"type", "offering"}, "type = ? AND offering = ?",
                    new String[]{Converters.fromPropertyTypeObject(type), Converters.fromOfferingTypeObject(offering)},
                    null, null, null)) {
                if (!c.moveToFirst()) return null;
                PropertyRange range = new PropertyRange();
                range.setType(Converters.fromJsonPropertyType(c.getString(0)));
                range.setOffering(Converters.fromJsonOfferingType(c.getString(1)));
                return range;
            }
        });
    }

    @Override
    public Completable savePropertyRanges(List<PropertyRange> ranges) {
        return Completable.fromAction(() -> {
            for (PropertyRange range : ranges) {
                ContentValues values = new ContentValues();
                values.put("type", Converters.fromPropertyTypeObject(range.getType()));
                values.put("offering", Converters.fromOfferingTypeObject(range.getOffering()));
                // The composite key (type, offering) makes a repeated pair replace the stored row;
                // an empty list writes nothing.
                db().insertWithOnConflict("property_ranges", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        });
    }

    @Override
    public Maybe<List<PhoneCode>> listPhoneCodes() {
        return Maybe.fromCallable(() -> {
            List<PhoneCode> codes = new ArrayList<>();
            // Ordering by rowid returns codes in the order onCreate inserted them; indexes 0, 1
            // and 2 follow this projection (country, code, iso), not the table's column order.
            try (Cursor c = db().query("phone_codes", new String[]{"country", "code", "iso"},
                    null, null, null, null, "rowid")) {
                while (c.moveToNext()) codes.add(new PhoneCode(c.getString(0), c.getString(1), c.getString(2)));
            }
            // An empty table yields null, so the Maybe completes empty rather than emitting an
            // empty list.
            return codes.isEmpty() ? null : codes;
        });
    }

    private void insertFavorite(Favorite favorite) {
        ContentValues values = new ContentValues();
        values.put("propertyId", favorite.getPropertyId());
        values.put("leadId", favorite.getLeadId());
        db().insertWithOnConflict("favorites", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * In the call readFavorites(null), the null binds to selection and args becomes an empty
     * array, so the query returns every row.
     */
    private List<Favorite> readFavorites(String selection, String... args) {
        List<Favorite> favorites = new ArrayList<>();
        try (Cursor c = db().query("favorites", new String[]{"propertyId", "leadId"}, selection, args,
                null, null, null)) {
            while (c.moveToNext()) {
                Favorite favorite = new Favorite(c.getLong(0));
                favorite.setLeadId(c.getLong(1));
                favorites.add(favorite);
            }
        }
        return favorites;
    }

    private void publishFavorites() {
        // postValue can be called from a background thread and delivers on the main thread; when
        // several posts land before delivery, observers see only the last list.
        mFavorites.postValue(readFavorites(null));
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        private final Context context;

        OpenHelper(Context context) {
            // Version 1 with the default cursor factory; onCreate runs only when the file does not
            // exist yet, so the tables and the phone-code rows are created once per database file.
            super(context, "RentaVenta.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE favorites (propertyId INTEGER PRIMARY KEY, leadId INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE property_ranges (type TEXT NOT NULL, offering TEXT NOT NULL, PRIMARY KEY (type, offering))");
            db.execSQL("CREATE TABLE phone_codes (iso TEXT PRIMARY KEY, country TEXT, code TEXT)");
            // Phone codes are filled once, when the database is created.
            for (PhoneCode code : PhoneCode.populateData(context)) {
                ContentValues values = new ContentValues();
                values.put("iso", code.getIso());
                values.put("country", code.getCountry());
                values.put("code", code.getCode());
                // iso is the primary key; SQLiteDatabase.insert returns -1 on a duplicate instead
                // of throwing, so a repeated iso keeps the first row.
                db.insert("phone_codes", null, values);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
