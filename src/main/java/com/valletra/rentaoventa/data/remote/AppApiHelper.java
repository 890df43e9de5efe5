/*
 * Implements ApiHelper by forwarding each operation to one of the Retrofit service proxies built
 * in the constructor, returning the unexecuted Call so callers decide when and on which thread it
 * runs. Most operations go to mlService; user lookup by id, blob URL retrieval and single-file
 * upload go to opiService; property lite lookup, Filter-based queries and interactions go to
 * commonService. Several methods add fixed values the caller never supplies: Android device and RV
 * website tags, the device language, and a page size of 500. File uploads are turned into
 * multipart parts here, and getBlobUrl alone enqueues its request and unpacks the response
 * envelope. onDetach must be the last call, since it nulls the proxies.
 */
package com.valletra.rentaoventa.data.remote;

import com.valletra.rentaoventa.data.db.enums.DeviceEnum;
import com.valletra.rentaoventa.data.db.enums.LocationTypeEnum;
import com.valletra.rentaoventa.data.db.enums.WebSiteEnum;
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
import com.valletra.rentaoventa.data.enums.DeviceTypeEnum;
import com.valletra.rentaoventa.data.enums.LeadTypeEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;
import com.valletra.rentaoventa.service.API;
import com.valletra.rentaoventa.utils.CommonUtils;
import com.valletra.rentaoventa.utils.Logger;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppApiHelper implements ApiHelper {

    /**
     * Proxies from API.createService, shared by all methods; onDetach nulls commonService,
     * opiService and mlService.
     */
    private CommonsChannelService commonService;
    private FiabciChannelService opiService;
    private RvChannelService mlService;
    private TestChannelService testChannelService;

    /**
     * Builds every proxy eagerly; this is the only place they are assigned, so nothing restores
     * them after onDetach.
     */
    public AppApiHelper() {
        commonService = API.createService(CommonsChannelService.class);
        opiService = API.createService(FiabciChannelService.class);
        mlService = API.createService(RvChannelService.class);
        testChannelService = API.createService(TestChannelService.class);
    }

    /*User methods*/
    @Override
    public Call<EntityResponse<User>> getUserById(long id) {
        return opiService.getUserById(id);
    }

    @Override
    public Call<EntityResponse<UserML>> createUser(UserML user) {
        return mlService.createUserML(user);
    }

    @Override
    public Call<DefaultResponse> sendSignInLink(String email) {
        return mlService.sendSignInLink(email);
    }

    @Override
    public Call<EntityResponse<UserML>> signIn(String email, String password, String userToken) {
        // Adds the current device language and the ANDROID device type, so callers pass only
        // credentials and the token.
        return mlService.signIn(email, password, CommonUtils.getDeviceLanguage(), userToken, DeviceTypeEnum.ANDROID);
    }

    @Override
    public Call<EntityResponse<UserML>> signInWithLink(Long userId, String userToken) {
        return mlService.signInWithLink(userId, userToken, 0);
    }

    @Override
    public Call<EntityResponse<UserML>> signOut(String userToken) {
        return mlService.signOut(userToken);
    }

    @Override
    public Call<EntityResponse<UserML>> updateUser(UserML user) {
        return mlService.updateUserML(user);
    }

    @Override
    public Call<EntityResponse<CompleteProperty>> getCompleteProperty(Long propertyId) {
        // Both getCompleteProperty overloads tag the request with ANDROID and RV; the second also
        // forwards the user id.
        return mlService.getCompleteProperty(propertyId, DeviceEnum.ANDROID, WebSiteEnum.RV);
    }

    @Override
    public Call<EntityResponse<CompleteProperty>> getCompleteProperty(Long propertyId, Long userId) {
        return mlService.getCompleteProperty(propertyId, userId, DeviceEnum.ANDROID, WebSiteEnum.RV);
    }

    @Override
    public Call<EntityResponse<Offer>> createOffer(long propertyId, long userId, Offer offer) {
        return mlService.createOffer(propertyId, userId, offer);
    }

    @Override
    public Call<DefaultResponse> saveSearch(SearchesML search) {
        return mlService.saveSearch(search);
    }

    @Override
    public Call<EntityCollectionResponse<SearchesML>> listSearch(long userId, String cursor) {
        // Page size is fixed at 500 per request; callers move through results only by changing the
        // cursor.
        return mlService.listSearchByUser(userId, cursor, 500);
    }

    @Override
    public Call<DefaultResponse> deleteSearch(long searchId) {
        return mlService.deleteSearches(searchId);
    }

    @Override
    public Call<DefaultResponse> activeEmailSubs(long searchesId) {
        return mlService.activeEmailSubs(searchesId);
    }

    @Override
    public Call<DefaultResponse> activeNotification(long searchesId) {
        return mlService.activeNotification(searchesId);
    }

    @Override
    public Call<DefaultResponse> cancelEmailSubs(long searchesId) {
        return mlService.cancelEmailSubs(searchesId);
    }

    @Override
    public Call<DefaultResponse> cancelNotifications(long searchesId) {
        return mlService.cancelNotifications(searchesId);
    }

    @Override
    public Call<EntityCollectionResponse<PropertyLiteSuggest>> listSuggest(long suggestId, String cursor) {
        // Same fixed page size of 500 as listSearch.
        return mlService.listSuggest(suggestId, cursor, 500);
    }

    @Override
    public Call<EntityResponse<PropertyLiteSuggest>> updateSuggest(PropertyLiteSuggest suggest) {
        return mlService.updateSuggest(suggest);
    }

    @Override
    public Call<EntityCollectionResponse<SQLResults>> searchStock(LocationTypeEnum locationType, OfferingTypeEnum offeringTypeEnum, PropertyTypeEnum propertyTypeEnum, String state, String municipality) {
        return mlService.searchStock(locationType,offeringTypeEnum,propertyTypeEnum,municipality,state);
    }

    @Override
    public Call<EntityCollectionResponse<SQLResults>> searchStockWithFilters(FiltersBigQuery request) {
        return mlService.searchStockWithFilters(request);
    }

    @Override
    public Call<EntityCollectionResponse<PropertyLite>> queryPropertyLiteWithFiltersPagedBQ(Integer limit, Integer page, FiltersBigQuery request) {
        // limit and page pass through unchanged; no defaults or bounds are applied here.
        return mlService.queryPropertyLiteWithFiltersPagedBQ(limit,page,request);
    }

    @Override
    public Call<EntityResponse<Integer>> queryTotalPropertiesWithFilters(FiltersBigQuery request) {
        return mlService.queryTotalPropertiesWithFilters(request);
    }

    @Override
    public Call<EntityCollectionResponse<PropertyLiteMap>> queryLiteWithFilters(FiltersBigQuery filtersBigQuery) {
        return mlService.queryLiteWithFilters(filtersBigQuery);
    }

    @Override
    public Call<EntityResponse<Integer>> queryTotalPropertyWithFilters(FiltersBigQuery request) {
        return mlService.queryTotalPropertyWithFilters(request);
    }

    @Override
    public Call<EntityResponse<SQLResultsMC>> searchMunicipalityByState(OfferingTypeEnum offeringTypeEnum, PropertyTypeEnum propertyTypeEnum, String state) {
        return mlService.searchMunicipalityByState(offeringTypeEnum, propertyTypeEnum, state);
    }

    @Override
    public Call<EntityResponse<SQLResultsMC>> searchMuncipaltyAndColonyByState(OfferingTypeEnum offeringTypeEnum, PropertyTypeEnum propertyTypeEnum, String state) {
        return mlService.searchMuncipaltyAndColonyByState(offeringTypeEnum,propertyTypeEnum,state);
    }

    @Override
    public Call<EntityResponse<SQLResultsMC>> searchColonyByMunicipality(OfferingTypeEnum offeringTypeEnum, PropertyTypeEnum propertyTypeEnum, String state, String municipality) {
        return mlService.searchColonyByMunicipality(offeringTypeEnum, propertyTypeEnum, state, municipality);
    }

    @Override
    public Call<EntityResponse<SQLResultsMC>> searchMunicipalityByStateWithFilters(FiltersBigQuery request) {
        return mlService.searchMunicipalityByStateWithFilters(request);
    }

    @Override
    public Call<EntityResponse<SQLResultsMC>> searchColonyByMunicipalityWithFilters(FiltersBigQuery request) {
        return mlService.searchColonyByMunicipalityWithFilters(request);
    }

    /*Properties*/
    @Override
    public Call<EntityResponse<PropertyLite>> getPropertyLite(Long id) {
        // Single-property lookup goes to the common service rather than mlService.
        return commonService.getPropertyLite(id);
    }

    @Override
    public Call<EntityCollectionResponse<FileCS>> uploadImage(List<String> filePathList) {
        // One part per path; an empty list yields a zero-length array.
        MultipartBody.Part[] parts = new MultipartBody.Part[filePathList.size()];

        for (int i = 0; i < filePathList.size(); i++) {
            File f = new File(filePathList.get(i));
            // When getMimeType returns null, image/png is used, so MediaType.parse always receives
            // a type string.
            String mimeType = CommonUtils.getMimeType(filePathList.get(i));
            if(mimeType == null)
                mimeType = "image/png";

            // OkHttp reads the file when the body is written, not here, so a missing or unreadable
            // file only shows up as a failure once the Call runs.
            RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), f);
            // Every part uses the form field name file, with the file's own name as the filename.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", f.getName(), requestBody);
            parts[i] = part;
        }

        // The name argument is the current epoch milliseconds plus .png, e.g. a time of 1234 gives
        // 1234.png, whatever the real types of the files.
        return mlService.uploadImage(parts, String.format("%d.png", new Date().getTime()), "ml", true, "image/png");
    }

    @Override
    public void getBlobUrl(APICallback<String> callbackBlobUrl) {
        // Success needs HTTP 200, a non-null body, and an envelope code of 200; e.g. HTTP 200 with
        // envelope code 500 goes to onError with the body itself.
        Callback<EntityResponse<String>> callback = new Callback<EntityResponse<String>>() {
            @Override
            public void onResponse(Call<EntityResponse<String>> call, Response<EntityResponse<String>> response) {
                if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                    if(response.body().getCode() == HttpURLConnection.HTTP_OK){
                        // getItem holds the URL string passed to onSuccess.
                        callbackBlobUrl.onSuccess(response.body().getItem());
                    }else {
                        Logger.e(AppApiHelper.class.getSimpleName(), String.format("Error on %s onResponse: %s", "uploadFile", response.toString()));
                        // For an HTTP-successful response, Retrofit's errorBody() is null, so
                        // onError receives the envelope with its code.
                        callbackBlobUrl.onError(response.body());
                    }
                } else {
                    Logger.e(AppApiHelper.class.getSimpleName(), String.format("Error on %s onResponse: %s", "uploadFile", response.toString()));
                    // Reached when the status is not 200 or the body is null; with status 200 and
                    // no body, errorBody is null, so onError can receive null.
                    callbackBlobUrl.onError(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<EntityResponse<String>> call, Throwable t) {
                Logger.e(AppApiHelper.class.getSimpleName(), String.format("Error on %s onFailure: %s", "uploadFile", t.getMessage()));
                // Network and conversion failures arrive here, and the Throwable itself becomes
                // the error object.
                callbackBlobUrl.onError(t);
            }
        };
        // enqueue runs the request asynchronously, so this method returns before either callback
        // fires.
        opiService.getBlobUrl().enqueue(callback);
    }

    @Override
    public Call<EntityResponse<FileCS>> uploadFile(String url, String imagePath) {
        // Same MIME fallback and part construction as uploadImage, but for a single file sent to
        // the given url through opiService.
        File f = new File(imagePath);
        String mimeType = CommonUtils.getMimeType(imagePath);
        if(mimeType == null)
            mimeType = "image/png";


        RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), f);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", f.getName(), requestBody);

        return opiService.uploadFile(url, part);
    }

    @Override
    public Call<EntityCollectionResponse<PropertyLite>> queryPropertyWithFilters(Filter request, int limit, String cursor) {
        // Tags the Filter query with ANDROID and RV, unlike the FiltersBigQuery variant below,
        // which forwards only the filters, limit and cursor.
        return commonService.queryPropertiesWithFilters(request, limit, cursor, DeviceEnum.ANDROID, WebSiteEnum.RV);
    }

    @Override
    public Call<EntityCollectionResponse<PropertyLite>> queryPropertyLiteWithFilters(FiltersBigQuery request, int limit, String cursor) {
        return mlService.queryPropertyLiteWithFilters(request, limit, cursor);
    }

    @Override
    public Call<EntityResponse<Interactions>> saveInteractions(Interactions interactions) {
        return commonService.saveInteractions(interactions);
    }

    @Override
    public Call<EntityResponse<Lead>> createLead(Long propertyId, Long userId,  LeadTypeEnum leadType) {
        return mlService.createLead(propertyId, userId, leadType);
    }

    @Override
    public Call<EntityResponse<Lead>> createLead(Long propertyId, Long userId, Long leadUserId, LeadTypeEnum leadType) {
        // The service takes leadType before leadUserId, so the argument order differs from this
        // method's parameters.
        return mlService.createLead(propertyId, userId, leadType, leadUserId);
    }

    @Override
    public Call<EntityCollectionResponse<Lead>> listFavoriteByUser(Long userMLId, String cursor) {
        // The fixed page size of 500 is passed before the cursor here, the reverse of listSearch.
        return mlService.listFavoriteByUser(userMLId, 500,cursor);
    }

    @Override
    public Call<DefaultResponse> deleteFavorite(Long id) {
        return mlService.deleteFavorite(id);
    }

    @Override
    public Call<DefaultResponse> sendRequestInfoLite(Long propertyId, UserML userMl) {
        return mlService.sendRequestInfoLite(propertyId, userMl);
    }

    @Override
    public Call<DefaultResponse> sendRequestInfoLite(Long propertyId, Long leadUserMlId, UserML userMl) {
        return mlService.sendRequestInfoLite(propertyId, leadUserMlId, userMl);
    }

    @Override
    public Call<EntityResponse<SQLResultWord>> getPlacesByWordTest(OfferingTypeEnum offeringTypeEnum, PropertyTypeEnum propertyTypeEnum, String word) {
        return mlService.getPlacesByWordTest(offeringTypeEnum, propertyTypeEnum, word);
    }

    @Override
    public void onDetach() {
        // After this, every other method of this helper throws NullPointerException, because each
        // one goes through one of these three proxies.
        mlService = null;
        commonService = null;
        opiService = null;
    }
}
