// Stand-in for the (obfuscated) billing client's connection state listener: told the
// connection's response code (0 = ok).
package com.android.billingclient.api;

public interface d {
    void a(int responseCode);
}
