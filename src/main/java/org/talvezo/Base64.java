/*
 * Static helpers that run one shared codec over a whole array or string, gather its output in a
 * growable byte stream and rethrow any IOException unchecked.
 */
package org.talvezo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class Base64
{

	public static byte[] encode(byte[] data) {
		// Each 3 input bytes, rounded up, give 4 characters, so 4 bytes give (4 + 2) / 3 * 4 = 8
		// as the starting capacity.
		final int len2 = (data.length + 2) / 3 * 4;
		final ByteArrayOutputStream outStream = new ByteArrayOutputStream(len2);
		try {
			coder.encode(data, data.length, outStream);
		} catch (IOException e) {
			throw new RuntimeException("exception encoding base64 string: " + e);
		}
		return outStream.toByteArray();
	}

	public static byte[] decode(String string) {
		final int len2 = string.length() / 4 * 3;
		final ByteArrayOutputStream outStream = new ByteArrayOutputStream(len2);
		try {
			coder.decode(string, outStream);
		} catch (IOException e) {
			throw new RuntimeException("exception decoding base64 string: " + e);
		}
		return outStream.toByteArray();
	}

	private static final Codec coder = new Base64Codec();


}
