package com.rendato.mobile.adapter;

/**
 * Records which list a ProductArrayAdapter was filled from.
 */
public enum ItemSource{
    ITEMS_NEW_PRODUCTS,
    ITEMS_SEARCH_RESULTS
}
