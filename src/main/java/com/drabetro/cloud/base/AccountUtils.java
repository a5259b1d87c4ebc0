package com.drabetro.cloud.base;

import android.content.Context;

public class AccountUtils {

    /** The signed-in member's id kept in the "account" preferences, "" when nobody is signed in. */
    public static String getMemberId(Context context) {
        // MODE_PRIVATE means only this app can read or write the "account" file.
        return context.getSharedPreferences("account", Context.MODE_PRIVATE).getString("memberid", "");
    }
}
