/*
 * Declares the HTTP endpoints that ApiClient's Retrofit proxy implements. Every call except
 * getLatLng is a form-encoded POST to a path relative to ApiClient's base URL. Gson parses each
 * response body into the type named in its Call.
 */
package org.belnodex.vpn.network;

import java.util.ArrayList;

import org.belnodex.vpn.model.LatLngModel;
import org.belnodex.vpn.model.LevelModel;
import org.belnodex.vpn.model.MessageModel;
import org.belnodex.vpn.model.Server;
import org.belnodex.vpn.model.Update;
import org.belnodex.vpn.model.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface Interface
{
	
	/**
	 * sync is the only POST here without an Accept header, and its single form field is named
	 * email.
	 */
	@FormUrlEncoded
	@POST("api/sync")
	Call<Update> sync(@Field("email") String email);
	
	@Headers("Accept: application/json")
	@FormUrlEncoded
	@POST("api/forgotPassword")
	Call<MessageModel> forgotPassword(@Field("email") String email);
	
	
	@Headers("Accept: application/json")
	@FormUrlEncoded
	@POST("api/login")
	Call<User> login(@Field("email") String email,@Field("password") String password,@Field("device_id") String device_id);
	
	@Headers("Accept: application/json")
	@FormUrlEncoded
	@POST("api/register")
	Call<User> register(@Field("name") String name,@Field("email") String email,@Field("password") String password,@Field("device_id") String device_id);
	
	@Headers("Accept: application/json")
	@FormUrlEncoded
	@POST("api/getLevel")
	Call<LevelModel> getLevel(@Field("device_id") String device_id);
	
	@Headers("Accept: application/json")
	@FormUrlEncoded
	@POST("api/getServers")
	Call<ArrayList<Server>> getServers(@Field("device_id") String device_id);
	
	@Headers("Accept: application/json")
	@FormUrlEncoded
	@POST("api/purchase")
	Call<LevelModel> purchase(@Field("device_id") String device_id,@Field("sku") String sku,@Field("purchaseToken") String purchase_token);
	
	@Headers("Accept: application/json")
	@FormUrlEncoded
	@POST("api/purchaseByCoupon")
	Call<LevelModel> purchaseByCoupon(@Field("device_id") String device_id,@Field("coupon") String coupon);
	
	
	@Headers("Accept: application/json")
	@FormUrlEncoded
	@POST("api/cancelPurchase")
	Call<LevelModel> cancelPurchase(@Field("device_id") String device_id);
	
	@GET
	Call<LatLngModel> getLatLng(@Url String url);
}
