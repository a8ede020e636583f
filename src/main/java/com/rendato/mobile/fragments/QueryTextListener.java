/*
 * Handles SearchFragment's SearchView text events. Typing does nothing. A submitted query of two
 * or more characters calls fragment.search, and a shorter one shows a warning toast instead.
 */
package com.rendato.mobile.fragments;

import android.util.Log;
import android.widget.SearchView;
import android.widget.Toast;

import com.rendato.mobile.R;

class QueryTextListener  implements SearchView.OnQueryTextListener {

    final SearchFragment fragment;

    QueryTextListener(SearchFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d("SEARCHTFRG", "SEARCH SUBMIT:"+query+" - "+query.length());
        // The length is counted in chars, so "a" gives the warning while "ab" starts a search.
        if(query.length() < 2) {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.warn_keyworld_min_length),Toast.LENGTH_SHORT).show();
        } else {
            fragment.search(query);
        }
        return false;
    }
};
