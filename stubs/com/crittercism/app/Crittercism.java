package com.crittercism.app;

import android.content.Context;

/**
 * Stand-in for the Crittercism crash-reporting agent (no served version has init): it only notes
 * that reporting was started and sends nothing.
 */
public class Crittercism {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }
}
