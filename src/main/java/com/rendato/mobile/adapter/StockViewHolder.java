/*
 * Holds the views of one StockViewAdapter row and handles its open button. The child views are
 * looked up once in the constructor. The click listener is also set once and reads pid, mkt and
 * url from the JSON tag that onBindViewHolder sets on the button, so a recycled holder opens the
 * entry it now shows. A click starts a view intent for the url through the adapter's context and
 * logs an analytics event.
 */
package com.rendato.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.rendato.mobile.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StockViewHolder extends RecyclerView.ViewHolder {

    /**
     * Kept so the click handler can use the adapter's context.
     */
    final StockViewAdapter adapter;

    public final View itemView;

    public final TextView marketLabel;

    public final TextView priceText;
    public final TextView convertedPriceText;
    public final TextView discountLabel;
    public final TextView discountAmountText;
    public final TextView lowestLabel;
    public final TextView lowestPriceText;

    public final Button openButton;

    public StockViewHolder(final StockViewAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        this.itemView = itemView;

        this.marketLabel = (TextView) itemView.findViewById(R.id.marketLabel);
        this.priceText = (TextView) itemView.findViewById(R.id.price);
        this.convertedPriceText = (TextView) itemView.findViewById(R.id.convertedPrice);
        this.discountLabel = (TextView) itemView.findViewById(R.id.discountLabel);
        this.discountAmountText = (TextView) itemView.findViewById(R.id.discountAmount);
        this.lowestLabel = (TextView) itemView.findViewById(R.id.lowestLabel);
        this.lowestPriceText = (TextView) itemView.findViewById(R.id.lowestPrice);
        this.openButton = (Button) itemView.findViewById(R.id.openBtn);
        this.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = StockViewHolder.this.adapter.context;
                final JSONObject jsonObject = (JSONObject) v.getTag();

                String pid = "";
                String mkt = "";
                String url = "";

                // The keys are read in order, so a JSONException at pid or mkt leaves the later
                // values as empty strings.
                try {
                    pid = jsonObject.getString("pid");
                    mkt = jsonObject.getString("mkt");
                    url = jsonObject.getString("url");
                } catch (JSONException je) {
                    // no op
                }

                Log.d("STOCK_VIEW_ADAPTER", "OPEN URL:" + url);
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
                FlurryAgent.logEvent("STOCK_VIEW_OPEN", eventParams);
            }
        });
    }

    /**
     * Appends the market label text to the default description, so the row can be told apart in
     * logs.
     */
    @Override
    public String toString() {
        return super.toString() + " '" + marketLabel.getText() + "'";
    }
}
