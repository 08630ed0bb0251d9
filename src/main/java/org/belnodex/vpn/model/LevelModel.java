/*
 * Carries one integer level that only Gson deserialization fills in.
 */
package org.belnodex.vpn.model;

public class LevelModel
{
	private int level;
	public int getLevel(){
		return level;
	}
}
