/*
 * Plain holder for one DiscountAdapter row's child views; getView fills it once per inflated row
 * and stores it in the row's tag.
 */
package com.rendato.mobile.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class UsDiscountViewHolder {
    ImageView icon;
    TextView itemIdText;
    TextView itemNameText;
    TextView itemPriceText;
    TextView lowestFlag;
    TextView salePriceText;
    TextView marketText;
    TextView savePriceText;
    TextView updatedText;
    Button shopButton;
    Button pricesButton;
}
