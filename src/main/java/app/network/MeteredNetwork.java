/*
 * Reports whether the active network is metered.
 */
package app.network;

import android.net.ConnectivityManager;

public final class MeteredNetwork {

    public static boolean isMetered(ConnectivityManager cm) {
        return cm.isActiveNetworkMetered();
    }

}
