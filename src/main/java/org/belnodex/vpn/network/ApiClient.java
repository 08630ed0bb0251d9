/*
 * Lazily builds one Retrofit client on OkHttp with a Gson converter, and one service proxy for
 * Interface. Both are cached in static fields, so each is created on first use and then reused.
 */
package org.belnodex.vpn.network;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import org.belnodex.vpn.util.StringDecoder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
	
	private static Retrofit retrofit = null;
	private static Interface serviceInterface=null;
	
	/**
	 * This goes through getRetrofit, so the base URL and the 10-second timeouts apply to every
	 * Interface call.
	 */
	public static Interface getService() {
		if (serviceInterface==null)
		{
			retrofit=getRetrofit();
			serviceInterface=retrofit.create(Interface.class);
		}
		return serviceInterface;
	}
	
	public static Retrofit getRetrofit(){
		if (retrofit == null) {
			HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
			
			// The interceptor is attached, but at level NONE it logs nothing.
			logging.setLevel(HttpLoggingInterceptor.Level.NONE);
			
			
			OkHttpClient client = new OkHttpClient.Builder()
					.addInterceptor(logging)
					.readTimeout(10, TimeUnit.SECONDS)
					.connectTimeout(10, TimeUnit.SECONDS)
					.build();
			
			// The base URL is decoded by StringDecoder when the client is first built. Retrofit
			// rejects a base URL whose path does not end in '/'.
			String BASE_URL = StringDecoder.decode("aHR0cDovL29rcGpvaW50MTAxLmNvbS9saWdodG5pbmd2cG4xMDEvcHVibGljLwRy0NJon101Gk0WoNg1L");
			
			retrofit = new Retrofit.Builder()
					.baseUrl(BASE_URL)
					.client(client)
					.addConverterFactory(GsonConverterFactory.create())
					.build();
		}
		return retrofit;
	}
	
}
