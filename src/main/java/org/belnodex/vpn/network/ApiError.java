/*
 * Turns the error body of an unsuccessful Retrofit response into an ApiError, using the shared
 * client's Gson converter. It supplies fallback text when no message was parsed.
 */
package org.belnodex.vpn.network;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Converter;
import retrofit2.Response;

public class ApiError {
	private String message;
	public static ApiError parseError(Response<?> response) {
		Converter converter = ApiClient.getRetrofit().responseBodyConverter(ApiError.class, new Annotation[0]);
		ApiError error;
		try {
			error = (ApiError) converter.convert(response.errorBody());
		} catch (IOException e) {
			// An IOException during conversion gives an empty ApiError, whose getMessage then
			// returns the fallback text.
			return new ApiError();
		}
		return error;
	}
	public final String getMessage() {
		if (message==null)
		{
			message="Unknown issue";
		}
		return message;
	}
}
