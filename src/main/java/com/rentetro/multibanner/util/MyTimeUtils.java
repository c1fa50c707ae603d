package com.rentetro.multibanner.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MyTimeUtils {

    // Time Formatter to get the GMT time from the milli seconds
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat GMTTimeFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    static {
        GMTTimeFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private MyTimeUtils() {
        // Creation of private Constructor will not allow to create the
        // instances of this object by other classes, but still class can access
        // its own private variables, functions and constructors.
    }


    /**
     * Returns GMT time string for the given milli seconds
     */
    public static String getGMTTimeString(long timeInMillis) {
        return GMTTimeFormatter.format(timeInMillis);
    }

}
