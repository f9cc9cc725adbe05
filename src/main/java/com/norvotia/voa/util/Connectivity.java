/*
 * A static Java entry point to NetworkHelper's Kotlin object, so callers ask about connectivity
 * without touching INSTANCE.
 */
package com.norvotia.voa.util;

import android.content.Context;

import com.norvotia.voa.helper.NetworkHelper;

public final class Connectivity {

    private Connectivity() {
    }

    /** True when the active network reaches the internet (NetworkHelper). */
    public static boolean isConnected(Context context) {
        return NetworkHelper.INSTANCE.isConnectedToNetwork(context);
    }
}
