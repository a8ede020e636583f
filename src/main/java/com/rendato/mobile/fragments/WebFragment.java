/*
 * Shows a fixed site in a WebViewFragment. onCreate sets siteUrl, and onActivityCreated then
 * enables JavaScript and loads it once the WebView exists.
 */
package com.rendato.mobile.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewFragment;

import com.flurry.android.FlurryAgent;

public class WebFragment extends WebViewFragment {
    
    private String siteUrl;
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        WebView webView = getWebView();
        // Loads only when the WebView exists and has no page yet (getOriginalUrl is null), so a
        // page that is already loaded keeps its state.
        if (webView != null && webView.getOriginalUrl() == null) {
        	WebSettings wSetting = webView.getSettings();
        	wSetting.setJavaScriptEnabled(true);
        	
			webView.loadUrl(siteUrl);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("HELPFRG", "ON CREATE");
    	FlurryAgent.logEvent("PAGE_VIEW_WEB");
		siteUrl = "http://www.toyshop.example";
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
