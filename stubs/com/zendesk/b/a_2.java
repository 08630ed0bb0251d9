// Stand-in for the Zendesk SDK's logger: b() turns the SDK's logging on.
package com.zendesk.b;

public final class a_2 {

    private static boolean loggable;

    private a_2() {
    }

    /** Turns logging on. */
    public static void b() {
        loggable = true;
    }
}
