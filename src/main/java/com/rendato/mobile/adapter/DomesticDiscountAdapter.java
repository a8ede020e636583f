/*
 * Fills each recycler row with one KRProduct: the list price, image and id come from the product
 * itself. The sale price, saving and last-update time come from the single market entry chosen by
 * the market name given at construction. bindProduct also builds a small JSON record (pid, mkt,
 * price and, when the market entry exists, url) and stores it as the shop button's tag. It stores
 * the product itself on the prices button, and the holder's click listeners read both tags later.
 * Only holders from createViewHolder have their widgets looked up, and getAdapterItemCount reports
 * the size of the same list bindProduct reads by position.
 */
package com.rendato.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.rendato.mobile.R;
import com.rendato.mobile.model.Emart;
import com.rendato.mobile.model.Homeplus;
import com.rendato.mobile.model.KRProduct;
import com.rendato.mobile.model.Legokr;
import com.rendato.mobile.model.Trukr;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds each KRProduct to a DomesticDiscountViewHolder for the one market fixed at construction. The
 * market name decides which per-market price block is shown.
 */
public class DomesticDiscountAdapter extends UltimateViewAdapter {

    /**
     * Package-visible so DomesticDiscountViewHolder's listeners can use it to start activities and
     * send analytics events.
     */
    Context context;
    /**
     * Compared against trukr, homeplus, emart and legokr in bindProduct; any other value selects
     * no market entry, so rows show only the product's own fields.
     */
    private String market;

    /**
     * Held by reference as passed in; getAdapterItemCount reports its size and bindProduct reads
     * from it by position.
     */
    private List<KRProduct> products;
    /**
     * Shared by every instance; the pattern groups thousands and prints no decimals, rounding
     * instead, so 1234567.0 prints as 1,234,567 and 9999.6 as 10,000.
     */
    private static DecimalFormat priceFormat = new DecimalFormat("#,###");

    public DomesticDiscountAdapter(Context c, String marketName, List<KRProduct> products) {
        this.context = c;
        this.market = marketName;
        this.products = products;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Delegates to createViewHolder so normal rows get a holder whose widgets were looked up.
        return createViewHolder(parent);
    }

    public void bindProduct(DomesticDiscountViewHolder h, int position) {

        // Positions at or past the list end are skipped, leaving the holder's widgets as they
        // were.
        if(position < getAdapterItemCount()){
            KRProduct p = products.get(position);

            Picasso.with(context).load(p.getMediumimage()).into(h.productImage);

            h.productId.setText(p.get_id());
            h.productName.setText(p.getName());
            // List price with the suffix character appended, e.g. 59900.0 shows as 59,900 followed
            // by the suffix.
            h.productPrice.setText(priceFormat.format(p.getPrice()) + "\uc6d0");
            h.pricesButton.setTag(p);

            // Defaults kept when the product has no entry for the market: outPrice stays -1 and
            // the URL stays empty.
            double outPrice = -1;
            Trukr trk = null;
            Homeplus hp = null;
            Emart em = null;
            Legokr lg = null;
            String optimizedURL = "";

            // Maps the market name to a case of the second switch; stays -1 for an unknown name,
            // so no case runs there.
            int mktIndex = -1;

            try{
                // pid, mkt and price are put before the market switch, so the tag carries them
                // even when the market entry is missing; url is added only inside a matching case.
                JSONObject buyOption = new JSONObject();
                buyOption.put("pid", p.get_id());
                buyOption.put("mkt", market);
                buyOption.put("price", p.getPrice());

                // A null market name makes this string switch throw NullPointerException, which
                // the JSONException handler below does not catch.
                switch (market){
                    case "trukr":
                        mktIndex = 0;
                        break;
                    case "homeplus":
                        mktIndex = 1;
                        break;
                    case "emart":
                        mktIndex = 2;
                        break;
                    case "legokr":
                        mktIndex = 3;
                        break;
                }

                String itemUpdatedText = null;
                // Cleared first, so a product with no entry for this market shows no old figures.
                h.salePrice.setText("");
                h.saveAmount.setText("");

                switch (mktIndex){
                    case 0:
                        trk = p.getTrukr();
                        // A product with no entry for this market leaves the sale fields empty.
                        // itemUpdatedText stays null, so the updated label is cleared below.
                        if(trk != null){
                            // The trukr link is used unchanged as the shop URL.
                            outPrice = trk.getPrice();
                            optimizedURL = trk.getLink();
                            buyOption.put("url", optimizedURL);

                            h.salePrice.setText(priceFormat.format(outPrice) + "\uc6d0");

                            // The saving is shown only when the list price is above the market
                            // price. Example: list 50000, market 40000 and dcrate 0.2 give 10,000
                            // plus the suffix, then (20%). An equal or higher market price shows
                            // N/A. The percent comes from the entry's dcrate, not from the two
                            // prices.
                            if (p.getPrice() > outPrice) {
                                double discountPrice = p.getPrice() - outPrice;
                                double discountRate = trk.getDcrate() * 100;
                                String saveString = priceFormat.format(discountPrice) + "\uc6d0 (" + priceFormat.format(discountRate) + "%)";
                                h.saveAmount.setText(saveString);
                            } else {
                                h.saveAmount.setText("N/A");
                            }
                            itemUpdatedText = trk.getUpdated();
                        }
                        break;
                    case 1:
                        hp = p.getHomeplus();
                        if(hp != null){
                            outPrice = hp.getPrice();

                            try {
                                // Wraps the Homeplus link in a click-tracking redirect,
                                // URL-encoded into its tu parameter; e.g. a b&c becomes a+b%26c.
                                // If encoding throws, for instance on a null link, the raw link is
                                // used instead.
                                String encodedURL = URLEncoder.encode(hp.getLink(), "utf-8");
                                optimizedURL = "http://click.linkprice.com/click.php?m=homeplus1&a=YOUR_AFFILIATE_ID&l=9999&l_cd1=3&l_cd2=0&tu=" + encodedURL;
                            } catch (Exception e) {
                                optimizedURL = p.getHomeplus().getLink();
                            }

                            buyOption.put("url", optimizedURL);

                            h.salePrice.setText(priceFormat.format(outPrice) + "\uc6d0");

                            // Same saving rule as the trukr case, with the percent taken from the
                            // Homeplus entry's dcrate.
                            if (p.getPrice() > outPrice) {
                                double discountPrice = p.getPrice() - outPrice;
                                double discountRate = hp.getDcrate() * 100;
                                String saveString = priceFormat.format(discountPrice) + "\uc6d0 (" + priceFormat.format(discountRate) + "%)";
                                h.saveAmount.setText(saveString);
                            } else {
                                h.saveAmount.setText("N/A");
                            }
                            itemUpdatedText = hp.getUpdated();
                        }
                        break;
                    case 2:
                        em = p.getEmart();
                        if(em != null){
                            outPrice = em.getPrice();

                            try {
                                // Same redirect wrapping as the Homeplus case with a different m
                                // parameter; on any exception the raw Emart link is used.
                                String encodedURL = URLEncoder.encode(em.getLink(), "utf-8");
                                optimizedURL = "http://click.linkprice.com/click.php?m=emart&a=YOUR_AFFILIATE_ID&l=9999&l_cd1=3&l_cd2=0&tu=" + encodedURL;
                            } catch (Exception e) {
                                optimizedURL = p.getEmart().getLink();
                            }

                            buyOption.put("url", optimizedURL);

                            h.salePrice.setText(priceFormat.format(outPrice) + "\uc6d0");

                            if (p.getPrice() > outPrice) {
                                double discountPrice = p.getPrice() - outPrice;
                                double discountRate = em.getDcrate() * 100;
                                String saveString = priceFormat.format(discountPrice) + "\uc6d0 (" + priceFormat.format(discountRate) + "%)";
                                h.saveAmount.setText(saveString);
                            } else {
                                h.saveAmount.setText("N/A");
                            }
                            itemUpdatedText = em.getUpdated();
                        }
                        break;
                    case 3:
                        lg = p.getLegokr();
                        if(lg != null){
                            outPrice = lg.getPrice();
                            // As in the trukr case, the Legokr link is used unchanged.
                            optimizedURL = lg.getLink();
                            buyOption.put("url", optimizedURL);

                            h.salePrice.setText(priceFormat.format(outPrice) + "\uc6d0");

                            if (p.getPrice() > outPrice) {
                                double discountPrice = p.getPrice() - outPrice;
                                double discountRate = lg.getDcrate() * 100;
                                String saveString = priceFormat.format(discountPrice) + "\uc6d0 (" + priceFormat.format(discountRate) + "%)";
                                h.saveAmount.setText(saveString);
                            } else {
                                h.saveAmount.setText("N/A");
                            }
                            itemUpdatedText = lg.getUpdated();
                        }
                        break;
                }


                // Updated date.
                SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                // The timestamps end in a literal Z, so the parser is set to UTC; with the device
                // zone the parsed instant would be shifted by the local offset.
                dfm.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    if(itemUpdatedText != null) {
                        Date updated = dfm.parse(itemUpdatedText);
                        // Shown relative to the current time, so a timestamp three hours old reads
                        // as a three-hours-ago phrase.
                        h.updatedLabel.setText(DateUtils.getRelativeTimeSpanString(updated.getTime()));
                    }
                    else{
                        h.updatedLabel.setText("");
                    }
                } catch (ParseException e) {
                    // A string that does not match the pattern clears the label instead of failing
                    // the whole bind.
                    h.updatedLabel.setText("");
                }

                // The tag is replaced on every successful bind, so a recycled holder's button
                // always carries the current row's record.
                h.shopButton.setTag(buyOption);
                h.shopButton.setVisibility(View.VISIBLE);

            }catch (JSONException e){
                Log.e("DOMESTIC_DC_ADAPTER", "JSON Exception:" + e.toString());
                // Hidden on a JSON error because the tag was not refreshed and would still hold
                // the record of whatever row this holder showed before.
                h.shopButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public DomesticDiscountViewHolder createViewHolder(ViewGroup parent){
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself; init true
        // makes the holder look up its widgets and set its click listeners.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.domestic_discount_listview_item_v2, parent, false);
        return new DomesticDiscountViewHolder(this, view, true);
    }

    /**
     * newFooterHolder and newHeaderHolder build holders with init false, so their widget fields
     * stay null. bindProduct writes to those fields.
     */
    @Override
    public RecyclerView.ViewHolder newFooterHolder(View v) {
        return createPlainHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View v) {
        return createAltHolder(v);
    }

    public DomesticDiscountViewHolder createPlainHolder(View view){
        return new DomesticDiscountViewHolder(this, view, false);
    }

    public DomesticDiscountViewHolder createAltHolder(View v){
        return new DomesticDiscountViewHolder(this, v, false);
    }


    @Override
    public int getAdapterItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is cast to DomesticDiscountViewHolder, which is the type all three factory
        // methods build.
        bindProduct((DomesticDiscountViewHolder) holder, position);
    }

    public void addProducts(List<KRProduct> newProducts){
        // Starts at the current size so new products go after the existing ones in their given
        // order; e.g. with 10 existing and 3 new, they use positions 10, 11 and 12.
        int index = getAdapterItemCount();

        for(int i=0; i<newProducts.size(); i++){
            KRProduct p = newProducts.get(i);
            insert(products, p, index);
            index++;
        }
    }
}
