package com.rendato.mobile.model;

/**
 * Holds one market's data for a product, read as the yoyo shop's record.
 */
public class Yoyo {

    private String affl;
    private String link;
    private double lp;
    private double price;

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
}
