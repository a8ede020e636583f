/*
 * Fills the popular-products list and manages each product's alert settings in ExclusionPrefs.
 * getView binds each row and attaches its listeners once per inflated view; those listeners read a
 * PopularTag from the touched view to find the row's product and holder. The master switch toggles
 * the whole-item exclusion, and the alarm button opens showAlarmDialog, whose eight shop switches
 * write per-shop exclusion lists. updateExcludedCount turns those lists into the row's "(n/8)"
 * text; it runs on every bind, on master-switch changes and when the dialog closes.
 */
package com.rendato.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendato.mobile.ExclusionPrefs;
import com.rendato.mobile.MainApplication;
import com.rendato.mobile.R;
import com.rendato.mobile.UIComponent.BetterSwitch;
import com.rendato.mobile.model.Product;
import com.rendato.mobile.model.Products;
import com.rendato.mobile.util.PriceFormatter;
import com.squareup.picasso.Picasso;

public class PopularAdapter extends ArrayAdapter<Product> {

    private LayoutInflater inflater;
    /**
     * Exclusion store, shared with the listener classes, which reach it through this
     * package-visible field. The constructor initializes it with the context before any row can be
     * bound.
     */
    ExclusionPrefs prefs;


    public PopularAdapter(Context context, Products itemList) {


        // The products from itemList back the ArrayAdapter, so getItem(position) returns those
        // Product objects.
        super(context, R.layout.popular_listview_item_v2, itemList.getProducts());
        inflater = LayoutInflater.from(context);

        prefs = ExclusionPrefs.getInstance();
        // init must run before getView calls isItemExcluded or isExcluded.
        prefs.init(context);
    }


    // Shows how many of the 8 shops still send alerts for this item
    final void updateExcludedCount(TextView statusText, String pid) {
        // An item excluded as a whole hides the status text entirely, and none of the per-shop
        // lists are consulted.
        if (prefs.isExcluded(pid, "pref_excItems")) {// disabled item
            statusText.setVisibility(View.INVISIBLE);
            return;
        }

        // Despite its name, this counts the shops that are not excluded. For example, with only
        // Walmart and Target excluded it ends at 6 and the text reads "(6/8)".
        int excludedCount = 0;

        if (!prefs.isExcluded(pid,"pref_excLegoshop"))
            excludedCount++;

        if (!prefs.isExcluded(pid,"pref_excKrshop"))
            excludedCount++;

        if (!prefs.isExcluded(pid,"pref_excWalmart"))
            excludedCount++;

        if (!prefs.isExcluded(pid,"pref_excTrus"))
            excludedCount++;

        if (!prefs.isExcluded(pid,"pref_excTarget"))
            excludedCount++;

        if (!prefs.isExcluded(pid,"pref_excAmazonUS"))
            excludedCount++;

        if (!prefs.isExcluded(pid,"pref_excAmazonEU"))
            excludedCount++;

        if (!prefs.isExcluded(pid,"pref_excAmazonJP"))
            excludedCount++;

        // Visibility is set back to visible because an earlier call on this recycled row may have
        // hidden it. The denominator is 8 in every locale, including outside the Korea locale,
        // where the dialog hides the Korean-shop and Amazon JP switches.
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("(" + excludedCount + "/" + 8 + ")");
    }

    final void showAlarmDialog(Product itm, final PopularViewHolder holder, final View view) {

        // The listeners created below capture pid, so they keep acting on this product even after
        // the row view is rebound to another one.
        final String pid =itm.get_id();

        // The title is the product name followed by the localized dialog-title string.
        String title = itm.getName() + " " + getContext().getResources().getString(R.string.notification_setting_dialog_title);
        // The dismiss listener brings the row's count up to date after this dialog closes, since
        // the shop listeners only write preferences.
        MaterialDialog dlg =  new MaterialDialog.Builder(getContext())
                .titleColorRes(R.color.white)
                .title(title)
                .positiveColorRes(R.color.myPrimaryColor)
                .customView(R.layout.dialog_alarm_setting, true)
                .iconRes(R.drawable.ic_event_available_36dp)
                .positiveText(R.string.close)
                .dismissListener(new AlarmDialogDismissListener(this, holder, pid))
                .build();

        BetterSwitch legoShopCheckBox = (BetterSwitch) dlg.getCustomView().findViewById(R.id.legoShopCheckBox);
        BetterSwitch krShopCheckBox = (BetterSwitch) dlg.getCustomView().findViewById(R.id.krShopCheckBox);
        BetterSwitch walmartCheckBox = (BetterSwitch) dlg.getCustomView().findViewById(R.id.walmartCheckBox);
        BetterSwitch truusCheckBox = (BetterSwitch) dlg.getCustomView().findViewById(R.id.truusCheckBox);
        BetterSwitch targetusCheckBox = (BetterSwitch) dlg.getCustomView().findViewById(R.id.targetusCheckBox);

        BetterSwitch amazonUsCheckBox = (BetterSwitch) dlg.getCustomView().findViewById(R.id.amazonUSCheckBox);
        BetterSwitch amazonEuCheckBox = (BetterSwitch) dlg.getCustomView().findViewById(R.id.amazonEUCheckBox);
        BetterSwitch amazonJpCheckBox = (BetterSwitch) dlg.getCustomView().findViewById(R.id.amazonJPCheckBox);

        RelativeLayout amazonJpLayout = (RelativeLayout)dlg.getView().findViewById(R.id.amazonJPLayout);
        RelativeLayout krShopLayout = (RelativeLayout)dlg.getView().findViewById(R.id.krShopLayout);

        // The Korean-shop and Amazon JP rows appear only in the Korea locale. Hiding them leaves
        // their stored exclusions unchanged, and those exclusions still count in
        // updateExcludedCount.
        if (MainApplication.koreaLocale) {
            amazonJpLayout.setVisibility(View.VISIBLE);
            krShopLayout.setVisibility(View.VISIBLE);
        }
        else {
            krShopLayout.setVisibility(View.GONE);
            amazonJpLayout.setVisibility(View.GONE);
        }

        // Each switch starts checked unless the product is on that shop's exclusion list. These
        // states are set before any listener is attached, so this dialog's listeners cannot write
        // them back to preferences.
        if(prefs.isExcluded(pid, "pref_excLegoshop"))
            legoShopCheckBox.setCheckedSilently(false);
        else
            legoShopCheckBox.setCheckedSilently(true);

        if(prefs.isExcluded(pid, "pref_excKrshop"))
            krShopCheckBox.setCheckedSilently(false);
        else
            krShopCheckBox.setCheckedSilently(true);


        if(prefs.isExcluded(pid, "pref_excWalmart"))
            walmartCheckBox.setCheckedSilently(false);
        else
            walmartCheckBox.setCheckedSilently(true);

        if(prefs.isExcluded(pid, "pref_excTrus"))
            truusCheckBox.setCheckedSilently(false);
        else
            truusCheckBox.setCheckedSilently(true);

        if(prefs.isExcluded(pid, "pref_excTarget"))
            targetusCheckBox.setCheckedSilently(false);
        else
            targetusCheckBox.setCheckedSilently(true);

        if(prefs.isExcluded(pid, "pref_excAmazonUS"))
            amazonUsCheckBox.setCheckedSilently(false);
        else
            amazonUsCheckBox.setCheckedSilently(true);

        if(prefs.isExcluded(pid, "pref_excAmazonEU"))
            amazonEuCheckBox.setCheckedSilently(false);
        else
            amazonEuCheckBox.setCheckedSilently(true);

        if(prefs.isExcluded(pid, "pref_excAmazonJP"))
            amazonJpCheckBox.setCheckedSilently(false);
        else
            amazonJpCheckBox.setCheckedSilently(true);

        // Each shop switch gets its own listener, bound to one exclusion key and this pid.
        legoShopCheckBox.setOnCheckedChangeListener(new LegoShopCheckListener(this,pid));

        krShopCheckBox.setOnCheckedChangeListener(new KrShopCheckListener(this,pid));

        walmartCheckBox.setOnCheckedChangeListener(new WalmartCheckListener(this,pid));

        truusCheckBox.setOnCheckedChangeListener(new TruusCheckListener(this,pid));

        targetusCheckBox.setOnCheckedChangeListener(new TargetCheckListener(this,pid));

        amazonUsCheckBox.setOnCheckedChangeListener(new AmazonUsCheckListener(this,pid));

        amazonEuCheckBox.setOnCheckedChangeListener(new AmazonEuCheckListener(this,pid));

        amazonJpCheckBox.setOnCheckedChangeListener(new AmazonJpCheckListener(this,pid));

        dlg.show();
    }

    @Override
    public View getView(int position, View view, ViewGroup root) {

        PopularViewHolder holder = null;

        // A null view means a new row: it is inflated, its children are looked up and its
        // listeners attached once. A recycled view brings its holder back through its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.popular_listview_item_v2, root, false);
            holder = new PopularViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.itemIcon);
            holder.itemId = (TextView) view.findViewById(R.id.itemId);
            holder.itemName = (TextView) view.findViewById(R.id.itemName);
            holder.itemPrice = (TextView) view.findViewById(R.id.itemPrice);
            holder.alertStatus = (TextView) view.findViewById(R.id.alertStatus);
            holder.notificationSwitch = (BetterSwitch) view.findViewById(R.id.notificationSwitch);
            // These listeners hold no row data of their own; they read it from the view tags that
            // are replaced on every bind below.
            holder.notificationSwitch.setOnCheckedChangeListener(new AllShopCheckListener(this));
            holder.alarmButton = (Button) view.findViewById(R.id.openAlarmSetting);
            holder.alarmButton.setOnClickListener(new AlarmSettingClickListener(this));
            holder.detailButton = (Button) view.findViewById(R.id.openDetail);
            holder.detailButton.setOnClickListener(new DetailOpenClickListener(this));

            view.setTag(holder);
        }
        else {
            holder = (PopularViewHolder) view.getTag();
        }

        Product itm = getItem(position);
        final String pid =itm.get_id();

        Picasso.with(getContext()).load(itm.getMediumimage()).into(holder.icon);
        holder.itemId.setText(pid);
        holder.itemName.setText(itm.getName());

        // In the Korea locale, with a positive Korean price, the text shows the Korean price, a
        // slash, then the US price; otherwise it shows only the US price.
        if (MainApplication.koreaLocale && (itm.getKrPrice() > 0)) {
            holder.itemPrice.setText(PriceFormatter.formatPrice("legokr", itm.getKrPrice())+
                    "/" +PriceFormatter.formatPrice("legous", itm.getPrice()));
        }
        else {
            holder.itemPrice.setText(PriceFormatter.formatPrice("legous", itm.getPrice()));
        }

        // The tags are replaced before the switch state is set. If the master-switch listener is
        // reached, it then reads this row's product rather than the one the recycled view showed
        // before.
        holder.alarmButton.setTag(new PopularTag(this,itm,holder));
        holder.detailButton.setTag(itm);
        holder.notificationSwitch.setTag(new PopularTag(this,itm,holder));

        // The master switch and the alarm button mirror the whole-item exclusion; the button stays
        // hidden while alerts for the item are off.
        if (prefs.isItemExcluded(pid)) {
            holder.notificationSwitch.setCheckedSilently(false);
            holder.alarmButton.setVisibility(View.INVISIBLE);
        }
        else {
            holder.notificationSwitch.setCheckedSilently(true);
            holder.alarmButton.setVisibility(View.VISIBLE);
        }

        updateExcludedCount(holder.alertStatus,pid);
        return view;
    }


}
