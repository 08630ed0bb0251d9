/*
 * Carries one message string that only Gson deserialization fills in.
 */
package org.belnodex.vpn.model;

public class MessageModel
{
	private String message;
	public String getMessage(){
		return message;
	}
}
