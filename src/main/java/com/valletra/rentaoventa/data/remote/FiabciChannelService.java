/*
 * Retrofit interface for user lookup by id, fetching an upload URL, and multipart file upload.
 */
package com.valletra.rentaoventa.data.remote;

import com.valletra.rentaoventa.data.db.model.manage.User;
import com.valletra.rentaoventa.data.db.model.media.FileCS;
import com.valletra.rentaoventa.data.db.model.response.EntityResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface FiabciChannelService {

    @GET("_ah/api/fiabci/v1/getUserById")
    Call<EntityResponse<User>> getUserById(@Query("id") long id);

    @GET("upload2")
    Call<EntityResponse<String>> getBlobUrl();

    @Multipart
    @POST
    Call<EntityResponse<FileCS>> uploadFile(@Url String url, @Part MultipartBody.Part file);
}
