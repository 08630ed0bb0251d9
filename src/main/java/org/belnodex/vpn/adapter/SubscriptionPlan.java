/*
 * Holds one plan's display data. Duration and saving percent come from the constructor, while
 * price and description stay null until their setters run.
 */
package org.belnodex.vpn.adapter;

public final class SubscriptionPlan {

    private String description;
    private String duration;
    private String price;
    private int savingPercent;

    public SubscriptionPlan(String duration, int savingPercent) {

        this.duration = duration;
        this.savingPercent = savingPercent;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getDescription() {
        return description;
    }

    public final String getDuration() {
        return duration;
    }

    public final String getPrice() {
        return price;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getSavingText() {
        // For example, a savingPercent of 20 gives "You save 20%".
        return "You save " + savingPercent + "%";
    }
}
