/*
 * Orders discount products by UsDiscountFragment.sortType, which is read again on each comparison.
 * Type 0 sorts by discount rate, highest first; type 1 by deal update time, newest first; any
 * other value by name, ignoring case.
 */
package com.rendato.mobile.fragments;

import com.rendato.mobile.model.Product;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

class SortComparator  implements Comparator<Product> {

    final UsDiscountFragment fragment;

    SortComparator(UsDiscountFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int compare(Product p1, Product p2) {
        return compareProducts(p1, p2);
    }

    public int compareProducts(Product prod1, Product prod2) {
        if(fragment.sortType == 0) {
            return Double.compare(prod2.getCurrentdeal().getDiscountrate(), prod1.getCurrentdeal().getDiscountrate());
        } else if(fragment.sortType == 1) {
            // The trailing Z is matched as a literal, so both times are parsed in the device time
            // zone.
            SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            try {
                String time1 = prod1.getCurrentdeal().getUpdated();
                String time2 = prod2.getCurrentdeal().getUpdated();
                // A missing update time counts as the epoch start, so those deals sort after the
                // dated ones.
                time2 = time2 == null ? "1970-01-01T00:00:00.000Z" : time2;
                time1 = time1 == null ? "1970-01-01T00:00:00.000Z" : time1;

                return format.parse(time2).compareTo(format.parse(time1));
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparsable time makes the pair return 1, whichever product comes first.
                return 1;
            }
        } else {
            return prod1.getName().toLowerCase().compareTo(prod2.getName().toLowerCase());
        }
    }

}
