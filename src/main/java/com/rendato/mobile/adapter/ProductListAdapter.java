/*
 * Binds Product rows, showing each product's list price against its amazonuswd listing. Rows are
 * inflated once with a ProductViewHolder and two button listeners that read only their button's
 * tag at click time. Each getView refreshes those tags, fills the text and image, and sets the
 * price, saving, KRW and shop views from the listing. The shop link is built from the product's
 * amazonus link, either as an offer-listing URL from an id found in it or as that link with a
 * fixed m query parameter.
 */
package com.rendato.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rendato.mobile.DetailedStockInfoActivity;
import com.rendato.mobile.MainApplication;
import com.rendato.mobile.R;
import com.rendato.mobile.model.Amazonus;
import com.rendato.mobile.model.Amazonuswd;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.model.Products;
import com.rendato.mobile.util.PriceFormatter;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListAdapter extends ArrayAdapter<Product>{

    private LayoutInflater inflater;
    
    public ProductListAdapter(Context context, Products objects) {
        // The adapter is backed by the list that objects.getProducts returns.
        super(context, R.layout.awd_listview_item_v2, objects.getProducts());
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.awd_listview_item_v2, parent, false);
            viewHolder = new ProductViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.itemIcon);
            viewHolder.itemId = (TextView) convertView.findViewById(R.id.itemId);
            viewHolder.itemName = (TextView) convertView.findViewById(R.id.itemName);
            viewHolder.itemPrice = (TextView) convertView.findViewById(R.id.itemPrice);
            viewHolder.salePrice = (TextView) convertView.findViewById(R.id.salePrice);
            viewHolder.savePrice = (TextView) convertView.findViewById(R.id.savePrice);
            viewHolder.savePriceTag = (TextView) convertView.findViewById(R.id.savePriceTag);
            viewHolder.convertedSalePrice = (TextView) convertView.findViewById(R.id.convertedSalePrice);
            viewHolder.openPrices = (Button) convertView.findViewById(R.id.openPrices);
            // The tag is the Product set at each bind, so a recycled row opens details for the
            // item it shows.
            viewHolder.openPrices.setOnClickListener(new View.OnClickListener() {
                //show the stock detail
                @Override
                public void onClick(View v) {
                    Product item = (Product) v.getTag();
                    Context packageContext = getContext();
                    String productName = item.getName();
                    String productPid = item.get_id();
                    Intent intent = new Intent(packageContext, DetailedStockInfoActivity.class);
                    intent.putExtra("product_name", productName);
                    intent.putExtra("product_pid", productPid);
                    packageContext.startActivity(intent);
                }
                
            });
            viewHolder.openShop = (Button) convertView.findViewById(R.id.openShop);
            viewHolder.openShop.setOnClickListener(new View.OnClickListener() {
                //open the store page
                @Override
                public void onClick(View v) {
                    // Tag carries pid, mkt, price and url. A missing key stops the reads there,
                    // and the values not yet read stay empty strings. Without a url nothing opens.
                    JSONObject jsObj = (JSONObject) v.getTag();
                    Context context = getContext();
                    String pid = "", market = "", redirectUrl = "";
                    try {
                        pid = jsObj.getString("pid");
                        market = jsObj.getString("mkt");
                        jsObj.getString("price");
                        redirectUrl = jsObj.getString("url");
                    } catch (JSONException e) {
                        // Missing keys leave the defaults
                    }
                    if (redirectUrl.length() == 0)
                        return;
                    Intent intent=new Intent(Intent.ACTION_VIEW, 
                            Uri.parse(redirectUrl));
                    // Needed because the adapter's context need not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent); 
                    
                    // Logged after the intent starts; con is mkt and pid joined by a colon, here
                    // amazonuswd and the product id.
                    Map<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("pid", pid);
                    eventMap.put("mkt", market);
                    eventMap.put("con", String.format("%s:%s", market,pid));
                    FlurryAgent.logEvent("AWD_OPEN", eventMap);
                    
                }
                
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductViewHolder) convertView.getTag();
        }
        Product listItem = getItem(position);
        // Loads the icon asynchronously; a recycled row's earlier pending load for this ImageView
        // is replaced.
        Picasso.with(getContext())
        .load(listItem.getMediumimage())
        .into(viewHolder.icon);
        viewHolder.itemId.setText(listItem.get_id());
        viewHolder.itemName.setText(listItem.getName());
        
        // Set before the listing check so the details button works for products with or without a
        // listing.
        viewHolder.openPrices.setTag(listItem);
        
        Amazonuswd awdListing = listItem.getAmazonuswd();
        // All price, saving, conversion and shop fields are set inside this branch; without a
        // listing they are cleared and the shop button hidden.
        if (awdListing != null) {
            // Both prices use a fixed dollar sign and two decimals, unlike the discount rows'
            // market formatter.
            viewHolder.itemPrice.setText("$" + PriceFormatter.roundToString(listItem.getPrice(), 2));
            viewHolder.salePrice.setText("$" + PriceFormatter.roundToString(awdListing.getPrice(), 2));
            // Saving shows only when the listing is cheaper: list 50 and listing 40 give a saving
            // of 10 and 10/50*100 = 20 percent; otherwise both views go INVISIBLE, keeping their
            // space.
            if (awdListing.getPrice() < listItem.getPrice()) {
                viewHolder.savePrice.setVisibility(View.VISIBLE);
                viewHolder.savePriceTag.setVisibility(View.VISIBLE);
                String sp = "$" + PriceFormatter.roundToString(listItem.getPrice() - awdListing.getPrice(), 2);
                sp += "(" + PriceFormatter.roundToString((listItem.getPrice() - awdListing.getPrice()) / listItem.getPrice() * 100, 0) + "%)";
                viewHolder.savePrice.setText(sp);
            } else {
                viewHolder.savePrice.setVisibility(View.INVISIBLE);
                viewHolder.savePriceTag.setVisibility(View.INVISIBLE);
            }
            // Under the static Korea flag the listing price times the KRW rate is shown with the
            // legokr key.
            if (MainApplication.koreaLocale) {
                double krwRate = MainApplication.getExchangeRate("KRW");
                viewHolder.convertedSalePrice.setText("(" + PriceFormatter.formatPrice("legokr", krwRate * awdListing.getPrice()) + ")");
                viewHolder.convertedSalePrice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.convertedSalePrice.setVisibility(View.GONE);
            }

            try {
                JSONObject jsObj = new JSONObject();
                jsObj.put("pid", listItem.get_id());
                // The market here is always amazonuswd, not a constructor field.
                jsObj.put("mkt", "amazonuswd");
                jsObj.put("price", awdListing.getPrice());
                
                // Without an amazonus listing no url key is put, so the shop button stays visible
                // but its click opens nothing.
                Amazonus amazon = listItem.getAmazonus();
                String originalUrl;
                if (amazon != null) {
                    originalUrl = amazon.getLink();
                    // The dp form is tried before gp/product; \w+ stops at the next slash or
                    // query, so a link containing /dp/X12/ref=a captures X12.
                    Pattern kAMAZON_DP_REGEX_PATTERN = Pattern.compile("dp\\/(\\w+)");
                    Pattern kAMAZON_GP_REGEX_PATTERN = Pattern.compile("gp\\/product\\/(\\w+)");
                    Matcher matcher = kAMAZON_DP_REGEX_PATTERN.matcher(originalUrl);
                    // Stays null when neither pattern matches, which selects the query-parameter
                    // branch.
                    String asin_num = null;
                    if(matcher.find()) {
                        asin_num = matcher.group(1);
                    }
                    if(asin_num == null) {
                        matcher = kAMAZON_GP_REGEX_PATTERN.matcher(originalUrl);
                        if(matcher.find()) {
                            asin_num = matcher.group(1);
                        }
                    }
                    if(asin_num != null){
                        // A captured id replaces the whole link with an offer-listing URL for used
                        // items, carrying the same fixed m value.
                        originalUrl = new String("http://www.amazon.com/gp/aw/ol/" + asin_num + "/ref=mw_dp_olp?ie=UTF8&condition=used&m=A2L77EE7U53NWQ");
                    } else {
                        // After a trailing '/', or on a link without a query, the parameter starts
                        // a query with '?'. Otherwise it gets '&'.
                        if(originalUrl.endsWith("/") || !originalUrl.contains("?")){
                            originalUrl += "?m=A2L77EE7U53NWQ";
                        } else {
                            originalUrl += "&m=A2L77EE7U53NWQ";
                        }
                    }
                    jsObj.put("url", originalUrl);
                }
                viewHolder.openShop.setTag(jsObj);
                viewHolder.openShop.setVisibility(View.VISIBLE);
                
            } catch (JSONException e) {
                // A failed put, such as a non-finite price, hides the button and leaves the
                // earlier bind's tag on it.
                Log.e("AWD_ADAPTER", "JSON Exception:" + e.toString());
                viewHolder.openShop.setVisibility(View.INVISIBLE);
            }
        } else {
            // Clearing every listing view here keeps a recycled row from showing another product's
            // prices.
            viewHolder.itemPrice.setText("");
            viewHolder.salePrice.setText("");
            viewHolder.savePrice.setVisibility(View.INVISIBLE);
            viewHolder.savePriceTag.setVisibility(View.INVISIBLE);
            viewHolder.convertedSalePrice.setVisibility(View.GONE);
            viewHolder.openShop.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
