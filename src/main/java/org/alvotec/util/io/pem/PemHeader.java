package org.alvotec.util.io.pem;

public final class PemHeader
{
    private String  name;
    private String  value;

    /**
     * Return the name of this header object.
     *
     * @return the header object's name.
     */
    public final String getName()
    {
        return name;
    }

    /**
     * Return the value associated with this header object.
     *
     * @return the header object's value.
     */
    public final String getValue()
    {
        return value;
    }

    public final int hashCode()
    {
        // A null name or value hashes as 1, so headers with null fields still get a stable hash.
        return _hashCode(this.name) + 31 * _hashCode(this.value);
    }

    public final boolean equals(
        Object  o)
    {
        boolean result = false;
		if (o instanceof PemHeader) {
            PemHeader    other = (PemHeader)o;
            // Two headers are equal when both name and value match, with null matching only null.
            result = other == this || (sameString(name, other.name) && sameString(value, other.value));
        }
		return result;
    }

    private static int  _hashCode(
        String  s)
    {
        return s == null ? 1 : s.hashCode();
    }

    private static boolean  sameString(
        String  s1,
        String  s2)
    {
		// Two nulls count as equal; one null against a non-null string does not.
		return s1 == s2
				? true
				: s1 == null || s2 == null ? false : s1.equals(s2);
    }
}
