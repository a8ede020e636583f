package com.rendato.mobile.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one product row's views, looked up once at inflate and kept as the row's tag for reuse.
 */
class ProductViewHolder {
    ImageView icon;
    TextView itemId;
    TextView itemName;
    TextView itemPrice;
    TextView salePrice;
    TextView savePrice;
    TextView savePriceTag;
    Button openPrices;
    Button openShop;
    TextView convertedSalePrice;
}
