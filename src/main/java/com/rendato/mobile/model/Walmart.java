package com.rendato.mobile.model;

/**
 * Holds one market's data for a product, read as the walmart shop's record.
 */
public class Walmart {

    private String affl;
    private String link;
    private double lp;
    private double price;
    private String updated;

    public String getAffl() {
        return affl;
    }

    public String getLink() {
        return link;
    }

    public double getLp() {
        return lp;
    }

    public double getPrice() {
        return price;
    }

    public String getUpdated() {
        return updated;
    }
}
