/*
 * Wraps each Interface endpoint in a static method that queues the request asynchronously and maps
 * the outcome onto the caller's callback. A successful response passes the parsed body to the
 * callback. An unsuccessful one is turned into an ApiError, and a transport failure shows a short
 * Toast. Most methods then report the error text through onError. fetchUpdate and fetchLatLng
 * report neither kind of error to their callback, and requestPasswordReset reports failures
 * through onFailure with no arguments.
 */
package org.belnodex.vpn.network;

import android.widget.Toast;

import java.util.ArrayList;

import org.belnodex.vpn.MyApp;
import org.belnodex.vpn.callback.LatLngCallback;
import org.belnodex.vpn.callback.LevelCallback;
import org.belnodex.vpn.callback.MessageCallback;
import org.belnodex.vpn.callback.ServerListCallback;
import org.belnodex.vpn.callback.UpdateCallback;
import org.belnodex.vpn.callback.UserCallback;
import org.belnodex.vpn.model.LatLngModel;
import org.belnodex.vpn.model.LevelModel;
import org.belnodex.vpn.model.MessageModel;
import org.belnodex.vpn.model.Server;
import org.belnodex.vpn.model.Update;
import org.belnodex.vpn.model.User;
import org.belnodex.vpn.util.DeviceUtils;
import org.belnodex.vpn.util.StringDecoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NetworkCalls
{
	/**
	 * Sends the id from DeviceUtils in sync's email field. Only a successful response reaches the
	 * callback. An error status is parsed and its message dropped, and a transport failure only
	 * shows the Toast.
	 */
	public static void fetchUpdate(UpdateCallback callback){
		ApiClient.getService().sync(DeviceUtils.getDeviceId()).enqueue(new Callback<Update>() {
			// On Android, Retrofit runs onResponse and onFailure on the main thread, which the
			// Toast calls depend on.
			@Override
			public void onResponse(Call<Update> call, Response<Update> response) {
				if (response.isSuccessful())
				{
					// isSuccessful covers 2xx codes. body() can still be null for an empty body,
					// and that null is passed on unchanged.
					callback.onUpdate(response.body());
				}
				else
				{
					ApiError.parseError(response).getMessage();
				}
			}
			@Override
			public void onFailure(Call<Update> call, Throwable t) {
				Toast.makeText(MyApp.getContext(), "Network connection error.", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Unlike fetchUpdate, this takes the device id from the caller. A non-2xx reply gives the
	 * server's message field, or "Unknown issue" when none can be parsed.
	 */
	public static void login(String email,String password,String device_id, UserCallback callback){
		ApiClient.getService().login(email,password,device_id).enqueue(new Callback<User>() {
			@Override
			public void onResponse(Call<User> call, Response<User> response) {
				if (response.isSuccessful())
				{
					callback.onUser(response.body());
				}
				else
				{
					callback.onError(ApiError.parseError(response).getMessage());
				}
			}
			@Override
			public void onFailure(Call<User> call, Throwable t) {
				// On a transport failure the same text is shown in the Toast and passed to
				// onError.
				Toast.makeText(MyApp.getContext(), "Network connection error.", Toast.LENGTH_SHORT).show();
				callback.onError("Network connection error.");
			}
		});
	}
	
	/**
	 * Same flow as login, with a name field added to the form.
	 */
	public static void register(String name,String email,String password,String device_id,UserCallback callback){
		ApiClient.getService().register(name,email,password,device_id).enqueue(new Callback<User>() {
			@Override
			public void onResponse(Call<User> call, Response<User> response) {
				if (response.isSuccessful())
				{
					callback.onUser(response.body());
				}
				else
				{
					callback.onError(ApiError.parseError(response).getMessage());
				}
			}
			@Override
			public void onFailure(Call<User> call, Throwable t) {
				Toast.makeText(MyApp.getContext(), "Network connection error.", Toast.LENGTH_SHORT).show();
				callback.onError("Network connection error.");
			}
		});
	}
	
	/**
	 * Passes the LevelModel on success; its level is 0 if the JSON has no level key.
	 */
	public static void fetchLevel(String device_id,LevelCallback callback){
		ApiClient.getService().getLevel(device_id).enqueue(new Callback<LevelModel>() {
			@Override
			public void onResponse(Call<LevelModel> call, Response<LevelModel> response) {
				if (response.isSuccessful())
				{
					callback.onLevel(response.body());
				}
				else
				{
					callback.onError(ApiError.parseError(response).getMessage());
				}
			}
			
			@Override
			public void onFailure(Call<LevelModel> call, Throwable t) {
				Toast.makeText(MyApp.getContext(), "Network connection error.", Toast.LENGTH_SHORT).show();
				callback.onError("Network connection error.");
			}
		});
	}
	
	/**
	 * Failures reach the callback without any text, because the server's message is parsed but not
	 * passed on.
	 */
	public static void requestPasswordReset(String email, MessageCallback callback){
		ApiClient.getService().forgotPassword(email).enqueue(new Callback<MessageModel>() {
			@Override
			public void onResponse(Call<MessageModel> call, Response<MessageModel> response) {
				if (response.isSuccessful())
				{
					callback.onMessage(response.body());
				}
				else
				{
					ApiError.parseError(response).getMessage();
					callback.onFailure();
				}
			}
			
			@Override
			public void onFailure(Call<MessageModel> call, Throwable t) {
				Toast.makeText(MyApp.getContext(), "Network connection error.", Toast.LENGTH_SHORT).show();
				callback.onFailure();
			}
		});
	}
	
	/**
	 * A successful reply may still carry a null list, as with any empty body.
	 */
	public static void fetchServers(String device_id,ServerListCallback callback){
		ApiClient.getService().getServers(device_id).enqueue(new Callback<ArrayList<Server>>() {
			@Override
			public void onResponse(Call<ArrayList<Server>> call, Response<ArrayList<Server>> response) {
				if (response.isSuccessful())
				{
					callback.onServers(response.body());
				}
				else
				{
					callback.onError(ApiError.parseError(response).getMessage());
				}
			}
			
			@Override
			public void onFailure(Call<ArrayList<Server>> call, Throwable t) {
				Toast.makeText(MyApp.getContext(), "Network connection error.", Toast.LENGTH_SHORT).show();
				callback.onError("Network connection error.");
			}
		});
	}
	
	
	/**
	 * sku and token are sent unchanged as the sku and purchaseToken form fields, and the reply
	 * carries the resulting level.
	 */
	public static void purchase(String device_id,String sku,String token,LevelCallback callback){
		ApiClient.getService().purchase(device_id,sku,token).enqueue(new Callback<LevelModel>() {
			@Override
			public void onResponse(Call<LevelModel> call, Response<LevelModel> response) {
				if (response.isSuccessful())
				{
					callback.onLevel(response.body());
				}
				else
				{
					callback.onError(ApiError.parseError(response).getMessage());
				}
			}
			
			@Override
			public void onFailure(Call<LevelModel> call, Throwable t) {
				Toast.makeText(MyApp.getContext(), "Network connection error.", Toast.LENGTH_SHORT).show();
				callback.onError("Network connection error.");
			}
		});
	}
	
	/**
	 * Same handling as purchase, with only the device id sent.
	 */
	public static void cancelPurchase(String device_id,LevelCallback callback){
		ApiClient.getService().cancelPurchase(device_id).enqueue(new Callback<LevelModel>() {
			@Override
			public void onResponse(Call<LevelModel> call, Response<LevelModel> response) {
				if (response.isSuccessful())
				{
					callback.onLevel(response.body());
				}
				else
				{
					callback.onError(ApiError.parseError(response).getMessage());
				}
			}
			
			@Override
			public void onFailure(Call<LevelModel> call, Throwable t) {
				Toast.makeText(MyApp.getContext(), "Network connection error.", Toast.LENGTH_SHORT).show();
				callback.onError("Network connection error.");
			}
		});
	}
	
	
	/**
	 * The URL is decoded by StringDecoder and, being absolute, overrides the base URL. As in
	 * fetchUpdate, only a successful reply reaches the callback.
	 */
	public static void fetchLatLng(LatLngCallback callback){
		ApiClient.getService().getLatLng(StringDecoder.decode("a101HR0cDovL2lwLWFwaS5jb20vanNvbgRy0NJon101Gk0WoNg1L")).enqueue(new Callback<LatLngModel>() {
			@Override
			public void onResponse(Call<LatLngModel> call, Response<LatLngModel> response) {
				if (response.isSuccessful())
				{
					callback.onLatLngReceived(response.body());
				}
				else
				{
					ApiError.parseError(response).getMessage();
				}
			}
			@Override
			public void onFailure(Call<LatLngModel> call, Throwable t) {
				Toast.makeText(MyApp.getContext(), "Network connection error.", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
}
