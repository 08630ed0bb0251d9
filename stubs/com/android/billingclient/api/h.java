// Stand-in for the (obfuscated) billing client's purchases-updated listener: told a
// purchase flow's response code (0 = ok, 1 = user cancelled) and the purchases made.
package com.android.billingclient.api;

import java.util.List;

public interface h {
    void a(int responseCode, List<g> purchases);
}
