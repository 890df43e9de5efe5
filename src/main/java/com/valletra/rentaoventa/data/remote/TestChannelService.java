/*
 * Declares one Retrofit GET to the test API's getPlacesByWordTest path, sending offering, type and
 * word as query values and expecting a collection of SQLResultWord, unlike the single wrapped
 * result from RvChannelService's word lookup.
 */
package com.valletra.rentaoventa.data.remote;

import com.valletra.rentaoventa.data.db.model.manage.SQLResultWord;
import com.valletra.rentaoventa.data.db.model.response.EntityCollectionResponse;
import com.valletra.rentaoventa.data.enums.OfferingTypeEnum;
import com.valletra.rentaoventa.data.enums.PropertyTypeEnum;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TestChannelService {


    @GET("_ah/api/test/v1/getPlacesByWordTest")
    Call<EntityCollectionResponse<SQLResultWord>> getPlacesByWordTest(@Query("offering") OfferingTypeEnum offering,
                                                           @Query("type") PropertyTypeEnum type, @Query("word")String word);



}
