/*
 * Holds the server's sync reply: an update message, a version code and an ad level. It can be
 * passed between Android components as a Parcelable or a Serializable, is parsed from JSON by
 * build, and can be shared app-wide through a static slot.
 */
package org.belnodex.vpn.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class Update implements Parcelable,Serializable
{
	
	/**
	 * This is null until setInstance is called, so callers of getInstance must check for null.
	 */
	private static Update instance=null;
	
	private String update_message;
	/**
	 * Gson keeps these at 0 when the JSON omits them.
	 */
	private int version_code,ad_level=0;
	
	public Update(){}
	
	/**
	 * Reads the fields in the order writeToParcel writes them (string, int, int); changing one
	 * order without the other misreads the parcel.
	 */
	protected Update(Parcel in)
	{
		update_message = in.readString();
		version_code = in.readInt();
		ad_level=in.readInt();
	}
	
	public static final Creator<Update> CREATOR = new Creator<Update>() {
		@Override
		public Update createFromParcel(Parcel in) {
			return new Update(in);
		}
		
		@Override
		public Update[] newArray(int size) {
			return new Update[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(update_message);
		dest.writeInt(version_code);
		dest.writeInt(ad_level);
	}
	
	/**
	 * JSON keys must match the field names update_message, version_code and ad_level. Malformed
	 * input throws, and empty input returns null.
	 */
	public static Update build(String response) throws Exception {
		return new GsonBuilder().create().fromJson(response, Update.class);
	}
	public String getUpdateMessage() {
		return update_message;
	}
	public int getVersionCode() {
		return version_code;
	}
	public int getAdLevel(){
		return ad_level;
	}
	
	public static Update getInstance() {
		return instance;
	}
	public static void setInstance(Update update) {
		instance=update;
	}
	
}
