/*
 * Binds Product items to list rows, creating a ProductRowHolder once per inflated row and keeping
 * it on the view's tag. Each bind sets the image, id, name, price, category and year. It also
 * stores the item on the detail button, whose listener opens DetailedStockInfoActivity with that
 * product's name and id. With the Korea locale flag set, rows add the Korean price and prefer the
 * Korean category.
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
import com.rendato.mobile.util.PriceFormatter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductArrayAdapter extends ArrayAdapter<Product> {

    private LayoutInflater inflater;
    private ItemSource source;

    public ProductArrayAdapter(Context context, List<Product> items, ItemSource source) {
        super(context, R.layout.general_listview_item_v2, items);
        this.inflater = LayoutInflater.from(context);
        this.source = source;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductRowHolder holder;

        Product item = getItem(position);
        String pid = item.get_id();
        String pname = item.getName();

        View view = convertView;
        if (view == null) {

            view = inflater.inflate(R.layout.general_listview_item_v2, parent, false);

            holder = new ProductRowHolder();
            holder.image = (ImageView) view.findViewById(R.id.product_image);
            holder.productId = (TextView) view.findViewById(R.id.product_id);
            holder.productName = (TextView) view.findViewById(R.id.product_name);
            holder.price = (TextView) view.findViewById(R.id.product_price);
            holder.category = (TextView) view.findViewById(R.id.product_category);
            holder.year = (TextView) view.findViewById(R.id.product_year);

            holder.detailButton = (Button) view.findViewById(R.id.openDetail);
            // The listener is attached once per inflated view; it reads the product from the
            // button tag, which each bind replaces, so a recycled row opens the product it
            // currently shows.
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
            holder = (ProductRowHolder) view.getTag();
        }

        // Without a medium image URL, a smaller image URL is built from the product id.
        if(item.getMediumimage() != null){
            Picasso.with(getContext()).load(item.getMediumimage()).into(holder.image);
        }
        else{
            String imgURL = "http://cache.lego.com/e/dynamic/is/image/LEGO/" + pid + "?$PDPSmall$";
            Picasso.with(getContext()).load(imgURL).into(holder.image);
        }

        holder.productId.setText(pid);
        holder.productName.setText(item.getName());

        // A zero or negative price shows blank; otherwise the US-format price is shown, with the
        // Korean price appended after a slash when koreaLocale is set and krPrice is above zero.
        if(item.getPrice() <= 0){
            holder.price.setText("");
        }else {
            String priceStr = PriceFormatter.formatPrice("legous", item.getPrice());

            if(MainApplication.koreaLocale && item.getKrPrice() > 0){
                priceStr += "/" + PriceFormatter.formatPrice("legokr", item.getKrPrice());
            }
            holder.price.setText(priceStr);
        }

        // The Korean category is used only when the locale flag is set and the Korean value is not
        // null; otherwise the plain category is shown as it is.
        if(MainApplication.koreaLocale && item.getKrCategory() != null){
            holder.category.setText(item.getKrCategory());
        }else{
            holder.category.setText(item.getCategory());
        }

        // The year is blank when the product has no additional info.
        holder.year.setText(item.getAdditional() != null ? item.getAdditional().getYear() : "");

        // Set on every bind, not only at creation, so the click handler reads the item this row
        // now shows.
        holder.detailButton.setTag(item);

        return view;
    }
}
