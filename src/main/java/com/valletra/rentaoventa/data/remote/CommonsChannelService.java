/*
 * Retrofit interface for the common API under _ah/api/common/v1; Retrofit generates the
 * implementation, turning @Query parameters into URL query values and @Body objects into the
 * request body through the configured converter.
 */
package com.valletra.rentaoventa.data.remote;

import com.valletra.rentaoventa.data.db.enums.DeviceEnum;
import com.valletra.rentaoventa.data.db.enums.WebSiteEnum;
import com.valletra.rentaoventa.data.db.model.complex.AppUtil;
import com.valletra.rentaoventa.data.db.model.manage.Filter;
import com.valletra.rentaoventa.data.db.model.manage.Interactions;
import com.valletra.rentaoventa.data.db.model.manage.PropertyLite;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonsChannelService {

    @GET("_ah/api/common/v1/getUtils")
    Call<EntityResponse<AppUtil>> getUtils();

    /**
     * POST with the Filter as the body; limit, cursor, device and webSite travel as query
     * parameters, and Retrofit omits any that are null.
     */
    @POST("_ah/api/common/v1/queryPropertiesWithFilters2")
    Call<EntityCollectionResponse<PropertyLite>> queryPropertiesWithFilters(@Body Filter data, @Query("limit") int limit, @Query("cursor") String cursor, @Query("device") DeviceEnum device, @Query("webSite") WebSiteEnum webSite);

    @GET("_ah/api/common/v1/getPropertyLite")
    Call<EntityResponse<PropertyLite>> getPropertyLite(@Query("id") Long id);

    @POST("_ah/api/common/v1/saveInteractions")
    Call<EntityResponse<Interactions>> saveInteractions(@Body Interactions data);

}
