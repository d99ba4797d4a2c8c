/*
 * Retrofit interface for the two form-encoded POSTs, login and coins, each sending a field map and
 * returning the raw, unparsed response body.
 */
package com.melralio.guideyoga.Bhagawate_WebService_AA;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Bhagawate_WebApiInterface_AA {

    @FormUrlEncoded
    @POST("login")
    Call<ResponseBody> getLoginInfo(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("coins")
    Call<ResponseBody> getCurrentUserCoins(@FieldMap Map<String, String> fields);
}
