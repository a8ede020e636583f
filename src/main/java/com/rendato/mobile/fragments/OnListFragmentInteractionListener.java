package com.rendato.mobile.fragments;

/**
 * This interface must be implemented by activities that contain this
 * fragment.
 */
public interface OnListFragmentInteractionListener {
}
