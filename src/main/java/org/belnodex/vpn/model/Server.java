/*
 * A plain data holder. The fields keep the JSON's snake_case names so reflection can fill them,
 * and the getters only return them. No code here ever writes a field.
 */
package org.belnodex.vpn.model;

/**
 * One server of api/getServers, read by Gson.
 */
public class Server
{
	private String country_long, flag, config_data, ip;
	private double lat, lon;
	private int type;
	public String getCountryLong(){
		return country_long;
	}
	public String getFlag(){
		return flag;
	}
	public double getLat(){
		return lat;
	}
	public double getLon(){
		return lon;
	}
	public int getType(){
		return type;
	}
	public String getConfigData(){
		return config_data;
	}
	public String getIp(){
		return ip;
	}
}
