/*
 * Renders notification history entries as list rows, reusing each row's NotificationRowHolder
 * through the view tag. Each row shows the title and contents, a relative date parsed from the
 * entry's numeric timestamp, and an image loaded by product id when the entry has one.
 */
package com.rendato.mobile.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.rendato.mobile.R;
import com.rendato.mobile.model.NotificationEntry;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationHistoryAdapter extends ArrayAdapter<NotificationEntry> {

    private LayoutInflater inflater;
    private Context context;

    public NotificationHistoryAdapter(Context context, List<NotificationEntry> items) {
        super(context, R.layout.notification_history_listview_item, items);
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        Log.d("NOTI_HISTORY_ADAPTER", "@@ NOTIFICATION HISTORY ENTRY:" + items.size());
    }

    @Override
    public int getCount(){
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationRowHolder holder;

        View view = convertView;
        // A recycled view can also be an AdView, which carries no NotificationRowHolder tag, so a
        // fresh row is inflated instead of casting its tag.
        if (view == null || view instanceof AdView) {

            view = inflater.inflate(R.layout.notification_history_listview_item, parent, false);

            holder = new NotificationRowHolder();
            holder.title = (TextView) view.findViewById(R.id.notiTitle);
            holder.contents = (TextView) view.findViewById(R.id.notiContents);
            holder.date = (TextView)view.findViewById(R.id.notiDate);
            holder.image = (ImageView)view.findViewById(R.id.itemImage);

            view.setTag(holder);
        } else {
            holder = (NotificationRowHolder) view.getTag();
        }

        NotificationEntry item = getItem(position);

        holder.title.setText(item.title);
        holder.contents.setText(item.contents);

        // The timestamp's digits are read as two digits each of year, month, day, hour and minute,
        // ten digits in all, in the device's default time zone.
        SimpleDateFormat dfm = new SimpleDateFormat("yyMMddHHmm");
        try {
            Date date = dfm.parse(String.valueOf(item.timestamp));
            holder.date.setText(DateUtils.getRelativeTimeSpanString(date.getTime()));
        } catch (ParseException e) {
            Log.e("NOTI_HISTORY_ADAPTER" , "EXCEPTIONL: " + e.toString());
            // An unparsable timestamp blanks the date rather than leaving a recycled row's old
            // text.
            holder.date.setText("");
        }

        // With no pid the image is set GONE, so the row gives up that space instead of showing a
        // recycled row's picture.
        if(item.pid != null && !item.pid.isEmpty()){
            holder.image.setVisibility(View.VISIBLE);
            Picasso.with(context).load("http://cache.lego.com/e/dynamic/is/image/LEGO/" + item.pid + "_alt1?$PDPLarge$").into(holder.image);
        }else{
            holder.image.setVisibility(View.GONE);
        }

        Log.d("NOTI_HISTORY_ADAPTER" , "@@ NOTI ENTRY:" + item.ToString());

        return view;
    }
}
