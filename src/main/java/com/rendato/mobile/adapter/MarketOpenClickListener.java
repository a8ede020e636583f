/*
 * Opens a detail row's shop link in an external viewer. It then logs the click to Flurry with the
 * product id and market name.
 */
package com.rendato.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.rendato.mobile.model.DetailListViewItem;

import java.util.HashMap;
import java.util.Map;

class MarketOpenClickListener implements android.view.View.OnClickListener{

    final ProductDetailAdapter adapter;

    MarketOpenClickListener(ProductDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // ProductDetailAdapter.getView sets this tag only on buttons it makes visible, which it
        // does only for a non-empty link. The link passed to Uri.parse therefore always has text.
        DetailListViewItem itm = (DetailListViewItem)v.getTag();

        Context context = adapter.getContext();
        String link = itm.link;
        String productId = adapter.product.get_id();
        String marketName = itm.marketName;

        Intent intent;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The adapter's context need not be an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK when starting an activity from any other context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);


        Map<String, String> articleParams = new HashMap<String, String>();

        articleParams.put("pid", adapter.product.get_id());
        articleParams.put("mkt", itm.marketName);
        // "con" joins the market and the product id with a colon. For example, market
        // "amazonus3rd" and product id P give "amazonus3rd:P".
        articleParams.put("con", itm.marketName + ":" + adapter.product.get_id());

        FlurryAgent.logEvent("CLICK_OPEN", articleParams);
    }
}
