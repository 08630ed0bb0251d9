// Stand-in for the (obfuscated) billing client's product details query params: the product
// ids to look up and their type ("subs" or "inapp").
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class j {
    private final List<String> skus;
    private final String type;

    private j(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static a_2 c() {
        return new a_2();
    }

    public List<String> getSkus() {
        return skus;
    }

    public String getType() {
        return type;
    }

    /** Builder of the query params. */
    public static class a_2 {
        private List<String> skus = new ArrayList<>();
        private String type;

        public a_2 a(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public a_2 a(String type) {
            this.type = type;
            return this;
        }

        public j a() {
            return new j(skus, type);
        }
    }
}
