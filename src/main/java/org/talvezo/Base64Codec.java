/*
 * Converts bytes to base 64 text and back with the standard 64-character alphabet and '=' padding.
 * Encoding turns each 3-byte group into 4 table characters and pads a short final group. Decoding
 * maps characters back to 6-bit values through a reverse table built in the constructor, skips
 * whitespace, and handles the last four characters on their own to honour padding. Both methods
 * write straight to the caller's stream and return the number of bytes produced.
 */
package org.talvezo;

import java.io.IOException;
import java.io.OutputStream;

/**
 * encode/decode a String in BASE64 format
 *
 */
public final class Base64Codec implements Codec {
	protected final byte[] encodeTable = {
			(byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F', (byte) 'G',
			(byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N',
			(byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T', (byte) 'U',
			(byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z',
			(byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g',
			(byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n',
			(byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't', (byte) 'u',
			(byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z',
			(byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6',
			(byte) '7', (byte) '8', (byte) '9',
			(byte) '+', (byte) '/'
	};
	protected byte padding = (byte) '=';

	/*
	 * set up the decode table.
	 */
	protected final byte[] decodeTable = new byte[128];

	public Base64Codec()
	{
		buildDecodeTable();
	}

	private void buildDecodeTable()
	{
		for (int i = 0; i < encodeTable.length; i++)
		{
			// Indexes by character code: every alphabet character is below 128, so each fits the
			// 128-entry table and maps to its position in the alphabet.
			decodeTable[encodeTable[i]] = (byte) i;
		}
	}

	/**
	 * encode the input data producing a base 64 encoded byte array.
	 *
	 * @return the number of bytes produced.
	 */
	public final int encode(
			byte[] data,
			int length,
			OutputStream out)
			throws IOException
	{
		byte a;
		byte b;

		// Full 3-byte groups are encoded in the loop and the 1 or 2 leftover bytes after it; for
		// example, length 4 gives modulus 1 and dataLength 3.
		int modulus = length % 3;
		int dataLength = (length - modulus);
		int outputLength = 0;
		for (int i = 0; i < dataLength; i += 3)
		{
			// Masking with 0xFF undoes sign extension so the shifts below see 0 to 255; for
			// example, the bytes 77, 97, 110 give indices 19, 22, 5, 46, which spell TWFu.
			final int i0 = data[i+0] & 0xFF;
			final int i1 = data[i+1] & 0xFF;
			final int i2 = data[i+2] & 0xFF;
			out.write(encodeTable[(i0 & 0xFC) >>> 2]);
			out.write(encodeTable[((i0 & 0x03) << 4) | ((i1 & 0xF0) >>> 4)]);
			out.write(encodeTable[((i1 & 0x0F) << 2) | ((i2 & 0xC0) >>> 6)]);
			out.write(encodeTable[(i2 & 0x3F)]);
		}

		switch (modulus)
		{
			case 1:          /* 8 bit final */
				a = data[dataLength];
				out.write(encodeTable[(a & 0xFC) >>> 2]);
				out.write(encodeTable[(a & 0x03) << 4]);
				out.write(padding);
				out.write(padding);
				break;

			case 2:                 /* 16 bit final */
				a = data[dataLength];
				b = data[dataLength + 1];
				out.write(encodeTable[(a & 0xFC) >>> 2]);
				out.write(encodeTable[((a & 0x03) << 4) | ((b & 0xF0) >>> 4)]);
				out.write(encodeTable[((b & 0x0F) << 2)]);
				out.write(padding);
				break;
		}
		// Leftover bytes add one padded 4-character group, so length 4 returns 4 + 3 / 3 * 4 = 8.
		if (modulus != 0) outputLength += 4;

		return outputLength + (dataLength / 3 * 4);
	}

	private static boolean isWhitespace( char ch ) {
		switch (ch) {
			case '\r':
			case '\n':
			case '\t':
			case ' ':
				return true;
		}
		return false;
	}

	public final int decode(
			String data,
			OutputStream out)
			throws IOException
	{
		byte b1, b2, b3, b4;
		int outLen = 0;

		int end = data.length();

		// Trailing whitespace is dropped first so that the last four characters are the final
		// group, including any padding.
		while (end > 0 && isWhitespace(data.charAt(end - 1)))
		{
			end--;
		}

		// the last four characters are handled separately below
		int i = skipWhitespace(data, 0, end- 4);
		while (i < end - 4)
		{
			b1 = decodeTable[data.charAt(i++)];
			i = skipWhitespace(data, i, end - 4);
			b2 = decodeTable[data.charAt(i++)];
			i = skipWhitespace(data, i, end - 4);
			b3 = decodeTable[data.charAt(i++)];
			i = skipWhitespace(data, i, end - 4);
			b4 = decodeTable[data.charAt(i++)];

			out.write((b1 << 2) | (b2 >> 4));
			out.write((b2 << 4) | (b3 >> 2));
			out.write((b3 << 6) | b4);

			outLen += 3;
			i = skipWhitespace(data, i, end - 4);
		}

		// '=' in the second-to-last place means one data byte (TQ== gives one byte); '=' only in
		// the last place means two (TWE= gives two); otherwise the four characters give three
		// bytes.
		if (data.charAt(end - 2) == padding)
		{
			b1 = decodeTable[data.charAt(end - 4)];
			b2 = decodeTable[data.charAt(end - 3)];

			out.write((b1 << 2) | (b2 >> 4));

			outLen += 1;
		} else if (data.charAt(end - 1) == padding)
		{
			b1 = decodeTable[data.charAt(end - 4)];
			b2 = decodeTable[data.charAt(end - 3)];
			b3 = decodeTable[data.charAt(end - 2)];

			out.write(  (b1 << 2) | (b2 >> 4));
			out.write((b2 << 4) | (b3 >> 2));

			outLen += 2;
		} else
		{
			b1 = decodeTable[data.charAt(end - 4)];
			b2 = decodeTable[data.charAt(end - 3)];
			b3 = decodeTable[data.charAt(end - 2)];
			b4 = decodeTable[data.charAt(end - 1)];

			out.write( (b1 << 2) | (b2 >> 4));
			out.write((b2 << 4) | (b3 >> 2));
			out.write((b3 << 6) | b4);

			outLen += 3;
		}

		return outLen;
	}

	private static int skipWhitespace( String data, int index, int end ) {
		while (index < end && isWhitespace(data.charAt(index))) index++;
		return index;
	}

}
