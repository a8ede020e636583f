/*
 * Lists each market that carries one product in one region, as rows of a RecyclerView. The
 * constructor walks the product's per-market objects for the chosen region and appends a
 * StockEntry for each one that has a link. The entries list is fixed once built, and its order is
 * the row order. onCreateViewHolder inflates a row into a StockViewHolder, and onBindViewHolder
 * fills it from the entry: price or out-of-stock text, an optional converted price, the saving
 * against the product's reference price, the lowest price, and a JSON tag that the holder's button
 * reads to open the link.
 */
package com.rendato.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendato.mobile.MainApplication;
import com.rendato.mobile.R;
import com.rendato.mobile.fragments.OnListFragmentInteractionListener;
import com.rendato.mobile.fragments.Region;
import com.rendato.mobile.model.Amazonde;
import com.rendato.mobile.model.Amazones;
import com.rendato.mobile.model.Amazonfr;
import com.rendato.mobile.model.Amazonit;
import com.rendato.mobile.model.Amazonjp;
import com.rendato.mobile.model.Amazonuk;
import com.rendato.mobile.model.Amazonus;
import com.rendato.mobile.model.Amazonuswd;
import com.rendato.mobile.model.Bn;
import com.rendato.mobile.model.Emart;
import com.rendato.mobile.model.Homeplus;
import com.rendato.mobile.model.Kmart;
import com.rendato.mobile.model.Legokr;
import com.rendato.mobile.model.Legous;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.model.Targetus;
import com.rendato.mobile.model.Trukr;
import com.rendato.mobile.model.Truus;
import com.rendato.mobile.model.Walmart;
import com.rendato.mobile.model.Yoyo;
import com.rendato.mobile.util.PriceFormatter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StockViewAdapter extends RecyclerView.Adapter<StockViewHolder> {

    /**
     * Package-private so StockViewHolder's click handler can start activities with it.
     */
    final Context context;

    /**
     * Decides both which markets the constructor collects and which reference price and formatting
     * style onBindViewHolder uses.
     */
    private final Region region;
    /**
     * Read again at bind time for its id and its reference price.
     */
    private final Product product;

    private final OnListFragmentInteractionListener listener;

    /**
     * Filled only by the constructor; getItemCount and onBindViewHolder read it by position.
     */
    private ArrayList<StockEntry> entries = new ArrayList<StockEntry>();

    public StockViewAdapter(final Context context,
                            final Region region,
                            final Product product,
                            final OnListFragmentInteractionListener listener) {
        this.context = context;
        this.region = region;
        this.product = product;
        this.listener = listener;

        Log.d("STOCK_VIEW_ADAPTER", "STOCKVIEW_ADAPTER INIT:" + region);
        // A market is added only when its object exists and has a link, and the stored link is the
        // affl value when that is non-null, the plain link otherwise. The order of these checks is
        // the order of the rows. A region other than the three handled here leaves the list empty,
        // so the view shows no rows.
        if (this.region == Region.REGION_KR) {
            final Legokr legokr = product.getLegokr();
            if (legokr != null && legokr.getLink() != null) {
                entries.add(new StockEntry(this, "legokr",
                        legokr.getPrice(),
                        legokr.getLp(),
                        (legokr.getAffl() != null) ? legokr.getAffl() : legokr.getLink()));
            }

            final Trukr trukr = product.getTrukr();
            if (trukr != null && trukr.getLink() != null) {
                entries.add(new StockEntry(this, "trukr",
                        trukr.getPrice(),
                        trukr.getLp(),
                        (trukr.getAffl() != null) ? trukr.getAffl() : trukr.getLink()));
            }

            final Emart emart = product.getEmart();
            if (emart != null && emart.getLink() != null) {
                entries.add(new StockEntry(this, "emart",
                        emart.getPrice(),
                        emart.getLp(),
                        (emart.getAffl() != null) ? emart.getAffl() : emart.getLink()));
            }

            final Homeplus homeplus = product.getHomeplus();
            if (homeplus != null && homeplus.getLink() != null) {
                entries.add(new StockEntry(this, "homeplus",
                        homeplus.getPrice(),
                        homeplus.getLp(),
                        (homeplus.getAffl() != null) ? homeplus.getAffl() : homeplus.getLink()));
            }
        } else if (this.region == Region.REGION_US) {
            final Legous legous = product.getLegous();
            if (legous != null && legous.getLink() != null) {
                entries.add(new StockEntry(this, "legous",
                        legous.getPrice(),
                        legous.getLp(),
                        (legous.getAffl() != null) ? legous.getAffl() : legous.getLink()));
            }

            // Unlike the other US markets, this entry stores the plain link and never an affl
            // value.
            final Amazonus amazonus = product.getAmazonus();
            if (amazonus != null && amazonus.getLink() != null) {
                entries.add(new StockEntry(this, "amazonus",
                        amazonus.getPrice(),
                        amazonus.getLp(),
                        amazonus.getLink()));
            }

            final Targetus targetus = product.getTargetus();
            if (targetus != null && targetus.getLink() != null) {
                entries.add(new StockEntry(this, "targetus",
                        targetus.getPrice(),
                        targetus.getLp(),
                        (targetus.getAffl() != null) ? targetus.getAffl() : targetus.getLink()));
            }

            final Walmart walmart = product.getWalmart();
            if (walmart != null && walmart.getLink() != null) {
                entries.add(new StockEntry(this, "walmart",
                        walmart.getPrice(),
                        walmart.getLp(),
                        (walmart.getAffl() != null) ? walmart.getAffl() : walmart.getLink()));
            }

            final Truus truus = product.getTruus();
            if (truus != null && truus.getLink() != null) {
                entries.add(new StockEntry(this, "truus",
                        truus.getPrice(),
                        truus.getLp(),
                        (truus.getAffl() != null) ? truus.getAffl() : truus.getLink()));
            }

            final Kmart kmart = product.getKmart();
            if (kmart != null && kmart.getLink() != null) {
                entries.add(new StockEntry(this, "kmart",
                        kmart.getPrice(),
                        kmart.getLp(),
                        (kmart.getAffl() != null) ? kmart.getAffl() : kmart.getLink()));
            }

            final Yoyo yoyo = product.getYoyo();
            if (yoyo != null && yoyo.getLink() != null) {
                entries.add(new StockEntry(this, "yoyo",
                        yoyo.getPrice(),
                        yoyo.getLp(),
                        (yoyo.getAffl() != null) ? yoyo.getAffl() : yoyo.getLink()));
            }

            final Bn bn = product.getBn();
            if (bn != null && bn.getLink() != null) {
                entries.add(new StockEntry(this, "bn",
                        bn.getPrice(),
                        bn.getLp(),
                        (bn.getAffl() != null) ? bn.getAffl() : bn.getLink()));
            }

            // This entry has no link of its own. It is added only if amazonus has a link and this
            // price is above zero, it reuses that link, and it passes -1.0 as its lowest price so
            // the lowest line stays hidden.
            final Amazonuswd amazonuswd = product.getAmazonuswd();
            if (amazonuswd != null && amazonus != null && amazonus.getLink() != null && amazonuswd.getPrice() > 0.0) {
                entries.add(new StockEntry(this, "amazonuswd",
                        amazonuswd.getPrice(),
                        -1.0,
                        amazonus.getLink()));
            }
        } else if (this.region == Region.REGION_EU) {
            // Every EU market stores its plain link; none checks for an affl value.
            final Amazonuk amazonuk = product.getAmazonuk();
            if (amazonuk != null && amazonuk.getLink() != null) {
                entries.add(new StockEntry(this, "amazonuk",
                        amazonuk.getPrice(),
                        amazonuk.getLp(),
                        amazonuk.getLink()));
            }

            final Amazonde amazonde = product.getAmazonde();
            if (amazonde != null && amazonde.getLink() != null) {
                entries.add(new StockEntry(this, "amazonde",
                        amazonde.getPrice(),
                        amazonde.getLp(),
                        amazonde.getLink()));
            }

            final Amazonit amazonit = product.getAmazonit();
            if (amazonit != null && amazonit.getLink() != null) {
                entries.add(new StockEntry(this, "amazonit",
                        amazonit.getPrice(),
                        amazonit.getLp(),
                        amazonit.getLink()));
            }

            final Amazonfr amazonfr = product.getAmazonfr();
            if (amazonfr != null && amazonfr.getLink() != null) {
                entries.add(new StockEntry(this, "amazonfr",
                        amazonfr.getPrice(),
                        amazonfr.getLp(),
                        amazonfr.getLink()));
            }

            final Amazones amazones = product.getAmazones();
            if (amazones != null && amazones.getLink() != null) {
                entries.add(new StockEntry(this, "amazones",
                        amazones.getPrice(),
                        amazones.getLp(),
                        amazones.getLink()));
            }

            // The amazonjp row is added only under the koreaLocale flag, after the other EU
            // markets, so it becomes the last row.
            if (MainApplication.koreaLocale) {
                final Amazonjp amazonjp = product.getAmazonjp();
                if (amazonjp != null && amazonjp.getLink() != null) {
                    entries.add(new StockEntry(this, "amazonjp",
                            amazonjp.getPrice(),
                            amazonjp.getLp(),
                            amazonjp.getLink()));
                }
            }
        }
    }

    /**
     * Passes the adapter to each holder so the holder's click handler can reach its context.
     */
    @Override
    public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.stock_view_fragment_item, parent, false);
        return new StockViewHolder(this, view);
    }

    /**
     * Each branch below sets both the text and the visibility it governs, because a holder reused
     * from another position still carries that position's state.
     */
    @Override
    public void onBindViewHolder(StockViewHolder holder, final int position) {
        final StockEntry entry = entries.get(position);

        holder.marketLabel.setText(PriceFormatter.getStoreName(context, entry.marketName));

        // A price of zero or less shows the out-of-stock text, and no conversion is done.
        if (entry.price <= 0.0) {
            holder.priceText.setText(context.getString(R.string.oos_text));
            holder.convertedPriceText.setVisibility(View.GONE);
        } else {
            holder.priceText.setText(PriceFormatter.formatPrice(entry.marketName, entry.price));
            // For US and EU rows under koreaLocale, the price is multiplied by the KRW rate and
            // formatted in the "legokr" style: a rate of 1000 and a price of 20.0 give 20000.0.
            if ((region == Region.REGION_US || region == Region.REGION_EU) && MainApplication.koreaLocale) {
                final double currentXrate = MainApplication.getExchangeRate("KRW");
                final double convertedPrice = currentXrate * entry.price;
                holder.convertedPriceText.setText("(" + PriceFormatter.formatPrice("legokr", convertedPrice) + ")");
                holder.convertedPriceText.setVisibility(View.VISIBLE);
            } else {
                holder.convertedPriceText.setVisibility(View.GONE);
            }
        }

        String discountAmount = null;
        String lowestPrice = null;

        // In KR the reference price is product.getKrPrice(), elsewhere product.getPrice(). The
        // saving is shown only when the reference exceeds a positive entry price. Amounts take the
        // "legokr" or "legous" style by region, whatever the entry's market.
        if (region == Region.REGION_KR) {
            if (product.getKrPrice() > 0.0 &&
                    (entry.price > 0.0) && (product.getKrPrice() > entry.price)) {
                // A reference of 100000 and an entry price of 80000 give a saving of 20000 and a
                // rate of 0.2, shown as 20 after rounding to no decimals.
                final double savePriceRate = (product.getKrPrice() - entry.price) / product.getKrPrice();
                discountAmount = PriceFormatter.formatPrice("legokr", product.getKrPrice() - entry.price) +
                        "(" + PriceFormatter.roundToString(savePriceRate * 100.0, 0) + "%)";
            }
            if (entry.lowPrice > 0.0) {
                lowestPrice = PriceFormatter.formatPrice("legokr", entry.lowPrice);
            }
        } else {
            // No separate check that getPrice() is positive is needed: it must exceed an entry
            // price above zero, so the division is never by zero. For example, 50.0 against 40.0
            // gives a saving of 10.0 and a rate of 0.2.
            if (entry.price > 0.0 && (product.getPrice() > entry.price)) {
                final double savePriceRate = (product.getPrice() - entry.price) / product.getPrice();
                discountAmount = PriceFormatter.formatPrice("legous", product.getPrice() - entry.price) +
                        "(" + PriceFormatter.roundToString(savePriceRate * 100, 0) + "%)";
            }
            if (entry.lowPrice > 0.0) {
                lowestPrice = PriceFormatter.formatPrice("legous", entry.lowPrice);
            }
        }
        // GONE collapses the discount label and amount, so the row takes no space for them.
        if (discountAmount != null) {
            holder.discountAmountText.setText(discountAmount);
            holder.discountLabel.setVisibility(View.VISIBLE);
            holder.discountAmountText.setVisibility(View.VISIBLE);
        } else {
            holder.discountLabel.setVisibility(View.GONE);
            holder.discountAmountText.setVisibility(View.GONE);
        }
        // lowestPrice was set under this same condition in both region branches, so it is non-null
        // whenever this branch runs.
        if (entry.lowPrice > 0.0) {
            holder.lowestPriceText.setText(lowestPrice);
            holder.lowestLabel.setVisibility(View.VISIBLE);
            holder.lowestPriceText.setVisibility(View.VISIBLE);
        } else {
            holder.lowestLabel.setVisibility(View.GONE);
            holder.lowestPriceText.setVisibility(View.GONE);
        }

        // The tag carries pid, mkt and url for StockViewHolder's click handler, which reads it
        // only when pressed.
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", product.get_id());
            jsonObject.put("mkt", entry.marketName);
            jsonObject.put("url", entry.link);
            holder.openButton.setTag(jsonObject);
        } catch (JSONException je) {
            Log.e("STOCK_VIEW_ADAPTER", "JSON Exception:" + je.toString());
            holder.openButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the number of markets the constructor collected.
        return entries.size();
    }

}
