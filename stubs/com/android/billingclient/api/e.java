// Stand-in for the (obfuscated) billing client's purchase flow params: the product id to
// buy and its type.
package com.android.billingclient.api;

public class e {
    private final String sku;
    private final String type;

    private e(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public static a_2 h() {
        return new a_2();
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    /** Builder of the purchase params. */
    public static class a_2 {
        private String sku;
        private String type;

        public a_2 a(String sku) {
            this.sku = sku;
            return this;
        }

        public a_2 b(String type) {
            this.type = type;
            return this;
        }

        public e a() {
            return new e(sku, type);
        }
    }
}
