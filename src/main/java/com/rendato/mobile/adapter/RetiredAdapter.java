/*
 * Shows retired products in an UltimateRecyclerView list and opens a price dialog for a chosen
 * product. Product rows get holders built with the flag true, which find their views and wire the
 * prices button; header and footer holders are built with false. bindProduct fills a row and
 * stores the Product on the prices button, and RetiredDetailClickListener passes that Product back
 * to showProductDetail. addProducts appends further products after the current ones.
 */
package com.rendato.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendato.mobile.MainApplication;
import com.rendato.mobile.R;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.util.PriceFormatter;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class RetiredAdapter extends com.marshalchen.ultimaterecyclerview.UltimateViewAdapter {

    private static DecimalFormat priceFormat = new DecimalFormat("#,###");

    private List<Product> products;
    private Context context;

    public RetiredAdapter(Context ctx, List<Product> products) {
        super();
        this.context = ctx;
        this.products = products;
    }

    /**
     * The dialog title joins the product id and name. The list inside uses a ProductDetailAdapter
     * for this product, and the header shows "$" plus the price rounded to 2 places by
     * PriceFormatter.
     */
    void showProductDetail(Product product) {

        String title = product.get_id() + " " + product.getName();

        MaterialDialog dlg =  new MaterialDialog.Builder(context)
                .titleColorRes(R.color.white)
                .title(title)
                .positiveColorRes(R.color.myPrimaryColor)
                .iconRes(R.drawable.ic_live_help_36dp)
                .customView(R.layout.dialog_product_detail, false)
                .positiveText(R.string.close)
                .build();

        ListView listView = (ListView) dlg.getCustomView().findViewById(R.id.infoList);


        ProductDetailAdapter adapter = new ProductDetailAdapter(context,product);
        listView.setAdapter(adapter);

        TextView priceText = (TextView) dlg.getCustomView().findViewById(R.id.itemPrice);
        priceText.setText("$"+PriceFormatter.roundToString(product.getPrice(),2));


        dlg.show();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createRetiredHolder(parent);
    }


    public void bindProduct(RetiredViewHolder holder, int position) {
        // Positions at or past the product count leave the holder untouched, so only product
        // positions are filled.
        if (position < getAdapterItemCount()) {
            Product product = products.get(position);

            Picasso.with(context).load(product.getMediumimage()).into(holder.productImage);
            holder.productId.setText(product.get_id());
            holder.productName.setText(product.getName());

            // A price of zero or less blanks the text even when a Korean price exists. Otherwise
            // the US price comes first, and a positive Korean price is appended in the Korea
            // locale — the reverse of the popular list's order.
            if (product.getPrice() <= 0) {
                holder.productPrice.setText("");
            }
            else {
                String price = PriceFormatter.formatPrice("legous", product.getPrice());

                if (MainApplication.koreaLocale && (product.getKrPrice() > 0)) {
                    price +=  "/" + PriceFormatter.formatPrice("legokr", product.getKrPrice());
                }

                holder.productPrice.setText(price);
            }

            // In the Korea locale the Korean category is used when present; otherwise the default
            // category, or an empty string if it is null.
            if (MainApplication.koreaLocale && (product.getKrCategory() != null)) {
                holder.productCategory.setText(product.getKrCategory());
            }
            else {
                holder.productCategory.setText(product.getCategory() != null ? product.getCategory() : "");
            }

            // The year comes from the additional info, or is empty when there is none.
            holder.productYear.setText(product.getAdditional() != null ? product.getAdditional().getYear() : "");

            holder.pricesButton.setTag(product);
        }
    }

    public void addProducts(List<Product> productList) {

        // Insert positions start at the current count and rise by one per product. For example, 10
        // existing items plus 3 new ones go to positions 10, 11 and 12.
        int pos = getAdapterItemCount();
        for (int i = 0; i < productList.size(); i++) {
            Product p = productList.get(i);
            insert(products,p,pos);
            pos++;
        }
    }

    /**
     * Passing true makes the holder look up the row views and attach the prices-button listener.
     */
    public RetiredViewHolder createRetiredHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.retired_listview_item_v2, parent, false);

        return new RetiredViewHolder(this,v,true);
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return createPlainHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        // Header and footer holders are built with false, so they carry no product views.
        return createAltHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        return products.size();
    }

    public RetiredViewHolder createPlainHolder(View plainView) {
        return new RetiredViewHolder(this,plainView,false);
    }

    public RetiredViewHolder createAltHolder(View altView) {
        return new RetiredViewHolder(this,altView,false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProduct((RetiredViewHolder)holder, position);
    }
}
