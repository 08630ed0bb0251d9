// Stand-in for the (obfuscated) billing client's purchase: a product id and a purchase
// token.
package com.android.billingclient.api;

public class g {
    private final String sku;
    private final String token;

    public g(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    /** The product id. */
    public String a() {
        return sku;
    }

    /** The purchase token. */
    public String b() {
        return token;
    }
}
