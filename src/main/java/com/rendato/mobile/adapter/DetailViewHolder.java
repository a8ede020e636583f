/*
 * Caches the child views of one product-detail row so that recycled rows skip the view lookups.
 */
package com.rendato.mobile.adapter;

import android.widget.Button;
import android.widget.TextView;

class DetailViewHolder {
    TextView priceText;
    TextView marketName;
    Button openButton;
}
