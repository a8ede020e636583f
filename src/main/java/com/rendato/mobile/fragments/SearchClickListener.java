/*
 * Click listener set on SearchFragment's SearchView; it only writes a debug log, and the search
 * itself starts from QueryTextListener on submit.
 */
package com.rendato.mobile.fragments;

import android.util.Log;
import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final SearchFragment fragment;

    SearchClickListener(SearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.d("SEARCHTFRG", "SEARCH CLICKED");

    }

}
