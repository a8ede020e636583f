package com.rendato.mobile.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one discount row's views, found once at inflate and stored as the row's tag so recycled
 * rows reuse them.
 */
class DiscountViewHolder {
    ImageView icon;
    TextView itemId;
    TextView itemName;
    TextView itemPrice;
    TextView lowestFlag;
    TextView salePrice;
    TextView savePrice;
    TextView convertedSalePrice;
    TextView updatedText;
    Button openPrices;
    Button openShop;
}
