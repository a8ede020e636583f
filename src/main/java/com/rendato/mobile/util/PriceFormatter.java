/*
 * Static helpers for showing prices: rounding a double to a number of decimal places, turning a
 * store key into its display name from string resources, and formatting an amount as currency,
 * with the locale chosen from the same store key. Each helper calls equals on the key, so a null
 * key throws instead of falling back.
 */
package com.rendato.mobile.util;

import android.content.Context;

import com.rendato.mobile.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class PriceFormatter {

    /**
     * Rounds half away from zero at the given scale; round(3.14159, 2) gives 3.14 and round(2.5,
     * 0) gives 3.0, while places below 0 throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // new BigDecimal(double) keeps the exact binary value of the double, so HALF_UP applies to
        // that value, not to its decimal text.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Each known key maps to one string resource; any key not listed, including "", returns the
     * amazonus name.
     */
    public static String getStoreName(Context context, String str){
        if(str.equals("amazonus")){
            return context.getResources().getString(R.string.amazonus);
        }else if(str.equals("legous")){
            return context.getResources().getString(R.string.legous);
        }else if(str.equals("amazonuswd")){
            return context.getResources().getString(R.string.amazonuswd);
        }else if(str.equals("amazonus3rd")){
            return context.getResources().getString(R.string.amazonus3rd);
        }else if(str.equals("legokr")){
            return context.getResources().getString(R.string.legokr);
        }else if(str.equals("truus")){
            return context.getResources().getString(R.string.truus);
        }else if(str.equals("targetus")){
            return context.getResources().getString(R.string.targetus);
        }else if(str.equals("walmart")){
            return context.getResources().getString(R.string.walmart);
        }else if(str.equals("yoyo")){
            return context.getResources().getString(R.string.yoyo);
        }else if(str.equals("kmart")){
            return context.getResources().getString(R.string.kmart);
        }else if(str.equals("bn")){
            return context.getResources().getString(R.string.barnesnoble);
        }else if(str.equals("amazoneu")){
            return context.getResources().getString(R.string.amazoneu);
        }else if(str.equals("amazonuk")){
            return context.getResources().getString(R.string.amazonuk);
        }else if(str.equals("amazonde")){
            return context.getResources().getString(R.string.amazonde);
        }else if(str.equals("amazonit")){
            return context.getResources().getString(R.string.amazonit);
        }else if(str.equals("amazonfr")){
            return context.getResources().getString(R.string.amazonfr);
        }else if(str.equals("amazones")){
            return context.getResources().getString(R.string.amazones);
        }else if(str.equals("amazonjp")){
            return context.getResources().getString(R.string.amazonjp);
        }else if(str.equals("trukr")){
            return context.getResources().getString(R.string.trukr);
        }else if(str.equals("emart")){
            return context.getResources().getString(R.string.emart);
        }else if(str.equals("homeplus")){
            return context.getResources().getString(R.string.homeplus);
        }else if(str.equals("cjmall")){
            return context.getResources().getString(R.string.cjmall);
        }else if(str.equals("ssg")){
            return context.getResources().getString(R.string.ssg);
        }else if(str.equals("hmall")){
            return context.getResources().getString(R.string.hmall);
        }else if(str.equals("lotte")){
            return context.getResources().getString(R.string.lotte);
        }else{
            return context.getResources().getString(R.string.amazonus);
        }
    }
    public static String formatPrice(String str, double price) {
        // Only these four keys use Locale.KOREA, so 12000 prints as ₩12,000 with no decimals;
        // every other key, including others that getStoreName knows, uses Locale.US, so 12.5
        // prints as $12.50.
        if (str.equals("legokr") || str.equals("emart") || str.equals("homeplus") || str.equals("trukr")) {
            return NumberFormat.getCurrencyInstance(Locale.KOREA).format(price);
        }else{ // US
            return NumberFormat.getCurrencyInstance(Locale.US).format(price);
        }
    }

    /**
     * The result is a plain double string, so trailing zeros go (round(3.10, 2) gives "3.1") and
     * values from 10^7 up print in E notation such as "1.0E7".
     */
    public static String roundToString(double value, int places){
        return String.valueOf(round(value, places));
    }
}
