/*
 * Holds one row's widgets and, when built with init true, looks them up and attaches two click
 * listeners that act on the tags DomesticDiscountAdapter.bindProduct sets. The shop button's JSON
 * tag yields pid, mkt and url. When a url is present, the listener sends two analytics events and
 * opens the url in a viewing activity. The prices button's KRProduct tag opens
 * DetailedStockInfoActivity. Both listeners reach the adapter's context through the adapter field
 * at click time.
 */
package com.rendato.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.rendato.mobile.DetailedStockInfoActivity;
import com.rendato.mobile.R;
import com.rendato.mobile.model.KRProduct;
import com.rendato.mobile.util.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DomesticDiscountViewHolder extends UltimateRecyclerviewViewHolder {
        final DomesticDiscountAdapter adapter;

        /**
         * Package-visible so bindProduct can write them directly; they stay null when init is
         * false.
         */
        ImageView productImage;
        TextView productId;
        TextView productName;
        TextView productPrice;
        TextView salePrice;
        TextView saveAmount;
        TextView updatedLabel;
        Button shopButton;
        Button pricesButton;

        public DomesticDiscountViewHolder(DomesticDiscountAdapter adapter, View itemView, boolean init) {
            super(itemView);
            this.adapter = adapter;

            if(init){
                productId = (TextView) itemView.findViewById(R.id.product_id);
                productName = (TextView) itemView.findViewById(R.id.product_name);
                productPrice = (TextView) itemView.findViewById(R.id.product_price);
                productImage = (ImageView) itemView.findViewById(R.id.product_image);
                salePrice = (TextView) itemView.findViewById(R.id.sale_price);
                saveAmount = (TextView) itemView.findViewById(R.id.save_amount);
                updatedLabel = (TextView)itemView.findViewById(R.id.itemUpdated);

                shopButton = (Button)itemView.findViewById(R.id.openShop);
                shopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context c = adapter.context;

                        // The tag is the JSONObject from this holder's latest bind, so a recycled
                        // row acts on the product it currently shows.
                        JSONObject product = (JSONObject)v.getTag();
                        String pid = "";
                        String mkt = "";
                        String webURL = "";

                        try{
                            pid = product.getString("pid");
                            mkt = product.getString("mkt");
                            product.getString("price");
                            // Keys are read in order pid, mkt, price, url; a missing key throws
                            // and leaves that field and every later one as an empty string.
                            webURL = product.getString("url");
                        }catch(JSONException e){

                        }
                        // A product with no entry for the market has no url, so nothing opens.
                        if(webURL.length() == 0){
                            return;
                        }


                        Map<String, String> articleParams = new HashMap<String, String>();
                        articleParams.put("pid", pid);
                        articleParams.put("mkt", mkt);
                        // con joins market and id with a colon, e.g. mkt emart and pid 60052 give
                        // emart:60052.
                        articleParams.put("con", (mkt + ":" + pid));
                        FlurryAgent.logEvent("KR_PRODUCT_OPEN", articleParams);
                        AnalyticsHelper.sendEvent(adapter.context, mkt, pid);

                        Log.d("DOMESTIC_DC_ADAPTER", "OPEN URL:" + webURL );
                        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(webURL));
                        // NEW_TASK lets the start succeed when the stored context is not an
                        // Activity.
                        target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        c.startActivity(target);
                    }
                });

                pricesButton = (Button)itemView.findViewById(R.id.openPrices);
                pricesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the KRProduct that bindProduct stored on this button for the
                        // current row.
                        KRProduct product = (KRProduct)v.getTag();

                        Context c = adapter.context;

                        String productName = product.getName();
                        String productId = product.get_id();

                        // The activity receives the product's name and id under the extras
                        // product_name and product_pid.
                        Intent pricesActivity = new Intent(c, DetailedStockInfoActivity.class);

                        pricesActivity.putExtra("product_name", productName);
                        pricesActivity.putExtra("product_pid", productId);
                        c.startActivity(pricesActivity);


                    }
                });


            }

        }

    }
