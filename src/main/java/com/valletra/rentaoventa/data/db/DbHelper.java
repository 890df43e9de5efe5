package com.valletra.rentaoventa.data.db;

import androidx.lifecycle.LiveData;

import com.valletra.rentaoventa.data.db.model.complex.PropertyRange;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.PhoneCode;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Local database: favorites (one per property), property ranges (one per type and offering) and
 * phone codes. The Rx sources do their work when subscribed.
 */
public interface DbHelper {

    /**
     * Emits the number of favorite rows of the property.
     */
    Maybe<Integer> isFavoriteExist(long propertyId);

    /**
     * Replaces the favorite of the same property.
     */
    Completable addFavorite(Favorite favorite);

    Completable addAllFavorites(List<Favorite> favorites);

    /**
     * Runs at once, on the calling thread.
     */
    void deleteAllFavorites();

    Completable removeFavorite(long propertyId);

    /**
     * Emits the favorites again after each change.
     */
    LiveData<List<Favorite>> listFavorites();

    /**
     * Fails with NoSuchElementException when the property is not a favorite.
     */
    Single<Favorite> getFavoriteByPropertyId(long propertyId);

    /**
     * Completes empty when no range of that type and offering is stored.
     */
    Maybe<PropertyRange> getPropertyRangeBy(PropertyTypeEnum type, OfferingTypeEnum offering);

    /**
     * Replaces the ranges of the same type and offering.
     */
    Completable savePropertyRanges(List<PropertyRange> ranges);

    /**
     * Completes empty when there are no phone codes.
     */
    Maybe<List<PhoneCode>> listPhoneCodes();
}
