/*
 * Gives the app one data layer that combines four helpers: a preferences helper for the session
 * and settings, a local database helper, a remote API helper and a currency helper. Preference
 * methods are synchronous pass-throughs. Local database work runs as RxJava streams on the io
 * scheduler, and the result comes back on the Android main thread through an APICallback. Remote
 * methods build a Retrofit call and enqueue it with the caller's Callback, so the result arrives
 * asynchronously. Several remote calls read preference state first, such as the FCM token, the
 * signed-in user's id or the saved filters, so that state must be stored before those calls run.
 * After onDetach, only getAllCurrencies still has a helper to use.
 */
package com.valletra.rentaoventa.data;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.valletra.rentaoventa.data.db.AppDbHelper;
import com.valletra.rentaoventa.data.db.DbHelper;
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
import com.valletra.rentaoventa.data.prefs.AppCurrencyHelper;
import com.valletra.rentaoventa.data.prefs.AppPreferencesHelper;
import com.valletra.rentaoventa.data.prefs.CurrencyHelper;
import com.valletra.rentaoventa.data.prefs.PreferencesHelper;
import com.valletra.rentaoventa.data.remote.APICallback;
import com.valletra.rentaoventa.data.remote.ApiHelper;
import com.valletra.rentaoventa.data.remote.AppApiHelper;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Callback;

public class AppDataManager implements DataManager {

    /**
     * The three helpers are not final because onDetach sets each of them to null, and every method
     * that delegates to them needs them to still be set.
     */
    private PreferencesHelper mPreferencesHelper;
    private ApiHelper mApiHelper;
    private DbHelper mDbHelper;

    /**
     * The currency helper is final and onDetach does not clear it, so getAllCurrencies keeps
     * working after the other helpers are gone.
     */
    private final CurrencyHelper mCurrencyHelper;

    /**
     * Each helper is created here from the application context, except the API helper, which takes
     * no arguments. The object therefore owns all four helpers for its whole life.
     */
    public AppDataManager(Context appContext) {
        mDbHelper = new AppDbHelper(appContext);
        mPreferencesHelper = new AppPreferencesHelper(appContext);
        mApiHelper = new AppApiHelper();

        mCurrencyHelper = new AppCurrencyHelper(appContext);
    }

    /**
     * Datos de usuario manejados en preferencias
     **/
    @Override
    public void saveUserSigned(UserML user) {
        // Tags later Crashlytics reports with the user before saving the session. The id is turned
        // into a string, and USER_NAME is name and last name joined by one space: name "A" and
        // last name "B" give "A B". A null part is formatted as the text "null". The user must not
        // be null, because getId is called on it first.
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.setUserId(String.valueOf(user.getId()));
        firebaseCrashlytics.setCustomKey("USER_NAME", String.format("%s %s", user.getName(), user.getLastName()));
        firebaseCrashlytics.setCustomKey("EMAIL", user.getEmail());

        // The user is saved to preferences only after tagging, so getUserSigned returns this user
        // from now on. Remote methods such as createLead, saveSearch and listSearch read its id.
        mPreferencesHelper.setCurrentUserLogged(user);
    }

    @Override
    public UserML getUserSigned() {
        return mPreferencesHelper.getCurrentUserLogged();
    }

    @Override
    public void setBrandSplash(int brand) {
        mPreferencesHelper.setBrand(brand);
    }

    @Override
    public int getBrandSplash() {
        return mPreferencesHelper.getBrand();
    }

    @Override
    public void saveSponsor(Sponsor sponsor) {
        mPreferencesHelper.saveSponsor(sponsor);
    }

    @Override
    public Sponsor getSponsor() {
        return mPreferencesHelper.getSponsor();
    }

    /**
     * Datos de sesion manejados en preferencias
     **/
    @Override
    public void deleteSesionPrefs() {
        // Clears the same three Crashlytics values that saveUserSigned set, so crashes after
        // logout are no longer tied to the previous user.
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.setUserId(null);
        firebaseCrashlytics.setCustomKey("USER_NAME", null);
        firebaseCrashlytics.setCustomKey("EMAIL", null);

        mPreferencesHelper.clearSesionPreferences();
        // Passing a null callback makes this a fire-and-forget delete. It runs asynchronously on
        // the io scheduler, so the local favorites table can still hold rows for a short time
        // after this method returns.
        deleteAllFavorites(null);
    }

    @Override
    public void updateFcmToken(String fcmToken) {
        mPreferencesHelper.setFcmToken(fcmToken);
    }

    @Override
    public String getFcmToken() {
        return mPreferencesHelper.getFcmToken();
    }

    @Override
    public int getCurrentTheme() {
        return mPreferencesHelper.getTheme();
    }

    @Override
    public void setCurrentTheme(int resTheme) {
        mPreferencesHelper.setTheme(resTheme);
    }

    @Override
    public void setResetPasswordFlag(boolean resetPasswordFlag) {
        mPreferencesHelper.setResetPasswordFlag(resetPasswordFlag);
    }

    @Override
    public boolean getResetPasswordFlag() {
        return mPreferencesHelper.getResetPaswordFlag();
    }

    @Override
    public void setUserToSignUpFlag(UserML user) {
        mPreferencesHelper.setUserToSignUpFlag(user);
    }

    @Override
    public UserML getUserToSignUpFlag() {
        return mPreferencesHelper.getUserToSignUpFlag();
    }

    @Override
    public Filter getFilters() {
        return mPreferencesHelper.getFilters();
    }

    @Override
    public FiltersBigQuery getFiltersBigQuery() {
        return mPreferencesHelper.getFiltersBigQuery();
    }

    @Override
    public UserRequestInfo getUserRequestInfo() {
        return mPreferencesHelper.getUserRequestInfo();
    }

    @Override
    public void updateFilters(Filter filters) {
        mPreferencesHelper.setFilters(filters);
    }

    @Override
    public void updateFiltersBigQuery(FiltersBigQuery filters) {
        mPreferencesHelper.setFiltersBigQuery(filters);
    }

    @Override
    public void updateUserRequestInfo(UserRequestInfo userRequestInfo) {
        mPreferencesHelper.setUserRequestInfo(userRequestInfo);
    }

    @Override
    public void setLastGeoposition(LatLng latLng, long distance) {
        // Stores the distance together with the position, but getLastGeoPosition returns only the
        // LatLng, so the distance cannot be read back through this class.
        mPreferencesHelper.setLastGeoPosition2(latLng, distance);
    }

    @Override
    public LatLng getLastGeoPosition() {
        return mPreferencesHelper.getLastGeoPosition2();
    }

    @Override
    public OfferingTypeEnum getOfferring() {
        return mPreferencesHelper.getOffering();
    }

    @Override
    public boolean isRangeUpdatedToday() {
        return mPreferencesHelper.isRangeUpdatedToday();
    }

    @Override
    public void setSkipDisableAppNotification() {
        mPreferencesHelper.setSkipDisableAppNotification();
    }

    @Override
    public boolean isSkipDisableAppNotification() {
        return mPreferencesHelper.isSkipDisableAppNotification();
    }

    @Override
    public boolean isSkipDisableMailNotification() {
        return mPreferencesHelper.isSkipDisableMailNotification();
    }

    @Override
    public void setSkipDisableMailNotification() {
        mPreferencesHelper.setSkipDisableMailNotification();
    }

    @Override
    public boolean isSkipSendBottom() {
        return mPreferencesHelper.isSkipSendBottom();
    }

    @Override
    public void setSkipSendBottom() {
        mPreferencesHelper.setSkipSendBottom();
    }

    @Override
    public boolean isLandingNeedToShows() {
        // The landing is shown only while its preference flag is set (getFiltersBigQuery() seeds
        // defaults and is never null).
        return mPreferencesHelper.isLandingNeedToShows();
    }

    @Override
    public boolean isNotUserRequestExistent() {
        // True only when preferences hold no UserRequestInfo, because getUserRequestInfo returns
        // null in that case.
        return getUserRequestInfo() == null;
    }

    @Override
    public void setLandingNoNeedToShow() {
        mPreferencesHelper.setLandingNeedToShow();
    }

    /**
     * Consultas de la base de datos local
     **/

    @Override
    public void isPropertyOnFavorites(long propertyId, APICallback<Boolean> apiCallback) {
        // The database helper emits a count, which is mapped to a flag: a count of 2 becomes true
        // and 0 becomes false. A query error and an empty Maybe both report false through
        // onSuccess, so this callback's onError is never called from this method.
        mDbHelper.isFavoriteExist(propertyId)
                .map(value -> value > 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<Boolean>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Boolean value) {
                        apiCallback.onSuccess(value);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        apiCallback.onSuccess(false);
                    }

                    @Override
                    public void onComplete() {
                        apiCallback.onSuccess(false);
                    }
                });
    }

    @Override
    public void addFavorite(Favorite favorite, APICallback<Boolean> apiCallback) {
        // A failed insert is reported as onSuccess(false), not onError, so the caller tells
        // success from failure by the Boolean value.
        mDbHelper.addFavorite(favorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        apiCallback.onSuccess(true);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        apiCallback.onSuccess(false);
                    }
                });
    }

    @Override
    public void addAllFavorites(List<Lead> favorites) {

        // Replaces the whole local favorites set. The insert runs only inside the success callback
        // of the delete, so the delete cannot wipe the new rows. If the delete fails,
        // deleteAllFavorites never calls this callback and nothing is inserted.
        deleteAllFavorites(new APICallback<Boolean>() {
            @Override
            public void onSuccess(@io.reactivex.annotations.NonNull Boolean response) {
                // A null or empty list still clears the table above, so the result is an empty
                // local favorites set.
                if (favorites != null && favorites.size() != 0) {
                    ArrayList<Favorite> favoriteList = new ArrayList<>();
                    // Each Lead becomes one Favorite, so the list has exactly as many entries as
                    // the input.
                    for (Lead lead : favorites)
                        favoriteList.add(new Favorite(lead));

                    if (favoriteList.size() == 0) return;

                    // The result of the batch insert is ignored in both branches, so the caller
                    // gets no signal whether the favorites were saved.
                    mDbHelper.addAllFavorites(favoriteList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DisposableCompletableObserver() {
                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                                }
                            });
                }
            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Object error) {

            }
        });

    }

    /**
     * Wraps the synchronous delete in a Completable so it runs on the io scheduler. The callback
     * is called only on success, and only if it is not null. An error is swallowed and no callback
     * runs, which is what stops addAllFavorites from inserting after a failed delete.
     */
    public void deleteAllFavorites(APICallback<Boolean> callbackDb) {

        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                mDbHelper.deleteAllFavorites();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if(callbackDb != null) callbackDb.onSuccess(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void removeFavorite(long propertyId, APICallback<Boolean> apiCallback) {
        // Same reporting as addFavorite: true when the delete completes and false on an error,
        // both through onSuccess.
        mDbHelper.removeFavorite(propertyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        apiCallback.onSuccess(true);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        apiCallback.onSuccess(false);
                    }
                });
    }

    @Override
    public LiveData<List<Favorite>> getFavoriteList() {
        // Returns the database helper's LiveData directly, with no Rx scheduling here, so
        // observers receive whatever updates that LiveData delivers.
        return mDbHelper.listFavorites();
    }

    @Override
    public void getPropertyRanges(PropertyTypeEnum propertyRangeType, OfferingTypeEnum offeringType, APICallback<PropertyRange> callback) {
        // Reads the stored range for one property type and offering type. If no row matches, the
        // Maybe completes empty and calls the empty onComplete, so neither callback method runs
        // and the caller never hears back. The explicit onComplete calls after the success and
        // error paths do nothing.
        mDbHelper.getPropertyRangeBy(propertyRangeType, offeringType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<PropertyRange>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull PropertyRange propertyRange) {
                        callback.onSuccess(propertyRange);
                        onComplete();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        callback.onError(e);
                        onComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void savePropertyRange(List<PropertyRange> rangesList) {
        // Saves the whole list of ranges in one Completable. The last-update date in preferences
        // is written only when the save completes, so a failed save leaves the previous date
        // unchanged.
        mDbHelper.savePropertyRanges(rangesList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        // actualizacion la fecha de actualizacion de rangos
                        mPreferencesHelper.setLastRageUpdate(new Date());
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }
                });
    }

    @Override
    public List<CER> getAllCurrencies() {
        return mCurrencyHelper.getCurrencyList();
    }

    @Override
    public void listPhoneCode(APICallback<List<PhoneCode>> callback) {
        // hasData separates an empty Maybe from one that emitted a list. An empty table reaches
        // callback.onError with a null argument, and a query error with the error.
        mDbHelper.listPhoneCodes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableMaybeObserver<List<PhoneCode>>() {

                    // Each subscription gets its own observer instance, so this flag starts as
                    // false for every call to listPhoneCode.
                    boolean hasData = false;

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull List<PhoneCode> phoneCodes) {
                        hasData = true;
                        callback.onSuccess(phoneCodes);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        if (!hasData)
                            callback.onError(null);
                    }
                });
    }


    /**
     * Consultas de la API remota
     **/
    @Override
    public void createUser(UserML user, Callback<EntityResponse<UserML>> callback) {
        // Each remote method from here down builds its Retrofit call through the API helper and
        // enqueues it right away. The method returns at once, and Retrofit reports the result
        // later through the given Callback.
        mApiHelper.createUser(user).enqueue(callback);
    }

    @Override
    public void sendSignInLink(String email, Callback<DefaultResponse> callback) {
        mApiHelper.sendSignInLink(email).enqueue(callback);
    }

    @Override
    public void signIn(String email, String password, Callback<EntityResponse<UserML>> callback) {
        // The stored FCM token is sent together with the credentials. If updateFcmToken has not
        // been called yet, the value getFcmToken returns is sent unchanged.
        String fcmToken = mPreferencesHelper.getFcmToken();
        mApiHelper.signIn(email, password, fcmToken).enqueue(callback);
    }

    @Override
    public void signInWithLink(Long userId, Callback<EntityResponse<UserML>> callback) {
        String fcmToken = mPreferencesHelper.getFcmToken();
        // Same token handling as signIn, but the server identifies the user by id instead of email
        // and password.
        mApiHelper.signInWithLink(userId, fcmToken).enqueue(callback);
    }

    @Override
    public void signOut(Callback<EntityResponse<UserML>> callback) {
        // Sign-out sends only the stored FCM token and no user id. Local session data is cleared
        // separately through deleteSesionPrefs.
        mApiHelper.signOut(mPreferencesHelper.getFcmToken()).enqueue(callback);
    }

    @Override
    public void updateUser(UserML user, Callback<EntityResponse<UserML>> callback) {
        mApiHelper.updateUser(user).enqueue(callback);
    }

    @Override
    public void getCompleteProperty(long id, Callback<EntityResponse<CompleteProperty>> callback) {
        mApiHelper.getCompleteProperty(id).enqueue(callback);
    }

    @Override
    public void getCompleteProperty(long id, long userId, Callback<EntityResponse<CompleteProperty>> callback) {
        mApiHelper.getCompleteProperty(id, userId).enqueue(callback);
    }

    @Override
    public void uploadImage(List<String> imagePath, Callback<EntityCollectionResponse<FileCS>> callback) {
        mApiHelper.uploadImage(imagePath).enqueue(callback);
    }

    @Override
    public void uploadFile(final String path, final Callback<EntityResponse<FileCS>> callback, APICallback errorCallback) {
        // Uploading takes two steps. First getBlobUrl fetches a target URL, and only then is the
        // file at path uploaded to that URL. An error while getting the URL goes to errorCallback,
        // and the result of the upload itself goes to callback, so the caller must handle both.
        APICallback urlCallback = new APICallback<String>() {
            @Override
            public void onSuccess(String response) {
                mApiHelper.uploadFile(response, path).enqueue(callback);
            }

            @Override
            public void onError(Object error) {
                errorCallback.onError(error);
            }
        };
        mApiHelper.getBlobUrl(urlCallback);
    }

    @Override
    public void getUserById(long userId, Callback<EntityResponse<User>> callback) {
        mApiHelper.getUserById(userId).enqueue(callback);
    }

    @Override
    public void queryPropertyWithFilters(String cursor, Callback<EntityCollectionResponse<PropertyLite>> callback) {
        // Uses the filters currently stored in preferences, with a fixed page size of 25. The
        // cursor returned with one page is passed back in to get the next page.
        mApiHelper.queryPropertyWithFilters(getFilters(), 25, cursor).enqueue(callback);
    }

    @Override
    public void saveInteractions(Interactions interactions, Callback<EntityResponse<Interactions>> callback) {
        mApiHelper.saveInteractions(interactions).enqueue(callback);
    }

    @Override
    public void queryPropertyWithFilters(String cursor, Filter filter, Callback<EntityCollectionResponse<PropertyLite>> callback) {
        // Same page size of 25 as the other overload, but it uses the filter given by the caller
        // instead of the stored one, so preferences are neither read nor changed.
        mApiHelper.queryPropertyWithFilters(filter, 25, cursor).enqueue(callback);
    }

    @Override
    public void queryPropertyLiteWithFilters(String cursor, FiltersBigQuery filter, Callback<EntityCollectionResponse<PropertyLite>> callback) {
        mApiHelper.queryPropertyLiteWithFilters(filter, 25, cursor).enqueue(callback);
    }

    @Override
    public void createLead(Long propertyId, LeadTypeEnum typeEnum, Callback<EntityResponse<Lead>> callback) {
        // Needs a signed-in user, because the lead is created with the stored user's id.
        mApiHelper.createLead(propertyId, getUserSigned().getId(), typeEnum).enqueue(callback);
    }

    @Override
    public void createLead(Long propertyId, LeadTypeEnum typeEnum, Long userId, Callback<EntityResponse<Lead>> callback) {
        // Sends both the signed-in user's id and the extra userId given by the caller, so a user
        // must be signed in here as well.
        mApiHelper.createLead(propertyId, getUserSigned().getId(), userId, typeEnum).enqueue(callback);
    }

    @Override
    public void listFavoriteByUser(String cursor, Callback<EntityCollectionResponse<Lead>> callback) {
        // Lists the server-side favorites of the signed-in user one page per cursor.
        // addAllFavorites can copy a returned page into the local table.
        mApiHelper.listFavoriteByUser(getUserSigned().getId(), cursor).enqueue(callback);
    }

    @Override
    public void deleteFavorite(Long propertyId, Callback<DefaultResponse> callback) {
        // The server deletes favorites by lead id, but callers only have the property id, so the
        // local row is looked up first to get its lead id. If the lookup fails, for example
        // because no row exists, callback.onFailure is called with a null Call. This method does
        // not remove the local row; removeFavorite does that.
        mDbHelper.getFavoriteByPropertyId(propertyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<Favorite>() {
                    @Override
                    public void onSuccess(Favorite favorite) {
                        mApiHelper.deleteFavorite(favorite.getLeadId()).enqueue(callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(null, new Throwable("Not found favorite on local DB"));
                    }
                });
    }

    @Override
    public void createOffer(long propertyId, Offer offer, Callback<EntityResponse<Offer>> callback) {
        mApiHelper.createOffer(propertyId, getUserSigned().getId(), offer).enqueue(callback);
    }

    @Override
    public void saveSearch(String searchName, Callback<DefaultResponse> callback) {
        // The search stores a snapshot of the filters currently kept in preferences (the search's
        // filters with their place, which the filters screen has just applied), not a filter
        // passed by the caller.
        SearchesML search = new SearchesML();
        search.setFilter(getFiltersBigQuery());
        // A user must be signed in, because the saved search is tied to the stored user's id.
        search.setUserMLId(getUserSigned().getId());
        search.setName(searchName);

        mApiHelper.saveSearch(search).enqueue(callback);
    }

    @Override
    public void listSearch(String cursor, Callback<EntityCollectionResponse<SearchesML>> callback) {
        // Lists only the searches of the signed-in user, one page per cursor.
        mApiHelper.listSearch(getUserSigned().getId(), cursor).enqueue(callback);
    }

    @Override
    public void deleteSearch(long searchId, Callback<DefaultResponse> callback) {
        // The delete, subscription and notification calls below act on a search only by its server
        // id and read no local state.
        mApiHelper.deleteSearch(searchId).enqueue(callback);
    }

    @Override
    public void activeEmailSubs(long searchId, Callback<DefaultResponse> callback) {
        mApiHelper.activeEmailSubs(searchId).enqueue(callback);
    }

    @Override
    public void activeNotification(long searchId, Callback<DefaultResponse> callback) {
        mApiHelper.activeNotification(searchId).enqueue(callback);
    }

    @Override
    public void cancelEmailSubs(long searchId, Callback<DefaultResponse> callback) {
        mApiHelper.cancelEmailSubs(searchId).enqueue(callback);
    }

    @Override
    public void cancelNotifications(long searchId, Callback<DefaultResponse> callback) {
        mApiHelper.cancelNotifications(searchId).enqueue(callback);
    }

    @Override
    public void listSuggest(long suggestId, String cursor, Callback<EntityCollectionResponse<PropertyLiteSuggest>> callback) {
        // Lists the suggestions for one suggestion id, paged by cursor, without reading the
        // signed-in user.
        mApiHelper.listSuggest(suggestId, cursor).enqueue(callback);
    }

    @Override
    public void updateSuggest(PropertyLiteSuggest propertyLiteSuggest, Callback<EntityResponse<PropertyLiteSuggest>> callback) {
        mApiHelper.updateSuggest(propertyLiteSuggest).enqueue(callback);
    }

    @Override
    public void searchStock(LocationTypeEnum locationTypeEnum, OfferingTypeEnum offeringTypeEnum, PropertyTypeEnum propertyTypeEnum,
                            String state, String municipality, Callback<EntityCollectionResponse<SQLResults>> callback) {
        // State and municipality are passed as plain strings next to the three enums, so these
        // results do not depend on the filters stored in preferences.
        mApiHelper.searchStock(locationTypeEnum, offeringTypeEnum, propertyTypeEnum, state, municipality).enqueue(callback);
    }

    @Override
    public void searchStockWithFilters(FiltersBigQuery filter, Callback<EntityCollectionResponse<SQLResults>> callback) {
        // Like searchStock, but every criterion comes from the FiltersBigQuery given by the
        // caller.
        mApiHelper.searchStockWithFilters(filter).enqueue(callback);
    }

    @Override
    public void queryLiteWithFilters(FiltersBigQuery filter, Callback<EntityCollectionResponse<PropertyLiteMap>> callback) {
        mApiHelper.queryLiteWithFilters(filter).enqueue(callback);
    }

    @Override
    public void queryTotalPropertyWithFilters(FiltersBigQuery filter, Callback<EntityResponse<Integer>> callback) {
        // Returns only a count for the filter given by the caller, with no property list.
        mApiHelper.queryTotalPropertyWithFilters(filter).enqueue(callback);
    }

    @Override
    public void searchMunicipalityByState(OfferingTypeEnum offeringType, PropertyTypeEnum propertyType, String state, Callback<EntityResponse<SQLResultsMC>> callback) {
        // The location lookups below narrow step by step, from state to municipality to colony.
        // Each one takes every criterion from its arguments and reads nothing from preferences.
        mApiHelper.searchMunicipalityByState(offeringType, propertyType, state).enqueue(callback);
    }

    @Override
    public void searchMuncipaltyAndColonyByState(OfferingTypeEnum offeringType, PropertyTypeEnum propertyType, String state, Callback<EntityResponse<SQLResultsMC>> callback) {
        mApiHelper.searchMuncipaltyAndColonyByState(offeringType, propertyType, state).enqueue(callback);
    }

    @Override
    public void searchColonyByMunicipality(OfferingTypeEnum offeringType, PropertyTypeEnum propertyType, String state, String municipality, Callback<EntityResponse<SQLResultsMC>> callback) {
        mApiHelper.searchColonyByMunicipality(offeringType, propertyType, state, municipality).enqueue(callback);
    }

    @Override
    public void searchMunicipalityByStateWithFilters(FiltersBigQuery filtersBigQuery, Callback<EntityResponse<SQLResultsMC>> callback) {
        mApiHelper.searchMunicipalityByStateWithFilters(filtersBigQuery).enqueue(callback);
    }

    @Override
    public void searchColonyByMunicipalityWithFilters(FiltersBigQuery filtersBigQuery, Callback<EntityResponse<SQLResultsMC>> callback) {
        mApiHelper.searchColonyByMunicipalityWithFilters(filtersBigQuery).enqueue(callback);
    }

    @Override
    public void getPropertyLite(Long propertyId, Callback<EntityResponse<PropertyLite>> callback) {
        mApiHelper.getPropertyLite(propertyId).enqueue(callback);
    }

    @Override
    public void sendRequestInfoLite(Long propertyId, UserML selfRecipient, Callback<DefaultResponse> callback) {
        // Sends a request for information about one property with the given user data. The
        // overload below also passes a separate user id.
        mApiHelper.sendRequestInfoLite(propertyId, selfRecipient).enqueue(callback);
    }

    @Override
    public void sendRequestInfoLite(Long propertyId, Long userId, UserML selfRecipient, Callback<DefaultResponse> callback) {
        mApiHelper.sendRequestInfoLite(propertyId, userId, selfRecipient).enqueue(callback);
    }

    @Override
    public void getPlacesByWordTest(OfferingTypeEnum offeringTypeEnum, PropertyTypeEnum propertyTypeEnum, String keyWord, Callback<EntityResponse<SQLResultWord>> callback) {
        mApiHelper.getPlacesByWordTest(offeringTypeEnum, propertyTypeEnum, keyWord).enqueue(callback);
    }

    @Override
    public void queryPropertyLiteWithFiltersPagedBQ(Integer limit, Integer page, FiltersBigQuery filter, Callback<EntityCollectionResponse<PropertyLite>> callback) {
        // This variant pages by an explicit limit and page number instead of the cursor and fixed
        // size of 25 used by the queries above.
        mApiHelper.queryPropertyLiteWithFiltersPagedBQ(limit, page, filter).enqueue(callback);
    }

    @Override
    public void queryTotalPropertiesWithFilters(FiltersBigQuery filter, Callback<EntityResponse<Integer>> callback) {
        mApiHelper.queryTotalPropertiesWithFilters(filter).enqueue(callback);
    }

    @Override
    public void onDetach() {
        // The preferences helper is notified before any reference is dropped. After this, every
        // method that uses the preference, API or database helper must not be called on this
        // instance.
        mPreferencesHelper.onDetach();
        mPreferencesHelper = null;
        mApiHelper = null;
        mDbHelper = null;
    }
}
