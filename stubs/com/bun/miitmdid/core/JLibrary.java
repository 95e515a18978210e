package com.bun.miitmdid.core;

import android.content.Context;

/** Stand-in for the OAID SDK's loader: there is nothing to load here. */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
