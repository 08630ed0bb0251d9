// Stand-in for the (obfuscated) billing client's product details listener: told a query's
// response code and the details found.
package com.android.billingclient.api;

import java.util.List;

public interface k {
    void a(int responseCode, List<i> details);
}
