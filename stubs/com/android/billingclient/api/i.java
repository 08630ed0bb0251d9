// Stand-in for the (obfuscated) billing client's product details: id, price text, price in
// micros and currency text.
package com.android.billingclient.api;

public class i {
    private final String sku;
    private final String price;
    private final long priceMicros;
    private final String currency;

    public i(String sku, String price, long priceMicros, String currency) {
        this.sku = sku;
        this.price = price;
        this.priceMicros = priceMicros;
        this.currency = currency;
    }

    /** The product id. */
    public String a() {
        return sku;
    }

    /** The formatted price text. */
    public String b() {
        return price;
    }

    /** The price in micros (millionths of the currency unit). */
    public long c() {
        return priceMicros;
    }

    /** The currency text. */
    public String d() {
        return currency;
    }
}
