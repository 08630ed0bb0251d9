/*
 * Holds the account fields and saves the whole object in the app's preferences under KEY. logout
 * restores the default values and saves them.
 */
package org.belnodex.vpn.model;

import android.text.TextUtils;

import org.belnodex.vpn.data.AppStore;

public class User {
	
	public static final String KEY="usr00011.0.3.906";
	
	public int id;
	public String name = "Premium";
	public String email = "n/a";
	public String token = "";
	public int level = 1;
	
	/**
	 * Any level other than 0, including the default 1, counts as premium.
	 */
	public boolean isPremium(){
		return level!=0;
	}
	
	public boolean isLoggedIn(){
		return !TextUtils.isEmpty(token);
	}
	
	public void logout(){
		name = "Premium";
		email = "n/a";
		token = "";
		level = 1;
		save();
	}
	
	public void save(){
		AppStore.getPrefs().putObject(KEY,this);
	}
	
}
