/*
 * Holds the child views of one retired-product row and connects its prices button to
 * RetiredDetailClickListener.
 */
package com.rendato.mobile.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendato.mobile.R;

public class RetiredViewHolder extends com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder  {

    final RetiredAdapter adapter;
    TextView productId;
    TextView productName;
    TextView productPrice;
    TextView productYear;
    TextView productCategory;
    ImageView productImage;
    Button pricesButton;

    public RetiredViewHolder(RetiredAdapter adapter,View itemView, boolean isHeader) {
        super(itemView);

        this.adapter = adapter;

        // Only a holder built with the flag true looks up its child views and attaches the
        // listener; otherwise every view field stays null. bindProduct reads these fields, so it
        // depends on receiving holders built with true.
        if (isHeader) {
            productId = (TextView) itemView.findViewById(R.id.product_id);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            productPrice = (TextView) itemView.findViewById(R.id.product_price);
            productYear = (TextView) itemView.findViewById(R.id.product_year);
            productCategory = (TextView) itemView.findViewById(R.id.product_category);
            productImage = (ImageView) itemView.findViewById(R.id.product_image);

            pricesButton = (Button) itemView.findViewById(R.id.openPrices);
            pricesButton.setOnClickListener(new RetiredDetailClickListener(this,adapter));
        }
    }
}
