/*
 * Reads a string extra from the activity's launching intent, giving an empty string when absent.
 */
package com.mitetro.nativemodule;

import android.app.Activity;

public class CommonUtils {
    public static String getStringFromIntent(Activity activity, String name) {
        String value = activity.getIntent().getStringExtra(name);
        if(value == null) value = "";
        return value;
    }
}
