package com.zalnevan.dotdrip.sdk.bret;

import android.content.Context;

/**
 * Stand-in for an SDK wrapper the app starts after consent, whose code is not in the tree and can't
 * be had: it only notes that it was started.
 */
public final class BRETManager {

    static boolean started;

    private BRETManager() {
    }

    public static void init(Context context) {
        started = true;
    }
}
