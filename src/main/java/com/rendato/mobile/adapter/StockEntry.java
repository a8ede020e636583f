/*
 * Holds one market's row for StockViewAdapter: the market key, its current price, its lowest price
 * and the link its button opens.
 */
package com.rendato.mobile.adapter;

public class StockEntry {

    final StockViewAdapter adapter;

    public String marketName;
    public double price;
    /**
     * A value of zero or less hides the lowest-price line; the adapter passes -1.0 where none
     * applies.
     */
    public double lowPrice;
    public String link;

    public StockEntry(final StockViewAdapter adapter,
                      final String marketName,
                      final double price,
                      final double lowPrice,
                      final String link) {
        this.adapter = adapter;

        this.marketName = marketName;
        this.price = price;
        this.lowPrice = lowPrice;
        this.link = link;
    }
}
