// Stand-in for the Zendesk SDK's string helper: tells whether a string is null or empty.
package com.zendesk.c;

public final class c {

    private c() {
    }

    /** True for a null or empty string. */
    public static boolean b(String s) {
        return s == null || s.length() == 0;
    }
}
