/*
 * Adapts Android connectivity callbacks to a NetworkMonitor. A network becoming available or lost
 * is forwarded to the static onNetworkChanged, together with the owner, the network, and true or
 * false.
 */
package http.cache;

import navigation.NetworkMonitor;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor owner;

    public NetworkStateCallback(NetworkMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void onAvailable(Network network) {
        NetworkMonitor.onNetworkChanged(owner, network, true);
    }

    @Override
    public final void onLost(Network network) {
        NetworkMonitor.onNetworkChanged(owner, network, false);
    }
}
