/*
 * Fills list rows with one discounted product each, using the view-holder pattern. getView
 * inflates a row only when no recycled view is supplied, caches its child views in a
 * UsDiscountViewHolder kept in the row's tag, and then rebinds text, image and flags from the
 * Product at that position. The two buttons get their click listeners once, at inflation, and read
 * what they need from the button's tag at click time. getView refreshes those tags on every bind,
 * so a recycled row's buttons act on the product it now shows. The shop button opens the deal link
 * in another app and logs an analytics event; the prices button opens DetailedStockInfoActivity
 * for the product.
 */
package com.rendato.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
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
import com.rendato.mobile.R;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.util.PriceFormatter;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscountAdapter extends ArrayAdapter<Product> {

    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater;

    /**
     * The list is handed to ArrayAdapter, which serves getItem(position) from it; getView inflates
     * the same layout itself.
     */
    public DiscountAdapter(Context context, List<Product> objects) {
        super(context, R.layout.us_discount_listview_item_v2, objects);
        inflater = LayoutInflater.from(context);

        Log.d("US_DISCOUNT_ADAPTER", "PRODUCTS:" + objects.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsDiscountViewHolder holder;

        // Only a fresh row is inflated, has its views looked up and gets its listeners; a recycled
        // row reuses the holder stored in its tag, which keeps that work out of scrolling.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.us_discount_listview_item_v2, parent, false);
            holder = new UsDiscountViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.itemIcon);
            holder.itemIdText = (TextView) convertView.findViewById(R.id.itemId);
            holder.itemNameText = (TextView) convertView.findViewById(R.id.itemName);
            holder.itemPriceText = (TextView) convertView.findViewById(R.id.itemPrice);
            holder.lowestFlag = (TextView) convertView.findViewById(R.id.lowestFlag);
            holder.salePriceText = (TextView) convertView.findViewById(R.id.salePrice);
            holder.marketText = (TextView) convertView.findViewById(R.id.itemMarket);
            holder.savePriceText = (TextView) convertView.findViewById(R.id.savePrice);
            holder.updatedText = (TextView) convertView.findViewById(R.id.itemUpdated);
            holder.shopButton = (Button) convertView.findViewById(R.id.openShop);
            // The listener takes pid, mkt and url from the JSON tag set later in getView rather
            // than from captured variables, because after recycling the same button serves
            // whichever product the row shows.
            holder.shopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Context context = getContext();
                    final JSONObject jsonObject = (JSONObject) v.getTag();

                    String pid = "";
                    String mkt = "";
                    String url = "";

                    // The keys are read in order, so a JSONException at pid or mkt also leaves url
                    // empty and the click does nothing.
                    try {
                        pid = jsonObject.getString("pid");
                        mkt = jsonObject.getString("mkt");
                        // read but unused; a missing price still leaves url empty
                        jsonObject.getString("price");
                        url = jsonObject.getString("url");
                    } catch (JSONException je) {
                        // no op
                    }
                    // A product without a current link has nothing to open.
                    if (url.length() == 0) {
                        return;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    Map<String, String> eventParams = new HashMap<String, String>();
                    eventParams.put("pid", pid);
                    eventParams.put("mkt", mkt);
                    // con joins market and product id, so mkt "m" and pid "p" log as "m:p".
                    eventParams.put("con", mkt + ":" + pid);
                    FlurryAgent.logEvent("DISCOUNT_OPEN", eventParams);
                }
            });
            holder.pricesButton = (Button) convertView.findViewById(R.id.openPrices);
            // Like the shop listener, this reads the Product from the button tag at click time;
            // getView sets that tag on every bind.
            holder.pricesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Product product = (Product) v.getTag();
                    final String productName = product.getName();
                    final String productPid = product.get_id();

                    final Intent intent = new Intent(getContext(), DetailedStockInfoActivity.class);
                    intent.putExtra("product_name", productName);
                    intent.putExtra("product_pid", productPid);

                    getContext().startActivity(intent);
                }
            });

            // Storing the holder is what lets the else branch skip the view lookups on a recycled
            // row.
            convertView.setTag(holder);
        } else {
            holder = (UsDiscountViewHolder) convertView.getTag();
        }

        final Product product = getItem(position);
        Picasso.with(getContext()).load(product.getMediumimage()).into(holder.icon);
        holder.itemIdText.setText(product.get_id());
        holder.itemNameText.setText(product.getName());

        // The pattern expects milliseconds and a literal Z, which is matched as text and not
        // parsed as a zone, so UTC is set explicitly; without it the time would be read in the
        // device's default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            final String varUpdated = product.getCurrentdeal().getUpdated();
            if (varUpdated != null) {
                final Date currentTime = sdf.parse(varUpdated);
                // The text is a phrase relative to now, such as a number of minutes or hours ago.
                holder.updatedText.setText(DateUtils.getRelativeTimeSpanString(currentTime.getTime()));
            } else {
                // Both the null branch and the parse-failure branch clear the text, since a
                // recycled row may still show the previous product's time.
                holder.updatedText.setText("");
            }
        } catch (ParseException pe) {
            holder.updatedText.setText("");
        }

        // The flag shows when the current deal is within 1.0 of the lowest recorded price: a deal
        // of 19.90 against a lowest of 19.40 differs by 0.50 and shows it, while 21.00 against
        // 19.40 differs by 1.60 and hides it. INVISIBLE keeps the flag's space so the row layout
        // does not shift.
        if (Math.abs(product.getCurrentdeal().getPrice() - product.getLowest().getPrice()) < 1.0) {
            holder.lowestFlag.setVisibility(View.VISIBLE);
        } else {
            holder.lowestFlag.setVisibility(View.INVISIBLE);
        }

        holder.itemPriceText.setText("$" + PriceFormatter.roundToString(product.getPrice(), 2));
        holder.salePriceText.setText("$" + PriceFormatter.roundToString(product.getCurrentdeal().getPrice(), 2));
        if (getContext() != null) {
            holder.marketText.setText(PriceFormatter.getStoreName(getContext(), product.getCurrentdeal().getMarket()));
            holder.marketText.setVisibility(View.VISIBLE);
        } else {
            holder.marketText.setText("");
        }
        // The saving is list price minus deal price, while the percentage comes from the deal's
        // discount rate, not from those two prices: price 50.0, deal 40.0 and rate 0.2 pass 10.0
        // and 20.0 to roundToString.
        final String strSavePrice = "$" + PriceFormatter.roundToString(product.getPrice() - product.getCurrentdeal().getPrice(), 2) +
                "(" + PriceFormatter.roundToString(product.getCurrentdeal().getDiscountrate() * 100, 0) + "%)";
        holder.savePriceText.setText(strSavePrice);

        holder.pricesButton.setTag(product);

        // JSONObject.put throws for a NaN or infinite double, so such a deal price lands in the
        // catch, which hides the shop button so it cannot be clicked with a tag from an earlier
        // bind.
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", product.get_id());
            jsonObject.put("mkt", product.getCurrentdeal().getMarket());
            jsonObject.put("price", product.getCurrentdeal().getPrice());
            jsonObject.put("url", product.getCurrentLink());
            holder.shopButton.setTag(jsonObject);
            holder.shopButton.setVisibility(View.VISIBLE);
        } catch (JSONException je) {
            Log.e("US_DISCOUNT_ADAPTER", "JSON Exception:" + je.toString());
            holder.shopButton.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
