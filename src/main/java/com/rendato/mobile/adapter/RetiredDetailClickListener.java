/*
 * Opens the price dialog when a retired product's prices button is tapped. The button's tag is the
 * Product that bindProduct stored, and it is handed to the holder's adapter.
 */
package com.rendato.mobile.adapter;

import android.util.Log;
import android.view.View;

import com.rendato.mobile.model.Product;

class RetiredDetailClickListener implements android.view.View.OnClickListener {

    final RetiredViewHolder holder;
    final RetiredAdapter owner;

    RetiredDetailClickListener(RetiredViewHolder holder,
                               RetiredAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Product product = (Product)v.getTag();


        holder.adapter.showProductDetail(product);
        Log.d("RETIRED_ADAPTER", "CLICK DETAIL BTN");
    }
}
