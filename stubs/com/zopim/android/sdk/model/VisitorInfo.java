// Stand-in for the Zopim chat SDK's VisitorInfo: the chat visitor's details (only the name).
package com.zopim.android.sdk.model;

public class VisitorInfo {

    private final String name;

    private VisitorInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class Builder {

        private String name;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public VisitorInfo build() {
            return new VisitorInfo(name);
        }
    }
}
