/*
 * Lists the shop prices of one product inside the product-detail dialog. The constructor builds
 * every row once from the Product. getView then binds each row's store name, its price or
 * out-of-stock text, and an open button whose click MarketOpenClickListener turns into a link
 * visit.
 */
package com.rendato.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rendato.mobile.R;
import com.rendato.mobile.model.Amazonus3rd;
import com.rendato.mobile.model.DetailListViewItem;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.util.PriceFormatter;

import java.util.ArrayList;

public class ProductDetailAdapter extends BaseAdapter  {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<DetailListViewItem> items = null;
    /**
     * Package-visible so that MarketOpenClickListener can read the product id for its log event.
     */
    Product product;

    public ProductDetailAdapter(Context context, Product product) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.product = product;

        items = new ArrayList<DetailListViewItem>();

        String link=null;

        // Only the third-party Amazon US offer becomes a row: it uses the third-party price but
        // the Amazon US link. Without that offer the list stays empty.
        Amazonus3rd am3p = product.getAmazonus3rd();
        if (am3p != null) {

            link = product.getAmazonus().getLink();

            items.add( new DetailListViewItem("amazonus3rd",am3p.getPrice(),link));
        }



    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its position, since the rows never change after construction.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup root) {
        DetailViewHolder holder = null;

        // A new row is inflated and its open button gets a listener once; a recycled row reuses
        // the holder stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.product_detail_list_item, root, false);
            holder = new DetailViewHolder();
            holder.priceText = (TextView) view.findViewById(R.id.currentPrice);
            holder.marketName = (TextView) view.findViewById(R.id.marketName);

            holder.openButton = (Button)view.findViewById(R.id.openBtn);
            holder.openButton.setOnClickListener(new MarketOpenClickListener(this));

            view.setTag(holder);
        }
        else {
            holder = (DetailViewHolder) view.getTag();
        }

        DetailListViewItem itm = (DetailListViewItem) getItem(position);

        // The store label comes from PriceFormatter.getStoreName for the row's market key, for
        // example "amazonus3rd".
        holder.marketName.setText(PriceFormatter.getStoreName(context, itm.marketName));

        // A price of zero or less shows the out-of-stock string instead of a formatted price.
        if (itm.price <= 0) {
            holder.priceText.setText(getContext().getString(R.string.oos_text));
        }
        else {
            holder.priceText.setText( PriceFormatter.formatPrice(itm.marketName, itm.price));
        }

        // Without a link the button is hidden and its old tag is left in place. Every visible
        // button therefore carries this row's own item.
        if (itm.link == null || itm.link.length() <= 0) {
            holder.openButton.setVisibility(View.INVISIBLE);
        }
        else {
            holder.openButton.setVisibility(View.VISIBLE);
            holder.openButton.setTag(itm);
        }

        return view;
    }



}
