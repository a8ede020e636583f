/*
 * Immutable row of a market name, price and link, with public final fields set once in the
 * constructor.
 */
package com.rendato.mobile.model;

public class DetailListViewItem {
    public final String marketName;
    public final double price;
    public final String link;

    public DetailListViewItem(String marketName, double price, String link) {
        this.marketName = marketName;
        this.price = price;
        this.link = link;
    }
}
