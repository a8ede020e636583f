/*
 * Carries the adapter, product and row holder as the tag of a button or switch, so that the shared
 * listeners know which row was touched.
 */
package com.rendato.mobile.adapter;

import com.rendato.mobile.model.Product;

class PopularTag {
    final PopularAdapter adapter;
    Product product;
    PopularViewHolder holder;

    public PopularTag(PopularAdapter adapter, Product product, PopularViewHolder holder) {
        this.adapter = adapter;
        this.product = product;
        this.holder = holder;
    }
}
