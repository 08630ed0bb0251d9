package org.belnodex.vpn;

import android.app.Application;
import android.content.Context;

import com.zendesk.c.c;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class MyApp extends Application {
	private static MyApp instance;

	/**
	 * create a new app instance
	 */
	public MyApp() {
		// Set at construction, so getAppContext returns this instance from then on, even before
		// onCreate runs.
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		com.zendesk.b.a_2.b();

		final String ACCOUNT_KEY = "YOUR_ZOPIM_ACCOUNT_KEY";

		// The key is checked before any ZopimChat call, so startup stops before the chat SDK is
		// used.
		if (c.b(ACCOUNT_KEY)) {
			throw new IllegalStateException("No Account Key defined");
		}

		// Log event
		ZopimChat.trackEvent("Application created");

		// Init SDK
		ZopimChat.init(ACCOUNT_KEY);

		// Apply default visitor info
		ZopimChat.setVisitorInfo(new VisitorInfo.Builder().build());

	}


	/**
	 * get the instance of the running application
	 * @return
	 */
	public static Context getAppContext() {
		return MyApp.instance;
	}

	public static Context getContext() { return instance; }
}
