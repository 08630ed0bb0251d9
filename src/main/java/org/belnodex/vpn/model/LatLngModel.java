package org.belnodex.vpn.model;

/**
 * A latitude and longitude pair, stored by AppStore and read by Gson from the location service.
 */
public class LatLngModel
{
	/**
	 * Set only by the constructor; there are no setters.
	 */
	private double lat, lon;
	public LatLngModel(double lat, double lon){
		this.lat = lat;
		this.lon = lon;
	}
	public double getLat(){
		return lat;
	}
	public double getLon(){
		return lon;
	}
}
