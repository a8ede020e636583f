package com.rendato.mobile.model;

/**
 * Holds one Korean market's data for a product, read as the trukr shop's record.
 */
public class Trukr {

    private String affl;
    private double dcrate;
    private String link;
    private double lp;
    private double price;
    private String updated;

    public String getAffl() {
        return affl;
    }

    public double getDcrate() {
        return dcrate;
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
