/*
 * Sorts products by their id strings read as integers, smallest first, and SearchCallback uses it
 * to order search results before they are shown.
 */
package com.rendato.mobile.fragments;

import com.rendato.mobile.model.Product;

import java.util.Comparator;

class ProductIdComparator  implements Comparator<Product> {

    final SearchCallback callback;

    ProductIdComparator(SearchCallback callback){
        this.callback = callback;
    }

    @Override
    public int compare(Product p1, Product p2) {
        return compareIds(p1, p2);
    }

    public int compareIds(Product p1, Product p2) {
        // Each id must parse as an int, or parseInt throws; ids "9" and "10" sort as 9 then 10,
        // not as text.
        return Integer.compare(Integer.parseInt(p1.get_id()), Integer.parseInt(p2.get_id()));
    }

}
