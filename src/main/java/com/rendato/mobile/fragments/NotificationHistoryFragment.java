/*
 * Shows stored notifications from NotificationDbHelper in a ListFragment and opens a tapped
 * entry's link through an ACTION_VIEW intent. onCreate prunes old rows, reads the rest once and
 * sets the adapter. onCreateView nests the ListFragment's list in the layout container and loads
 * an ad. A tap looks the entry up in the same adapter, starts the intent and logs Flurry and
 * analytics events.
 */
package com.rendato.mobile.fragments;

import android.app.ListFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendato.mobile.NotificationDbHelper;
import com.rendato.mobile.R;
import com.rendato.mobile.adapter.NotificationHistoryAdapter;
import com.rendato.mobile.model.NotificationEntry;
import com.rendato.mobile.util.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

public class NotificationHistoryFragment extends ListFragment {
	
	private NotificationHistoryAdapter historyAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d("NOTI_HISTORY", "ON CREATE: ");
    	FlurryAgent.logEvent("NOTI_HISTORY");

		// onCreate runs after the fragment is attached, so getActivity supplies the context for
		// the helper.
		NotificationDbHelper db = NotificationDbHelper.getInstance(getActivity());
		// Old rows are deleted before the read below, so they never reach the adapter.
		db.deleteOldNotifications();
    	
    	// The list is read once here, in onCreate, and kept in historyAdapter for the click
    	// handler.
    	historyAdapter = new NotificationHistoryAdapter(getActivity(), db.getAllNotifications());
    	setListAdapter(historyAdapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.notification_history_listview_layout, container, false);
		
		View listView = super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.list_container_id);
        frameLayout.addView(listView);		
		
		AdView adView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);		
		
		return rootView;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Log.d("NOTI_HISTORY", "ONLISTITEMCLICK:" + position);		

		// position indexes the same adapter that backs the list, so it picks the tapped entry.
		NotificationEntry entry = historyAdapter.getItem(position);
		

		String URL = entry.link;
		
		// entry.link is parsed as a URI for ACTION_VIEW, and FLAG_ACTIVITY_NEW_TASK starts the
		// target activity in its own task.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getActivity().startActivity(intent);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("pid", entry.pid);
		params.put("mkt", entry.market);
		// con joins market and pid with a colon, so market "kr" and pid "42" give "kr:42".
		params.put("con", entry.market + ":" + entry.pid);
		FlurryAgent.logEvent("STOCK_VIEW_OPEN", params);	 
		
	    AnalyticsHelper.sendEvent(this.getActivity(), "NOTI_HISTORY", "CLICK");
	}
	
	@Override
	public void onResume() {
		super.onResume();
        AnalyticsHelper.sendScreenName(getActivity(), "/notification-history");
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        listView.setDivider(null);
        Log.i("NOTI_HISTORY", "onViewCreated screen name: NOTI_HISTORY");
    }
}
