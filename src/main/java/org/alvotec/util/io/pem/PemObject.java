package org.alvotec.util.io.pem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PemObject implements PemSource
{
    /**
     * One shared read-only empty list serves every object built without headers.
     */
    private static final List EMPTY_HEADERS = Collections.unmodifiableList(new ArrayList());

    private String type;
    private List headers;
    private byte[] content;

    /**
     * Generic constructor for object without headers.
     *
     * @param type pem object type.
     * @param content the binary content of the object.
     */
    public PemObject(
        String type,
        byte[] content)
    {
        this(type, EMPTY_HEADERS, content);
    }

    /**
     * Generic constructor for object with headers.
     *
     * @param type pem object type.
     * @param headers a list of PemHeader objects.
     * @param content the binary content of the object.
     */
    private PemObject(
        String type,
        List headers,
        byte[] content)
    {
        this.type = type;
        // Callers get a read-only view; changes to the passed list still show through it.
        this.headers = Collections.unmodifiableList(headers);
        this.content = content;
    }

    /**
     * Return the type of this object - i.e., the string on the BEGIN line.
     *
     * @return type.
     */
    public final String getType()
    {
        return type;
    }

    /**
     * Return the headers from this object.
     *
     * @return a list of PemHeader objects.
     */
    public final List getHeaders()
    {
        return headers;
    }

    /**
     * Return the binary content of the object.
     *
     * @return binary content.
     */
    public final byte[] getContent()
    {
        // Returns the array held by this object, so changes a caller makes to it change this
        // object's content.
        return content;
    }

    /**
     * Returns a representation of this object which is compatible with the PemSource interface.
     *
     * @return this.
     */
    @Override
    public final PemObject toPem() throws PemException
    {
        // A PemObject is already in PEM form, so writing it needs no conversion.
        return this;
    }
}
