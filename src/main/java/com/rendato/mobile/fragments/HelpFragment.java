/*
 * Shows a fixed help page in a WebViewFragment. onCreate stores the page address, and
 * onActivityCreated, which runs after it, enables JavaScript and loads that address into the
 * fragment's WebView.
 */
package com.rendato.mobile.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewFragment;

import com.flurry.android.FlurryAgent;

public class HelpFragment extends WebViewFragment {
    
    private String helpUrl;
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        WebView webView = getWebView();
        // getOriginalUrl is null only while nothing has been loaded into this WebView, so a
        // WebView that already holds a page is not reloaded.
        if (webView != null && webView.getOriginalUrl() == null) {
        	WebSettings wSetting = webView.getSettings();
        	wSetting.setJavaScriptEnabled(true);
        	
			webView.loadUrl(helpUrl);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("HELPFRG", "ON CREATE");
    	FlurryAgent.logEvent("PAGE_VIEW_HELP");
		helpUrl = "http://m.blog.naver.com/toyshop/100000000001";
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
