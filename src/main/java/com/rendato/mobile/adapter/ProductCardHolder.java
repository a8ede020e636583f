package com.rendato.mobile.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the data (widgets) to be populated for each row item.
 */
class ProductCardHolder {
    /**
     * These views are looked up once when the card is inflated and reused through the view's tag.
     */
    ImageView image;
    TextView productId;
    TextView productName;
    TextView price;
    TextView category;
    TextView year;
    Button detailButton;
}
