/*
 * Binds DiscountItem rows into list rows for one market. A row is inflated once with a
 * DiscountViewHolder and two button listeners; each getView then refills the holder from the item
 * at that position and refreshes both button tags, so the listeners, which read only their tag at
 * click time, act on the item currently shown. One button opens the item's shop link in a view
 * intent and logs an analytics event; the other starts DetailedStockInfoActivity for the item.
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
import com.rendato.mobile.MainApplication;
import com.rendato.mobile.R;
import com.rendato.mobile.model.DiscountItem;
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

public class DiscountListAdapter extends ArrayAdapter<DiscountItem>{
    
    private LayoutInflater inflater;
    /**
     * Market key passed to PriceFormatter for both prices and stored as mkt in the shop button's
     * tag.
     */
    private String market;
    
    public DiscountListAdapter(Context context, String market, List<DiscountItem> objects) {
        super(context, R.layout.discount_listview_item, objects);
        inflater = LayoutInflater.from(context);
        this.market = market;
        Log.d("DISCOUNT_ADAPTER", "PRODUCTS:" + objects.size());
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DiscountViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.discount_listview_item_v2, parent, false);
            viewHolder = new DiscountViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.itemIcon);
            viewHolder.itemId = (TextView) convertView.findViewById(R.id.itemId);
            viewHolder.itemName = (TextView) convertView.findViewById(R.id.itemName);
            viewHolder.itemPrice = (TextView) convertView.findViewById(R.id.itemPrice);
            viewHolder.lowestFlag = (TextView) convertView.findViewById(R.id.lowestFlag);
            viewHolder.salePrice = (TextView) convertView.findViewById(R.id.salePrice);
            viewHolder.convertedSalePrice = (TextView) convertView.findViewById(R.id.convertedSalePrice);
            viewHolder.savePrice = (TextView) convertView.findViewById(R.id.savePrice);
            viewHolder.updatedText = (TextView) convertView.findViewById(R.id.itemUpdated);
            viewHolder.openShop = (Button) convertView.findViewById(R.id.openShop);
            // Listeners are attached only when a row is inflated; recycled rows keep them and only
            // get new tags.
            viewHolder.openShop.setOnClickListener(new View.OnClickListener() {
                //open the store page
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    // Tag carries pid, mkt, price and url. A missing key stops the reads there,
                    // and the values not yet read stay empty strings. Without a url nothing opens.
                    JSONObject jsObj = (JSONObject) v.getTag();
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
                    // The new-task flag lets the start work from the adapter's context, which need
                    // not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent); 
                    
                    // Logged only after a url was found; con joins market and pid, so mkt a with
                    // pid 42 gives a:42.
                    Map<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("pid", pid);
                    eventMap.put("mkt", market);
                    eventMap.put("con", String.format("%s:%s", market,pid));
                    FlurryAgent.logEvent("DISCOUNT_OPEN", eventMap);
                }
                
            });
            viewHolder.openPrices = (Button)convertView.findViewById(R.id.openPrices);
            viewHolder.openPrices.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag is the DiscountItem set during the latest bind of this row.
                    DiscountItem item = (DiscountItem)v.getTag();
                    String productName = item.getName();
                    String productPid = item.get_id();
                    Intent intent = new Intent(getContext(), DetailedStockInfoActivity.class);
                    intent.putExtra("product_name", productName);
                    intent.putExtra("product_pid", productPid);
                    getContext().startActivity(intent);
                }
                
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DiscountViewHolder) convertView.getTag();
        }
        
        DiscountItem listItem = getItem(position);
        // For a recycled row, Picasso replaces any earlier load still pending for the same
        // ImageView.
        Picasso.with(getContext())
        .load(listItem.getMediumimage())
        .into(viewHolder.icon);
        viewHolder.itemId.setText(listItem.get_id());
        viewHolder.itemName.setText(listItem.getName());
        
        // Timestamps are parsed as UTC with milliseconds and a literal Z; a null or unparsable
        // value clears the text so a recycled row shows no stale time.
        SimpleDateFormat utcFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utcFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            String updatedDate = listItem.getUpdated();
            if (updatedDate != null) {
                Date updatedTime = utcFormatter.parse(updatedDate);
                long time = updatedTime.getTime();
                // Rendered relative to now, for example as a number of minutes or days ago.
                viewHolder.updatedText.setText(DateUtils.getRelativeTimeSpanString(time));
            } else {
                viewHolder.updatedText.setText("");
            }
        } catch (ParseException e) {
            viewHolder.updatedText.setText("");
        }
        
        // The flag shows when the current price is within one unit of the lowest, e.g. 19.5
        // against 19.0; INVISIBLE keeps its space in the row.
        if (Math.abs(listItem.getCurrentPrice() - listItem.getLowestPrice()) < 1.0f) {
            viewHolder.lowestFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lowestFlag.setVisibility(View.INVISIBLE);
        }
        
        viewHolder.itemPrice.setText(PriceFormatter.formatPrice(market, listItem.getPrice()));
        viewHolder.salePrice.setText(PriceFormatter.formatPrice(market, listItem.getCurrentPrice()));
        
        // The KRW line shows only under the static Korea flag: current price times the KRW rate,
        // formatted with the legokr key.
        if (MainApplication.koreaLocale) {
            double krwRate = MainApplication.getExchangeRate("KRW");
            viewHolder.convertedSalePrice.setText("(" + PriceFormatter.formatPrice("legokr", krwRate * listItem.getCurrentPrice()) + ")");
            viewHolder.convertedSalePrice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.convertedSalePrice.setVisibility(View.GONE);
        }

        // The saving is price minus current price to two places, but the percentage comes from the
        // item's discountRate, e.g. 0.25 shows as 25; the dollar sign is fixed whatever the
        // market.
        String sp = "$" + PriceFormatter.roundToString(listItem.getPrice() - listItem.getCurrentPrice(), 2);
        sp += "(" + PriceFormatter.roundToString(listItem.getDiscountRate() * 100, 0) + "%)";
        viewHolder.savePrice.setText(sp);

        viewHolder.openPrices.setTag(listItem);
        
        try {
            // A null link leaves no url key, so the click opens nothing, and org.json rejects a
            // non-finite price, which hides the button instead.
            JSONObject jsObj = new JSONObject();
            jsObj.put("pid", listItem.get_id());
            jsObj.put("mkt", market);
            jsObj.put("price", listItem.getCurrentPrice());
            jsObj.put("url", listItem.getLink());
            
            viewHolder.openShop.setTag(jsObj);
            viewHolder.openShop.setVisibility(View.VISIBLE);
            
        } catch (JSONException e) {
            Log.e("DISCOUNT_ADAPTER", "JSON Exception:" + e.toString());
            // On failure the tag from an earlier bind stays on the hidden button.
            viewHolder.openShop.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }

}
