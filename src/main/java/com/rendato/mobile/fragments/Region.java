/*
 * Names three regions; StockListFragment stores one and passes it to its StockViewAdapter.
 */
package com.rendato.mobile.fragments;

public enum Region {
    REGION_KR,
    REGION_US,
    REGION_EU
}
