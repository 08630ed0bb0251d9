package org.talvezo;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes bytes to base64 characters and decodes them back, writing to a stream and returning the
 * number of bytes written.
 */
public interface Codec
{
    /**
     * encode the input data producing a base 64 encoded byte array.
     *
     * @param data the input data (goes from 0 to length)
     * @return the number of bytes produced.
     */
    int encode(
		byte[] data,
		int length,
		OutputStream out)
		throws IOException;

    /**
     * Decode the base 64 encoded byte data writing it to the given output stream,
     * ignoring white space characters.
     *
     * @param data the input string containing the Base64 encoded data
     * @param out the output stream to contain the decoded bytes.
     * @return the number of bytes produced.
     */
    int decode(String data, OutputStream out)
          throws IOException;

}
