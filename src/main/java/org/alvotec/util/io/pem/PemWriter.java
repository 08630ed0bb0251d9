package org.alvotec.util.io.pem;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import org.talvezo.Base64;

/**
 * General purpose writer for PEM objects.
 */
public final class PemWriter
    extends BufferedWriter
{
    /**
     * Base64 output is written in lines of at most 64 characters.
     */
    private char[] buffer = new char[64];
    private final int newLineLength;

    /**
     * Create a new PemWriter using the provided Writer and with a default
     * line length.
     *
     * @param out
     */
    public PemWriter(
        Writer out)
    {
        super(out);

        String newLine = System.getProperty("line.separator");
        if (newLine != null)
        {
            newLineLength = newLine.length();
        }
        else
        {
            newLineLength = 2;
        }
    }

    /**
     * Write the full contents of an PEM object to the output file stream.
     *
     * @param pemSource the input to write.
     * @throws IOException
     */
    public final void writeObject(
        PemSource pemSource)
        throws IOException
    {
        PemObject o = pemSource.toPem();
        
        write("-----BEGIN " + o.getType() + "-----");
        newLine();

        // Headers are followed by one blank line that separates them from the encoded body.
        if (!o.getHeaders().isEmpty())
        {
            Iterator it = o.getHeaders().iterator();
            while (it.hasNext()) {
                PemHeader header = (PemHeader)it.next();
                write(header.getName());
                write(": ");
                write(header.getValue());
                newLine();
            }
            newLine();
        }
 
        writeEncoded(o.getContent());

        write("-----END " + o.getType() + "-----");
        newLine();
    }

    private void writeEncoded(
        byte[] bytes)
        throws IOException
    {
        // Empty content encodes to nothing, so the END line follows the BEGIN line or the headers
        // directly.
        bytes = Base64.encode(bytes);

        // Example: 100 content bytes encode to 136 characters, written as lines of 64, 64 and 8.
        for (int i = 0; i < bytes.length; i += buffer.length)
        {
            int index = 0;

            while (index != buffer.length)
            {
                if ((i + index) >= bytes.length)
                {
                    break;
                }
                // Base64 output is plain ASCII, so each byte maps directly to one char.
                buffer[index] = (char)bytes[i + index];
                index++;
            }

            write(buffer, 0, index);
            newLine();
        }
    }
}
