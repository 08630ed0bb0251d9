package org.alvotec.util.io.pem;

import java.io.IOException;

/**
 * Thrown when a source cannot be turned into PEM form.
 */
public final class PemException
    extends IOException
{
}
