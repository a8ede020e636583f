/*
 * Opens the detailed stock screen for the product shown in a popular-list row.
 */
package com.rendato.mobile.adapter;

import android.content.Intent;
import android.view.View;

import com.rendato.mobile.DetailedStockInfoActivity;
import com.rendato.mobile.model.Product;

class DetailOpenClickListener implements android.view.View.OnClickListener {
    final PopularAdapter adapter;

    DetailOpenClickListener(PopularAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // The tag is the Product that getView sets on the detail button on every bind, so one
        // listener per inflated row serves whichever product the row currently shows.
        Product pd = (Product)v.getTag();

        String productName = pd.getName();
        String productId = pd.get_id();

        Intent i;

        i = new Intent(adapter.getContext(), DetailedStockInfoActivity.class);
        i.putExtra("product_name", productName);
        // The activity receives the product's name and id under the "product_name" and
        // "product_pid" extras.
        i.putExtra("product_pid", productId);

        adapter.getContext().startActivity(i);

    }
}
