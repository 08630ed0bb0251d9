/*
 * Checks Base64 against fixed outputs for 6, 7, 2 and 0 input bytes, which give no padding, two
 * "=", one "=" and empty text. It then round-trips every prefix of the array and decodes input
 * with spaces, tabs and line breaks mixed in.
 */
package org.talvezo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class Base64Test {

    @Test
    public void encodesAndDecodesEveryTailAndSkipsWhitespace() {
        byte[] data = {(byte) 0xFB, (byte) 0xFF, 0x00, 0x7F, (byte) 0x80, 0x10, (byte) 0xC3};
        assertEquals("+/8Af4AQ", new String(Base64.encode(Arrays.copyOf(data, 6))));
        assertEquals("+/8Af4AQww==", new String(Base64.encode(data)));
        assertEquals("+/8=", new String(Base64.encode(Arrays.copyOf(data, 2))));
        assertEquals("", new String(Base64.encode(new byte[0])));
        for (int n = 1; n <= data.length; n++) {
            byte[] part = Arrays.copyOf(data, n);
            assertArrayEquals(part, Base64.decode(new String(Base64.encode(part))));
        }
        // Whitespace anywhere in the input is skipped, and a padded group followed by a newline
        // still decodes.
        assertArrayEquals("Hello, world".getBytes(), Base64.decode("SGVs bG8s\r\nIHdv\tcmxk \n"));
        assertArrayEquals("Hello".getBytes(), Base64.decode("SGVs\nbG8=\n"));
    }
}
