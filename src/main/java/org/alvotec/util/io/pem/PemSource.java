package org.alvotec.util.io.pem;

/**
 * Anything that can be written by PemWriter.
 */
public interface PemSource
{
    /**
     * Return a PemObject representing this source.
     *
     * @return a PemObject
     * @throws PemException on an error converting to PEM.
     */
    PemObject toPem() throws PemException;
}
