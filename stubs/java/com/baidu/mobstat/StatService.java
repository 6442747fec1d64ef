package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for Baidu's mobile statistics (not served by any registry): it keeps whether the user
 * allowed statistics and sends nothing.
 */
public final class StatService {

    static boolean authorized;

    private StatService() {
    }

    public static void setAuthorizedState(Context context, boolean state) {
        authorized = state;
    }
}
