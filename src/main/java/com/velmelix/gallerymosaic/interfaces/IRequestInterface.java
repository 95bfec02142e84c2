/*
 * Declares Retrofit POST calls whose target URL is passed with each call. createRequest sends a
 * form-encoded field map with a securetoken header, and uploadFile sends a multipart file part
 * plus a "json" part. Each returns a Call<JsonObject> that sends nothing until the caller executes
 * or enqueues it.
 */
package com.velmelix.gallerymosaic.interfaces;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface IRequestInterface {
    @FormUrlEncoded
    @POST
    Call<JsonObject> createRequest(@Header("securetoken") String token, @Url String url, @FieldMap Map<String, Object> param);

    @Multipart
    @POST
    @Headers({"Accept: application/json"})
    Call<JsonObject> uploadFile(@Url String url, @Part MultipartBody.Part file, @Part("json") JsonObject json);
}
