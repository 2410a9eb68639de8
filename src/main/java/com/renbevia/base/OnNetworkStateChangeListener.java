/*
 * A single callback that receives the network state as a boolean.
 */
package com.renbevia.base;

public interface OnNetworkStateChangeListener {
    void onNetworkStateChange(boolean isConnected);
}
