/*
 * Shows the Product list taken from a Products wrapper, with one ProductCardHolder per inflated
 * row kept in the view tag. Each bind fills the image, id, name, price, category and year, and
 * stores the item on the detail button. The button's listener starts DetailedStockInfoActivity
 * with the product's name and id. Unlike ProductArrayAdapter, the image always comes from the
 * medium image URL and a null category shows blank.
 */
package com.rendato.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendato.mobile.DetailedStockInfoActivity;
import com.rendato.mobile.MainApplication;
import com.rendato.mobile.R;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.model.Products;
import com.rendato.mobile.util.PriceFormatter;
import com.squareup.picasso.Picasso;

/**
 * Uses the same row layout as ProductArrayAdapter, filled from the list inside a Products object.
 * In Korea locale it also shows the Korean name.
 */
public class ProductsAdapter extends ArrayAdapter<Product> {
    private LayoutInflater inflater;

    public ProductsAdapter(Context context, Products items) {
        // The list returned by getProducts is passed straight to ArrayAdapter, which keeps that
        // list reference as its data.
        super(context, R.layout.general_listview_item_v2, items.getProducts());
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductCardHolder holder;

        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.general_listview_item_v2, parent, false);

            holder = new ProductCardHolder();
            holder.image = (ImageView) view.findViewById(R.id.product_image);
            holder.productId = (TextView) view.findViewById(R.id.product_id);
            holder.productName = (TextView) view.findViewById(R.id.product_name);
            holder.price = (TextView) view.findViewById(R.id.product_price);
            holder.category = (TextView) view.findViewById(R.id.product_category);
            holder.year = (TextView) view.findViewById(R.id.product_year);

            holder.detailButton = (Button) view.findViewById(R.id.openDetail);
            // Attached once per new view; the product comes from the button tag, which each bind
            // refreshes, so recycled rows open their current product.
            holder.detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Product product = (Product)v.getTag();
                    String productName = product.getName();
                    String productId = product.get_id();

                    Intent pricesActivity = new Intent(getContext(), DetailedStockInfoActivity.class);
                    pricesActivity.putExtra("product_name", productName);
                    pricesActivity.putExtra("product_pid", productId);
                    getContext().startActivity(pricesActivity);
                }
            });

            view.setTag(holder);
        } else {
            holder = (ProductCardHolder) view.getTag();
        }

        Product item = getItem(position);

        String pid = item.get_id();

        // There is no fallback URL here; the medium image URL is loaded as given.
        Picasso.with(getContext()).load(item.getMediumimage()).into(holder.image);
        holder.productId.setText(pid);

        // With the Korea locale flag set, the Korean name is preferred whenever it is not null.
        if(MainApplication.koreaLocale && item.getKrName() != null){
            holder.productName.setText(item.getKrName());
        }else{
            holder.productName.setText(item.getName());
        }

        // Same price rule as ProductArrayAdapter: blank at or below zero, otherwise the US price,
        // plus the Korean price after a slash in Korea locale when krPrice is positive.
        if(item.getPrice() <= 0){
            holder.price.setText("");
        }else {
            String priceStr = PriceFormatter.formatPrice("legous", item.getPrice());

            if(MainApplication.koreaLocale && item.getKrPrice() > 0){
                priceStr += "/" + PriceFormatter.formatPrice("legokr", item.getKrPrice());
            }
            holder.price.setText(priceStr);
        }

        if(MainApplication.koreaLocale && item.getKrCategory() != null){
            holder.category.setText(item.getKrCategory());
        }else{
            // A null category is written as blank text.
            holder.category.setText(item.getCategory() != null ? item.getCategory() : "");
        }

        // The year is blank when the product has no additional info.
        holder.year.setText(item.getAdditional() != null ? item.getAdditional().getYear() : "");

        // Replaced on every bind so the click handler reads the item this row currently shows.
        holder.detailButton.setTag(item);

        return view;
    }
}
