package org.belnodex.vpn.network;

import a.x;

import java.util.concurrent.TimeUnit;

import org.belnodex.vpn.util.StringDecoder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {
	
	private static Retrofit retrofit = null;
	private static Interface serviceInterface=null;
	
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
			a.b.a_2 logging = new a.b.a_2();
			
			logging.a(a.b.a_2.a_3.a);
			
			
			x client = new x.a_2()
					.a(logging)
					.b(TimeUnit.SECONDS)
					.a(TimeUnit.SECONDS)
					.a();
			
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
