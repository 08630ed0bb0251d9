/*
 * Writes a CERTIFICATE PemObject through PemWriter into a string and checks the header line, the
 * body split into Base64 lines of 64 characters, and the footer.
 */
package org.alvotec.util.io.pem;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;
import org.junit.Test;

public class PemWriterTest {

    private static String pem(byte[] content) throws Exception {
        StringWriter out = new StringWriter();
        PemWriter writer = new PemWriter(out);
        writer.writeObject(new PemObject("CERTIFICATE", content));
        writer.close();
        // Normalizing the platform line separator lets the line checks pass on any OS.
        return out.toString().replace(System.lineSeparator(), "\n");
    }

    @Test
    public void writesBeginBodyInLinesOf64AndEnd() throws Exception {
        // 100 bytes encode to 136 Base64 characters (34 groups of 4), which split into lines of
        // 64, 64 and 8.
        byte[] content = new byte[100];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 7);
        }
        String[] lines = pem(content).split("\n");
        assertEquals(5, lines.length);
        assertEquals("-----BEGIN CERTIFICATE-----", lines[0]);
        assertEquals(64, lines[1].length());
        assertEquals(64, lines[2].length());
        assertEquals(8, lines[3].length());
        assertEquals(java.util.Base64.getEncoder().encodeToString(content), lines[1] + lines[2] + lines[3]);
        assertEquals("-----END CERTIFICATE-----", lines[4]);
        // Empty content gives only the BEGIN and END lines, each ending in a newline.
        assertEquals("-----BEGIN CERTIFICATE-----\n-----END CERTIFICATE-----\n", pem(new byte[0]));
    }
}
