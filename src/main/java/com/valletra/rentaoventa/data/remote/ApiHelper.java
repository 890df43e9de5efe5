/*
 * Declares the app's remote operations: users and sign-in, property detail and search, saved
 * searches with their email and notification subscriptions, suggestions, leads and favorites,
 * location lookups, and media upload. Nearly every method returns a Retrofit Call, which sends
 * nothing until the caller executes or enqueues it, so the caller chooses the thread and reads the
 * response envelope. getBlobUrl is the exception: it starts its request itself and reports through
 * an APICallback. In AppApiHelper, onDetach drops the service proxies, so every other call must
 * come before it.
 */
package com.valletra.rentaoventa.data.remote;

import com.valletra.rentaoventa.data.db.enums.LocationTypeEnum;
import com.valletra.rentaoventa.data.db.model.manage.CompleteProperty;
import com.valletra.rentaoventa.data.db.model.manage.Filter;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.Interactions;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.data.db.model.manage.Offer;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLiteMap;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLiteSuggest;
import com.valletra.rentaoventa.data.db.model.manage.SQLResultWord;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;
import com.valletra.rentaoventa.data.db.model.manage.SQLResultsMC;
import com.valletra.rentaoventa.data.db.model.manage.SearchesML;
import com.valletra.rentaoventa.data.db.model.manage.User;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.media.FileCS;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.LeadTypeEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

import java.util.List;

import retrofit2.Call;

public interface ApiHelper {

    Call<EntityResponse<User>> getUserById(long id);

    Call<EntityResponse<UserML>> createUser(UserML user);

    Call<DefaultResponse> sendSignInLink(String email);

    /**
     * The implementation adds the device language and an Android device type itself; userToken is
     * passed through unchanged.
     */
    Call<EntityResponse<UserML>> signIn(String email, String password, String userToken);

    /**
     * Signs in by user id plus token instead of email and password.
     */
    Call<EntityResponse<UserML>> signInWithLink(Long userId, String userToken);

    Call<EntityResponse<UserML>> signOut(String userToken);

    Call<EntityResponse<UserML>> updateUser(UserML user);

    Call<EntityResponse<CompleteProperty>> getCompleteProperty(Long propertyId);

    /**
     * Overload that also sends a user id; in AppApiHelper both overloads tag the request with the
     * Android device and RV website values.
     */
    Call<EntityResponse<CompleteProperty>> getCompleteProperty(Long propertyId, Long userId);

    Call<EntityResponse<Offer>> createOffer(long propertyId, long userId, Offer offer);

    Call<DefaultResponse> saveSearch(SearchesML search);

    /**
     * The cursor selects the page; AppApiHelper fixes the page size at 500, so callers cannot
     * change it here.
     */
    Call<EntityCollectionResponse<SearchesML>> listSearch(long userId, String cursor);

    /**
     * This takes a search id, like the subscription methods below.
     */
    Call<DefaultResponse> deleteSearch(long searchId);

    /**
     * These four take the saved search's id and forward it to the matching subscription call.
     */
    Call<DefaultResponse> activeEmailSubs(long searchesId);

    Call<DefaultResponse> activeNotification(long searchesId);

    Call<DefaultResponse> cancelEmailSubs(long searchesId);

    Call<DefaultResponse> cancelNotifications(long searchesId);

    Call<EntityCollectionResponse<PropertyLiteSuggest>> listSuggest(long suggestId, String cursor);

    Call<EntityResponse<PropertyLiteSuggest>> updateSuggest(PropertyLiteSuggest suggest);

    /**
     * Returns SQLResults rows for one location type, offering type and property type within a
     * state and municipality.
     */
    Call<EntityCollectionResponse<SQLResults>> searchStock(LocationTypeEnum locationType, OfferingTypeEnum offeringTypeEnum, PropertyTypeEnum propertyTypeEnum, String state, String municipality);

    Call<EntityCollectionResponse<SQLResults>> searchStockWithFilters(FiltersBigQuery request);

    /**
     * Paging here uses a limit and a page number, not a cursor.
     */
    Call<EntityCollectionResponse<PropertyLite>> queryPropertyLiteWithFiltersPagedBQ(Integer limit, Integer page, FiltersBigQuery request);

    Call<EntityResponse<Integer>> queryTotalPropertiesWithFilters(FiltersBigQuery request);

    /**
     * Takes no limit, page or cursor, unlike the list queries around it.
     */
    Call<EntityCollectionResponse<PropertyLiteMap>> queryLiteWithFilters(FiltersBigQuery request);

    /**
     * Same signature and return type as queryTotalPropertiesWithFilters above, but AppApiHelper
     * routes each to a separate service method.
     */
    Call<EntityResponse<Integer>> queryTotalPropertyWithFilters(FiltersBigQuery request);

    Call<EntityResponse<SQLResultsMC>> searchMunicipalityByState(OfferingTypeEnum offeringTypeEnum, PropertyTypeEnum propertyTypeEnum, String state);

    Call<EntityResponse<SQLResultsMC>> searchMuncipaltyAndColonyByState(OfferingTypeEnum offeringTypeEnum, PropertyTypeEnum propertyTypeEnum, String state);

    Call<EntityResponse<SQLResultsMC>> searchColonyByMunicipality(OfferingTypeEnum offeringTypeEnum, PropertyTypeEnum propertyTypeEnum, String state, String municipality);

    Call<EntityResponse<SQLResultsMC>> searchMunicipalityByStateWithFilters(FiltersBigQuery request);

    Call<EntityResponse<SQLResultsMC>> searchColonyByMunicipalityWithFilters(FiltersBigQuery request);

    Call<EntityResponse<PropertyLite>> getPropertyLite(Long id);

    /**
     * Each string is a local file path; all files go out together in one multipart request.
     */
    Call<EntityCollectionResponse<FileCS>> uploadImage(List<String> files);

    /**
     * Starts the request at once and reports only through the callback; nothing is returned, so
     * the caller cannot cancel or re-run it.
     */
    void getBlobUrl(APICallback<String> callbackBlobUrl);

    /**
     * url is used as the request target itself, not as a path under the service's fixed endpoints.
     */
    Call<EntityResponse<FileCS>> uploadFile(String url, String imagePath);

    /**
     * Takes a Filter rather than FiltersBigQuery, and pages with a limit and cursor.
     */
    Call<EntityCollectionResponse<PropertyLite>> queryPropertyWithFilters(Filter request, int limit, String cursor);

    /**
     * Paging here is cursor-based; compare the page-based variant above.
     */
    Call<EntityCollectionResponse<PropertyLite>> queryPropertyLiteWithFilters(FiltersBigQuery request, int limit, String cursor);

    Call<EntityResponse<Interactions>> saveInteractions(Interactions interactions);

    Call<EntityResponse<Lead>> createLead(Long propertyId, Long userId, LeadTypeEnum leadType);

    /**
     * The four-argument overloads of createLead and sendRequestInfoLite add a lead user id
     * alongside the property and user.
     */
    Call<EntityResponse<Lead>> createLead(Long propertyId, Long userId, Long leadUserId, LeadTypeEnum leadType);

    /**
     * Pages through a user's favorites with a cursor; the page size is fixed by the
     * implementation.
     */
    Call<EntityCollectionResponse<Lead>> listFavoriteByUser(Long userMLId, String cursor);

    Call<DefaultResponse> deleteFavorite(Long id);

    Call<DefaultResponse> sendRequestInfoLite(Long propertyId, UserML userMl);

    Call<DefaultResponse> sendRequestInfoLite(Long propertyId, Long leadUserMlId, UserML userMl);

    Call<EntityResponse<SQLResultWord>> getPlacesByWordTest(OfferingTypeEnum offeringTypeEnum, PropertyTypeEnum propertyTypeEnum, String word);

    /**
     * Releases the service proxies; AppApiHelper cannot make any further calls after this.
     */
    void onDetach();
}
