/*
 * Declares the Retrofit endpoints the app calls on the backend API, all under the relative path
 * "_ah/api/rv/v1/" except the multipart "upload" call. Retrofit builds each request from the
 * annotations: @Query values go into the address, @Body objects are serialized by the configured
 * converter, @Field values go into a form body and @Part values into a multipart body. Every
 * method returns an unexecuted Call that the caller must execute or enqueue. Single results arrive
 * wrapped in EntityResponse, lists in EntityCollectionResponse, and status-only replies in
 * DefaultResponse. Several endpoints have overloads that differ only by an extra userId query
 * value.
 */
package com.valletra.rentaoventa.data.remote;

import com.valletra.rentaoventa.data.db.enums.DeviceEnum;
import com.valletra.rentaoventa.data.db.enums.LocationTypeEnum;
import com.valletra.rentaoventa.data.db.enums.WebSiteEnum;
import com.valletra.rentaoventa.data.db.model.manage.CompleteProperty;
import com.valletra.rentaoventa.data.db.model.manage.FiltersBigQuery;
import com.valletra.rentaoventa.data.db.model.manage.Lead;
import com.valletra.rentaoventa.data.db.model.manage.Offer;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLiteMap;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLiteSuggest;
import com.valletra.rentaoventa.data.db.model.manage.SQLResultWord;
import com.valletra.rentaoventa.data.db.model.manage.SQLResults;
import com.valletra.rentaoventa.data.db.model.manage.SQLResultsMC;
import com.valletra.rentaoventa.data.db.model.manage.SearchesML;
import com.valletra.rentaoventa.data.db.model.manage.UserML;
import com.valletra.rentaoventa.data.db.model.media.FileCS;
import com.valletra.rentaoventa.data.db.model.response.DefaultResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;
import com.valletra.rentaoventa.data.enums.DeviceTypeEnum;
import com.valletra.rentaoventa.data.enums.LanguageTypeEnum;
import com.valletra.rentaoventa.data.enums.LeadTypeEnum;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves them against the path of the base URL given to
 * the Retrofit builder rather than against the host root.
 */
public interface RvChannelService {

    // ! region Transaction services
    // query
    @POST("_ah/api/rv/v1/queryLiteWithFilters")
    Call<EntityCollectionResponse<PropertyLiteMap>> queryLiteWithFilters(@Body FiltersBigQuery filters);


    /**
     * Both createLead overloads post to the same endpoint; this one sends no userId, and Retrofit
     * also leaves out a query value passed as null, so calling the other overload with a null
     * userId builds the same request.
     */
    @POST("_ah/api/rv/v1/createLead")
    Call<EntityResponse<Lead>> createLead(@Query("propertyId") Long propertyId,  @Query("userMLId") Long userMLId,
    @Query("type") LeadTypeEnum type);

    /**
     * Adds the userId query value; propertyId, userMLId and type all go in the address, with the
     * lead type enum sent as its string form.
     */
    @POST("_ah/api/rv/v1/createLead")
    Call<EntityResponse<Lead>> createLead(@Query("propertyId") Long propertyId, @Query("userMLId") Long userMLId,
                                            @Query("type") LeadTypeEnum type, @Query("userId") Long userId);

    /**
     * The UserML object is serialized as the request body while the property id travels as a query
     * value; the overload below also sends userId.
     */
    @POST("_ah/api/rv/v1/sendRequestInfoLite")
    Call<DefaultResponse> sendRequestInfoLite(@Query("propertyId") Long propertyId, @Body UserML userMLWrapper);

    @POST("_ah/api/rv/v1/sendRequestInfoLite")
    Call<DefaultResponse> sendRequestInfoLite(@Query("propertyId") Long propertyId, @Query("userId") Long userId, @Body UserML userMLWrapper);

    /**
     * Both ids are primitive longs, so they are always sent; the second one goes under the key
     * "userMLId", and the Offer goes in the body.
     */
    @POST("_ah/api/rv/v1/createOffer")
    Call<EntityResponse<Offer>> createOffer(@Query("propertyId") long propertyId, @Query("userMLId") long userId, @Body Offer offer);


    /**
     * Enum query values are sent as their string form, so renaming a constant changes what the
     * server receives. The password goes in the form body, not in the address.
     */
    @FormUrlEncoded
    @POST("_ah/api/rv/v1/signIn")
    Call<EntityResponse<UserML>> signIn(@Query("email") String email, @Field("password") String password, @Query("language") LanguageTypeEnum language, @Query("token") String token,  @Query("type") DeviceTypeEnum type);

    /**
     * Only the token is sent, as a query value, with no body.
     */
    @POST("_ah/api/rv/v1/signOut")
    Call<EntityResponse<UserML>> signOut(@Query("token") String token);


    /**
     * createUserML and updateUserML both send the whole UserML in the body and differ only in HTTP
     * method, POST versus PUT, each returning the user as the server holds it.
     */
    @POST("_ah/api/rv/v1/createUserML")
    Call<EntityResponse<UserML>> createUserML(@Body UserML userWrapper);


    @PUT("_ah/api/rv/v1/updateUserML")
    Call<EntityResponse<UserML>> updateUserML(@Body UserML userMLWrapper);

    /**
     * The id passed is a lead id, sent as "id"; favorites come back from listFavoriteByUser as
     * Lead records.
     */
    @DELETE("_ah/api/rv/v1/deleteFavorite")
    Call<DefaultResponse> deleteFavorite(@Query("id") Long leadId);

    /**
     * Both getCompleteProperty overloads hit the same GET endpoint, sending device and webSite
     * enums as strings; the second adds userId.
     */
    @GET("_ah/api/rv/v1/getCompleteProperty")
    Call<EntityResponse<CompleteProperty>> getCompleteProperty(@Query("id") Long propertyId, @Query("device") DeviceEnum device, @Query("webSite") WebSiteEnum webSite);

    @GET("_ah/api/rv/v1/getCompleteProperty")
    Call<EntityResponse<CompleteProperty>> getCompleteProperty(@Query("id") Long propertyId, @Query("userId") Long userId,  @Query("device") DeviceEnum device, @Query("webSite") WebSiteEnum webSite);

    /**
     * Parameter order here is limit then cursor, the reverse of listSuggest and listSearchByUser;
     * null values are left out of the address.
     */
    @GET("_ah/api/rv/v1/listFavoriteByUser")
    Call<EntityCollectionResponse<Lead>> listFavoriteByUser(@Query("userId") Long userId, @Query("limit") Integer limit, @Query("cursor") String cursor);

    /**
     * The suggestion id is a primitive long, so it is always sent; cursor and limit may be null
     * and are then omitted.
     */
    @GET("_ah/api/rv/v1/listSuggest")
    Call<EntityCollectionResponse<PropertyLiteSuggest>> listSuggest(@Query("id")long suggestId, @Query("cursor") String cursor, @Query("limit") Integer limit);


    /**
     * The user id is sent under the key "userMLId".
     */
    @GET("_ah/api/rv/v1/listSearchByUser")
    Call<EntityCollectionResponse<SearchesML>> listSearchByUser(@Query("userMLId") long userId, @Query("cursor") String cursor, @Query("limit") Integer limit);

    /**
     * A POST with no body: every criterion, including municipality and state names, travels as a
     * query value, and null criteria are dropped from the address.
     */
    @POST("_ah/api/rv/v1/searchStock")
    Call<EntityCollectionResponse<SQLResults>> searchStock(@Query("locationType") LocationTypeEnum locationType, @Query("offering") OfferingTypeEnum offering, @Query("type") PropertyTypeEnum propertyType, @Query("municipality") String municipality, @Query("state") String state);



    /**
     * Returns the same result type as searchStock but takes all criteria in a FiltersBigQuery body
     * instead of query values.
     */
    @POST("_ah/api/rv/v1/searchStockWithFilters")
    Call<EntityCollectionResponse<SQLResults>> searchStockWithFilters(@Body FiltersBigQuery filters);

    @POST("_ah/api/rv/v1/searchMuncipaltyAndColonyByState")
    Call<EntityResponse<SQLResultsMC>> searchMuncipaltyAndColonyByState(@Query("offering") OfferingTypeEnum offering, @Query("type") PropertyTypeEnum propertyType, @Query("state") String state);


    /**
     * searchMunicipalityByState and searchColonyByMunicipality each have a WithFilters variant
     * that sends a FiltersBigQuery body instead of query values; all of them return one
     * SQLResultsMC.
     */
    @POST("_ah/api/rv/v1/searchMunicipalityByState")
    Call<EntityResponse<SQLResultsMC>> searchMunicipalityByState(@Query("offering") OfferingTypeEnum offering, @Query("type") PropertyTypeEnum propertyType, @Query("state") String state);


    @POST("_ah/api/rv/v1/searchMunicipalityByStateWithFilters")
    Call<EntityResponse<SQLResultsMC>> searchMunicipalityByStateWithFilters(@Body FiltersBigQuery filters);

    @POST("_ah/api/rv/v1/searchColonyByMunicipality")
    Call<EntityResponse<SQLResultsMC>> searchColonyByMunicipality(@Query("offering") OfferingTypeEnum offering, @Query("type") PropertyTypeEnum propertyType, @Query("state") String state, @Query("municipality") String municipality);

    @POST("_ah/api/rv/v1/searchColonyByMunicipalityWithFilters")
    Call<EntityResponse<SQLResultsMC>> searchColonyByMunicipalityWithFilters(@Body FiltersBigQuery filters);

    /**
     * Combines a filters body with paging in the address; limit is a primitive int, so it is
     * always sent, and the cursor is a string.
     */
    @POST("_ah/api/rv/v1/queryPropertyLiteWithFilters")
    Call<EntityCollectionResponse<PropertyLite>> queryPropertyLiteWithFilters(@Body FiltersBigQuery filters
            , @Query("limit") int limit, @Query("cursor") String cursor);

    /**
     * Unlike the other paged calls, the cursor here is an Integer; both it and limit are dropped
     * from the address when null.
     */
    @POST("_ah/api/rv/v1/queryPropertyLiteWithFiltersPagedBQ")
    Call<EntityCollectionResponse<PropertyLite>> queryPropertyLiteWithFiltersPagedBQ(@Query("limit") Integer limit, @Query("cursor") Integer cursor,  @Body FiltersBigQuery filters);

    /**
     * Both count endpoints return one Integer wrapped in EntityResponse and take the same body;
     * they differ only in path.
     */
    @POST("_ah/api/rv/v1/queryTotalPropertyWithFilters")
    Call<EntityResponse<Integer>> queryTotalPropertyWithFilters(@Body FiltersBigQuery filters);

    @POST("_ah/api/rv/v1/queryTotalPropertiesWithFilters")
    Call<EntityResponse<Integer>> queryTotalPropertiesWithFilters(@Body FiltersBigQuery filters);

    @POST("_ah/api/rv/v1/sendSignInLink")
    Call<DefaultResponse> sendSignInLink(@Query("email") String email);

    /**
     * The type is sent as a raw Integer here, whereas signIn sends a DeviceTypeEnum.
     */
    @POST("_ah/api/rv/v1/signInWithLink")
    Call<EntityResponse<UserML>> signInWithLink(@Query("id") Long id, @Query("token") String token, @Query("type") Integer type);

    @POST("_ah/api/rv/v1/saveSearch")
    Call<DefaultResponse> saveSearch(@Body SearchesML search);

    @PUT("_ah/api/rv/v1/updateSuggest")
    Call<EntityResponse<PropertyLiteSuggest>> updateSuggest(@Body PropertyLiteSuggest suggest);

    /**
     * The four subscription toggles each send one primitive long id as a query value and return
     * only a DefaultResponse; notifications and email subscriptions each have a cancel and an
     * activate call.
     */
    @POST("_ah/api/rv/v1/cancelNotifications")
    Call<DefaultResponse> cancelNotifications(@Query("id") long  id);

    @POST("_ah/api/rv/v1/activeNotification")
    Call<DefaultResponse> activeNotification(@Query("id") long id);

    @POST("_ah/api/rv/v1/cancelEmailSubs")
    Call<DefaultResponse> cancelEmailSubs(@Query("id") long id);

    @POST("_ah/api/rv/v1/activeEmailSubs")
    Call<DefaultResponse> activeEmailSubs(@Query("id") long id);

    /**
     * The id goes in the query string of a DELETE request; no body is sent.
     */
    @DELETE("_ah/api/rv/v1/deleteSearches")
    Call<DefaultResponse> deleteSearches(@Query("id") long id);


    /**
     * Calls the getPlacesByWord path of the rv API and expects one wrapped SQLResultWord;
     * TestChannelService has a method of the same name that calls the test API and expects a
     * collection.
     */
    @GET("_ah/api/rv/v1/getPlacesByWord")
    Call<EntityResponse<SQLResultWord>> getPlacesByWordTest(@Query("offering") OfferingTypeEnum offering,
                                                       @Query("type") PropertyTypeEnum type, @Query("word")String word);


    /**
     * Posts to "upload" rather than under the rv API prefix; Retrofit adds each element of the
     * Part array as its own part of the multipart body, while file name, path, content type and
     * the image flag travel as query values.
     */
    @Multipart
    @POST("upload")
    Call<EntityCollectionResponse<FileCS>> uploadImage(@Part MultipartBody.Part fileList[], @Query("fileName") String fileName, @Query("path") String path, @Query("isImage") boolean isImage, @Query("contentType") String contentType);

}
