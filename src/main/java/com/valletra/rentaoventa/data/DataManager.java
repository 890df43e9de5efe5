/*
 * Declares the app's data operations in two kinds. Remote queries and updates, such as property
 * search, users, leads, offers, uploads, saved searches and favorites, return void and deliver
 * their results later to a Retrofit Callback or an APICallback. Local state, such as the signed-in
 * user, stored filters, one-way flags, theme, FCM token, position and currencies, is read and
 * written directly through return values. The favorites list is also exposed as LiveData. Callers
 * must keep each callback alive until it fires, and onDetach is declared last for the owner's
 * teardown.
 */
package com.valletra.rentaoventa.data;

import androidx.lifecycle.LiveData;

import com.valletra.rentaoventa.data.db.enums.LocationTypeEnum;
import com.valletra.rentaoventa.data.db.model.complex.CER;
import com.valletra.rentaoventa.data.db.model.complex.PropertyRange;
import com.valletra.rentaoventa.data.db.model.manage.CompleteProperty;
import com.valletra.rentaoventa.data.db.model.manage.Favorite;
import com.valletra.rentaoventa.data.db.model.manage.Filter;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.Interactions;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.data.db.model.manage.Offer;
import com.valletra.rentaoventa.data.db.model.manage.PhoneCode;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLiteMap;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLiteSuggest;
import com.valletra.rentaoventa.data.db.model.manage.SQLResultWord;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;
import com.valletra.rentaoventa.data.db.model.manage.SQLResultsMC;
import com.valletra.rentaoventa.data.db.model.manage.SearchesML;
import com.valletra.rentaoventa.data.db.model.manage.Sponsor;
import com.valletra.rentaoventa.data.db.model.manage.User;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.manage.UserRequestInfo;
import com.valletra.rentaoventa.data.db.model.media.FileCS;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.LeadTypeEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import retrofit2.Callback;

public interface DataManager {

    /**
     * Location type, offering and property type narrow the search to a state and municipality, and
     * the matching rows arrive as a collection of SQLResults.
     */
    void searchStock(
            LocationTypeEnum locationSearchType,
            OfferingTypeEnum offeringType,
            PropertyTypeEnum propertyType,
            String state,
            String municipality,
            Callback<EntityCollectionResponse<SQLResults>> callback
    );

    /**
     * Returns the same result type as searchStock, but all criteria travel inside one
     * FiltersBigQuery object instead of separate arguments.
     */
    void searchStockWithFilters(
            FiltersBigQuery filter,
            Callback<EntityCollectionResponse<SQLResults>> callback
    );

    /**
     * Answers with a single SQLResultsMC wrapped in EntityResponse, not a collection, like the
     * other municipality and colony lookups.
     */
    void searchMunicipalityByState(
            OfferingTypeEnum offeringType,
            PropertyTypeEnum propertyType,
            String state,
            Callback<EntityResponse<SQLResultsMC>> callback
    );

    void searchMunicipalityByStateWithFilters(
            FiltersBigQuery filter,
            Callback<EntityResponse<SQLResultsMC>> callback
    );

    /**
     * Needs both state and municipality, since colonies are looked up one level below the
     * municipality.
     */
    void searchColonyByMunicipality(
            OfferingTypeEnum offeringType,
            PropertyTypeEnum propertyType,
            String state,
            String municipality,
            Callback<EntityResponse<SQLResultsMC>> callback
    );

    void searchColonyByMunicipalityWithFilters(
            FiltersBigQuery filter,
            Callback<EntityResponse<SQLResultsMC>> callback
    );

    /**
     * Returns municipalities and colonies for a state in one SQLResultsMC, with the same argument
     * order as searchMunicipalityByState.
     */
    void searchMuncipaltyAndColonyByState(
            OfferingTypeEnum offeringType,
            PropertyTypeEnum propertyType,
            String state,
            Callback<EntityResponse<SQLResultsMC>> callback
    );

    /**
     * This method and the next have identical parameters and an Integer count result, and their
     * names differ only by Property versus Properties.
     */
    void queryTotalPropertyWithFilters(
            FiltersBigQuery filter,
            Callback<EntityResponse<Integer>> callback
    );

    void queryTotalPropertiesWithFilters(
            FiltersBigQuery filter,
            Callback<EntityResponse<Integer>> callback
    );

    /**
     * Overloads the next method by adding a session user id; both ids are primitive longs, so null
     * cannot be passed.
     */
    void getCompleteProperty(
            long propertyId,
            long sessionUserId,
            Callback<EntityResponse<CompleteProperty>> callback
    );

    void getCompleteProperty(
            long propertyId,
            Callback<EntityResponse<CompleteProperty>> callback
    );

    /**
     * Takes the Filter type, while queryPropertyLiteWithFilters takes a FiltersBigQuery with the
     * same cursor string.
     */
    void queryPropertyWithFilters(
            String cursor,
            Filter filters,
            Callback<EntityCollectionResponse<PropertyLite>> callback
    );

    /**
     * The cursor string pages through results, and the filter is the FiltersBigQuery form rather
     * than Filter.
     */
    void queryPropertyLiteWithFilters(
            String cursor,
            FiltersBigQuery filters,
            Callback<EntityCollectionResponse<PropertyLite>> callback
    );

    /**
     * Limit and page are boxed Integers, so null compiles here, unlike the primitive long ids
     * elsewhere.
     */
    void queryPropertyLiteWithFiltersPagedBQ(
            Integer limit,
            Integer page,
            FiltersBigQuery filter,
            Callback<EntityCollectionResponse<PropertyLite>> callback
    );

    /**
     * Takes only a cursor and no filter object.
     */
    void queryPropertyWithFilters(
            String cursor,
            Callback<EntityCollectionResponse<PropertyLite>> callback
    );

    /**
     * Delivers PropertyLiteMap items rather than PropertyLite and takes no cursor.
     */
    void queryLiteWithFilters(
            FiltersBigQuery filters,
            Callback<EntityCollectionResponse<PropertyLiteMap>> callback
    );

    /**
     * Creating and updating a user both answer with the resulting UserML.
     */
    void createUser(
            UserML user,
            Callback<EntityResponse<UserML>> callback
    );

    void updateUser(
            UserML user,
            Callback<EntityResponse<UserML>> callback
    );

    /**
     * The property id is a boxed Long here, unlike the primitive id in createOffer.
     */
    void sendRequestInfoLite(
            Long propertyId,
            UserML user,
            Callback<DefaultResponse> callback
    );

    /**
     * Overload of the method above that adds a user id between the property id and the user.
     */
    void sendRequestInfoLite(
            Long propertyId,
            Long userId,
            UserML user,
            Callback<DefaultResponse> callback
    );

    void getPropertyLite(
            Long propertyId,
            Callback<EntityResponse<PropertyLite>> callback
    );

    /**
     * Both createLead overloads take the property id first; the other one adds a user id after
     * the lead type.
     */
    void createLead(
            Long propertyId,
            LeadTypeEnum leadTypeEnum,
            Callback<EntityResponse<Lead>> callback
    );

    /**
     * Sends an Offer for a property and receives the Offer back in the response.
     */
    void createOffer(
            long propertyId,
            Offer offer,
            Callback<EntityResponse<Offer>> callback
    );

    void createLead(
            Long propertyId,
            LeadTypeEnum leadTypeEnum,
            Long userId,
            Callback<EntityResponse<Lead>> callback
    );

    /**
     * Password sign-in answers with the UserML.
     */
    void signIn(
            String email,
            String password,
            Callback<EntityResponse<UserML>> callback
    );

    /**
     * Answers only with DefaultResponse; a later signInWithLink call with an id returns the user.
     */
    void sendSignInLink(
            String email,
            Callback<DefaultResponse> callback
    );

    void signInWithLink(
            Long id,
            Callback<EntityResponse<UserML>> callback
    );

    /**
     * Takes no user argument and answers with a UserML.
     */
    void signOut(
            Callback<EntityResponse<UserML>> callback
    );

    /**
     * Answers with the User type, not the UserML used by the sign-in methods.
     */
    void getUserById(
            long userId,
            Callback<EntityResponse<User>> callback
    );

    /**
     * Takes several paths in one call and returns a collection with one FileCS type per upload
     * result.
     */
    void uploadImage(
            List<String> filePaths,
            Callback<EntityCollectionResponse<FileCS>> callback
    );

    void saveInteractions(
            Interactions interactions,
            Callback<EntityResponse<Interactions>> callback
    );

    /**
     * Delivers the phone codes as a plain List through APICallback, with no response envelope.
     */
    void listPhoneCode(
            APICallback<List<PhoneCode>> callback
    );

    /**
     * Two callbacks: outCallback receives the FileCS result, while errorCallback is a raw
     * APICallback whose value type the compiler does not check.
     */
    void uploadFile(
            String filePath,
            Callback<EntityResponse<FileCS>> outCallback,
            APICallback errorCallback
    );

    /**
     * Takes property type before offering type, the reverse of the order used by the search
     * methods above.
     */
    void getPropertyRanges(
            PropertyTypeEnum propertyType,
            OfferingTypeEnum offeringType,
            APICallback<PropertyRange> callback
    );

    /**
     * Takes offering before property type, then the typed word to match places against.
     */
    void getPlacesByWordTest(
            OfferingTypeEnum offeringType,
            PropertyTypeEnum propertyType,
            String word,
            Callback<EntityResponse<SQLResultWord>> callback
    );

    /**
     * Saved searches are created from a string and deleted by numeric id; listSearch below pages
     * them with a cursor.
     */
    void saveSearch(String search, Callback<DefaultResponse> callback);

    void deleteSearch(long id, Callback<DefaultResponse> callback);

    void listSearch(String cursor, Callback<EntityCollectionResponse<SearchesML>> callback);

    /**
     * Clears stored session preferences.
     */
    void deleteSesionPrefs();

    /**
     * These setters take no argument, so through this interface they can only set their flag; the
     * is methods read it back.
     */
    void setSkipDisableAppNotification();

    void setSkipDisableMailNotification();

    boolean isSkipDisableMailNotification();

    boolean isSkipDisableAppNotification();

    boolean isSkipSendBottom();

    void setSkipSendBottom();

    /**
     * Keeps a UserML aside for the sign-up step, separate from the signed-in user saved below.
     */
    UserML getUserToSignUpFlag();

    void setUserToSignUpFlag( UserML user );

    UserML getUserSigned();

    void saveUserSigned( UserML userSigned );

    /**
     * Reads and stores the current Sponsor locally.
     */
    Sponsor getSponsor();

    void saveSponsor(Sponsor sponsor );

    void updateSuggest(
            PropertyLiteSuggest suggest,
            Callback<EntityResponse<PropertyLiteSuggest>> callback
    );

    /**
     * Lists suggestions for one suggestion id, paged by cursor.
     */
    void listSuggest(
            long suggestId,
            String cursor,
            Callback<EntityCollectionResponse<PropertyLiteSuggest>> callback
    );

    /**
     * One-way flag: the setter only marks the landing screen as already shown.
     */
    void setLandingNoNeedToShow();

    boolean isLandingNeedToShows();

    /**
     * Filter and FiltersBigQuery are stored and read through separate methods, so updating one
     * form does not change the other through this interface.
     */
    void updateFiltersBigQuery(FiltersBigQuery newFilter);

    void updateFilters(Filter newFilter);

    Filter getFilters();

    FiltersBigQuery getFiltersBigQuery();

    void updateFcmToken(String token);

    String getFcmToken();

    /**
     * Theme and brand splash are stored as plain ints.
     */
    int getCurrentTheme();

    void setCurrentTheme(int theme);

    int getBrandSplash();

    void setBrandSplash(int brandSplash);

    UserRequestInfo getUserRequestInfo();

    /**
     * Negated check: true when no user request info is held.
     */
    boolean isNotUserRequestExistent();

    void updateUserRequestInfo( UserRequestInfo userRequestInfo );

    /**
     * Notification and email subscriptions are switched on and off per saved-search id.
     */
    void activeNotification( long searchId, Callback<DefaultResponse> callback );

    void activeEmailSubs( long searchId, Callback<DefaultResponse> callback );

    void cancelNotifications(long searchId, Callback<DefaultResponse> callback);

    void cancelEmailSubs( long searchId, Callback<DefaultResponse> callback );

    boolean getResetPasswordFlag();

    void setResetPasswordFlag( boolean resetPasswordFlag );

    /**
     * Stores a distance along with the position, but the getter below returns only the LatLng.
     */
    void setLastGeoposition( LatLng geoPosition, long distance );

    LatLng getLastGeoPosition();

    /**
     * Takes a list of Lead objects, the same type listFavoriteByUser delivers.
     */
    void addAllFavorites( List<Lead> leads );

    /**
     * Adding, removing and checking favorites report a Boolean through APICallback, while
     * deleteFavorite answers with a DefaultResponse through Retrofit.
     */
    void addFavorite( Favorite favorite, APICallback<Boolean> callback );

    /**
     * Keyed by a primitive property id, while deleteFavorite takes a boxed Long.
     */
    void removeFavorite( long propertyId, APICallback<Boolean> callback );

    void isPropertyOnFavorites(
            long idProperty,
            APICallback<Boolean> callback
    );

    void deleteFavorite(
            Long propertyId,
            Callback<DefaultResponse> callback
    );

    /**
     * Takes only the page cursor; the user is the signed-in one.
     */
    void listFavoriteByUser(
            String cursor,
            Callback<EntityCollectionResponse<Lead>> callback
    );

    OfferingTypeEnum getOfferring();

    /**
     * Pairs with savePropertyRange, which stores the property range list.
     */
    boolean isRangeUpdatedToday();

    /**
     * Returns the currency list directly instead of through a callback.
     */
    List<CER> getAllCurrencies();

    void savePropertyRange( List<PropertyRange> propertyRanges );

    /**
     * Observers of this LiveData can receive changes to the favorites list without polling it.
     */
    LiveData<List<Favorite>> getFavoriteList();

    void onDetach();
}
